/*
 * Builds the live-image panel with a flash combobox, an automatic-brightness button and a
 * brightness spinner, and binds these controls to the measurement of the selected print unit in
 * the current machine state. Two listeners drive the binding: one for machine-state changes and
 * one for print-unit selection. Each one takes the shared fair lock, unbinds the old measurement,
 * stores the new state or unit, and binds the new measurement. Nothing is bound until reconnect
 * has subscribed these listeners and set connected. disconnect unbinds first and then unsubscribes
 * in reverse order.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.BrightnessRange;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.bean.bmp.BmpImagePainter;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.melvelor.register.presentation.form.prod.bmp.BrightnessAutomaticCommandController;
import de.melvelor.register.presentation.form.prod.bmp.BrightnessSpinnerValueListener;
import de.melvelor.register.presentation.form.prod.bmp.ButtonByBrightnessAutomaticStateController;
import de.melvelor.register.presentation.form.prod.bmp.ESpinnerByBrightnessController;
import de.melvelor.register.presentation.form.prod.bmp.Flash;
import de.melvelor.register.presentation.form.prod.bmp.FlashSelector;
import de.melvelor.register.presentation.form.prod.bmp.FlashSelectorByFlashController;
import de.melvelor.register.presentation.form.prod.bmp.SetBrightnessEnabledSupportedController;
import de.melvelor.register.presentation.form.prod.bmp.SetFlashCommandController;
import de.melvelor.register.presentation.form.prod.bmp.SetFlashEnabledSupportedController;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import java.awt.Container;
import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

class BmpView implements LiveImageView {

	private static final Logger logger = Logger.getLogger(BmpView.class);

	private EPanel bmpViewPanel;
	private EPanel bmpButtonPanel;

	private BmpImagePainter bmpImagePainter;

	private CellConstraints bmpViewPanelCellConstraints;

	private LiveImageViewI18n liveImageViewI18n;

	private FlashSelector flashSelector;

	private ELabel setFlashLabel;

	private EComboBox setFlashCombobox;

	private SetFlashEnabledSupportedController setFlashEnabledSupportedController;

	private SetFlashCommandController setFlashCommandController;
	private FlashSelectorByFlashController flashSelectorByFlashController;

	private EButton brightnessAutomaticButton;
	private JComponentByEnabledSupportedCommandController brightnessAutomaticEnabledSupportedController;

	private BrightnessAutomaticCommandController brightnessAutomaticCommandController;
	private ButtonByBrightnessAutomaticStateController buttonByBrightnessAutomaticStateController;

	private ESpinner brightnessSpinner;

	private ESpinnerByBrightnessController espinnerByBrightnessController;

	private Flash flashOne;
	private Flash flashTwo;

	private SetBrightnessEnabledSupportedController setBrightnessEnabledSupportedController;

	private LiveImageLoop liveImageLoop;

	/**
	 * Gates both registerModelListeners and unregisterModelListeners: while false they return at
	 * once, so state and unit changes only update the fields. It is volatile so that writes are
	 * seen by the threads that deliver listener callbacks.
	 */
	private volatile boolean connected;
	/**
	 * A fair lock held by both change listeners, so that one change's unregister and register
	 * steps cannot interleave with those of another change.
	 */
	private final Lock lock = new ReentrantLock(true);

	private MachineStateProcessor machineStateProcessor;
	private volatile MachineState currentMachineState;
	/**
	 * Unbinds against oldMachineState, not the stored field, because the measurement being left
	 * belongs to the old state; the new state is stored only afterwards. Exceptions are logged,
	 * and the lock is released in finally.
	 */
	private MachineStateListener machineStateListener = new MachineStateListener() {

		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			try {
				lock.lock();
				unregisterModelListeners(oldMachineState);
				BmpView.this.currentMachineState = newMachineState;
				registerModelListeners();
			} catch (Exception exception) {
				logger.error(exception.getMessage(), exception);
			} finally {
				lock.unlock();
			}
		}
	};

	private MachineUnitSelectionListenable machineUnitSelectionListenable;
	private volatile IPrintUnitFacade currentPrintUnitFacade;
	/**
	 * Unbinding must happen while currentPrintUnitFacade still holds the old unit, because
	 * unregisterModelListeners looks the measurement up by that unit's index. Only then is the new
	 * unit stored and bound.
	 */
	private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {

		public void changed(IPrintUnitFacade printUnitFacade) {
			try {
				lock.lock();
				unregisterModelListeners(currentMachineState);
				currentPrintUnitFacade = printUnitFacade;
				registerModelListeners();
			} catch (Exception exception) {
				logger.error(exception.getMessage(), exception);
			} finally {
				lock.unlock();
			}
		}
	};

	/**
	 * Setup shared by both constructors. It fetches the live image loop, the machine state
	 * processor and the production selection listenable from InterfaceManager by name. It starts
	 * with empty texts, which updateI18NResources replaces, and with connected false.
	 */
	private void construct() {

		bmpViewPanel = new EPanel();

		liveImageViewI18n = new LiveImageViewI18nImpl("", "", "", "");

		liveImageLoop = (LiveImageLoop) InterfaceManager.getInstance().queryInterface(LiveImageLoop.class.getName());

		machineStateProcessor = (MachineStateProcessor) InterfaceManager.getInstance().queryInterface(MachineStateProcessor.class.getName());

		machineUnitSelectionListenable = (MachineUnitSelectionListenable) InterfaceManager.getInstance().queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());

		connected = false;
	}

	/**
	 * Adds the panel to the form at column 2, row 4, one cell, filling both directions. In this
	 * variant no layout is set, and the painter, button panel and controls stay null.
	 */
	protected BmpView(Container form) {
		construct();
		form.add(bmpViewPanel, new CellConstraints("2,4,1,1,fill,fill"));
	}

	/**
	 * Reads three named layouts from the database: the view panel, the image panel inside it, and
	 * the button panel. It then creates the controls together with their enabled/supported
	 * controllers.
	 */
	public BmpView(ILayoutDatabase layoutDatabase) {
		construct();

		ILayout bmpViewlayout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpViewPanel");
		bmpViewPanelCellConstraints = bmpViewlayout.getCellConstraints();
		bmpViewPanel.setLayout(bmpViewlayout.getFormLayout());

		ILayout bmpLayout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpPanel");
		CellConstraints bmpPanelCellConstraints = bmpLayout.getCellConstraints();
		// The painter's Dimension is built from the column and row spans of the image panel's cell
		// constraints.
		bmpImagePainter = new BmpImagePainter(bmpViewPanel, new Dimension(bmpPanelCellConstraints.gridWidth, bmpPanelCellConstraints.gridHeight));
		bmpViewPanel.add(bmpImagePainter.getBmpPanel(), bmpPanelCellConstraints);

		ILayout bmpButtonLayout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpButtonPanel");

		bmpButtonPanel = new EPanel();
		bmpButtonPanel.setLayout(bmpButtonLayout.getFormLayout());
		bmpButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 0));

		setFlashLabel = new ELabel("");
		// The controls sit in row 2 of the button layout at columns 2, 4, 6 and 8.
		bmpButtonPanel.add(setFlashLabel, new CellConstraints(2, 2));

		setFlashCombobox = new EComboBox();
		// Gets its flash list and enabled feedback only later, in registerModelListeners; its
		// state and selection listeners are subscribed in reconnect.
		setFlashEnabledSupportedController = new SetFlashEnabledSupportedController(setFlashCombobox);
		bmpButtonPanel.add(setFlashCombobox, new CellConstraints(4, 2));

		brightnessAutomaticButton = new EButton("skeyButIcon_BrightnessAuto", "skeyButShape");
		// Gets the state processor and the selection listenable directly. It is connected in
		// reconnect and gets its command in registerModelListeners.
		brightnessAutomaticEnabledSupportedController = new JComponentByEnabledSupportedCommandController(machineStateProcessor, machineUnitSelectionListenable, brightnessAutomaticButton);
		buttonByBrightnessAutomaticStateController = new ButtonByBrightnessAutomaticStateController(brightnessAutomaticButton);

		bmpButtonPanel.add(brightnessAutomaticButton, new CellConstraints(6, 2));

		brightnessSpinner = new ESpinner();
		espinnerByBrightnessController = new ESpinnerByBrightnessController(brightnessSpinner);
		bmpButtonPanel.add(brightnessSpinner, new CellConstraints(8, 2));

		setBrightnessEnabledSupportedController = new SetBrightnessEnabledSupportedController(brightnessSpinner);

	}

	@Override
	public Listenable.Listener<LiveImage> getLiveImageListener() {
		// The painter is itself the live-image listener; the same object is added to the
		// measurement's live-image listenable on registration.
		return bmpImagePainter;
	}

	@Override
	public EPanel getPanel() {
		return bmpViewPanel;
	}

	@Override
	public CellConstraints getPanelCellConstraints() {
		// Null when the view was built with the Container constructor.
		return bmpViewPanelCellConstraints;
	}

	@Override
	public EPanel getButtonPanel() {
		return bmpButtonPanel;
	}

	@Override
	public LiveImageView.LiveImageViewI18n getLiveImageViewI18n() {
		return liveImageViewI18n;
	}

	@Override
	public void updateI18NResources(II18N i18n) {
		bmpImagePainter.updateI18NResources(i18n);
		// Replaces the I18n object with a new one instead of changing it, so a caller holding the
		// old object keeps the old texts.
		liveImageViewI18n = new LiveImageViewI18nImpl(i18n.getString("melvelor.register.production.oscilogram.cameraposition"), i18n.getString("melvelor.register.production.oscilogram.cameraposition.tooltip"), i18n.getString("melvelor.register.production.oscilogram.camerapositionperimpression"), i18n.getString("melvelor.register.production.oscilogram.camerapositionperimpression.tooltip"));

		setFlashLabel.setText(i18n.getString("melvelor.register.production.oscilogram.flash"));
		setFlashCombobox.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.flash.tooltip"));

		brightnessAutomaticButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.brightnessAutomaticButton.tooltip"));
		brightnessSpinner.setTitle(i18n.getString("melvelor.register.production.oscilogram.flashbrightness"));
		brightnessSpinner.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.flashbrightness.tooltip"));
		brightnessSpinner.setUnit(i18n.getString("melvelor.units.percent"));
	}

	/**
	 * Turns a missing brightness reading into 0. For example, when the feedback has reported
	 * nothing yet, the spinner model starts at 0.
	 */
	private int readBrightnessValue(Listenable<Integer> brightnessListenable) {
		int brightness = 0;
		Integer brightnessValue = brightnessListenable.readAdmitNullValue();
		if (brightnessValue != null) {
			brightness = brightnessValue;
		}

		return brightness;
	}

	private final static int UNREGISTERD_INDEX = -1;
	/**
	 * Holds the index of the bound measurement, or -1 when none is bound. It is used only for the
	 * error log on a second registration without an unregistration.
	 */
	private AtomicInteger registeredMeasurement = new AtomicInteger(UNREGISTERD_INDEX);
	/**
	 * Compared by identity in unregisterModelListeners to log when a different measurement is
	 * unbound than was bound.
	 */
	private Measurement registeredMesurementObject;

	/**
	 * Binds only when connected, when the state is Measurable, when a unit is selected and when
	 * that state has a measurement for the unit's index; otherwise it returns without change. A
	 * second bind without an unbind in between is only logged and then goes ahead.
	 */
	private void registerModelListeners() {
		logger.info("registerModelListeners");
		if (!connected) {
			return;
		}
		if (currentMachineState instanceof Measurable && currentPrintUnitFacade != null) {
			Measurable measurable = (Measurable) currentMachineState;
			Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
			if (measurement != null) {
				if (registeredMeasurement.get() != UNREGISTERD_INDEX) {
					logger.error("Missing unregistering for components, measurement with index : " + registeredMeasurement.get() + " is still registered.");
				}
				registeredMesurementObject = measurement;
				registeredMeasurement.set(measurement.getIndex());
				logger.info("registering measurement " + measurement.getIndex());

				MeasurementFeedback feedback = measurement.getFeedback();
				MeasurementCommands commands = measurement.getCommands();
				// Resets the live-image scale to ZERO on every binding.
				commands.getScaleLiveImage().change(ScaleLiveImage.SCALE_FACTOR.ZERO);

				BrightnessRange brightnessRangeFlashOne = commands.getSetBrightnessFlashOne().getBrightnessRange();
				int brightnessFlashOne = readBrightnessValue(feedback.getBrightnessFlashOneListenable());
				// SpinnerNumberModel rejects an initial value outside lower..upper with
				// IllegalArgumentException. For example, with a range of 0..100 and step 1, a
				// missing reading gives a model at 0.
				SpinnerNumberModel brightnessFlashOneModel = new SpinnerNumberModel(brightnessFlashOne, brightnessRangeFlashOne.getLowerValue(), brightnessRangeFlashOne.getUpperValue(), brightnessRangeFlashOne.getStepsize());

				// Both flash listeners act on the same spinner. FlashSelector decides which
				// flash's model and listener the spinner uses at a given time.
				BrightnessSpinnerValueListener flashOneBrighnessListener = new BrightnessSpinnerValueListener(brightnessSpinner, commands.getSetBrightnessFlashOne());

				flashOne = new Flash(flashOneBrighnessListener, brightnessFlashOneModel, commands.getSetBrightnessFlashOne(), setBrightnessEnabledSupportedController, feedback.getBrightnessFlashOneListenable());

				BrightnessRange brightnessRangeFlashTwo = commands.getSetBrightnessFlashTwo().getBrightnessRange();
				int brightnessFlashTwo = readBrightnessValue(feedback.getBrightnessFlashTwoListenable());
				SpinnerNumberModel brightnessFlashTwoModel = new SpinnerNumberModel(brightnessFlashTwo, brightnessRangeFlashTwo.getLowerValue(), brightnessRangeFlashTwo.getUpperValue(), brightnessRangeFlashTwo.getStepsize());

				BrightnessSpinnerValueListener flashTwoBrighnessListener = new BrightnessSpinnerValueListener(brightnessSpinner, commands.getSetBrightnessFlashTwo());

				flashTwo = new Flash(flashTwoBrighnessListener, brightnessFlashTwoModel, commands.getSetBrightnessFlashTwo(), setBrightnessEnabledSupportedController, feedback.getBrightnessFlashTwoListenable());

				SetFlash setFlash = commands.getSetFlash();
				// Clears the items left by any earlier measurement before the new flash list is
				// added.
				setFlashCombobox.removeAllItems();
				for (Integer flashNumber : setFlash.getFlashList()) {
					setFlashCombobox.addItem(flashNumber);
				}

				// Built anew on every binding. unregisterModelListeners disposes of it and sets it
				// to null.
				flashSelector = new FlashSelector(brightnessSpinner, espinnerByBrightnessController, feedback.getBrightnessAutomaticStateListenable(), flashOne, flashTwo);

				flashSelectorByFlashController = new FlashSelectorByFlashController(flashSelector);

				feedback.getFlashSelectionListenable().addListener(flashSelectorByFlashController);
				feedback.getFlashSelectionListenable().addListener(selectedFlashListener);

				setFlashEnabledSupportedController.setFlashes(setFlash.getFlashList());
				setFlash.getEnabledSupportedListenable().addListener(setFlashEnabledSupportedController);

				setFlashCommandController = new SetFlashCommandController(setFlash);
				// The item listener is added only after the items are filled. Adding the first
				// item to an empty combobox selects it and fires an item event, which would
				// otherwise reach the SetFlash command controller.
				setFlashCombobox.addItemListener(setFlashCommandController);

				// The same start command is given to both the enabled controller and the click
				// controller below.
				brightnessAutomaticEnabledSupportedController.setCommand(commands.getBrightnessAutomaticStart());

				brightnessAutomaticCommandController = new BrightnessAutomaticCommandController(feedback.getBrightnessAutomaticStateListenable(), commands.getBrightnessAutomaticStart(), commands.getBrightnessAutomaticStop());
				brightnessAutomaticButton.addActionListener(brightnessAutomaticCommandController);
				feedback.getBrightnessAutomaticStateListenable().addListener(buttonByBrightnessAutomaticStateController);

				// The print unit joins the live-image loop, and the painter subscribes to this
				// measurement's images; unregistering removes both in reverse.
				liveImageLoop.addPrintUnit(currentPrintUnitFacade);
				measurement.getFeedback().getLiveImageListenable().addListener(bmpImagePainter, false);
			}
		}
	}

	/**
	 * Mirrors the flash reported in feedback into the combobox selection.
	 */
	private Listenable.Listener<Integer> selectedFlashListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer flashNumber) {
			setFlashCombobox.setSelectedItem(flashNumber);
		}
	};

	/**
	 * Looks the measurement up in the given state by the current unit's index and undoes every
	 * registration step. If the measurement differs from the one registered, this is only logged,
	 * and the teardown still runs on the one found.
	 */
	private void unregisterModelListeners(MachineState machineState) {
		logger.info("unregisterModelListeners");
		if (!connected) {
			return;
		}
		if (currentPrintUnitFacade == null) {
			return;
		}
		if (machineState instanceof Measurable) {
			Measurable measurable = (Measurable) machineState;
			Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());

			if (measurement != null) {
				if (registeredMesurementObject != measurement) {
					logger.error("Unequal measurements " + " registeredMesurementObject: " + registeredMesurementObject + " mesurement to unregister: " + measurement + ".");
				}
				logger.info("unregistering measurement " + measurement.getIndex());

				MeasurementCommands commands = measurement.getCommands();
				MeasurementFeedback feedback = measurement.getFeedback();

				measurement.getFeedback().getLiveImageListenable().removeListener(bmpImagePainter);
				liveImageLoop.removePrintUnit(currentPrintUnitFacade);
				// Sends the painter a null image once it has been removed from the live-image
				// feed.
				bmpImagePainter.changed(null);
				feedback.getFlashSelectionListenable().removeListener(flashSelectorByFlashController);
				feedback.getFlashSelectionListenable().removeListener(selectedFlashListener);
				brightnessAutomaticEnabledSupportedController.unsetCommand();

				brightnessAutomaticButton.removeActionListener(brightnessAutomaticCommandController);
				feedback.getBrightnessAutomaticStateListenable().removeListener(buttonByBrightnessAutomaticStateController);

				SetFlash setFlash = commands.getSetFlash();
				setFlash.getEnabledSupportedListenable().removeListener(setFlashEnabledSupportedController);
				// The item listener is removed before removeAllItems, so clearing the list cannot
				// send a SetFlash command.
				setFlashCombobox.removeItemListener(setFlashCommandController);
				setFlashCombobox.removeAllItems();

				// flashSelector is null before the first binding and after an unbinding, hence the
				// check.
				if (flashSelector != null) {
					flashSelector.dispose();
					flashSelector = null;
				}
				// Resets the index so that the next registration does not log a missing
				// unregistration.
				registeredMeasurement.set(UNREGISTERD_INDEX);
			}
		}
	}

	@Override
	public void reconnect() {
		machineStateProcessor.addListener(machineStateListener);
		machineStateProcessor.addListener(setBrightnessEnabledSupportedController.getMachineStateListener());
		machineStateProcessor.addListener(setFlashEnabledSupportedController.getMachineStateListener());
		brightnessAutomaticEnabledSupportedController.connect();
		machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
		machineUnitSelectionListenable.getListenable().addListener(setBrightnessEnabledSupportedController.getMachineUnitSelectionListener());
		machineUnitSelectionListenable.getListenable().addListener(setFlashEnabledSupportedController.getMachineUnitSelectionListener());
		connected = true;
		registerModelListeners();
	}

	@Override
	public void disconnect() {
		if (!connected) {
			return;
		}
		unregisterModelListeners(currentMachineState);
		connected = false;
		machineUnitSelectionListenable.getListenable().removeListener(setFlashEnabledSupportedController.getMachineUnitSelectionListener());
		machineUnitSelectionListenable.getListenable().removeListener(setBrightnessEnabledSupportedController.getMachineUnitSelectionListener());
		machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
		brightnessAutomaticEnabledSupportedController.disconnect();
		machineStateProcessor.removeListener(setFlashEnabledSupportedController.getMachineStateListener());
		machineStateProcessor.removeListener(setBrightnessEnabledSupportedController.getMachineStateListener());
		machineStateProcessor.removeListener(machineStateListener);
		currentMachineState = null;
	}

	@Override
	public void updateButtonPanel() {

	}

	@Override
	public synchronized void dispose() {
		logger.debug("dispose");
		bmpViewPanel = null;
	}

}
