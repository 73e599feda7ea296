/*
 * Boots three recording plug-ins once for the class and checks the order of their start and
 * shutdown calls, which each appends to the shared static calls list. Waiting finds Late through
 * the interface registry in connect, and its start counts only once Late has started, so the
 * manager needs a second pass for it. First registers at boot level 1, the others at 10.
 */
package de.melvelor.loosecoupling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plug-in manager's order: every plug-in registers before any connects, starts go by boot
 * level and are repeated while a pass starts one more, shutdowns go the other way.
 */
public class PlugInManagerTest {

	/**
	 * Package-visible so PlugInManagerFailureTest can clear and read it.
	 */
	static final List<String> calls = new ArrayList<String>();

	/** Records its start and shutdown; boot level 10, started by its first start. */
	public static class Recording implements IPlugIn {
		private boolean started;

		public int register(IRegisterInterfaceManager manager) {
			return 10;
		}

		public boolean connect(IQueryInterfaceManager manager) {
			return true;
		}

		boolean canStart() {
			return true;
		}

		public void start() {
			calls.add("start " + getClass().getSimpleName());
			// Every call is recorded, but started becomes true only when canStart does; a false
			// result leaves the plug-in to be started again.
			started = canStart();
		}

		public boolean isStarted() {
			return started;
		}

		public boolean canShutdown() {
			return true;
		}

		public void shutdown() {
			calls.add("shutdown " + getClass().getSimpleName());
		}
	}

	/** Starts only once Late is started; finds Late through the interface manager. */
	public static class Waiting extends Recording {
		private Object late;

		@Override
		public boolean connect(IQueryInterfaceManager manager) {
			late = manager.queryInterface("late");
			return late != null;
		}

		@Override
		boolean canStart() {
			// The cast holds because connect returns true only when something was registered under
			// late, which Late does with itself.
			return ((Late) late).isStarted();
		}
	}

	public static class Late extends Recording {
		@Override
		public int register(IRegisterInterfaceManager manager) {
			manager.registerInterface("late", this);
			return 10;
		}
	}

	public static class First extends Recording {
		@Override
		public int register(IRegisterInterfaceManager manager) {
			return 1;
		}
	}

	@BeforeClass
	public static void boot() throws Exception {
		PlugInManager.getInstance().bootstrapPlugIns(new ArrayList<String>(Arrays.asList(
				Waiting.class.getName(), Late.class.getName(), First.class.getName())));
	}

	@Test
	public void startsByBootLevelAgainAndAgainThenShutsDownTheOtherWay() {
		PlugInManager.getInstance().shutdownPlugIns();
		// First has level 1 and starts first. Waiting starts before Late has, so it stays
		// unstarted. Then Late starts, and the next pass starts Waiting again. Shutdown runs Late,
		// Waiting, First, the reverse of the successful starts.
		assertEquals(Arrays.asList("start First", "start Waiting", "start Late", "start Waiting", "shutdown Late",
				"shutdown Waiting", "shutdown First"), calls);
	}

	@Test
	public void interfacesAreRegisteredOnlyWhileThePlugInsRegister() {
		try {
			// Registering after the boot throws IllegalArgumentException, and nothing is stored
			// under the name.
			InterfaceManager.getInstanceImpl().registerInterface("later", new Object());
			fail("registered after the start");
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(null, InterfaceManager.getInstance().queryInterface("later"));
	}
}
