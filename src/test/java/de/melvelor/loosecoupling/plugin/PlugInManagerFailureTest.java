/*
 * Checks that bootstrapPlugIns throws PlugInException when one listed class is String, which is no
 * IPlugIn. The shared calls list of PlugInManagerTest is cleared first, and it must stay empty, so
 * Late never started.
 */
package de.melvelor.loosecoupling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * A plug-in that does not connect (here one that is no IPlugIn) stops the start before any
 * plug-in starts; BootLoader turns the exception into its fatal error dialog.
 */
public class PlugInManagerFailureTest {

	@Test
	public void unconnectedPlugInStopsTheStart() {
		PlugInManagerTest.calls.clear();
		try {
			PlugInManager.getInstance().bootstrapPlugIns(new ArrayList<String>(Arrays.asList(
					PlugInManagerTest.Late.class.getName(), String.class.getName())));
			fail("started without all plug-ins connected");
		} catch (PlugInException expected) {
		}
		assertEquals(Arrays.asList(), PlugInManagerTest.calls);
	}
}
