/*
 * End-to-end tests of the EtherCAT box details and the AMR settings screens. Class setup copies
 * the program data, switches one machine setting on, puts a saved mark field file in place, starts
 * the program, logs in user "2" and waits up to 20 s for the PLC connection. The tests open menus
 * through the shared MenuManager, drive tables, combo boxes and the on-screen keyboard, and check
 * both the screens and the mark field file. The AMR test rewrites that file, so any test after it
 * starts from the values it saved.
 */
package de.melvelor.register.presentation.form.service;

import static de.melvelor.connectivity.TwinCATTestSupport.await;
import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.diagnostics.DiagnosticsJobsTest;
import de.melvelor.register.diagnostics.DiagnosticsJobsTest.SlaveDiagnostic;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;
import de.melvelor.touch.table.ETable;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EtherCAT box details (5.7.2) and the AMR settings (5.6.1, and 5.6.2 of a machine with
 * formular_ame_zero_position_enable 1), as the supervisor. The program starts on the line mark
 * field a former run saved (AMR single block behind the field, separate print unit AMR triple
 * block in front of it).
 */
public class AmrAndEtherCATScreensTest {

	private static MenuManager menus;
	private static PlcConnected plc;

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void start() throws Exception {
		// Copying and editing the data are done before RegisterProgram.start.
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		String xml = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8);
		// "$11" is group 1 followed by a literal 1, as the pattern has one group; if the current
		// value is not 0, the file stays as it was.
		Files.write(machine, xml.replaceFirst("(<name>formular_ame_zero_position_enable</name>\\s*<current>)0", "$11")
				.getBytes(StandardCharsets.UTF_8));
		// Overwrites any mark field file already present with the test's own.
		Files.copy(AmrAndEtherCATScreensTest.class.getResourceAsStream("partial-mark-fields.xml"),
				Paths.get("data/regMark/partial-mark-fields.xml"), StandardCopyOption.REPLACE_EXISTING);
		RegisterProgram.start();
		menus = RegisterProgram.get(MenuManager.class);
		((IAccountingService) RegisterProgram.get(IAccountingService.NAME)).loginUser("2");
		// Fails if no PlcConnected state arrives within 20000 ms.
		plc = await((Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName()),
				PlcConnected.class, 20000);
	}

	@Test
	public void detailsOfTheSelectedEtherCATBoxAreShown() throws Exception {
		// Writes one slave diagnostic record of index 2 with these values on the controller side.
		DiagnosticsJobsTest.controllerWrites(plc, SlaveDiagnostic.class, ".SLAVE_DIAGNOSTIC", slave -> {
			slave.setSlaveAddress(1002);
			slave.setDeviceName("EL5101");
			slave.setSoftwareVersion("07");
			slave.setDeviceState((byte) 0x08);
		}, 2);
		Container form = show("5.7.2");
		ETable table = find(form, ETable.class, Component::isShowing);
		// Waits until the table has two rows and the new box's address is in the second row,
		// column 1.
		waitFor(() -> table.getRowCount() == 2 && Integer.valueOf(1002).equals(table.getValueAt(1, 1)));
		// the address column touched twice: sorted descending, the box 1002 in the first row
		JTableHeader header = table.getTableHeader();
		// Clicks 5 pixels inside the address column's header.
		int x = header.getHeaderRect(1).x + 5;
		for (int i = 0; i < 2; i++) {
			onEdt(() -> header.dispatchEvent(mouse(header, MouseEvent.MOUSE_CLICKED, x, 5)));
		}
		assertEquals(1002, onEdt(() -> table.getValueAt(0, 1)));
		// Selecting the first row, now box 1002, should bring its name and software version into
		// the details.
		onEdt(() -> table.changeSelection(0, 0, false, false));
		waitFor(() -> find(form, ELabel.class, l -> "EL5101".equals(l.getText()) && l.isShowing()) != null);
		assertNotNull(find(form, ELabel.class, l -> "07".equals(l.getText()) && l.isShowing()));
	}

	@Test
	public void amrTypeAndOrderChosenPerPrintUnitAreSaved() throws Exception {
		// as saved before this start
		assertShows("5.6.1", 3, 0);
		// Type 1 with order 1 here, against type 3 with order 0 on 5.6.1.
		assertShows("5.6.2", 1, 1);

		Container amr = show("5.6.1");
		choose(amr, 1, 1); // triple block in front of the mark field
		// 1 mm from the mark field is less than the 2 mm the distance may be: the keyboard keeps it
		touch(find(amr, ETextFieldDouble.class, f -> f.isShowing() && "20".equals(f.getText())));
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		// 1 mm is refused, so the keyboard must still be showing.
		touchKeys(keyboard, "CLEAR", "1", AbstractDialog.ACCEPT);
		assertTrue(onEdt(keyboard::isShowing));
		// 30 mm is accepted and closes the keyboard; the file later holds it as 30.0.
		touchKeys(keyboard, "CLEAR", "3", "0", AbstractDialog.ACCEPT);
		waitFor(() -> !keyboard.isShowing());
		save(amr);
		Container separate = show("5.6.2");
		choose(separate, 3, 0); // single block behind the mark field
		save(separate);
		// Read back from disk to prove that both saves reached the file.
		String stored = new String(Files.readAllBytes(Paths.get("data/regMark/partial-mark-fields.xml")), StandardCharsets.UTF_8);
		assertTrue(stored, stored.contains("<amr type=\"1\"") && stored.contains("<separate-printunit-amr type=\"3\""));
		assertTrue(stored, stored.contains("distance-first-mark-mm=\"30.0\""));

		// Switches to 5.2 first, so both AMR forms are opened again and read their values anew.
		show("5.2");
		assertShows("5.6.1", 1, 1);
		assertShows("5.6.2", 3, 0);
	}

	private static Container show(String menuId) throws Exception {
		onEdt(() -> menus.showMenu(menuId));
		waitFor(() -> menuId.equals(menus.getSelectedMenuId()) && ((Component) menus.getForm(menuId)).isShowing());
		flushEvents();
		return (Container) menus.getForm(menuId);
	}

	/** @return the AMR type and order combo boxes of the form, laid out to be touched */
	private static List<EComboBox<?>> combos(Container form) throws Exception {
		// The first showing combo box is taken as the type, and the other showing one as the
		// order.
		EComboBox<?> type = find(form, EComboBox.class, c -> c.isShowing());
		EComboBox<?> order = find(form, EComboBox.class, c -> c.isShowing() && c != type);
		// Both must be at least 172 pixels wide to be touched.
		assertTrue(onEdt(() -> type.getWidth() >= 172 && order.getWidth() >= 172));
		return List.of(type, order);
	}

	private static void choose(Container form, int type, int order) throws Exception {
		List<EComboBox<?>> combos = combos(form);
		// Selects by the Integer value; choosing a type must enable the order box and fill it with
		// two choices before the order is set.
		onEdt(() -> combos.get(0).setSelectedItem(type));
		waitFor(() -> combos.get(1).isEnabled() && combos.get(1).getItemCount() == 2);
		onEdt(() -> combos.get(1).setSelectedItem(order));
	}

	private static void save(Container form) throws Exception {
		EButton save = find(form, EButton.class, b -> "Save".equals(b.getText()) && b.isShowing());
		// Save is offered only once something has changed; it is disabled again once the save has
		// gone through.
		waitFor(save::isEnabled);
		onEdt(() -> save.doClick());
		waitFor(() -> !save.isEnabled());
	}

	private static void assertShows(String menuId, int type, int order) throws Exception {
		List<EComboBox<?>> combos = combos(show(menuId));
		// The type is polled until the form has loaded; the order is then checked once.
		waitFor(() -> Integer.valueOf(type).equals(combos.get(0).getSelectedItem()));
		assertEquals(order, onEdt(() -> combos.get(1).getSelectedItem()));
	}
}
