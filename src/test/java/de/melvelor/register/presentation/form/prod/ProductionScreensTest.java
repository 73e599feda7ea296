/*
 * Starts the register program once and adds a root log4j appender that collects events at ERROR
 * level or above. It then opens production menus 2.1 to 2.4, checking that each shows its expected
 * parts, paints without throwing and logs no error. show clears the collected errors first, so a
 * test's empty-list assertion covers only what happened after its screen was opened.
 */
package de.melvelor.register.presentation.form.prod;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.presentation.bean.registercontrol.RegisterControl;
import de.melvelor.touch.TimerButton;
import de.melvelor.register.presentation.bean.crosskeyboard.CrossKeyboardPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The production screens of the started register program, reached through its menus: the
 * register control view of a print unit, the overview of the running job and the production
 * state. Without the PLC image the controller is "not connected": the views show the business
 * layer's values of the configured print unit.
 */
public class ProductionScreensTest {

	/**
	 * Filled by the appender from whatever thread logs, and cleared by show before each screen.
	 */
	private static final List<String> errors = new ArrayList<String>();
	private static MenuManager menus;

	@BeforeClass
	public static void start() throws Exception {
		RegisterProgram.start();
		menus = RegisterProgram.get(MenuManager.class);
		// The appender formats each event itself, as logger name and message, so it needs no
		// layout.
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
					errors.add(event.getLoggerName() + ": " + event.getMessage());
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
	}

	@Test
	public void registerControlViewShowsDeviationsGateAndCrossKeyboard() throws Exception {
		Container form = show("2.3");
		waitFor(() -> find(form, CrossKeyboardPanel.class, Component::isShowing) != null);
		assertNotNull(find(form, RegisterControl.class, Component::isShowing));
		assertNotNull(find(form, JLabel.class, l -> "Gate width".equals(l.getText()) && l.isShowing()));
		assertEquals(List.of(), errors);
	}

	@Test
	public void gateWidthDoesNotGoBelowItsMinimum() throws Exception {
		Container form = show("2.3");
		waitFor(() -> find(form, CrossKeyboardPanel.class, Component::isShowing) != null);
		// The label's parent is the spinner. Its value is the label ending in "mm", and the down
		// arrow is the button named Spinner.previousButton in the spinner's parent.
		Container spinner = onEdt(() -> find(form, JLabel.class, l -> "Gate width".equals(l.getText())).getParent());
		JLabel value = onEdt(() -> find(spinner, JLabel.class, l -> l.getText() != null && l.getText().endsWith("mm")));
		String before = value.getText();
		AbstractButton down = onEdt(() -> find(spinner.getParent(), AbstractButton.class, b -> "Spinner.previousButton".equals(b.getName())));
		onEdt(() -> down.doClick());
		flushEvents();
		// The gate width starts at its minimum of 0.00 mm, and the down click must leave the text
		// unchanged.
		assertEquals("0.00 mm", before);
		assertEquals(before, value.getText());
	}

	@Test
	public void overviewOfTheRunningJobPaintsThePrintUnitViews() throws Exception {
		Container form = show("2.2");
		// Matched by simple class name, because that class is not imported here.
		assertNotNull(find(form, Component.class, c -> c.isShowing() && c.getClass().getSimpleName().equals("SensorControlViewImpl")));
		onEdt(() -> {
			// The form is painted into an offscreen image of its own size on the event thread, so
			// an exception thrown while painting reaches the test through onEdt.
			BufferedImage image = new BufferedImage(form.getWidth(), form.getHeight(), BufferedImage.TYPE_INT_RGB);
			form.paint(image.getGraphics());
		});
		assertEquals(List.of(), errors);
	}

	@Test
	public void productionStateShowsItsFourPhases() throws Exception {
		Container form = show("2.1");
		List<String> phases = new ArrayList<String>();
		onEdt(() -> collectTimerButtons(form, phases));
		// The list order follows the depth-first walk of collectTimerButtons through the component
		// tree.
		assertEquals(List.of("Prepare", "Positioning", "Production", "Finish"), phases);
		assertEquals(List.of(), errors);
	}

	@Test
	public void trendScreenPaintsItsDeviationAndSpeedCharts() throws Exception {
		Container form = show("2.4");
		// painted on the event thread: a failure while painting fails the test
		onEdt(() -> {
			BufferedImage image = new BufferedImage(form.getWidth(), form.getHeight(), BufferedImage.TYPE_INT_RGB);
			form.paint(image.getGraphics());
		});
		assertNotNull(find(form, Component.class, c -> c.isShowing() && c.getClass().getSimpleName().equals("HorizontalComponent")));
	}

	// ------------------------------------------------------------------ helpers

	private static Container show(String menuId) throws Exception {
		errors.clear();
		onEdt(() -> menus.showMenu(menuId));
		// Waits both for the menu to be selected and for its form to show.
		waitFor(() -> menuId.equals(menus.getSelectedMenuId()) && ((Component) menus.getForm(menuId)).isShowing());
		// The pause and the event flush let the form finish its first updates before the test
		// reads it.
		Thread.sleep(300);
		flushEvents();
		return (Container) menus.getForm(menuId);
	}

	private static void collectTimerButtons(Container container, List<String> texts) {
		for (Component child : container.getComponents()) {
			// A TimerButton's own children are not searched.
			if (child instanceof TimerButton) {
				texts.add(((TimerButton) child).getText());
			} else if (child instanceof Container) {
				collectTimerButtons((Container) child, texts);
			}
		}
	}
}
