/*
 * Runs the password generator tool's main on a thread of its own and drives its windows from this
 * thread. It types a key that is no number, presses the button through invokeLater because the
 * modal error dialog blocks the press until it closes, prints the error label, and closes the
 * error and then the tool.
 */
package de.melvelor.framework.core.accounting;

import static de.melvelor.touch.SwingSteps.*;

import de.melvelor.desktop.ESTextField;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.dialog.AbstractDialog;

import javax.swing.SwingUtilities;

/**
 * Starts the service tool PasswordGeneratorDialog through its main and works it as a user in the
 * same VM: enters a key that is no number, reads the error, closes it and closes the tool, which
 * ends the VM. Used by {@link ServiceToolsTest}.
 */
public final class PasswordGeneratorUser {

	private PasswordGeneratorUser() {
	}

	public static void main(String[] args) throws Exception {
		// The tool's main runs apart, so this thread stays free to wait for its windows and press
		// in them.
		new Thread(() -> PasswordGeneratorDialog.main(new String[0]), "tool").start();
		PasswordGeneratorDialog tool = waitForWindow(PasswordGeneratorDialog.class);
		onEdt(() -> find(tool, ESTextField.class, ESTextField::isEditable).setText("12a"));
		// the error dialog is modal: the press returns when it is closed
		SwingUtilities.invokeLater(() -> find(tool, EButton.class, b -> "Passwort ermitteln".equals(b.getText())).doClick());
		PasswordGeneratorDialog.ErrorMessageDialog error = waitForWindow(PasswordGeneratorDialog.ErrorMessageDialog.class);
		System.out.println("error: " + onEdt(() -> find(error, ELabel.class, l -> l.getText().endsWith("12a")).getText()));
		onEdt(() -> named(error, AbstractDialog.DISCARD).doClick());
		flushEvents();
		onEdt(() -> named(tool, AbstractDialog.DISCARD).doClick());
		// Closing the tool is expected to end the VM. If it has not ended after ten seconds, the
		// note and exit code 3 make the caller's check for exit value 0 fail.
		Thread.sleep(10000);
		System.out.println("the tool is still running");
		System.exit(3);
	}
}
