/*
 * Starts the register program once as user "2" and runs the service screens the way an operator
 * would: through touches on the keyboard, menus and dialogs. One test saves a print unit offset,
 * then reads it back both from the form and from a freshly loaded copy of the machine data.
 * Another test waits for the controller connection, writes UPS data and watches PC health show it.
 * A third test checks that no showing label or title on three screens still holds a raw text key
 * or escape, and that the shut-down question can be dismissed. Dialogs left open are hidden after
 * each test.
 */
package de.melvelor.register.presentation.form.service;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.connectivity.TwinCATTestSupport;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.diagnostics.DiagnosticsJobsTest;
import de.melvelor.register.diagnostics.DiagnosticsJobsTest.UpsInfo;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.settings.ParameterDataDelegate;
import de.melvelor.register.persistence.settings.SettingsPersistenceManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EMenuItem;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.MessageDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Service screens of the started register program as the supervisor uses them: the backside print
 * unit's settings, the UPS on PC health, and the texts of the settings, diagnostics and controller
 * screens and of the shut-down question.
 */
public class ServiceSettingsTest {

	private static MenuManager menus;

	@BeforeClass
	public static void start() throws Exception {
		RegisterProgram.start();
		menus = RegisterProgram.get(MenuManager.class);
		((IAccountingService) RegisterProgram.get(IAccountingService.NAME)).loginUser("2");
		flushEvents();
	}

	/**
	 * Hides every visible AbstractDialog, so a keyboard or question left over from a failed test
	 * does not block the next one.
	 */
	@After
	public void closeDialogs() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof AbstractDialog && window.isVisible()) {
					window.setVisible(false);
				}
			}
		});
	}

	@Test
	public void backsidePrintUnitOffsetIsSavedAndReadAfterARestart() throws Exception {
		Container form = show("5.5.6");
		ETextFieldDouble offset = find(form, ETextFieldDouble.class, Component::isShowing);
		touch(offset);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		touchKeys(keyboard, "CLEAR", "7", "0", "0", "0", "0");
		JTextComponent typed = find(keyboard, JTextComponent.class, t -> SimpleKeyboardDialog.TEXTCOMPONENT_NAME.equals(t.getName()));
		assertEquals("70000 is beyond the offset's maximum (65535): its last key is refused", "7000", onEdt(() -> typed.getText()));
		// After the refused digit, the field is cleared and 50 is entered, which is within the
		// range.
		touchKeys(keyboard, "CLEAR", "5", "0", AbstractDialog.ACCEPT);
		waitFor(() -> !keyboard.isShowing());
		EButton save = find(form, EButton.class, b -> "Save".equals(b.getText()) && b.isShowing());
		waitFor(save::isEnabled);
		// The click is queued instead of being run with onEdt. The test then waits for Save to
		// turn disabled again, which it takes as a save with no error shown.
		SwingUtilities.invokeLater(save::doClick);
		waitFor(() -> !save.isEnabled()); // saved, no error shown

		// Leaving for 5.5.5 and coming back makes the form show its values again. The same field
		// object is then read, and it must show the value that was stored.
		show("5.5.5");
		show("5.5.6");
		assertEquals(50.0, onEdt(offset::getValue), 0);
		// the program's next start reads data/machine.xml as this one did
		ParameterDataDelegate restarted = new ParameterDataDelegate(new SettingsPersistenceManager(),
				RegisterProgram.get(PersistenceObservable.class));
		restarted.init(new File("data/machine.xml"));
		restarted.shutdown();
		assertEquals(50, restarted.getParameterSet("ZentraleKonfig")
				.getParameter("backside-printunit-mechanical-offset-micrometer").getValue());
	}

	@Test
	public void upsBatteryLifeIsShownInPercentOnPcHealth() throws Exception {
		@SuppressWarnings("unchecked")
		Listenable<PlcConnectionState> state = (Listenable<PlcConnectionState>) RegisterProgram
				.get(PlcConnectionState.class.getName());
		// Waits up to 20000 for the controller connection, because the UPS data reaches the screen
		// only through it.
		PlcConnected plc = TwinCATTestSupport.await(state, PlcConnected.class, 20000);
		Container form = show("5.7.3");
		// The controller's UPS structure is written with a battery life of 42, and the screen is
		// polled until a label reads "42 %".
		DiagnosticsJobsTest.controllerWrites(plc, UpsInfo.class, ".UPS_INFO", ups -> ups.setBatteryLifePercent(42));
		waitFor(() -> find(form, ELabel.class, l -> "42 %".equals(l.getText())) != null);
	}

	@Test
	public void screensAndTheShutDownQuestionShowTheirTexts() throws Exception {
		Container settings = show("5.2");
		assertNotNull(find(settings, ESeparatorPanel.class, p -> "Date and time".equals(p.getText())));
		assertEquals(List.of(), rawTexts(settings));
		Container global = show("5.5.4");
		assertNotNull(find(global, ELabel.class, l -> "\u00b5m".equals(l.getText())));
		assertEquals(List.of(), rawTexts(global));
		Container health = show("5.7.3");
		// The health screen is ready once a temperature label shows "0.0 °C"; only after that are
		// its texts checked.
		waitFor(() -> find(health, ELabel.class, l -> "0.0 \u00b0C".equals(l.getText())) != null);
		assertEquals(List.of(), rawTexts(health));

		// Searches every window on the event thread for a showing menu whose last item reads "Shut
		// down!", and returns that item; null means no window has one.
		EMenuItem shutDown = onEdt(() -> {
			for (Window window : Window.getWindows()) {
				JMenu chooser = find(window, JMenu.class, m -> m.isShowing() && m.getItemCount() > 0
						&& m.getItem(m.getItemCount() - 1) != null && "Shut down!".equals(m.getItem(m.getItemCount() - 1).getText()));
				if (chooser != null) {
					return (EMenuItem) chooser.getItem(chooser.getItemCount() - 1);
				}
			}
			return null;
		});
		// Queued rather than run with onEdt, so the test thread stays free to wait for the
		// question window.
		SwingUtilities.invokeLater(shutDown::doClick);
		MessageDialog question = waitForWindow(MessageDialog.class);
		try {
			assertEquals("Shut down", question.getTitle());
			assertEquals("Do you want to shut down the program?", question.getMessage());
		} finally {
			// The question is always answered with DISCARD, even when an assertion fails, so the
			// program keeps running for the tests that follow.
			onEdt(() -> named(question, AbstractDialog.DISCARD).doClick());
		}
		waitFor(() -> !question.isShowing());
		assertTrue("the program runs on", health.isShowing());
	}

	// ------------------------------------------------------------------ helpers

	private static Container show(String menuId) throws Exception {
		onEdt(() -> menus.showMenu(menuId));
		waitFor(() -> menuId.equals(menus.getSelectedMenuId()) && ((Component) menus.getForm(menuId)).isShowing());
		Thread.sleep(300);
		flushEvents();
		return (Container) menus.getForm(menuId);
	}

	/** @return the texts of the showing labels and titles below the container that show a raw key or escape */
	private static List<String> rawTexts(Container container) throws Exception {
		return onEdt(() -> {
			List<String> raw = new ArrayList<String>();
			collectRaw(container, raw);
			return raw;
		});
	}

	/**
	 * Walks the whole tree depth first and reads the text of every ELabel and ESeparatorPanel. A
	 * text is reported when its component is showing and the text either starts and ends with "!"
	 * (for example "!title!") or contains x followed by b or B and then 0 or 5.
	 */
	private static void collectRaw(Container container, List<String> raw) {
		for (Component child : container.getComponents()) {
			String text = child instanceof ELabel ? ((ELabel) child).getText()
					: child instanceof ESeparatorPanel ? ((ESeparatorPanel) child).getText() : null;
			if (child.isShowing() && text != null && (text.matches("!.*!") || text.matches(".*x[bB][05].*"))) {
				raw.add(text);
			}
			if (child instanceof Container) {
				collectRaw((Container) child, raw);
			}
		}
	}
}
