/*
 * Builds and drives the live-image scope view for the currently selected print unit: six scope
 * panels, a side panel with an RGB-mode toggle, a zoom spinner and two scaling buttons, and a row
 * of gate-positioning and mark-movement controls placed in a shared top panel. After reconnect it
 * listens to machine-state changes, print-unit selection and switches of the mark movement state
 * machine. On each change it first unregisters every listener bound to the old state, unit or
 * state machine, then updates the volatile field and registers again against the new value. Live
 * images, AME state and controller state flow from the measurement and register control of the
 * current machine state into the scope models and into the gate and mark movement state machines.
 * The connected flag gates all model registration, and dispose strips control listeners and tears
 * down the views and state machines.
 */
package de.melvelor.register.presentation.form.prod.register;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.melvelor.register.presentation.bean.scope.EColorScopePanel;
import de.melvelor.register.presentation.bean.scope.EColorScopePanel.Track;
import de.melvelor.register.presentation.bean.scope.EScopePanel;
import de.melvelor.register.presentation.bean.scope.ScopeColors;
import de.melvelor.register.presentation.bean.scope.ScopePanelContainer;
import de.melvelor.register.presentation.bean.scope.ZoomController;
import de.melvelor.register.presentation.form.prod.register.rgb.GateCentersFromGateInfo;
import de.melvelor.register.presentation.form.prod.register.rgb.GateCentersFromGateMovement;
import de.melvelor.register.presentation.form.prod.register.rgb.ScopeGateCenterModel;
import de.melvelor.register.presentation.form.prod.register.rgb.ScopeLiveImageModel;
import de.melvelor.register.presentation.form.prod.rgb.ScopePanelActualizer;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioningStateMachine;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.view.GatePositioningView;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovementRepository;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovementStateMachine;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.view.MarkMovementSelection;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.view.MarkMovementView;
import de.melvelor.register.presentation.form.prod.register.rgb.scoperange.ScopeScalingViewHandler;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EButtonWithLabel;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EProgressBar;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Host code takes the panels from getPanel, getButtonPanel and getPanelCellConstraints, then calls
 * reconnect, disconnect, updateButtonPanel and dispose; listener wiring only happens between
 * reconnect and disconnect.
 */
class RgbView implements LiveImageView {

    private static final Logger logger = Logger.getLogger(RgbView.class);
    /**
     * Keys into the ILayoutDatabase; each one yields either a FormLayout or the cell constraints
     * of one child inside scopePanel or sidePanel.
     */
    private static final String SCOPE_PANEL = "presentation.form.prod.RegisterForm.RgbPanel";
    private static final String IMAGE_BUTTON_PANEL = "presentation.form.prod.RegisterForm.SidePanel";
    private static final String SCOPE_NAVIGATION_PANEL = "presentation.form.prod.RegisterForm.ScopeNavigationPanel";
    private static final String SCOPE_DETAILS_PANEL = "presentation.form.prod.RegisterForm.ScopeDetailsPanel";
    private static final String SCOPE_COLOR_NAVIGATION_PANEL_1 = "presentation.form.prod.RegisterForm.ScopeColorNavigationPanel1";
    private static final String SCOPE_COLOR_NAVIGATION_PANEL_2 = "presentation.form.prod.RegisterForm.ScopeColorNavigationPanel2";
    private static final String SCOPE_COLOR_DETAILS_PANEL_1 = "presentation.form.prod.RegisterForm.ScopeColorDetailsPanel1";
    private static final String SCOPE_COLOR_DETAILS_PANEL_2 = "presentation.form.prod.RegisterForm.ScopeColorDetailsPanel2";

    /**
     * Zoom range 1 to 20 with a base step of 0.1; ESpinnerZoomNumberModel multiplies this base
     * step by 2 to 50 depending on the current zoom.
     */
    private static final double ZOOM_MINIMUM = 1;
    private static final double ZOOM_MAXIMUM = 20;
    private static final double ZOOM_MIN_STEPSIZE = 0.1;

    // I18n
    private LiveImageViewI18n liveImageViewI18n; // initialized in construct()
    // Panels
    private EPanel scopePanel;
    /**
     * Where the whole scope panel sits in the host form, read from the SCOPE_PANEL layout; stays
     * null when the protected constructor is used.
     */
    private CellConstraints scopePanelCellConstraints;
    /**
     * One colour set shared by both plain scope panels and the gate positioning view; the panels
     * hear colour changes only while registerModelListeners has run.
     */
    private final ScopeColors scopeColors;

    private EScopePanel detailScopePanel;
    private EScopePanel navigationScopePanel;
    private EColorScopePanel navigationColorScopePanel1;
    private EColorScopePanel navigationColorScopePanel2;
    private EColorScopePanel detailColorScopePanel1;
    private EColorScopePanel detailColorScopePanel2;
    /**
     * Groups all six scope panels so the actualizer, the live-image and gate-center models and
     * both movement views draw through one object; registerModelListeners reconnects it and
     * unregisterModelListeners disconnects it.
     */
    private ScopePanelContainer scopePanelContainer;
    private ScopePanelActualizer scopePanelActualizer;

    private EPanel topDisplayButtonPanel;
    private EPanel sidePanel;
    // special Logic for the RgbView
    private ScopeLiveImageModel scopeLiveImageModel;
    private ScopeGateCenterModel scopeGateCenterModel;
    // Buttons and Control elements
    private EButtonWithLabel scopeScalingTrackOneButton;
    private EButtonWithLabel scopeScalingTrackTwoButton;
    private ScopeScalingViewHandler scopeScalingViewHandler;
    private EButton gatePositioningButton;
    private GatePositioningStateMachine gatePositioningStateMachine;
    private GatePositioningView gatePositioningView;
    private EButton markMovementButton;
    /**
     * Exposes an active flag for whichever mark movement state machine the repository currently
     * provides; connected in reconnect and disconnected in disconnect.
     */
    private RgbViewMarkMovementActiveAdapter rgbViewMarkMovementActiveAdapter;
    private MarkMovementRepository markMovementRepository;
    private MarkMovementView markMovementView;
    private MarkMovementSelection markMovementSelection;
    private EButton movementApplyButton;
    private ETextFieldDouble markMovementDistance;
    private ELabel markMovementDistanceUnit;
    private EProgressBar markMovementProgressBar;
    private EButton changeScopeMode;
    /**
     * Shared with the host; the toggle button writes the requested RGB mode into it and
     * scopeModeRgbEnabledListener reads the result back.
     */
    private final ChangeScopeModeModel changeScopeModeModel;
    private ZoomController zoomController;
    private ESpinner zoomSpinner;
    // States and Plugins
    private ProductionManager productionManager;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private LiveImageLoop liveImageLoop;
    // state
    private final AtomicBoolean connected = new AtomicBoolean(false);
    private MachineStateProcessor machineStateProcessor;
    /**
     * Volatile because the listener callbacks below read and replace it; the unregister methods
     * must see the value that was used when registering.
     */
    private volatile MachineState currentMachineState;
    /**
     * Unregisters gate movements, mark movements and model listeners before replacing the state,
     * because each unregister step looks up measurements and register controls on the old state;
     * the register steps then run against the new state. Model listeners are removed with the
     * state passed in by the processor, the two movement groups with the field value.
     */
    private MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            unregisterGateMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
            unregisterMarkMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
            unregisterModelListeners(oldMachineState);
            currentMachineState = newMachineState;
            updateButtonValues();
            registerModelListeners();
            registerMarkMovements();
            registerGateMovements();
        }
    };
    /**
     * Set only through markMovementStateMachineListener and cleared in dispose; null means no mark
     * movement is wired and registerMarkMovements returns at once.
     */
    private volatile MarkMovementStateMachine currentMarkMovementStateMachine;
    /**
     * Fired by the repository when it hands out another state machine: the old machine is detached
     * (its pending edit cancelled) before the field is swapped and the new machine is wired to the
     * current machine state.
     */
    private Listenable.TransitionListener<MarkMovementStateMachine> markMovementStateMachineListener = new Listenable.TransitionListener<MarkMovementStateMachine>() {
        @Override
        public void changed(MarkMovementStateMachine newMarkMovementStateMachine, MarkMovementStateMachine oldMarkMovementStateMachine) {
            unregisterMarkMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
            currentMarkMovementStateMachine = newMarkMovementStateMachine;
            registerMarkMovements();
        }
    };
    /**
     * Volatile print unit whose index selects the Measurement and RegisterControl inside the
     * current machine state; null when no unit is selected.
     */
    private volatile IPrintUnitFacade currentPrintUnitFacade;
    private MachineUnitSelectionListenable machineUnitSelectionListenable;
    /**
     * The field is swapped only after all three unregister calls because they use
     * currentPrintUnitFacade for the index lookup; swapping first would leave listeners attached
     * to the old unit. With a null unit the register steps still run (controls get disabled, gate
     * movements are skipped) but updateButtonValues is not called.
     */
    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
        @Override
        public void changed(IPrintUnitFacade printUnitFacade) {
            unregisterGateMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
            unregisterMarkMovementsListeners(currentMachineState, currentMarkMovementStateMachine);
            unregisterModelListeners(currentMachineState);
            currentPrintUnitFacade = printUnitFacade;
            markMovementRepository.selectMarkMovementStateMachine(currentPrintUnitFacade);
            registerModelListeners();
            registerMarkMovements();
            registerGateMovements();
            logger.debug(currentPrintUnitFacade);
            if (currentPrintUnitFacade == null) {
                return;
            }
            updateButtonValues();
        }
    };
    /**
     * Job of the last started production, compared by id to tell a new job from a restart of the
     * same one.
     */
    private JobFacade currentJobFacade;
    /**
     * Runs under the view's monitor. Only a started production with no previous job, or with a job
     * id differing from the stored one, clears stored mark movements and resets the zoom;
     * restarting the same job leaves both untouched.
     */
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(ProductionManager.ProductionState productionState) {
            synchronized (RgbView.this) {
                if (productionState instanceof ProductionManager.ProductionStateStarted) {
                    JobFacade productionJobFacade = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
                    if (currentJobFacade == null || currentJobFacade.getJob().getId() != productionJobFacade.getJob().getId()) {
                        markMovementRepository.clear();
                        currentJobFacade = productionJobFacade;
                        zoomController.setDefaultZoomFactor();
                    }
                }
            }
        }
    };

    /**
     * Looks up the shared services by interface name from the plugin manager and casts them; the
     * unit selection source is looked up by the production context key instead of a class name.
     * The I18n holder is a placeholder until updateI18NResources replaces it.
     */
    private void construct() {
        IQueryInterfaceManager manager = InterfaceManager.getInstance();
        // language resources for the topButtonPanel.
        liveImageViewI18n = new LiveImageViewI18nImpl("", "", "", "");
        // states
        liveImageLoop = (LiveImageLoop) manager.queryInterface(LiveImageLoop.class.getName());
        productionManager = (ProductionManager) manager.queryInterface(ProductionManager.class.getName());
        machineStateProcessor = (MachineStateProcessor) manager.queryInterface(MachineStateProcessor.class.getName());
        machineUnitSelectionListenable = (MachineUnitSelectionListenable) manager.queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());
        globalControlServiceFacade = (IGlobalControlServiceFacade) manager.queryInterface(IGlobalControlServiceFacade.class.getName());

        scopeScalingViewHandler = new ScopeScalingViewHandler();
    }

    /**
     * Creates the scope panels and adds them directly to the given form.
     *
     * @param form
     *            {@link java.awt.Container}
     * @param changeScopeModeModel
     *            model holding the RGB scope mode selection
     */
    protected RgbView(Container form, ChangeScopeModeModel changeScopeModeModel) {
        // The model is assigned before construct and before any panel is built because the public
        // constructor's toggle listener and the connect methods read it.
        this.changeScopeModeModel = changeScopeModeModel;
        construct();

        scopeColors = new ScopeColors();

        navigationScopePanel = new EScopePanel(scopeColors);
        // JGoodies encoded constraints: column 2, row 2, one column and one row wide, filling both
        // directions; the panels below stack in even rows of column 2.
        form.add(navigationScopePanel, new CellConstraints("2,2,1,1,fill,fill"));

        detailScopePanel = new EScopePanel(scopeColors);
        form.add(detailScopePanel, new CellConstraints("2,4,1,1,fill,fill"));

        // Only the six scope panels are created here; the container, actualizer, models, buttons,
        // side panel and scope panel built by the other constructor stay null.
        navigationColorScopePanel2 = new EColorScopePanel(Track.IMAGETRACK_2, true); // color track 2
        form.add(navigationColorScopePanel2, new CellConstraints("2,6,1,1"));

        navigationColorScopePanel1 = new EColorScopePanel(Track.IMAGETRACK_1, false); // color track 1
        form.add(navigationColorScopePanel1, new CellConstraints("2,8,1,1"));

        detailColorScopePanel1 = new EColorScopePanel(Track.IMAGETRACK_1, false); // color track 1
        form.add(detailColorScopePanel1, new CellConstraints("2,10,1,1"));

        detailColorScopePanel2 = new EColorScopePanel(Track.IMAGETRACK_2, true); // color track 2
        form.add(detailColorScopePanel2, new CellConstraints("2,12,1,1"));
    }

    /**
     * Builds the full view: scope panels, the container and models that draw into them, the
     * movement views and their shared apply button, the side panel with RGB toggle, zoom spinner
     * and scaling buttons, and finally scopePanel assembled from layout-database constraints.
     * Nothing is registered with models yet; that happens in reconnect.
     */
    public RgbView(ILayoutDatabase layoutDatabase, ChangeScopeModeModel changeScopeModeModel, EPanel topDisplayButtonPanel) {

        this.changeScopeModeModel = changeScopeModeModel;
        this.topDisplayButtonPanel = topDisplayButtonPanel;
        construct();

        scopeColors = new ScopeColors();

        // initializing panels
        navigationScopePanel = new EScopePanel(scopeColors);
        navigationScopePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        navigationColorScopePanel1 = new EColorScopePanel(Track.IMAGETRACK_1, false);
        navigationColorScopePanel2 = new EColorScopePanel(Track.IMAGETRACK_2, true);

        detailScopePanel = new EScopePanel(scopeColors);
        detailScopePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        detailColorScopePanel1 = new EColorScopePanel(Track.IMAGETRACK_1, false);
        detailColorScopePanel2 = new EColorScopePanel(Track.IMAGETRACK_2, true);

        // The container must exist before the actualizer, the models and both movement views,
        // which all take it or the actualizer in their constructors.
        scopePanelContainer = new ScopePanelContainer(detailScopePanel, navigationScopePanel, navigationColorScopePanel1, navigationColorScopePanel2, detailColorScopePanel1, detailColorScopePanel2);
        scopePanelActualizer = new ScopePanelActualizer(scopePanelContainer);
        scopeLiveImageModel = new ScopeLiveImageModel(scopePanelActualizer);
        // Gate centers are derived from two sources, gate info and gate movement, and drawn
        // through the same actualizer as the live image.
        scopeGateCenterModel = new ScopeGateCenterModel(scopePanelActualizer, new GateCentersFromGateInfo(), new GateCentersFromGateMovement());

        // The buttonPanel, which is being activated in this situation:
        sidePanel = new EPanel();
        // The same IMAGE_BUTTON_PANEL key is used twice: here for the side panel's own FormLayout,
        // and at the end for the side panel's cell inside scopePanel.
        ILayout layout = layoutDatabase.getLayout(IMAGE_BUTTON_PANEL);
        sidePanel.setLayout(layout.getFormLayout());

        // the EButtons on the Panel (the toolbars are being activated through these EButtons)
        movementApplyButton = new EButton("skeyButIcon_Acknowledge", "skeyButShape");
        gatePositioningButton = new EButton("skeyButIcon_ActivateShiftTimeSlot", "skeyButShape");
        gatePositioningStateMachine = new GatePositioningStateMachine();
        gatePositioningView = new GatePositioningView(scopePanelContainer, gatePositioningButton, movementApplyButton, scopeColors);
        markMovementButton = new EButton("skeyButIcon_ActivateMarkMovement", "skeyButShape");
        markMovementProgressBar = new EProgressBar();
        markMovementDistance = new ETextFieldDouble(0);
        markMovementDistanceUnit = new ELabel();
        markMovementRepository = new MarkMovementRepository();
        // The adapter listens to the repository's state-machine listenable, so it can follow
        // replacements of the mark movement state machine.
        rgbViewMarkMovementActiveAdapter = new RgbViewMarkMovementActiveAdapter(markMovementRepository.getMarkMovementStateMachineListenable());
        markMovementView = new MarkMovementView(scopePanelContainer, markMovementButton, movementApplyButton, markMovementProgressBar, markMovementDistance, markMovementDistanceUnit);
        // Receives the repository's state-machine switches in reconnect and forwards them to the
        // mark movement view.
        markMovementSelection = new MarkMovementSelection(markMovementView);
        // the button that enables the RGB Mode of the scopepanels:
        changeScopeMode = new EButton("skeyButIcon_RGBcolors", "skeyButShape");
        // The requested mode is the negation of the button's current selection; the button's shown
        // selection is set afterwards by scopeModeRgbEnabledListener when the model reports the
        // change, which only happens while connected.
        changeScopeMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changeScopeModeModel.setScopeModeRgbSelected(!changeScopeMode.isSelected());
            }
        });
        // the spinner to give the ability to zoom into the oscillogram
        zoomController = new ZoomController(scopePanelActualizer);
        zoomController.setDefaultZoomFactor();

        zoomSpinner = new ESpinner();
        // SpinnerNumberModel rejects an initial value outside 1 to 20, so the controller's default
        // zoom must lie in that range.
        zoomSpinner.setModel(new ESpinnerZoomNumberModel(zoomController.getDefaultZoomFactor()));
        // Each spinner value change is pushed to the zoom controller; the cast holds because the
        // model is built only from Double values.
        zoomSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                zoomController.setZoom((Double)zoomSpinner.getValue());
            }

        });
        // the two buttons that control the ScopeScalingViewHandler
        scopeScalingTrackOneButton = new EButtonWithLabel(6, "skeyButIcon_Contrast", "skeyButShape");
        scopeScalingTrackTwoButton = new EButtonWithLabel(6, "skeyButIcon_Contrast", "skeyButShape");
        // The handler takes both buttons before they are placed; later it is reconnected to a
        // measurement or told to disable the components.
        scopeScalingViewHandler.parametrize(scopeScalingTrackOneButton, scopeScalingTrackTwoButton);

        // Side panel order from top: RGB toggle, zoom spinner, scaling button for track one,
        // scaling button for track two, in rows 2, 4, 6 and 8 of column 2.
        sidePanel.add(changeScopeMode, new CellConstraints(2, 2));
        sidePanel.add(zoomSpinner, new CellConstraints(2, 4));
        // Both size and preferred size are set to 48 by 48 so the labelled scaling buttons match
        // the square icon buttons.
        scopeScalingTrackOneButton.setPreferredSize(new Dimension(48, 48));
        scopeScalingTrackOneButton.setSize(new Dimension(48, 48));

        scopeScalingTrackTwoButton.setPreferredSize(new Dimension(48, 48));
        scopeScalingTrackTwoButton.setSize(new Dimension(48, 48));
        sidePanel.add(scopeScalingTrackOneButton, new CellConstraints(2, 6));
        sidePanel.add(scopeScalingTrackTwoButton, new CellConstraints(2, 8));
        sidePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        // The Main Panel, which is being activated in this situation:
        scopePanel = new EPanel();
        // The SCOPE_PANEL entry supplies both the FormLayout of scopePanel and its constraints
        // inside the host form.
        layout = layoutDatabase.getLayout(SCOPE_PANEL);
        scopePanelCellConstraints = layout.getCellConstraints();
        scopePanel.setLayout(layout.getFormLayout());

        // Each scope panel's cell in scopePanel comes from its own layout key, so the arrangement
        // changes only through the layout database.
        layout = layoutDatabase.getLayout(SCOPE_NAVIGATION_PANEL);
        scopePanel.add(navigationScopePanel, layout.getCellConstraints());
        layout = layoutDatabase.getLayout(SCOPE_COLOR_NAVIGATION_PANEL_1);
        scopePanel.add(navigationColorScopePanel1, layout.getCellConstraints());
        layout = layoutDatabase.getLayout(SCOPE_COLOR_NAVIGATION_PANEL_2);
        scopePanel.add(navigationColorScopePanel2, layout.getCellConstraints());
        layout = layoutDatabase.getLayout(SCOPE_DETAILS_PANEL);
        scopePanel.add(detailScopePanel, layout.getCellConstraints());
        layout = layoutDatabase.getLayout(SCOPE_COLOR_DETAILS_PANEL_1);
        scopePanel.add(detailColorScopePanel1, layout.getCellConstraints());
        layout = layoutDatabase.getLayout(SCOPE_COLOR_DETAILS_PANEL_2);
        scopePanel.add(detailColorScopePanel2, layout.getCellConstraints());
        layout = layoutDatabase.getLayout(IMAGE_BUTTON_PANEL);
        scopePanel.add(sidePanel, layout.getCellConstraints());
    }

    @Override
    public EPanel getPanel() {
        return scopePanel;
    }

    @Override
    public EPanel getButtonPanel() {
        return sidePanel;
    }

    @Override
    public CellConstraints getPanelCellConstraints() {
        return scopePanelCellConstraints;
    }

    /**
     * Delegates to the adapter, which follows replacements of the mark movement state machine.
     */
    @Override
    public Listenable<Boolean> getMarkMovementActiveListenable() {
        return rgbViewMarkMovementActiveAdapter.getActiveListenable();
    }

    /**
     * The gate positioning state machine is created once in the constructor, so this listenable
     * stays the same object for the view's lifetime.
     */
    @Override
    public Listenable<Boolean> getGateMovementActiveListenable() {
        return gatePositioningStateMachine.getActiveListenable();
    }

    /**
     * Returns the current holder; updateI18NResources replaces the object rather than changing it,
     * so callers must fetch it again after a language change.
     */
    @Override
    public LiveImageViewI18n getLiveImageViewI18n() {
        return liveImageViewI18n;
    }

    /**
     * Sets tooltips, spinner title and unit, the distance field's fraction digits and unit label,
     * then builds a new I18n holder with the gate position texts for the host.
     */
    @Override
    public void updateI18NResources(II18N i18n) {
        // localizing internal labels
        navigationScopePanel.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.navigationscope.tooltip"));
        detailScopePanel.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.detailscope.tooltip"));
        navigationColorScopePanel1.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.navigationcolorscope1.tooltip"));
        navigationColorScopePanel2.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.navigationcolorscope2.tooltip"));
        detailColorScopePanel1.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.detailcolorscope1.tooltip"));
        detailColorScopePanel2.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.detailcolorscope2.tooltip"));

        zoomSpinner.setTitle(i18n.getString("melvelor.register.production.oscilogram.zoom"));
        zoomSpinner.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.zoom.tooltip"));
        zoomSpinner.setUnit(i18n.getString("melvelor.register.production.oscilogram.zoomfactor"));

        scopeScalingTrackOneButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.scopescalingtrackone.tooltip"));
        scopeScalingTrackTwoButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.scopescalingtracktwo.tooltip"));

        gatePositioningButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.torverlegung.tooltip"));
        markMovementButton.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.markenverlegung.tooltip"));
        IUnitManager unitManager = UnitManager.getInstance();
        // With millimetres the distance field shows 0 fraction digits, with any other length unit
        // it shows 2, for example a value of 1.5 would appear as 2 in mm and as 1.50 otherwise.
        LengthUnitID lengthUnitId = (LengthUnitID) unitManager.getCurrentUnitId(UnitType.LENGTH);
        // no fractions in mm
        markMovementDistance.setFractionDigits(lengthUnitId == LengthUnitID.MM? 0 : 2);
        // The unit label uses the same current length unit that decided the fraction digits above.
        String unitLength = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
        markMovementDistanceUnit.setText(unitLength);

        changeScopeMode.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.rgb.tooltip"));
        // assign depending on language
        liveImageViewI18n = new LiveImageViewI18nImpl(i18n.getString("melvelor.register.production.oscilogram.torposition"),
                i18n.getString("melvelor.register.production.oscilogram.torposition.tooltip"),
                i18n.getString("melvelor.register.production.oscilogram.torpositionperimpression"),
                i18n.getString("melvelor.register.production.oscilogram.torpositionperimpression.tooltip"));
    }

    /**
     * Only the navigation and detail scope panels switch mode; the four colour-track panels are
     * not touched.
     */
    public void setRgbDisplayMode(boolean isRgbDisplayMode) {
        detailScopePanel.setRgbDisplayMode(isRgbDisplayMode);
        navigationScopePanel.setRgbDisplayMode(isRgbDisplayMode);

    }

    /**
     * Runs only while connected. Always reconnects the scope container and adds the colour and
     * production listeners. Measurement-related listeners are added only in a Controlling state
     * with a selected unit; otherwise the gate, RGB, zoom and scaling controls are disabled.
     */
    private void registerModelListeners() {
        logger.info("registerModelListeners");
        if (!connected.get()) {
            return;
        }
        // The container is reconnected first so anything drawn by the listeners added below
        // reaches the panels.
        scopePanelContainer.reconnect();
        scopeColors.getScopeColorsChangedListenable().addListener(navigationScopePanel.getScopeColorsChangedListener());
        scopeColors.getScopeColorsChangedListenable().addListener(detailScopePanel.getScopeColorsChangedListener());
        productionManager.getProductionStateListenable().addListener(productionStateListener);

        // Both measuring-method listeners go onto the selected unit's measuring method item; the
        // actualizer uses them for pulse drawing and for enabling the second track.
        if (currentMachineState instanceof Controlling && currentPrintUnitFacade != null) {
            ItemOptions<MeasuringMethod> measuringMethodItem = currentPrintUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem();
            measuringMethodItem.getValueListenable().addListener(scopePanelActualizer.getDrawPulseMeasuringMethodListener());
            measuringMethodItem.getValueListenable().addListener(scopePanelActualizer.getSecondTrackEnablingMeasuringMethodListener());

            if (currentMachineState instanceof Measurable) {
                Measurable measurable = (Measurable) currentMachineState;
                // The measurement is chosen by the print unit's index; a Measurable state may have
                // none for that index, in which case the live-image wiring is skipped.
                Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
                if (measurement != null) {
                    logger.info("registering measurement " + measurement.getIndex());
                    // Scaling handler, live-image loop and live-image listener are connected
                    // together; unregisterModelListeners undoes them in reverse order.
                    scopeScalingViewHandler.reconnect(measurement);
                    liveImageLoop.addPrintUnit(currentPrintUnitFacade);
                    measurement.getFeedback().getLiveImageListenable().addListener(scopeLiveImageModel.getLiveImageListener());
                }
            }
        } else {
            // In this branch the controls are disabled here; in the Controlling branch their
            // enabled state is left to updateButtonValues and the scaling handler.
            gatePositioningButton.setEnabled(false);
            changeScopeMode.setEnabled(false);
            zoomSpinner.setEnabled(false);
            scopeScalingViewHandler.disableComponents();
        }
    }

    /**
     * Mirror of registerModelListeners for the given state and the still-current print unit, so it
     * must run before currentPrintUnitFacade changes. While connected it always resets the live
     * image and disconnects the scope container, even when the state was not Controlling.
     */
    private void unregisterModelListeners(MachineState machineState) {
        logger.info("unregisterModelListeners");
        if (!connected.get()) {
            return;
        }
        scopeColors.getScopeColorsChangedListenable().removeListener(navigationScopePanel.getScopeColorsChangedListener());
        scopeColors.getScopeColorsChangedListenable().removeListener(detailScopePanel.getScopeColorsChangedListener());
        productionManager.getProductionStateListenable().removeListener(productionStateListener);

        // Uses the passed state, not currentMachineState, because callers pass the state that was
        // active when the listeners were added.
        if (machineState instanceof Controlling && currentPrintUnitFacade != null) {
            ItemOptions<MeasuringMethod> measuringMethodItem = currentPrintUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem();
            measuringMethodItem.getValueListenable().removeListener(scopePanelActualizer.getDrawPulseMeasuringMethodListener());
            measuringMethodItem.getValueListenable().removeListener(scopePanelActualizer.getSecondTrackEnablingMeasuringMethodListener());

            if (machineState instanceof Measurable) {
                Measurable measurable = (Measurable) machineState;
                Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
                if (measurement != null) {
                    logger.info("unregistering measurement " + measurement.getIndex());
                    measurement.getFeedback().getLiveImageListenable().removeListener(scopeLiveImageModel.getLiveImageListener());
                    liveImageLoop.removePrintUnit(currentPrintUnitFacade);
                    scopeScalingViewHandler.disconnect();
                }
            }
        }
        // Reset live image
        scopeLiveImageModel.resetLiveImage();

        // Disconnect scope panels
        scopePanelContainer.disconnect();
    }

    /**
     * Cross-wires the current mark movement state machine with the global mark movement enable
     * flag and the gate positioning active flag, then, where the state provides them, with the
     * measurement's AME state and the length channel's distance command.
     */
    private void registerMarkMovements() {
        if (currentMarkMovementStateMachine == null) {
            return;
        }
        // Mark Movement enabled when the machine supports it
        globalControlServiceFacade.getMarkMovementEnabledListenable().addListener(currentMarkMovementStateMachine.getMarkMovementSupportedListener());
        // set gate movement active
        gatePositioningStateMachine.getActiveListenable().addListener(currentMarkMovementStateMachine.getGateMovementActiveListener());

        // Live-image availability is set only in a Measurable state with a selected unit; it is
        // true exactly when a measurement exists for the unit's index.
        if (currentMachineState instanceof Measurable && currentPrintUnitFacade != null) {
            Measurable measurable = (Measurable) currentMachineState;
            Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
            currentMarkMovementStateMachine.setLiveImageAvailable(measurement != null);
            if (measurement != null) {
                measurement.getFeedback().getAmeStateListenable().addListener(currentMarkMovementStateMachine.getAmeStateListener());
            }
        }
        // The distance command comes from the register control's length channel; with no register
        // control for the index the command is left unchanged.
        if (currentMachineState instanceof RegisterControllable && currentPrintUnitFacade != null) {
            RegisterControllable registerControllable = (RegisterControllable) currentMachineState;
            RegisterControl registerControl = registerControllable.getRegisterControl(currentPrintUnitFacade.getIndex());
            if (registerControl != null) {
                currentMarkMovementStateMachine.setDistanceCommand(registerControl.getControlChannelLength().getCommands().getDistanceCommand());
            }
        }
    }

    /**
     * Cancels any editable movement first, then removes each link registerMarkMovements added, and
     * finally resets the machine's enabled and supported flags. Needs the state and state machine
     * that were current when registering, and the still-current print unit.
     */
    private void unregisterMarkMovementsListeners(MachineState machineState, MarkMovementStateMachine markMovementStateMachine) {
        if (markMovementStateMachine == null) {
            return;
        }

        // Cancelling before detaching keeps an open edit from staying pending on a machine that no
        // longer receives state or commands.
        markMovementStateMachine.cancelIfEditable();

        // The distance command is unset only when a register control exists for the index,
        // matching the case in which registerMarkMovements set it.
        if (machineState instanceof RegisterControllable && currentPrintUnitFacade != null) {
            RegisterControllable registerControllable = (RegisterControllable) machineState;
            RegisterControl registerControl = registerControllable.getRegisterControl(currentPrintUnitFacade.getIndex());
            if (registerControl != null) {
                markMovementStateMachine.unsetDistanceCommand();
            }
        }
        if (machineState instanceof Measurable && currentPrintUnitFacade != null) {
            Measurable measurable = (Measurable) machineState;
            Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
            if (measurement != null) {
                // stop listening to the AME state
                measurement.getFeedback().getAmeStateListenable().removeListener(markMovementStateMachine.getAmeStateListener());
            }
        }
        // set gate movement active
        gatePositioningStateMachine.getActiveListenable().removeListener(markMovementStateMachine.getGateMovementActiveListener());
        // Mark Movement enabled when the machine supports it
        globalControlServiceFacade.getMarkMovementEnabledListenable().removeListener(currentMarkMovementStateMachine.getMarkMovementSupportedListener());

        // Cleared last, after all sources of the enabled and supported flags are detached.
        markMovementStateMachine.resetEnabledSupported();

    }

    /**
     * Needs a selected print unit. Seeds the gate state machine with whether the length and side
     * register channels are active, links it to the mark movement active flag, and, where the
     * state provides them, to the measurement's command, live image and AME state and to both
     * channels' controller states.
     */
    private void registerGateMovements() {
        if (currentPrintUnitFacade == null) {
            return;
        }
        // The unit's is-active items are read once here; later changes of these items are not
        // followed until the next registration.
        gatePositioningStateMachine.setLengthChannelActive((boolean) currentPrintUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValue());
        gatePositioningStateMachine.setSideChannelActive((boolean) currentPrintUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValue());
        // set mark movement active
        if (currentMarkMovementStateMachine != null) {
            // Paired with registerMarkMovements, which adds the reverse link, so each state
            // machine hears the other's active flag.
            currentMarkMovementStateMachine.getActiveListenable().addListener(gatePositioningStateMachine.getMarkMovementActiveListener());
        }
        // The gate state machine gets the zero-position-to-first-mark command and the live-image
        // source, and the gate-center model gets live images and scope points, all from the same
        // measurement.
        if (currentMachineState instanceof Measurable) {
            Measurable measurable = (Measurable) currentMachineState;
            Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
            if (measurement != null) {
                gatePositioningStateMachine.setCommandParameter(measurement.getCommands().getSetDistanceZeroPositionToFirstMark());
                gatePositioningStateMachine.setLiveImageAvailable(true);
                gatePositioningStateMachine.setLiveImageListenable(measurement.getFeedback().getLiveImageListenable());
                // listen to failure of AME in gate movement too
                measurement.getFeedback().getAmeStateListenable().addListener(gatePositioningStateMachine.getAmeStateListener());
                measurement.getFeedback().getLiveImageListenable().addListener(scopeGateCenterModel.getLiveImageListener());
                scopePanelContainer.getScopePointListenable().addListener(scopeGateCenterModel.getScopePointListener(), false);
            }
        }
        // Both channel controller states feed the gate state machine, one listener per channel.
        if (currentMachineState instanceof RegisterControllable) {
            RegisterControllable registerControllable = (RegisterControllable) currentMachineState;
            RegisterControl registerControl = registerControllable.getRegisterControl(currentPrintUnitFacade.getIndex());
            if (registerControl != null) {
                registerControl.getControlChannelLength().getControllerStateListenable().addListener(gatePositioningStateMachine.getLengthChannelControllerStateListener());
                registerControl.getControlChannelSide().getControllerStateListenable().addListener(gatePositioningStateMachine.getSideChannelControllerStateListener());
            }
        }
    }

    /**
     * Mirror of registerGateMovements. It returns when no unit is selected, so it must run before
     * currentPrintUnitFacade is replaced by null or by another unit.
     */
    private void unregisterGateMovementsListeners(MachineState machineState, MarkMovementStateMachine markMovementStateMachine) {
        if (currentPrintUnitFacade == null) {
            return;
        }

        // Pending gate edits are cancelled and the command and live-image source are cleared
        // before the listeners are removed.
        gatePositioningStateMachine.cancelIfEditable();
        gatePositioningStateMachine.unsetDistanceZeroPositionToFirstMark();
        gatePositioningStateMachine.setLiveImageAvailable(false);
        gatePositioningStateMachine.setLiveImageListenable(null);

        if (machineState instanceof RegisterControllable) {
            RegisterControllable registerControllable = (RegisterControllable) machineState;
            RegisterControl registerControl = registerControllable.getRegisterControl(currentPrintUnitFacade.getIndex());
            if (registerControl != null) {
                registerControl.getControlChannelLength().getControllerStateListenable().removeListener(gatePositioningStateMachine.getLengthChannelControllerStateListener());
                registerControl.getControlChannelSide().getControllerStateListenable().removeListener(gatePositioningStateMachine.getSideChannelControllerStateListener());
            }
        }
        if (machineState instanceof Measurable) {
            Measurable measurable = (Measurable) machineState;
            Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());
            if (measurement != null) {
                // stop listening to the AME state
                measurement.getFeedback().getAmeStateListenable().removeListener(gatePositioningStateMachine.getAmeStateListener());
                measurement.getFeedback().getLiveImageListenable().removeListener(scopeGateCenterModel.getLiveImageListener());
                scopePanelContainer.getScopePointListenable().removeListener(scopeGateCenterModel.getScopePointListener());
            }
        }
        // Uses the passed state machine so the link is removed from the machine it was added to,
        // even when the field has already changed.
        if (markMovementStateMachine != null) {
            markMovementStateMachine.getActiveListenable().removeListener(gatePositioningStateMachine.getMarkMovementActiveListener());
        }

        // Cleared last, after all sources of the enabled and supported flags are detached.
        gatePositioningStateMachine.resetEnabledSupported();
    }

    /**
     * Marks the view connected, puts the six movement controls into the top panel in columns 2 to
     * 12 of row 2, and subscribes to the repository, movement views, machine-state processor, unit
     * selection and RGB-mode model.
     */
    @Override
    public void reconnect() {
        // Set first because registerModelListeners returns early while it is false, and it is
        // reached through the machine-state and unit-selection listeners added at the end.
        connected.set(true);
        topDisplayButtonPanel.add(markMovementProgressBar, new CellConstraints(2, 2));
        topDisplayButtonPanel.add(markMovementDistance, new CellConstraints(4, 2));
        topDisplayButtonPanel.add(markMovementDistanceUnit, new CellConstraints(6, 2));
        topDisplayButtonPanel.add(gatePositioningButton, new CellConstraints(8, 2));
        topDisplayButtonPanel.add(markMovementButton, new CellConstraints(10, 2));
        topDisplayButtonPanel.add(movementApplyButton, new CellConstraints(12, 2));
        topDisplayButtonPanel.setVisible(true);

        // The selection listener is added before markMovementStateMachineListener, so the view
        // learns of a new state machine before this class rewires it.
        markMovementRepository.getMarkMovementStateMachineListenable().addListener(markMovementSelection.getMarkMovementStateMachineListener());
        markMovementRepository.getMarkMovementStateMachineListenable().addListener(markMovementStateMachineListener);
        rgbViewMarkMovementActiveAdapter.connect();
        // The gate positioning view and the gate-center model are attached to the single gate
        // state machine built in the constructor.
        gatePositioningView.reconnect(gatePositioningStateMachine);
        gatePositioningStateMachine.addObserver(scopeGateCenterModel.getGatePositioningListener());
        // Machine-state and unit-selection listeners are added last, after the views and adapter
        // are connected that their callbacks rely on.
        machineStateProcessor.addListener(machineStateListener);
        machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
        changeScopeModeModel.getScopeModeRgbEnabledListenable().addListener(scopeModeRgbEnabledListener);
    }

    /**
     * Does nothing when not connected, so repeated calls are harmless. Undoes reconnect in roughly
     * reverse order and removes the movement controls from the top panel.
     */
    @Override
    public void disconnect() {
        if (!connected.get()) {
            return;
        }
        // The RGB-mode listener is removed first so no mode change reaches the button while the
        // view is being torn down.
        changeScopeModeModel.getScopeModeRgbEnabledListenable().removeListener(scopeModeRgbEnabledListener);
        // Called before the flag is cleared because unregisterModelListeners returns at once when
        // not connected.
        unregisterModelListeners(currentMachineState);
        connected.set(false);
        gatePositioningStateMachine.removeObserver(scopeGateCenterModel.getGatePositioningListener());
        gatePositioningView.disconnect();
        rgbViewMarkMovementActiveAdapter.disconnect();
        markMovementRepository.getMarkMovementStateMachineListenable().removeListener(markMovementStateMachineListener);
        markMovementRepository.getMarkMovementStateMachineListenable().removeListener(markMovementSelection.getMarkMovementStateMachineListener());
        machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
        machineStateProcessor.removeListener(machineStateListener);
        // The controls are removed from the shared top panel so another view can place its own
        // controls there.
        topDisplayButtonPanel.remove(gatePositioningButton);
        topDisplayButtonPanel.remove(markMovementButton);
        topDisplayButtonPanel.remove(movementApplyButton);
        topDisplayButtonPanel.remove(markMovementDistance);
        topDisplayButtonPanel.remove(markMovementDistanceUnit);
        topDisplayButtonPanel.remove(markMovementProgressBar);
    }

    /**
     * Sets the toggle's selection from the model and applies the button's resulting selection to
     * the two plain scope panels.
     */
    private Listenable.Listener<Boolean> scopeModeRgbEnabledListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean selected) {
            changeScopeMode.setSelected(selected);
            setRgbDisplayMode(changeScopeMode.isSelected());
        }
    };

    /**
     * Lets the host force a recalculation of the enabled state of the zoom spinner and the RGB
     * toggle.
     */
    @Override
    public void updateButtonPanel() {
        updateButtonValues();
    }


    /**
     * Enables zoom and the RGB toggle only in a Controlling state with a selected unit whose
     * controlled item is true; for example, Controlling with controlled set to false leaves both
     * disabled. The RGB display mode is reapplied from the toggle's selection in every case.
     */
    private void updateButtonValues() {
        boolean enable = currentMachineState instanceof Controlling
                && currentPrintUnitFacade != null
                && (boolean) currentPrintUnitFacade.getPrintUnitEntity().getControlledItem().getValue();
        zoomSpinner.setEnabled(enable);
        changeScopeMode.setEnabled(enable);
        setRgbDisplayMode(changeScopeMode.isSelected());
    }

    /**
     * Removes every action and change listener from the controls, including any added by the
     * movement views, then disposes the views and state machines and clears the repository. The
     * RGB-mode listener is removed here too, so dispose also works without a preceding disconnect.
     */
    @Override
    public void dispose() {
        changeScopeModeModel.getScopeModeRgbEnabledListenable().removeListener(scopeModeRgbEnabledListener);
        for (ActionListener actionListener : gatePositioningButton.getActionListeners()) {
            gatePositioningButton.removeActionListener(actionListener);
        }
        for (ActionListener actionListener : markMovementButton.getActionListeners()) {
            markMovementButton.removeActionListener(actionListener);
        }
        for (ActionListener actionListener : movementApplyButton.getActionListeners()) {
            movementApplyButton.removeActionListener(actionListener);
        }
        for (ChangeListener changeListener : zoomSpinner.getChangeListeners()) {
            zoomSpinner.removeChangeListener(changeListener);
        }
        for (ActionListener actionListener : changeScopeMode.getActionListeners()) {
            changeScopeMode.removeActionListener(actionListener);
        }
        // Views are disposed before their state machines, and a pending mark movement edit is
        // cancelled before the repository is cleared.
        gatePositioningView.dispose();
        markMovementView.dispose();
        if (currentMarkMovementStateMachine != null) {
            currentMarkMovementStateMachine.cancelIfEditable();
        }
        gatePositioningStateMachine.dispose();
        markMovementRepository.clear();
        // Clearing the field makes registerMarkMovements return early from then on.
        currentMarkMovementStateMachine = null;
    }

    /**
     * Spinner model with zoom range 1 to 20 that steps non-linearly: the step grows from 0.2 near
     * 1 to 5.0 near the top, so fine zoom stays precise and large zoom is reached in few clicks.
     */
    private class ESpinnerZoomNumberModel extends SpinnerNumberModel {

        private static final long serialVersionUID = 7845512707296339134L;


        /**
         * SpinnerNumberModel rejects a null value or one outside the 1 to 20 range.
         */
        public ESpinnerZoomNumberModel(Double value) {
            super(value, Double.valueOf(ZOOM_MINIMUM), Double.valueOf(ZOOM_MAXIMUM), Double.valueOf(ZOOM_MIN_STEPSIZE));
        }

        /**
         * Both directions go through incrValue; a null result tells the spinner there is no next
         * value, so the value stays.
         */
        @Override
        public Object getNextValue() {
            return incrValue(1);
        }
        @Override
        public Object getPreviousValue() {
            return incrValue(-1);
        }

        /**
         * Picks the step from the current value, adds it in the given direction and clamps the
         * result to the model's minimum and maximum. Any exception while reading the model returns
         * null, so the spinner stays where it is.
         */
        private Double incrValue(int dir) {
            Double newValue = null;

            try {
                double value = (Double) getValue();
                double minStepSize = (Double) getStepSize();
                double maxValue = (Double) getMaximum();
                double minValue = (Double) getMinimum();
                double tmpValue = 0.0;

                // figure out step size based on configured stepsize
                double offset = dir > 0? -minStepSize : minStepSize;
                // The shift of one base step down when going up, and up when going down, moves the
                // step bands so a step across a band border uses the smaller step on the way back:
                // going up from 1.0 the bound is 0.9, and 1.0 is below 1.9, so the step is 0.2;
                // going down from 2.0 the bound is 1.1, and 2.0 is below 2.1, so it also steps
                // 0.2.
                double compareValue = ZOOM_MINIMUM + offset;
                double nonLinearStepSize = minStepSize;

                // Bands with base step 0.1, upward: below 1.9 step 0.2, below 3.9 step 0.5, below
                // 8.9 step 1.0, below 14.9 step 2.0, else step 5.0. For example 4.0 goes to 5.0
                // and 9.0 goes to 11.0.
                if (value < compareValue + 1) {
                    nonLinearStepSize = minStepSize * 2;
                } else if (value < compareValue + 3) {
                    nonLinearStepSize = minStepSize * 5;
                } else if (value < compareValue + 8) {
                    nonLinearStepSize = minStepSize * 10;
                } else if (value < compareValue + 14) {
                    nonLinearStepSize = minStepSize * 20;
                } else {
                    nonLinearStepSize = minStepSize * 50;
                }

                // dir is +1 or -1, so the step is added or subtracted; for example 2.0 upward lies
                // in the 0.5 band and gives 2.5.
                tmpValue = value + nonLinearStepSize * dir;
                // The result is clamped after stepping: 15.0 plus 5.0 gives 20.0, and 18.0 plus
                // 5.0 gives 23.0, which is cut to the maximum 20.0; the lower end likewise never
                // goes below 1.0.
                tmpValue = Math.max(Math.min(tmpValue, maxValue), minValue);

                newValue = tmpValue;

            } catch (Throwable th) {
            }
            // Null when reading the model failed; otherwise the clamped new value.
            return newValue;
        }
    }

}
