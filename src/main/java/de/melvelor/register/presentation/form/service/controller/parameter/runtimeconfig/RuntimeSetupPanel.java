/*
 * Builds a runtime controller setup screen with four algorithm-specific parameter panels and a
 * control area holding a cross keyboard and a sensor control view. The constructor builds every
 * component once. reconnect shows and initialises only the panel for the current algorithm type,
 * registers one machine state listener and reconnects the sensor view. Each state change toggles
 * the panels' header components. The first suitable state registers the cross keyboard's model
 * listeners against that state and remembers it, so disconnect can unregister from the very same
 * state object.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.runtimeconfig;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.bean.crosskeyboard.CrossKeyboardManager;
import de.melvelor.register.presentation.bean.crosskeyboard.CrossKeyboardPanel;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.register.presentation.form.prod.ProductionSensorControlTooltipBuilder;
import de.melvelor.register.presenter.controller.parameter.GravureControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.GravurePIVControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.InsetterSpecialControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.InsetterStandardControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.runtime.RuntimeModel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import org.apache.log4j.Logger;

public class RuntimeSetupPanel {

	/** Layouts */
	private final String RUNTIMESETUP_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel";
	/**
	 * Layout keys; each resolves to a FormLayout for a sub-panel and the cell constraints that
	 * place it in the main layout.
	 */
	private final String RUNTIMESETUP_GRAVURE_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.GravurePanel";
	private final String RUNTIMESETUP_INSETTER_STANDARD_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.InsetterStandardPanel";
	private final String RUNTIMESETUP_INSETTER_SPECIAL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.InsetterSpecialPanel";
	private final String RUNTIMESETUP_PARAMETER_HEADER_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.ParameterHeaderPanel";
	private final String RUNTIMESETUP_CONTROL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.ControlPanel";

	private static final Logger log = Logger.getLogger(RuntimeSetupPanel.class);

	/** Attributes */
	private EPanel runtimePanel;
	private CrossKeyboardPanel crossKeyboard;
	private CrossKeyboardManager crossKeyboardMgr;
	/**
	 * True while the cross keyboard's model listeners are registered; guards against registering
	 * twice and tells disconnect whether to unregister.
	 */
	private boolean isCrosskeyboarsListener = false;
	/** Machine state the cross keyboard model listeners are registered on. */
	private MachineState crossKeyboardMachineState;
	private RuntimeSetupGravurePanel gravurePanel;
	private RuntimeSetupGravurePIVPanel gravurePIVPanel;
	private RuntimeSetupInsetterStandardPanel insetterStandardPanel;
	private RuntimeSetupInsetterSpecialPanel insetterSpecialPanel;
	private EPanel controlPanel;
	protected SensorControlView sensorControlView;
	private IProductionJobContext productionJobContext;
	private IPrintUnitFacade printUnitFacade;
	private MachineStateProcessor machineStateProcessor;
	/**
	 * Selects the panel reconnect shows and disconnect tears down; null skips both switches.
	 */
	private Algorithm.AlgorithmType algorithmType;
	/**
	 * Used when the cross keyboard registers, to find the machine unit belonging to the print
	 * unit.
	 */
	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
	/**
	 * Last state passed to the state listener, null until the first change; handed to the sensor
	 * view.
	 */
	private MachineState actualMachineState;
	/**
	 * Both managers are set to false in the constructor and never changed in this class; only
	 * their listenables are handed to the cross keyboard.
	 */
	private final DefaultPropertyManager<Boolean> markMovementactiveManager;
	private final DefaultPropertyManager<Boolean> gateMovementactiveManager;

	/**
	 * The control config is used only to build the cross keyboard. Everything is built here, so
	 * getPanel is usable before reconnect.
	 */
	public RuntimeSetupPanel(ILayoutDatabase layoutDatabase, ControlConfig machineControlConfig, IProductionJobContext aProdructionJobContext, MachineStateProcessor aMachineStateProcessor, Algorithm.AlgorithmType newAlgorithmType, MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper) {
		super();

		productionJobContext = aProdructionJobContext;
		machineStateProcessor = aMachineStateProcessor;
		algorithmType = newAlgorithmType;
		this.machineUnitToPrintUnitMapper = machineUnitToPrintUnitMapper;

		// Property names are this class's simple name plus a suffix, which keeps the two managers
		// apart.
		markMovementactiveManager = new DefaultPropertyManager<Boolean>(
				RuntimeSetupPanel.class.getSimpleName() + "-markMovementActiveFake");
		// Gives the property a definite value before any listener subscribes.
		markMovementactiveManager.getChangeable().change(false);
		gateMovementactiveManager = new DefaultPropertyManager<Boolean>(
				RuntimeSetupPanel.class.getSimpleName() + "-gateMovementActiveFake");
		gateMovementactiveManager.getChangeable().change(false);

		createPanel(layoutDatabase, machineControlConfig);
	}

	public EPanel getPanel() {
		return runtimePanel;
	}

	/**
	 * 
	 * @param layoutDatabase
	 * @param machineControlConfig
	 */
	private void createPanel(ILayoutDatabase layoutDatabase, ControlConfig machineControlConfig) {
		// create panel and set layout
		runtimePanel = new EPanel();
		// Root panel layout with a zero border; sub-panels are placed using the cell constraints
		// from their own layout entries.
		ILayout iLayout = layoutDatabase.getLayout(RUNTIMESETUP_LAYOUT);
		FormLayout mainLayout = iLayout.getFormLayout();
		runtimePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 0, 0));
		runtimePanel.setLayout(mainLayout);

		// create panels
		ILayout gravureLayout = layoutDatabase.getLayout(RUNTIMESETUP_GRAVURE_LAYOUT);
		FormLayout gravureFormLayout = gravureLayout.getFormLayout();
		gravurePanel = new RuntimeSetupGravurePanel(gravureFormLayout);
		runtimePanel.add(gravurePanel.getPanel(), gravureLayout.getCellConstraints());

		// Reuses the gravure key, so the PIV panel gets the same layout entry and cell; reconnect
		// makes at most one of the two visible.
		ILayout gravurePIVLayout = layoutDatabase.getLayout(RUNTIMESETUP_GRAVURE_LAYOUT);
		FormLayout gravurePIVFormLayout = gravurePIVLayout.getFormLayout();
		gravurePIVPanel = new RuntimeSetupGravurePIVPanel(gravurePIVFormLayout);
		runtimePanel.add(gravurePIVPanel.getPanel(), gravurePIVLayout.getCellConstraints());

		ILayout insetterStandardLayout = layoutDatabase.getLayout(RUNTIMESETUP_INSETTER_STANDARD_LAYOUT);
		FormLayout insetterStandardFormLayout = insetterStandardLayout.getFormLayout();
		// One header layout is shared by both insetter panels.
		ILayout headerLayout = layoutDatabase.getLayout(RUNTIMESETUP_PARAMETER_HEADER_LAYOUT);
		FormLayout headerFormLayout = headerLayout.getFormLayout();
		insetterStandardPanel = new RuntimeSetupInsetterStandardPanel(insetterStandardFormLayout, headerFormLayout);
		runtimePanel.add(insetterStandardPanel.getPanel(), insetterStandardLayout.getCellConstraints());

		ILayout insetterSpecialLayout = layoutDatabase.getLayout(RUNTIMESETUP_INSETTER_SPECIAL_LAYOUT);
		FormLayout insetterSpecialFormLayout = insetterSpecialLayout.getFormLayout();
		insetterSpecialPanel = new RuntimeSetupInsetterSpecialPanel(insetterSpecialFormLayout, headerFormLayout);
		runtimePanel.add(insetterSpecialPanel.getPanel(), insetterSpecialLayout.getCellConstraints());

		// control Panel
		controlPanel = new EPanel();
		// Control area with a one-unit border around the keyboard and sensor view.
		ILayout iControlLayout = layoutDatabase.getLayout(RUNTIMESETUP_CONTROL_LAYOUT);
		FormLayout controlInputLayout = iControlLayout.getFormLayout();
		controlPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		controlPanel.setLayout(controlInputLayout);

		// crosskeyboard
		crossKeyboard = new CrossKeyboardPanel(machineControlConfig);
		// The manager is driven only by keyboard events here and gets no unit mapper or print
		// unit.
		crossKeyboardMgr = new CrossKeyboardManager(crossKeyboard);
		crossKeyboard.addCrossKeyboardListener(crossKeyboardMgr);
		controlPanel.add(crossKeyboard, new CellConstraints(4, 2));

		// The view starts with print unit index 0; reconnect sets the real index.
		sensorControlView = SensorControlFactory.createSensorControl(0,
				productionJobContext, // model
				Mode.PRODUCTION, // practical mode
				VisualizerSize.LARGE, // size
				new ProductionSensorControlTooltipBuilder(), // toolTipBuilder
				null,
				null,
				null);

		// Sensor view in column 2, keyboard in column 4, both in row 2 of the control layout.
		controlPanel.add(sensorControlView.getPanel(), new CellConstraints(2, 2));

		runtimePanel.add(controlPanel, iControlLayout.getCellConstraints());
	}

	/**
	 * Switches the screen to a new print unit and algorithm. Types outside the four cases throw
	 * before the listener is added; a null type skips panel setup but still connects.
	 */
	public void reconnect(GravureControllerParameterModel paramGravureModel,
			GravurePIVControllerParameterModel paramGravurePIVModel,
			InsetterStandardControllerParameterModel paramInsetterStandardParameterModel,
			InsetterSpecialControllerParameterModel paramInsetterSpecialParameterModel, RuntimeModel runtimeModel,
			Algorithm.AlgorithmType newAlgorithmType) {

		algorithmType = newAlgorithmType;
		// runtimeModel must supply a print unit; its index is read below and the state listener
		// uses it.
		printUnitFacade = runtimeModel.getPrintUnitFacade();

		// Init and show only the parameter panel of the used algorithm type
		if (algorithmType != null) {
			switch (algorithmType) {
			case GRAVURE:
				gravurePanel.init(paramGravureModel);
				gravurePanel.getPanel().setVisible(true);
				gravurePIVPanel.getPanel().setVisible(false);
				insetterStandardPanel.getPanel().setVisible(false);
				insetterSpecialPanel.getPanel().setVisible(false);
				break;
			case GRAVURE_PIV:
				gravurePIVPanel.init(paramGravurePIVModel);
				gravurePanel.getPanel().setVisible(false);
				gravurePIVPanel.getPanel().setVisible(true);
				insetterStandardPanel.getPanel().setVisible(false);
				insetterSpecialPanel.getPanel().setVisible(false);
				break;
			case INSETTER_STANDARD:
				insetterStandardPanel.init(paramInsetterStandardParameterModel, runtimeModel);
				gravurePanel.getPanel().setVisible(false);
				gravurePIVPanel.getPanel().setVisible(false);
				insetterStandardPanel.getPanel().setVisible(true);
				insetterSpecialPanel.getPanel().setVisible(false);
				break;
			case INSETTER_SPECIAL:
				insetterSpecialPanel.init(paramInsetterSpecialParameterModel, runtimeModel);
				gravurePanel.getPanel().setVisible(false);
				gravurePIVPanel.getPanel().setVisible(false);
				insetterStandardPanel.getPanel().setVisible(false);
				insetterSpecialPanel.getPanel().setVisible(true);
				break;
			default:
				// Logs before throwing so the rejected value is recorded even if the caller
				// swallows the exception.
				log.error("Value " + algorithmType + " not allowed for RuntimeSetup or Algorithm type");
				throw new IllegalArgumentException(
						"Value " + algorithmType + " not allowed for RuntimeSetup or Algorithm type");
			}
		}

		// Only the state listener is added; the cross keyboard is hooked up inside that listener
		// when a suitable state arrives.
		machineStateProcessor.addListener(machineStateListener);

		// Re-enables the view and clears old values, then sets this unit's index before
		// reconnecting, so the reconnect works on the new unit.
		sensorControlView.setEnabled(true);
		sensorControlView.resetDynamicProperties();
		sensorControlView.setPrintUnitIndex(printUnitFacade.getIndex());
		// actualMachineState is null if no state change has been seen yet.
		sensorControlView.reconnect(actualMachineState);
	}

	/**
	 * Undoes reconnect. The listener is removed first, so a late state change cannot register the
	 * keyboard again during teardown.
	 */
	public void disconnect() {

		machineStateProcessor.removeListener(machineStateListener);

		if (isCrosskeyboarsListener) {
			// Unregisters from the state stored at registration rather than actualMachineState,
			// which may have moved on since.
			crossKeyboard.unregisterModelListeners(crossKeyboardMachineState);
			// Both cleared so the next connection registers afresh.
			crossKeyboardMachineState = null;
			isCrosskeyboarsListener = false;
		}

		if (algorithmType != null) {
			switch (algorithmType) {
			case GRAVURE:
				gravurePanel.disconnect();
				break;
			case GRAVURE_PIV:
				gravurePIVPanel.disconnect();
				break;
			case INSETTER_STANDARD:
				insetterStandardPanel.disconnect();
				break;
			case INSETTER_SPECIAL:
				insetterSpecialPanel.disconnect();
				break;
			// Unknown types throw only after the listener and keyboard hooks are already gone.
			default:
				log.error("Value " + algorithmType + " not allowed for RuntimeSetup or Algorithm type");
				throw new IllegalArgumentException(
						"Value " + algorithmType + " not allowed for RuntimeSetup or Algorithm type");
			}
		}
		// Passes the last seen state, which may be null.
		sensorControlView.disconnect(actualMachineState);
	}

	/**
	 * Updates texts on all four panels, visible or not, so a panel shown later already has the
	 * current language.
	 */
	public void updateI18NResources(II18N i18n) {
		gravurePanel.updateI18NResources(i18n);
		gravurePIVPanel.updateI18NResources(i18n);
		insetterStandardPanel.updateI18NResources(i18n);
		insetterSpecialPanel.updateI18NResources(i18n);
	}

	/*
	 * MachineStateListener
	 */
	private MachineStateListener machineStateListener = new MachineStateListener() {
		// Although declared last, this field is initialised before the constructor body runs, as
		// all instance initialisers are.
		@Override
		public void changeMachineState(MachineState aOldMachineState, MachineState newMachineState) {
			// Stored first so reconnect and disconnect hand the newest state to the sensor view.
			actualMachineState = newMachineState;

			// Headers are enabled only when the print unit is active and controlled and the state
			// offers register control; otherwise all four panels are disabled.
			if (printUnitFacade.isActiveAndControlled() && newMachineState instanceof RegisterControllable) {
				gravurePanel.setEnableToHeaderPanelComponents(true);
				gravurePIVPanel.setEnableToHeaderPanelComponents(true);
				insetterStandardPanel.setEnableToHeaderPanelComponents(true);
				insetterSpecialPanel.setEnableToHeaderPanelComponents(true);
				// Registers only once per connection; later suitable states leave the existing
				// registration alone.
				if (!isCrosskeyboarsListener) {
					// Passes the state, the print unit, its machine unit from the mapper and the
					// two constant-false listenables.
					crossKeyboard.registerModelListeners(newMachineState, printUnitFacade,
							machineUnitToPrintUnitMapper.getMachineUnit(printUnitFacade),
							markMovementactiveManager.getListenable(), gateMovementactiveManager.getListenable());
					// Remembered so disconnect unregisters from the same state object.
					crossKeyboardMachineState = newMachineState;
					isCrosskeyboarsListener = true;
				}
			} else {
				// Disables editing on every panel while the unit is not under register control.
				gravurePanel.setEnableToHeaderPanelComponents(false);
				gravurePIVPanel.setEnableToHeaderPanelComponents(false);
				insetterStandardPanel.setEnableToHeaderPanelComponents(false);
				insetterSpecialPanel.setEnableToHeaderPanelComponents(false);
			}

		}
	};

}
