/*
 * Shows the production overview: a row of buttons that each fire one convenience command for all
 * print units, and below it one sensor switch per installed print unit, grouped into up to five
 * framed rows. getFacadeObjects first fetches the repositories, the network builder, the state
 * processor and all commands. init then builds the layout, wires each command to its button
 * through an action controller and an enabled-supported controller, places the buttons and creates
 * the switches. reconnect only registers machineStateListener. Each state change then runs
 * performDisconnect for the old state and performReconnect for the new one, both under a fair
 * lock; disconnect and dispose undo this wiring.
 */
package de.melvelor.register.presentation.form.prod.overview;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.frame.FrameBounds;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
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
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlTooltipBuilder;
import de.melvelor.register.presentation.common.component.JComponentByEnabledSupportedController;
import de.melvelor.register.presentation.form.prod.AbstractJobProductionForm;
import de.melvelor.register.presentation.form.prod.ProductionSensorControlTooltipBuilder;
import de.melvelor.register.presentation.form.prod.controllers.NoParameterCommandController;
import de.melvelor.register.presentation.form.prod.overview.switcher.JComponentByCameraInJobController;
import de.melvelor.register.presentation.form.prod.overview.switcher.JComponentByOperatingTypeController;
import de.melvelor.register.presentation.form.prod.overview.switcher.SensorSwitch;
import de.melvelor.register.presentation.form.prod.overview.switcher.SensorSwitchController;
import de.melvelor.register.presentation.form.prod.overview.switcher.SensorSwitchManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Formular, welches eine Uebersicht ueber alle relevanten Einstellungen des Registerprodukitonsstandes gibt.
 */
@SuppressWarnings("squid:S1448")
public class OverviewForm extends AbstractJobProductionForm {

    /**
     * Serial version UID of class OverviewForm
     */
    private static final long serialVersionUID = 1L;

    /**
     * The logger for this class.
     */
    private static final Logger log = Logger.getLogger(OverviewForm.class);

    /**
     * Looked up in getFacadeObjects and used by buildMeasurementNetwork, which runs once in init
     * and again on every performReconnect.
     */
    private MeasurementNetworkBuilder measurementNetworkBuilder;

    /**
     * The network last built for the job context; updateRegisterControls, updateAMEButtons and
     * both visible controllers read it, and performReconnect replaces it while holding the lock.
     */
    private CompleteMeasurementNetwork measurementNetwork;

    /**
     * machineStateListener is added to it in reconnect and removed in disconnect, so state changes
     * only reach this form between those two calls.
     */
    private MachineStateProcessor machineStateProcessor;

    /**
     * Its installed-unit count sets columnCount, the visualizer size and the loop bounds in
     * initRegisterControls and updateRegisterControls.
     */
    private MachineUnitRepository machineUnitRepository;
    /**
     * Manager that is responsible for the current state sensor switches.
     */
    protected final SensorSwitchManager sensorSwitchManager = new SensorSwitchManager();

    /**
     * First taken in getFacadeObjects and fetched again from the job context on every machine
     * state change; updateRegisterControls asks it for the facade of each print unit index.
     */
    private IPrintUnitContainerFacade printUnitContainerFacade;

    /**
     * Button zum MSM Fix an alle F&auml;rbewerke senden.
     */
    private EButton msmFixButton;
    /**
     * Each button below uses the same three parts: the command fetched in getFacadeObjects, a
     * controller that runs it when the button is clicked, and a controller that enables the button
     * from the command's enabled-supported state; all stay null until getFacadeObjects and
     * createButtons run.
     */
    private NoParameterCommand multipleMSMFix = null;
    /**
     * Created in createButtons around multipleMSMFix and removed from the button again in dispose.
     */
    private NoParameterCommandController multipleMSMFixController = null;
    /**
     * Registered on the enabled-supported listenable of multipleMSMFix, so the button follows
     * whether that command can run.
     */
    private JComponentByEnabledSupportedController msmFixEnabledSupportedController;

    /**
     * Button zum MSM Seq. an alle F&auml;rbewerke senden.
     */
    private EButton msmSequentialButton;
    /**
     * Set from the MSM convenience commands in getFacadeObjects; createButtons dereferences it, so
     * it must be set before init.
     */
    private NoParameterCommand multipleMSMSequential = null;
    private NoParameterCommandController multipleMSMSequentialController = null;
    private JComponentByEnabledSupportedController msmSequentialEnabledSupportedController;

    /**
     * Button zum MSM Auto an alle F&auml;rbewerke senden.
     */
    private EButton msmAutoButton;
    /**
     * Same wiring as the fix and sequential commands, for the auto variant.
     */
    private NoParameterCommand multipleMSMAuto = null;
    private NoParameterCommandController multipleMSMAutoController = null;
    private JComponentByEnabledSupportedController msmAutoEnabledSupportedController;

    /**
     * Schaltet den AME Sensoren in den Modus zum Messen der Abweichungen.
     */
    private NoParameterCommand multipleAmrStart = null;
    /**
     * Its foreground icon is switched by updateAMEButtons depending on whether the network holds
     * an RSH sensor.
     */
    private EButton multipleAmrStartButton;
    /**
     * Unlike the other command controllers, this one is given multipleAmeCommandExecutor as well
     * as the command.
     */
    private MultipleAmeCommandController multipleAmrStartController = null;
    private JComponentByEnabledSupportedController multipleAmrStartEnabledSupportedListener;

    /**
     * Single-thread executor created in createButtons; dispose shuts it down and sets the field to
     * null.
     */
    private ExecutorService multipleAmeCommandExecutor;

    // Local + Websynchron
    private MultipleAbortCommand multipleAmrStartWebsynchron = null;
    /**
     * The two websynchron commands are MultipleAbortCommand objects, which besides the
     * enabled-supported listenable offer getListenable, used for a status controller.
     */
    private EButton multipleAmrStartButtonWebsynchron;
    /**
     * Runs multipleAmrStartWebsynchron when its button is clicked.
     */
    private NoParameterCommandWebsynchronController multipleAmrStartWebsynchronController = null;
    private JComponentByEnabledSupportedController multipleAmrStartWebsynchronEnabledSupportedListener;
    /**
     * Listens on getListenable of the websynchron command and updates the button from the status
     * it reports.
     */
    private EButtonByMACStatusController multipleAmrStartWebsynchronStatusListener;

    /**
     * Setzt f&uum;r alle PrintUnits den momentan auf den Sensoren anliegenden Wert in den Solllagenstellen der
     * entsprechenden F&auml;rbwerke.
     */
    private EButton multipleSetValueToDistanceButton;
    /**
     * Filled from getMultipleSetValueToDistance in getFacadeObjects.
     */
    private NoParameterCommand multipleSetValueToDistance = null;
    private NoParameterCommandController multipleSetValueToDistanceController = null;
    private JComponentByEnabledSupportedController multipleSetValueToDistanceEnabledSupportedListener;

    /**
     * Setzt f&uum;r alle PrintUnits den momentan in den Solllagenstellen der entsprechenden F&auml;rbwerke
     * eingetragenen Wert wieder auf 0.
     */
    private EButton multipleSetValueResetButton;
    /**
     * Filled from getMultipleSetValueReset in getFacadeObjects.
     */
    private NoParameterCommand multipleSetValueReset = null;
    private NoParameterCommandController multipleSetValueResetController = null;
    private JComponentByEnabledSupportedController multipleSetValueResetEnabledSupportedListener;

    /**
     * Schaltet den Registerregelkreis aller F&auml;rbwerke ein.
     */
    private EButton multipleAutoControlModeButton;
    /**
     * Filled from getMultipleAutoControlMode in getFacadeObjects.
     */
    private NoParameterCommand multipleAutoControlMode = null;
    private NoParameterCommandController multipleAutoControlModeController = null;
    private JComponentByEnabledSupportedController multipleAutoControlModeEnabledSupportedListener;

    // Websynchron
    private EButton multipleAutoControlModeWebsynchronButton;
    /**
     * Filled from getMultipleAutoControlModeWebsynchron and wired like
     * multipleAmrStartWebsynchron, with both an enabled-supported and a status listener.
     */
    private MultipleAbortCommand multipleAutoControlModeWebsynchron = null;
    private NoParameterCommandWebsynchronController multipleAutoControlModeWebsynchronController = null;
    private JComponentByEnabledSupportedController multipleAutoControlModeWebsynchronEnabledSupportedListener;
    /**
     * Added to getListenable of multipleAutoControlModeWebsynchron in createButtons and removed in
     * dispose.
     */
    private EButtonByMACStatusController multipleAutoControlModeWebsynchronStatusListener;

    /**
     * Schaltet den Registerregelkreis aller F&auml;rbwerke aus.
     */
    private EButton multipleManualControlModeButton;
    /**
     * Filled from getMultipleManualControlMode in getFacadeObjects.
     */
    private NoParameterCommand multipleManualControlMode = null;
    private NoParameterCommandController multipleManualControlModeController = null;
    private JComponentByEnabledSupportedController multipleManualControlModeEnabledSupportedListener;

    /**
     * Knopf fuer den Standard-Sensor-Wechsler.
     */
    private EButton standardSensorControlButton;

    /**
     * Controller, der beim Benutzen des Standard-Sensor-Wechslers ausgeloest wird.
     */
    private SensorSwitchController standardSensorSwitchController;

    /**
     * Controller, welcher den Standard-Sensor-Wechsler ein- und ausschaltet.
     */
    private JComponentByCameraInJobController standardSensorSwitchVisibleController;

    /**
     * Controller, welcher den Standard-Sensor-Wechsler abhaengig von der Betriebsart aus- und einschaltet.
     */
    private JComponentByOperatingTypeController standardSensorSwitchEnabledController;

    /**
     * Counterpart of standardSensorControlButton; its switch controller asks sensorSwitchManager
     * for "CAM".
     */
    private EButton bmpSensorControlButton;

    /**
     * Shares sensorSwitchManager with the standard switch controller, so both buttons act on the
     * same set of switches.
     */
    private SensorSwitchController bmpSensorSwitchController;

    /**
     * Fed the current measurement network in performReconnect, the same as the standard visible
     * controller.
     */
    private JComponentByCameraInJobController bmpSensorSwitchVisibleController;

    /**
     * Built with "STANDARD", the type the standard button selects; the standard button's
     * controller is built with "CAM" instead.
     */
    private JComponentByOperatingTypeController bmpSensorSwitchEnabledController;

    /**
     * Determines the number of columns for the ButtonPanels.
     */
    private int columnCount = 5;

    /**
     * Border Panels
     */
    private EPanel[] borderPanels = new EPanel[5];

    /**
     * Layoutkey fuer das Gesamtpanel
     */
    private final String MAIN_LAYOUT = "presentation.form.prod.OverviewForm";

    /**
     * Layoutkey fuer das Button-Panel
     */
    private final String BUTTON_PANEL = "presentation.form.prod.OverviewForm.ButtonPanel";

    /**
     * Lock, mit welchem Trennen und Verbinden synchronisiert werden.
     */
    private final Lock lock;

    /**
     * The current machine state.
     */
    private volatile MachineState currentMachineState;

    /**
     * Listener for the machine state.
     */
    private final MachineStateListener machineStateListener = new MachineStateListener() {

        // Runs two locked steps one after the other: disconnect from the old state, then store the
        // new state and refresh the print unit facade so that performReconnect already sees both.
        public void changeMachineState(MachineState oldMachineState, MachineState newState) {
            performDisconnect(oldMachineState);
            currentMachineState = newState;
            printUnitContainerFacade = getProductionJobContext().getPrintUnitContainerFacade();
            performReconnect();
        }

    };

    /**
     * The last operating type reported by sensorSwitchManager, starting as "STANDARD" in init;
     * performReconnect hands it back to the manager so the chosen type survives a state change.
     */
    private String currentOperatingType;

    /**
     * Added to the manager's operating type listenable in performReconnect and removed in
     * performDisconnect.
     */
    private final Listenable.Listener<String> operatingTypeListener = new Listenable.Listener<String>() {
        @Override
        public void changed(String operatingType) {
            currentOperatingType = operatingType;
        }
    };

    /**
     * Default constructor
     */
    public OverviewForm() {
        // Fair locking, so a pending disconnect or reconnect gets the lock in the order it asked
        // for it.
        lock = new ReentrantLock(true);
    }

    /**
     * Builds the complete measurement network.
     */
    private void buildMeasurementNetwork() {
        // The cast assumes the builder returns a CompleteMeasurementNetwork; any other type fails
        // here with a ClassCastException.
        measurementNetwork =
                (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(getProductionJobContext());
    }

    /**
     * Initialisiert das Formular.
     */
    @Override
    public void init() {
        // super.init may leave the form uninitialized, in which case none of the setup below runs
        // and dispose, disconnect and reconnect skip their work as well.
        super.init();
        if (super.isInitialized()) {

            // Up to nine units use three columns.
            if (machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue() < 10) {
                columnCount = 3;
            }

            // Checked after the unit count so a narrow frame overrides it: 6 units at width 1024
            // end with 4 columns, not 3; an unknown frame size leaves the value as it is.
            Rectangle applicationBounds = FrameBounds.getInstance().getFrameBoundsListenable().readAdmitNullValue();
            if (applicationBounds != null && applicationBounds.width < 1280) {
                columnCount = 4;
            }

            // Default before sensorSwitchManager has reported any type; performReconnect passes it
            // to the manager on the first state change.
            currentOperatingType = "STANDARD";

            // Gives measurementNetwork a value before any state change has run performReconnect.
            buildMeasurementNetwork();

            // The main FormLayout comes from the layout database and must exist before
            // placeButtons and initBorderPanels add children with constraints.
            final ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            final FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);

            // Must come before placeButtons, which adds the button fields, and before
            // updateI18NResources, which sets their tooltips; both would hit null buttons
            // otherwise.
            createButtons();

            placeButtons();

            // Must come before initRegisterControls, which adds switch panels into borderPanels
            // and makes them visible.
            initBorderPanels();

            initRegisterControls();
            // Runs last because it sets tooltips on every button and updates the switches that
            // initRegisterControls has just created.
            updateI18NResources(I18N.getInstance());
        }
    }

    /**
     * Places panel i in column 2, row i * 2 + 1, so the five panels sit in rows 1, 3, 5, 7 and 9
     * and panel 2 in row 5. Each starts hidden and becomes visible only when initRegisterControls
     * puts a unit into it.
     */
    private void initBorderPanels() {
        for (int i = 0; i < borderPanels.length; i++) {
            borderPanels[i] = new EPanel();
            // Right-to-left layouts flow the switches from the right edge; otherwise they start at
            // the left.
            int alignment = FlowLayout.LEFT;
            if (isAlignedRightToLeft()) {
                alignment = FlowLayout.RIGHT;
            }
            borderPanels[i].setLayout(new FlowLayout(alignment, 0, 0));
            borderPanels[i].setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
            // Cell constraints are given explicitly here rather than taken from the layout
            // database as in placeButtons.
            add(borderPanels[i], new CellConstraints(2, (i * 2) + 1));
            borderPanels[i].setVisible(false);
        }
    }

    /**
     * Buttons zum Bedienen der Handlungselemente erzeugen.
     */
    private void createButtons() {

        // MSM Fix / Std
        this.msmFixButton = new EButton("skeyButIcon_LevelControl", "skeyButShape");
        // The controller runs the command that getFacadeObjects has set; if that field were still
        // null the next dereference would fail.
        this.multipleMSMFixController = new NoParameterCommandController(this.multipleMSMFix);
        this.msmFixEnabledSupportedController = new JComponentByEnabledSupportedController(this.msmFixButton);
        this.msmFixButton.addActionListener(this.multipleMSMFixController);
        // Keeps the button enabled only while the command reports that it is supported; dispose
        // removes this listener again.
        this.multipleMSMFix.getEnabledSupportedListenable().addListener(this.msmFixEnabledSupportedController);

        // MSM Seq.
        this.msmSequentialButton = new EButton("skeyButIcon_SequenceControl", "skeyButShape");
        this.multipleMSMSequentialController = new NoParameterCommandController(this.multipleMSMSequential);
        this.msmSequentialEnabledSupportedController = new JComponentByEnabledSupportedController(this.msmSequentialButton);
        this.msmSequentialButton.addActionListener(this.multipleMSMSequentialController);
        this.multipleMSMSequential.getEnabledSupportedListenable().addListener(this.msmSequentialEnabledSupportedController);

        // MSM Auto
        this.msmAutoButton = new EButton("skeyButIcon_AutoLevelSeq", "skeyButShape");
        this.multipleMSMAutoController = new NoParameterCommandController(this.multipleMSMAuto);
        this.msmAutoEnabledSupportedController = new JComponentByEnabledSupportedController(this.msmAutoButton);
        this.msmAutoButton.addActionListener(this.multipleMSMAutoController);
        this.multipleMSMAuto.getEnabledSupportedListenable().addListener(this.msmAutoEnabledSupportedController);

        // Tasks given to this executor run one at a time, in the order they were submitted, on a
        // single thread named "ameCommandExecutorService".
        this.multipleAmeCommandExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ameCommandExecutorService");
            }
        });
        // RSH
        this.multipleAmrStartButton = new EButton("skeyButIcon_AmeRsh", "skeyButShape");
        // Gets the executor created just above, so the executor must be built before this
        // controller.
        this.multipleAmrStartController = new MultipleAmeCommandController(this.multipleAmrStart, this.multipleAmeCommandExecutor);
        this.multipleAmrStartEnabledSupportedListener = new JComponentByEnabledSupportedController(this.multipleAmrStartButton);
        this.multipleAmrStart.getEnabledSupportedListenable().addListener(this.multipleAmrStartEnabledSupportedListener);
        this.multipleAmrStartButton.addActionListener(this.multipleAmrStartController);

        // RSH Wesynchron
        this.multipleAmrStartButtonWebsynchron = new EButton("skeyButIcon_AmeRsh_WS", "skeyButShape");
        // The websynchron start button has three listeners: the click controller, the
        // enabled-supported controller and the status controller on getListenable.
        this.multipleAmrStartWebsynchronController =
                new NoParameterCommandWebsynchronController(this.multipleAmrStartWebsynchron);
        this.multipleAmrStartWebsynchronEnabledSupportedListener =
                new JComponentByEnabledSupportedController(this.multipleAmrStartButtonWebsynchron);
        this.multipleAmrStartWebsynchronStatusListener =
                new EButtonByMACStatusController(this.multipleAmrStartButtonWebsynchron);
        this.multipleAmrStartWebsynchron.getEnabledSupportedListenable().addListener(
                this.multipleAmrStartWebsynchronEnabledSupportedListener);
        this.multipleAmrStartButtonWebsynchron.addActionListener(this.multipleAmrStartWebsynchronController);
        this.multipleAmrStartWebsynchron.getListenable().addListener(this.multipleAmrStartWebsynchronStatusListener);

        // Check
        this.multipleSetValueToDistanceButton = new EButton("keyButIcon_Setpoint", "skeyButShape");
        this.multipleSetValueToDistanceController = new NoParameterCommandController(this.multipleSetValueToDistance);
        this.multipleSetValueToDistanceEnabledSupportedListener =
                new JComponentByEnabledSupportedController(this.multipleSetValueToDistanceButton);
        this.multipleSetValueToDistanceButton.addActionListener(this.multipleSetValueToDistanceController);
        this.multipleSetValueToDistance.getEnabledSupportedListenable().addListener(
                this.multipleSetValueToDistanceEnabledSupportedListener);

        // Counterpart that sets the setpoints back to zero.
        this.multipleSetValueResetButton = new EButton("keyButIcon_SetpointReset", "skeyButShape");
        this.multipleSetValueResetController = new NoParameterCommandController(this.multipleSetValueReset);
        this.multipleSetValueResetEnabledSupportedListener =
                new JComponentByEnabledSupportedController(this.multipleSetValueResetButton);
        this.multipleSetValueResetButton.addActionListener(this.multipleSetValueResetController);
        this.multipleSetValueReset.getEnabledSupportedListenable().addListener(this.multipleSetValueResetEnabledSupportedListener);

        // Arrow
        this.multipleAutoControlModeButton = new EButton("skeyButIcon_RegisterAuto", "skeyButShape");
        this.multipleAutoControlModeController = new NoParameterCommandController(this.multipleAutoControlMode);
        this.multipleAutoControlModeEnabledSupportedListener =
                new JComponentByEnabledSupportedController(this.multipleAutoControlModeButton);
        this.multipleAutoControlMode.getEnabledSupportedListenable().addListener(
                this.multipleAutoControlModeEnabledSupportedListener);
        this.multipleAutoControlModeButton.addActionListener(this.multipleAutoControlModeController);

        // Arrow Websynchron
        this.multipleAutoControlModeWebsynchronButton = new EButton("skeyButIcon_RegisterAutoWS", "skeyButShape");
        this.multipleAutoControlModeWebsynchronController =
                new NoParameterCommandWebsynchronController(this.multipleAutoControlModeWebsynchron);
        this.multipleAutoControlModeWebsynchronEnabledSupportedListener =
                new JComponentByEnabledSupportedController(this.multipleAutoControlModeWebsynchronButton);
        this.multipleAutoControlModeWebsynchronStatusListener =
                new EButtonByMACStatusController(this.multipleAutoControlModeWebsynchronButton);
        this.multipleAutoControlModeWebsynchron.getEnabledSupportedListenable().addListener(
                this.multipleAutoControlModeWebsynchronEnabledSupportedListener);
        this.multipleAutoControlModeWebsynchron.getListenable().addListener(this.multipleAutoControlModeWebsynchronStatusListener);
        this.multipleAutoControlModeWebsynchronButton.addActionListener(this.multipleAutoControlModeWebsynchronController);

        // Same plain wiring as the automatic button, for turning the control loop off.
        this.multipleManualControlModeButton = new EButton("skeyButIcon_RegisterMan", "skeyButShape");
        this.multipleManualControlModeController = new NoParameterCommandController(this.multipleManualControlMode);
        this.multipleManualControlModeEnabledSupportedListener =
                new JComponentByEnabledSupportedController(this.multipleManualControlModeButton);
        this.multipleManualControlModeButton.addActionListener(this.multipleManualControlModeController);
        this.multipleManualControlMode.getEnabledSupportedListenable().addListener(
                this.multipleManualControlModeEnabledSupportedListener);

        /*
         * Buttons für den Sensorwechsler.
         */
        this.standardSensorControlButton = new EButton("skeyButIcon_StandardSight", "skeyButShape");
        // Clicking asks sensorSwitchManager for "STANDARD", while its enabled controller is built
        // with "CAM"; the bmp button below uses the same pair the other way round.
        this.standardSensorSwitchController = new SensorSwitchController(this.sensorSwitchManager, "STANDARD");
        this.standardSensorControlButton.addActionListener(this.standardSensorSwitchController);
        // initRegisterControls registers this controller with abstractMachineStateProcessor, and
        // performReconnect also adds it to the manager's operating type listenable.
        this.standardSensorSwitchEnabledController =
                new JComponentByOperatingTypeController(this.standardSensorControlButton, "CAM");
        // Receives the measurement network in performReconnect.
        this.standardSensorSwitchVisibleController =
                new JComponentByCameraInJobController(this.standardSensorControlButton);

        this.bmpSensorControlButton = new EButton("skeyButIcon_BmpSight", "skeyButShape");
        this.bmpSensorSwitchController = new SensorSwitchController(this.sensorSwitchManager, "CAM");
        this.bmpSensorControlButton.addActionListener(this.bmpSensorSwitchController);
        this.bmpSensorSwitchEnabledController =
                new JComponentByOperatingTypeController(this.bmpSensorControlButton, "STANDARD");
        // Visible controllers are not added to any listenable here; they only receive the network
        // from performReconnect.
        this.bmpSensorSwitchVisibleController = new JComponentByCameraInJobController(this.bmpSensorControlButton);
    }

    /**
     * Update the registers to match the current register state.
     */
    private void updateRegisterControls() {

        // For each installed unit index, passes the live image variant of the unit's master sensor
        // to its sensor switch; units without a print unit facade or without a switch are skipped.
        for (int i = 0; i < machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue(); i++) {
            IPrintUnitFacade printUnitFacade = printUnitContainerFacade.getPrintUnitFacade(i);
            if (printUnitFacade != null) {
                SensorSwitch sensorSwitch = sensorSwitchManager.getSensorSwitch(i);
                if (sensorSwitch != null) {
                    SupplyBySensorsPerMachineComponent supplyBySensors =
                            measurementNetwork.getSupplyBySensorsPerMachineComponent(printUnitFacade);
                    Sensor masterSensor = supplyBySensors.getMasterSensor();
                    // With no master sensor the switch receives null as its variant.
                    SensorLiveImageVariant liveImageVariant =
                            masterSensor == null ? null : masterSensor.getVariant().getLiveImageVariant();
                    sensorSwitch.updateLiveImageVariant(liveImageVariant);
                }
            }
        }
    }

    /**
     * Fuellt das Panel mit den entsprechenden RegisterMeter/Visualizern.
     */
    private void initRegisterControls() {
        // Any failure while building the switches is only logged; init then goes on to
        // updateI18NResources with whatever switches and listeners were created up to that point.
        try {
            SensorControlTooltipBuilder sensorControlTooltipBuilder = new ProductionSensorControlTooltipBuilder();
            // alle gefundenen Sensoren generieren
            int installedPrintUnits = machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue();
            VisualizerSize visualizerSize;
            Rectangle applicationBounds = FrameBounds.getInstance().getFrameBoundsListenable().readAdmitNullValue();
            // MIDDLE needs at most 9 units and a frame at least 1280 wide or of unknown size: 9
            // units at 1920 give MIDDLE, while 12 units at any width or 6 units at 1024 give
            // SMALL.
            if (installedPrintUnits <= 9 && (applicationBounds == null || applicationBounds.width >= 1280)) {
                visualizerSize = VisualizerSize.MIDDLE;
            } else {
                visualizerSize = VisualizerSize.SMALL;
            }
            for (int i = 0; i < installedPrintUnits; i++) {
                // In right-to-left mode the units are visited from the highest index down, but
                // each unit still goes to panel beanIndex / columnCount. For 7 units and 3
                // columns, panel 2 gets unit 6 first and panel 1 gets 5, 4, 3 in that order.
                int beanIndex;
                int borderPanelIndex;
                if (isAlignedRightToLeft()) {
                    beanIndex = installedPrintUnits - i - 1;
                    borderPanelIndex = (installedPrintUnits - i - 1) / columnCount;
                } else {
                    beanIndex = i;
                    borderPanelIndex = i / columnCount;
                }
                // The switch is built for beanIndex with the shared tooltip builder and the size
                // chosen above.
                SensorSwitch sensorSwitch =
                        new SensorSwitch(beanIndex, beanIndex, getProductionJobContext(), visualizerSize, sensorControlTooltipBuilder, "selectedPrintUnitId");
                // Stored under beanIndex so that updateRegisterControls finds it with the same
                // print unit index.
                this.sensorSwitchManager.set(beanIndex, sensorSwitch);

                // Makes visible only rows that hold at least one unit; the others stay hidden from
                // initBorderPanels.
                this.borderPanels[borderPanelIndex].setVisible(true);

                // Each switch gets its own left-flowing inner panel inside the row panel.
                EPanel borderPanel = new EPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                sensorSwitch.setPanel(borderPanel);
                this.borderPanels[borderPanelIndex].add(borderPanel);
            }
            // Both operating type controllers listen to the inherited machine state processor;
            // dispose removes them there.
            abstractMachineStateProcessor.addListener(this.standardSensorSwitchEnabledController);
            abstractMachineStateProcessor.addListener(this.bmpSensorSwitchEnabledController);
            // Also applied at the end of updateI18NResources, which init calls next.
            this.sensorSwitchManager.updateI18N(I18N.getInstance());
        } catch (Throwable t) {
            log.error("initRegisterControls(): ", t);
        }
    }

    /**
     * Verteilt die Buttons im Layout.
     */
    private void placeButtons() {

        // Erzeuge Cell Contraint
        CellConstraints cons = new CellConstraints();

        // Erzeuge Kinderpanels
        EPanel buttonPanel = new EPanel();
        // Transparent, so only the buttons paint over the form's background.
        buttonPanel.setOpaque(false);

        // The button panel's FormLayout and its place in the main layout both come from the
        // BUTTON_PANEL entry.
        final ILayout iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
        final FormLayout mainLayout = iLayout.getFormLayout();
        buttonPanel.setLayout(mainLayout);

        // Gebe den Buttonbehaeltern ihre CellConstraints
        final CellConstraints constraints = iLayout.getCellConstraints();

        // Fuege der Kind-Komponente den Contraint bei
        this.add(buttonPanel, constraints);

        // Buttons
        buttonPanel.add(multipleAmrStartButton, cons.xy(2, 1));
        // Columns 4, 7, 10, 12 and 16 get no button, so the buttons sit in groups: AME, setpoints,
        // control mode, websynchron control mode, MSM and sensor switches.
        buttonPanel.add(this.multipleAmrStartButtonWebsynchron, cons.xy(3, 1));
        buttonPanel.add(this.multipleSetValueToDistanceButton, cons.xy(5, 1));
        buttonPanel.add(this.multipleSetValueResetButton, cons.xy(6, 1));
        buttonPanel.add(this.multipleAutoControlModeButton, cons.xy(8, 1));
        buttonPanel.add(this.multipleManualControlModeButton, cons.xy(9, 1));
        buttonPanel.add(this.multipleAutoControlModeWebsynchronButton, cons.xy(11, 1));
        buttonPanel.add(this.msmSequentialButton, cons.xy(13, 1));
        buttonPanel.add(this.msmFixButton, cons.xy(14, 1));
        buttonPanel.add(this.msmAutoButton, cons.xy(15, 1));
        buttonPanel.add(this.standardSensorControlButton, cons.xy(17, 1));
        buttonPanel.add(this.bmpSensorControlButton, cons.xy(18, 1));
    }

    /**
     * Passt die Icons der AME-Buttons an, je nachdem ob ein RSH-Sensor im Messnetz vorhanden ist.
     */
    private void updateAMEButtons() {
        // True if any measuring sensor in the current network has the RSH sensor variant; the
        // stream stops at the first match.
        final boolean hasRSH = measurementNetwork.getAllMeasuringSensors().stream()
                .anyMatch(s -> s.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH));

        // Without an RSH sensor the button shows "skeyButIcon_AmeRshCam".
        final String foregroundIcon = hasRSH ? "skeyButIcon_AmeRsh" : "skeyButIcon_AmeRshCam";
        // The icon is exchanged only when it differs, so repeated reconnects with the same network
        // leave the button alone.
        if (!this.multipleAmrStartButton.getForegroundIconBaseString().equals(foregroundIcon)) {
            this.multipleAmrStartButton.exchangeForegroundIcon(foregroundIcon);
        }

        // Same choice for the websynchron button, using its "_WS" icons.
        final String foregroundIconWS = hasRSH ? "skeyButIcon_AmeRsh_WS" : "skeyButIcon_AmeRshCam_WS";
        if (!this.multipleAmrStartButtonWebsynchron.getForegroundIconBaseString().equals(foregroundIconWS)) {
            this.multipleAmrStartButtonWebsynchron.exchangeForegroundIcon(foregroundIconWS);
        }

    }

    /**
     * Uebersetzt die Beschriftungen in die gesetzte Landessprache.
     * @param i18n
     */
    public void updateI18NResources(II18N i18n) {
        // ArrowAuto ToolTipText
        this.multipleAutoControlModeButton.setToolTipText(i18n.getString("melvelor.register.production.overview.auto.tooltip"));

        // ArrowAuto Websynchron
        this.multipleAutoControlModeWebsynchronButton.setToolTipText(i18n
                .getString("melvelor.register.production.overview.autowebsynchron.tooltip"));

        // ArrowMan ToolTipText
        this.multipleManualControlModeButton.setToolTipText(i18n
                .getString("melvelor.register.production.overview.manu.tooltip"));

        // MSM Sfauto
        this.msmAutoButton.setToolTipText(i18n
                .getString("melvelor.register.production.overview.sfauto.tooltip"));

        // MSM Folge
        this.msmSequentialButton.setToolTipText(i18n
                .getString("melvelor.register.production.overview.folge.tooltip"));

        // MSM Stand
        this.msmFixButton.setToolTipText(i18n
                .getString("melvelor.register.production.overview.stand.tooltip"));

        // Setpoint To Distance
        this.multipleSetValueToDistanceButton.setToolTipText(i18n
                .getString("melvelor.register.production.overview.cross.tooltip"));

        // Setpoint Reset
        this.multipleSetValueResetButton.setToolTipText(i18n
                .getString("melvelor.register.production.overview.setpointtozero.tooltip"));

        // StandardSensorControlButton
        this.standardSensorControlButton.setToolTipText(i18n.getString("melvelor.register.production.overview.standardsensorcontrol.tooltip"));

        // BmpSensorControlButton
        this.bmpSensorControlButton.setToolTipText(i18n.getString("melvelor.register.production.overview.bmpsensorcontrol.tooltip"));

        // RSH_Button
        this.multipleAmrStartButton.setToolTipText(i18n
                .getString("melvelor.register.production.overview.ame.tooltip"));

        // RSH_Button WS
        this.multipleAmrStartButtonWebsynchron.setToolTipText(i18n
                .getString("melvelor.register.production.overview.amewebsynchron.tooltip"));

        // The switches take their texts from I18N.getInstance(), not from the i18n argument.
        this.sensorSwitchManager.updateI18N(I18N.getInstance());
    }
    
    /**
     * Bezieht alle Objekte, die die logische Schicht den Darstellungen bereit stellt,
     * vom Fassaden-Interface.
     * @see #getInterfaceManager()
     */
    @Override
    protected boolean getFacadeObjects() {
        // The result of super is returned unchanged; the lookups below do not add to it.
        boolean isValid = super.getFacadeObjects();

        // Each casts the result of queryInterface, so the interface manager must hold objects of
        // these types under the class names.
        Machine machine = (Machine)getInterfaceManager().queryInterface(Machine.class.getName());
        machineUnitRepository = machine.getMachineUnitRepository();

        measurementNetworkBuilder = (MeasurementNetworkBuilder) getInterfaceManager()
                .queryInterface(MeasurementNetworkBuilder.class.getName());


        // Needed by reconnect and disconnect to add and remove machineStateListener.
        this.machineStateProcessor = (MachineStateProcessor) getInterfaceManager()
                .queryInterface(MachineStateProcessor.class.getName());

        // Every command field comes from this one object; the three MSM commands come from its MSM
        // sub-object.
        final MachineConvenienceCommands commands = (MachineConvenienceCommands) getInterfaceManager()
                .queryInterface(MachineConvenienceCommands.class.getName());

        this.multipleAmrStart = commands.getMultipleExecuteAmr();

        this.multipleAmrStartWebsynchron = commands.getMultipleAmrStartWebsynchron();

        this.multipleSetValueToDistance = commands.getMultipleSetValueToDistance();

        this.multipleSetValueReset = commands.getMultipleSetValueReset();

        this.multipleAutoControlMode = commands.getMultipleAutoControlMode();

        this.multipleAutoControlModeWebsynchron = commands.getMultipleAutoControlModeWebsynchron();

        this.multipleManualControlMode = commands.getMultipleManualControlMode();

        this.multipleMSMFix = commands.getMSMConvenienceCommands().getMultipleMSMFix();

        this.multipleMSMSequential = commands.getMSMConvenienceCommands().getMultipleMSMSequential();

        this.multipleMSMAuto = commands.getMSMConvenienceCommands().getMultipleMSMAuto();

        // First value of the facade; machineStateListener refreshes it on each state change.
        printUnitContainerFacade = getProductionJobContext().getPrintUnitContainerFacade();
        
        return isValid;
    }

    /**
     * Raeumt die Ressourcen wieder auf und beraeubt das Objekt der Referenzen zu
     * logischen Objekten.
     */
    public void dispose() {
        // Runs only if init completed, because every listener removed here was added in
        // createButtons or initRegisterControls.
        if (super.isInitialized()) {
            this.msmFixButton.removeActionListener(this.multipleMSMFixController);
            this.multipleMSMFix.getEnabledSupportedListenable().removeListener(this.msmFixEnabledSupportedController);
            this.msmSequentialButton.removeActionListener(this.multipleMSMSequentialController);
            this.multipleMSMSequential.getEnabledSupportedListenable().removeListener(this.msmSequentialEnabledSupportedController);
            this.msmAutoButton.removeActionListener(this.multipleMSMAutoController);
            this.multipleMSMAuto.getEnabledSupportedListenable().removeListener(this.msmAutoEnabledSupportedController);
            this.multipleSetValueToDistanceButton.removeActionListener(this.multipleSetValueToDistanceController);
            this.multipleSetValueToDistance.getEnabledSupportedListenable().removeListener(
                    this.multipleSetValueToDistanceEnabledSupportedListener);
            this.multipleSetValueResetButton.removeActionListener(this.multipleSetValueResetController);
            // Removes the auto control mode enabled listener; the same removal follows again after
            // the reset listener.
            this.multipleAutoControlMode.getEnabledSupportedListenable().removeListener(
                    this.multipleAutoControlModeEnabledSupportedListener);
            this.multipleSetValueReset.getEnabledSupportedListenable().removeListener(
                    this.multipleSetValueResetEnabledSupportedListener);
            this.multipleAutoControlMode.getEnabledSupportedListenable().removeListener(
                    this.multipleAutoControlModeEnabledSupportedListener);
            this.multipleAutoControlModeButton.removeActionListener(this.multipleAutoControlModeController);
            this.multipleAutoControlModeWebsynchron.getEnabledSupportedListenable().removeListener(
                    this.multipleAutoControlModeWebsynchronEnabledSupportedListener);
            this.multipleAutoControlModeWebsynchron.getListenable().removeListener(
                    this.multipleAutoControlModeWebsynchronStatusListener);
            this.multipleAutoControlModeWebsynchronButton.removeActionListener(this.multipleAutoControlModeWebsynchronController);
            this.multipleManualControlModeButton.removeActionListener(this.multipleManualControlModeController);
            this.multipleManualControlMode.getEnabledSupportedListenable().removeListener(
                    this.multipleManualControlModeEnabledSupportedListener);
            this.multipleAmrStart.getEnabledSupportedListenable().removeListener(this.multipleAmrStartEnabledSupportedListener);
            this.multipleAmrStartButton.removeActionListener(this.multipleAmrStartController);
            // shutdown lets tasks already queued finish but rejects new ones.
            this.multipleAmeCommandExecutor.shutdown();
            // Nulled after shutdown.
            this.multipleAmeCommandExecutor = null;
            this.multipleAmrStartWebsynchron.getEnabledSupportedListenable().removeListener(
                    this.multipleAmrStartWebsynchronEnabledSupportedListener);
            this.multipleAmrStartButtonWebsynchron.removeActionListener(this.multipleAmrStartWebsynchronController);
            this.multipleAmrStartWebsynchron.getListenable().removeListener(this.multipleAmrStartWebsynchronStatusListener);
            this.bmpSensorControlButton.removeActionListener(this.bmpSensorSwitchController);
            // Undoes the registrations made at the end of initRegisterControls.
            abstractMachineStateProcessor.removeListener(this.bmpSensorSwitchEnabledController);
            this.standardSensorControlButton.removeActionListener(this.standardSensorSwitchController);
            abstractMachineStateProcessor.removeListener(this.standardSensorSwitchEnabledController);
            // Disposes the switches with the last state stored by machineStateListener.
            this.sensorSwitchManager.dispose(currentMachineState);
        }
    }

    /**
     * Performs the disconnection class.
     * @param machineState the current machine state.
     */
    private void performDisconnect(MachineState machineState) {
        // Holds the lock while removing the three operating type listeners and disconnecting the
        // switches from the given state, so the removal cannot overlap a running performReconnect.
        try {
            lock.lock();
            sensorSwitchManager.getOperatingTypeListenable().removeListener(standardSensorSwitchEnabledController);
            sensorSwitchManager.getOperatingTypeListenable().removeListener(bmpSensorSwitchEnabledController);
            sensorSwitchManager.getOperatingTypeListenable().removeListener(operatingTypeListener);
            // Called with the old state from machineStateListener and with the current state from
            // disconnect.
            sensorSwitchManager.disconnect(machineState);
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * Trennt alle Referenzen zur logischen Schicht.
     */
    @Override
    public void disconnect() {
        // super.disconnect runs first, then the state listener is removed so no later change can
        // reconnect the switches, and only then are they disconnected from the current state.
        super.disconnect();
        if (super.isInitialized()) {
            machineStateProcessor.removeListener(machineStateListener);
            performDisconnect(currentMachineState);
        }
    }

    /**
     * Performs the reconnection class.
     */
    private void performReconnect() {
        // Under the lock, rebuilds the network first because updateRegisterControls,
        // updateAMEButtons and both visible controllers read it.
        try {
            lock.lock();

            buildMeasurementNetwork();

            updateRegisterControls();

            updateAMEButtons();

            standardSensorSwitchVisibleController.changed(measurementNetwork);
            bmpSensorSwitchVisibleController.changed(measurementNetwork);

            // The switches are reconnected to the new state before change reapplies the stored
            // operating type.
            sensorSwitchManager.reconnect(currentMachineState);

            sensorSwitchManager.change(currentOperatingType);

            // The three operating type listeners are added only after change has been called, and
            // performDisconnect removes the same three.
            sensorSwitchManager.getOperatingTypeListenable().addListener(standardSensorSwitchEnabledController);
            sensorSwitchManager.getOperatingTypeListenable().addListener(bmpSensorSwitchEnabledController);
            sensorSwitchManager.getOperatingTypeListenable().addListener(operatingTypeListener);
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * Verbindet alle Felder mit der logischen Schicht und aktualsiert alle Werte.
     */
    @Override
    public void reconnect() {
        // Only registers machineStateListener; the work of performReconnect runs when that
        // listener is told of a state change.
        super.reconnect();
        if (super.isInitialized()) {
            machineStateProcessor.addListener(machineStateListener);
        }
    }
    
    /**
     * Nix zu aktualisieren.
     */
    @Override
    protected void updateValues() {
        // DO NOTHING
    }

}
