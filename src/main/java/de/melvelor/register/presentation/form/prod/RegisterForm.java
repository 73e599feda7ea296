/*
 * Builds and runs a production screen for one selected print unit at a time: a scrolling row of
 * print-unit buttons, a top display panel, and a main view chosen by the master sensor's variant
 * that combines a live image, cross keyboard, traverse-bar panel, sensor control and one shared
 * set of buttons and spinners. Selecting a unit first detaches every controller and listener from
 * the old unit's measurement and register control, then finds the new master sensor, swaps in a
 * cached view for its variant and attaches the controllers to the new unit. Machine-state changes
 * rebuild the measurement network and drop the selection while the form is connected. The expected
 * order of calls is init once, then reconnect/disconnect pairs, then dispose.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.FormParameters;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.Variant;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.processor.api.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machine.processor.api.register.commands.ControlTuningFactorsModel;
import de.melvelor.register.machine.processor.api.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.presentation.bean.MachineUnitButtonController;
import de.melvelor.register.presentation.bean.MachineUnitsPanelConnector;
import de.melvelor.register.presentation.bean.crosskeyboard.CrossKeyboardManager;
import de.melvelor.register.presentation.bean.crosskeyboard.CrossKeyboardPanel;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.register.presentation.common.mvc.model.GateMovementActiveModelAdapter;
import de.melvelor.register.presentation.common.mvc.model.ImpressionRatioModelAdapter;
import de.melvelor.register.presentation.common.mvc.model.MachineSelectionModelAdapter;
import de.melvelor.register.presentation.common.mvc.model.MachineStateModelAdapter;
import de.melvelor.register.presentation.common.mvc.model.MarkMovementActiveModelAdapter;
import de.melvelor.register.presentation.common.mvc.model.chain.EnabledSupportedChainModel;
import de.melvelor.register.presentation.common.mvc.view.JComponentEnabledSupportedObserver;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.SensorMainView;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.SensorMainViewFactory;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanelsFactory;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.ESpinnerCycledNumberModel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.presentation.form.prod.controllers.NoParameterCommandController;
import de.melvelor.register.presentation.form.prod.register.AmeCommandController;
import de.melvelor.register.presentation.form.prod.register.ChangeScopeModeModel;
import de.melvelor.register.presentation.form.prod.register.ControlTuningFactorController;
import de.melvelor.register.presentation.form.prod.register.ControlTuningFactorValueController;
import de.melvelor.register.presentation.form.prod.register.LiveImageView;
import de.melvelor.register.presentation.form.prod.register.LiveImageViewFactory;
import de.melvelor.register.presentation.form.prod.register.MeasurandSelectionModeSelector;
import de.melvelor.register.presentation.form.prod.register.SensorMountedAtMachineComponent;
import de.melvelor.register.presentation.form.prod.register.SetDistanceZeroPositionToFirstMarkController;
import de.melvelor.register.presentation.form.prod.register.SetGateWidthController;
import de.melvelor.register.presentation.form.prod.register.SpinnerByDoubleRangeController;
import de.melvelor.register.presentation.form.prod.register.SpinnerByGatePositionController;
import de.melvelor.register.presentation.form.prod.register.TraversebarControlPanel;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

/**
 * Production form whose widgets are created once in init and reused by every SensorMainView; only
 * the listeners and command controllers behind them change as the print unit or machine state
 * changes.
 */
public class RegisterForm extends AbstractJobProductionForm {

    private static final long serialVersionUID = 9104456732130239637L;

    private static final Logger log = Logger.getLogger(RegisterForm.class);

    /**
     * I18N keys for the sensor-variant prefix of the "mounted at" label;
     * updateSensorMountedAtPrintUnitText picks one for an RSH or RSH_CAM master and uses an empty
     * prefix for any other variant.
     */
    private static final String RESOURCE_KEY_RSH = "melvelor.register.sensorvariant.rsh";
    private static final String RESOURCE_KEY_RSH_CAM = "melvelor.register.sensorvariant.rshcam";

    /**
     * Form parameter read in reconnect; its value must be an Integer and becomes the print unit
     * index preselected by the button panel, or -1 when the form has no parameters.
     */
    public static final String FORM_PARAM_PRINT_UNIT_ID = "selectedPrintUnitId";
    /**
     * Spinner step sizes, one per length unit; updateButtonPanel picks the pair matching the
     * current LengthUnitID, so a click moves the gate by 0.5 in millimetres or by 0.02 in inches.
     */
    private static final double GATE_WIDTH_STEPSIZE_MM = 0.5;
    private static final double GATE_WIDTH_STEPSIZE_INCH = 0.02;
    private static final double GATE_POSITION_STEPSIZE_MM = 0.5;
    private static final double GATE_POSITION_STEPSIZE_INCH = 0.02;

    /**
     * Keys into layoutDatabase; init resolves each to a form layout and the cell constraints where
     * the panel is placed.
     */
    private static final String REGISTER_FORM_LAYOUT = "presentation.form.prod.RegisterForm";
    private static final String PRINT_UNIT_SCROLL_PANEL = "presentation.form.prod.RegisterForm.PrintUnitButtonScrollPanel";
    private static final String MAIN_PANEL = "presentation.form.prod.RegisterForm.MainPanel";
    private static final String TOP_DISPLAY_PANEL = "presentation.form.prod.RegisterForm.TopDisplayPanel";
    private static final String SENSOR_MOUNTED_AT_PRINTUNIT_PANEL = "presentation.form.prod.RegisterForm.TopDisplayPanel.SensorMountedAtPrintUnitPanel";
    private static final String TOP_DISPLAY_BUTTON_PANEL = "presentation.form.prod.RegisterForm.TopDisplayPanel.ButtonPanel";


    private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
    private IPrintUnitContainerFacade printUnitContainerFacade;
    private ModelElementAccess modelElementAccess;
    private HmiExternalJobControl hmiExternalJobControl;
    /**
     * Master sensor variant of the print unit selected before the last switchMainView; compared
     * with masterVariant there to decide whether the panels must be rebuilt. Cleared in
     * performDisconnect, which forces the next switch to rebuild.
     */
    private volatile Variant oldMasterVariant;
    /**
     * Variant of the master sensor at the currently selected print unit, or null when the unit has
     * no master sensor or nothing is selected; written by the selection listener and read by
     * switchMainView and the label update.
     */
    private volatile Variant masterVariant;
    private ProductionManager productionManager;
    /**
     * Rebuilt from the production job context in getFacadeObjects and again on each machine-state
     * change while connected, so lookups of sensors and traverse bars always use the network of
     * the latest state.
     */
    private CompleteMeasurementNetwork measurementNetwork;
    private MeasurementNetworkBuilder networkBuilder;
    private EPanel printButtonPanel;
    private MachineUnitsPanelConnector machineUnitsPanelConnector;
    private Machine machine;
    /**
     * Cache of live image views keyed by live image variant; the key is null for a unit without a
     * master variant, which HashMap allows. Filled lazily by switchMainView and emptied in
     * dispose.
     */
    private Map<SensorLiveImageVariant, LiveImageView> liveImageViewMap = null;
    /**
     * The live image view currently shown. Its movement-active listenables feed the gate and mark
     * adapters, so it must be replaced before registerModelListeners runs for a new unit.
     */
    private LiveImageView liveImageView;
    private ChangeScopeModeModel changeScopeModeModel;
    /**
     * Cache of complete main views keyed by the master sensor's SensorVariant, again with null for
     * "no master"; built lazily in switchMainView and never removed.
     */
    private Map<SensorVariantRepository.SensorVariant, SensorMainView> sensorMainViewMap;

    /**
     * Background captured in init before any layout is set, and reused for the main panel and for
     * every main view created later.
     */
    private Color defaultBackgroundColor;
    private EPanel mainPanel;
    private EPanel topDisplayPanel;
    private ILayout topDisplayPanelLayout;
    /**
     * Localized middle part of the "mounted at" label, refreshed by updateI18NResources and joined
     * with the variant prefix and the display value in updateSensorMountedAtPrintUnitText.
     */
    private String sensorMountedAtMachineComponentText;
    private ELabel sensorMountedAtMachineComponentLabel;
    private SensorMountedAtMachineComponent sensorMountedAtMachineComponent;
    private EPanel topDisplayButtonPanel;

    /**
     * The cross keyboard is built once and shared by all main views; it registers and unregisters
     * its own model listeners in step with this form's selection changes.
     */
    private CrossKeyboardPanel crossKeyboard;
    private CrossKeyboardManager crossKeyboardMgr;
    private TraversebarControlPanel traversebarControlPanel;

    private MachineStateModelAdapter machineStateModelAdapter;
    private MachineSelectionModelAdapter machineSelectionModelAdapter;
    private GateMovementActiveModelAdapter gateMovementActiveModelAdapter;
    private MarkMovementActiveModelAdapter markMovementActiveModelAdapter;
    private ImpressionRatioModelAdapter impressionRatioModelAdapter;

    /**
     * Each measurand-mode button has the same set of parts: the chain combines enabled/supported
     * sources, the observer applies the chain's state to the button, the selector reflects the
     * current measurand mode on the button, and the controller sends the command on click. The
     * controller is created per registration and set to null on unregister.
     */
    private EButton msmSequentialButton;
    private JComponentEnabledSupportedObserver msmSequentialComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel msmSequentialEnabledSupportedChain;
    private MeasurandSelectionModeSelector msmSequentialSelector;
    private NoParameterCommandController msmSequentialController;

    private EButton msmFixButton;
    private JComponentEnabledSupportedObserver msmFixComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel msmFixEnabledSupportedChain;
    private MeasurandSelectionModeSelector msmFixSelector;
    private NoParameterCommandController msmFixController;

    private EButton msmAutomaticallyButton;
    private JComponentEnabledSupportedObserver msmAutomaticallyComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel msmAutomaticallyEnabledSupportedChain;
    private MeasurandSelectionModeSelector msmAutomaticallySelector;
    private NoParameterCommandController msmAutomaticallyController;

    /**
     * Same structure for the AME toggle, plus a selection controller driven by the AME state
     * feedback and a single-thread executor that exists only while a measurement is registered.
     */
    private EButton toggleAmeButton;
    private JComponentEnabledSupportedObserver toggleAmeComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel toggleAmeEnabledSupportedChain;
    private ButtonByAmeStateController toggleAmeButtonSelectionController;
    private AmeCommandController ameCommandController;
    private ExecutorService ameCommandExecutor;

    /**
     * Center-gate button; its selection follows the gate-tracking state feedback and its
     * controller sends the center-gate command of the registered measurement.
     */
    private EButton centerGateButton;
    private JComponentEnabledSupportedObserver centerGateComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel centerGateEnabledSupportedChain;
    private ButtonByGateTrackingStateController centerGateButtonSelectionController;
    private NoParameterCommandController centerGateCommandController;
    /**
     * Gate width spinner: the min/max controller follows the SetGateSizeY range, the value
     * controller follows gate info feedback, and the command controller sends SetGateSizeY; the
     * last two are also mouse listeners on the spinner's arrow buttons.
     */
    private ESpinner gateWidthSpinner;
    private JComponentEnabledSupportedObserver gateWidthComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel gateWidthEnabledSupportedChain;
    private SpinnerByDoubleRangeController gateWidthSpinnerMinMaxController;
    private SpinnerByGateWidthController gateWidthSpinnerValueController;
    private SetGateWidthController gateWidthSpinnerAssociatedCommandController;
    /**
     * Gate position spinner, wired like the width spinner but sending
     * SetDistanceZeroPositionToFirstMark; its command controller also listens to gate info
     * feedback.
     */
    private ESpinner gatePositionSpinner;
    private JComponentEnabledSupportedObserver gatePositionComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel gatePositionEnabledSupportedChain;
    private SpinnerByDoubleRangeController gatePositionSpinnerMinMaxController;
    private SpinnerByGatePositionController gatePositionSpinnerValueController;
    private SetDistanceZeroPositionToFirstMarkController gatePositionSpinnerCommandController;
    /**
     * Second position spinner on the same SetDistanceZeroPositionToFirstMark command; its chain
     * also depends on the impression ratio adapter, and its step size is derived from format size
     * and number of impressions in updateButtonPanel.
     */
    private ESpinner gatePositionPerImpressionSpinner;
    private JComponentEnabledSupportedObserver gatePositionPerImpressionComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel gatePositionPerImpressionEnabledSupportedChain;
    private SpinnerByDoubleRangeController gatePositionPerImpressionSpinnerMinMaxController;
    private SpinnerByGatePositionController gatePositionPerImpressionSpinnerValueController;
    private SetDistanceZeroPositionToFirstMarkController gatePositionPerImpressionSpinnerCommandController;

    /**
     * Tuning factor spinners for the length and side control channels; bounds and step come from
     * the channel's ControlTuningFactorsModel at registration, values from the channel's tuning
     * factor listenable.
     */
    private ESpinner tuningLengthSpinner;
    private JComponentEnabledSupportedObserver tuningLengthComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel tuningLengthEnabledSupportedChain;
    private ControlTuningFactorController tuningLengthController;
    private ControlTuningFactorValueController tuningLengthValueController;

    private ESpinner tuningSideSpinner;
    private JComponentEnabledSupportedObserver tuningSideComponentEnabledSupportedObserver;
    private EnabledSupportedChainModel tuningSideEnabledSupportedChain;
    private ControlTuningFactorController tuningSideController;
    private ControlTuningFactorValueController tuningSideValueController;

    /**
     * Shown inside every main view; switched to the selected print unit index on each selection
     * and connected to the machine state only when a register control exists for that unit.
     */
    protected SensorControlView sensorControlView;

    /**
     * Length unit for which formats and step sizes were last applied in updateButtonPanel; null at
     * first, so the first call always applies them.
     */
    private LengthUnitID currentLengthUnitId;
    /**
     * True between reconnect and disconnect; only then does a machine-state change tear down the
     * selection and rebuild the measurement network.
     */
    private volatile boolean connected;
    /**
     * Selected print unit; null means no listeners are registered for any unit. Set by the
     * selection listener and cleared in performDisconnect.
     */
    private volatile IPrintUnitFacade currentPrintUnitFacade;
    /**
     * Latest machine state; registration and unregistration use it to reach the measurement and
     * register control objects of that state.
     */
    private volatile MachineState currentMachineState;

    /**
     * Registered with the machine state processor at the end of init and removed in dispose.
     */
    private MachineStateListener machineStateListener = new MachineStateListener() {
        public void changeMachineState(MachineState oldMachineState,
                MachineState newMachineState) {
            updateMachineState(oldMachineState, newMachineState);
        }
    };

    private MachineUnitSelectionListenable machineUnitSelectionListenable;
    /**
     * Handles a print unit selection. Order matters: listeners are detached while
     * currentPrintUnitFacade still names the old unit, since unregisterModelListeners reads its
     * index; only then is the new unit stored, its master variant found and the view switched, so
     * the finally block registers against the new liveImageView's listenables.
     */
    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
        @Override
        public void changed(IPrintUnitFacade printUnitFacade) {

            log.debug("");
            log.debug("selected print unit " + printUnitFacade);

            try {
                // Detaches against the old unit and the current state; both calls return early
                // when nothing was selected before.
                unregisterModelListeners(currentMachineState);
                crossKeyboard.unregisterModelListeners(currentMachineState);

                log.debug("deselected " + currentPrintUnitFacade);
                currentPrintUnitFacade = printUnitFacade;
                // Asks the measurement network for the sensors supplying this print unit; a unit
                // without a master sensor leaves masterVariant null, which selects the null-keyed
                // views in switchMainView.
                final Sensor masterSensor = measurementNetwork
                        .getSupplyBySensorsPerMachineComponent(currentPrintUnitFacade)
                        .getMasterSensor();
                masterVariant = masterSensor == null ? null : masterSensor
                        .getVariant();
                switchMainView();
            } catch (Throwable t) {
                String message = "Unexpected error during print unit selection.";
                log.error(message, t);
                DialogFactory.showExceptionMessageDialog("Error", message, t);
                return;
            } finally {
                // Skipped when no unit is stored, so nothing is registered and the spinners keep
                // their previous formats.
                if (currentPrintUnitFacade != null) {
                    updateButtonPanel();
                    // Clears values left over from the previous unit before pointing the sensor
                    // control at the new unit's index.
                    sensorControlView.resetDynamicProperties();
                    sensorControlView.setPrintUnitIndex(currentPrintUnitFacade
                            .getIndex());
                    registerModelListeners(currentMachineState);
                    // The cross keyboard gets the same state and unit, the matching machine unit
                    // from the mapper, and the movement listenables of the view chosen by
                    // switchMainView.
                    crossKeyboard.registerModelListeners(
                            currentMachineState,
                            currentPrintUnitFacade,
                            machineUnitToPrintUnitMapper
                                    .getMachineUnit(currentPrintUnitFacade),
                            liveImageView.getMarkMovementActiveListenable(),
                            liveImageView.getGateMovementActiveListenable());
                    updateSensorMountedAtPrintUnitText();
                }
            }
        }
    };

    private static final int UNREGISTERD_INDEX = -1;

    /**
     * Builds the whole widget tree once: the print-unit button strip, the main and top display
     * panels, the shared cross keyboard, traverse-bar and sensor control, and every shared button
     * and spinner with its enabled chain and controllers. Models and listeners are not attached
     * here; that happens per selection in registerModelListeners. The maps, the placeholder live
     * image view and the model adapters are also created here, and the machine-state listener is
     * added last. Every later method returns early while isInitialized() is false, so a failed
     * super.init leaves the form inert.
     */
    @Override
    public void init() {
        super.init();

        if (!super.isInitialized()) {
            return;
        }

        // Read before the form layout is set, then reused for the main panel and passed to each
        // SensorMainView.
        defaultBackgroundColor = super.getBackground();

        ILayout layout = layoutDatabase.getLayout(REGISTER_FORM_LAYOUT);
        super.setLayout(layout.getFormLayout());

        // Inactive print units are hidden in the button panel; the connector is connected in
        // reconnect with the preselected index and disconnected in disconnect.
        machineUnitsPanelConnector = new MachineUnitsPanelConnector(MachineUnitButtonController.INACTIVE_PRINTUNITS_HIDE, machine,
                printUnitContainerFacade, productionManager);
        printButtonPanel = machineUnitsPanelConnector.init(64, 64, 0,
                isAlignedRightToLeft());
        EAnimationScrollPanel sp = new EAnimationScrollPanel(printButtonPanel,
                MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1),
                816);
        // In right-to-left layout the scroll panel starts at its end so the first button is
        // visible.
        sp.setDefaultScrolledPointToEnd(isAlignedRightToLeft());

        // Looked up through the interface manager; switchMainView passes its external-job-control
        // and traverse-bar support flags to the main view and the traverse-bar panel.
        hmiExternalJobControl = (HmiExternalJobControl) super
                .getInterfaceManager().queryInterface(
                        HmiExternalJobControl.class.getName());

        layout = layoutDatabase.getLayout(PRINT_UNIT_SCROLL_PANEL);
        CellConstraints constraints = layout.getCellConstraints();
        super.add(sp, constraints);

        /*
         * Erzeuge Hauptpanel.
         */
        ILayout mainLayout = layoutDatabase.getLayout(MAIN_PANEL);
        // The main panel's contents are replaced on each view switch; only the panel itself stays
        // in the form.
        mainPanel = new EPanel(mainLayout.getFormLayout());
        mainPanel.setBackground(defaultBackgroundColor);
        super.add(mainPanel, mainLayout.getCellConstraints());

        // Added to mainPanel by switchMainView, because each rebuild starts with
        // mainPanel.removeAll().
        topDisplayPanelLayout = layoutDatabase.getLayout(TOP_DISPLAY_PANEL);
        topDisplayPanel = new EPanel(topDisplayPanelLayout.getFormLayout());
        topDisplayPanel.setBackground(super.getBackground());

        ILayout sensorMountedAtMachineComponentLayout = layoutDatabase
                .getLayout(SENSOR_MOUNTED_AT_PRINTUNIT_PANEL);
        EPanel sensorMountedAtMachineComponentPanel = new EPanel(
                sensorMountedAtMachineComponentLayout.getFormLayout());
        sensorMountedAtMachineComponentPanel.setBackground(super
                .getBackground());
        sensorMountedAtMachineComponentLabel = new ELabel();
        sensorMountedAtMachineComponentPanel.add(
                sensorMountedAtMachineComponentLabel, new CellConstraints("1, 1"));
        // Decides whether the "mounted at" label is shown and supplies its display value;
        // updateMachineState refreshes its values after each network rebuild.
        sensorMountedAtMachineComponent = new SensorMountedAtMachineComponent(
                networkBuilder, getProductionJobContext());

        topDisplayPanel.add(sensorMountedAtMachineComponentPanel,
                sensorMountedAtMachineComponentLayout.getCellConstraints());

        ILayout topDisplayButtonPanelLayout = layoutDatabase
                .getLayout(TOP_DISPLAY_BUTTON_PANEL);
        // Handed to every LiveImageViewFactory.create call, so each live image view can place its
        // buttons into this shared panel.
        topDisplayButtonPanel = new EPanel(
                topDisplayButtonPanelLayout.getFormLayout());
        topDisplayButtonPanel.setBackground(MelvelorColor
                .getContentPanelBackgroundColor());
        topDisplayButtonPanel.setBorder(MelvelorBorderFactory
                .createContentPanelBorder(1, 1, 1, 1));

        topDisplayPanel.add(topDisplayButtonPanel,
                topDisplayButtonPanelLayout.getCellConstraints());


        // Created for print unit index 0; the selection listener switches it to the selected
        // unit's index.
        sensorControlView = SensorControlFactory.createSensorControl(0,
                getProductionJobContext(), Mode.PRODUCTION, VisualizerSize.SMALL,
                new ProductionSensorControlTooltipBuilder(), null, null, null);

        /*
         * Erzeuge Kreuztastatur-Panel.
         */
        crossKeyboard = new CrossKeyboardPanel(machine.getControlConfig());
        // The manager listens to cross-keyboard events until dispose removes it.
        crossKeyboardMgr = new CrossKeyboardManager(crossKeyboard);
        crossKeyboard.addCrossKeyboardListener(crossKeyboardMgr);
        traversebarControlPanel = new TraversebarControlPanel(layoutDatabase);

        /*
         * Erzeuge GUI-Komponenten, die von allen SensorMainViews gemeinsam
         * genutzt werden.
         */
        ButtonGroup bg = new ButtonGroup();

        // The three measurand-mode buttons are put into one ButtonGroup, so at most one of them is
        // selected at a time; each selector is bound to one MeasurandSelectionMode.
        msmSequentialButton = new EButton("skeyButIcon_SequenceControl",
                "skeyButShape");
        msmSequentialEnabledSupportedChain = new EnabledSupportedChainModel();
        msmSequentialComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                msmSequentialButton,
                msmSequentialEnabledSupportedChain.getListenable());
        msmSequentialSelector = new MeasurandSelectionModeSelector(
                msmSequentialButton, MeasurandSelectionMode.SEQUENTIAL);
        bg.add(msmSequentialButton);

        msmFixButton = new EButton("skeyButIcon_LevelControl", "skeyButShape");
        msmFixEnabledSupportedChain = new EnabledSupportedChainModel();
        msmFixComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                msmFixButton, msmFixEnabledSupportedChain.getListenable());
        msmFixSelector = new MeasurandSelectionModeSelector(msmFixButton,
                MeasurandSelectionMode.FIX);
        bg.add(msmFixButton);

        msmAutomaticallyButton = new EButton("skeyButIcon_AutoLevelSeq",
                "skeyButShape");
        msmAutomaticallyEnabledSupportedChain = new EnabledSupportedChainModel();
        msmAutomaticallyComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                msmAutomaticallyButton,
                msmAutomaticallyEnabledSupportedChain.getListenable());
        msmAutomaticallySelector = new MeasurandSelectionModeSelector(
                msmAutomaticallyButton, MeasurandSelectionMode.AUTOMATICALLY);
        bg.add(msmAutomaticallyButton);

        // Created without an icon; its text is set in updateI18NResources.
        toggleAmeButton = new EButton(null, "skeyButShape");
        toggleAmeEnabledSupportedChain = new EnabledSupportedChainModel();
        toggleAmeComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                toggleAmeButton,
                toggleAmeEnabledSupportedChain.getListenable());
        toggleAmeButtonSelectionController = new ButtonByAmeStateController(
                toggleAmeButton);

        centerGateButton = new EButton("skeyButIcon_AutoTimeSlot",
                "skeyButShape");
        centerGateEnabledSupportedChain = new EnabledSupportedChainModel();
        centerGateComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                centerGateButton,
                centerGateEnabledSupportedChain.getListenable());
        centerGateButtonSelectionController = new ButtonByGateTrackingStateController(
                centerGateButton);

        // The model starts with value, minimum and maximum all 0.0, so the spinner cannot move
        // until the range listener attached in registerModelListeners sets real bounds; the
        // three-digit format is replaced by updateI18NResources and updateButtonPanel.
        NumberFormat widthSpinFormat = NumberFormat.getInstance();
        widthSpinFormat.setMinimumFractionDigits(3);
        widthSpinFormat.setMaximumFractionDigits(3);
        gateWidthSpinner = new ESpinner(widthSpinFormat);
        gateWidthSpinner
        .setModel(new SpinnerNumberModel(0.0, 0.0, 0.0, GATE_WIDTH_STEPSIZE_MM));
        gateWidthEnabledSupportedChain = new EnabledSupportedChainModel();
        gateWidthComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                gateWidthSpinner, gateWidthEnabledSupportedChain.getListenable());

        gateWidthSpinnerMinMaxController = new SpinnerByDoubleRangeController(
                gateWidthSpinner);
        gateWidthSpinnerAssociatedCommandController = new SetGateWidthController();
        gateWidthSpinnerValueController = new SpinnerByGateWidthController(
                gateWidthSpinner);

        NumberFormat positionSpinnerFormat = NumberFormat.getInstance();
        positionSpinnerFormat.setMinimumFractionDigits(3);
        positionSpinnerFormat.setMaximumFractionDigits(3);
        gatePositionSpinner = new ESpinner(positionSpinnerFormat);
        // The position spinners use a cycled number model; their bounds also come from the range
        // listener attached at registration.
        gatePositionSpinner.setModel(new ESpinnerCycledNumberModel());
        gatePositionEnabledSupportedChain = new EnabledSupportedChainModel();
        gatePositionComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                gatePositionSpinner,
                gatePositionEnabledSupportedChain.getListenable());

        gatePositionSpinnerMinMaxController = new SpinnerByDoubleRangeController(
                gatePositionSpinner);
        gatePositionSpinnerCommandController = new SetDistanceZeroPositionToFirstMarkController();
        gatePositionSpinnerValueController = new SpinnerByGatePositionController(
                gatePositionSpinner);

        // Starts with the same NumberFormat object as gatePositionSpinner; updateI18NResources
        // later gives each spinner its own instance.
        gatePositionPerImpressionSpinner = new ESpinner(positionSpinnerFormat);
        gatePositionPerImpressionSpinner.setModel(new ESpinnerCycledNumberModel());
        gatePositionPerImpressionEnabledSupportedChain = new EnabledSupportedChainModel();
        gatePositionPerImpressionComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                gatePositionPerImpressionSpinner,
                gatePositionPerImpressionEnabledSupportedChain
                .getListenable());

        gatePositionPerImpressionSpinnerMinMaxController = new SpinnerByDoubleRangeController(
                gatePositionPerImpressionSpinner);
        gatePositionPerImpressionSpinnerCommandController = new SetDistanceZeroPositionToFirstMarkController();
        gatePositionPerImpressionSpinnerValueController = new SpinnerByGatePositionController(
                gatePositionPerImpressionSpinner);

        // The default model is replaced in place at registration: minimum, maximum and step are
        // copied from the channel's ControlTuningFactorsModel.
        tuningLengthSpinner = new ESpinner(NumberFormat.getInstance());
        tuningLengthSpinner.setModel(new SpinnerNumberModel());
        tuningLengthEnabledSupportedChain = new EnabledSupportedChainModel();
        tuningLengthComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                tuningLengthSpinner,
                tuningLengthEnabledSupportedChain.getListenable());
        tuningLengthController = new ControlTuningFactorController();
        tuningLengthValueController = new ControlTuningFactorValueController(
                tuningLengthSpinner);

        tuningSideSpinner = new ESpinner(NumberFormat.getInstance());
        tuningSideSpinner.setModel(new SpinnerNumberModel());
        tuningSideEnabledSupportedChain = new EnabledSupportedChainModel();
        tuningSideComponentEnabledSupportedObserver = new JComponentEnabledSupportedObserver(
                tuningSideSpinner,
                tuningSideEnabledSupportedChain.getListenable());
        tuningSideController = new ControlTuningFactorController();
        tuningSideValueController = new ControlTuningFactorValueController(
                tuningSideSpinner);

        // Sized to the number of enum values, since at most one view per variant is cached (plus
        // the null key).
        sensorMainViewMap = new HashMap<SensorVariantRepository.SensorVariant, SensorMainView>(
                SensorVariantRepository.SensorVariant.values().length);
        liveImageViewMap = new HashMap<SensorLiveImageVariant, LiveImageView>(
                SensorLiveImageVariant.values().length);


        // Placeholder view with no variant, not stored in the map; it gives the adapters below
        // valid listenables and gives the first switchMainView an old view to disconnect.
        liveImageView = LiveImageViewFactory.create(null, super.layoutDatabase,
                changeScopeModeModel, topDisplayButtonPanel);

        // Called only after every widget it touches exists; the same call is repeated in
        // reconnect.
        updateI18NResources(I18N.getInstance());

        // The adapters turn machine state, selection, impression ratio and movement activity into
        // enabled/supported sources that registerModelListeners combines into the chains.
        machineStateModelAdapter = new MachineStateModelAdapter(
                abstractMachineStateProcessor);
        machineSelectionModelAdapter = new MachineSelectionModelAdapter(
                machineUnitSelectionListenable);
        gateMovementActiveModelAdapter = new GateMovementActiveModelAdapter(
                liveImageView.getGateMovementActiveListenable());
        markMovementActiveModelAdapter = new MarkMovementActiveModelAdapter(
                liveImageView.getMarkMovementActiveListenable());
        impressionRatioModelAdapter = new ImpressionRatioModelAdapter(
                machineUnitSelectionListenable);

        super.setDoubleBuffered(true);
        // Added last so no state change can arrive while the widgets are still being built.
        super.abstractMachineStateProcessor
        .addListener(machineStateListener);

    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void initRegisterController() {

    }

    /**
     * The two position spinners live in this form but take their titles and tooltips from the
     * current live image view, so this is re-applied after every view swap.
     */
    private void updateImageViewI18NResources(
            LiveImageView.LiveImageViewI18n liveImageViewI18n) {
        gatePositionSpinner.setTitle(liveImageViewI18n
                .getPositionSpinnerLabel());
        gatePositionSpinner.setToolTipText(liveImageViewI18n
                .getPositionSpinnerTooltip());
        gatePositionPerImpressionSpinner.setTitle(liveImageViewI18n
                .getPositionPerImpressionSpinnerLabel());
        gatePositionPerImpressionSpinner.setToolTipText(liveImageViewI18n
                .getPositionPerImpressionSpinnerTooltip());
    }

    /**
     * Applies texts, units and number formats from the given I18N source to every widget and then
     * to each cached live image view, the cross keyboard, the traverse-bar panel and the sensor
     * control. Does nothing before initialization.
     */
    public void updateI18NResources(II18N i18n) {
        if (!super.isInitialized()) {
            return;
        }

        gateWidthSpinner.setTitle(i18n
                .getString("melvelor.register.production.oscilogram.torbreite"));
        gateWidthSpinner
        .setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.torbreite.tooltip"));
        IUnitManager uMgr = UnitManager.getInstance();
        // The length unit label comes from the unit manager's current unit, so it follows a unit
        // change on the next call.
        String unitLength = i18n.getString(uMgr
                .getUnitI18nKey(UnitType.LENGTH));
        gateWidthSpinner.setUnit(unitLength);
        gatePositionSpinner.setUnit(unitLength);
        gatePositionPerImpressionSpinner.setUnit(unitLength);
        LengthUnitID uId = (LengthUnitID) uMgr.getCurrentUnitId(UnitType.LENGTH);
        // Millimetres get two fraction digits and any other unit three; in millimetres a width of
        // 12.5 is shown as 12.50 in the default locale's notation.
        int fractionDigits = uId == LengthUnitID.MM ? 2 : 3;
        NumberFormat widthSpinFormat = NumberFormat.getInstance();
        widthSpinFormat.setMinimumFractionDigits(fractionDigits);
        widthSpinFormat.setMaximumFractionDigits(fractionDigits);
        gateWidthSpinner.setNumberFormat(widthSpinFormat);

        NumberFormat posSpinFormat = NumberFormat.getInstance();
        posSpinFormat.setMinimumFractionDigits(fractionDigits);
        posSpinFormat.setMaximumFractionDigits(fractionDigits);
        gatePositionSpinner.setNumberFormat(posSpinFormat);

        NumberFormat posPerImpressionSpinFormat = NumberFormat.getInstance();
        posPerImpressionSpinFormat.setMinimumFractionDigits(fractionDigits);
        posPerImpressionSpinFormat.setMaximumFractionDigits(fractionDigits);
        gatePositionPerImpressionSpinner
        .setNumberFormat(posPerImpressionSpinFormat);

        // Both tuning spinners are shown in percent.
        String percent = i18n.getString("melvelor.units.percent");
        tuningLengthSpinner.setUnit(percent);
        tuningLengthSpinner
        .setTitle(i18n
                .getString("melvelor.register.production.controltuningfactor.length"));
        tuningLengthSpinner
        .setToolTipText(i18n
                .getString("melvelor.register.production.controltuningfactor.length.tooltip"));

        tuningSideSpinner.setUnit(percent);
        tuningSideSpinner
        .setTitle(i18n
                .getString("melvelor.register.production.controltuningfactor.side"));
        tuningSideSpinner
        .setToolTipText(i18n
                .getString("melvelor.register.production.controltuningfactor.side.tooltip"));

        toggleAmeButton.setText(i18n
                .getString("melvelor.register.production.oscilogram.startame"));
        toggleAmeButton
        .setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.startame.tooltip"));

        centerGateButton
        .setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.autotor.tooltip"));
        msmFixButton
        .setToolTipText(i18n
                .getString("melvelor.register.production.crosskeyboard.stand.tooltip"));
        msmSequentialButton
        .setToolTipText(i18n
                .getString("melvelor.register.production.crosskeyboard.folge.tooltip"));
        msmAutomaticallyButton
        .setToolTipText(i18n
                .getString("melvelor.register.production.crosskeyboard.sfauto.tooltip"));

        sensorMountedAtMachineComponentText = i18n
                .getString("melvelor.register.production.oscilogram.mountedatmachinecomponent");


        // Every cached view is updated, then the current one, which may be the placeholder that is
        // not in the map.
        for (LiveImageView imageView : liveImageViewMap.values()) {
            imageView.updateI18NResources(i18n);
        }
        updateImageViewI18NResources(liveImageView.getLiveImageViewI18n());
        printButtonPanel
        .setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.printbutton.tooltip"));
        crossKeyboard.updateI18NResources(i18n);
        traversebarControlPanel.updateI18NResources(i18n);
        sensorControlView.updateI18NResources(i18n);
    }

    /**
     * Looks up the production manager, machine, network builder, selection listenable and unit
     * mapper through the interface manager and builds the first measurement network. It also
     * creates changeScopeModeModel and subscribes it to production state and selection changes;
     * dispose removes both subscriptions. Always returns true.
     */
    @Override
    protected boolean getFacadeObjects() {
        super.getFacadeObjects();

        IQueryInterfaceManager interfaceMgr = getInterfaceManager();
        this.productionManager = (ProductionManager) interfaceMgr
                .queryInterface(ProductionManager.class.getName());
        this.machine = (Machine) interfaceMgr.queryInterface(Machine.class
                .getName());
        this.networkBuilder = (MeasurementNetworkBuilder) interfaceMgr
                .queryInterface(MeasurementNetworkBuilder.class.getName());
        machineUnitSelectionListenable = (MachineUnitSelectionListenable) interfaceMgr
                .queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE
                        .toString());
        machineUnitToPrintUnitMapper = (MachineUnitToPrintUnitMapper) interfaceMgr
                .queryInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER);
        printUnitContainerFacade = getProductionJobContext()
                .getPrintUnitContainerFacade();
        this.measurementNetwork = (CompleteMeasurementNetwork) this.networkBuilder
                .buildMeasurementNetwork(getProductionJobContext());

        modelElementAccess = getProductionJobContext()
                .getModelElementAccess();

        changeScopeModeModel = new ChangeScopeModeModel();
        productionManager.getProductionStateListenable().addListener(
                changeScopeModeModel.getProductionStateListener());
        machineUnitSelectionListenable.getListenable().addListener(
                changeScopeModeModel.getMachineUnitSelectionListener());
        return true;
    }

    /**
     * Drops the selection: listeners are detached only if a unit was selected, using the given
     * state because they were attached against that state's objects. Clearing both variants makes
     * the next switchMainView rebuild the panels.
     */
    private void performDisconnect(MachineState machineState) {
        if (currentPrintUnitFacade != null) {
            unregisterModelListeners(machineState);
            this.crossKeyboard.unregisterModelListeners(machineState);
            this.currentPrintUnitFacade = null;
        }
        masterVariant = null;
        oldMasterVariant = null;
        liveImageView.disconnect();
        clearSensorMountedAtPrintUnitText();
    }

    /**
     * Called for each machine-state change and from reconnect. While connected, the old selection
     * is detached against the old state, the network is rebuilt and the "mounted at" values
     * refreshed; the new state is then stored. Entering NotConfigured also switches the view.
     */
    private void updateMachineState(MachineState oldMachineState,
            MachineState newMachineState) {
        if (this.connected) {
            log.debug("MachineState changes from " + this.currentMachineState
                    + " to " + newMachineState);
            // Uses oldMachineState, not the new one, since the measurement and register control
            // listeners belong to objects of the old state.
            performDisconnect(oldMachineState);
            measurementNetwork = (CompleteMeasurementNetwork) networkBuilder
                    .buildMeasurementNetwork(getProductionJobContext());

            sensorMountedAtMachineComponent.updateValues();
        }
        currentMachineState = newMachineState;
        if ((Object) currentMachineState instanceof NotConfigured) {
            switchMainView();
        }
    }

    /**
     * Reverses reconnect: the selection listener is removed first so no selection arrives during
     * teardown, then observers, adapters and the button connector, and finally the selection
     * itself. connected is cleared last, so state changes after this no longer rebuild anything.
     */
    @Override
    public void disconnect() {
        super.disconnect();

        if (!super.isInitialized()) {
            return;
        }

        machineUnitSelectionListenable.getListenable().removeListener(
                machineUnitSelectionListener);

        tuningLengthComponentEnabledSupportedObserver.disconnect();
        tuningSideComponentEnabledSupportedObserver.disconnect();

        gateWidthComponentEnabledSupportedObserver.disconnect();
        gatePositionComponentEnabledSupportedObserver.disconnect();
        gatePositionPerImpressionComponentEnabledSupportedObserver.disconnect();

        toggleAmeComponentEnabledSupportedObserver.disconnect();
        centerGateComponentEnabledSupportedObserver.disconnect();
        msmFixComponentEnabledSupportedObserver.disconnect();
        msmSequentialComponentEnabledSupportedObserver.disconnect();
        msmAutomaticallyComponentEnabledSupportedObserver.disconnect();

        machineStateModelAdapter.disconnect();
        machineSelectionModelAdapter.disconnect();
        impressionRatioModelAdapter.disconnect();

        machineUnitsPanelConnector.disconnect();

        performDisconnect(currentMachineState);
        this.connected = false;
    }

    /**
     * connected is set before anything else, so the closing updateMachineState call does tear down
     * and rebuild the network. The preselected index comes from the form parameters, or -1 without
     * them; the connector is connected before the selection listener is added, then texts,
     * adapters and observers are connected in turn.
     */
    @Override
    public void reconnect() {
        super.reconnect();
        if (!super.isInitialized()) {
            return;
        }
        this.connected = true;

        int defaultSelectedPrintUnitIndex = -1;
        FormParameters parameters = super.getFormParameters();
        if (parameters != null) {
            defaultSelectedPrintUnitIndex = (Integer) parameters
                    .getParameter(FORM_PARAM_PRINT_UNIT_ID);
        }
        machineUnitsPanelConnector.connect(defaultSelectedPrintUnitIndex);
        machineUnitSelectionListenable.getListenable().addListener(
                machineUnitSelectionListener, false);

        updateI18NResources(I18N.getInstance());
        machineSelectionModelAdapter.connect();
        machineStateModelAdapter.connect();
        impressionRatioModelAdapter.connect();
        gateWidthComponentEnabledSupportedObserver.connect();
        gatePositionComponentEnabledSupportedObserver.connect();
        gatePositionPerImpressionComponentEnabledSupportedObserver.connect();
        tuningLengthComponentEnabledSupportedObserver.connect();
        tuningSideComponentEnabledSupportedObserver.connect();
        toggleAmeComponentEnabledSupportedObserver.connect();
        centerGateComponentEnabledSupportedObserver.connect();
        msmSequentialComponentEnabledSupportedObserver.connect();
        msmFixComponentEnabledSupportedObserver.connect();
        msmAutomaticallyComponentEnabledSupportedObserver.connect();

        // Passing the same state as old and new reruns the connected branch of updateMachineState
        // without a real state change.
        updateMachineState(currentMachineState, currentMachineState);
    }

    /**
     * Releases what init and getFacadeObjects subscribed: the machine-state listener, the two
     * changeScopeModeModel listeners and the cross-keyboard manager, then disposes and forgets all
     * cached live image views. Does nothing if the form was never initialized.
     */
    public void dispose() {
        if (super.isInitialized()) {
            super.abstractMachineStateProcessor
            .removeListener(machineStateListener);

            if (changeScopeModeModel != null) {
                productionManager
                .getProductionStateListenable()
                .removeListener(
                        changeScopeModeModel.getProductionStateListener());
                machineUnitSelectionListenable
                .getListenable()
                .removeListener(
                        changeScopeModeModel
                        .getMachineUnitSelectionListener());
            }
            crossKeyboard.removeCrossKeyboardListener(crossKeyboardMgr);

            for (LiveImageView myLiveImageView : liveImageViewMap.values()) {
                myLiveImageView.dispose();
            }
            liveImageViewMap.clear();
        }
    }

    /**
     * Tausche LiveImage-Panel, das Panel mit Bedienelementen und das
     * Tastenpanel gegen Panels aus, die zur Sensorvariante des gewaehlten
     * Druckwerks passen.
     */
    private void switchMainView() {

        // Bestimme die Variante des Master-Sensors an der gewaehlten Druckwerk.
        SensorLiveImageVariant variant = masterVariant == null ? null : masterVariant.getLiveImageVariant();

        // Kept so it can be disconnected if the panels are swapped below.
        LiveImageView oldLiveImageView = liveImageView;

        // Setze liveImageView und buttonPanel passend zum gewaehlte Druckwerk.
        LiveImageView newLiveImageView = liveImageViewMap.get(variant);
        // Created lazily with the master variant and cached under its live image variant, null
        // included; texts are applied at once because updateI18NResources only reaches views
        // already in the map.
        if (newLiveImageView == null) {
            newLiveImageView = LiveImageViewFactory.create(masterVariant,
                    super.layoutDatabase, changeScopeModeModel,
                    topDisplayButtonPanel);
            newLiveImageView.updateI18NResources(I18N.getInstance());
            liveImageViewMap.put(variant, newLiveImageView);
        }
        liveImageView = newLiveImageView;
        // Bestimme die Variante des Masters im gewaehlten Druckwerk.
        SensorVariantRepository.SensorVariant masterSensorVariant = masterVariant == null ? null : masterVariant.getSensorVariant();

        // Ermittle die der Sensorvariante entsprechende SensorMainView,
        // erzeuge sie ggf. neu.
        SensorMainView sensorMainView = sensorMainViewMap.get(masterSensorVariant);
        // Built once per sensor variant. The shared buttons and spinners are placed into child
        // panels for this variant, and the main view captures the live image panel and button
        // panel chosen just above.
        if (sensorMainView == null) {

            SensorChildPanel measurandSelectionPanel = SensorChildPanelsFactory
                    .createMeasurandSelectionPanel(layoutDatabase,
                            masterSensorVariant, msmFixButton,
                            msmSequentialButton, msmAutomaticallyButton);
            SensorChildPanel measuringPanel = SensorChildPanelsFactory
                    .createMeasuringPanel(layoutDatabase, masterSensorVariant,
                            toggleAmeButton, centerGateButton);
            SensorChildPanel measuringPositionsPanel = SensorChildPanelsFactory
                    .createMeasuringPositionsPanel(layoutDatabase,
                            masterSensorVariant, gateWidthSpinner,
                            gatePositionSpinner, gatePositionPerImpressionSpinner);
            SensorChildPanel controlTuningFactorsPanel = SensorChildPanelsFactory
                    .createControlTuningFactorsPanel(layoutDatabase,
                            masterSensorVariant, tuningLengthSpinner,
                            tuningSideSpinner);
            sensorMainView = SensorMainViewFactory.createSensorMainView(
                    super.layoutDatabase, defaultBackgroundColor,
                    masterSensorVariant, liveImageView.getPanel(),
                    liveImageView.getButtonPanel(), traversebarControlPanel,
                    crossKeyboard, sensorControlView.getPanel(),
                    measurandSelectionPanel, measuringPanel,
                    measuringPositionsPanel, controlTuningFactorsPanel);

            sensorMainViewMap.put(masterSensorVariant, sensorMainView);
        }

        // Bei fehlender Variante oder einem Wechsel der Sensor-Variante
        // werden die Panels ausgetauscht.
        if (masterVariant == null
                || oldMasterVariant == null
                || (masterVariant != null
                && oldMasterVariant != null
                && !masterVariant.getSensorVariant().equals(
                        oldMasterVariant.getSensorVariant()))) {

            // Example: after performDisconnect oldMasterVariant is null, so the first selection
            // always rebuilds; going from an RSH master to another RSH master keeps the panels,
            // and going from RSH to RSH_CAM rebuilds them.
            oldLiveImageView.disconnect();

            /* Passe Hauptpanel neu an gewaehltes Druckwerk an. */
            mainPanel.removeAll();
            // removeAll() also removed the top display panel, so it is added back before the
            // sensor main view.
            mainPanel.add(topDisplayPanel,
                    topDisplayPanelLayout.getCellConstraints());
            sensorMainView.setComponents();
            // The traverse-bar and external-job-control flags are applied on each rebuild, so they
            // follow the latest measurement network.
            sensorMainView.setHasAnyTraversebar(measurementNetwork
                    .hasAnyTraversebar());
            sensorMainView.setExternalJobControl(hmiExternalJobControl
                    .supportsExternalJobControl(), hmiExternalJobControl
                    .supportsTraversebars());
            traversebarControlPanel.setExternalJobControl(hmiExternalJobControl
                    .supportsExternalJobControl(), hmiExternalJobControl
                    .supportsTraversebars());
            mainPanel.add(sensorMainView.getSensorMainPanel(),
                    sensorMainView.getCellConstraints());
            // Lays out the newly added children right away.
            mainPanel.validate();

            // The new view is reconnected only after it is in the panel, and the position spinner
            // titles are switched to its texts.
            liveImageView.reconnect();
            updateImageViewI18NResources(liveImageView.getLiveImageViewI18n());
        }

        // Stored even when no rebuild happened, so the next call compares against this selection.
        oldMasterVariant = masterVariant;
    }

    /**
     * Index of the measurement whose listeners are attached, or -1 when none; registration logs an
     * error if it is not -1, and unregistration resets it.
     */
    private AtomicInteger registeredMeasurement = new AtomicInteger(-1);
    /**
     * The Measurement object attached at registration; unregistration compares it with the one the
     * state returns now and logs a mismatch.
     */
    private Measurement registeredMesurementObject;

    /**
     * Detaches everything registerModelListeners attached for the current print unit in the given
     * state. Returns early without a selected unit or a state. Measurement listeners are removed
     * only for a Measurable state with a measurement for that index, register-control listeners
     * only for a RegisterControllable state with a control, but the adapters, all chains and the
     * traverse-bar controller are reset in every case.
     */
    private void unregisterModelListeners(MachineState machineState) {
        if (currentPrintUnitFacade == null || machineState == null) {
            return;
        }
        log.debug("start unregister " + currentPrintUnitFacade.getIndex());

        if (machineState instanceof Measurable) {
            final Measurable measurable = (Measurable) machineState;
            final Measurement measurement = measurable
                    .getMeasurement(currentPrintUnitFacade.getIndex());
            if (measurement != null) {
                // A mismatch is only logged; listeners are still removed from the measurement the
                // state returns now.
                if (registeredMesurementObject != measurement) {
                    log.error("Unequal measurements  registeredMesurementObject: "
                            + registeredMesurementObject
                            + " mesurement to unregister: " + measurement
                            + ".");
                }
                log.debug("unregistering measurement"
                        + measurement.getIndex());
                final MeasurementFeedback feedback = measurement.getFeedback();
                feedback.getAmeStateListenable().removeListener(
                        toggleAmeButtonSelectionController);
                feedback.getGateTrackingStateListenable().removeListener(
                        centerGateButtonSelectionController);
                feedback.getGateInfoListenable().removeListener(
                        gateWidthSpinnerValueController);
                feedback.getGateInfoListenable().removeListener(
                        gatePositionSpinnerValueController);
                feedback.getGateInfoListenable().removeListener(
                        gatePositionSpinnerCommandController);
                feedback.getGateInfoListenable().removeListener(
                        gatePositionPerImpressionSpinnerValueController);
                feedback.getGateInfoListenable().removeListener(
                        gatePositionPerImpressionSpinnerCommandController);

                final MeasurementCommands commands = measurement.getCommands();

                this.centerGateButton
                .removeActionListener(centerGateCommandController);
                // Controllers are discarded; registration creates fresh ones bound to the next
                // measurement's commands.
                this.centerGateCommandController = null;

                this.toggleAmeButton.removeActionListener(ameCommandController);
                this.ameCommandController = null;
                // shutdown() stops new submissions while letting tasks already submitted finish; a
                // new executor is created at the next registration.
                if (ameCommandExecutor != null) {
                    ameCommandExecutor.shutdown();
                    ameCommandExecutor = null;
                }
                final SetGateSizeY setGateSizeY = commands.getSetGateSizeY();
                setGateSizeY.getRangeMm().removeListener(
                        gateWidthSpinnerMinMaxController);
                // Passing null model and view detaches the command controller from the spinner
                // until the next registration.
                gateWidthSpinnerAssociatedCommandController
                .setModelAndView(null, null);

                // The mouse listeners were attached to the spinner's child buttons, so they are
                // removed from each AbstractButton child the same way; other children were never
                // given them.
                for (int i = 0; i < this.gateWidthSpinner.getComponentCount(); i++) {
                    final Component c = this.gateWidthSpinner.getComponent(i);
                    if (c instanceof AbstractButton) {
                        c.removeMouseListener(gateWidthSpinnerAssociatedCommandController);
                        c.removeMouseListener(gateWidthSpinnerValueController);
                    }
                }

                final SetDistanceZeroPositionToFirstMark setDistance = commands
                        .getSetDistanceZeroPositionToFirstMark();

                // Both position spinners share one SetDistanceZeroPositionToFirstMark command, so
                // each command controller and range listener is removed from it separately.
                gatePositionSpinnerCommandController.setModelAndView(null, null);
                setDistance.getRangeMm().removeListener(
                        gatePositionSpinnerMinMaxController);
                for (int i = 0; i < this.gatePositionSpinner.getComponentCount(); i++) {
                    final Component c = this.gatePositionSpinner
                            .getComponent(i);
                    if (c instanceof AbstractButton) {
                        c.removeMouseListener(gatePositionSpinnerCommandController);
                        c.removeMouseListener(gatePositionSpinnerValueController);
                    }
                }

                gatePositionPerImpressionSpinnerCommandController
                .setModelAndView(null, null);
                setDistance.getRangeMm().removeListener(
                        gatePositionPerImpressionSpinnerMinMaxController);
                for (int i = 0; i < this.gatePositionPerImpressionSpinner
                        .getComponentCount(); i++) {
                    final Component c = this.gatePositionPerImpressionSpinner
                            .getComponent(i);
                    if (c instanceof AbstractButton) {
                        c.removeMouseListener(gatePositionPerImpressionSpinnerCommandController);
                        c.removeMouseListener(gatePositionPerImpressionSpinnerValueController);
                    }
                }

                // Marks that no measurement is attached, so the next registration does not log an
                // error.
                registeredMeasurement.set(-1);
            }
        }

        if (machineState instanceof RegisterControllable) {
            final RegisterControllable registerControllable = (RegisterControllable) machineState;
            final RegisterControl rc = registerControllable
                    .getRegisterControl(currentPrintUnitFacade.getIndex());
            if (rc != null) {
                // The sensor control was reconnected with this state at registration, so it is
                // disconnected with it here.
                sensorControlView.disconnect(machineState);
                msmFixEnabledSupportedChain.getListenable().removeListener(
                        msmFixSelector
                        .getMeasurandSelectionEnabledSupportedListener());
                rc.getMeasurandListenable().removeListener(
                        msmFixSelector.getMeasurandListener());
                msmFixButton.removeActionListener(msmFixController);
                msmFixController = null;

                msmSequentialEnabledSupportedChain.getListenable()
                .removeListener(
                        msmSequentialSelector
                        .getMeasurandSelectionEnabledSupportedListener());
                rc.getMeasurandListenable().removeListener(
                        msmSequentialSelector.getMeasurandListener());
                msmSequentialButton.removeActionListener(msmSequentialController);
                msmSequentialController = null;

                msmAutomaticallyEnabledSupportedChain
                .getListenable()
                .removeListener(
                        msmAutomaticallySelector
                        .getMeasurandSelectionEnabledSupportedListener());
                rc.getMeasurandListenable().removeListener(
                        msmAutomaticallySelector.getMeasurandListener());
                msmAutomaticallyButton
                .removeActionListener(msmAutomaticallyController);
                msmAutomaticallyController = null;

                tuningLengthController.setModelAndView(null, null);
                rc.getControlChannelLength().getControlTuningFactorListenable()
                .removeListener(
                        tuningLengthValueController
                        .getControlTuningFactorListener());
                for (int i = 0; i < tuningLengthSpinner.getComponentCount(); i++) {
                    final Component c = tuningLengthSpinner.getComponent(i);
                    if (c instanceof AbstractButton) {
                        c.removeMouseListener(tuningLengthController);
                        c.removeMouseListener(tuningLengthValueController);
                    }
                }

                tuningSideController.setModelAndView(null, null);
                rc.getControlChannelSide().getControlTuningFactorListenable()
                .removeListener(
                        tuningSideValueController
                        .getControlTuningFactorListener());
                for (int i = 0; i < tuningSideSpinner.getComponentCount(); i++) {
                    final Component c = tuningSideSpinner.getComponent(i);
                    if (c instanceof AbstractButton) {
                        c.removeMouseListener(tuningSideController);
                        c.removeMouseListener(tuningSideValueController);
                    }
                }

            }
        }

        // Emptying the chains lets the next registration rebuild them from scratch; without this
        // each reselection would add the same sources again.
        gateMovementActiveModelAdapter.disconnect();
        markMovementActiveModelAdapter.disconnect();
        toggleAmeEnabledSupportedChain.removeAll();
        centerGateEnabledSupportedChain.removeAll();
        gateWidthEnabledSupportedChain.removeAll();
        gatePositionEnabledSupportedChain.removeAll();
        gatePositionPerImpressionEnabledSupportedChain.removeAll();
        tuningLengthEnabledSupportedChain.removeAll();
        tuningSideEnabledSupportedChain.removeAll();
        msmSequentialEnabledSupportedChain.removeAll();
        msmFixEnabledSupportedChain.removeAll();
        msmAutomaticallyEnabledSupportedChain.removeAll();
        // No traverse-bar controller stays attached between selections.
        traversebarControlPanel.setController(null);

        log.debug("end unregister " + currentPrintUnitFacade.getIndex());
    }

    /**
     * Attaches the shared widgets to the selected print unit in the given state. Every enabled
     * chain first gets the common sources; then, only in a Controlling state, the measurement
     * feedback and commands and the register control's measurand and tuning-factor sources are
     * wired; the traverse-bar controller is set in every state. Must follow
     * unregisterModelListeners for the previous unit, since chains are only appended to.
     */
    protected void registerModelListeners(MachineState machineState) {
        if (currentPrintUnitFacade == null) {
            return;
        }

        log.debug("start register " + currentPrintUnitFacade.getIndex());

        // The movement adapters are pointed at the current liveImageView, which is why
        // switchMainView must run first.
        gateMovementActiveModelAdapter.connect(liveImageView
                .getGateMovementActiveListenable());
        markMovementActiveModelAdapter.connect(liveImageView
                .getMarkMovementActiveListenable());

        // Each chain joins machine state, selection, gate movement and mark movement; a command's
        // own enabled/supported source is appended later when a measurement or register control
        // exists, so the widget stays disabled otherwise.
        toggleAmeEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());
        centerGateEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());
        gateWidthEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());
        gatePositionEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());
        // Only the per-impression spinner also depends on the impression ratio adapter.
        gatePositionPerImpressionEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(impressionRatioModelAdapter
                        .getEnabledSupportedListenable())
                        .add(gateMovementActiveModelAdapter
                                .getEnabledSupportedListenable())
                                .add(markMovementActiveModelAdapter
                                        .getEnabledSupportedListenable());
        tuningLengthEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());
        tuningSideEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());
        msmSequentialEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());
        msmFixEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());
        msmAutomaticallyEnabledSupportedChain
        .add(machineStateModelAdapter.getEnabledSupportedListenable())
        .add(machineSelectionModelAdapter
                .getEnabledSupportedListenable())
                .add(gateMovementActiveModelAdapter
                        .getEnabledSupportedListenable())
                        .add(markMovementActiveModelAdapter
                                .getEnabledSupportedListenable());

        final int printUnitIndex = currentPrintUnitFacade.getIndex();

        // Outside a Controlling state the chains keep only the common sources and no command
        // controller is attached.
        if ((Object) machineState instanceof Controlling) {
            if (machineState instanceof Measurable) {
                final Measurable measurable = (Measurable) machineState;
                final Measurement measurement = measurable
                        .getMeasurement(printUnitIndex);
                if (measurement != null) {
                    // A leftover registration is only logged; the new measurement replaces it.
                    if (registeredMeasurement.get() != -1) {
                        log.error("Missing unregistering for components, measurement with index : "
                                + registeredMeasurement.get()
                                + " is still registered.");
                    }
                    registeredMeasurement.set(measurement.getIndex());
                    registeredMesurementObject = measurement;
                    log.debug("registering measurement "
                            + measurement.getIndex());
                    final MeasurementFeedback feedback = measurement.getFeedback();
                    feedback.getAmeStateListenable().addListener(
                            toggleAmeButtonSelectionController);
                    feedback.getGateTrackingStateListenable().addListener(
                            centerGateButtonSelectionController);
                    feedback.getGateInfoListenable().addListener(
                            gateWidthSpinnerValueController);
                    feedback.getGateInfoListenable().addListener(
                            gatePositionSpinnerValueController);
                    feedback.getGateInfoListenable().addListener(
                            gatePositionSpinnerCommandController);
                    feedback.getGateInfoListenable().addListener(
                            gatePositionPerImpressionSpinnerValueController);
                    feedback.getGateInfoListenable().addListener(
                            gatePositionPerImpressionSpinnerCommandController);

                    final MeasurementCommands commands = measurement
                            .getCommands();

                    // The command's own enabled/supported source joins the chain before the
                    // controller is attached.
                    centerGateEnabledSupportedChain.add(commands
                            .getCenterGate().getEnabledSupportedListenable());
                    centerGateCommandController = new NoParameterCommandController(
                            commands.getCenterGate());
                    this.centerGateButton
                    .addActionListener(centerGateCommandController);

                    // A new single-thread executor with a named thread is created per registration
                    // and handed to the AME controller; a single-thread executor runs submitted
                    // tasks one after another. Unregistration shuts it down.
                    ameCommandExecutor = Executors
                            .newSingleThreadExecutor(new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    return new Thread(r,
                                            "ameCommandExecutorService");
                                }
                            });
                    toggleAmeEnabledSupportedChain.add(commands.getExecuteAme()
                            .getEnabledSupportedListenable());
                    // Gets both the execute and cancel commands plus the AME state feedback, so
                    // one button can serve both actions.
                    ameCommandController = new AmeCommandController(
                            commands.getExecuteAme(), commands.getCancelAme(),
                            ameCommandExecutor,
                            feedback.getAmeStateListenable());
                    toggleAmeButton.addActionListener(ameCommandController);

                    // The range listener sets the spinner bounds, replacing the 0.0..0.0 model
                    // range set in init.
                    final SetGateSizeY setGateSizeY = commands.getSetGateSizeY();
                    gateWidthEnabledSupportedChain
                    .add(setGateSizeY.getEnabledSupportedListenable());
                    setGateSizeY.getRangeMm().addListener(
                            gateWidthSpinnerMinMaxController);
                    gateWidthSpinnerAssociatedCommandController.setModelAndView(
                            setGateSizeY, gateWidthSpinner);

                    // The mouse listeners go on the spinner's arrow buttons, the AbstractButton
                    // children, so unregistration must walk the same children.
                    for (int i = 0; i < this.gateWidthSpinner
                            .getComponentCount(); i++) {
                        final Component c = gateWidthSpinner.getComponent(i);
                        if (c instanceof AbstractButton) {
                            c.addMouseListener(gateWidthSpinnerAssociatedCommandController);
                            c.addMouseListener(gateWidthSpinnerValueController);
                        }
                    }

                    // Shared by both position spinners; each gets its own chain entry, command
                    // controller and range listener on this one command.
                    final SetDistanceZeroPositionToFirstMark setDistance = commands
                            .getSetDistanceZeroPositionToFirstMark();
                    gatePositionEnabledSupportedChain
                    .add(setDistance.getEnabledSupportedListenable());
                    gatePositionSpinnerCommandController.setModelAndView(
                            setDistance, gatePositionSpinner);
                    setDistance.getRangeMm().addListener(
                            gatePositionSpinnerMinMaxController);
                    for (int i = 0; i < this.gatePositionSpinner
                            .getComponentCount(); i++) {
                        final Component c = this.gatePositionSpinner
                                .getComponent(i);
                        if (c instanceof AbstractButton) {
                            c.addMouseListener(gatePositionSpinnerCommandController);
                            c.addMouseListener(gatePositionSpinnerValueController);
                        }
                    }
                    gatePositionPerImpressionEnabledSupportedChain
                    .add(setDistance.getEnabledSupportedListenable());
                    gatePositionPerImpressionSpinnerCommandController
                    .setModelAndView(setDistance,
                            gatePositionPerImpressionSpinner);
                    setDistance.getRangeMm().addListener(
                            gatePositionPerImpressionSpinnerMinMaxController);
                    for (int i = 0; i < this.gatePositionPerImpressionSpinner
                            .getComponentCount(); i++) {
                        final Component c = this.gatePositionPerImpressionSpinner
                                .getComponent(i);
                        if (c instanceof AbstractButton) {
                            c.addMouseListener(gatePositionPerImpressionSpinnerCommandController);
                            c.addMouseListener(gatePositionPerImpressionSpinnerValueController);
                        }
                    }
                }
            }

            if (machineState instanceof RegisterControllable) {
                final RegisterControllable registerControllable = (RegisterControllable) machineState;
                final RegisterControl rc = registerControllable
                        .getRegisterControl(printUnitIndex);
                if (rc != null) {
                    final MeasurandSelectionCommands measSelCmds = rc
                            .getControlUnitCommands()
                            .getMeasurandSelectionCommands();
                    msmFixEnabledSupportedChain.add(measSelCmds.getFix()
                            .getEnabledSupportedListenable());
                    msmFixEnabledSupportedChain.getListenable()
                    .addListener(
                            msmFixSelector
                            .getMeasurandSelectionEnabledSupportedListener());
                    rc.getMeasurandListenable().addListener(
                            msmFixSelector.getMeasurandListener());
                    msmFixController = new NoParameterCommandController(
                            measSelCmds.getFix());
                    msmFixButton.addActionListener(msmFixController);

                    msmSequentialEnabledSupportedChain.add(measSelCmds
                            .getSequential().getEnabledSupportedListenable());
                    msmSequentialEnabledSupportedChain
                    .getListenable()
                    .addListener(
                            msmSequentialSelector
                            .getMeasurandSelectionEnabledSupportedListener());
                    rc.getMeasurandListenable().addListener(
                            msmSequentialSelector.getMeasurandListener());
                    msmSequentialController = new NoParameterCommandController(
                            measSelCmds.getSequential());
                    msmSequentialButton.addActionListener(msmSequentialController);

                    msmAutomaticallyEnabledSupportedChain
                    .add(measSelCmds.getAutomatically()
                            .getEnabledSupportedListenable());
                    msmAutomaticallyEnabledSupportedChain
                    .getListenable()
                    .addListener(
                            msmAutomaticallySelector
                            .getMeasurandSelectionEnabledSupportedListener());
                    rc.getMeasurandListenable().addListener(
                            msmAutomaticallySelector.getMeasurandListener());
                    msmAutomaticallyController = new NoParameterCommandController(
                            measSelCmds.getAutomatically());
                    msmAutomaticallyButton
                    .addActionListener(msmAutomaticallyController);

                    final SetControlTuningFactor setControlTuningFactorLength = rc
                            .getControlChannelLength().getCommands()
                            .getSetControlTuningFactor();
                    // The tuning bounds are read once here; spinner minimum, maximum and step are
                    // copied before the value listener and mouse listeners are attached.
                    final ControlTuningFactorsModel controlTuningFactorsLengthModel = setControlTuningFactorLength
                            .getControlTuningFactorsModelListenable()
                            .readAdmitNullValue();
                    final SpinnerNumberModel lengthModel = (SpinnerNumberModel) tuningLengthSpinner
                            .getModel();
                    lengthModel.setMinimum(controlTuningFactorsLengthModel
                            .getMin());
                    lengthModel.setMaximum(controlTuningFactorsLengthModel
                            .getMax());
                    lengthModel
                    .setStepSize(controlTuningFactorsLengthModel
                            .getStepSize());

                    rc.getControlChannelLength().getControlTuningFactorListenable()
                    .addListener(
                            tuningLengthValueController
                            .getControlTuningFactorListener());
                    tuningLengthEnabledSupportedChain
                    .add(setControlTuningFactorLength
                            .getEnabledSupportedListenable());
                    tuningLengthController.setModelAndView(
                            setControlTuningFactorLength, tuningLengthSpinner);
                    for (int i = 0; i < tuningLengthSpinner.getComponentCount(); i++) {
                        final Component c = tuningLengthSpinner.getComponent(i);
                        if (c instanceof AbstractButton) {
                            c.addMouseListener(tuningLengthController);
                            c.addMouseListener(tuningLengthValueController);
                        }
                    }

                    final SetControlTuningFactor setControlTuningFactorSide = rc
                            .getControlChannelSide().getCommands()
                            .getSetControlTuningFactor();
                    final ControlTuningFactorsModel controlTuningFactorsSideModel = setControlTuningFactorSide
                            .getControlTuningFactorsModelListenable()
                            .readAdmitNullValue();
                    final SpinnerNumberModel sideModel = (SpinnerNumberModel) tuningSideSpinner
                            .getModel();
                    sideModel.setMinimum(controlTuningFactorsSideModel.getMin());
                    sideModel.setMaximum(controlTuningFactorsSideModel.getMax());
                    sideModel.setStepSize(controlTuningFactorsSideModel
                            .getStepSize());

                    rc.getControlChannelSide().getControlTuningFactorListenable()
                    .addListener(
                            tuningSideValueController
                            .getControlTuningFactorListener());
                    tuningSideEnabledSupportedChain
                    .add(setControlTuningFactorSide
                            .getEnabledSupportedListenable());
                    tuningSideController.setModelAndView(
                            setControlTuningFactorSide, tuningSideSpinner);
                    for (int i = 0; i < tuningSideSpinner.getComponentCount(); i++) {
                        final Component c = tuningSideSpinner.getComponent(i);
                        if (c instanceof AbstractButton) {
                            c.addMouseListener(tuningSideController);
                            c.addMouseListener(tuningSideValueController);
                        }
                    }

                    // The sensor control joins only when a register control exists for this unit.
                    sensorControlView.reconnect(machineState);
                }
            }
        }

        // The traverse bar mounted at this unit, if any, supplies the controller; otherwise the
        // panel gets null.
        final Traversebar traversebar = measurementNetwork
                .getTraversebarMountedAtUnit(currentPrintUnitFacade);
        traversebarControlPanel
        .setController(traversebar != null ? traversebar
                .getController() : null);

        log.debug("end register " + currentPrintUnitFacade.getIndex());

    }


    /**
     * Empty override; widget values in this form arrive through the feedback and tuning-factor
     * listeners attached in registerModelListeners.
     */
    @Override
    protected void updateValues() {
    }

    /**
     * Passe Zahlenformate und Schrittweiten der Tor-Spinner an die aktuelle
     * Laengeneinheit und an die Formatlaenge des gewaehlten Druckwerks an.
     */
    private void updateButtonPanel() {
        // The live image view's buttons are updated on every call, before the unit check.
        liveImageView.updateButtonPanel();
        final IUnitManager uMgr = UnitManager.getInstance();
        final LengthUnitID uId = (LengthUnitID) uMgr.getCurrentUnitId(UnitType.LENGTH);
        // Formats and fixed step sizes are redone only when the length unit changed since the last
        // call; the per-impression step below is recomputed every time because it depends on the
        // selected unit.
        if (currentLengthUnitId != uId) {
            currentLengthUnitId = uId;
            int fractionDigits;
            double gateWidthStepSize, gatePositionStepSize;

            // Millimetres show one fraction digit with 0.5 steps, inches two digits with 0.02
            // steps; a gate width of 12.5 mm shows as 12.5 and one click moves it to 13.0.
            if (uId == LengthUnitID.MM) {
                fractionDigits = 1;
                gateWidthStepSize = GATE_WIDTH_STEPSIZE_MM;
                gatePositionStepSize = GATE_POSITION_STEPSIZE_MM;
            } else if (uId == LengthUnitID.INCH) {
                fractionDigits = 2;
                gateWidthStepSize = GATE_WIDTH_STEPSIZE_INCH;
                gatePositionStepSize = GATE_POSITION_STEPSIZE_INCH;
            } else {
                // Any other unit stops the update with an exception; since this runs from the
                // selection listener's finally block, outside its catch, the exception leaves that
                // listener.
                final String errMsg = "Unknown length unit ID " + uId;
                log.fatal(errMsg);
                throw new IllegalStateException(errMsg);
            }

            final NumberFormat widthSpinFormat = NumberFormat.getInstance();
            widthSpinFormat.setMinimumFractionDigits(fractionDigits);
            widthSpinFormat.setMaximumFractionDigits(fractionDigits);
            gateWidthSpinner.setNumberFormat(widthSpinFormat);
            ((SpinnerNumberModel) gateWidthSpinner.getModel())
            .setStepSize(gateWidthStepSize);

            final NumberFormat posSpinFormat = NumberFormat.getInstance();
            posSpinFormat.setMinimumFractionDigits(fractionDigits);
            posSpinFormat.setMaximumFractionDigits(fractionDigits);
            gatePositionSpinner.setNumberFormat(posSpinFormat);
            ((SpinnerNumberModel) gatePositionSpinner.getModel())
            .setStepSize(gatePositionStepSize);

            // This spinner gets only a format here; its step size is set below from format size
            // and impressions.
            final NumberFormat posPerImpressionSpinFormat = NumberFormat
                    .getInstance();
            posPerImpressionSpinFormat.setMinimumFractionDigits(fractionDigits);
            posPerImpressionSpinFormat.setMaximumFractionDigits(fractionDigits);
            gatePositionPerImpressionSpinner
            .setNumberFormat(posPerImpressionSpinFormat);
        }


        // Format size of the selected print unit, read through the model element access of the job
        // context.
        final FormatSizeMetricUnits formatSize = modelElementAccess
                .getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
                .getInstanceByKey(this.currentPrintUnitFacade).getValue();
        // Step per click is one impression: format size in millimetres divided by the number of
        // impressions of the fixed-colour unit's cylinder, e.g. 600 mm over 2 impressions gives
        // 300; the result then goes through getUnitedValue with the cylinder-length unit type.
        double gatePositionPerImpressionStepSize = formatSize.getSizeMillimeters()
                / printUnitContainerFacade.getFixColourPrintUnitFacade()
                .getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem().getValueListenable().readAdmitNullValue();
        gatePositionPerImpressionStepSize = uMgr.getUnitedValue(
                gatePositionPerImpressionStepSize, UnitType.CYLINDERLENGTH);
        ((SpinnerNumberModel) gatePositionPerImpressionSpinner.getModel())
        .setStepSize(gatePositionPerImpressionStepSize);
    }

    private void clearSensorMountedAtPrintUnitText() {
        // Called from performDisconnect, so the label is blank while nothing is selected.
        sensorMountedAtMachineComponentLabel.setText("");
    }

    /**
     * Writes "prefix, mounted-at text, display value" separated by spaces, but only when the
     * component says the label should be shown. The prefix is empty for a null master variant or a
     * variant other than RSH and RSH_CAM, so the text then starts with a space.
     */
    private void updateSensorMountedAtPrintUnitText() {
        if (sensorMountedAtMachineComponent
                .isShowSensorMountedAtMachineComponent()) {
            String variantText = "";
            if (masterVariant != null) {
                switch (masterVariant.getSensorVariant()) {
                case RSH:
                    variantText = I18N.getInstance().getString(
                            RESOURCE_KEY_RSH);
                    break;

                case RSH_CAM:
                    variantText = I18N.getInstance().getString(
                            RESOURCE_KEY_RSH_CAM);
                    break;

                default:
                    break;
                }
            }

            sensorMountedAtMachineComponentLabel
            .setText(variantText
                    + " "
                    + sensorMountedAtMachineComponentText
                    + " "
                    + sensorMountedAtMachineComponent
                    .getSensorMountedAtPrintUnitDisplayValue(currentPrintUnitFacade));
        }
    }
}
