/*
 * Drives the register program, started once in this VM, through its login dialog and settings
 * screen to test passwords and the idle log-off. start edits the run copy's user file between
 * copyData and RegisterProgram.start, so the program loads the edited file. After each test, every
 * visible AbstractDialog is hidden and the active user is logged off. The restart test runs this
 * class's main in a child JVM on the run copy as written and checks one line of its output.
 * Helpers queue presses that open modal dialogs, wait for the dialog, read its message and answer
 * it on the EDT.
 */
package de.melvelor.framework.core.accounting;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melvelor.bootstrap.ManifestBoot;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.generated.User;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.presentation.form.service.PasswordPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The users of the started register program (config/userdata.xml of the run copy, ids 1 operator,
 * 2 supervisor, 3 service): a password changed on the settings screen (5.2) is asked after a
 * restart, the passwords of the lower users are reset there, and an idle user is logged off after
 * his timeout with the warning before it. The service user is logged in behind his key check.
 */
public class UsersTest {

	/**
	 * Relative, so it resolves against the working directory, which holds the run copy.
	 */
	private static final File USER_FILE = new File("config", "userdata.xml");

	/**
	 * Set once by start, or by main in the child VM, and shared by the helpers.
	 */
	private static IAccountingService accounting;
	private static MenuManager menus;

	@BeforeClass
	public static void start() throws Exception {
		RegisterProgram.copyData();
		// the service user of the run copy is logged off after 10 s
		String users = new String(Files.readAllBytes(USER_FILE.toPath()), StandardCharsets.UTF_8);
		// Only the service user's attribute pair is matched. If the file's text differs, nothing
		// is replaced and that user keeps 600 seconds.
		Files.write(USER_FILE.toPath(), users.replace("autologoutseconds=\"600\" eltromatservice=\"1\"",
				"autologoutseconds=\"10\" eltromatservice=\"1\"").getBytes(StandardCharsets.UTF_8));
		// Must follow the write: copyData has already run, so start does not copy again and the
		// edited file is the one loaded.
		RegisterProgram.start();
		accounting = (IAccountingService) RegisterProgram.get(IAccountingService.NAME);
		menus = RegisterProgram.get(MenuManager.class);
	}

	@After
	public void backToTheOperator() throws Exception {
		onEdt(() -> {
			// Hides dialogs left open by a test, such as the idle warning, so the next test starts
			// with none showing.
			for (Window window : Window.getWindows()) {
				if (window instanceof AbstractDialog && window.isVisible()) {
					window.setVisible(false);
				}
			}
		});
		// After this, the operator (id 1) is active, as the idle test's wait also expects.
		accounting.logoffUser();
		flushEvents();
	}

	@Test
	public void changedPasswordIsAskedAfterARestart() throws Exception {
		logIn("2", "1234");
		waitFor(() -> "2".equals(accounting.getActiveUser().getId()));
		Container form = show("5.2");
		// The order matters: the first two attempts are refused, so 1234 is still current for the
		// third, which saves 5678.
		assertEquals("The current password is wrong.", savePassword(form, "9999", "5678", "5678"));
		assertEquals("The new password and its repetition differ.", savePassword(form, "1234", "5678", "5687"));
		assertEquals("The new password is saved.", savePassword(form, "1234", "5678", "5678"));

		File out = new File("restart.txt");
		// The child runs this class's main with the same JDK and class path, in the working
		// directory where this VM has just saved 5678.
		Process restart = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"--add-exports=java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED", "-Djava.awt.headless=false",
				"-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				UsersTest.class.getName()).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = restart.waitFor(180, TimeUnit.SECONDS);
		restart.destroyForcibly();
		String output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// Passes only if the child ended in time and printed its line, which main prints only
		// after both logins went as expected.
		assertTrue(output, ended && output.contains("restarted: 1234 refused (The password is wrong.), 5678 accepted"));
	}

	/**
	 * The program started again on the run copy as it is (as RegisterProgram.start does, without
	 * the fresh copy), in a VM of its own: the supervisor logs in with the old, then the new password.
	 */
	public static void main(String[] args) {
		try {
			System.setProperty("melvelor.framework.configfile", "config/application.xml");
			System.setProperty("melvelor.file.form.properties", "/uibuilder/forms.properties");
			ManifestBoot.loadPlugIns("plugins.xml");
			// accounting is static and start never ran in this VM, so it is set here.
			accounting = (IAccountingService) RegisterProgram.get(IAccountingService.NAME);
			logIn("2", "1234");
			// The old password is refused in a message dialog; its text is kept for the output
			// line.
			MessageDialog refused = waitForWindow(MessageDialog.class);
			String message = refused.getMessage();
			onEdt(() -> named(refused, AbstractDialog.ACCEPT).doClick());
			// After the refusal, the operator, id 1, is still the active user.
			assertEquals("1", accounting.getActiveUser().getId());
			logIn("2", "5678");
			waitFor(() -> "2".equals(accounting.getActiveUser().getId()));
			System.out.println("restarted: 1234 refused (" + message + "), 5678 accepted");
			System.exit(0);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}

	@Test
	public void passwordsTypedWithoutEnterAreTakenBySave() throws Exception {
		// loginUser switches the user directly, without the login dialog.
		accounting.loginUser("2");
		Container form = show("5.2");
		PasswordPanel panel = find(form, PasswordPanel.class, p -> p.isShowing());
		// Unlike savePassword, no action event is posted, so the typed text alone must reach the
		// panel when Save is pressed. Fields 0, 1 and 2 are the current, new and repeated password
		// in the order collect finds them.
		onEdt(() -> {
			List<ETextField> fields = new ArrayList<ETextField>();
			collect(panel, fields);
			// The current password is read from the accounting, since an earlier test may have
			// changed it to 5678.
			fields.get(0).setText(user("2").getPassword());
			fields.get(1).setText("5678");
			fields.get(2).setText("5687");
		});
		assertEquals("The new password and its repetition differ.",
				answer(find(panel, EButton.class, b -> "Save".equals(b.getText())), AbstractDialog.ACCEPT));
	}

	@Test
	public void lowerUsersPasswordsAreReset() throws Exception {
		// A ListUser built from user 1 with password 11 replaces it through setUser, so the reset
		// has something to clear.
		User operator = new ListUser(user("1"));
		operator.setPassword("11");
		accounting.setUser("1", operator);
		accounting.loginUser("2");
		String supervisorPassword = user("2").getPassword();
		Container form = show("5.2");
		PasswordPanel panel = find(form, PasswordPanel.class, p -> p.isShowing());

		// Discarding the question must leave 11 in place.
		assertEquals("Reset the passwords of all lower users?", resetPasswords(panel, AbstractDialog.DISCARD));
		assertEquals("11", user("1").getPassword());
		resetPasswords(panel, AbstractDialog.ACCEPT);
		assertEquals("", user("1").getPassword());
		assertEquals(supervisorPassword, user("2").getPassword());
		// The reset is also written to the user file: user 1's password element is empty, in
		// either of its empty forms.
		assertTrue(new String(Files.readAllBytes(USER_FILE.toPath()), StandardCharsets.UTF_8)
				.matches("(?s).*<id>1</id>\\s*<username>[^<]*</username>\\s*(<password></password>|<password/>).*"));
	}

	@Test
	public void idleUserIsLoggedOffAfterHisTimeoutWithTheWarningBefore() throws Exception {
		// User 3 has the 10-second timeout written by start; the warning appears before it runs
		// out.
		accounting.loginUser("3");
		MessageDialog warning = waitForWindow(MessageDialog.class);
		assertEquals("You will be logged off shortly.", warning.getMessage());
		assertEquals("3", accounting.getActiveUser().getId());
		// the warning stays open and nobody touches: the log-off comes at the timeout
		waitFor(() -> "1".equals(accounting.getActiveUser().getId()));
		// The log-off does not close the warning; backToTheOperator hides it afterwards.
		assertTrue(warning.isShowing());
	}

	// ------------------------------------------------------------------ helpers

	private static User user(String id) {
		// Linear search over the accounting's users; an unknown id throws IllegalArgumentException
		// carrying that id.
		for (User user : accounting.getAvailableUsers()) {
			if (user.getId().equals(id)) {
				return user;
			}
		}
		throw new IllegalArgumentException(id);
	}

	/** Presses Login, chooses the user and accepts the password. */
	private static void logIn(String userId, String password) throws Exception {
		// The frame is looked up by interface name on every call, which works both here and in the
		// child started from main.
		Window frame = ((IMelvelorFrame) RegisterProgram.get(IMelvelorFrame.NAME)).getWindow();
		AbstractButton login = onEdt(() -> find(frame, AbstractButton.class, b -> "Login".equals(b.getText())));
		// the dialog is modal: the press returns when it is closed
		SwingUtilities.invokeLater(login::doClick);
		LoginDialog dialog = waitForWindow(LoginDialog.class);
		onEdt(() -> {
			dialog.setSelectedListItem(user(userId));
			// The dialog's first ETextField takes the password.
			find(dialog, ETextField.class, f -> true).setText(password);
			named(dialog, AbstractDialog.ACCEPT).doClick();
		});
	}

	private static Container show(String menuId) throws Exception {
		onEdt(() -> menus.showMenu(menuId));
		// Waits until this menu is the selected one and its form is on screen, then flushes events
		// so later finds see the laid-out form.
		waitFor(() -> menuId.equals(menus.getSelectedMenuId()) && ((Component) menus.getForm(menuId)).isShowing());
		flushEvents();
		return (Container) menus.getForm(menuId);
	}

	/** Types the three passwords into the password panel, presses Save and closes the answer. */
	private static String savePassword(Container form, String current, String fresh, String again) throws Exception {
		PasswordPanel panel = find(form, PasswordPanel.class, p -> p.isShowing());
		onEdt(() -> {
			List<ETextField> fields = new ArrayList<ETextField>();
			collect(panel, fields);
			String[] values = { current, fresh, again };
			for (int i = 0; i < 3; i++) {
				fields.get(i).setText(values[i]);
				// postActionEvent fires each field's action, as pressing Enter would.
				fields.get(i).postActionEvent();
			}
		});
		return answer(find(panel, EButton.class, b -> "Save".equals(b.getText())), AbstractDialog.ACCEPT);
	}

	/** Presses Reset passwords and answers the question with the button. */
	private static String resetPasswords(PasswordPanel panel, String button) throws Exception {
		return answer(find(panel, EButton.class, b -> "Reset passwords".equals(b.getText())), button);
	}

	/**
	 * The press is queued because doClick would block until the modal dialog closes. The message
	 * is read before the chosen button closes the dialog, and the method returns only once the
	 * dialog is hidden and events are flushed.
	 */
	private static String answer(EButton press, String button) throws Exception {
		// the dialog is modal: the press returns when it is closed
		SwingUtilities.invokeLater(press::doClick);
		MessageDialog dialog = waitForWindow(MessageDialog.class);
		String message = dialog.getMessage();
		onEdt(() -> named(dialog, button).doClick());
		waitFor(() -> !dialog.isShowing());
		flushEvents();
		return message;
	}

	/**
	 * Depth-first in component order, so the list keeps the panel's order of fields; an
	 * ETextField's own children are not searched.
	 */
	private static void collect(Container container, List<ETextField> fields) {
		for (Component child : container.getComponents()) {
			if (child instanceof ETextField) {
				fields.add((ETextField) child);
			} else if (child instanceof Container) {
				collect((Container) child, fields);
			}
		}
	}
}
