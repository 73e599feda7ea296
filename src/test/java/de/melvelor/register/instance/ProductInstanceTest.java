/*
 * Starts the register program and checks, through the menu manager and the machine registered in
 * it, that the product instance supplies the global help menu entry, the menu entry "2.4" and a
 * limit of 20 listenable machine units.
 */
package de.melvelor.register.instance;

import static de.melvelor.touch.SwingSteps.flushEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.machine.api.Machine;

import org.junit.Test;

/**
 * The product instance of the program's manifest (InstanceRegistarPlugIn) as the screens ask for it:
 * its help system keeps the help button, its trend chart keeps the trend screen in the menu, and
 * its machine gives the print unit panels their 20 places.
 */
public class ProductInstanceTest {

	@Test
	public void screensFollowTheProgramsProduct() throws Exception {
		RegisterProgram.start();
		// Lets queued events run before the menus are read, so entries set up on the event thread
		// are already in place.
		flushEvents();
		MenuManager menus = RegisterProgram.get(MenuManager.class);
		assertNotNull("help", menus.getMenuDescription("global.help"));
		assertNotNull("trend", menus.getMenuDescription("2.4"));
		// The limit comes from the machine's unit repository; readAdmitNullValue may yield null,
		// and then the comparison with 20 fails instead of throwing.
		assertEquals(Integer.valueOf(20),
				RegisterProgram.get(Machine.class).getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue());
	}
}
