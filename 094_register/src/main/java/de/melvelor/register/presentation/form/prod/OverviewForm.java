/*
 * Builds the production overview screen: a row of plant-wide command buttons above a grid of
 * per-print-unit sensor switch panels. getFacadeObjects fetches the services and convenience
 * commands, and init then lays out the buttons and creates one SensorSwitch per installed unit.
 * reconnect registers machineStateListener, and each reported machine state change runs
 * performDisconnect with the old state and performReconnect with the new one. Both run under a
 * shared lock. performReconnect rebuilds the measurement network, refreshes the live-image
 * variants and rewires the operating type listeners. disconnect and dispose undo these
 * registrations, and currentMachineState, currentOperatingType, measurementNetwork and
 * printUnitContainerFacade carry state between these paths.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.utils.GUIUtils;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machinestate.convenience.impl.MultipleAbortCommand;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.common.component.JComponentByEnabledSupportedController;
import de.melvelor.register.presentation.form.prod.switcher.JComponentByCameraInJobController;
import de.melvelor.register.presentation.form.prod.switcher.JComponentByOperatingTypeController;
import de.melvelor.register.presentation.form.prod.switcher.SensorSwitch;
import de.melvelor.register.presentation.form.prod.switcher.SensorSwitchController;
import de.melvelor.register.presentation.form.prod.switcher.SensorSwitchManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class OverviewForm extends AbstractJobProductionForm {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger
			.getLogger(OverviewForm.class);
	/**
	 * Looked up in getFacadeObjects and used by buildMeasurementNetwork to derive the network from
	 * the current production job context.
	 */
	private MeasurementNetworkBuilder measurementNetworkBuilder;
	/**
	 * Rebuilt at init and on every reconnect, and read by updateRegisterControls and the visible
	 * controllers, so it always reflects the job context of the last rebuild.
	 */
	private CompleteMeasurementNetwork measurementNetwork;
	private MachineStateProcessor machineStateProcessor;
	private MachineUnitRepository machineUnitRepository;
	/**
	 * Holds the SensorSwitch for each print unit by index; shared with both sensor switch
	 * controllers, which forward operating type selections to it.
	 */
	protected final SensorSwitchManager sensorSwitchManager = new SensorSwitchManager();
	private IPrintUnitContainerFacade printUnitContainerFacade;
	private EButton msmFixButton;
	/**
	 * The command fields are filled by getFacadeObjects; createButtons dereferences each of them,
	 * so it fails with a NullPointerException if they are still null.
	 */
	private NoParameterCommand multipleMSMFix = null;
	private NoParameterCommandController multipleMSMFixController = null;
	private JComponentByEnabledSupportedController msmFixEnabledSupportedController;
	private EButton msmSequentialButton;
	private NoParameterCommand multipleMSMSequential = null;
	private NoParameterCommandController multipleMSMSequentialController = null;
	private JComponentByEnabledSupportedController msmSequentialEnabledSupportedController;
	private EButton msmAutoButton;
	private NoParameterCommand multipleMSMAuto = null;
	private NoParameterCommandController multipleMSMAutoController = null;
	private JComponentByEnabledSupportedController msmAutoEnabledSupportedController;
	private NoParameterCommand multipleAmrStart = null;
	private EButton multipleAmrStartButton;
	private MultipleAmeCommandController multipleAmrStartController = null;
	private JComponentByEnabledSupportedController multipleAmrStartEnabledSupportedListener;
	/**
	 * Single worker thread handed to the AME controller, created in createButtons and shut down in
	 * dispose.
	 */
	private ExecutorService multipleAmeCommandExecutor;
	
	private MultipleAbortCommand multipleAmrStartWebsynchron = null;
	private EButton multipleAmrStartButtonWebsynchron;
	private NoParameterCommandWebsynchronController multipleAmrStartWebsynchronController = null;
	private JComponentByEnabledSupportedController multipleAmrStartWebsynchronEnabledSupportedListener;
	private EButtonByMACStatusController multipleAmrStartWebsynchronStatusListener;
	
	private EButton multipleSetValueToDistanceButton;
	private NoParameterCommand multipleSetValueToDistance = null;
	private NoParameterCommandController multipleSetValueToDistanceController = null;
	private JComponentByEnabledSupportedController multipleSetValueToDistanceEnabledSupportedListener;
	private EButton multipleSetValueResetButton;
	private NoParameterCommand multipleSetValueReset = null;
	private NoParameterCommandController multipleSetValueResetController = null;
	private JComponentByEnabledSupportedController multipleSetValueResetEnabledSupportedListener;
	private EButton multipleAutoControlModeButton;
	private NoParameterCommand multipleAutoControlMode = null;
	private NoParameterCommandController multipleAutoControlModeController = null;
	private JComponentByEnabledSupportedController multipleAutoControlModeEnabledSupportedListener;
	private EButton multipleAutoControlModeWebsynchronButton;
	private MultipleAbortCommand multipleAutoControlModeWebsynchron = null;
	private NoParameterCommandWebsynchronController multipleAutoControlModeWebsynchronController = null;
	private JComponentByEnabledSupportedController multipleAutoControlModeWebsynchronEnabledSupportedListener;
	private EButtonByMACStatusController multipleAutoControlModeWebsynchronStatusListener;
	private EButton multipleManualControlModeButton;
	private NoParameterCommand multipleManualControlMode = null;
	private NoParameterCommandController multipleManualControlModeController = null;
	private JComponentByEnabledSupportedController multipleManualControlModeEnabledSupportedListener;
	private EButton standardSensorControlButton;
	private SensorSwitchController standardSensorSwitchController;
	private JComponentByCameraInJobController standardSensorSwitchVisibleController;
	private JComponentByOperatingTypeController standardSensorSwitchEnabledController;
	private EButton bmpSensorControlButton;
	private SensorSwitchController bmpSensorSwitchController;
	private JComponentByCameraInJobController bmpSensorSwitchVisibleController;
	private JComponentByOperatingTypeController bmpSensorSwitchEnabledController;
	/**
	 * Units shown per row of borderPanels; init lowers it from 5 to 3 or 4 depending on unit count
	 * and frame width.
	 */
	private int columnCount = 5;
	/**
	 * Five rows, so only up to five times columnCount units have a row to go into.
	 */
	private EPanel[] borderPanels = new EPanel[5];
	/**
	 * Keys into layoutDatabase for the form's own layout and for the button panel layout.
	 */
	private final String MAIN_LAYOUT = "presentation.form.prod.OverviewForm";
	private final String BUTTON_PANEL = "presentation.form.prod.OverviewForm.ButtonPanel";
	/**
	 * Fair lock shared by performDisconnect and performReconnect so the two sequences never
	 * interleave when the state listener and disconnect run on different threads; waiting threads
	 * get it in request order.
	 */
	private final Lock lock;
	/**
	 * Volatile because it is written by the machine state listener and read by disconnect and
	 * dispose, possibly on other threads.
	 */
	private volatile MachineState currentMachineState;
	/**
	 * Each state change first disconnects with the old state, then stores the new state and
	 * refetches the print unit container from the job context before reconnecting, so
	 * performReconnect sees the container for the new state.
	 */
	private final MachineStateListener machineStateListener = new MachineStateListener() {			
		public void changeMachineState(final MachineState oldMachineState, final MachineState newState) {
			performDisconnect(oldMachineState);
			currentMachineState = newState;
			printUnitContainerFacade = getProductionJobContext().getPrintUnitContainerFacade();			
			performReconnect();
		}
	};
	private String currentOperatingType;
	/**
	 * Only records the latest operating type; performReconnect replays it with
	 * sensorSwitchManager.change so the switches come back in the type chosen before a disconnect.
	 */
	private final Listenable.Listener<String> operatingTypeListener = new Listenable.Listener<String>() {
		@Override
		public void changed(final String operatingType) {
			currentOperatingType = operatingType;			
		}
	};
		
	
	public OverviewForm() {
		super();
		
		lock = new ReentrantLock(true);
	}

	/**
	 * The cast fails with a ClassCastException if the builder returns any other network type.
	 */
	private void buildMeasurementNetwork() {
		measurementNetwork = (CompleteMeasurementNetwork)measurementNetworkBuilder.buildMeasurementNetwork(this.getProductionJobContext());
	}
	
	@Override
	public void init() {
		super.init();
		
		if (super.isInitialized()) {
			// Column count derivation: fewer than 10 units gives 3, and a frame narrower than 1280
			// then overrides to 4. For example, 8 units at width 1024 give 3, then 4, and 12 units
			// at width 1400 keep 5.
			if (((Integer)machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue()).intValue() < 10) {
				columnCount = 3;
			}
			
			if ((GUIUtils.getApplicationFrameWidth() < 1280))
				columnCount = 4;
			// Starting operating type, replayed by the first performReconnect until
			// operatingTypeListener reports another.
			currentOperatingType = "STANDARD";
			
			// Steps depend on each other: the layout must be set before anything is added,
			// createButtons must fill the button fields before placeButtons adds them, and
			// initBorderPanels must fill the array before initRegisterControls indexes it.
			buildMeasurementNetwork();
			final ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			final FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);
			
			createButtons();
			placeButtons();
			initBorderPanels();
			initRegisterControls();
			updateI18NResources(I18N.getInstance());
		}
	}

	/**
	 * Creates the five row panels at column 2, rows 1, 3, 5, 7 and 9 of the main layout, all
	 * hidden until initRegisterControls adds a unit to one. Flow alignment follows the text
	 * direction so the units hug the reading start.
	 */
	private void initBorderPanels() {
		for (int i = 0; i < borderPanels.length; i++) {
			borderPanels[i] = new EPanel();
			
			int alignment = (isAlignedRightToLeft() ? FlowLayout.RIGHT : FlowLayout.LEFT);
			borderPanels[i].setLayout(new FlowLayout(alignment, 0, 0));
			borderPanels[i].setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
			
			add(borderPanels[i], new CellConstraints(2, i * 2 + 1));			
			borderPanels[i].setVisible(false);
		}
	}
	
	/**
	 * Each block wires one button the same way: a controller wrapping the command becomes the
	 * button's action listener, and a JComponentByEnabledSupportedController registered on the
	 * command's enabled-supported listenable keeps the button in step with it. dispose removes
	 * these registrations again.
	 */
	private void createButtons() {
		// ********************
		// Anlagenweites Fix
		// ********************
		msmFixButton = new EButton("skeyButIcon_LevelControl", "skeyButShape");
		multipleMSMFixController = new NoParameterCommandController(multipleMSMFix);
		msmFixEnabledSupportedController = new JComponentByEnabledSupportedController(msmFixButton);
		
		msmFixButton.addActionListener(multipleMSMFixController);
		multipleMSMFix.getEnabledSupportedListenable().addListener(msmFixEnabledSupportedController);
		
		// *************************************************************************
		// Anlagenweites Seqentiell MSM
		// *************************************************************************
				
		msmSequentialButton = new EButton("skeyButIcon_SequenceControl", "skeyButShape");
		multipleMSMSequentialController = new NoParameterCommandController(multipleMSMSequential);
	    msmSequentialEnabledSupportedController = new JComponentByEnabledSupportedController(msmSequentialButton);	
		
		msmSequentialButton.addActionListener(multipleMSMSequentialController);
		multipleMSMSequential.getEnabledSupportedListenable().addListener(msmSequentialEnabledSupportedController);

		// *************************************************************************
		// Anlagenweites MSM Auto
		// *************************************************************************
				
		msmAutoButton = new EButton("skeyButIcon_AutoLevelSeq", "skeyButShape");
		multipleMSMAutoController = new NoParameterCommandController(multipleMSMAuto);
	    msmAutoEnabledSupportedController = new JComponentByEnabledSupportedController(msmAutoButton);
		
		msmAutoButton.addActionListener(multipleMSMAutoController);
		multipleMSMAuto.getEnabledSupportedListenable().addListener(msmAutoEnabledSupportedController);

		// ********************************************************************
		// Anlagenweites AME
		// ********************************************************************
		
		multipleAmeCommandExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "ameCommandExecutorService");
			}
		});
		// Created without an icon key; updateI18NResources gives this button a text instead.
		multipleAmrStartButton = new EButton(null, "skeyButShape");
		multipleAmrStartController = new MultipleAmeCommandController(multipleAmrStart, multipleAmeCommandExecutor);
		multipleAmrStartEnabledSupportedListener = new JComponentByEnabledSupportedController(multipleAmrStartButton);
		
		multipleAmrStart.getEnabledSupportedListenable().addListener(multipleAmrStartEnabledSupportedListener);
		multipleAmrStartButton.addActionListener(multipleAmrStartController);		
		
		// ********************************************************************
		// Anlagenweites Register Synchronisation AMEWS
		// ********************************************************************
		
		multipleAmrStartButtonWebsynchron = new EButton("skeyButIcon_AMRWS", "skeyButShape");
		multipleAmrStartWebsynchronController = new NoParameterCommandWebsynchronController(multipleAmrStartWebsynchron);
		multipleAmrStartWebsynchronEnabledSupportedListener = new JComponentByEnabledSupportedController(multipleAmrStartButtonWebsynchron);
		// The websynchron buttons also get a status controller on the command's own listenable,
		// besides the enabled-supported one.
		multipleAmrStartWebsynchronStatusListener = new EButtonByMACStatusController(multipleAmrStartButtonWebsynchron);
		
		multipleAmrStartWebsynchron.getEnabledSupportedListenable().addListener(multipleAmrStartWebsynchronEnabledSupportedListener);
		multipleAmrStartButtonWebsynchron.addActionListener(multipleAmrStartWebsynchronController);		
		multipleAmrStartWebsynchron.getListenable().addListener(multipleAmrStartWebsynchronStatusListener);
		
		// ********************************************************************
		// Anlagenweiter Sollwert in Überdeckung Button
		// ********************************************************************
						
		multipleSetValueToDistanceButton = new EButton("keyButIcon_Setpoint", "skeyButShape");
		multipleSetValueToDistanceController = new NoParameterCommandController(multipleSetValueToDistance);
		multipleSetValueToDistanceEnabledSupportedListener = new JComponentByEnabledSupportedController(multipleSetValueToDistanceButton);
		
		multipleSetValueToDistanceButton.addActionListener(multipleSetValueToDistanceController);
		multipleSetValueToDistance.getEnabledSupportedListenable().addListener(multipleSetValueToDistanceEnabledSupportedListener);
		
		// ********************************************************************
		// Anlagenweiter Sollwert auf Null Button
		// ********************************************************************
				
		multipleSetValueResetButton = new EButton("keyButIcon_SetpointReset", "skeyButShape");
		multipleSetValueResetController = new NoParameterCommandController(multipleSetValueReset);
		multipleSetValueResetEnabledSupportedListener = new JComponentByEnabledSupportedController(multipleSetValueResetButton);
		
		multipleSetValueResetButton.addActionListener(multipleSetValueResetController);
		multipleSetValueReset.getEnabledSupportedListenable().addListener(multipleSetValueResetEnabledSupportedListener);			

		// ********************************************************************
		// Anlagenweiter Automodus Button
		// ********************************************************************
		
		multipleAutoControlModeButton = new EButton("skeyButIcon_RegisterAuto", "skeyButShape");
		multipleAutoControlModeController = new NoParameterCommandController(multipleAutoControlMode);
		multipleAutoControlModeEnabledSupportedListener = new JComponentByEnabledSupportedController(multipleAutoControlModeButton);
		
		multipleAutoControlMode.getEnabledSupportedListenable().addListener(multipleAutoControlModeEnabledSupportedListener);
		multipleAutoControlModeButton.addActionListener(multipleAutoControlModeController);

		// ********************************************************************
		// Anlagenweiter Automodus mit Websynchron Button
		// ********************************************************************
				
		multipleAutoControlModeWebsynchronButton = new EButton("skeyButIcon_RegisterAutoWS", "skeyButShape");
		multipleAutoControlModeWebsynchronController = new NoParameterCommandWebsynchronController(multipleAutoControlModeWebsynchron);
		multipleAutoControlModeWebsynchronEnabledSupportedListener = new JComponentByEnabledSupportedController(multipleAutoControlModeWebsynchronButton);
		multipleAutoControlModeWebsynchronStatusListener = new EButtonByMACStatusController(multipleAutoControlModeWebsynchronButton);
		
		multipleAutoControlModeWebsynchron.getEnabledSupportedListenable().addListener(multipleAutoControlModeWebsynchronEnabledSupportedListener);
		multipleAutoControlModeWebsynchron.getListenable().addListener(multipleAutoControlModeWebsynchronStatusListener);
		multipleAutoControlModeWebsynchronButton.addActionListener(multipleAutoControlModeWebsynchronController);

		// ********************************************************************
		// Anlagenweiter Manuell Button
		// ********************************************************************
						
		multipleManualControlModeButton = new EButton("skeyButIcon_RegisterMan", "skeyButShape");
		multipleManualControlModeController = new NoParameterCommandController(multipleManualControlMode);
		multipleManualControlModeEnabledSupportedListener = new JComponentByEnabledSupportedController(multipleManualControlModeButton);
		
		multipleManualControlModeButton.addActionListener(multipleManualControlModeController);
		multipleManualControlMode.getEnabledSupportedListenable().addListener(multipleManualControlModeEnabledSupportedListener);
		
		// ********************************************************************
		// Standard Kamera
		// ********************************************************************

		standardSensorControlButton = new EButton("skeyButIcon_StandardSight", "skeyButShape");
		
		// Each sensor button selects its operating type on the shared manager. The enabled
		// controller is not registered here but in initRegisterControls and performReconnect, and
		// the visible controller is fed the measurement network in performReconnect.
		standardSensorSwitchController = new SensorSwitchController(sensorSwitchManager, "STANDARD");
		standardSensorControlButton.addActionListener(standardSensorSwitchController);
		// Note the crossed arguments: the standard button's controller is built with "BMP" and the
		// BMP button's with "STANDARD".
		standardSensorSwitchEnabledController = new JComponentByOperatingTypeController(standardSensorControlButton, "BMP");
		standardSensorSwitchVisibleController = new JComponentByCameraInJobController(standardSensorControlButton);
		
		// ********************************************************************
		// BMP Kamera
		// ********************************************************************
		
		bmpSensorControlButton = new EButton("skeyButIcon_BmpSight", "skeyButShape");
		
		bmpSensorSwitchController = new SensorSwitchController(sensorSwitchManager, "BMP");
		bmpSensorControlButton.addActionListener(bmpSensorSwitchController);
		bmpSensorSwitchEnabledController = new JComponentByOperatingTypeController(bmpSensorControlButton, "STANDARD");
		bmpSensorSwitchVisibleController = new JComponentByCameraInJobController(bmpSensorControlButton);
	}
	
	/**
	 * For each installed unit index that has both a print unit facade and a sensor switch, looks
	 * up that unit's sensor supply in measurementNetwork and passes the master sensor's live-image
	 * variant to the switch, or null when there is no master sensor. Requires measurementNetwork
	 * to be rebuilt first, which performReconnect does.
	 */
	private void updateRegisterControls() {
		for(int i = 0; i <((Integer)machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue()).intValue(); i++) {
			final IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(i);
			
			if(printUnitFacade != null) {
				SensorSwitch sensorSwitch = sensorSwitchManager.getSensorSwitch(i);
				if (sensorSwitch != null) {
					SupplyBySensorsPerMachineComponent supplyBySensors = measurementNetwork.getSupplyBySensorsPerMachineComponent(printUnitFacade);
					SensorDelegate masterSensor = supplyBySensors.getMasterSensor();
					SensorLiveImageVariant liveImageVariant = (masterSensor == null ? null : masterSensor.getVariant().getLiveImageVariant());
					sensorSwitch.updateLiveImageVariant(liveImageVariant);
				}
			}
		}
	}
	
	/**
	 * Creates one SensorSwitch per installed unit, registers it with the manager under the unit
	 * index, and puts its panel into the row chosen by index / columnCount, making that row
	 * visible. Any failure is logged and ends the loop, leaving the remaining units out and the
	 * two machine state listeners below unregistered.
	 */
	private void initRegisterControls() {
		try {
			EPanel borderPanel;
			int installedPrintUnits = ((Integer)machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue()).intValue();
			VisualizerSize visualizerSize;
			
			// Middle-size visualizers only for at most 9 units on a frame at least 1280 wide; for
			// example 9 units at 1280 give MIDDLE, while 10 units or width 1024 give SMALL.
			if (installedPrintUnits <= 9 && GUIUtils.getApplicationFrameWidth() >= 1280) {
				visualizerSize = VisualizerSize.MIDDLE;
			} else {
				visualizerSize = VisualizerSize.SMALL;
			}
			
			for(int i = 0; i < installedPrintUnits; i++) {
				int beanIndex;
				int borderPanelIndex;
				
				// Bei RTL muss die Abfolge anders sein und ähnlich wie in LTR dargestellt werden
				if (isAlignedRightToLeft()) {
					beanIndex = installedPrintUnits - i - 1;
					borderPanelIndex = (installedPrintUnits - i - 1) / columnCount;
				} else {
					beanIndex = i;
					borderPanelIndex = i / columnCount;
				}
				
				SensorSwitch sensorSwitch = null;
				sensorSwitch = new SensorSwitch(beanIndex, beanIndex, this.getProductionJobContext(), visualizerSize, "selectedPrintUnitId");
				sensorSwitchManager.set(beanIndex, sensorSwitch);
				borderPanels[borderPanelIndex].setVisible(true);
				borderPanel = new EPanel();
				
				if (sensorSwitch != null) {
					borderPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
					sensorSwitch.setPanel(borderPanel);
				} else {
					int width, height;
					
					// Placeholder size depends on the column count: 203 x 163 for five columns,
					// otherwise 343 x 232.
					if (columnCount == 5) {
						width = 203;
						height = 163;
					} else {
						width = 343;
						height = 232;
					}
					
					borderPanel.setPreferredSize(new Dimension(width, height));
					borderPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
				}
				
				borderPanels[borderPanelIndex].add(borderPanel);				
			}

			// The operating-type enabled controllers also listen to the form's state processor, in
			// addition to the operating type listenable wired in performReconnect.
			super.abstractMachineStateProcessor.addListener(standardSensorSwitchEnabledController);
			super.abstractMachineStateProcessor.addListener(bmpSensorSwitchEnabledController);
			sensorSwitchManager.updateI18N(I18N.getInstance());
		} catch (final Throwable t) {
			OverviewForm.log.error("initRegisterControls(): ", t);
		}
	}
	
	/**
	 * Adds the button panel at the cell given by the BUTTON_PANEL layout entry, then places the
	 * buttons in row 1 of that panel. Columns 4, 7, 10, 12 and 16 are left empty, which splits the
	 * buttons into groups.
	 */
	private void placeButtons() {
		final CellConstraints cons = new CellConstraints();
		EPanel buttonPanel = new EPanel();
		buttonPanel.setOpaque(false);
		
		final ILayout iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
		final FormLayout mainLayout = iLayout.getFormLayout();
		buttonPanel.setLayout(mainLayout);	
		
		final CellConstraints constraints = iLayout.getCellConstraints();
		add(buttonPanel, constraints);	
		
		buttonPanel.add(multipleAmrStartButton, cons.xy(2, 1));
		buttonPanel.add(multipleAmrStartButtonWebsynchron, cons.xy(3, 1));
		buttonPanel.add(multipleSetValueToDistanceButton, cons.xy(5, 1));
		buttonPanel.add(multipleSetValueResetButton, cons.xy(6, 1));
		buttonPanel.add(multipleAutoControlModeButton, cons.xy(8, 1));
		buttonPanel.add(multipleManualControlModeButton, cons.xy(9, 1));
		buttonPanel.add(multipleAutoControlModeWebsynchronButton, cons.xy(11, 1));
		buttonPanel.add(msmSequentialButton, cons.xy(13, 1));
		buttonPanel.add(msmFixButton, cons.xy(14, 1));
		buttonPanel.add(msmAutoButton, cons.xy(15, 1));
		buttonPanel.add(standardSensorControlButton, cons.xy(17, 1));
		buttonPanel.add(bmpSensorControlButton, cons.xy(18, 1));
	}
	
	/**
	 * Sets the tooltips for all buttons from the given resources. The sensor switches take their
	 * texts from the global I18N instance, not from the argument.
	 */
	public void updateI18NResources(II18N i18n) {
		multipleAutoControlModeButton.setToolTipText(i18n.getString("melvelor.register.production.overview.auto.tooltip"));
		multipleAutoControlModeWebsynchronButton.setToolTipText(i18n.getString("melvelor.register.production.overview.autowebsynchron.tooltip"));
		multipleManualControlModeButton.setToolTipText(i18n.getString("melvelor.register.production.overview.manu.tooltip"));
		msmAutoButton.setToolTipText(i18n.getString("melvelor.register.production.overview.sfauto.tooltip"));
		msmSequentialButton.setToolTipText(i18n.getString("melvelor.register.production.overview.folge.tooltip"));
		msmFixButton.setToolTipText(i18n.getString("melvelor.register.production.overview.stand.tooltip"));
		multipleSetValueToDistanceButton.setToolTipText(i18n.getString("melvelor.register.production.overview.cross.tooltip"));
		multipleSetValueResetButton.setToolTipText(i18n.getString("melvelor.register.production.overview.setpointtozero.tooltip"));
		standardSensorControlButton.setToolTipText(i18n.getString("melvelor.register.production.overview.standardsensorcontrol.tooltip"));
		bmpSensorControlButton.setToolTipText(i18n.getString("melvelor.register.production.overview.bmpsensorcontrol.tooltip"));
		multipleAmrStartButton.setText(i18n.getString("melvelor.register.production.overview.ame"));
		multipleAmrStartButton.setToolTipText(i18n.getString("melvelor.register.production.overview.ame.tooltip"));
		multipleAmrStartButtonWebsynchron.setToolTipText(i18n.getString("melvelor.register.production.overview.amewebsynchron.tooltip"));
		
		sensorSwitchManager.updateI18N(I18N.getInstance());
	}
	
	/**
	 * Looks up the machine, network builder, state processor and convenience commands by interface
	 * class name and stores them for init and the connect cycle. The result is only the
	 * superclass's validity; these lookups do not change it.
	 */
	@Override
	protected boolean getFacadeObjects() {
		boolean isValid = super.getFacadeObjects();
				
		Machine machine = (Machine)getInterfaceManager().queryInterface(Machine.class.getName());
		machineUnitRepository = machine.getMachineUnitRepository();
		
		measurementNetworkBuilder = (MeasurementNetworkBuilder)getInterfaceManager().queryInterface(MeasurementNetworkBuilder.class.getName());
		machineStateProcessor = (MachineStateProcessor)getInterfaceManager().queryInterface(MachineStateProcessor.class.getName());
		
		final MachineConvenienceCommands commands = (MachineConvenienceCommands)getInterfaceManager().queryInterface(MachineConvenienceCommands.class.getName());
		multipleAmrStart = commands.getMultipleExecuteAmr();
		multipleAmrStartWebsynchron = commands.getMultipleAmrStartWebsynchron();
		multipleSetValueToDistance = commands.getMultipleSetValueToDistance();
		multipleSetValueReset = commands.getMultipleSetValueReset();
		multipleAutoControlMode = commands.getMultipleAutoControlMode();
		multipleAutoControlModeWebsynchron = commands.getMultipleAutoControlModeWebsynchron();
		multipleManualControlMode = commands.getMultipleManualControlMode();
		// The three MSM commands come from a nested convenience facade rather than directly from
		// commands.
		multipleMSMFix = commands.getMSMConvenienceCommands().getMultipleMSMFix();
		multipleMSMSequential = commands.getMSMConvenienceCommands().getMultipleMSMSequential();
		multipleMSMAuto = commands.getMSMConvenienceCommands().getMultipleMSMAuto();
		
		// Initial container; machineStateListener replaces it on every state change.
		printUnitContainerFacade = getProductionJobContext().getPrintUnitContainerFacade();
				
		return isValid;
	}
	
	@Override
	protected void updateValues() {
	}
	
	/**
	 * Runs only if init completed, because every field it touches was set there. It undoes the
	 * action listener and enabled-supported registrations made in createButtons and the state
	 * processor registrations from initRegisterControls, then disposes the sensor switches with
	 * the last known machine state.
	 */
	public void dispose() {
		if (super.isInitialized()) {
			msmFixButton.removeActionListener(multipleMSMFixController);
			multipleMSMFix.getEnabledSupportedListenable().removeListener(msmFixEnabledSupportedController);
			
			msmSequentialButton.removeActionListener(multipleMSMSequentialController);
			multipleMSMSequential.getEnabledSupportedListenable().removeListener(msmSequentialEnabledSupportedController);
			
			msmAutoButton.removeActionListener(multipleMSMAutoController);
			multipleMSMAuto.getEnabledSupportedListenable().removeListener(msmAutoEnabledSupportedController);
			
			multipleSetValueToDistanceButton.removeActionListener(multipleSetValueToDistanceController);
			multipleSetValueToDistance.getEnabledSupportedListenable().removeListener(multipleSetValueToDistanceEnabledSupportedListener);
			
			multipleSetValueResetButton.removeActionListener(multipleSetValueResetController);
			
			multipleAutoControlMode.getEnabledSupportedListenable().removeListener(multipleAutoControlModeEnabledSupportedListener);
			multipleSetValueReset.getEnabledSupportedListenable().removeListener(multipleSetValueResetEnabledSupportedListener);
			
			multipleAutoControlMode.getEnabledSupportedListenable().removeListener(multipleAutoControlModeEnabledSupportedListener);
			multipleAutoControlModeButton.removeActionListener(multipleAutoControlModeController);
			
			multipleAutoControlModeWebsynchron.getEnabledSupportedListenable().removeListener(multipleAutoControlModeWebsynchronEnabledSupportedListener);
			multipleAutoControlModeWebsynchron.getListenable().removeListener(multipleAutoControlModeWebsynchronStatusListener);
			multipleAutoControlModeWebsynchronButton.removeActionListener(multipleAutoControlModeWebsynchronController);
			
			multipleManualControlModeButton.removeActionListener(multipleManualControlModeController);
			
			multipleManualControlMode.getEnabledSupportedListenable().removeListener(multipleManualControlModeEnabledSupportedListener);
			
			multipleAmrStart.getEnabledSupportedListenable().removeListener(multipleAmrStartEnabledSupportedListener);
			multipleAmrStartButton.removeActionListener(multipleAmrStartController);
			
			// shutdown lets tasks already queued finish but accepts no new ones; the field is then
			// cleared.
			multipleAmeCommandExecutor.shutdown();
			multipleAmeCommandExecutor = null;
			
			multipleAmrStartWebsynchron.getEnabledSupportedListenable().removeListener(multipleAmrStartWebsynchronEnabledSupportedListener);
			multipleAmrStartButtonWebsynchron.removeActionListener(multipleAmrStartWebsynchronController);
			multipleAmrStartWebsynchron.getListenable().removeListener(multipleAmrStartWebsynchronStatusListener);
			
			bmpSensorControlButton.removeActionListener(bmpSensorSwitchController);
			super.abstractMachineStateProcessor.removeListener(bmpSensorSwitchEnabledController);
			
			standardSensorControlButton.removeActionListener(standardSensorSwitchController);
			super.abstractMachineStateProcessor.removeListener(standardSensorSwitchEnabledController);
			
			sensorSwitchManager.dispose(currentMachineState);
		}
	}
	
	/**
	 * Removes the operating type listeners before disconnecting the switches, so type changes
	 * raised while disconnecting no longer reach the buttons or overwrite currentOperatingType.
	 * performReconnect adds the same three listeners back.
	 */
	private void performDisconnect(final MachineState machineState) {
		try {
			lock.lock();

			sensorSwitchManager.getOperatingTypeListenable().removeListener(standardSensorSwitchEnabledController);
			sensorSwitchManager.getOperatingTypeListenable().removeListener(bmpSensorSwitchEnabledController);
			sensorSwitchManager.getOperatingTypeListenable().removeListener(operatingTypeListener);
			sensorSwitchManager.disconnect(machineState);
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	public void disconnect() {
		super.disconnect();
		
		if (super.isInitialized()) {			
			machineStateProcessor.removeListener(machineStateListener);
			performDisconnect(currentMachineState);
		}
	}
	
	/**
	 * The order matters: the network is rebuilt before updateRegisterControls and the visible
	 * controllers read it, and the switches are reconnected and set to the remembered operating
	 * type before the three listeners are added, so each connect cycle registers each listener
	 * once, matching performDisconnect.
	 */
	private void performReconnect() {
		try {
			lock.lock();
			
			buildMeasurementNetwork();
			updateRegisterControls();
			standardSensorSwitchVisibleController.changed(measurementNetwork);
			bmpSensorSwitchVisibleController.changed(measurementNetwork);
			sensorSwitchManager.reconnect(currentMachineState);
			sensorSwitchManager.change(currentOperatingType);
			sensorSwitchManager.getOperatingTypeListenable().addListener(standardSensorSwitchEnabledController);
			sensorSwitchManager.getOperatingTypeListenable().addListener(bmpSensorSwitchEnabledController);
			sensorSwitchManager.getOperatingTypeListenable().addListener(operatingTypeListener);
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	public void reconnect() {
		super.reconnect();
		
		if (super.isInitialized()) {
			machineStateProcessor.addListener(machineStateListener);
		}
	}
}
