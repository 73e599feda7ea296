/*
 * Starts the whole register program, logs in and opens service menus as a user would, then checks
 * their effect on the program's settings and files. A root log4j appender collects every
 * ERROR-or-worse message into errors, and show empties that list before opening a menu. A test can
 * therefore assert that opening its screens logged no error. After each test, visible program
 * dialogs are hidden. Tests that change units, locale, motor types, colours or data/machine.xml
 * set them back in finally blocks, since the program and its files are shared by all tests.
 */
package de.melvelor.register.presentation.form.service;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.desktop.ESComboBox;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.register.presenter.controller.parameter.CommonControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterPresenter;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.dialog.AbstractDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service screens of the started register program, reached through its menus as the
 * supervisor (logged in behind the password check): settings (units, language, password),
 * control parameters and the diagnostics screens.
 */
public class ServiceScreensTest {

	/**
	 * Logger name and message of each error logged since the last show; filled by the appender
	 * added in start.
	 */
	private static final List<String> errors = new ArrayList<String>();
	private static MenuManager menus;
	private static IAccountingService accounting;

	@BeforeClass
	public static void start() throws Exception {
		RegisterProgram.start();
		menus = RegisterProgram.get(MenuManager.class);
		accounting = (IAccountingService) RegisterProgram.get(IAccountingService.NAME);
		// Logs in user "2" before any menu is opened; the events this raises are flushed before
		// the tests run.
		accounting.loginUser("2");
		flushEvents();
		// The appender formats its own entries, so it needs no layout and close has nothing to
		// release.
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

	@After
	public void closeDialogs() throws Exception {
		onEdt(() -> {
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				if (window instanceof AbstractDialog && window.isVisible()) {
					window.setVisible(false);
				}
			}
		});
	}

	@Test
	public void lengthUnitSwitchesToInch() throws Exception {
		Container form = show("5.2");
		// The unit combo is the one with exactly two items whose second is "Inch"; index 1 selects
		// inch and index 0 the first system.
		EComboBox units = find(form, EComboBox.class, c -> c.getItemCount() == 2 && "Inch".equals(c.getItemAt(1)));
		onEdt(() -> units.setSelectedIndex(1));
		// Checked right after the selection returns, so the switch happens during the selection on
		// the event thread.
		assertEquals(UnitSystem.getByIndex(1), UnitManager.getInstance().getUnitSystem());
		onEdt(() -> units.setSelectedIndex(0));
		assertEquals(UnitSystem.getByIndex(0), UnitManager.getInstance().getUnitSystem());
	}

	@Test
	public void languageSwitchesTheProgramsLocale() throws Exception {
		Container form = show("5.2");
		EComboBox languages = find(form, EComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof Locale);
		Locale german = new Locale("de", "DE");
		try {
			onEdt(() -> languages.setSelectedItem(german));
			assertEquals(german, I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue());
			// The selection also changes the JVM's default locale, not only the program's.
			assertEquals("de", Locale.getDefault().getLanguage());
		} finally {
			// English is set back even when an assertion fails, so later screens show English
			// texts.
			onEdt(() -> languages.setSelectedItem(Locale.ENGLISH));
		}
		assertEquals(Locale.ENGLISH, I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue());
	}

	@Test
	public void mainsOfSettingsFormAndPasswordPanel() throws Exception {
		PrintStream out = System.out;
		Locale locale = Locale.getDefault();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured because SettingsForm.main prints its result; stream and default
		// locale are restored afterwards, since main may change the locale.
		System.setOut(new PrintStream(printed, true));
		try {
			SettingsForm.main(new String[0]);
		} finally {
			System.setOut(out);
			Locale.setDefault(locale);
		}
		assertTrue(printed.toString(), printed.toString().contains("big i toLowerCase:i"));

		// PasswordPanel.main runs on the event thread and opens a frame whose content pane holds
		// just the panel.
		SwingUtilities.invokeAndWait(() -> PasswordPanel.main(new String[0]));
		JFrame passwordFrame = onEdt(() -> {
			for (Frame shown : Frame.getFrames()) {
				if (shown instanceof JFrame && shown.isShowing() && ((JFrame) shown).getContentPane().getComponentCount() == 1
						&& ((JFrame) shown).getContentPane().getComponent(0) instanceof PasswordPanel) {
					return (JFrame) shown;
				}
			}
			return null;
		});
		assertNotNull("PasswordPanel's own frame", passwordFrame);
		// The frame is disposed so it does not stay open for later tests.
		onEdt(passwordFrame::dispose);
	}

	@Test
	public void controlParametersScreenShowsItsParameterPanels() throws Exception {
		Container form = show("5.5.1");
		// the parameters of the selected unit's algorithm (data/machine.xml: gravure), fed by the presenter
		assertNotNull(find(form, ELabel.class, l -> "Gravure".equals(l.getText()) && l.isShowing()));
		assertNotNull(find(form, ELabel.class, l -> "Delta speed".equals(l.getText()) && l.isShowing()));
		assertEquals(List.of(), errors);
	}

	@Test
	public void clearedSpliceFieldCommittedWithTheActionKeyLeavesTheModelsValue() throws Exception {
		Container form = show("5.5.1");
		CommonControllerParameterModel gravure = RegisterProgram.get(ControllerParameterPresenter.class)
				.getControllerParameterModel().getGravureControllerParameterModel();
		// The model's value before the edit, compared after the empty field is committed.
		TristateInteger before = gravure.getSpliceDisableValueListenable().readAdmitNullValue();
		ESeparatorPanel splice = find(form, ESeparatorPanel.class, p -> "Splice".equals(p.getText()) && p.isShowing());
		ETextField field = find(splice, ETextField.class, f -> f.isShowing());
		String shown = field.getText();
		try {
			onEdt(() -> {
				field.setText("");
				// Clears the field and commits it with an action event in one event-thread task,
				// so no other event runs between the two steps.
				field.postActionEvent();
			});
			assertEquals(before, gravure.getSpliceDisableValueListenable().readAdmitNullValue());
		} finally {
			// Puts back the text that was shown, whatever the assertion's outcome.
			onEdt(() -> field.setText(shown));
		}
	}

	@Test
	public void diagnosticsScreensOpenWithTheirPresentersData() throws Exception {
		Container application = show("5.7.1");
		assertNotNull(find(application, ELabel.class, l -> "Print units".equals(l.getText()) && l.isShowing()));
		// Screens 5.7.2 to 5.7.4 only need to open, because the closing assertion checks that they
		// logged no error.
		show("5.7.2");
		show("5.7.3");
		show("5.7.4");
		assertEquals(List.of(), errors);
	}

	@Test
	public void motorTypeChosenOnMotorParametersIsSavedInTheMachineData() throws Exception {
		show("5.5.3"); // the extended parameters read the same motor parameter sets
		assertEquals(List.of(), errors);
		Container form = show("5.5.5");
		assertEquals(List.of(), errors);
		IMotorConfigurationFacade motors = RegisterProgram.get(IMotorConfigurationFacade.class);
		// The length motor type list is the showing combo with 8 items; selecting 4 and saving
		// must write it.
		ESComboBox<?> lengthType = find(form, ESComboBox.class, c -> c.isShowing() && c.getItemCount() == 8);
		try {
			onEdt(() -> lengthType.setSelectedItem(4));
			onEdt(() -> find(form, EButton.class, b -> "Save".equals(b.getText()) && b.isShowing()).doClick());
			// data/machine.xml: the first MotorParam set is that of print unit 1
			waitFor(() -> "4".equals(firstValue("mot_out_l")));
			assertEquals(4, motors.getMotorConfigurationLength(0).getMotorType());
		} finally {
			// Sets motor type 0 back and stores all configurations, so the file is left with type
			// 0 for the next test.
			MotorConfiguration length = motors.getMotorConfigurationLength(0);
			length.setMotorType(0);
			motors.setMotorConfigurationLength(0, length);
			motors.storeAllMotorConfigurations();
		}
	}

	@Test
	public void motorParametersThatCannotBeStoredAreReportedOnSave() throws Exception {
		Container form = show("5.5.5");
		IMotorConfigurationFacade motors = RegisterProgram.get(IMotorConfigurationFacade.class);
		Files.createDirectory(Paths.get("data/machine.xmltemp")); // a stale temp folder blocks the write
		try {
			onEdt(() -> find(form, ESComboBox.class, c -> c.isShowing() && c.getItemCount() == 8).setSelectedItem(4));
			onEdt(() -> find(form, EButton.class, b -> "Save".equals(b.getText()) && b.isShowing()).doClick());
			// Passes once the form's own logger has reported an error about the save.
			waitFor(() -> errors.stream().anyMatch(e -> e.startsWith(MotorParamsForm.class.getName())));
		} finally {
			// The directory is removed before the motor type is reset, so that storing the reset
			// can write the file.
			Files.delete(Paths.get("data/machine.xmltemp"));
			MotorConfiguration length = motors.getMotorConfigurationLength(0);
			length.setMotorType(0);
			motors.setMotorConfigurationLength(0, length);
			motors.storeAllMotorConfigurations();
		}
	}

	@Test
	public void sideMotorTypeIsSavedBesideALengthMotorTypeTheListDoesNotOffer() throws Exception {
		IMotorConfigurationFacade motors = RegisterProgram.get(IMotorConfigurationFacade.class);
		MotorConfiguration length = motors.getMotorConfigurationLength(0);
		length.setMotorType(7); // data/machine.xml allows -1 to 8, the length list offers -1 to 6
		motors.setMotorConfigurationLength(0, length);
		try {
			Container form = show("5.5.5");
			// The side motor list is the showing combo with 10 items.
			ESComboBox<?> sideType = find(form, ESComboBox.class, c -> c.isShowing() && c.getItemCount() == 10);
			onEdt(() -> sideType.setSelectedItem(5));
			EButton save = find(form, EButton.class, b -> "Save".equals(b.getText()) && b.isShowing());
			// Save is only clicked once enabled, even with a length type the list does not offer.
			waitFor(save::isEnabled);
			onEdt(() -> save.doClick());
			waitFor(() -> "5".equals(firstValue("mot_out_s")));
		} finally {
			length = motors.getMotorConfigurationLength(0);
			length.setMotorType(0);
			motors.setMotorConfigurationLength(0, length);
			MotorConfiguration side = motors.getMotorConfigurationSide(0);
			side.setMotorType(0);
			motors.setMotorConfigurationSide(0, side);
			// Sets both motor types back to 0 and stores them.
			motors.storeAllMotorConfigurations();
		}
	}

	@Test
	public void colourAddedInTheColourEditorIsStored() throws Exception {
		IMachineOptionsFacade options = ((IBusinessFacadeDelegate) RegisterProgram.get(IBusinessFacadeDelegate.NAME))
				.getMachineOptionsFacade();
		Map<Integer, RgbColor> before = options.getPrintColorsMap();
		Container form = show("5.3");
		try {
			onEdt(() -> {
				// The "Cyan" text field is renamed and Add clicked in one event-thread task, so
				// the new colour is added under "Teal".
				find(form, ETextField.class, f -> f.isShowing() && "Cyan".equals(f.getText())).setText("Teal");
				find(form, EButton.class, b -> "Add".equals(b.getText()) && b.isShowing()).doClick();
			});
			assertTrue(options.getPrintColorsMap().values().stream().anyMatch(c -> "Teal".equals(c.getColorName())));
			// The colour must reach config/HMIAdaptions.xml, not only the facade's map.
			assertTrue(new String(Files.readAllBytes(Paths.get("config/HMIAdaptions.xml"))).contains("Teal"));
		} finally {
			// Stores the earlier colour map again, so the added colour is removed.
			options.storeColors(before);
		}
		assertEquals(List.of(), errors);
	}

	// ------------------------------------------------------------------ helpers

	private static Container show(String menuId) throws Exception {
		// Errors logged before this menu opens are dropped, so a test's errors come from the
		// screens it showed.
		errors.clear();
		onEdt(() -> menus.showMenu(menuId));
		waitFor(() -> menuId.equals(menus.getSelectedMenuId()) && ((Component) menus.getForm(menuId)).isShowing());
		// A fixed pause and an event flush after the form shows, so the presenters' data has
		// reached it.
		Thread.sleep(300);
		flushEvents();
		return (Container) menus.getForm(menuId);
	}

	/** @return the current value of the item in the first block that holds it in data/machine.xml */
	private static String firstValue(String item) {
		try {
			// The item's name is put into the pattern as written and must be directly followed by
			// its current element: "<name>mot_out_l</name> <current>4</current>" gives "4".
			Matcher m = Pattern.compile("<name>" + item + "</name>\\s*<current>(-?\\d+)</current>")
					.matcher(new String(Files.readAllBytes(Paths.get("data/machine.xml"))));
			// Only the first match in the file counts; null when the item has no such block.
			return m.find() ? m.group(1) : null;
		} catch (java.io.IOException e) {
			// A failed read fails the test rather than reading as a missing value.
			throw new AssertionError(e);
		}
	}

}
