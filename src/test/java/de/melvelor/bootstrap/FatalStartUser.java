/*
 * Runs in the child VM that BootLoaderTest starts. It calls Main.main, waits for the
 * MessageDialog, prints its title and its message joined onto one line, and presses OK on the
 * event thread. If the VM is still alive ten seconds later, it prints a notice and exits with 3,
 * which the test's expected code of 1 rejects.
 */
package de.melvelor.bootstrap;

import static de.melvelor.touch.SwingSteps.*;

import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;

/**
 * Starts the program through {@link Main} with the given arguments and works its fatal error
 * dialog as a user: reports title and message and presses OK, which ends the VM. Used by
 * {@link BootLoaderTest}.
 */
public final class FatalStartUser {

	private FatalStartUser() {
	}

	public static void main(String[] args) throws Exception {
		Main.main(args);
		MessageDialog dialog = waitForWindow(MessageDialog.class);
		System.out.println("dialog: " + dialog.getTitle() + ": " + dialog.getMessage().replace('\n', ' '));
		onEdt(() -> named(dialog, AbstractDialog.ACCEPT).doClick());
		Thread.sleep(10000);
		System.out.println("the program is still running");
		System.exit(3);
	}
}
