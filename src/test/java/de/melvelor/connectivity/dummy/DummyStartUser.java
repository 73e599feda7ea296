/*
 * Runs in the child VM of DummyStartTest and drives the real UI step by step. It starts Main,
 * waits for the MenuManager, reads the PLC state, posts a message and reads it back from the
 * messages table. It then logs user 2 in and user 1 back, and clicks the shutdown item of the
 * application chooser. Each step prints a "user:" line. Any failure prints its stack trace and
 * exits with 2. A VM still alive 20 s after the shutdown click exits with 3.
 */
package de.melvelor.connectivity.dummy;

import static de.melvelor.touch.SwingSteps.*;

import de.melvelor.bootstrap.Main;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.core.ApplicationChooser;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.MelvelorHeaderPanel;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.accounting.LoginDialog;
import de.melvelor.framework.generated.User;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.form.failures.MessagesForm;
import de.melvelor.register.presentation.message.NotificationTable;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.dialog.AbstractDialog;

import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Starts the program through {@link Main} on the dummy connectivity (plugins-dummy.xml with the
 * application configuration the VM option names) and works it as a user: reads the connection
 * state, reads a message a plug-in gives on the messages screen, logs the supervisor in and out
 * through the Login key and shuts the program down through the application chooser, which ends the
 * VM. Reports on stdout ("user: ..."). Used by {@link DummyStartTest}.
 */
public final class DummyStartUser {

	/**
	 * Set in main before logIn is first called, because logIn reads the user list from it.
	 */
	private static IAccountingService accounting;

	private DummyStartUser() {
	}

	public static void main(String[] args) throws Exception {
		try {
			Main.main(new String[] { "-pluginsmanifest", "plugins-dummy.xml" });
			// the start takes a while on a loaded machine
			for (int i = 0; i < 1200 && query(MenuManager.class.getName()) == null; i++) {
				Thread.sleep(50);
			}
			MenuManager menu = (MenuManager) query(MenuManager.class.getName());
			IMelvelorFrame frame = (IMelvelorFrame) query(IMelvelorFrame.NAME);
			accounting = (IAccountingService) query(IAccountingService.NAME);
			@SuppressWarnings("unchecked")
			Listenable<PlcConnectionState> plc = (Listenable<PlcConnectionState>) query(PlcConnectionState.class.getName());
			// Prints the simple class name, for example PlcNotConnected on the dummy connectivity.
			System.out.println("user: connection " + plc.readAdmitNullValue().getClass().getSimpleName());

			((MessageProducer) query(MessageProducer.class.getName())).addMessage(new Message(MessageType.INFO, false,
					"melvelor.register.drivers.externaljobcontrol.process.producejob.message", "Dummy"));
			// Passes only once menu 4.2 is selected and its MessagesForm is visible.
			waitFor(() -> "4.2".equals(menu.getSelectedMenuId()) && ((MessagesForm) menu.getForm("4.2")).isShowing());
			// Takes the first NotificationTable found in that form.
			NotificationTable table = find((MessagesForm) menu.getForm("4.2"), NotificationTable.class, t -> true);
			// the table also lists the messages logged by earlier runs (log/)
			waitFor(() -> IntStream.range(0, table.getRowCount()).anyMatch(r -> String.valueOf(table.getValueAt(r, 1)).endsWith("Dummy.")));
			// Reads the table on the event thread and prints the first matching row.
			System.out.println("user: message " + onEdt(() -> IntStream.range(0, table.getRowCount())
					.mapToObj(r -> String.valueOf(table.getValueAt(r, 1))).filter(m -> m.endsWith("Dummy.")).findFirst().get()));

			// User 2 with password 1234; DummyStartTest expects "logged in 2".
			logIn("2", "1234");
			waitFor(() -> "2".equals(accounting.getActiveUser().getId()));
			System.out.println("user: logged in " + accounting.getActiveUser().getId());
			// logging out is logging the default user in
			logIn("1", "");
			waitFor(() -> "1".equals(accounting.getActiveUser().getId()));
			System.out.println("user: logged out to " + accounting.getActiveUser().getId());

			// Looked up on the event thread because it walks the Swing header panel.
			JMenu chooser = onEdt(() -> (JMenu) find(MelvelorHeaderPanel.getInstance(), ApplicationChooser.class, c -> true)
					.getChooserMenuButton());
			// Position 4 of the chooser menu; the test confirms it is the right item by its
			// printed text.
			JMenuItem shutDown = chooser.getItem(4);
			System.out.println("user: " + shutDown.getText() + " in " + frame.getWindow().getSize());
			// invokeLater so that this thread is not held by the click, and can go on to time the
			// shutdown.
			SwingUtilities.invokeLater(shutDown::doClick);
			Thread.sleep(20000);
			System.out.println("user: the program is still running");
			System.exit(3);
		} catch (Throwable failure) {
			failure.printStackTrace(System.out);
			System.exit(2);
		}
	}

	private static Object query(String name) {
		return InterfaceManager.getInstance().queryInterface(name);
	}

	/** Presses Login, chooses the user and accepts the password. */
	private static void logIn(String userId, String password) throws Exception {
		IMelvelorFrame frame = (IMelvelorFrame) query(IMelvelorFrame.NAME);
		// The Login button is found by its text on the event thread.
		AbstractButton login = onEdt(() -> find(frame.getWindow(), AbstractButton.class, b -> "Login".equals(b.getText())));
		// the dialog is modal: the press returns when it is closed
		SwingUtilities.invokeLater(login::doClick);
		LoginDialog dialog = waitForWindow(LoginDialog.class);
		// get() throws if no available user has the given id, which ends the VM with 2.
		User user = Arrays.stream(accounting.getAvailableUsers()).filter(u -> u.getId().equals(userId)).findFirst().get();
		// Selects the user, types the password into the first ETextField and presses accept, all
		// in one event-thread task.
		onEdt(() -> {
			dialog.setSelectedListItem(user);
			find(dialog, ETextField.class, f -> true).setText(password);
			named(dialog, AbstractDialog.ACCEPT).doClick();
		});
	}
}
