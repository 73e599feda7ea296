/*
 * Builds a touch screen for runtime controller setup and keeps it in step with machine state
 * changes. The screen holds four algorithm-specific parameter panels and a control area with a
 * cross keyboard and a sensor control view. The constructor lays out every component once.
 * reconnect then initialises and shows only the panel for the current algorithm type, registers
 * three listeners on the machine state processor, and points the cross keyboard manager and sensor
 * view at the print unit. Each state change toggles the header components of all four panels and,
 * the first time it suits, hooks the cross keyboard to that print unit's register control.
 * disconnect removes the listeners and detaches those hooks.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.runtimeconfig;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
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

	private EPanel runtimePanel;

	/**
	 * Keys into the layout database; each one resolves to a FormLayout for a sub-panel and the
	 * cell constraints that place it in the main layout.
	 */
	private final String RUNTIMESETUP_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel";
	private final String RUNTIMESETUP_GRAVURE_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.GravurePanel";
	private final String RUNTIMESETUP_INSETTER_STANDARD_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.InsetterStandardPanel";
	private final String RUNTIMESETUP_INSETTER_SPECIAL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.InsetterSpecialPanel";
	private final String RUNTIMESETUP_PARAMETER_HEADER_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.ParameterHeaderPanel";
	private final String RUNTIMESETUP_CONTROL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel.ControlPanel";
	
	private static final Logger log = Logger.getLogger(RuntimeSetupPanel.class);

	private CrossKeyboardPanel crossKeyboard;
	private CrossKeyboardManager crossKeyboardMgr;

	/**
	 * True while the cross keyboard's listeners are attached to registerControl. It stops repeated
	 * state changes from attaching them twice and tells removeListener whether there is anything
	 * to detach.
	 */
	private boolean isCrosskeyboarsListener = false;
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
	 * Register control of the current print unit, reassigned by the state listener on every
	 * register-controllable state; removeListener detaches from whatever instance it holds at that
	 * moment.
	 */
	private RegisterControl registerControl;
	/**
	 * Chooses which parameter panel reconnect shows and disconnect tears down; null skips both
	 * switches.
	 */
	private Algorithm.AlgorithmType algorithmType;
	/**
	 * Last state passed to the state listener, null until the first change; handed to the sensor
	 * view on reconnect and disconnect.
	 */
	private MachineState actualMachineState;

	/**
	 * Called by the machine state processor once reconnect has registered it, so printUnitFacade
	 * is already set when it runs.
	 */
	private MachineStateListener machineStateListener = new MachineStateListener() {

		@Override
		public void changeMachineState(MachineState aOldMachineState, MachineState newMachineState) {
			actualMachineState = newMachineState;
			// Header components are enabled only when the print unit is active and controlled and
			// the new state exposes register control; any other state disables them on all four
			// panels, including hidden ones.
			if (printUnitFacade.isActiveAndControlled() && newMachineState instanceof RegisterControllable) {
				gravurePanel.setEnableToHeaderPanelComponents(true);
				gravurePIVPanel.setEnableToHeaderPanelComponents(true);
				insetterStandardPanel.setEnableToHeaderPanelComponents(true);
				insetterSpecialPanel.setEnableToHeaderPanelComponents(true);
				
				// Looks up the register control by the print unit's index, so a different print
				// unit after reconnect yields a different control.
				registerControl = ((RegisterControllable) newMachineState).getRegisterControl(printUnitFacade
						.getIndex());

				// Attaches the keyboard model, both channel state listeners and the arrow-mode
				// listener only once per connection; the flag is cleared again in removeListener.
				if (!isCrosskeyboarsListener) {
					crossKeyboard.connectModelListeners(registerControl);
					registerControl.getControlChannelLength().getControllerStateListenable()
							.addListener(crossKeyboard.getControllerStateListenerLengthChannel());
					registerControl.getControlChannelSide().getControllerStateListenable()
							.addListener(crossKeyboard.getControllerStateListenerSideChannel());
					registerControl.getArrowKeysModeListenable().addListener(crossKeyboard.getArrowModeKeyListener());
					isCrosskeyboarsListener = true;
				}

			} else {
				// Disables all four panels so parameters cannot be edited while the unit is not
				// under register control.
				gravurePanel.setEnableToHeaderPanelComponents(false);
				gravurePIVPanel.setEnableToHeaderPanelComponents(false);
				insetterStandardPanel.setEnableToHeaderPanelComponents(false);
				insetterSpecialPanel.setEnableToHeaderPanelComponents(false);
			}

		}
	};

	/**
	 * Stores the collaborators and builds the full component tree at once, so getPanel returns a
	 * usable panel before reconnect is called.
	 */
	public RuntimeSetupPanel(ILayoutDatabase layoutDatabase, IProductionJobContext aProdructionJobContext,
			MachineStateProcessor aMachineStateProcessor, Algorithm.AlgorithmType newAlgorithmType,
			MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper) {

		productionJobContext = aProdructionJobContext;
		machineStateProcessor = aMachineStateProcessor;
		algorithmType = newAlgorithmType;

		createPanel(layoutDatabase, machineUnitToPrintUnitMapper);
	}

	/**
	 * Root panel holding the parameter panels and the control area; the same instance is returned
	 * for the object's whole life.
	 */
	public EPanel getPanel() {
		return runtimePanel;
	}

	private void createPanel(ILayoutDatabase layoutDatabase, MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper) {

		// main panel
		runtimePanel = new EPanel();

		// Main layout for the root panel; the sub-panels below are placed into its cells using
		// constraints from their own layout entries.
		ILayout iLayout = layoutDatabase.getLayout(RUNTIMESETUP_LAYOUT);
		FormLayout mainLayout = iLayout.getFormLayout();
		runtimePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 0, 0));
		runtimePanel.setLayout(mainLayout);

		// Gravure
		ILayout gravureLayout = layoutDatabase.getLayout(RUNTIMESETUP_GRAVURE_LAYOUT);
		FormLayout gravureFormLayout = gravureLayout.getFormLayout();

		gravurePanel = new RuntimeSetupGravurePanel(gravureFormLayout);
		// Added at the cell given by the gravure layout entry; reconnect decides whether it is
		// visible.
		runtimePanel.add(gravurePanel.getPanel(), gravureLayout.getCellConstraints());

		// Gravure PIV
		ILayout gravurePIVLayout = layoutDatabase.getLayout(RUNTIMESETUP_GRAVURE_LAYOUT);
		FormLayout gravurePIVFormLayout = gravurePIVLayout.getFormLayout();

		gravurePIVPanel = new RuntimeSetupGravurePIVPanel(gravurePIVFormLayout);
		runtimePanel.add(gravurePIVPanel.getPanel(), gravurePIVLayout.getCellConstraints());

		// Insetter Standard
		ILayout insetterStandardLayout = layoutDatabase.getLayout(RUNTIMESETUP_INSETTER_STANDARD_LAYOUT);
		FormLayout insetterStandardFormLayout = insetterStandardLayout.getFormLayout();
		// One header layout is passed to both insetter panels.
		ILayout headerLayout = layoutDatabase.getLayout(RUNTIMESETUP_PARAMETER_HEADER_LAYOUT);
		FormLayout headerFormLayout = headerLayout.getFormLayout();

		insetterStandardPanel = new RuntimeSetupInsetterStandardPanel(insetterStandardFormLayout, headerFormLayout);
		runtimePanel.add(insetterStandardPanel.getPanel(), insetterStandardLayout.getCellConstraints());

		// Inseter Special
		ILayout insetterSpecialLayout = layoutDatabase.getLayout(RUNTIMESETUP_INSETTER_SPECIAL_LAYOUT);
		FormLayout insetterSpecialFormLayout = insetterSpecialLayout.getFormLayout();

		insetterSpecialPanel = new RuntimeSetupInsetterSpecialPanel(insetterSpecialFormLayout, headerFormLayout);
		runtimePanel.add(insetterSpecialPanel.getPanel(), insetterSpecialLayout.getCellConstraints());

		// controlPanel
		controlPanel = new EPanel();
		// Control area with a one-unit border, unlike the root panel's zero border.
		ILayout iControlLayout = layoutDatabase.getLayout(RUNTIMESETUP_CONTROL_LAYOUT);
		FormLayout controlInputLayout = iControlLayout.getFormLayout();
		controlPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		controlPanel.setLayout(controlInputLayout);

		// crossKeyboard

		crossKeyboard = new CrossKeyboardPanel();

		// The manager gets the unit mapper here and its buttons are set up before any print unit
		// is known; reconnect repeats initButtons once a print unit is set.
		crossKeyboardMgr = new CrossKeyboardManager(crossKeyboard, machineUnitToPrintUnitMapper);
		crossKeyboardMgr.initButtons();
		// The manager receives the keyboard's key events.
		crossKeyboard.addCrossKeyboardListener(crossKeyboardMgr);

		// Cross keyboard sits in column 4, row 2 of the control layout; the sensor view goes in
		// column 2 of the same row.
		controlPanel.add(crossKeyboard, new CellConstraints(4, 2));

		// SensorControlView

		sensorControlView = SensorControlFactory.createSensorControl(0, productionJobContext, Mode.PRODUCTION,
				VisualizerSize.LARGE, null, null, null);

		// The view is created with print unit index 0; reconnect replaces the index with the real
		// print unit's.
		controlPanel.add(sensorControlView.getPanel(), new CellConstraints(2, 2));

		runtimePanel.add(controlPanel, iControlLayout.getCellConstraints());
	}

	/**
	 * Switches the screen to a new print unit and algorithm. An algorithm type outside the four
	 * cases throws before any listener is added, so the screen stays unconnected; a null type
	 * skips panel setup but still connects listeners and the sensor view.
	 */
	public void reconnect(GravureControllerParameterModel paramGravureModel,
			GravurePIVControllerParameterModel paramGravurePIVModel,
			InsetterStandardControllerParameterModel paramInsetterStandardParameterModel,
			InsetterSpecialControllerParameterModel paramInsetterSpecialParameterModel,
			RuntimeModel runtimeModel, Algorithm.AlgorithmType newAlgorithmType) {
		algorithmType = newAlgorithmType;
		// runtimeModel must be non-null and supply a print unit, since its index is read further
		// down.
		printUnitFacade = runtimeModel.getPrintUnitFacade();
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
				log.error("Value " + algorithmType + " not allowed for RuntimeSetup or Algorithm type");
				// Logs first, then throws, so the rejected value is recorded even if the caller
				// swallows the exception.
				throw new IllegalArgumentException("Value " + algorithmType
						+ " not allowed for RuntimeSetup or Algorithm type");
			}

		}
		// Listeners are added only after the right panel is initialised, so the first state change
		// already finds its models in place.
		addListener();

		// Points the manager at the new print unit and rebuilds its buttons for it.
		crossKeyboardMgr.setPrintUnit(printUnitFacade);
		crossKeyboardMgr.initButtons();

		// Re-enables the view, clears values left from the previous unit, then selects this unit's
		// index before reconnecting.
		sensorControlView.setEnabled(true);
		sensorControlView.resetDynamicProperties();
		sensorControlView.setPrintUnitIndex(printUnitFacade.getIndex());
		// actualMachineState is null if no state change has been seen yet.
		sensorControlView.reconnect(actualMachineState);
	}

	/**
	 * Undoes reconnect. Listeners go first so no state change re-enables headers or re-attaches
	 * the keyboard while panels are being torn down.
	 */
	public void disconnect() {

		removeListener();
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
			// Unknown types throw only after the listeners were already removed.
			default:
				log.error("Value " + algorithmType + " not allowed for RuntimeSetup or Algorithm type");
				throw new IllegalArgumentException("Value " + algorithmType
						+ " not allowed for RuntimeSetup or Algorithm type");
			}

		}

		// Passes the last seen state, which may be null.
		sensorControlView.disconnect(actualMachineState);

	}

	/**
	 * Registers the manager, the keyboard and this panel's state listener, in that order.
	 */
	private void addListener() {
		machineStateProcessor.addListener(crossKeyboardMgr);
		machineStateProcessor.addListener(crossKeyboard);
		machineStateProcessor.addListener(machineStateListener);
	}

	/**
	 * Removes the same three listeners. The keyboard hooks are detached only if they were
	 * attached; this needs registerControl to be non-null whenever the flag is true.
	 */
	private void removeListener() {
		machineStateProcessor.removeListener(crossKeyboard);
		machineStateProcessor.removeListener(crossKeyboardMgr);
		machineStateProcessor.removeListener(machineStateListener);
		if (isCrosskeyboarsListener) {
			// Disconnects using the control-unit commands of the register control, while
			// connecting passed the register control itself.
			crossKeyboard.disconnectModelListeners(registerControl.getControlUnitCommands());
			registerControl.getControlChannelLength().getControllerStateListenable()
					.removeListener(crossKeyboard.getControllerStateListenerLengthChannel());
			registerControl.getControlChannelSide().getControllerStateListenable()
					.removeListener(crossKeyboard.getControllerStateListenerSideChannel());
			registerControl.getArrowKeysModeListenable().removeListener(crossKeyboard.getArrowModeKeyListener());
			// Cleared so the next register-controllable state after a later reconnect attaches
			// again.
			isCrosskeyboarsListener = false;
		}
	}

	/**
	 * Forwards the language change to all four panels, visible or not, so a panel shown later
	 * already has current texts.
	 */
	public void updateI18NResources(II18N i18n) {
		gravurePanel.updateI18NResources(i18n);
		gravurePIVPanel.updateI18NResources(i18n);
		insetterStandardPanel.updateI18NResources(i18n);
		insetterSpecialPanel.updateI18NResources(i18n);
	}

}
