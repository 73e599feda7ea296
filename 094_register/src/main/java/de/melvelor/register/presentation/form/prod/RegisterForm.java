/*
 * Builds and runs the production screen for the selected print unit. init creates the buttons,
 * spinners, cross keyboard and their controllers once. The print unit selection listener, the
 * machine state listener and the reconnect/disconnect cycle then attach those widgets to the
 * measurement and register-control models of that unit. Selecting a unit removes the old unit's
 * listeners, reads its master sensor variant, switches to a main view cached for that variant, and
 * registers listeners again against the current machine state. The widgets are shared by every
 * cached view, so registerModelListeners and unregisterModelListeners must run in pairs with the
 * same print unit and machine state.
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
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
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
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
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
import de.melvelor.register.presentation.bean.MachineUnitsPanelConnector;
import de.melvelor.register.presentation.bean.crosskeyboard.CrossKeyboardManager;
import de.melvelor.register.presentation.bean.crosskeyboard.CrossKeyboardPanel;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.register.presentation.form.prod.mainviewlayout.SensorMainView;
import de.melvelor.register.presentation.form.prod.mainviewlayout.SensorMainViewFactory;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanelsFactory;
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
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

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
 * The main look of the formular for a print unit.
 * The plot is drawn here, all buttons for the register and other machine control buttons are added.
 * Only diffs between master sensor variants will be maintained here.
 */
public class RegisterForm extends AbstractJobProductionForm {

    private static final long serialVersionUID = 9104456732130239637L;

    static private final Logger log = Logger.getLogger(RegisterForm.class);

  /**
   * Resource keys for the sensor variant name that updateSensorMountedAtPrintUnitText puts in
   * front of the mounted-at label. Only the RSH and RSH_CAM variants get a name; any other variant
   * gets an empty prefix.
   */
  private static final String RESOURCE_KEY_RSH = "melvelor.register.sensorvariant.rsh";
  private static final String RESOURCE_KEY_RSH_CAM = "melvelor.register.sensorvariant.rshcam";

    /**
     * Form parameter read in reconnect. Its value is cast to Integer and unboxed into the index of
     * the print unit that the unit button panel selects first.
     */
    public static final String FORM_PARAM_PRINT_UNIT_ID = "selectedPrintUnitId";

    // step size for displayed gate width modifiable spinner: 0.5 mm or 0.02 inch
    private static final double GATE_WIDTH_STEPSIZE_MM = 0.5;
  /**
   * The MM value is also the step of the gate width model created in init. updateButtonPanel
   * replaces it with the MM or INCH value each time the length unit changes.
   */
  private static final double GATE_WIDTH_STEPSIZE_INCH = 0.02;

    // step size for displayed gate position modifiable spinner: 0.5 mm or 0.02 inch
    private static final double GATE_POSITION_STEPSIZE_MM = 0.5;
  /**
   * Applied to the gate position spinner by updateButtonPanel. The per-impression spinner never
   * uses these constants; its step comes from the format size divided by impressions per cylinder.
   */
  private static final double GATE_POSITION_STEPSIZE_INCH = 0.02;

  /**
   * Base key for layouts looked up in layoutDatabase. Each sub-panel key is this base plus a
   * suffix, so the main panel key ends in ".MainPanel".
   */
  private static final String REGISTER_FORM_LAYOUT
      = "presentation.form.prod.RegisterForm";
  private static final String PRINT_UNIT_SCROLL_PANEL
      = REGISTER_FORM_LAYOUT + ".PrintUnitButtonScrollPanel";
  private static final String MAIN_PANEL
          = REGISTER_FORM_LAYOUT + ".MainPanel";
  private static final String SENSOR_MOUNTED_AT_PRINTUNIT_PANEL
      = REGISTER_FORM_LAYOUT + ".SensorMountedAtPrintUnitPanel";

  /**
   * Obtained from the interface manager in getFacadeObjects and handed to the CrossKeyboardManager
   * created in init.
   */
  private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;

    /**
     * Taken from the production job context. It feeds the print unit button panel, and
     * updateButtonPanel uses it for the impressions per cylinder of the fix colour print unit.
     */
    private IPrintUnitContainerFacade printUnitContainerFacade;

  /**
   * Lets updateButtonPanel read the FormatSizeMetricUnits instance keyed by the current print
   * unit.
   */
  private ModelElementAccess modelElementAccess;

    /**
     * Queried in init. switchMainView reads its two support flags and passes both to the sensor
     * main view and to the traversebar panel.
     */
    private HmiExternalJobControl hmiExternalJobControl;

    /**
     * Source of the production state listenable that changeScopeModeModel subscribes to. Also
     * given to the print unit button connector.
     */
    private ProductionManager productionManager;

    /**
   * To retrieve the master sensor variant and external traversebar controller.
     */
    private CompleteMeasurementNetwork measurementNetwork;
    /**
     * Builds measurementNetwork in getFacadeObjects and builds it again after every machine state
     * change seen while connected. It is also given to SensorMountedAtMachineComponent.
     */
    private MeasurementNetworkBuilder networkBuilder;

    private EPanel printButtonPanel;

    /**
     * Owns the print unit button panel. reconnect calls connect with a default selection index and
     * disconnect releases it.
     */
    private MachineUnitsPanelConnector machineUnitsPanelConnector;

    private Machine machine;

    /*
    * Live image views per live image variant
    */
    private Map<SensorLiveImageVariant, LiveImageView> liveImageViewMap = null;
    /**
     * The live image view now shown. init creates one for a null variant without caching it;
     * switchMainView replaces it with a view cached per live image variant.
     */
    private LiveImageView liveImageView;

    /**
     * Created in getFacadeObjects and subscribed to production state and print unit selection. It
     * is passed to every live image view created, and dispose removes its two listeners.
     */
    private ChangeScopeModeModel changeScopeModeModel;
  /**
   * One main view per sensor variant, with null as the key for units without a master sensor.
   * switchMainView fills it lazily and nothing removes entries before the form goes away.
   */
  private Map<SensorVariantRepository.SensorVariant, SensorMainView> sensorMainViewMap;

  /**
   * The form's background as read in init. It is reused for the main panel and handed to every
   * sensor main view.
   */
  private Color defaultBackgroundColor;

  /**
   * Emptied and refilled by switchMainView, first with the mounted-at panel and then with the
   * active sensor main view.
   */
  private EPanel mainPanel;

	/**
	 * Localized middle part of the mounted-at label. updateI18NResources replaces it and
	 * updateSensorMountedAtPrintUnitText reads it.
	 */
	private String sensorMountedAtMachineComponentText;
  private ELabel sensorMountedAtMachineComponentLabel;
  private ILayout sensorMountedAtMachineComponentLayout;
  private EPanel sensorMountedAtMachineComponentPanel;
  /**
   * Decides whether the mounted-at label is shown and supplies the per-unit display value.
   * updateMachineState refreshes it with updateValues after rebuilding the network.
   */
  private SensorMountedAtMachineComponent sensorMountedAtMachineComponent;

  private CrossKeyboardPanel crossKeyboard;
  private CrossKeyboardManager crossKeyboardMgr;
  private TraversebarControlPanel traversebarControlPanel;
  /**
   * Each measurand selection mode button has three helpers. One controller gets the mode command
   * via setCommand and is connected in reconnect. A selector is fed by the machine-enabled and
   * measurand listenables. A NoParameterCommandController is the button's action listener and
   * exists only while a unit is registered.
   */
  private EButton measurandSelectionModeSequentialButton;
    private JComponentByEnabledSupportedCommandController msmSequentialEnabledSupportedController;
    private MeasurandSelectionModeSelector sequentialMeasurandSelectionModeSelector;
    private NoParameterCommandController measurandSelectionModeSequentialController;
  private EButton measurandSelectionModeFixButton;
    private JComponentByEnabledSupportedCommandController msmFixEnabledSupportedController;
    private MeasurandSelectionModeSelector fixMeasurandSelectionModeSelector;
    private NoParameterCommandController measurandSelectionModeFixController;
  private EButton measurandSelectionModeAutomaticallyButton;
    private JComponentByEnabledSupportedCommandController msmAutoEnabledSupportedController;
    private MeasurandSelectionModeSelector automaticallyMeasurandSelectionModeSelector;
    private NoParameterCommandController measurandSelectionModeAutomaticallyController;
  /**
   * The selection controller listens to AME state feedback. ameCommandController gets the execute
   * and cancel commands, ameCommandExecutor and the AME state listenable.
   */
  private EButton toggleAmeButton;
    private JComponentByEnabledSupportedCommandController toggleAmeButtonVisibleEnabledController;
    private ButtonByAmeStateController toggleAmeButtonSelectionController;
    private AmeCommandController ameCommandController;
    /**
     * Single-thread executor created in registerModelListeners for each registered measurement.
     * unregisterModelListeners shuts it down and sets it to null.
     */
    private ExecutorService ameCommandExecutor;
  private EButton centerGateButton;
    private JComponentByEnabledSupportedCommandController centerGateButtonVisibleEnabledController;
    private ButtonByGateTrackingStateController centerGateButtonSelectionController;
    private NoParameterCommandController centerGateCommandController;
  /**
   * Gate width spinner. Its range controller listens to the SetGateSizeY range and its value
   * controller listens to gate info feedback. The command controller is bound to SetGateSizeY and
   * also receives mouse events from the arrow buttons.
   */
  private ESpinner gateWidthSpinner;
    private JComponentByEnabledSupportedCommandController gateWidthSpinnerVisibleEnabledController;
  private SpinnerByDoubleRangeController gateWidthSpinnerMinMaxController;
  private SpinnerByGateWidthController gateWidthSpinnerValueController;
  private SetGateWidthController gateWidthSpinnerAssociatedCommandController;
  private ESpinner gatePositionSpinner;
    private JComponentByEnabledSupportedCommandController gatePositionSpinnerVisibleEnabledController;
  private SpinnerByDoubleRangeController gatePositionSpinnerMinMaxController;
  private SpinnerByGatePositionController gatePositionSpinnerValueController;
  private SetDistanceZeroPositionToFirstMarkController gatePositionSpinnerCommandController;
  /**
   * Second spinner on the same SetDistanceZeroPositionToFirstMark command as gatePositionSpinner.
   * Its visibility controller has a separate type and also receives the print unit's impressions
   * ratio flag.
   */
  private ESpinner gatePositionPerImpressionSpinner;
  private JComponentBySetDistancePerImpressionCommandController gatePositionPerImpressionSpinnerVisibleEnabledController;
  private SpinnerByDoubleRangeController gatePositionPerImpressionSpinnerMinMaxController;
  private SpinnerByGatePositionController gatePositionPerImpressionSpinnerValueController;
  private SetDistanceZeroPositionToFirstMarkController gatePositionPerImpressionSpinnerCommandController;
  /**
   * The two tuning factor spinners take min, max and step from the channel's
   * ControlTuningFactorsModel at registration. The length spinner serves the length channel and
   * the side spinner the side channel.
   */
  private ESpinner controlTuningFactorLengthSpinner;
    private JComponentByEnabledSupportedCommandController controlTuningFactorLengthVisibleEnabledController;
    private ControlTuningFactorController controlTuningFactorLengthController;
    private ControlTuningFactorValueController controlTuningFactorLengthValueController;
  private ESpinner controlTuningFactorSideSpinner;
    private JComponentByEnabledSupportedCommandController controlTuningFactorSideVisibleEnabledController;
    private ControlTuningFactorController controlTuningFactorSideController;
    private ControlTuningFactorValueController controlTuningFactorSideValueController;
    protected SensorControlView sensorControlView;
  /**
   * Length unit last applied to spinner formats and steps. It starts null, so the first
   * updateButtonPanel with a known unit always applies them.
   */
  private LengthUnitID currentLengthUnitId;
  /**
   * Set in reconnect and cleared at the end of disconnect. Only while it is true does a machine
   * state change unbind the current unit and rebuild the network.
   */
  private volatile boolean connected;
  /**
   * Print unit whose models the widgets are bound to. null means no unit is bound; both listener
   * methods then return at once.
   */
  private volatile IPrintUnitFacade currentPrintUnitFacade;
  /**
   * State most recently passed to updateMachineState. The selection listener uses it to unregister
   * and register.
   */
  private volatile MachineState currentMachineState;
    /**
     * Forwards every machine state change to updateMachineState. It is added in init and removed
     * only in dispose, so it also runs while the form is disconnected.
     */
    private  MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            updateMachineState(oldMachineState, newMachineState);
    }
        };
    private MachineUnitSelectionListenable machineUnitSelectionListenable;
  /**
   * Handles each print unit selection. Listeners must be removed while currentPrintUnitFacade
   * still holds the old unit, because unregisterModelListeners looks models up by that unit's
   * index.
   */
  private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
		@Override
      public void changed(IPrintUnitFacade printUnitFacade) {
          log.debug("");
          log.debug("selected print unit " + printUnitFacade);
        try {
          // Works on the previous unit and returns early if no unit or no machine state is set.
          unregisterModelListeners(currentMachineState);
          log.debug("deselected " + currentPrintUnitFacade);
          currentPrintUnitFacade = printUnitFacade;
            // A unit without a master sensor gives a null masterVariant, which makes
            // switchMainView use the null-keyed live image and main views.
            SensorDelegate masterSensor = measurementNetwork.getSupplyBySensorsPerMachineComponent(currentPrintUnitFacade).getMasterSensor();
          masterVariant = masterSensor == null ? null : masterSensor.getVariant();
          switchMainView();
        } catch (Throwable t) {
          final String message = "Unexpected error during print unit selection.";
          log.error(message, t);
          DialogFactory.showExceptionMessageDialog("Error", message, t);
        } finally {
          if (currentPrintUnitFacade != null) {
            updateButtonPanel();
            crossKeyboardMgr.setPrintUnit(currentPrintUnitFacade);
            sensorControlView.resetDynamicProperties();
            sensorControlView.setPrintUnitIndex(currentPrintUnitFacade.getIndex());
            registerModelListeners(currentMachineState);
            updateSensorMountedAtPrintUnitText();
          }
        }
    }
    };
  /**
   * Value registeredMeasurement holds while no measurement's feedback listeners are attached.
   */
  private static final int UNREGISTERD_INDEX = -1;

    /**
     * Builds every widget, controller and cache once, and only if super.init left the form
     * initialized. Controllers made here are attached to models in registerModelListeners and
     * connected in reconnect. The machine state listener is added last, after updateI18NResources
     * has set all texts.
     */
    @Override
  public void init() {
    super.init();
    if (super.isInitialized()) {
        defaultBackgroundColor = super.getBackground();
      ILayout layout = layoutDatabase.getLayout(REGISTER_FORM_LAYOUT);
      super.setLayout(layout.getFormLayout());

      // Print unit buttons go into a scroll panel. With right-to-left alignment the panel scrolls
      // to its end by default.
      machineUnitsPanelConnector = new MachineUnitsPanelConnector(2, machine, printUnitContainerFacade, productionManager);
      printButtonPanel = machineUnitsPanelConnector.init(64, 64, 0, super.isAlignedRightToLeft());
      EAnimationScrollPanel sp = new EAnimationScrollPanel(printButtonPanel, MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1), 816);
      sp.setDefaultScrolledPointToEnd(super.isAlignedRightToLeft());
      hmiExternalJobControl = (HmiExternalJobControl) super.getInterfaceManager().queryInterface(HmiExternalJobControl.class.getName());
      layout = layoutDatabase.getLayout(PRINT_UNIT_SCROLL_PANEL);
      CellConstraints constraints = layout.getCellConstraints();
      super.add(sp, constraints);

      ILayout mainLayout = layoutDatabase.getLayout(MAIN_PANEL);
      mainPanel = new EPanel(mainLayout.getFormLayout());
        mainPanel.setBackground(defaultBackgroundColor);
      super.add(mainPanel, mainLayout.getCellConstraints());

      // Holds a single label in cell 1,1. switchMainView adds this panel again to mainPanel on
      // every rebuild.
      sensorMountedAtMachineComponentLayout = layoutDatabase.getLayout(SENSOR_MOUNTED_AT_PRINTUNIT_PANEL);
      sensorMountedAtMachineComponentPanel = new EPanel(sensorMountedAtMachineComponentLayout.getFormLayout());
      sensorMountedAtMachineComponentPanel.setBackground(super.getBackground());
      sensorMountedAtMachineComponentLabel = new ELabel();
      sensorMountedAtMachineComponentPanel.add(sensorMountedAtMachineComponentLabel, new CellConstraints("1, 1"));
		sensorMountedAtMachineComponent = new SensorMountedAtMachineComponent(networkBuilder, getProductionJobContext());

      sensorControlView = SensorControlFactory.createSensorControl(0,getProductionJobContext(), Mode.PRODUCTION,VisualizerSize.LARGE,null, null, null);
      crossKeyboard = new CrossKeyboardPanel();
      crossKeyboardMgr = new CrossKeyboardManager(crossKeyboard, machineUnitToPrintUnitMapper);
      crossKeyboard.addCrossKeyboardListener(crossKeyboardMgr);
      traversebarControlPanel = new TraversebarControlPanel(layoutDatabase);
      // ButtonGroup makes the three measurand selection buttons exclusive: selecting one deselects
      // the others.
      ButtonGroup buttonGroup = new ButtonGroup();
      measurandSelectionModeSequentialButton = new EButton("skeyButIcon_SequenceControl", "skeyButShape");
      msmSequentialEnabledSupportedController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, measurandSelectionModeSequentialButton);
        sequentialMeasurandSelectionModeSelector = new MeasurandSelectionModeSelector(measurandSelectionModeSequentialButton, MeasurandSelectionMode.SEQUENTIAL);
      buttonGroup.add(measurandSelectionModeSequentialButton);
      measurandSelectionModeFixButton = new EButton("skeyButIcon_LevelControl", "skeyButShape");
      msmFixEnabledSupportedController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, measurandSelectionModeFixButton);
      fixMeasurandSelectionModeSelector = new MeasurandSelectionModeSelector(measurandSelectionModeFixButton, MeasurandSelectionMode.FIX);
      buttonGroup.add(measurandSelectionModeFixButton);
      measurandSelectionModeAutomaticallyButton = new EButton("skeyButIcon_AutoLevelSeq", "skeyButShape");
      msmAutoEnabledSupportedController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, measurandSelectionModeAutomaticallyButton);
      automaticallyMeasurandSelectionModeSelector = new MeasurandSelectionModeSelector(measurandSelectionModeAutomaticallyButton, MeasurandSelectionMode.AUTOMATICALLY);
      buttonGroup.add(measurandSelectionModeAutomaticallyButton);
      // Created without an icon. updateI18NResources gives it text and a tooltip.
      toggleAmeButton = new EButton(null, "skeyButShape");
      toggleAmeButtonVisibleEnabledController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, toggleAmeButton);
      toggleAmeButtonSelectionController = new ButtonByAmeStateController(toggleAmeButton);
      centerGateButton = new EButton("skeyButIcon_AutoTimeSlot", "skeyButShape");
      centerGateButtonVisibleEnabledController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, centerGateButton);
      centerGateButtonSelectionController = new ButtonByGateTrackingStateController(centerGateButton);

      // Three fraction digits only until the first updateI18NResources, which init calls below and
      // which replaces the formats.
      NumberFormat widthSpinFormat = NumberFormat.getInstance();
      widthSpinFormat.setMinimumFractionDigits(3);
      widthSpinFormat.setMaximumFractionDigits(3);
      gateWidthSpinner = new ESpinner(widthSpinFormat);
      // Value, minimum and maximum all start at 0.0, with the MM step. The gate width range
      // listener is attached at registration.
      gateWidthSpinner.setModel(new SpinnerNumberModel(0.0d, 0.0d, 0.0d, GATE_WIDTH_STEPSIZE_MM));
      gateWidthSpinnerVisibleEnabledController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, gateWidthSpinner);
      gateWidthSpinnerMinMaxController = new SpinnerByDoubleRangeController(gateWidthSpinner);
        gateWidthSpinnerAssociatedCommandController = new SetGateWidthController();
        gateWidthSpinnerValueController = new SpinnerByGateWidthController(gateWidthSpinner);

      NumberFormat positionSpinnerFormat = NumberFormat.getInstance();
      positionSpinnerFormat.setMinimumFractionDigits(3);
      positionSpinnerFormat.setMaximumFractionDigits(3);
      gatePositionSpinner = new ESpinner(positionSpinnerFormat);
      gatePositionSpinner.setModel(new ESpinnerCycledNumberModel());
      gatePositionSpinnerVisibleEnabledController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, gatePositionSpinner);
      gatePositionSpinnerMinMaxController = new SpinnerByDoubleRangeController(gatePositionSpinner);
      gatePositionSpinnerCommandController = new SetDistanceZeroPositionToFirstMarkController();
      gatePositionSpinnerValueController = new SpinnerByGatePositionController(gatePositionSpinner);

      // Shares positionSpinnerFormat with gatePositionSpinner until updateI18NResources gives each
      // spinner its own format.
      gatePositionPerImpressionSpinner = new ESpinner(positionSpinnerFormat);
      gatePositionPerImpressionSpinner.setModel(new ESpinnerCycledNumberModel());
      gatePositionPerImpressionSpinnerVisibleEnabledController = new JComponentBySetDistancePerImpressionCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, gatePositionPerImpressionSpinner);
      gatePositionPerImpressionSpinnerMinMaxController = new SpinnerByDoubleRangeController(gatePositionPerImpressionSpinner);
      gatePositionPerImpressionSpinnerCommandController = new SetDistanceZeroPositionToFirstMarkController();
      gatePositionPerImpressionSpinnerValueController = new SpinnerByGatePositionController(gatePositionPerImpressionSpinner);

      // Plain SpinnerNumberModel. registerModelListeners later casts it back to SpinnerNumberModel
      // to set its bounds and step.
      controlTuningFactorLengthSpinner = new ESpinner(NumberFormat.getInstance());
      controlTuningFactorLengthSpinner.setModel(new SpinnerNumberModel());
      controlTuningFactorLengthVisibleEnabledController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, controlTuningFactorLengthSpinner);
        controlTuningFactorLengthController = new ControlTuningFactorController();
      controlTuningFactorLengthValueController = new ControlTuningFactorValueController(controlTuningFactorLengthSpinner);

      controlTuningFactorSideSpinner = new ESpinner(NumberFormat.getInstance());
      controlTuningFactorSideSpinner.setModel(new SpinnerNumberModel());
      controlTuningFactorSideVisibleEnabledController = new JComponentByEnabledSupportedCommandController(abstractMachineStateProcessor, machineUnitSelectionListenable, controlTuningFactorSideSpinner);
        controlTuningFactorSideController = new ControlTuningFactorController();
      controlTuningFactorSideValueController = new ControlTuningFactorValueController(controlTuningFactorSideSpinner);

        // Both caches are sized for the number of enum values; the null key adds one more possible
        // entry.
        sensorMainViewMap = new HashMap<SensorVariantRepository.SensorVariant, SensorMainView>(SensorVariantRepository.SensorVariant.values().length);
          liveImageViewMap = new HashMap<SensorLiveImageVariant, LiveImageView>(SensorLiveImageVariant.values().length);

        // Initial view for no variant. It is not stored in liveImageViewMap, so only liveImageView
        // refers to it until switchMainView replaces it.
        liveImageView = LiveImageViewFactory.create(null, super.layoutDatabase,changeScopeModeModel);

      // Needs every widget above to exist, since it writes to each of them.
      updateI18NResources(I18N.getInstance());
      super.setDoubleBuffered(true);
    super.abstractMachineStateProcessor.addListener(machineStateListener);
    }
    }

    /**
     * No-op here; it is protected, so a subclass can override it.
     */
    protected void  initRegisterController() {}

  /**
   * Takes the position spinner titles and tooltips from the given live image view's i18n bundle,
   * so these labels can differ between live image variants.
   */
  private void updateImageViewI18NResources(LiveImageView.LiveImageViewI18n liveImageViewI18n) {
    gatePositionSpinner.setTitle(liveImageViewI18n.getPositionSpinnerLabel());
    gatePositionSpinner.setToolTipText(liveImageViewI18n.getPositionSpinnerTooltip());
    gatePositionPerImpressionSpinner.setTitle(liveImageViewI18n.getPositionPerImpressionSpinnerLabel());
    gatePositionPerImpressionSpinner.setToolTipText(liveImageViewI18n.getPositionPerImpressionSpinnerTooltip());
  }

    /**
     * Returns at once before init, because the widgets do not exist yet. Sets localized titles,
     * tooltips and unit names and rebuilds the spinner formats. Each spinner gets its own
     * NumberFormat instance.
     */
    public void updateI18NResources(II18N i18n) {
      if (!super.isInitialized()) return;

      gateWidthSpinner.setTitle(i18n.getString("melvelor.register.production.oscilogram.torbreite"));
      gateWidthSpinner.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.torbreite.tooltip"));
      IUnitManager uMgr = UnitManager.getInstance();
      String unitLength = i18n.getString(uMgr.getUnitI18nKey(UnitType.LENGTH));
      gateWidthSpinner.setUnit(unitLength);
      gatePositionSpinner.setUnit(unitLength);
      gatePositionPerImpressionSpinner.setUnit(unitLength);

      LengthUnitID uId = (LengthUnitID) uMgr.getCurrentUnitId(UnitType.LENGTH);
      // MM gives 2 fraction digits and any other length unit gives 3; a gate width of 12.5 mm is
      // shown as 12.50. updateButtonPanel sets 1 or 2 digits when the unit changes, and whichever
      // runs last is what appears.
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
      gatePositionPerImpressionSpinner.setNumberFormat(posPerImpressionSpinFormat);

      // Both tuning factor spinners show the localized percent unit.
      String percent = i18n.getString("melvelor.units.percent");
      controlTuningFactorLengthSpinner.setUnit(percent);
      controlTuningFactorLengthSpinner.setTitle(i18n.getString("melvelor.register.production.controltuningfactor.length"));
      controlTuningFactorLengthSpinner.setToolTipText(i18n.getString("melvelor.register.production.controltuningfactor.length.tooltip"));
      controlTuningFactorSideSpinner.setUnit(percent);
      controlTuningFactorSideSpinner.setTitle(i18n.getString("melvelor.register.production.controltuningfactor.side"));
      controlTuningFactorSideSpinner.setToolTipText(i18n.getString("melvelor.register.production.controltuningfactor.side.tooltip"));
      toggleAmeButton.setText(i18n.getString("melvelor.register.production.oscilogram.startame"));
      toggleAmeButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.startame.tooltip"));
      centerGateButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.autotor.tooltip"));
      measurandSelectionModeFixButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.stand.tooltip"));
      measurandSelectionModeSequentialButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.folge.tooltip"));
      measurandSelectionModeAutomaticallyButton.setToolTipText(i18n.getString("melvelor.register.production.crosskeyboard.sfauto.tooltip"));

      sensorMountedAtMachineComponentText = i18n.getString("melvelor.register.production.oscilogram.mountedatmachinecomponent");

        // Every cached live image view gets the new strings. The spinner labels are then copied
        // from whichever view is current, which may be the uncached initial one.
        for (LiveImageView imageView : liveImageViewMap.values()) {
      imageView.updateI18NResources(i18n);
        }
      updateImageViewI18NResources(liveImageView.getLiveImageViewI18n());
      printButtonPanel.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.printbutton.tooltip"));
      crossKeyboard.updateI18NResources(i18n);
      traversebarControlPanel.updateI18NResources(i18n);
      sensorControlView.updateI18NResources(i18n);
    }

  /**
   * Looks up the services this form needs, builds the first measurement network and wires
   * changeScopeModeModel. It returns true whatever super.getFacadeObjects returned.
   */
  @Override
  protected boolean getFacadeObjects() {
    super.getFacadeObjects();

    IQueryInterfaceManager interfaceMgr = getInterfaceManager();
    productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());
    machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
    networkBuilder = (MeasurementNetworkBuilder) interfaceMgr.queryInterface(MeasurementNetworkBuilder.class.getName());
    // Looked up under the production context identifier, so only selections on the production
    // screen reach this form.
    machineUnitSelectionListenable = (MachineUnitSelectionListenable) interfaceMgr
        .queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());
    machineUnitToPrintUnitMapper = (MachineUnitToPrintUnitMapper) interfaceMgr
        .queryInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER);
    printUnitContainerFacade = getProductionJobContext().getPrintUnitContainerFacade();
    // Built for the production job context; updateMachineState replaces this instance on machine
    // state changes while connected.
    measurementNetwork = (CompleteMeasurementNetwork) networkBuilder.buildMeasurementNetwork(getProductionJobContext());

    modelElementAccess = getProductionJobContext().getModelElementAccess();
      changeScopeModeModel = new ChangeScopeModeModel();
      productionManager.getProductionStateListenable().addListener(changeScopeModeModel.getProductionStateListener());
      machineUnitSelectionListenable.getListenable().addListener(changeScopeModeModel.getMachineUnitSelectionListener());

    return true;
  }

    /**
     * Unbinds the current unit using the given state and clears both variant fields. With
     * oldMasterVariant null, the next switchMainView always rebuilds the main panel. Also
     * disconnects the live image view and blanks the mounted-at label.
     */
    private void performDisconnect(MachineState machineState) {
		if (currentPrintUnitFacade != null) {
      unregisterModelListeners(machineState);
			currentPrintUnitFacade = null;
    }
			masterVariant = null;
			oldMasterVariant = null;
      liveImageView.disconnect();
		clearSensorMountedAtPrintUnitText();
    }


	/**
	 * While connected, listeners are removed from the models of the old state before
	 * currentMachineState is replaced, since those are the models they were added to. The unit
	 * stays unbound afterwards until the next selection sets currentPrintUnitFacade again.
	 */
	private void updateMachineState(MachineState oldMachineState, MachineState newMachineState){
		if (connected) {
        log.debug("MachineState changes from " + currentMachineState + " to " + newMachineState);
			performDisconnect(oldMachineState);
			measurementNetwork = (CompleteMeasurementNetwork) networkBuilder.buildMeasurementNetwork(getProductionJobContext());
			// Refreshes mounted-at values against the newly built network.
			sensorMountedAtMachineComponent.updateValues();
		}
		currentMachineState = newMachineState;
		// In NotConfigured the view switches to the variant left in masterVariant, which is null
		// after a disconnect. The cross keyboard buttons are then reinitialized.
		if (currentMachineState instanceof NotConfigured) {
			switchMainView();
			crossKeyboardMgr.initButtons();
		}
	}

    @Override
  public void disconnect() {
    super.disconnect();
    if (!super.isInitialized()) return;
    machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
      controlTuningFactorLengthVisibleEnabledController.disconnect();
      controlTuningFactorSideVisibleEnabledController.disconnect();
      gateWidthSpinnerVisibleEnabledController.disconnect();
      gatePositionSpinnerVisibleEnabledController.disconnect();
      gatePositionPerImpressionSpinnerVisibleEnabledController.disconnect();
      toggleAmeButtonVisibleEnabledController.disconnect();
      centerGateButtonVisibleEnabledController.disconnect();
      msmFixEnabledSupportedController.disconnect();
      msmSequentialEnabledSupportedController.disconnect();
      msmAutoEnabledSupportedController.disconnect();
    super.abstractMachineStateProcessor.removeListener(crossKeyboardMgr);
    super.abstractMachineStateProcessor.removeListener(crossKeyboard);
    machineUnitsPanelConnector.disconnect();
		performDisconnect(currentMachineState);
		connected = false;
	}

    /**
     * Counterpart of disconnect. It connects the unit buttons with the form parameter's index, or
     * -1 without parameters, then adds the listeners and connects the controllers that disconnect
     * removed.
     */
    @Override
  public void reconnect() {
    super.reconnect();
    if (!super.isInitialized()) return;
		connected = true;
    int defaultSelectedPrintUnitIndex = -1;
    FormParameters parameters = super.getFormParameters();
    if (parameters != null) {
      defaultSelectedPrintUnitIndex = (Integer) parameters.getParameter(FORM_PARAM_PRINT_UNIT_ID);
    }
    machineUnitsPanelConnector.connect(defaultSelectedPrintUnitIndex);
    machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener, false);
    updateI18NResources(I18N.getInstance());
    super.abstractMachineStateProcessor.addListener(crossKeyboard);
    super.abstractMachineStateProcessor.addListener(crossKeyboardMgr);
      gateWidthSpinnerVisibleEnabledController.connect();
      gatePositionSpinnerVisibleEnabledController.connect();
      gatePositionPerImpressionSpinnerVisibleEnabledController.connect();
      controlTuningFactorLengthVisibleEnabledController.connect();
      controlTuningFactorSideVisibleEnabledController.connect();
      toggleAmeButtonVisibleEnabledController.connect();
      centerGateButtonVisibleEnabledController.connect();
      msmFixEnabledSupportedController.connect();
      msmSequentialEnabledSupportedController.connect();
      msmAutoEnabledSupportedController.connect();

		// Passing the current state as both old and new runs the connected branch: unbind, rebuild
		// the network, refresh mounted-at values, and switch views when NotConfigured.
		updateMachineState(currentMachineState, currentMachineState);
	}

	/**
	 * Only for an initialized form. Removes the listeners added in init and getFacadeObjects, then
	 * disposes and forgets every cached live image view.
	 */
	public void dispose() {
    if (super.isInitialized()) {
      super.abstractMachineStateProcessor.removeListener(machineStateListener);
        if (changeScopeModeModel != null) {
      productionManager.getProductionStateListenable().removeListener(changeScopeModeModel.getProductionStateListener());
      machineUnitSelectionListenable.getListenable().removeListener(changeScopeModeModel.getMachineUnitSelectionListener());
        }
      crossKeyboard.removeCrossKeyboardListener(crossKeyboardMgr);
			for(LiveImageView myLiveImageView : liveImageViewMap.values()) {
        myLiveImageView.dispose();
      }
			liveImageViewMap.clear();
    }
  }

    /**
     * Live and sensor variant source for the selected unit's master sensor, null if it has none.
     * oldMasterVariant keeps the value from the previous switchMainView to decide whether
     * mainPanel must be rebuilt.
     */
    private volatile Variant masterVariant;
  private volatile Variant oldMasterVariant;
    /**
     * Picks or creates the live image view for the master's live image variant and the main view
     * for its sensor variant. Both come from the caches with null as a valid key, and new live
     * image views get current strings before caching.
     */
    private void switchMainView() {
      final LiveImageView oldLiveImageView = liveImageView;
      SensorLiveImageVariant variant = masterVariant == null ? null : masterVariant.getLiveImageVariant();
		liveImageView = liveImageViewMap.get(variant);
		if (liveImageView == null) {
      liveImageView = LiveImageViewFactory.create(masterVariant, super.layoutDatabase,changeScopeModeModel);
			liveImageView.updateI18NResources(I18N.getInstance());
			liveImageViewMap.put(variant, liveImageView);
    }
    
    SensorVariantRepository.SensorVariant masterSensorVariant = masterVariant == null ? null : masterVariant.getSensorVariant();
    SensorMainView sensorMainView = sensorMainViewMap.get(masterSensorVariant);
    if (sensorMainView == null) {
      // New main views get the shared widget instances and the live image panels current at
      // creation time, and are cached under that sensor variant.
      SensorChildPanel measurandSelectionPanel = SensorChildPanelsFactory.createMeasurandSelectionPanel(layoutDatabase, masterSensorVariant, measurandSelectionModeFixButton, measurandSelectionModeSequentialButton, measurandSelectionModeAutomaticallyButton);
      SensorChildPanel measuringPanel = SensorChildPanelsFactory.createMeasuringPanel(layoutDatabase, masterSensorVariant, toggleAmeButton, centerGateButton);
      SensorChildPanel measuringPositionsPanel = SensorChildPanelsFactory.createMeasuringPositionsPanel(layoutDatabase, masterSensorVariant, gateWidthSpinner, gatePositionSpinner, gatePositionPerImpressionSpinner);
      SensorChildPanel controlTuningFactorsPanel = SensorChildPanelsFactory.createControlTuningFactorsPanel(layoutDatabase, masterSensorVariant, controlTuningFactorLengthSpinner, controlTuningFactorSideSpinner);
      sensorMainView = SensorMainViewFactory.createSensorMainView(super.layoutDatabase, defaultBackgroundColor, masterSensorVariant, liveImageView.getPanel(), liveImageView.getButtonPanel(), traversebarControlPanel, crossKeyboard, sensorControlView.getPanel(), measurandSelectionPanel, measuringPanel, measuringPositionsPanel, controlTuningFactorsPanel);
      sensorMainViewMap.put(masterSensorVariant, sensorMainView);
	}

		// Rebuild happens if either variant is null or the sensor variants differ. For example,
		// RSH followed by RSH keeps the panel, while RSH followed by RSH_CAM, or anything followed
		// by null, rebuilds it.
		if(masterVariant == null || oldMasterVariant == null || ((masterVariant != null) && (oldMasterVariant != null) && !masterVariant.getSensorVariant().equals(oldMasterVariant.getSensorVariant())) ) {
      // The previous live image view is disconnected before the new one is reconnected below.
      oldLiveImageView.disconnect();
      mainPanel.removeAll();
      mainPanel.add(sensorMountedAtMachineComponentPanel, sensorMountedAtMachineComponentLayout.getCellConstraints());
      
      // The main view places its components, then receives the traversebar and external job
      // control flags before being added.
      sensorMainView.setComponents();
      sensorMainView.setHasAnyTraversebar(measurementNetwork.hasAnyTraversebar());
      sensorMainView.setExternalJobControl(hmiExternalJobControl.supportsExternalJobControl(), hmiExternalJobControl.supportsTraversebars());
      traversebarControlPanel.setExternalJobControl(hmiExternalJobControl.supportsExternalJobControl(), hmiExternalJobControl.supportsTraversebars());
      mainPanel.add(sensorMainView.getSensorMainPanel(), sensorMainView.getCellConstraints());
    
      // Needed after removeAll and add, so Swing lays out the new content.
      mainPanel.validate();
      liveImageView.reconnect();
      updateImageViewI18NResources(liveImageView.getLiveImageViewI18n());

		}
		// Recorded whether or not a rebuild happened, so the next call compares against this
		// selection.
		oldMasterVariant = masterVariant;
	}

		/**
		 * Index of the measurement whose feedback listeners are attached, or UNREGISTERD_INDEX.
		 * With registeredMesurementObject it only serves to log mismatched register and unregister
		 * calls.
		 */
		private AtomicInteger registeredMeasurement = new AtomicInteger(UNREGISTERD_INDEX);
		private Measurement registeredMesurementObject;

		/**
		 * Mirror of registerModelListeners: removes every listener, command and action listener
		 * that method added for the current unit. It must get the state used at registration,
		 * because the models are looked up from that state again.
		 */
		private void unregisterModelListeners(MachineState machineState) {
		if (currentPrintUnitFacade == null || machineState == null) return;
      log.debug("start unregister " + currentPrintUnitFacade.getIndex());
		// Clears the impressions ratio flag; registration sets it again from the next unit.
		gatePositionPerImpressionSpinnerVisibleEnabledController.setImpressionRatio(false);

		if (machineState instanceof Measurable) {
			Measurable measurable = (Measurable) machineState;
			Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
			if (measurement != null) {
				// Compares by identity. A different object means registration and unregistration
				// used different states, which is only logged.
				if (registeredMesurementObject != measurement) {
					log.error("Unequal measurements  registeredMesurementObject: " + registeredMesurementObject + " mesurement to unregister: " + measurement + ".");
				}
				log.debug("unregistering measurement" + measurement.getIndex());
        MeasurementFeedback feedback = measurement.getFeedback();
        feedback.getAmeStateListenable().removeListener(toggleAmeButtonSelectionController);
        feedback.getGateTrackingStateListenable().removeListener(centerGateButtonSelectionController);
        feedback.getGateInfoListenable().removeListener(gateWidthSpinnerValueController);
        feedback.getGateInfoListenable().removeListener(gatePositionSpinnerValueController);
        feedback.getGateInfoListenable().removeListener(gatePositionSpinnerCommandController);
        feedback.getGateInfoListenable().removeListener(gatePositionPerImpressionSpinnerValueController);
        feedback.getGateInfoListenable().removeListener(gatePositionPerImpressionSpinnerCommandController);
        
        MeasurementCommands commands = measurement.getCommands();
        centerGateButtonVisibleEnabledController.unsetCommand();
        centerGateButton.removeActionListener(centerGateCommandController);
          centerGateCommandController = null;
        toggleAmeButtonVisibleEnabledController.unsetCommand();
        toggleAmeButton.removeActionListener(ameCommandController);
        ameCommandController = null;
        // shutdown lets a task already submitted finish but accepts no new AME tasks. The field is
        // then cleared so the next registration creates a fresh executor.
        if (ameCommandExecutor != null) {
        ameCommandExecutor.shutdown();
        ameCommandExecutor = null;
        }
				SetGateSizeY setGateSizeY = commands.getSetGateSizeY();
        gateWidthSpinnerVisibleEnabledController.unsetCommand();
				setGateSizeY.getRangeMm().removeListener(gateWidthSpinnerMinMaxController);
				gateWidthSpinnerAssociatedCommandController.setModelAndView(null, null);
				// Mouse listeners were added to the spinner's AbstractButton children, its arrow
				// buttons, so the same children are scanned again to remove them.
				for (int i = 0; i < gateWidthSpinner.getComponentCount(); ++i) {
					Component c = gateWidthSpinner.getComponent(i);
					if (c instanceof AbstractButton) {
						c.removeMouseListener(gateWidthSpinnerAssociatedCommandController);
						c.removeMouseListener(gateWidthSpinnerValueController);
					}
				}
				SetDistanceZeroPositionToFirstMark setDistance = commands.getSetDistanceZeroPositionToFirstMark();
				gatePositionSpinnerCommandController.setModelAndView(null, null);
				setDistance.getRangeMm().removeListener(gatePositionSpinnerMinMaxController);
        gatePositionSpinnerVisibleEnabledController.unsetCommand();
				for (int i = 0; i < gatePositionSpinner.getComponentCount(); ++i) {
					Component c = gatePositionSpinner.getComponent(i);
					if (c instanceof AbstractButton) {
						c.removeMouseListener(gatePositionSpinnerCommandController);
						c.removeMouseListener(gatePositionSpinnerValueController);
					}
				}
				gatePositionPerImpressionSpinnerCommandController.setModelAndView(null, null);
				setDistance.getRangeMm().removeListener(gatePositionPerImpressionSpinnerMinMaxController);
				gatePositionPerImpressionSpinnerVisibleEnabledController.unsetCommand();
				for (int i = 0; i < gatePositionPerImpressionSpinner.getComponentCount(); ++i) {
					Component c = gatePositionPerImpressionSpinner.getComponent(i);
					if (c instanceof AbstractButton) {
						c.removeMouseListener(gatePositionPerImpressionSpinnerCommandController);
						c.removeMouseListener(gatePositionPerImpressionSpinnerValueController);
					}
				}
					// Marks that no measurement is registered, so the next registration does not
					// log an error.
					registeredMeasurement.set(UNREGISTERD_INDEX);
				}
			}
      // Stays null unless a register control exists. The cross keyboard is unbound with this value
      // either way.
      ControlUnitCommands controlUnitCommands = null;
		if (machineState instanceof RegisterControllable) {
			RegisterControllable registerControllable = (RegisterControllable) machineState;
			RegisterControl rc = registerControllable.getRegisterControl(currentPrintUnitFacade.getIndex());
			if (rc != null) {
				 // The sensor control view is unbound from the same state it was reconnected with.
				 sensorControlView.disconnect(machineState);
          rc.getControlChannelLength().getControllerStateListenable().removeListener(crossKeyboard.getControllerStateListenerLengthChannel());
          rc.getControlChannelSide().getControllerStateListenable().removeListener(crossKeyboard.getControllerStateListenerSideChannel());
          rc.getArrowKeysModeListenable().removeListener(crossKeyboard.getArrowModeKeyListener());

        controlUnitCommands = rc.getControlUnitCommands();
            msmFixEnabledSupportedController.unsetCommand();
            msmFixEnabledSupportedController.getMachineEnabledListenable().removeListener(fixMeasurandSelectionModeSelector.getMeasurandSelectionEnabledListener());
            rc.getMeasurandListenable().removeListener(fixMeasurandSelectionModeSelector.getMeasurandListener());
            measurandSelectionModeFixButton.removeActionListener(measurandSelectionModeFixController);
            measurandSelectionModeFixController = null;
            msmSequentialEnabledSupportedController.unsetCommand();
            msmSequentialEnabledSupportedController.getMachineEnabledListenable().removeListener(sequentialMeasurandSelectionModeSelector.getMeasurandSelectionEnabledListener());
            rc.getMeasurandListenable().removeListener(sequentialMeasurandSelectionModeSelector.getMeasurandListener());
            measurandSelectionModeSequentialButton.removeActionListener(measurandSelectionModeSequentialController);
            measurandSelectionModeSequentialController = null;
            msmAutoEnabledSupportedController.unsetCommand();
            msmAutoEnabledSupportedController.getMachineEnabledListenable().removeListener(automaticallyMeasurandSelectionModeSelector.getMeasurandSelectionEnabledListener());
            rc.getMeasurandListenable().removeListener(automaticallyMeasurandSelectionModeSelector.getMeasurandListener());
            measurandSelectionModeAutomaticallyButton.removeActionListener(measurandSelectionModeAutomaticallyController);
            measurandSelectionModeAutomaticallyController = null;
            controlTuningFactorLengthController.setModelAndView(null, null);
            controlTuningFactorLengthVisibleEnabledController.unsetCommand();
        rc.getControlChannelLength().getControlTuningFactorListenable().removeListener(controlTuningFactorLengthValueController.getControlTuningFactorListener());
				for (int i = 0; i < controlTuningFactorLengthSpinner.getComponentCount(); ++i) {
					Component c = controlTuningFactorLengthSpinner.getComponent(i);
					if (c instanceof AbstractButton) {
						c.removeMouseListener(controlTuningFactorLengthController);
						c.removeMouseListener(controlTuningFactorLengthValueController);
					}
				}
            controlTuningFactorSideController.setModelAndView(null, null);
            controlTuningFactorSideVisibleEnabledController.unsetCommand();
        rc.getControlChannelSide().getControlTuningFactorListenable().removeListener(controlTuningFactorSideValueController.getControlTuningFactorListener());
				for (int i = 0; i < controlTuningFactorSideSpinner.getComponentCount(); ++i) {
					Component c = controlTuningFactorSideSpinner.getComponent(i);
					if (c instanceof AbstractButton) {
						c.removeMouseListener(controlTuningFactorSideController);
						c.removeMouseListener(controlTuningFactorSideValueController);
					}
				}
			}
		}
      // Traversebar and cross keyboard are unbound in every state, matching registration, which
      // binds them in every state.
      traversebarControlPanel.setController(null);
      crossKeyboard.disconnectModelListeners(controlUnitCommands);
      log.debug("end unregister " + currentPrintUnitFacade.getIndex());
	}

	/**
	 * Binds widgets to the current unit's models in the given state. Measurement and
	 * register-control bindings happen only in a Controlling state, while the traversebar and
	 * cross keyboard are bound in any state. Each step has a matching removal in
	 * unregisterModelListeners.
	 */
	protected void registerModelListeners(MachineState machineState) {
      if (currentPrintUnitFacade == null) return;

      log.debug("start register " + currentPrintUnitFacade.getIndex());
    // Passes the unit's impressions ratio flag to the per-impression spinner's controller before
    // any command is set.
    gatePositionPerImpressionSpinnerVisibleEnabledController.setImpressionRatio(currentPrintUnitFacade.isImpressionsRatioEnabled());
      
    int printUnitIndex = currentPrintUnitFacade.getIndex();

		if (machineState instanceof Controlling) {
			if (machineState instanceof Measurable) {
				Measurable measurable = (Measurable) machineState;
				Measurement measurement = measurable.getMeasurement(printUnitIndex);
				if (measurement != null) {
					// A marker other than UNREGISTERD_INDEX means a previous registration was
					// never undone; this is logged, and registration proceeds.
					if (registeredMeasurement.get() != UNREGISTERD_INDEX) {
						log.error("Missing unregistering for components, measurement with index : " + registeredMeasurement.get() + " is still registered.");
					}
					registeredMeasurement.set(measurement.getIndex());
					registeredMesurementObject = measurement;
					log.debug("registering measurement " + measurement.getIndex());
          MeasurementFeedback feedback = measurement.getFeedback();
          feedback.getAmeStateListenable().addListener(toggleAmeButtonSelectionController);
          feedback.getGateTrackingStateListenable().addListener(centerGateButtonSelectionController);
          feedback.getGateInfoListenable().addListener(gateWidthSpinnerValueController);
          feedback.getGateInfoListenable().addListener(gatePositionSpinnerValueController);
          feedback.getGateInfoListenable().addListener(gatePositionSpinnerCommandController);
          feedback.getGateInfoListenable().addListener(gatePositionPerImpressionSpinnerValueController);
          feedback.getGateInfoListenable().addListener(gatePositionPerImpressionSpinnerCommandController);
          
          MeasurementCommands commands = measurement.getCommands();
          centerGateButtonVisibleEnabledController.setCommand(commands.getCenterGate());
            centerGateCommandController = new NoParameterCommandController(commands.getCenterGate());
          centerGateButton.addActionListener(centerGateCommandController);
            // A fresh single-thread executor per registration, with a fixed thread name.
            // ameCommandController receives it together with the execute and cancel commands.
            ameCommandExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
              @Override
              public Thread newThread(Runnable r) {
                return new Thread(r, "ameCommandExecutorService");
              }
            });
          toggleAmeButtonVisibleEnabledController.setCommand(commands.getExecuteAme());
          ameCommandController = new AmeCommandController(commands.getExecuteAme(), commands.getCancelAme(), ameCommandExecutor, feedback.getAmeStateListenable());
          toggleAmeButton.addActionListener(ameCommandController);
					SetGateSizeY setGateSizeY = commands.getSetGateSizeY();
          gateWidthSpinnerVisibleEnabledController.setCommand(setGateSizeY);
					// The gate width range listener is attached to the command's range before the
					// spinner is bound as its view.
					setGateSizeY.getRangeMm().addListener(gateWidthSpinnerMinMaxController);
					gateWidthSpinnerAssociatedCommandController.setModelAndView(setGateSizeY, gateWidthSpinner);
					// Only the spinner's AbstractButton children get the mouse listeners, so
					// presses on the arrow buttons reach both the command controller and the value
					// controller.
					for (int i = 0; i < gateWidthSpinner.getComponentCount(); ++i) {
						Component c = gateWidthSpinner.getComponent(i);
						if (c instanceof AbstractButton) {
							c.addMouseListener(gateWidthSpinnerAssociatedCommandController);
							c.addMouseListener(gateWidthSpinnerValueController);
						}
					}
					SetDistanceZeroPositionToFirstMark setDistance = commands.getSetDistanceZeroPositionToFirstMark();
					gatePositionSpinnerVisibleEnabledController.setCommand(setDistance);
					gatePositionSpinnerCommandController.setModelAndView(setDistance, gatePositionSpinner);
					setDistance.getRangeMm().addListener(gatePositionSpinnerMinMaxController);
					for (int i = 0; i < gatePositionSpinner.getComponentCount(); ++i) {
						Component c = gatePositionSpinner.getComponent(i);
						if (c instanceof AbstractButton) {
							c.addMouseListener(gatePositionSpinnerCommandController);
							c.addMouseListener(gatePositionSpinnerValueController);
						}
					}
					// Both position spinners are bound to the same
					// SetDistanceZeroPositionToFirstMark instance and to its range.
					gatePositionPerImpressionSpinnerVisibleEnabledController.setCommand(setDistance);
					gatePositionPerImpressionSpinnerCommandController.setModelAndView(setDistance, gatePositionPerImpressionSpinner);
					setDistance.getRangeMm().addListener(gatePositionPerImpressionSpinnerMinMaxController);
					for (int i = 0; i < gatePositionPerImpressionSpinner.getComponentCount(); ++i) {
						Component c = gatePositionPerImpressionSpinner.getComponent(i);
						if (c instanceof AbstractButton) {
							c.addMouseListener(gatePositionPerImpressionSpinnerCommandController);
							c.addMouseListener(gatePositionPerImpressionSpinnerValueController);
						}
					}
				}
			}
			if (machineState instanceof RegisterControllable) {
				RegisterControllable registerControllable = (RegisterControllable) machineState;
				RegisterControl rc = registerControllable.getRegisterControl(printUnitIndex);
				if (rc != null) {
          // Each measurand selection button gets its mode command, a selector on the
          // machine-enabled and measurand listenables, and a new command controller as action
          // listener.
          MeasurandSelectionCommands measSelCmds = rc.getControlUnitCommands().getMeasurandSelectionCommands();
          msmFixEnabledSupportedController.setCommand(measSelCmds.getFix());
          msmFixEnabledSupportedController.getMachineEnabledListenable().addListener(fixMeasurandSelectionModeSelector.getMeasurandSelectionEnabledListener());
          rc.getMeasurandListenable().addListener(fixMeasurandSelectionModeSelector.getMeasurandListener());
          measurandSelectionModeFixController = new NoParameterCommandController(measSelCmds.getFix());
          measurandSelectionModeFixButton.addActionListener(measurandSelectionModeFixController);
          msmSequentialEnabledSupportedController.setCommand(measSelCmds.getSequential());
          msmSequentialEnabledSupportedController.getMachineEnabledListenable().addListener(sequentialMeasurandSelectionModeSelector.getMeasurandSelectionEnabledListener());
          rc.getMeasurandListenable().addListener(sequentialMeasurandSelectionModeSelector.getMeasurandListener());
          measurandSelectionModeSequentialController = new NoParameterCommandController(measSelCmds.getSequential());
          measurandSelectionModeSequentialButton.addActionListener(measurandSelectionModeSequentialController);
          msmAutoEnabledSupportedController.setCommand(measSelCmds.getAutomatically());
          msmAutoEnabledSupportedController.getMachineEnabledListenable().addListener(automaticallyMeasurandSelectionModeSelector.getMeasurandSelectionEnabledListener());
          rc.getMeasurandListenable().addListener(automaticallyMeasurandSelectionModeSelector.getMeasurandListener());
          measurandSelectionModeAutomaticallyController = new NoParameterCommandController(measSelCmds.getAutomatically());
          measurandSelectionModeAutomaticallyButton.addActionListener(measurandSelectionModeAutomaticallyController);
          rc.getControlChannelLength().getControllerStateListenable().addListener(crossKeyboard.getControllerStateListenerLengthChannel());
          rc.getControlChannelSide().getControllerStateListenable().addListener(crossKeyboard.getControllerStateListenerSideChannel());
          rc.getArrowKeysModeListenable().addListener(crossKeyboard.getArrowModeKeyListener());
					SetControlTuningFactor setControlTuningFactorLength = rc.getControlChannelLength().getCommands().getSetControlTuningFactor();
					// Min, max and step are copied once, at registration, from the length
					// channel's current tuning factor model into the spinner model.
					ControlTuningFactorsModel controlTuningFactorsLengthModel = (ControlTuningFactorsModel)
							setControlTuningFactorLength.getControlTuningFactorsModelListenable().readAdmitNullValue();
					SpinnerNumberModel lengthModel = (SpinnerNumberModel) controlTuningFactorLengthSpinner.getModel();
					lengthModel.setMinimum(controlTuningFactorsLengthModel.getMin());
					lengthModel.setMaximum(controlTuningFactorsLengthModel.getMax());
					lengthModel.setStepSize(controlTuningFactorsLengthModel.getStepSize());
          rc.getControlChannelLength().getControlTuningFactorListenable().addListener(controlTuningFactorLengthValueController.getControlTuningFactorListener());
          controlTuningFactorLengthVisibleEnabledController.setCommand(setControlTuningFactorLength);
          controlTuningFactorLengthController.setModelAndView(setControlTuningFactorLength, controlTuningFactorLengthSpinner);
					for (int i = 0; i < controlTuningFactorLengthSpinner.getComponentCount(); ++i) {
						Component c = controlTuningFactorLengthSpinner.getComponent(i);
						if (c instanceof AbstractButton) {
							c.addMouseListener(controlTuningFactorLengthController);
							c.addMouseListener(controlTuningFactorLengthValueController);
						}
					}
						// Same sequence for the side channel, using its own tuning factor model
						// and spinner.
						SetControlTuningFactor setControlTuningFactorSide = rc.getControlChannelSide().getCommands().getSetControlTuningFactor();
					ControlTuningFactorsModel controlTuningFactorsSideModel = (ControlTuningFactorsModel)
							setControlTuningFactorSide.getControlTuningFactorsModelListenable().readAdmitNullValue();
					SpinnerNumberModel sideModel = (SpinnerNumberModel) controlTuningFactorSideSpinner.getModel();
					sideModel.setMinimum(controlTuningFactorsSideModel.getMin());
					sideModel.setMaximum(controlTuningFactorsSideModel.getMax());
					sideModel.setStepSize(controlTuningFactorsSideModel.getStepSize());
          rc.getControlChannelSide().getControlTuningFactorListenable().addListener(controlTuningFactorSideValueController.getControlTuningFactorListener());
          controlTuningFactorSideVisibleEnabledController.setCommand(setControlTuningFactorSide);
          controlTuningFactorSideController.setModelAndView(setControlTuningFactorSide, controlTuningFactorSideSpinner);
					for (int i = 0; i < controlTuningFactorSideSpinner.getComponentCount(); ++i) {
						Component c = controlTuningFactorSideSpinner.getComponent(i);
						if (c instanceof AbstractButton) {
							c.addMouseListener(controlTuningFactorSideController);
							c.addMouseListener(controlTuningFactorSideValueController);
						}
					}
					// The sensor control view is reconnected only when a register control exists,
					// matching its disconnect in unregisterModelListeners.
					sensorControlView.reconnect(machineState);
				}
			}
		}
    // A unit without a mounted traversebar gives the panel a null controller.
    Traversebar traversebar = measurementNetwork.getTraversebarMountedAtUnit(currentPrintUnitFacade);
      traversebarControlPanel.setController(traversebar != null ? traversebar.getController() : null);
      RegisterControl registerControl = null;
    // registerControl stays null unless the current machine state is RegisterControllable, and the
    // cross keyboard is connected with whatever results.
    if (currentMachineState instanceof RegisterControllable) {
      registerControl = ((RegisterControllable) machineState).getRegisterControl(printUnitIndex);
    }
    crossKeyboard.connectModelListeners(registerControl);
      log.debug("end register " + currentPrintUnitFacade.getIndex());
	}

    /**
     * No-op; this form refreshes through listeners and print unit selection instead.
     */
    @Override
  protected void updateValues() {}

    /**
     * Refreshes the live image buttons and always recomputes the per-impression step from the
     * unit's format size. Formats and steps for the other spinners are reapplied only when the
     * length unit changed since the last call. Called only with a non-null currentPrintUnitFacade.
     */
    private void updateButtonPanel() {
    liveImageView.updateButtonPanel();
    IUnitManager uMgr = UnitManager.getInstance();
    LengthUnitID uId = (LengthUnitID) uMgr.getCurrentUnitId(UnitType.LENGTH);
    if (currentLengthUnitId != uId) {
      currentLengthUnitId = uId;
      final int fractionDigits;
      final double gateWidthStepSize;
      final double gatePositionStepSize;
      // MM gives 1 fraction digit with steps of 0.5; INCH gives 2 digits with steps of 0.02. Any
      // other unit is logged as fatal and throws IllegalStateException.
      if (uId == LengthUnitID.MM) {
        fractionDigits = 1;
                gateWidthStepSize = GATE_WIDTH_STEPSIZE_MM;
                gatePositionStepSize = GATE_POSITION_STEPSIZE_MM;
      } else if (uId == LengthUnitID.INCH) {
        fractionDigits = 2;
                gateWidthStepSize = GATE_WIDTH_STEPSIZE_INCH;
                gatePositionStepSize = GATE_POSITION_STEPSIZE_INCH;
      } else {
        String errMsg = "Unknown length unit ID " + uId;
        log.fatal(errMsg);
        throw new IllegalStateException(errMsg);
      }

      NumberFormat widthSpinFormat = NumberFormat.getInstance();
      widthSpinFormat.setMinimumFractionDigits(fractionDigits);
      widthSpinFormat.setMaximumFractionDigits(fractionDigits);
      gateWidthSpinner.setNumberFormat(widthSpinFormat);
      ((SpinnerNumberModel) gateWidthSpinner.getModel()).setStepSize(gateWidthStepSize);

      NumberFormat posSpinFormat = NumberFormat.getInstance();
      posSpinFormat.setMinimumFractionDigits(fractionDigits);
      posSpinFormat.setMaximumFractionDigits(fractionDigits);
      gatePositionSpinner.setNumberFormat(posSpinFormat);
      ((SpinnerNumberModel) gatePositionSpinner.getModel()).setStepSize(gatePositionStepSize);

      NumberFormat posPerImpressionSpinFormat = NumberFormat.getInstance();
      posPerImpressionSpinFormat.setMinimumFractionDigits(fractionDigits);
      posPerImpressionSpinFormat.setMaximumFractionDigits(fractionDigits);
      gatePositionPerImpressionSpinner.setNumberFormat(posPerImpressionSpinFormat);
    }
    
    FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) modelElementAccess
        .getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(currentPrintUnitFacade).getValue();
    // Per-impression step is the format size divided by the fix colour unit's impressions per
    // cylinder. For example, 600 mm with 4 impressions gives 150 mm, which is then converted to
    // the display unit as a cylinder length.
    double gatePositionPerImpressionStepSize = formatSize.getSizeMillimeters() / printUnitContainerFacade
        .getFixColourPrintUnitFacade().getImpressionsPerCylinder();
    gatePositionPerImpressionStepSize = uMgr.getUnitedValue(gatePositionPerImpressionStepSize, UnitType.CYLINDERLENGTH);
    ((SpinnerNumberModel) gatePositionPerImpressionSpinner.getModel()).setStepSize(gatePositionPerImpressionStepSize);

  }

  /**
   * Clears the text telling where the sensor is mounted.
   */

	private void clearSensorMountedAtPrintUnitText() {
    // Called from performDisconnect, so no stale unit text stays visible while nothing is bound.
    sensorMountedAtMachineComponentLabel.setText("");
	}

	/**
	 * Does nothing when the component says not to show the text, leaving the label unchanged. The
	 * label joins the variant name, the localized text and the unit's display value with single
	 * spaces.
	 */
	private void updateSensorMountedAtPrintUnitText() {
		if (sensorMountedAtMachineComponent.isShowSensorMountedAtMachineComponent()) {
			String variantText = "";
			if (masterVariant != null) {
				// RSH and RSH_CAM map to their resource strings. Other variants, and a missing
				// master sensor, leave the name empty, so the label then starts with a space.
				switch (masterVariant.getSensorVariant())
        {
					case RSH:
						 variantText = I18N.getInstance().getString(RESOURCE_KEY_RSH);
						 break;
					case RSH_CAM:
						 variantText = I18N.getInstance().getString(RESOURCE_KEY_RSH_CAM);
						 break;
					default:
						 break;
        }
			}
			sensorMountedAtMachineComponentLabel.setText(variantText + " " + sensorMountedAtMachineComponentText + " " + sensorMountedAtMachineComponent.getSensorMountedAtPrintUnitDisplayValue(currentPrintUnitFacade));
		}
    }

}
