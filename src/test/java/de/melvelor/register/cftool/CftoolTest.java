/*
 * Boots the configuration tool from its plug-in list, then drives its Swing window the way a user
 * would: it finds the machine form, types into the job list entries field on the on-screen
 * keyboard, clicks Save and polls the machine file for the new value. A second test connects a
 * controller that has nothing to control and records which availability output it chooses.
 */
package de.melvelor.register.cftool;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.bootstrap.ManifestBoot;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;
import de.melvelor.uibuilder.uibuild.UiForm;
import de.melvelor.uibuilder.uibuild.controller.AvailabilityStateHandler;
import de.melvelor.uibuilder.uibuild.controller.ManyController;

import java.awt.Container;
import java.awt.Frame;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The configuration tool as its start joins it (cftool-plugins.xml with config/cftool-application.xml):
 * its window opens on the machine screen the UI builder made from data/machine.xml; an entry out of
 * the item's range (data/machine.xml: 1..1000) is refused on the keyboard; a changed entry is saved to data/machine.xml.
 */
public class CftoolTest {

	@Test
	public void machineEntryIsShownRefusedOutOfRangeChangedAndSaved() throws Exception {
		// Both properties are set before loadPlugIns, so they are already in place while the
		// plug-ins start.
		System.setProperty("melvelor.framework.configfile", "config/cftool-application.xml");
		System.setProperty("melvelor.file.form.properties", "/uibuilder/forms.properties");
		ManifestBoot.loadPlugIns("cftool-plugins.xml");

		Frame window = waitForWindow(Frame.class);
		// The condition only waits for a showing form; the next line has to look it up again
		// because the lambda cannot hand the form out.
		waitFor(() -> find(window, UiForm.class, f -> f.isShowing()) != null);
		Container form = find(window, UiForm.class, f -> f.isShowing());
		assertTrue(find(form, ELabel.class, l -> "Job list entries".equals(l.getText())).isShowing());
		// the fields stand in the order of the UI model: print units, list enabled, list entries, motor type
		ETextFieldDouble entries = onEdt(() -> {
			java.util.List<ETextFieldDouble> fields = new java.util.ArrayList<>();
			// ArrayList.add always answers true, so the negated predicate never counts as a match.
			// Every visited field is therefore collected in visiting order, and index 1 is the
			// second field found.
			find(form, ETextFieldDouble.class, f -> !fields.add(f));
			return fields.get(1);
		});
		assertEquals("100", entries.getText());

		touch(entries);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		touchKeys(keyboard, "CLEAR", "0", AbstractDialog.ACCEPT);
		// An entry of 0 lies below the item's minimum of 1, so ACCEPT is refused and the keyboard
		// stays open.
		assertTrue("0 is below the item's minimum 1", keyboard.isShowing());
		touchKeys(keyboard, "CLEAR", "2", "5", "0", AbstractDialog.ACCEPT);
		// An entry of 250 lies within 1..1000, so ACCEPT closes the keyboard and the field takes
		// the value.
		waitFor(() -> !keyboard.isShowing());

		onEdt(() -> find(form, EButton.class, b -> "Save".equals(b.getText())).doClick());
		// The match includes the line break and the twelve-space indent, so it holds only if the
		// saver writes exactly that layout.
		waitFor(() -> machineFile().contains("<name>job-repository-list-max-entries</name>\n            <current>250</current>"));
	}

	@Test
	public void aControllerWithNothingToControlOutputsTheEmptyAvailabilityStateOnConnect() {
		final StringBuilder output = new StringBuilder();
		// All five collaborators are null and only the handler is given. On connect the controller
		// has no state to report, so the test expects the empty output and neither the ambiguous
		// output nor a concrete state.
		new ManyController<Void>(null, null, null, null, null, new AvailabilityStateHandler() {
			public void outputEmptyAvailabilityState() { output.append("empty"); }
			public void outputAmbiguousAvailabilityState() { output.append("ambiguous"); }
			public void outputAvailabilityState(EnabledSupported state) { output.append(state); }
		}).connectController();
		assertEquals("empty", output.toString());
	}

	/**
	 * Checked read failures are wrapped in an unchecked exception so that the method can be called
	 * inside the waitFor condition.
	 */
	private static String machineFile() {
		try {
			return new String(Files.readAllBytes(Paths.get("data/machine.xml")), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
