/*
 * Shows the live camera image of the selected print unit in production, together with a flash
 * selector, an automatic-brightness button and a flash-brightness spinner. The controls are bound
 * to the Measurement that the current machine state provides for the selected print unit's index.
 * A machine-state listener and a unit-selection listener each unbind from the old measurement and
 * bind to the new one, under one fair lock that reconnect and disconnect also take. Binding
 * happens only while connected, with a Measurable state and a selected print unit. reconnect adds
 * the listeners before it sets connected, and disconnect unbinds before it clears connected and
 * removes them.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.BrightnessRange;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.register.machine.processor.api.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.bean.bmp.CamImagePainter;
import de.melvelor.register.presentation.bean.bmp.CamImageTypeStrategie;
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
import de.melvelor.register.presentation.form.prod.controllers.JComponentByEnabledSupportedCommandController;
import de.melvelor.register.presentation.form.prod.register.LiveImageView;
import de.melvelor.register.presentation.form.prod.register.LiveImageViewI18nImpl;

import java.awt.Container;
import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

/**
 * The view keeps two parts of state that decide which measurement is bound: currentMachineState
 * and currentPrintUnitFacade. Each change of either one goes through an unregister, an assignment
 * and a register.
 */
public class BmpView implements LiveImageView {
	
	private static final Logger logger = Logger.getLogger(BmpView.class);
	

	private EPanel topDisplayButtonPanel;
	private EPanel bmpViewPanel;
	private EPanel bmpButtonPanel;
	private CamImageTypeStrategie camImageTypeStrategie;
	private CamImagePainter bmpImagePainter;
	private CellConstraints bmpViewPanelCellConstraints;
	private LiveImageViewI18n liveImageViewI18n;
	/**
	 * This manager and the one for mark movement are set to false in construct and are not changed
	 * elsewhere in this class. Listeners of their listenables therefore only ever see false from
	 * this view.
	 */
	private DefaultPropertyManager<Boolean> gateMovementActiveManager;
	private DefaultPropertyManager<Boolean> markMovementActiveManager;
	
	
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
	
	/**
	 * The current print unit is added to this loop when a measurement is bound and removed when it
	 * is unbound.
	 */
	private LiveImageLoop liveImageLoop;
	
	/**
	 * This gates registerModelListeners and unregisterModelListeners, which do nothing while it is
	 * false. It is written only while the lock is held, in reconnect and disconnect.
	 */
	private final AtomicBoolean connected = new AtomicBoolean(false);
	/**
	 * A fair lock, so rebinds requested by the two listeners and by reconnect/disconnect run one
	 * at a time, in arrival order.
	 */
	private final Lock lock = new ReentrantLock(true);
	

	private MachineStateProcessor machineStateProcessor;
	/**
	 * This is volatile because listener threads write it while the bind code reads it. disconnect
	 * sets it to null, and null fails the Measurable check.
	 */
	private volatile MachineState currentMachineState;
	/**
	 * Unbinds using the old state, because the measurement that was bound was taken from that
	 * state. Exceptions are logged rather than thrown back to the state processor.
	 */
	private MachineStateListener machineStateListener = new MachineStateListener() {
		
		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			try {
				lock.lock();
				unregisterModelListeners(oldMachineState);
				currentMachineState = newMachineState;
				registerModelListeners();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				lock.unlock();
			}
			
		}
	};
	
	
	private MachineUnitSelectionListenable machineUnitSelectionListenable;
	private volatile IPrintUnitFacade currentPrintUnitFacade;
	/**
	 * The unit is replaced only after unregisterModelListeners has run. The unbind looks up the
	 * measurement by currentPrintUnitFacade's index, so it must still see the old unit at that
	 * point.
	 */
	private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {

		@Override
		public void changed(IPrintUnitFacade printUnitFacade) {
			try {
				lock.lock();
				unregisterModelListeners(currentMachineState);
				currentPrintUnitFacade = printUnitFacade;
				registerModelListeners();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				lock.unlock();
			}
		}
	};
	
	
	/**
	 * Both constructors share this setup. It looks up the live image loop, the state processor and
	 * the production unit-selection source through InterfaceManager, and creates the two movement
	 * properties.
	 */
	private void construct() {
		bmpViewPanel = new EPanel();
		// The label texts start empty and are replaced by updateI18NResources.
		liveImageViewI18n = new LiveImageViewI18nImpl("","","","");
		liveImageLoop = (LiveImageLoop) InterfaceManager.getInstance().queryInterface(LiveImageLoop.class.getName());
		
		machineStateProcessor = (MachineStateProcessor) InterfaceManager.getInstance().queryInterface(MachineStateProcessor.class.getName());
		
		machineUnitSelectionListenable = (MachineUnitSelectionListenable) InterfaceManager.getInstance().queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());
		
		// The property name is built from the simple class name, for example
		// "BmpView-markMovementActive".
		markMovementActiveManager = new DefaultPropertyManager<Boolean>(BmpView.class.getSimpleName() + "-markMovementActive");
		markMovementActiveManager.getChangeable().change(false);
		gateMovementActiveManager = new DefaultPropertyManager<Boolean>(BmpView.class.getSimpleName() + "-gateMovementActive");
		gateMovementActiveManager.getChangeable().change(false);
	}
	
	/**
	 * Only creates the panel and places it in the form at column 2, row 4, spanning one cell and
	 * filling it. The painter, the button panel and the controllers are not created here, so those
	 * fields stay null.
	 */
	protected BmpView(Container form) {
		construct();
		form.add(bmpViewPanel, new CellConstraints("2,4,1,1,fill,fill"));
	}
	

	/**
	 * Builds the image and button panels from named layouts in the layout database. The
	 * controllers created here are only attached to a measurement later, in
	 * registerModelListeners.
	 */
	public BmpView(ILayoutDatabase layoutDatabase, EPanel topDisplayButtonPanel){
		construct();
		
		this.topDisplayButtonPanel = topDisplayButtonPanel;
		
		
		ILayout bmpViewlayout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpViewPanel");
		bmpViewPanelCellConstraints = bmpViewlayout.getCellConstraints();
		bmpViewPanel.setLayout(bmpViewlayout.getFormLayout());
		// BmpPanel
		ILayout bmpLayout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpPanel");
		CellConstraints bmpPanelCellConstraints = bmpLayout.getCellConstraints(); 
		
		camImageTypeStrategie = new CamImageTypeStrategie();
		
		// The painter size is taken straight from the BmpPanel cell's spans: a cell spanning 3
		// columns and 2 rows gives Dimension(3, 2).
		bmpImagePainter = new CamImagePainter(bmpViewPanel, new Dimension(bmpPanelCellConstraints.gridWidth, bmpPanelCellConstraints.gridHeight), camImageTypeStrategie);
		
		bmpViewPanel.add(bmpImagePainter.getBmpPanel(),bmpPanelCellConstraints);
		
		ILayout bmpButtonLayout = layoutDatabase.getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpButtonPanel");
		bmpButtonPanel = new EPanel();
		bmpButtonPanel.setLayout(bmpButtonLayout.getFormLayout());
		bmpButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 0));
		setFlashLabel = new ELabel("");
		// The four controls sit in row 2 of the button layout, at columns 2, 4, 6 and 8.
		bmpButtonPanel.add(setFlashLabel, new CellConstraints(2,2));
		setFlashCombobox = new EComboBox();
		setFlashEnabledSupportedController = new SetFlashEnabledSupportedController(setFlashCombobox);
		bmpButtonPanel.add(setFlashCombobox, new CellConstraints(4,2));
		
		brightnessAutomaticButton =  new EButton("skeyButIcon_BrightnessAuto", "skeyButShape");
		// This controller gets the state processor and the unit selection itself. It is switched
		// on in reconnect, and it is given a command in registerModelListeners.
		brightnessAutomaticEnabledSupportedController = new  JComponentByEnabledSupportedCommandController(machineStateProcessor, machineUnitSelectionListenable, brightnessAutomaticButton);
		buttonByBrightnessAutomaticStateController = new ButtonByBrightnessAutomaticStateController(brightnessAutomaticButton);
		bmpButtonPanel.add(brightnessAutomaticButton, new CellConstraints(6,2));
		
		brightnessSpinner = new ESpinner();
		espinnerByBrightnessController = new ESpinnerByBrightnessController(brightnessSpinner);
		bmpButtonPanel.add(brightnessSpinner, new CellConstraints(8,2));
		
		// A single enabled controller for the spinner, shared by both Flash objects built at bind
		// time.
		setBrightnessEnabledSupportedController = new SetBrightnessEnabledSupportedController(brightnessSpinner);
		
		
	}
	
	@Override
	public EPanel getPanel(){				
		return bmpViewPanel;
	}
	

	@Override
	public CellConstraints getPanelCellConstraints() {
		return bmpViewPanelCellConstraints;
	}
	
	@Override
	public EPanel getButtonPanel() {
		return bmpButtonPanel;
	}

	@Override
	public LiveImageViewI18n getLiveImageViewI18n() {
		return liveImageViewI18n;
	}

	/**
	 * Replaces liveImageViewI18n with a new object. A caller that fetched the old one keeps the
	 * old texts until it calls getLiveImageViewI18n again.
	 */
	@Override
	public void updateI18NResources(II18N i18n){
		
		bmpImagePainter.updateI18NResources(i18n);
		liveImageViewI18n = new LiveImageViewI18nImpl(	i18n.getString("melvelor.register.production.oscilogram.cameraposition"),
															i18n.getString("melvelor.register.production.oscilogram.cameraposition.tooltip"),
															i18n.getString("melvelor.register.production.oscilogram.camerapositionperimpression"),
															i18n.getString("melvelor.register.production.oscilogram.camerapositionperimpression.tooltip") );
		
		setFlashLabel.setText(i18n.getString("melvelor.register.production.oscilogram.flash"));
		setFlashCombobox.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.flash.tooltip"));

		brightnessAutomaticButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.brightnessAutomaticButton.tooltip"));
		
		brightnessSpinner.setTitle(i18n.getString("melvelor.register.production.oscilogram.flashbrightness"));
		brightnessSpinner.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.flashbrightness.tooltip"));
		brightnessSpinner.setUnit(i18n.getString("melvelor.units.percent"));
	}
	
	/**
	 * Returns the listenable's value, or 0 when it holds null. For example, if no brightness has
	 * been reported yet, the spinner model starts at 0.
	 */
	private int readBrightnessValue(Listenable<Integer> brightnessListenable) {
		int brightness = 0;
		Integer brightnessValue = brightnessListenable.readAdmitNullValue();
		if (brightnessValue != null) {
			brightness = brightnessValue;
		}
		return brightness;
	}
	
	
	/**
	 * -1 means no measurement is bound. The index and the object are remembered so the next bind
	 * can detect a missing unbind and the unbind can check it received the same measurement.
	 */
	private static final int UNREGISTERD_INDEX = -1;
	private AtomicInteger registeredMeasurement = new AtomicInteger(UNREGISTERD_INDEX);
	private Measurement registeredMesurementObject;
	/**
	 * Binds every control to the measurement of the current state and unit. It returns quietly
	 * when disconnected, when the state is not Measurable, when no unit is selected or when the
	 * state has no measurement for the unit's index. The caller must hold the lock.
	 */
	private void registerModelListeners() {
		logger.info("registerModelListeners");
		
		
		if(!connected.get()) {
			return;
		}
		
		if (!(currentMachineState instanceof Measurable)) {
			return;
		}
		
		if (currentPrintUnitFacade == null) {
			return;
		}
		
		Measurable measurable = (Measurable) currentMachineState;
		
		Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
		if (measurement != null) {
			
			// A still-registered index is only logged; the bind continues and overwrites the
			// remembered measurement.
			if (registeredMeasurement.get() != UNREGISTERD_INDEX) {
				logger.error("Missing unregistering for components, measurement with index : " + registeredMeasurement.get() + " is still registered.");
			}
			
			this.registeredMesurementObject = measurement;
			this.registeredMeasurement.set(measurement.getIndex());
			logger.info("registering measurement " + measurement.getIndex());
			
		
			
			MeasurementFeedback feedback = measurement.getFeedback();
			MeasurementCommands commands = measurement.getCommands();
			
			
			// Each bind sends scale factor ZERO to the live-image scaling command.
			commands.getScaleLiveImage().change(ScaleLiveImage.ScaleFactor.ZERO);
			
			
			// The request-type listenable must be set before connect is called; unbind clears it
			// again after disconnect.
			camImageTypeStrategie.setRequestImageTypeListenable(feedback.getRequestImageTypeListenable());
			camImageTypeStrategie.connect();
			bmpImagePainter.connect();
			
			BrightnessRange brightnessRangeFlashOne = commands.getSetBrightnessFlashOne().getBrightnessRange();
			int brightnessFlashOne = readBrightnessValue(feedback.getBrightnessFlashOneListenable());
			// SpinnerNumberModel requires lower <= value <= upper. The value read from feedback
			// becomes the start value, and the range and step come from the command.
			SpinnerNumberModel brightnessFlashOneModel = new SpinnerNumberModel(brightnessFlashOne,
					brightnessRangeFlashOne.getLowerValue(), 
					brightnessRangeFlashOne.getUpperValue(),
					brightnessRangeFlashOne.getStepsize());
			
			
			// Each flash gets its own spinner listener, which sends spinner values to that flash's
			// brightness command.
			BrightnessSpinnerValueListener flashOneBrighnessListener = new BrightnessSpinnerValueListener(brightnessSpinner, commands.getSetBrightnessFlashOne());
			
			
			flashOne = new Flash( flashOneBrighnessListener,
				brightnessFlashOneModel, 
				commands.getSetBrightnessFlashOne(), 
				setBrightnessEnabledSupportedController,
				feedback.getBrightnessFlashOneListenable());
			
			BrightnessRange brightnessRangeFlashTwo = commands.getSetBrightnessFlashTwo().getBrightnessRange();
			int brightnessFlashTwo = readBrightnessValue(feedback.getBrightnessFlashTwoListenable());
			SpinnerNumberModel brightnessFlashTwoModel = new SpinnerNumberModel(brightnessFlashTwo, 
					brightnessRangeFlashTwo.getLowerValue(), 
					brightnessRangeFlashTwo.getUpperValue(),
					brightnessRangeFlashTwo.getStepsize());
			
			
			BrightnessSpinnerValueListener flashTwoBrighnessListener = new BrightnessSpinnerValueListener(brightnessSpinner, commands.getSetBrightnessFlashTwo());
			
			flashTwo = new Flash( flashTwoBrighnessListener,
				brightnessFlashTwoModel, 
				commands.getSetBrightnessFlashTwo(), 
				setBrightnessEnabledSupportedController,
				feedback.getBrightnessFlashTwoListenable());
			
			
			SetFlash setFlash = commands.getSetFlash();
			// The combobox is emptied first so repeated binds do not pile up entries. The command
			// controller is attached only after the list is filled, so filling does not reach it.
			setFlashCombobox.removeAllItems();
			for (Integer flashNumber : setFlash.getFlashList()) {
				setFlashCombobox.addItem(flashNumber);
			}
			
			// The selector switches the one spinner between the two flashes, using the
			// automatic-brightness state. It is disposed when unbinding.
			flashSelector = new FlashSelector( 	brightnessSpinner, 
												espinnerByBrightnessController, 
												feedback.getBrightnessAutomaticStateListenable(),
												flashOne,
												flashTwo);
			
			flashSelectorByFlashController = new FlashSelectorByFlashController(flashSelector);
			
			// Flash selection feedback drives both the selector and the combobox's selected item.
			feedback.getFlashSelectionListenable().addListener(flashSelectorByFlashController);
	        feedback.getFlashSelectionListenable().addListener(selectedFlashListener);
	        
	        // The controller gets the flash list before it starts listening for enabled/supported
	        // changes.
	        setFlashEnabledSupportedController.setFlashes(setFlash.getFlashList());
	        setFlash.getEnabledSupportedListenable().addListener(setFlashEnabledSupportedController);
	        
	        setFlashCommandController = new SetFlashCommandController(setFlash);
	        setFlashCombobox.addItemListener(setFlashCommandController);
	        
			// Enabling the automatic button depends on the start command. The button's action
			// listener is given both the start and the stop command, and it reads the current
			// automatic state.
			brightnessAutomaticEnabledSupportedController.setCommand(commands.getBrightnessAutomaticStart());
	        
			brightnessAutomaticCommandController = new BrightnessAutomaticCommandController(
						feedback.getBrightnessAutomaticStateListenable(),
						commands.getBrightnessAutomaticStart(),
						commands.getBrightnessAutomaticStop());
	        brightnessAutomaticButton.addActionListener(brightnessAutomaticCommandController);
	        
	        feedback.getBrightnessAutomaticStateListenable().addListener(buttonByBrightnessAutomaticStateController);
	        
	        
	        // The unit is added to the live image loop before the painter subscribes to the live
	        // image feed.
	        liveImageLoop.addPrintUnit(currentPrintUnitFacade);
	        measurement.getFeedback().getLiveImageListenable().addListener(bmpImagePainter, false);
			
		}
		
	}
	
	/**
	 * Mirrors the flash number from feedback into the combobox selection.
	 */
	private Listenable.Listener<Integer> selectedFlashListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer flashNumber) {
			setFlashCombobox.setSelectedItem(flashNumber);
		}
	};
	
	/**
	 * Undoes registerModelListeners for the measurement that the given state has for the current
	 * unit, with the same guards. A mismatch with the remembered object is logged, but listeners
	 * are still removed from the measurement found now.
	 */
	private void unregisterModelListeners(MachineState machineState) {
		
		logger.info("unregisterModelListeners");
		
		if(!connected.get()) {
			return;
		}
		
		if (currentPrintUnitFacade == null) {
			return;
		}
		
		if (!(machineState instanceof Measurable)) {
			return;
		}
		
		Measurable measurable = (Measurable) machineState;
		
		Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
		if (measurement != null) {
		
			if (this.registeredMesurementObject != measurement) {
				logger.error("Unequal measurements  registeredMesurementObject: " + this.registeredMesurementObject + " mesurement to unregister: " + measurement	 + ".");
			}
		
			logger.info("unregistering measurement " + measurement.getIndex());
		
			MeasurementCommands commands = measurement.getCommands();

			MeasurementFeedback feedback = measurement.getFeedback();
			
			// The image strategy and the painter are disconnected first. Then the painter is
			// detached from the feed, the unit is removed from the loop, and the painter is handed
			// a null image.
			camImageTypeStrategie.disconnect();
			camImageTypeStrategie.setRequestImageTypeListenable(null);
			
			bmpImagePainter.disconnect();
			
			measurement.getFeedback().getLiveImageListenable().removeListener(bmpImagePainter);
			liveImageLoop.removePrintUnit(currentPrintUnitFacade);
			bmpImagePainter.changed(null);
			
			feedback.getFlashSelectionListenable().removeListener(flashSelectorByFlashController);
			feedback.getFlashSelectionListenable().removeListener(selectedFlashListener);
			
			brightnessAutomaticEnabledSupportedController.unsetCommand();
			brightnessAutomaticButton.removeActionListener(brightnessAutomaticCommandController);
			
			feedback.getBrightnessAutomaticStateListenable().removeListener(buttonByBrightnessAutomaticStateController);
			
			commands.getSetFlash().getEnabledSupportedListenable().removeListener(setFlashEnabledSupportedController);
			// The item listener is removed before the items are cleared, so clearing the combobox
			// does not send a flash command.
			setFlashCombobox.removeItemListener(setFlashCommandController);
			
			setFlashCombobox.removeAllItems();
			if (flashSelector != null) {
				flashSelector.dispose();
				flashSelector = null;
			}
	        // The index is reset only when a measurement was found. If the lookup gives null, the
	        // index keeps its old value, and the next bind logs it.
	        registeredMeasurement.set(UNREGISTERD_INDEX);
		
		}
	        

	}
	
	@Override
	public Listenable<Boolean> getMarkMovementActiveListenable() {
		return markMovementActiveManager.getListenable();
	}


	@Override
	public Listenable<Boolean> getGateMovementActiveListenable() {
		return gateMovementActiveManager.getListenable();
	}

	/**
	 * Hides the top display button panel and adds all state and unit-selection listeners. It then
	 * sets connected and binds under the lock, so a listener callback cannot interleave with the
	 * first bind.
	 */
	@Override
	public void reconnect() {
		topDisplayButtonPanel.setVisible(false);
		
		machineStateProcessor.addListener(machineStateListener);
		machineStateProcessor.addListener(setBrightnessEnabledSupportedController.getMachineStateListener());
		machineStateProcessor.addListener(setFlashEnabledSupportedController.getMachineStateListener());
		
		brightnessAutomaticEnabledSupportedController.connect();
		
		machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
		machineUnitSelectionListenable.getListenable().addListener(setBrightnessEnabledSupportedController.getMachineUnitSelectionListener());
		machineUnitSelectionListenable.getListenable().addListener(setFlashEnabledSupportedController.getMachineUnitSelectionListener());
		
		lock.lock();
		try {
			connected.set(true);
			registerModelListeners();
		} finally {
			lock.unlock();
		}
	}


	/**
	 * Does nothing unless connected. It unbinds and clears connected under the lock, then removes
	 * the listeners in the reverse order of reconnect.
	 */
	@Override
	public void disconnect() {
		if(!connected.get()) {
			return;
		}
		
		
		
		lock.lock();
		try {
			unregisterModelListeners(currentMachineState);
			connected.set(false);
		} finally {
			lock.unlock();
		}

		
		
		
		machineUnitSelectionListenable.getListenable().removeListener(setFlashEnabledSupportedController.getMachineUnitSelectionListener());
		machineUnitSelectionListenable.getListenable().removeListener(setBrightnessEnabledSupportedController.getMachineUnitSelectionListener());
		machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
		
		
		brightnessAutomaticEnabledSupportedController.disconnect();
		
		machineStateProcessor.removeListener(setFlashEnabledSupportedController.getMachineStateListener());
		machineStateProcessor.removeListener(setBrightnessEnabledSupportedController.getMachineStateListener());
		machineStateProcessor.removeListener(machineStateListener);
		
		// With the state cleared, the next reconnect binds nothing until a state change sets a
		// Measurable state. The selected unit is kept.
		this.currentMachineState = null;
		
	}


	@Override
	public void updateButtonPanel() {
		
	}


	/**
	 * Clears only the panel reference, so getPanel returns null afterwards. Listeners stay
	 * registered unless disconnect was called.
	 */
	@Override
	public synchronized void dispose() {
		logger.debug("dispose");
		
		bmpViewPanel = null;
		
	}



}
