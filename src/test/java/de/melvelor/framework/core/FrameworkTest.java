/*
 * Starts the framework once for the class from a fresh copy of the program data, then drives the
 * live Swing UI through the event thread. The tests check the main window layout, log users in and
 * off through the login dialog, change users and their rights, let auto log-off run and open help.
 * After each test the changed state is restored: open dialogs are hidden, and the supervisor (id
 * 2) is put back if its password or auto log-off time changed. config/userdata.xml is also
 * rewritten from the bytes read at startup, and the operator (id 1) becomes active again.
 */
package de.melvelor.framework.core;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.bootstrap.ManifestBoot;
import de.melvelor.framework.core.accounting.ListUser;
import de.melvelor.framework.core.accounting.LoginDialog;
import de.melvelor.framework.core.help.IHelpPlugIn;
import de.melvelor.framework.generated.User;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.plugin.PlugInManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.touch.ClockComponent;
import de.melvelor.touch.ETabbedPane;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework as the program starts it (framework-test-plugins.xml, the plug-ins of plugins.xml,
 * with framework-test-application.xml): main window, users and rights, auto log-off and help.
 * Log-ins begin behind the password check or use a wrong password.
 */
public class FrameworkTest {

	private static final File USER_FILE = new File("config", "userdata.xml");

	private static IMelvelorFrame frame;
	private static IAccountingService accounting;
	private static MenuManager menuManager;
	/**
	 * The user file as it was at startup, or null if it did not exist then, in which case it is
	 * deleted after each test.
	 */
	private static byte[] userFileBefore;
	/**
	 * User 2 as it was at startup, compared after each test.
	 */
	private static User supervisorBefore;

	@BeforeClass
	public static void startFramework() throws Exception {
		// the users are read from the run copy's config/ (on the classpath): a fresh copy, not what another test class wrote
		RegisterProgram.copyData();
		// Read after copyData, so the restore after each test goes back to the fresh copy.
		userFileBefore = USER_FILE.exists() ? Files.readAllBytes(USER_FILE.toPath()) : null;
		// The application configuration is passed as a system property, so it must be set before
		// the plug-ins load.
		System.setProperty("melvelor.framework.configfile",
				new File(FrameworkTest.class.getResource("/framework-test-application.xml").toURI()).getPath());
		ManifestBoot.loadPlugIns("framework-test-plugins.xml");
		frame = (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
		accounting = (IAccountingService) InterfaceManager.getInstance().queryInterface(IAccountingService.NAME);
		menuManager = (MenuManager) InterfaceManager.getInstance().queryInterface(MenuManager.class.getName());
		supervisorBefore = new ListUser(user("2"));
		// Lets the events queued by startup finish before the first test.
		flushEvents();
	}

	@After
	public void backToTheOperator() throws Exception {
		// Dialogs such as the login dialog and the prewarning are modal, and one left open by a
		// failed test would block the next test, so every visible dialog is hidden on the event
		// thread.
		for (Window window : Window.getWindows()) {
			if (window instanceof AbstractDialog && window.isVisible()) {
				onEdt(() -> window.setVisible(false));
			}
		}
		// Only the password and the auto log-off seconds are compared, the two fields the tests
		// change.
		if (!user("2").getPassword().equals(supervisorBefore.getPassword())
				|| user("2").getAutologoutseconds() != supervisorBefore.getAutologoutseconds()) {
			accounting.setUser("2", supervisorBefore);
		}
		if (userFileBefore == null) {
			USER_FILE.delete();
		} else {
			Files.write(USER_FILE.toPath(), userFileBefore);
		}
		// Logging off returns to the operator, user 1, which the tests below expect at their
		// start.
		accounting.logoffUser();
		flushEvents();
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		PlugInManager.getInstance().shutdownPlugIns();
		disposeWindows();
	}

	@Test
	public void mainWindowShowsHeaderMenuStatusAndBothGlobalButtons() throws Exception {
		Window window = frame.getWindow();
		assertTrue(window.isShowing());
		// The window must fill a 1024 by 768 area from the origin, and both global buttons must
		// lie inside that area.
		assertEquals(new Rectangle(0, 0, 1024, 768), window.getBounds());
		for (String global : new String[] { "Login", "Help" }) {
			AbstractButton button = find(window, AbstractButton.class, b -> global.equals(b.getText()));
			// Button bounds are relative to the parent, so they are converted to window
			// coordinates before the containment check.
			Rectangle onWindow = SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), window);
			assertTrue(global + " at " + onWindow, button.isShowing() && new Rectangle(0, 0, 1024, 768).contains(onWindow));
		}
		MelvelorHeaderPanel header = MelvelorHeaderPanel.getInstance();
		assertTrue(header.isShowing());
		assertEquals("Register Control > Service > Memory:  Jobname", header.getNavigationPath().getText());
		assertTrue(find(window, ETabbedPane.class, p -> p == menuManager.getRootTabbedPane()).isShowing());
		assertNotNull(find(header, ApplicationChooser.class, c -> true));

		LoginComponent login = find(header, LoginComponent.class, c -> true);
		Component user = find(login, javax.swing.JLabel.class, l -> "Operator".equals(l.getText()));
		assertTrue(user.isShowing());
		assertTrue("user name readable", contrast(user) > 100);
		ClockComponent clock = header.getClockComponent();
		// The clock text must contain today's date in the default locale's short format.
		assertTrue(clock.getText(), clock.getText().contains(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date())));
		assertTrue("clock fits its cell", clock.isShowing() && clock.getPreferredSize().width <= clock.getWidth());
	}

	@Test
	public void supervisorLogsInThroughTheLoginDialogAndLogsOff() throws Exception {
		List<String> logoffs = new ArrayList<String>();
		INotificationManager notifications = (INotificationManager) InterfaceManager.getInstance()
				.queryInterface(INotificationManager.NAME);
		// Records the path of every logoff notification; exactly one, userlogoff, is expected for
		// one logoff.
		INotificationListener listener = event -> logoffs.add(event.getPath());
		notifications.addListener(IAccountingService.NOTIFICATION_USER_LOGOFF, listener);

		// 1234 is the supervisor's password in the fresh data. The login is checked both in the
		// service and in the header label.
		logIn("2", "1234");
		waitFor(() -> "2".equals(accounting.getActiveUser().getId()));
		waitFor(() -> shownUser().equals("Supervisor"));

		accounting.logoffUser();
		waitFor(() -> "1".equals(accounting.getActiveUser().getId()) && shownUser().equals("Operator"));
		assertEquals(List.of("userlogoff"), logoffs);
		notifications.removeListener(IAccountingService.NOTIFICATION_USER_LOGOFF, listener);
	}

	@Test
	public void wrongServicePasswordKeepsTheUserAndSaysSo() throws Exception {
		LoginDialog dialog = openLoginDialog();
		// User 3 uses a service password: a positive random number is shown as its key, and a
		// non-numeric entry is refused.
		onEdt(() -> dialog.setSelectedListItem(user("3")));
		assertTrue("key shown for the service password", dialog.getRandomNumber() > 0);
		enterAndAccept(dialog, "no number");
		MessageDialog message = waitForWindow(MessageDialog.class);
		assertEquals("The password is wrong.", message.getMessage());
		// The message dialog must be accepted before the active user is checked; the operator must
		// still be logged in.
		onEdt(() -> named(message, AbstractDialog.ACCEPT).doClick());
		flushEvents();
		assertEquals("1", accounting.getActiveUser().getId());
	}

	@Test
	public void changedPasswordIsSavedAndAskedAtTheNextLogin() throws Exception {
		User changed = new ListUser(user("2"));
		changed.setPassword("4711");
		// setUser writes the user file at once, so the new password can be found in it right after
		// the call.
		accounting.setUser("2", changed);
		assertTrue(new String(Files.readAllBytes(USER_FILE.toPath()), StandardCharsets.UTF_8).contains("4711"));

		// The old password now fails: the message dialog appears and the operator stays active.
		// The new password then succeeds.
		logIn("2", "1234");
		MessageDialog message = waitForWindow(MessageDialog.class);
		onEdt(() -> named(message, AbstractDialog.ACCEPT).doClick());
		flushEvents();
		assertEquals("1", accounting.getActiveUser().getId());

		logIn("2", "4711");
		waitFor(() -> "2".equals(accounting.getActiveUser().getId()));
	}

	@Test
	public void userLevelsGateMenusAndApplicationChooser() throws Exception {
		ETabbedPane root = menuManager.getRootTabbedPane();
		// The tab index of the menu id restricted, used with isEnabledAt to check whether that tab
		// is gated.
		int restricted = root.indexOfMenuId("restricted");
		JMenu chooser = find(MelvelorHeaderPanel.getInstance(), ApplicationChooser.class, c -> true)
				.getChooserMenuButton();
		JMenuItem minimize = chooser.getItem(2);
		assertEquals("Minimize", minimize.getText());
		assertFalse(root.isEnabledAt(restricted));
		assertFalse(minimize.isEnabled());
		// As operator, asking to show the restricted menu must not select it.
		onEdt(() -> menuManager.showMenu("restricted"));
		assertNotEquals("restricted", menuManager.getSelectedMenuId());

		// loginUser skips the dialog. The test then waits until both the tab and the Minimize item
		// are enabled.
		accounting.loginUser("2");
		waitFor(() -> root.isEnabledAt(restricted) && minimize.isEnabled());
		onEdt(() -> menuManager.showMenu("restricted"));
		waitFor(() -> "restricted".equals(menuManager.getSelectedMenuId()));

		accounting.logoffUser();
		// After logoff the restricted tab is disabled and no longer selected, and the selection
		// moves to a menu whose id starts with service.
		waitFor(() -> !root.isEnabledAt(restricted) && root.getSelectedIndex() != restricted);
		waitFor(() -> menuManager.getSelectedMenuId().startsWith("service."));
	}

	@Test
	public void idleUserIsLoggedOffButNotWhileTouching() throws Exception {
		User quick = new ListUser(user("2"));
		// One second of idle time before auto log-off, short enough for the prewarning to appear
		// during the test.
		quick.setAutologoutseconds(1);
		accounting.setUser("2", quick);
		accounting.loginUser("2");
		// Setting this to false ends the touching thread; the finally block does so even if an
		// assertion fails.
		AtomicReference<Boolean> touching = new AtomicReference<Boolean>(true);
		Thread user = new Thread(() -> {
			while (touching.get()) {
				// a touch on the window in front (the prewarning is modal)
				Window front = frame.getWindow();
				for (Window window : Window.getWindows()) {
					if (window instanceof MessageDialog && window.isShowing()) {
						front = window;
					}
				}
				// A mouse press at 5,5 is posted on the system event queue every 200 ms and counts
				// as user activity.
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(front,
						MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		user.setDaemon(true);
		user.start();
		try {
			MessageDialog prewarn = waitForWindow(MessageDialog.class);
			assertEquals("You will be logged off shortly.", prewarn.getMessage());
			onEdt(() -> named(prewarn, AbstractDialog.ACCEPT).doClick());
			// the watch looks every 5 seconds
			Thread.sleep(6000);
			assertEquals("2", accounting.getActiveUser().getId());
		} finally {
			touching.set(false);
		}
		// Once touching stops, the idle timer logs the supervisor off and the operator returns.
		waitFor(() -> "1".equals(accounting.getActiveUser().getId()));
	}

	@Test
	public void helpButtonOpensThePageOfTheShownMenu() throws Exception {
		List<String> logged = new ArrayList<String>();
		// Captures every message of the FirefoxProxy logger, where the URL of the help page shows
		// up.
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				logged.add(String.valueOf(event.getMessage()));
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger proxyLog = Logger.getLogger("de.melvelor.framework.core.help.FirefoxProxy");
		proxyLog.addAppender(appender);
		try {
			onEdt(() -> menuManager.showMenu("service.memory"));
			waitFor(() -> "service.memory".equals(menuManager.getSelectedMenuId()));
			onEdt(() -> find(frame.getWindow(), AbstractButton.class, b -> "Help".equals(b.getText())).doClick());
			// no browser is there: the proxy logs the page it was to open
			waitFor(() -> logged.stream().anyMatch(m -> m.endsWith("/help/memory.html")));
		} finally {
			// Removed in finally, so the appender does not stay on the logger for later tests.
			proxyLog.removeAppender(appender);
		}
	}

	@Test
	public void helpFallsBackToTheParentMenuThenToTheNotFoundPage() throws Exception {
		IHelpPlugIn help = (IHelpPlugIn) InterfaceManager.getInstance().queryInterface(IHelpPlugIn.NAME);
		// service.other gets its parent service's page, and restricted gets the not-found page.
		assertTrue(help.getHelpPageURL(menuManager.getMenuItem("service.other"), Locale.ENGLISH, Locale.ENGLISH)
				.toString().endsWith("/help/service.html"));
		assertTrue(help.getHelpPageURL(menuManager.getMenuItem("restricted"), Locale.ENGLISH, Locale.ENGLISH)
				.toString().endsWith("/error404.html"));
	}

	@Test
	public void alarmOfAMenuStaysShownBesideAnInvalidMenuAfterIt() throws Exception {
		IForm service = menuManager.getForm("service");
		IForm restricted = menuManager.getForm("restricted");
		try {
			onEdt(() -> {
				// Both states are set in one event-thread task: alarm on the first tab, invalid on
				// a tab after it.
				service.setState(IForm.STATE_ALARM);
				restricted.setState(IForm.STATE_INVALID);
			});
			flushEvents();
			// tab states: 0 normal, 1 invalid, 2 alarm (3 is another icon)
			assertEquals(2, menuManager.getRootTabbedPane().getStateAt(0));
		} finally {
			// The states are reset in finally, so a failure leaves no alarm or invalid state for
			// other tests.
			onEdt(() -> {
				service.setState(IForm.STATE_DEFAULT);
				restricted.setState(IForm.STATE_DEFAULT);
			});
			flushEvents();
		}
	}

	// ------------------------------------------------------------------ helpers

	private static User user(String id) {
		// A linear search by id through the available users; an unknown id throws
		// IllegalArgumentException carrying that id.
		for (User user : accounting.getAvailableUsers()) {
			if (user.getId().equals(id)) {
				return user;
			}
		}
		throw new IllegalArgumentException(id);
	}

	/** @return the user shown in the status panel (called on the event thread) */
	private static String shownUser() {
		LoginComponent login = find(MelvelorHeaderPanel.getInstance(), LoginComponent.class, c -> true);
		return find(login, javax.swing.JLabel.class, l -> l.getText() != null && !l.getText().isEmpty()).getText();
	}

	/** Presses Login, chooses the user and accepts the password. */
	private static void logIn(String userId, String password) throws Exception {
		LoginDialog dialog = openLoginDialog();
		onEdt(() -> dialog.setSelectedListItem(user(userId)));
		enterAndAccept(dialog, password);
	}

	private static LoginDialog openLoginDialog() throws Exception {
		// The button is looked up on the event thread and returned through onEdt.
		AbstractButton login = onEdt(() -> find(frame.getWindow(), AbstractButton.class, b -> "Login".equals(b.getText())));
		// the dialog is modal: the press returns when it is closed
		SwingUtilities.invokeLater(login::doClick);
		return waitForWindow(LoginDialog.class);
	}

	private static void enterAndAccept(LoginDialog dialog, String password) throws Exception {
		onEdt(() -> {
			// The text entry and the accept click run in one event-thread task, so the dialog has
			// the password before it accepts.
			find(dialog, ETextField.class, f -> true).setText(password);
			named(dialog, AbstractDialog.ACCEPT).doClick();
		});
	}

}
