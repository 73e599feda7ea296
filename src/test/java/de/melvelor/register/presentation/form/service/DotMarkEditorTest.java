/*
 * Sets up a machine whose first print unit has a camera sensor, then checks that a dot mark field
 * edited on menu 5.8.1 is saved to the mark field file. The class setup edits data/machine.xml
 * before the program starts, so that start reads the camera sensor and its measuring block. The
 * one test runs the screen through the touch keyboard and Save. It then polls the saved file until
 * the entered mark count appears there.
 */
package de.melvelor.register.presentation.form.service;

import static de.melvelor.touch.SwingSteps.*;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.presentation.form.service.partialdotmarkfield.DotMarkFieldEditorOverviewForm;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;

import java.awt.Component;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dot mark editor on a machine whose first print unit carries a camera sensor.
 */
public class DotMarkEditorTest {

	/**
	 * Set once in the class setup after the program has started, and read by the test.
	 */
	private static MenuManager menu;

	@BeforeClass
	public static void startWithACameraAtTheFirstPrintUnit() throws Exception {
		// The file is edited after copyData and before start, so the running program reads the
		// changed machine data.
		RegisterProgram.copyData();
		Path machine = Paths.get("data/machine.xml");
		// The whole file is read as UTF-8 and written back the same way, so the edits below are
		// plain string replacements.
		String xml = new String(Files.readAllBytes(machine), StandardCharsets.UTF_8);
		// sensor one of the first print unit: a camera (variant 1) of camera type 1 on an EtherCAT port, with its measuring settings
		xml = xml.replaceFirst("<name>variant</name>\\s*<current>0</current>\\s*</item>\\s*<item>\\s*<name>ethercat-slave-address</name>\\s*<current>0</current>",
				item("variant", 1) + "</item><item>" + item("cameratype", 0) + "</item><item>" + item("rotation", 0) + "</item><item>"
						+ item("requestimagetype", 0) + "</item><item>" + item("ethercat-slave-address", 1001));
		StringBuilder measuring = new StringBuilder("<block><name>CamMeasurementSensorOne</name>");
		for (String name : new String[] { "filter_radius_inside", "filter_radius_outside", "filter_threshold", "zoom_tolerance",
				"sync_tolerance", "cluster_size", "pattern_offset_x", "pattern_offset_y", "flags" }) {
			measuring.append("<item>").append(item(name, 0)).append("</item>");
		}
		// String.replace changes every "</settings>" in the file, so the new block is placed just
		// before each closing settings tag.
		xml = xml.replace("</settings>", measuring + "<instancekey>101</instancekey></block></settings>");
		Files.write(machine, xml.getBytes(StandardCharsets.UTF_8));
		RegisterProgram.start();
		menu = RegisterProgram.get(MenuManager.class);
	}

	/**
	 * Returns only the inner name and current value of an item, without the item tags, for example
	 * "<name>flags</name><current>0</current>". Callers add the surrounding "<item>" tags or,
	 * inside the replacement, the "</item><item>" joins.
	 */
	private static String item(String name, int value) {
		return "<name>" + name + "</name><current>" + value + "</current>";
	}

	@Test
	public void theNumberOfMarksOfANewDotMarkFieldIsStored() throws Exception {
		// Queued on the event thread without waiting for it, so the test thread then polls until
		// the form is showing.
		SwingUtilities.invokeLater(() -> menu.showMenu("5.8.1"));
		DotMarkFieldEditorOverviewForm overview = (DotMarkFieldEditorOverviewForm) menu.getForm("5.8.1");
		waitFor(overview::isShowing);
		touch(find(overview, ETextFieldDouble.class, Component::isShowing)); // the number of marks
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		// CLEAR empties the field before 7 is typed, so the value becomes exactly 7 whatever it
		// held before.
		touchKeys(keyboard, "CLEAR", "7", AbstractDialog.ACCEPT);
		AbstractButton save = find(overview, AbstractButton.class, b -> "Save".equals(b.getText()));
		// The test waits until Save is enabled, because a click on a disabled button would do
		// nothing.
		waitFor(save::isEnabled);
		onEdt(() -> save.doClick());
		// The file is polled rather than read once, because it is written after the click.
		waitFor(() -> stored().contains("number-of-marks=\"7\""));
	}

	private static String stored() {
		try {
			return new String(Files.readAllBytes(Paths.get("data/regMark/partial-mark-fields.xml")), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			return "";
		}
	}
}
