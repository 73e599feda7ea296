/*
 * Checks that AdsClientController hands out one ADS client per system state class: a second
 * request for Running returns the very same non-null instance, while Configurable gets a different
 * one.
 */
package de.melvelor.connectivity.impl.system;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.connectivity.twincat.ads.AdsClient;

import org.junit.Test;

/**
 * The ADS client of a system state: kept while the state stays, renewed when it changes.
 */
public class AdsClientControllerTest {

	@Test
	public void theSameStateKeepsItsClient() throws Exception {
		AdsClientController controller = new AdsClientController();
		AdsClient running = controller.getAdsClientForSystemState(Running.class);
		assertNotNull(running);
		assertSame(running, controller.getAdsClientForSystemState(Running.class));
		// Identity is compared here, not equality, so two equal but separate clients for Running
		// and Configurable would still pass this line.
		assertNotSame(running, controller.getAdsClientForSystemState(Configurable.class));
	}
}
