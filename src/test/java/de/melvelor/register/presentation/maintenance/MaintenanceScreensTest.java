/*
 * Prepares run copies of the machine and traverse bar data: print unit 1 gets a sensor, a length
 * encoder and a motor, and its traverse bar gets a target window of 25. Then the program starts
 * and the test waits for the controller connection. Each test opens a UI builder form with open().
 * It finds fields by their tooltip, types values on the touch keyboard with enter(), and then
 * either polls the saved XML file or reads the encoder's CoE memory through coe(). Both XML files
 * must be edited before start, because the program reads them only when it starts.
 */
package de.melvelor.register.presentation.maintenance;

import static de.melvelor.connectivity.TwinCATTestSupport.deviceRead;
import static de.melvelor.touch.SwingSteps.*;

import de.melvelor.connectivity.TwinCATTestSupport;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;
import de.melvelor.uibuilder.uibuild.UiForm;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The maintenance screens of the service menu that the UI builder makes (menus 5.7.5
 * sensors, 5.7.6 absolute encoders, 5.7.7 traverse bars): each opens from the main window on print
 * unit 1, shows what the run copies of data/machine.xml and data/traversebar.xml configure there,
 * and sends a change where the code sends it.
 */
public class MaintenanceScreensTest {

	private static MenuManager menu;

	@BeforeClass
	public static void startProgram() throws Exception {
		RegisterProgram.copyData();
		// print unit 1: sensor one on EtherCAT slave 1001, 120 mm from its measuring point to the
		// printing line; a length absolute encoder on terminal 1005 presetting to 3 mm; its first
		// traverse bar with a target window of 25
		Path machine = Paths.get("data/machine.xml");
		String data = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8);
		// Only the text after the SensorConfigurationOne block name is passed to set. The first
		// ethercat-slave-address and distance items found there belong to that block, and not to
		// an earlier one in the file.
		int sensor = data.indexOf("<name>SensorConfigurationOne</name>");
		data = data.substring(0, sensor) + set(set(data.substring(sensor), "ethercat-slave-address", "1001"),
				"measuring_point_to_printing_line_micrometer", "120000");
		// Each of these set calls changes only the first matching item in the whole file.
		data = set(data, "encoder_slave_address_l", "1005");
		data = set(data, "presetting_type_ae_preset_position_l", "3");
		data = set(data, "presetting_enable_l", "1");
		data = set(data, "motor_slave_address_l", "1003");
		data = set(data, "mot_out_l", "4");
		Files.write(machine, data.getBytes(StandardCharsets.UTF_8));
		Path traversebar = Paths.get("data/traversebar.xml");
		Files.write(traversebar, set(new String(Files.readAllBytes(traversebar), StandardCharsets.UTF_8), "target_window", "25")
				.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram.get(PlcConnectionState.class.getName());
		// Waits up to 10000 for the connection, because the preset test reads the controller's
		// data.
		TwinCATTestSupport.await(state, PlcConnected.class, 10000);
		menu = RegisterProgram.get(MenuManager.class);
	}

	/**
	 * Rewrites the first item of that name whose current value starts with 0. For example,
	 * "<name>target_window</name>", then whitespace and "<current>0</current>", becomes
	 * "<current>25</current>". When no item matches, the data is returned unchanged.
	 */
	private static String set(String data, String name, String value) {
		return data.replaceFirst("(<name>" + name + "</name>\\s*<current>)0", "$1" + value);
	}

	private static UiForm open(String menuId) throws Exception {
		onEdt(() -> menu.showMenu(menuId));
		UiForm form = (UiForm) menu.getForm(menuId);
		// The form object comes from the menu manager right after showMenu; the test waits until
		// it is on screen.
		waitFor(form::isShowing);
		return form;
	}

	private static ETextFieldDouble field(UiForm form, String tooltip) {
		return find(form, ETextFieldDouble.class, f -> tooltip.equals(f.getToolTipText()));
	}

	/**
	 * Touches the field, waits for the keyboard, and presses CLEAR, then the given keys, then
	 * ACCEPT. It returns only after the keyboard has closed, so the field has taken the value.
	 */
	private static void enter(ETextFieldDouble field, String... keys) throws Exception {
		touch(field);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		touchKeys(keyboard, "CLEAR");
		touchKeys(keyboard, keys);
		touchKeys(keyboard, AbstractDialog.ACCEPT);
		waitFor(() -> !keyboard.isShowing());
	}

	private static String file(String name) {
		try {
			return new String(Files.readAllBytes(Paths.get(name)), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void sensorDistanceIsShownRefusedOutOfRangeAndSavedToTheMachineData() throws Exception {
		UiForm form = open("5.7.5");
		ETextFieldDouble distance = field(form, "Distance from the sensor's measuring point to the printing line");
		// The machine data holds 120000 µm, which the field shows as 120 mm.
		waitFor(() -> "120".equals(distance.getText()));

		// the operator's slip: 2500 mm would pass the machine data's 2000 mm maximum, the keyboard
		// refuses the last digit and keeps 250
		enter(distance, "2", "5", "0", "0");

		onEdt(() -> find(form, EButton.class, b -> "Save".equals(b.getText())).doClick());
		// The expected text includes the file's line break and indentation, so the value must be
		// written in that layout.
		waitFor(() -> file("data/machine.xml").contains(
				"<name>measuring_point_to_printing_line_micrometer</name>\n            <current>250000</current>"));
	}

	@Test
	public void absoluteEncoderPresetIsSentToTheLengthEncoderOfThePrintUnit() throws Exception {
		UiForm form = open("5.7.6");
		ECheckBox length = find(form, ECheckBox.class, c -> "Absolute encoder of the length register".equals(c.getToolTipText()));
		ECheckBox side = find(form, ECheckBox.class, c -> "Absolute encoder of the side register".equals(c.getToolTipText()));
		EButton preset = find(form, EButton.class, b -> "Preset".equals(b.getText()));
		// print unit 1 has a length encoder and no side encoder; nothing chosen, nothing to preset
		waitFor(() -> length.isEnabled() && !side.isEnabled() && !preset.isEnabled());

		onEdt(() -> length.doClick());
		waitFor(preset::isEnabled);
		onEdt(() -> preset.doClick());
		// preset position 3 mm times the controller's scaling factor 100, in the terminal's preset value (0x6003)
		waitFor(() -> coe(1005, 0x6003L * 0x10000, 0, 4) == 300);
	}

	@Test
	public void traverseBarTargetWindowIsShownAndSavedToTheTraverseBarData() throws Exception {
		UiForm form = open("5.7.7");
		// The predicate adds each field with the tooltip to the list and then returns false. find
		// therefore never stops at a match, and every such field is collected in search order. The
		// first one found is used.
		ETextFieldDouble window = onEdt(() -> {
			java.util.List<ETextFieldDouble> windows = new java.util.ArrayList<>();
			find(form, ETextFieldDouble.class, f -> "Target window of the positioning".equals(f.getToolTipText()) && !windows.add(f));
			return windows.get(0);
		});
		waitFor(() -> "25".equals(window.getText()));
		enter(window, "3", "0");
		onEdt(() -> find(form, EButton.class, b -> "Save".equals(b.getText())).doClick());
		waitFor(() -> file("data/traversebar.xml").contains("<name>target_window</name>\n            <current>30</current>"));
	}

	/** Reads a box's CoE memory (index group 0xF302 on the box's port) as the controller holds it. */
	private static long coe(int box, long offset, int at, int length) {
		ByteBuffer buffer = deviceRead("127.0.0.1.1.1", box, 0xF302, offset, at + length);
		long value = 0;
		for (int i = length - 1; i >= 0; i--) {
			value = (value << 8) | (buffer.get(at + i) & 0xff);
		}
		return value;
	}
}
