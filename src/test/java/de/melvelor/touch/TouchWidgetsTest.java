/*
 * Exercises the touch widgets the way a user works them, inside a real 1024×768 JFrame that is
 * rebuilt before each test, with every window disposed after it. Each test adds its widget with
 * show, then acts through the SwingSteps helpers (touch, touchKeys and mouse events dispatched on
 * the EDT) and waits for dialogs with waitForWindow. Action listeners record into the actions
 * list, and the tests compare that list with the exact expected sequence. The last two tests call
 * the validators directly, with no window at all.
 */
package de.melvelor.touch;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.dialog.DialogFactory;
import de.melvelor.touch.dialog.MessageDialog;
import de.melvelor.touch.dialog.SimpleKeyboardDialog;
import de.melvelor.touch.dialog.SimpleLocalDateDialog;
import de.melvelor.touch.tabbedpane.ETabbedPane;
import de.melvelor.touch.utils.AroundSelectionListener;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.NumberRangeValidator;
import de.melvelor.touch.utils.NumberValidator;
import de.melvelor.touch.utils.Validator;
import de.melvelor.commons.i18n.I18N;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The touch widgets as a user works them: fields edited on the on-screen keyboard and in the date
 * dialog, message and question dialogs, tabs, the timer button and combo boxes.
 */
public class TouchWidgetsTest {

	private JFrame frame;
	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time.
	 */
	private final List<String> actions = new ArrayList<String>();

	@Before
	public void showFrame() throws Exception {
		onEdt(() -> {
			frame = new JFrame("touch");
			frame.getContentPane().setLayout(new FlowLayout());
			frame.setBounds(0, 0, 1024, 768);
			frame.setVisible(true);
		});
	}

	@After
	public void closeAll() throws Exception {
		disposeWindows();
	}

	/**
	 * Adds the component on the EDT and validates the frame, so the component has a size before it
	 * is touched; it is returned so that creating and showing fit into one line.
	 */
	private <T extends JComponent> T show(T component) throws Exception {
		onEdt(() -> {
			frame.getContentPane().add(component);
			frame.validate();
		});
		return component;
	}

	@Test
	public void numberIsTypedOnTheKeyboardAndAValueOutOfRangeRejected() throws Exception {
		ETextFieldDouble field = show(new ETextFieldDouble(12.0));
		onEdt(() -> {
			field.setRange(new DefaultNumberRange(10, 20));
			field.addActionListener(e -> actions.add(field.getText()));
		});
		touch(field);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		// The first try, 5, is below 10..20, so ACCEPT must leave the keyboard open and fire no
		// action.
		touchKeys(keyboard, "CLEAR", "5", AbstractDialog.ACCEPT);
		assertTrue("5 is below the range", keyboard.isShowing());
		touchKeys(keyboard, "CLEAR", "1", "5", AbstractDialog.ACCEPT);
		waitFor(() -> !keyboard.isShowing());
		// Exactly one action, carrying "15", shows that the rejected 5 fired nothing.
		assertEquals(List.of("15"), actions);
		assertEquals(15.0, field.getValue(), 0.0);
	}

	@Test
	public void textIsTypedOnTheKeyboardWithShift() throws Exception {
		ETextField field = show(new ETextField("ab", ETextField.INPUTTYPE_ALPHANUMERIC));
		touch(field);
		SimpleKeyboardDialog keyboard = waitForWindow(SimpleKeyboardDialog.class);
		// SHIFT applies only to the next key: "ab" plus c, D, space and 1 gives "abcD 1".
		touchKeys(keyboard, "c", "SHIFT", "d", "SPACE", "1", AbstractDialog.ACCEPT);
		waitFor(() -> !keyboard.isShowing());
		assertEquals("abcD 1", field.getText());
	}

	@Test
	public void passwordFieldPlacesTheCaretByTheStarsItShows() throws Exception {
		ETextField field = show(new ETextField("1234", ETextField.INPUTTYPE_NUMERIC));
		onEdt(() -> field.setPasswordField(true));
		int star = onEdt(() -> field.getFontMetrics(field.getFont()).charWidth('*'));
		Rectangle2D first = onEdt(() -> field.modelToView2D(0));
		// In password mode each character is drawn as a star, so offset 4 lies four star widths to
		// the right of offset 0, and a point two star widths in maps back to offset 2.
		assertEquals(4 * star, onEdt(() -> field.modelToView2D(4)).getX() - first.getX(), 0.0);
		assertEquals(2, (int) onEdt(() -> field.viewToModel2D(new Point2D.Double(first.getX() + 2 * star, first.getCenterY()))));
	}

	@Test
	public void dateIsPickedInTheDateDialogAndADayTheMonthLacksDropped() throws Exception {
		// GregorianCalendar months are zero-based, so 11 is December 31 and the expected 10 is
		// November.
		ETextFieldDate field = show(new ETextFieldDate(new GregorianCalendar(2026, 11, 31).getTime()));
		touch(field);
		SimpleLocalDateDialog dialog = waitForWindow(SimpleLocalDateDialog.class);
		EComboBox<?> month = onEdt(() -> find(dialog, EComboBox.class, c -> true));
		// Switching to November while the 31st is selected must hide day 31; picking 30 then gives
		// November 30.
		onEdt(() -> month.setSelectedIndex(10));
		JComponent day31 = onEdt(() -> find(dialog, EButton.class, b -> "31".equals(b.getText())));
		assertFalse("November has no 31st", onEdt(() -> day31.isVisible()));
		onEdt(() -> find(dialog, EButton.class, b -> "30".equals(b.getText())).doClick());
		touchKeys(dialog, AbstractDialog.ACCEPT);
		waitFor(() -> !dialog.isShowing());
		assertEquals(new GregorianCalendar(2026, 10, 30).getTime(), field.getValue());
	}

	@Test
	public void closedDateDialogNoLongerFollowsTheLocale() throws Exception {
		ETextFieldDate field = show(new ETextFieldDate(new GregorianCalendar(2026, 0, 15).getTime()));
		touch(field);
		SimpleLocalDateDialog dialog = waitForWindow(SimpleLocalDateDialog.class);
		EComboBox<?> month = onEdt(() -> find(dialog, EComboBox.class, c -> true));
		// The first month name as the open dialog shows it in the current locale.
		String shown = onEdt(() -> String.valueOf(month.getItemAt(0)));
		touchKeys(dialog, AbstractDialog.ACCEPT);
		waitFor(() -> !dialog.isShowing());
		Locale locale = I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue();
		Locale jvmLocale = Locale.getDefault();
		try {
			// Switches to whichever of German and English is not current, so the locale really
			// changes.
			onEdt(() -> I18N.getInstance().setCurrentLocale(Locale.GERMAN.equals(locale) ? Locale.ENGLISH : Locale.GERMAN));
			assertEquals(shown, onEdt(() -> String.valueOf(month.getItemAt(0))));
		}
		finally {
			// Restores both the I18N locale and the JVM default, so later tests start from the
			// same locale.
			onEdt(() -> I18N.getInstance().setCurrentLocale(locale));
			Locale.setDefault(jvmLocale);
		}
	}

	@Test
	public void questionDialogTellsTheAnswerAndMessageDialogShowsTheMessage() throws Exception {
		AtomicReference<AbstractDialog.ResultCode> answer = new AtomicReference<AbstractDialog.ResultCode>();
		for (String button : new String[] { AbstractDialog.ACCEPT, AbstractDialog.DISCARD }) {
			// showQuestionDialog does not return until a button is clicked, so it runs later on
			// the EDT while the test thread waits for the window and then for the answer.
			SwingUtilities.invokeLater(() -> answer.set(DialogFactory.showQuestionDialog(frame, "Question", "Go on?",
					"Yes", "No")));
			MessageDialog question = waitForWindow(MessageDialog.class);
			assertEquals("Go on?", question.getMessage());
			// The title label's contrast must be above 100.
			assertTrue("title readable", contrast(find(question, JLabel.class, l -> "Question".equals(l.getText()))) > 100);
			assertEquals(AbstractDialog.DISCARD.equals(button) ? "No" : "Yes", named(question, button).getText());
			onEdt(() -> named(question, button).doClick());
			waitFor(() -> answer.get() != null);
			assertSame(AbstractDialog.ACCEPT.equals(button) ? AbstractDialog.ResultCode.ACCEPT_DATA
					: AbstractDialog.ResultCode.DISCARD_DATA, answer.getAndSet(null));
		}
		SwingUtilities.invokeLater(() -> DialogFactory.showMessageDialog(frame, "Note", "Saved."));
		MessageDialog message = waitForWindow(MessageDialog.class);
		assertEquals("Saved.", message.getMessage());
		onEdt(() -> named(message, AbstractDialog.ACCEPT).doClick());
		waitFor(() -> !message.isShowing());
	}

	@Test
	public void touchedTabIsShownAndItsListenerAskedFirst() throws Exception {
		ETabbedPane tabs = new ETabbedPane(JTabbedPane.BOTTOM);
		JLabel second = new JLabel("second");
		List<String> told = new ArrayList<String>();
		onEdt(() -> {
			// Each tab carries a menu id, which getMenuIdOfIndex later returns.
			tabs.addTab("One", null, null, null, new JLabel("first"), "first tab", "menu.one");
			tabs.addTab("Two", null, null, null, second, "second tab", "menu.two");
			tabs.addChangeListener(new AroundSelectionListener() {
				public void beforeSelectionIndexChanges(ChangeEvent event, int newIndex) {
					told.add("before " + newIndex + " (now " + tabs.getSelectedIndex() + ")");
				}

				public void stateChanged(ChangeEvent event) {
					told.add("changed " + tabs.getSelectedIndex());
				}
			});
		});
		show(tabs);
		onEdt(() -> {
			frame.validate();
			Rectangle tab = tabs.getBoundsAt(1);
			// Press and release at the centre of tab 1's bounds, as a touch would.
			tabs.dispatchEvent(mouse(tabs, MouseEvent.MOUSE_PRESSED, tab.x + tab.width / 2, tab.y + tab.height / 2));
			tabs.dispatchEvent(mouse(tabs, MouseEvent.MOUSE_RELEASED, tab.x + tab.width / 2, tab.y + tab.height / 2));
		});
		assertEquals(1, tabs.getSelectedIndex());
		assertEquals("menu.two", tabs.getMenuIdOfIndex(tabs.getSelectedIndex()));
		assertTrue(onEdt(() -> second.isShowing()));
		// The around-selection listener is told the new index while the old tab is still selected,
		// and is told of the change only after that.
		assertEquals(List.of("before 1 (now 0)", "changed 1"), told);
	}

	@Test
	public void timerButtonFiresOnlyWhenHeldForItsDelay() throws Exception {
		TimerButton button = show(new TimerButton(null, "bgrdDlg", 300));
		onEdt(() -> button.addActionListener(e -> actions.add("fired")));
		onEdt(() -> {
			button.dispatchEvent(mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5));
			// A press released at once, followed by a 500 ms wait, longer than the 300 ms delay,
			// shows that a short touch fires nothing.
			button.dispatchEvent(mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5));
		});
		Thread.sleep(500);
		assertEquals(List.of(), actions);
		onEdt(() -> button.dispatchEvent(mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5)));
		// While still held, the button fires once its delay has passed, before any release.
		waitFor(() -> !actions.isEmpty());
		onEdt(() -> button.dispatchEvent(mouse(button, MouseEvent.MOUSE_RELEASED, 5, 5)));
		flushEvents();
		// Exactly one action: the release adds no second one.
		assertEquals(List.of("fired"), actions);
	}

	@Test
	public void comboBoxPopupListsTheItemsAndTheTouchedOneIsSelected() throws Exception {
		EComboBox<String> combo = show(new EComboBox<String>(new String[] { "alpha", "beta", "gamma" }));
		onEdt(() -> combo.addActionListener(e -> actions.add(String.valueOf(combo.getSelectedItem()))));
		onEdt(() -> {
			combo.dispatchEvent(mouse(combo, MouseEvent.MOUSE_PRESSED, 10, 10));
			combo.dispatchEvent(mouse(combo, MouseEvent.MOUSE_RELEASED, 10, 10));
		});
		waitFor(combo::isPopupVisible);
		// The popup list is reached as accessible child 0 of the combo box UI, cast to ComboPopup.
		JList<?> list = onEdt(() -> ((javax.swing.plaf.basic.ComboPopup) combo.getUI().getAccessibleChild(combo, 0))
				.getList());
		// Rows must be at least 30 pixels tall so a finger can hit them.
		assertTrue(onEdt(() -> list.isShowing() && list.getCellBounds(2, 2).height >= 30));
		onEdt(() -> {
			Rectangle cell = list.getCellBounds(2, 2);
			// A click inside row 2 must select "gamma", close the popup and fire one action.
			list.dispatchEvent(mouse(list, MouseEvent.MOUSE_PRESSED, cell.x + 5, cell.y + 5));
			list.dispatchEvent(mouse(list, MouseEvent.MOUSE_RELEASED, cell.x + 5, cell.y + 5));
		});
		waitFor(() -> !combo.isPopupVisible());
		assertEquals("gamma", combo.getSelectedItem());
		assertEquals(List.of("gamma"), actions);
	}

	@Test
	public void rangeIsWidenedToZeroWhileTypingAndCheckedAtTheEnd() {
		NumberRangeValidator validator = new NumberRangeValidator(new DefaultNumberRange(10, 20), 1);
		validator.updateI18N(I18N.getInstance());
		// Decimal inputs use the default locale's separator, so they parse the same way the
		// validator reads them.
		String separator = String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
		// While typing, the lower bound is widened to 0, so "5" may still grow into "15"; "25" is
		// already above 20, and "-" fails because negatives are not allowed.
		assertTrue(validator.doValidation("5", Validator.CHARACTER_VALIDATION_LEVEL).isValid());
		assertFalse(validator.doValidation("25", Validator.CHARACTER_VALIDATION_LEVEL).isValid());
		assertFalse(validator.doValidation("-", Validator.CHARACTER_VALIDATION_LEVEL).isValid());
		assertFalse(validator.isNegativeAllowed());
		// At value level one decimal, 15.5, passes, while two decimals, 15.55, and non-digits
		// fail.
		assertTrue(validator.doValidation("15" + separator + "5", Validator.VALUE_VALIDATION_LEVEL).isValid());
		assertFalse(validator.doValidation("15" + separator + "55", Validator.VALUE_VALIDATION_LEVEL).isValid());
		assertFalse(validator.doValidation("1x", Validator.VALUE_VALIDATION_LEVEL).isValid());
		// A value out of range fails with a message that starts with "Out of range" in the current
		// messages.
		assertTrue(validator.doValidation("25", Validator.VALUE_VALIDATION_LEVEL).getMessage().startsWith("Out of range"));
	}

	@Test
	public void lettersAreNoNumberForADecimalField() {
		NumberValidator validator = new NumberValidator(1, false);
		validator.updateI18N(I18N.getInstance());
		assertTrue(validator.doValidation("12", Validator.VALUE_VALIDATION_LEVEL).isValid());
		// Letters are not a number, while "12" passes.
		assertFalse(validator.doValidation("abc", Validator.VALUE_VALIDATION_LEVEL).isValid());
	}
}
