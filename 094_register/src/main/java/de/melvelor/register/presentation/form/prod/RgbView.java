/*
 * Shows live scope images of the selected print unit in two mono scope panels, one at full width
 * for navigation and one zoomed for detail, plus four color track panels, with a side panel
 * holding a gate-move toggle, a scope-mode toggle and a zoom spinner. After reconnect adds the
 * machine-state, unit-selection and scope-mode listeners, each state or unit change first
 * unregisters the model listeners for the old state and unit and then registers them for the new
 * ones, which subscribes to the measurement's live images and controller states and connects the
 * connector. Each arriving live image goes through setLiveImage onto the Swing thread, where the
 * gate centers and the detail center are computed and then pushed to all panels by
 * updateScopeData. In gate-move mode, clicks in a scope set a target gate position, and leaving
 * the mode normally schedules the command that shifts the distance from zero position to first
 * mark. The spinner value v becomes a detail zoom of 100/v percent.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.melvelor.register.presentation.bean.scope.EColorScopePanel;
import de.melvelor.register.presentation.bean.scope.EScopePanel;
import de.melvelor.register.presentation.bean.scope.Gate;
import de.melvelor.register.presentation.common.component.JComponentByEnabledSupportedController;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Live image view showing the scope panels and the RGB color scope panels of the selected print
 * unit, together with buttons for gate movement, scope mode and zoom.
 */
class RgbView<T> implements LiveImageView {

    private static final Logger logger = Logger.getLogger(RgbView.class);

    /**
     * Keys into the ILayoutDatabase, read only by the layout-database constructor; each key
     * supplies the form layout or the cell constraints for one panel, and SIDE_PANEL is read
     * twice, once for the side panel's own layout and once for its place inside scopePanel.
     */
    private static final String SCOPE_PANEL = "presentation.form.prod.RegisterForm.RgbPanel";
    private static final String SIDE_PANEL = "presentation.form.prod.RegisterForm.SidePanel";
    private static final String SCOPE_NAVIGATION_PANEL = "presentation.form.prod.RegisterForm.ScopeNavigationPanel";
    private static final String SCOPE_DETAILS_PANEL = "presentation.form.prod.RegisterForm.ScopeDetailsPanel";
    private static final String SCOPE_COLOR_NAVIGATION_PANEL_1 = "presentation.form.prod.RegisterForm.ScopeColorNavigationPanel1";
    private static final String SCOPE_COLOR_NAVIGATION_PANEL_2 = "presentation.form.prod.RegisterForm.ScopeColorNavigationPanel2";
    private static final String SCOPE_COLOR_DETAILS_PANEL_1 = "presentation.form.prod.RegisterForm.ScopeColorDetailsPanel1";
    private static final String SCOPE_COLOR_DETAILS_PANEL_2 = "presentation.form.prod.RegisterForm.ScopeColorDetailsPanel2";

    /**
     * Bounds checked by setZoomPercent; with the spinner limited to 1.0..20.0, 100/20 gives 5 and
     * 100/1 gives 100, so every spinner value inside the model's bounds maps into this range.
     */
    private final int ZOOM_MIN_PERCENT = 5;
    private final int ZOOM_MAX_PERCENT = 100;
    /**
     * Bounds and base step of ESpinnerZoomNumberModel; the step actually taken grows with the
     * value, from 2 to 50 times ZOOM_MIN_STEPSIZE.
     */
    private static final double ZOOM_MINIMUM = 1.0D;
    private static final double ZOOM_MAXIMUM = 20.0D;
    private static final double ZOOM_MIN_STEPSIZE = 0.1D;

    /**
     * Receives the inputs that decide whether gate movement is possible: live image present,
     * channel active flags, controller states and the command's enabled state. Its listenable
     * feeds moveGateButtonEnabledController, which enables or disables moveGateButton.
     */
    private final GateMovementEnabledSupportedController gateMovementEnabledSupportedController = new GateMovementEnabledSupportedController();

    /**
     * Set through setLiveImageViewConnector; it is used without a null check on every unit change,
     * in registerModelListeners, unregisterModelListeners and dispose, so it must be set before
     * any of these run.
     */
    private RgbConnectorImpl<T> rgbConnectorImpl;
    /**
     * Starts with four empty strings from construct and is replaced by a new object in
     * updateI18NResources.
     */
    private LiveImageViewI18n liveImageViewI18n;

    // views
    private EPanel scopePanel;
    /**
     * Set only by the layout-database constructor. The container constructor leaves this field and
     * scopePanel, sidePanel, both buttons and the spinner null, so getPanel, getButtonPanel and
     * getPanelCellConstraints then return null.
     */
    private CellConstraints scopePanelCellConstraints;
    /**
     * Detail scope: drawn with gates, the optional pulse, and the window given by detailCenterMm
     * and detailZoomFactor.
     */
    private EScopePanel detailScopePanel;
    /**
     * Navigation scope: drawn at full width with no gates, and it also receives the detail window.
     * Clicks in either panel go to scopePanelListener.
     */
    private EScopePanel navigationScopePanel;
    /**
     * Color panels for image track 1 and 2; the track-2 pair only shows a second track when the
     * measuring method is WEB_WEB_2.
     */
    private EColorScopePanel navigationColorScopePanel1;
    private EColorScopePanel navigationColorScopePanel2;
    private EColorScopePanel detailColorScopePanel1;
    private EColorScopePanel detailColorScopePanel2;

    private EPanel sidePanel;
    /**
     * Toggles gate-move mode. Its selection is flipped by its own action listener, and its enabled
     * state comes from moveGateButtonEnabledController or is cleared by registerModelListeners.
     */
    private EButton moveGateButton;
    private JComponentByEnabledSupportedController moveGateButtonEnabledController;
    /**
     * Switches between RGB and scope display. Its selection is set only by
     * scopeModeRgbEnabledListener, from the value the shared model publishes.
     */
    private EButton changeScopeMode;

    /**
     * Shared with the caller; clicks on changeScopeMode write into it, and its enabled listenable
     * writes back into the button and the mono scope panels.
     */
    private final ChangeScopeModeModel changeScopeModeModel;

    private ESpinner zoomSpinner;
    /**
     * Spinner value applied at construction and whenever a production job with a new id starts;
     * 3.0 gives 100/3.0 = 33.3, truncated to 33 %, so detailZoomFactor becomes 0.33.
     */
    private double defaultZoomValue = 3.0d;

    protected final Color COLOR_GATE_BORDER = new Color(198, 198, 198);

    // models
    private ProductionManager productionManager;
    private LiveImageLoop liveImageLoop; // middleware for live images
    /**
     * Written only inside the Runnable posted by setLiveImage, on the Swing thread; it becomes
     * null when the unit changes, when the unit becomes null, and on disconnect.
     */
    private RgbFeedbackLiveImage liveImage; // currently showed scope image

    /**
     * Recomputed with each live image, in movement mode from currentTargetGatePosition, otherwise
     * from the reported gate info. It holds one entry for a single gate and two for a double gate,
     * and it must be set before getGatesFromGateCentersAndSize runs.
     */
    private double[] gateCenters; // gate positions in mm for the current live image
    private boolean isDrawPulse; // from measuring method of the current print unit

    /**
     * Set only by setZoomPercent as percent/100, so it lies between 0.05 and 1.0 once the first
     * spinner value has been applied.
     */
    private double detailZoomFactor; // 1.0 == complete scope width, 0.1 == 10% of scope width
    private double detailCenterMm; // from last live image

    /**
     * Reads the DoubleRange from the command's range property inside the task scheduled when gate
     * movement is committed.
     */
    private final PropertyReader<DoubleRange> doubleRangePropertyReader = new PropertyReader<DoubleRange>();

    /**
     * Mirrors the last call to setGateMovement. It decides which visitor builds gateCenters for
     * each new live image.
     */
    private boolean isGateMovement;
    /**
     * Set from the mark's gate center when movement starts and then by each scope click (through
     * Round). It is used both to draw the moved gates and to compute the shift sent when movement
     * is committed.
     */
    private double currentTargetGatePosition;
    /**
     * Refreshed from the gate info of every non-null live image; the committed shift is combined
     * with this base value.
     */
    private double distanceZeroPosToFirstMarkMm;

    // commands
    private SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark;

    /**
     * registerModelListeners and unregisterModelListeners return early while this is false, so
     * reconnect must set it before any listener fires, and disconnect must unregister before
     * clearing it.
     */
    private volatile boolean connected; // true, wenn LiveImageView-Lifecycle in connected-Phase

    // models
    private MachineStateProcessor machineStateProcessor;
    private volatile MachineState currentMachineState; // kann jede MachieState sein

    // listeners
    private MachineStateListener machineStateListener = new MachineStateListener() {

        // Unregisters against the old state before currentMachineState is replaced, so listeners
        // are removed from the same objects they were added to.
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            unregisterModelListeners(oldMachineState);
            currentMachineState = newMachineState;

            // Zoom-Spinner passend einstellen
            updateButtonValues(true);

            // Registers against the new state; this does nothing until reconnect has set
            // connected.
            registerModelListeners();
        }
    };

    private volatile IPrintUnitFacade currentPrintUnitFacade;

    private MachineUnitSelectionListenable machineUnitSelectionListenable;
    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {

        @Override
        public void changed(IPrintUnitFacade printUnitFacade) {
            // Unregistering reads currentPrintUnitFacade to find the measurement and the register
            // control by index, so it has to run before the new unit is stored. The connector is
            // disconnected again explicitly because unregisterModelListeners only does so in the
            // Controlling branch.
            unregisterModelListeners(currentMachineState);
            rgbConnectorImpl.disconnect();
            currentPrintUnitFacade = printUnitFacade;
            registerModelListeners();

            // Clears the image and, on the Swing thread, resets all six panels, so no image of the
            // previous unit stays visible.
            setLiveImage(null);

            if (printUnitFacade == null) {
                logger.debug("print unit set to null");
                return;
            }

            logger.debug("new print unit number " + printUnitFacade.getIndex());

            // Leaves gate-move mode with cancelOperation true, so no distance command is sent for
            // the unit just left.
            if (moveGateButton.isSelected()) {
                moveGateButton.setSelected(false);
                setGateMovement(false, true);
            }

            // Pulses are drawn in the detail scope only for the WEB_CYLINDER measuring method.
            isDrawPulse = currentPrintUnitFacade.getMeasuringMethodProperty()
                    .getMeasuringMethodListenable().readAdmitNullValue().equals(
                            MeasuringMethod.WEB_CYLINDER);
            logger.debug("changed drawPuls of print unit " + currentPrintUnitFacade.getIndex()
                    + " to " + isDrawPulse);

            // 2. Farbrolle nur bei Messverfahren WEB_WEB_2:
            boolean isSecondTrackEnabled = currentPrintUnitFacade.getMeasuringMethodProperty()
                    .getMeasuringMethodListenable().readAdmitNullValue().equals(
                            MeasuringMethod.WEB_WEB_2);
            // Applied only to the track-2 panels; the track-1 panels are never changed.
            navigationColorScopePanel2.setSecondTrackEnabled(isSecondTrackEnabled);
            detailColorScopePanel2.setSecondTrackEnabled(isSecondTrackEnabled);
            logger.debug("changed secondTrackEnabled of print unit "
                    + currentPrintUnitFacade.getIndex() + " to " + isSecondTrackEnabled);

            // Button enablen
            updateButtonValues(false);
        }
    };

    /**
     * Job of the last started production; its job id tells whether a start belongs to a new job.
     */
    private JobFacade currentJobFacade;
    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(final ProductionManager.ProductionState productionState) {
            // Locks the view, the same lock used by cancelGateMovement. Only a start whose job id
            // differs from the stored one resets the zoom, so restarting the same job keeps the
            // user's zoom.
            synchronized (RgbView.this) {
                if (productionState instanceof ProductionManager.ProductionStateStarted) {
                    final JobFacade productionJobFacade = ((ProductionManager.ProductionStateStarted) productionState)
                            .getProductionJob();
                    if (currentJobFacade == null
                            || currentJobFacade.getJob().getId() != productionJobFacade.getJob()
                                    .getId()) {
                        currentJobFacade = productionJobFacade;
                        zoomSpinner.setValue(defaultZoomValue);
                        // Applies the reset spinner value to detailZoomFactor and redraws the
                        // scopes.
                        zoomSpinnerValueChanged();
                    }
                }
            }
        }
    };

    /**
     * Added to the measurement's live-image listenable in registerModelListeners and removed in
     * unregisterModelListeners; it can be called off the Swing thread, which is why it only hands
     * the image to setLiveImage.
     */
    private final Listenable.Listener<LiveImage> liveImageListener = new Listenable.Listener<LiveImage>() {
        @Override
        public void changed(final LiveImage newLiveImage) {
            setLiveImage(newLiveImage);
        }
    };

    // listener für beide (navigationScopePanel und detailScopePanel)
    private EScopePanel.Listener scopePanelListener = new EScopePanel.Listener() {
        // Each click in either scope becomes the target gate position after rounding through
        // Round. The gate centers are then rebuilt the movement-mode way from liveImage, which
        // must be non-null here, and the scopes are redrawn around the new gates.
        @Override
        public void clicked(final double positionMm) {
            // Navigation zu positionMm
            logger.debug("navigationScopePanel clicket at " + positionMm + "mm");
            Round position = new Round(positionMm);
            currentTargetGatePosition = position.getResult();
            logger.debug("currentTargetGatePosition: " + currentTargetGatePosition + "mm");

            // For a double gate the measuring gate is placed on the target and the reference gate
            // keeps its offset to it; a single gate is placed on the target.
            gateCenters = new GateCentersInGateMovementMode()
                    .getGateCentersInGateMovementMode(liveImage.getGateInfo().getGateCenterInfo());
            detailCenterMm = getDetailCenterMm(gateCenters, liveImage.getMinMm(), liveImage
                    .getMaxMm());

            updateScopeData();
        }
    };

    /** looks up the models used by the live image view */
    private void construct() {
        // Placeholder texts until updateI18NResources supplies the real ones.
        liveImageViewI18n = new LiveImageViewI18nImpl("", "", "", "");

        // Each model is looked up by name from the InterfaceManager and cast to its interface; the
        // unit-selection listenable is found under the production context key instead of a class
        // name.
        liveImageLoop = (LiveImageLoop) InterfaceManager.getInstance().queryInterface(
                LiveImageLoop.class.getName());
        productionManager = (ProductionManager) InterfaceManager.getInstance().queryInterface(
                ProductionManager.class.getName());
        machineStateProcessor = (MachineStateProcessor) InterfaceManager.getInstance()
                .queryInterface(MachineStateProcessor.class.getName());
        machineUnitSelectionListenable = (MachineUnitSelectionListenable) InterfaceManager
                .getInstance().queryInterface(
                        MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE
                                .toString());
        // Listener registration stays off until reconnect is called.
        connected = false;
    }

    /**
     * Places the scope panels directly into the given form.
     * 
     * @param form
     *            for layouting to display
     */
    protected RgbView(final Container form,
            final SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark,
            final ChangeScopeModeModel changeScopeModeModel) {
        // This variant adds the six scope panels straight into the caller's form at fixed cells in
        // column 2. It builds no side panel, buttons or spinner, and it takes the distance command
        // from the caller.
        this.changeScopeModeModel = changeScopeModeModel;
        construct();

        // Replaced by the measurement's own command whenever registerModelListeners finds a
        // measurement.
        this.setDistanceZeroPositionToFirstMark = setDistanceZeroPositionToFirstMark;

        navigationScopePanel = new EScopePanel(scopePanelListener);
        form.add(navigationScopePanel, new CellConstraints("2,2,1,1,fill,fill"));

        detailScopePanel = new EScopePanel(scopePanelListener);
        form.add(detailScopePanel, new CellConstraints("2,4,1,1,fill,fill"));

        // In this layout the track-2 navigation panel sits above track 1, while the detail panels
        // run track 1 then track 2.
        navigationColorScopePanel2 = new EColorScopePanel(
                EColorScopePanel.Track.IMAGETRACK_2);
        form.add(navigationColorScopePanel2, new CellConstraints("2,6,1,1"));

        navigationColorScopePanel1 = new EColorScopePanel(
                EColorScopePanel.Track.IMAGETRACK_1);
        form.add(navigationColorScopePanel1, new CellConstraints("2,8,1,1"));

        detailColorScopePanel1 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_1);
        form.add(detailColorScopePanel1, new CellConstraints("2,10,1,1"));

        detailColorScopePanel2 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_2);
        form.add(detailColorScopePanel2, new CellConstraints("2,12,1,1"));
    }

    /**
     * Builds all panels and the side panel, then places each one into scopePanel using the cell
     * constraints stored under its layout key.
     */
    public RgbView(final ILayoutDatabase layoutDatabase,
            final ChangeScopeModeModel changeScopeModeModel) {
        this.changeScopeModeModel = changeScopeModeModel;
        construct();

        navigationScopePanel = new EScopePanel(scopePanelListener);
        navigationScopePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        detailScopePanel = new EScopePanel(scopePanelListener);
        detailScopePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        // 1. Farbrolle
        navigationColorScopePanel1 = new EColorScopePanel(
                EColorScopePanel.Track.IMAGETRACK_1);
        detailColorScopePanel1 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_1);

        // 2. Farbrolle
        navigationColorScopePanel2 = new EColorScopePanel(
                EColorScopePanel.Track.IMAGETRACK_2);
        detailColorScopePanel2 = new EColorScopePanel(EColorScopePanel.Track.IMAGETRACK_2);

        sidePanel = new EPanel();
        ILayout layout = layoutDatabase.getLayout(SIDE_PANEL);
        sidePanel.setLayout(layout.getFormLayout());

        // EButton does not toggle itself here: the listener flips the selection and passes the new
        // state on, so selecting enters movement mode and deselecting commits the move and sends
        // the command.
        moveGateButton = new EButton("skeyButIcon_ActivateShiftTimeSlot", "skeyButShape");
        moveGateButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                moveGateButton.setSelected(!moveGateButton.isSelected());
                setGateMovement(moveGateButton.isSelected());
            }
        });
        // The button's enabled state follows the gate-movement controller's listenable from here
        // on, until dispose removes the link.
        moveGateButtonEnabledController = new JComponentByEnabledSupportedController(
                moveGateButton);
        gateMovementEnabledSupportedController.getListenable().addListener(
                moveGateButtonEnabledController);

        changeScopeMode = new EButton(null, "skeyButShape");

        changeScopeMode.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // umschalten rgb/oszi
                if (!changeScopeMode.isSelected()) {
                    changeScopeModeModel.setScopeModeRgbSelected(true);
                } else {
                    changeScopeModeModel.setScopeModeRgbSelected(false);
                }
            }
        });

        // The number model gives non-linear steps. The explicit call after setValue makes sure
        // detailZoomFactor is set from the default; before it the factor is 0.0. No image exists
        // yet, so nothing is drawn.
        zoomSpinner = new ESpinner();
        zoomSpinner.setModel(new ESpinnerZoomNumberModel(Double.valueOf(defaultZoomValue)));
        zoomSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                zoomSpinnerValueChanged();
            }
        });
        zoomSpinner.setValue(defaultZoomValue);
        zoomSpinnerValueChanged();

        sidePanel.add(moveGateButton, new CellConstraints(2, 2));
        sidePanel.add(changeScopeMode, new CellConstraints(2, 4));
        sidePanel.add(zoomSpinner, new CellConstraints(2, 6));

        sidePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        scopePanel = new EPanel();
        layout = layoutDatabase.getLayout(SCOPE_PANEL);
        // These constraints place the whole scopePanel in the caller's form and are handed out by
        // getPanelCellConstraints.
        scopePanelCellConstraints = layout.getCellConstraints();
        scopePanel.setLayout(layout.getFormLayout());

        layout = layoutDatabase.getLayout(SCOPE_NAVIGATION_PANEL);
        CellConstraints constraints = layout.getCellConstraints();
        scopePanel.add(navigationScopePanel, constraints);

        layout = layoutDatabase.getLayout(SCOPE_COLOR_NAVIGATION_PANEL_1);
        constraints = layout.getCellConstraints();
        scopePanel.add(navigationColorScopePanel1, constraints);

        layout = layoutDatabase.getLayout(SCOPE_COLOR_NAVIGATION_PANEL_2);
        constraints = layout.getCellConstraints();
        scopePanel.add(navigationColorScopePanel2, constraints);

        layout = layoutDatabase.getLayout(SCOPE_DETAILS_PANEL);
        constraints = layout.getCellConstraints();
        scopePanel.add(detailScopePanel, constraints);

        layout = layoutDatabase.getLayout(SCOPE_COLOR_DETAILS_PANEL_1);
        constraints = layout.getCellConstraints();
        scopePanel.add(detailColorScopePanel1, constraints);

        layout = layoutDatabase.getLayout(SCOPE_COLOR_DETAILS_PANEL_2);
        constraints = layout.getCellConstraints();
        scopePanel.add(detailColorScopePanel2, constraints);

        // The same SIDE_PANEL key that gave the side panel its inner layout also gives its place
        // inside scopePanel.
        layout = layoutDatabase.getLayout(SIDE_PANEL);
        constraints = layout.getCellConstraints();
        scopePanel.add(sidePanel, constraints);
    }

    public Listenable.Listener<LiveImage> getLiveImageListener() {
        return liveImageListener;
    }

    /**
     * Must be called before the first unit change, registration or dispose, since those call the
     * connector without checking for null.
     */
    public void setLiveImageViewConnector(final RgbConnectorImpl<T> rgbConnectorImpl) {
        this.rgbConnectorImpl = rgbConnectorImpl;
    }

    public EPanel getPanel() {
        return scopePanel;
    }

    public EPanel getButtonPanel() {
        return sidePanel;
    }

    public CellConstraints getPanelCellConstraints() {
        return scopePanelCellConstraints;
    }

    public LiveImageViewI18n getLiveImageViewI18n() {
        return liveImageViewI18n;
    }

    /**
     * Sets the tooltips and texts of all panels and controls. liveImageViewI18n is replaced by a
     * new object, so getLiveImageViewI18n returns the real texts only after this has run.
     */
    public void updateI18NResources(final II18N i18n) {
        navigationScopePanel.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.navigationscope.tooltip"));
        detailScopePanel.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.detailscope.tooltip"));
        navigationColorScopePanel1.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.navigationcolorscope1.tooltip"));
        navigationColorScopePanel2.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.navigationcolorscope2.tooltip"));
        detailColorScopePanel1.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.detailcolorscope1.tooltip"));
        detailColorScopePanel2.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.detailcolorscope2.tooltip"));

        zoomSpinner.setTitle(i18n.getString("melvelor.register.production.oscilogram.zoom"));
        zoomSpinner.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.zoom.tooltip"));
        zoomSpinner.setUnit(i18n.getString("melvelor.register.production.oscilogram.zoomfactor"));

        moveGateButton.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.torverlegung.tooltip"));
        changeScopeMode.setText(i18n
                .getString("melvelor.register.production.oscilogram.rgb"));
        changeScopeMode.setToolTipText(i18n
                .getString("melvelor.register.production.oscilogram.rgb.tooltip"));

        liveImageViewI18n = new LiveImageViewI18nImpl(i18n
                .getString("melvelor.register.production.oscilogram.torposition"), i18n
                .getString("melvelor.register.production.oscilogram.torposition.tooltip"), i18n
                .getString("melvelor.register.production.oscilogram.torpositionperimpression"), i18n
                .getString("melvelor.register.production.oscilogram.torpositionperimpression.tooltip"));
    }

    /**
     * Track 1 feeds both mono scopes and the track-1 color panels, and track 2 feeds the track-2
     * color panels. Panels whose track is null are not called and keep what they last showed. The
     * navigation scope is drawn at zoom 1.0 with no gates and takes the detail center and zoom as
     * its last two arguments, where the detail scope passes zero.
     */
    private void updateScopeData() {
        if (liveImage != null && liveImage.getTrack1() != null) {
            detailScopePanel.setModelAndViewDefinition(liveImage, getGatesFromGateCentersAndSize(),
                    isDrawPulse, detailCenterMm, detailZoomFactor, 0, 0);
            navigationScopePanel.setModelAndViewDefinition(liveImage, null, false, detailCenterMm,
                    1.0/* zoomFactor */, detailCenterMm, detailZoomFactor);

            detailColorScopePanel1.setModelAndViewDefinition(liveImage, detailCenterMm,
                    detailZoomFactor);
            navigationColorScopePanel1.setModelAndViewDefinition(liveImage, detailCenterMm, 1.0D);
        }

        if (liveImage != null && liveImage.getTrack2() != null) {
            detailColorScopePanel2.setModelAndViewDefinition(liveImage, detailCenterMm,
                    detailZoomFactor);
            navigationColorScopePanel2.setModelAndViewDefinition(liveImage, detailCenterMm, 1.0D);
        }
    }

    /**
     * Creates one Gate per entry of gateCenters, each with the gate height from the current
     * image's gate info; it needs both gateCenters and liveImage to be set.
     */
    private Gate[] getGatesFromGateCentersAndSize() {
        Gate[] gates = new Gate[gateCenters.length];
        for (int i = 0; i < gates.length; i++) {
            gates[i] = new Gate(gateCenters[i], liveImage.getGateInfo().getGateSizeYMm());
        }
        return gates;
    }

    /**
     * Only the two mono scope panels switch mode; the color panels are not affected.
     */
    public void setRgbDisplayMode(final boolean isRgbDisplayMode) {
        detailScopePanel.setRgbDisplayMode(isRgbDisplayMode);
        navigationScopePanel.setRgbDisplayMode(isRgbDisplayMode);
    }

    /**
     * The scope panels and the flag are updated even when there is no image, so a later live image
     * is built in the right mode. Entering movement mode starts the target at the measuring-mark
     * center of a double gate, or at the reference-mark center of a single gate. With
     * cancelOperation true, leaving does nothing more, and the next live image redraws the
     * reported gates.
     */
    private void setGateMovement(final boolean isGateMovement, final boolean cancelOperation) {
        detailScopePanel.setGateMovement(isGateMovement);
        navigationScopePanel.setGateMovement(isGateMovement);
        this.isGateMovement = isGateMovement;

        if (liveImage == null) {
            return;
        }

        if (isGateMovement) {
            currentTargetGatePosition = new GateCenterToMove()
                    .getGateCenterToMove(liveImage.getGateInfo().getGateCenterInfo());

            gateCenters = new GateCentersInGateMovementMode()
                    .getGateCentersInGateMovementMode(liveImage.getGateInfo().getGateCenterInfo());
            detailCenterMm = getDetailCenterMm(gateCenters, liveImage
                    .getMinMm(), liveImage.getMaxMm());

            updateScopeData();
        } else {
            if (!cancelOperation) {
                // Leaving normally first redraws the gates at the positions reported by the
                // machine, then sends the move command in the background.
                gateCenters = new GateCentersFromGateInfo()
                        .getGateCentersFromGateInfo(liveImage.getGateInfo().getGateCenterInfo());
                detailCenterMm = getDetailCenterMm(gateCenters, liveImage.getMinMm(), liveImage
                        .getMaxMm());

                updateScopeData();

                // The task reads liveImage when it runs, so the shift uses the gate center of the
                // image current at that time. For example, a target of 35.5 mm and a reported
                // center of 30 mm give a shift of 5.5 mm, which is passed to addInRange together
                // with distanceZeroPosToFirstMarkMm. A MachineException is only logged, and the
                // button stays deselected.
                HourGlassExecutor.scheduleTask(new Task() {
                    @Override
                    public void exec() {
                        try {
                            DoubleRange doubleRange = doubleRangePropertyReader
                                    .read(setDistanceZeroPositionToFirstMark.getRangeMm());
                            double distanceToSendMm = doubleRange.addInRange(
                                    distanceZeroPosToFirstMarkMm, currentTargetGatePosition
                                            - new GateCenterToMove()
                                                    .getGateCenterToMove(liveImage.getGateInfo()
                                                            .getGateCenterInfo()));
                            setDistanceZeroPositionToFirstMark
                                    .setDistanceZeroPositionToFirstMark(distanceToSendMm);
                        } catch (MachineException e) {
                            logger
                                    .error("Error executing setDistanceZeroPositionToFirstMark - command");
                        }
                    }
                });
            }
        }
    }

    /**
     * Public entry; leaving movement through it always commits the move and sends the command.
     */
    public void setGateMovement(final boolean isGateMovement) {
        setGateMovement(isGateMovement, false);
    }

    /**
     * Acts only while movement is active. The reset is posted to the Swing thread, so it runs
     * after the caller returns; it deselects the button and sends no command.
     */
    public synchronized void cancelGateMovement() {
        if (isGateMovement) {
            logger.debug("cancelling gate movement");
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setGateMovement(false, true);
                    moveGateButton.setSelected(false);
                }
            });
        }
    }

    /**
     * Returns the gate center that movement starts from and measures the shift against: the
     * measuring mark of a double gate, or the reference mark of a single gate. Each use makes a
     * new instance, so the field only holds the result of one accept.
     */
    private class GateCenterToMove implements GateCenterInfoVisitor {

        double gateCenterToMove;

        double getGateCenterToMove(final GateCenterInfo gateCenterInfo) {
            gateCenterInfo.accept(this);
            return gateCenterToMove;
        }

        public void visitDoubleGate(final GateCenterInfoDoubleGate gateCenterInfo) {
            gateCenterToMove = gateCenterInfo.getGateCenterMeasuringMarkMm();
        }

        public void visitSingleGate(final GateCenterInfoSingleGate gateCenterInfo) {
            gateCenterToMove = gateCenterInfo.getGateCenterReferenceMarkMm();
        }
    }

    /**
     * Alle Listerner, die in Abhängigkeit (Betreiber-Maschinenunit) registriert werden müssen, an
     * Modelle anmelden
     */
    private void registerModelListeners() {
        // Listeners are added only while connected. The production-state listener is added
        // whenever connected. Measurement, command and controller listeners, the live-image loop
        // and the connector are set up only in a Controlling state with a unit selected; in any
        // other case the controls are disabled.
        logger.info("registerModelListeners");

        if (!connected) {
            return;
        }

        productionManager.getProductionStateListenable().addListener(productionStateListener);

        if ((currentMachineState instanceof Controlling) && currentPrintUnitFacade != null) {
            Measurement connectorMeasurement = null;
            RegisterControl connectorRegisterControl = null;

            if (currentMachineState instanceof Measurable) {
                final Measurable measurable = ((Measurable) currentMachineState);
                final Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade
                        .getIndex());

                if (measurement != null) {
                    logger.info("registering measurement " + measurement.getIndex());
                    connectorMeasurement = measurement;
                    MeasurementCommands commands = measurement.getCommands();
                    // Keeps the measurement's command so that unregisterModelListeners later
                    // removes the listener from this same command.
                    setDistanceZeroPositionToFirstMark = commands
                            .getSetDistanceZeroPositionToFirstMark();
                    setDistanceZeroPositionToFirstMark.getEnabledSupportedListenable()
                            .addListener(
                                    gateMovementEnabledSupportedController
                                            .getCommandEnabledSupportedListener());

                    // Paired with removePrintUnit in unregisterModelListeners, for the same unit.
                    liveImageLoop.addPrintUnit(currentPrintUnitFacade);
                    measurement.getFeedback().getLiveImageListenable().addListener(liveImageListener);
                }
            }

            // The channel flags are passed on even when the state offers no measurement or
            // register control.
            gateMovementEnabledSupportedController.setLengthChannelActive(currentPrintUnitFacade
                    .getConfigurationLength().getRegisterControlConfiguration().isActive());
            gateMovementEnabledSupportedController.setSideChannelActive(currentPrintUnitFacade
                    .getConfigurationSide().getRegisterControlConfiguration().isActive());

            if (currentMachineState instanceof RegisterControllable) {
                final RegisterControllable registerControllable = ((RegisterControllable) currentMachineState);
                final RegisterControl registerControl = registerControllable
                        .getRegisterControl(currentPrintUnitFacade.getIndex());

                if (registerControl != null) {
                    connectorRegisterControl = registerControl;

                    registerControl.getControlChannelLength().getControllerStateListenable()
                            .addListener(
                                    gateMovementEnabledSupportedController
                                            .getLengthChannelControllerStateListener());
                    registerControl.getControlChannelSide().getControllerStateListenable()
                            .addListener(
                                    gateMovementEnabledSupportedController
                                            .getSideChannelControllerStateListener());
                }
            }

            // Measurement or register control is null when the state does not provide it or has
            // none for this unit's index, and the connector is called with that null.
            rgbConnectorImpl.connect(currentPrintUnitFacade, connectorRegisterControl,
                    connectorMeasurement);
        } else {
            // The zoom spinner and the scope-mode button are enabled again by updateButtonValues;
            // the gate button is enabled again only through the gate-movement controller.
            moveGateButton.setEnabled(false);
            changeScopeMode.setEnabled(false);
            zoomSpinner.setEnabled(false);
        }
    }

    /**
     * Alle Listerner, die in Abhängigkeit (Betreiber-Maschinenunit) registriert wurden, von
     * Modellen abmelden
     * 
     * @param machineState
     *            der MachineState, bei dem die Listener angemeldet wurden
     */
    private void unregisterModelListeners(final MachineState machineState) {

        // Takes the state explicitly so that callers can pass the state being left; it must remove
        // what registerModelListeners added, so it has to run before currentPrintUnitFacade
        // changes.
        if (logger.isInfoEnabled()) {
            logger.info("unregisterModelListeners");
        }

        if (!connected) {
            return;
        }

        // Removed whenever connected, matching registerModelListeners, which adds it whenever
        // connected.
        productionManager.getProductionStateListenable().removeListener(productionStateListener);

        if ((machineState instanceof Controlling) && currentPrintUnitFacade != null) {
            if (machineState instanceof Measurable) {
                final Measurable measurable = ((Measurable) machineState);
                final Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade
                        .getIndex());

                if (measurement != null) {
                    logger.info("unregistering measurement " + measurement.getIndex());
                    measurement.getFeedback().getLiveImageListenable().removeListener(liveImageListener);
                    liveImageLoop.removePrintUnit(currentPrintUnitFacade);

                    // Torverlegung ggf. auf false setzen/ Button auf unselected:
                    cancelGateMovement();

                    // Removes the listener from the command stored at registration, which is the
                    // measurement's command.
                    setDistanceZeroPositionToFirstMark.getEnabledSupportedListenable()
                            .removeListener(
                                    gateMovementEnabledSupportedController
                                            .getCommandEnabledSupportedListener());
                }
            }

            if (machineState instanceof RegisterControllable) {
                final RegisterControllable registerControllable = ((RegisterControllable) machineState);
                final RegisterControl registerControl = registerControllable
                        .getRegisterControl(currentPrintUnitFacade.getIndex());

                if (registerControl != null) {
                    registerControl.getControlChannelLength().getControllerStateListenable()
                            .removeListener(
                                    gateMovementEnabledSupportedController
                                            .getLengthChannelControllerStateListener());
                    registerControl.getControlChannelSide().getControllerStateListenable()
                            .removeListener(
                                    gateMovementEnabledSupportedController
                                            .getSideChannelControllerStateListener());
                }
            }

            // The connector is disconnected only in this branch; callers that change the unit
            // disconnect it themselves as well.
            rgbConnectorImpl.disconnect();
        }

        // in jedem Fall den Controller zurücksetzen (z.B. wenn MachineState nicht Controlling
        // ist):
        gateMovementEnabledSupportedController.resetState();
    }

    /**
     * Sets connected first so the listeners it adds can register model listeners. It does not call
     * registerModelListeners itself; that happens on the next machine-state or unit-selection
     * change.
     */
    public void reconnect() {
        connected = true;

        machineStateProcessor.addListener(machineStateListener);
        machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);

        changeScopeModeModel.getScopeModeRgbEnabledListenable().addListener(
                scopeModeRgbEnabledListener);
    }

    // meldet alle Listener von den Modellen ab
    public void disconnect() {
        // Does nothing if not connected. Model listeners are unregistered while connected is still
        // true, because unregisterModelListeners returns at once otherwise. The flag is cleared
        // after that, then the selection and state listeners are removed, and the image is
        // cleared.
        if (!connected) {
            return;
        }

        changeScopeModeModel.getScopeModeRgbEnabledListenable().removeListener(
                scopeModeRgbEnabledListener);

        unregisterModelListeners(currentMachineState);
        connected = false;

        machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
        machineStateProcessor.removeListener(machineStateListener);

        setLiveImage(null);
    }

    /**
     * Added in reconnect, removed in disconnect and dispose. It sets the button selection from the
     * model and switches the mono scopes to match.
     */
    private Listenable.Listener<Boolean> scopeModeRgbEnabledListener = new Listenable.Listener<Boolean>() {
        public void changed(final Boolean selected) {
            changeScopeMode.setSelected(selected.booleanValue());
            setRgbDisplayMode(changeScopeMode.isSelected());
        }
    };

    /**
     * Accepts 5 to 100 and stores value/100, so 33 gives 0.33. Anything outside the range throws
     * before any field changes. The scopes are redrawn only if an image with data is present.
     */
    public void setZoomPercent(final int value) throws IllegalArgumentException {
        if (value < ZOOM_MIN_PERCENT || value > ZOOM_MAX_PERCENT) {
            throw new IllegalArgumentException("zooming is out of the range of " + ZOOM_MIN_PERCENT
                    + "% to " + ZOOM_MAX_PERCENT + "%");
        }
        detailZoomFactor = value / 100D;
        updateScopeData();
    }

    private void zoomSpinnerValueChanged() {
        // zoomSpinner(3.2D) => 100/3.2d=31,25% => 31%
        // (Nachkommastellen werden abgeschnitten)
        Number zoomValue = (Number) zoomSpinner.getValue();
        // For spinner values inside the model's bounds of 1.0..20.0, the result stays between 100
        // and 5, so setZoomPercent does not throw.
        setZoomPercent((int) (100.0 / zoomValue.doubleValue()));
    }

    /**
     * Public way for callers to re-evaluate the controls, passing true.
     */
    public void updateButtonPanel() {
        updateButtonValues(true);
    }

    private void updateButtonValues(final boolean updateZoom) {
        if (updateZoom) {
            int zoom = (int) (detailZoomFactor * 100);

            if (zoom < ZOOM_MIN_PERCENT && zoom > ZOOM_MAX_PERCENT) {
                zoomSpinner.setValue(new Double(ZOOM_MINIMUM));
            }
        }

        // The controls are enabled only when the state is Controlling, a unit is selected and
        // isReglerAnwaehlbar is true. Any active gate movement is cancelled without sending a
        // command, and in both branches the mono scopes are set to match the scope-mode button.
        if (currentMachineState instanceof Controlling && currentPrintUnitFacade != null
                && currentPrintUnitFacade.isReglerAnwaehlbar()) {
            if (moveGateButton.isSelected()) {
                moveGateButton.setSelected(false);
                setGateMovement(false, true);
            }

            zoomSpinner.setEnabled(true);
            changeScopeMode.setEnabled(true);
            setRgbDisplayMode(changeScopeMode.isSelected());
        } else {
            zoomSpinner.setEnabled(false);
            changeScopeMode.setEnabled(false);
            setRgbDisplayMode(changeScopeMode.isSelected());
        }
    }

    /**
     * Removes the scope-mode listener, disconnects the connector, strips every action and change
     * listener from both buttons and the spinner, and unlinks the gate button from its enabling
     * controller. Model and selection listeners added by reconnect are removed by disconnect, not
     * here.
     */
    public void dispose() {
        changeScopeModeModel.getScopeModeRgbEnabledListenable().removeListener(
                scopeModeRgbEnabledListener);

        rgbConnectorImpl.disconnect();
        // alle Listener loswerden
        for (ActionListener actionListener : moveGateButton.getActionListeners()) {
            moveGateButton.removeActionListener(actionListener);
        }
        for (ChangeListener changeListener : zoomSpinner.getChangeListeners()) {
            zoomSpinner.removeChangeListener(changeListener);
        }
        for (ActionListener actionListener : changeScopeMode.getActionListeners()) {
            changeScopeMode.removeActionListener(actionListener);
        }
        gateMovementEnabledSupportedController.getListenable().removeListener(
                moveGateButtonEnabledController);
    }

    /**
     * Builds gate centers around currentTargetGatePosition. For a double gate with reference at 50
     * mm, measuring at 30 mm and a target of 35 mm, the offset is 20 mm, so the result is {35,
     * 55}, measuring gate first. A single gate gives {target}.
     */
    private class GateCentersInGateMovementMode implements GateCenterInfoVisitor {

        private double[] result;

        double[] getGateCentersInGateMovementMode(final GateCenterInfo gateCenterInfo) {
            gateCenterInfo.accept(this);
            return result;
        }

        public void visitDoubleGate(final GateCenterInfoDoubleGate gateCenterInfo) {
            double relativeReferenceGatePosition = gateCenterInfo.getGateCenterReferenceMarkMm()
                    - gateCenterInfo.getGateCenterMeasuringMarkMm();
            result = new double[] { currentTargetGatePosition,
                    currentTargetGatePosition + relativeReferenceGatePosition };
        }

        public void visitSingleGate(final GateCenterInfoSingleGate gateCenterInfo) {
            result = new double[] { currentTargetGatePosition };
        }
    }

    /**
     * Builds gate centers as the machine reports them, with the reference mark first and the
     * measuring mark second for a double gate.
     */
    private class GateCentersFromGateInfo implements GateCenterInfoVisitor {

        private double[] result;

        double[] getGateCentersFromGateInfo(final GateCenterInfo gateCenterInfo) {
            gateCenterInfo.accept(this);
            return result;
        }

        public void visitDoubleGate(final GateCenterInfoDoubleGate gateCenterInfo) {
            result = new double[2];
            result[0] = gateCenterInfo.getGateCenterReferenceMarkMm();
            result[1] = gateCenterInfo.getGateCenterMeasuringMarkMm();
        }

        public void visitSingleGate(final GateCenterInfoSingleGate gateCenterInfo) {
            result = new double[1];
            result[0] = gateCenterInfo.getGateCenterReferenceMarkMm();
        }
    }

    /**
     * Can be called from any thread; every field it sets is written inside the posted Runnable, on
     * the Swing thread. The cast means listeners must deliver RgbFeedbackLiveImage instances or
     * null.
     */
    private void setLiveImage(final LiveImage newLiveImage) {
        // must be excuted in awt-Thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                logger.debug("liveImageChanged");
                liveImage = (RgbFeedbackLiveImage) newLiveImage;

                // Gate movement is allowed only while an image is shown.
                gateMovementEnabledSupportedController.setLiveImageAvailable(liveImage != null);

                if (liveImage != null) {
                    // Keeps the base distance current, so a committed move is added to the newest
                    // reported value.
                    distanceZeroPosToFirstMarkMm = liveImage.getGateInfo()
                            .getDistanceZeroPosToFirstMarkMm();

                    // The gates follow the user's target in movement mode and the machine's report
                    // otherwise, for every incoming image.
                    if (isGateMovement) {
                        gateCenters = new GateCentersInGateMovementMode()
                                .getGateCentersInGateMovementMode(liveImage.getGateInfo()
                                        .getGateCenterInfo());
                    } else {
                        gateCenters = new GateCentersFromGateInfo().getGateCentersFromGateInfo(liveImage
                                .getGateInfo().getGateCenterInfo());
                    }

                    detailCenterMm = getDetailCenterMm(gateCenters, liveImage.getMinMm(), liveImage
                            .getMaxMm());

                    updateScopeData();
                } else {
                    // With no image every panel is cleared, while gateCenters and detailCenterMm
                    // keep their last values.
                    detailScopePanel.reset();
                    navigationScopePanel.reset();
                    navigationColorScopePanel1.reset();
                    navigationColorScopePanel2.reset();
                    detailColorScopePanel1.reset();
                    detailColorScopePanel2.reset();
                }
            }
        });
    }

    /**
     * Liefert die Mitte der Tore im Abschnitt, auf dem das LiveImage gerade steht. Wenn die Tore im
     * LiveImage an den Rändern des Abschnittes stehen, wird die Mitte zwischen den Toren als
     * Detailmitte geliefert.
     * 
     * @param gateCentersMm
     *            die Tormitten in mm
     * @param rangeMinMm
     *            linker Rand des Abschnittes in mm
     * @param rangeMaxMm
     *            rechter Rand des Abschnittes in mm
     * @return die Mitte in mm, in den Bereich ab rangeMinMm verschoben
     */
    private double getDetailCenterMm(final double[] gateCentersMm, final double rangeMinMm,
            final double rangeMaxMm) {

        // Treats the range as circular, with rangeSizeMm as one period. For example, with a range
        // of 0..100 and centers {10, 90}, the gap of 80 is more than 50, so 10 becomes 110; the
        // sorted {90, 110} has a gap of 20, the mean is 100, and the final shift maps it to 0, the
        // seam between the gates. Centers {20, 40} give 30 without any shift.
        double rangeSizeMm = rangeMaxMm - rangeMinMm;
        double result;

        // sortiert die gateCenters und addiert rangeSizeMm auf ein gateCenter, wenn der Abstand
        // zum nächsten > rangeSizeMm/2 ist
        double[] sortedGateCentersMm = new double[gateCentersMm.length];
        // Sorts a copy so that the caller's gateCenters, and with them the order of the drawn
        // Gates, stay unchanged.
        System.arraycopy(gateCentersMm, 0, sortedGateCentersMm, 0, sortedGateCentersMm.length);

        Arrays.sort(sortedGateCentersMm);

        boolean goodPositionFound = false;

        // After each shift the array is sorted again and the scan restarts from the first pair,
        // until no pair of neighbours is more than half a range apart.
        l1: while (!goodPositionFound) {
            for (int i = 0; i < sortedGateCentersMm.length - 1; i++) {
                if (sortedGateCentersMm[i + 1] - sortedGateCentersMm[i] > rangeSizeMm / 2) {
                    sortedGateCentersMm[i] += rangeSizeMm;
                    Arrays.sort(sortedGateCentersMm);
                    continue l1;
                }
            }
            goodPositionFound = true;
        }

        // The mean is summed as center/length terms; an empty array leaves 0. The subtraction
        // after the loop moves the mean by whole range sizes into [rangeMinMm, rangeMaxMm), so 100
        // in 0..100 becomes 0 and 130 becomes 30.
        result = 0;
        for (double gateCenter : sortedGateCentersMm) {
            result += gateCenter / sortedGateCentersMm.length;
        }

        // Ergebnis kann außerhalb des Bereiches liegen, also auf richtigen Bereich schieben:

        result -= Math.floor((result - rangeMinMm) / rangeSizeMm) * rangeSizeMm;

        return result;
    }

    /**
     * Spinner model whose step grows with the value, so the low zoom values can be set finely and
     * the high ones quickly.
     */
    private class ESpinnerZoomNumberModel extends SpinnerNumberModel {

        private static final long serialVersionUID = 7845512707296339134L;

        /**
         * The value starts at the given default, within 1.0..20.0, with a base step of 0.1.
         */
        public ESpinnerZoomNumberModel(final Double value) {
            super(value, new Double(ZOOM_MINIMUM), new Double(ZOOM_MAXIMUM), new Double(
                    ZOOM_MIN_STEPSIZE));
        }

        public Object getNextValue() {
            return incrValue(1);
        }

        public Object getPreviousValue() {
            return incrValue(-1);
        }

        /**
         * Each band boundary is shifted down by one base step when going up and up by one base
         * step when going down, so a step up followed by a step down returns to the same value.
         * Going up from 3.0 the step is 0.5, giving 3.5; from 9.0 up it is 2.0, giving 11.0; from
         * 9.0 down it is 1.0, giving 8.0.
         */
        private Double incrValue(final int dir) {
            Double newValue = null;

            try {
                double value = ((Double) getValue()).doubleValue();
                double minStepSize = ((Double) getStepSize()).doubleValue();
                double maxValue = ((Double) getMaximum()).doubleValue();
                double minValue = ((Double) getMinimum()).doubleValue();
                double tmpValue = 0.0D;
                double offset = dir > 0 ? -minStepSize : minStepSize;
                double compareValue = 1.0D + offset;
                double nonLinearStepSize = minStepSize;

                if (value < compareValue + 1.0D) {
                    nonLinearStepSize = 2 * minStepSize;
                } else if (value < compareValue + 3.0D) {
                    nonLinearStepSize = 5 * minStepSize;
                } else if (value < compareValue + 8.0D) {
                    nonLinearStepSize = 10 * minStepSize;
                } else if (value < compareValue + 14.0D) {
                    nonLinearStepSize = 20 * minStepSize;
                } else {
                    nonLinearStepSize = 50 * minStepSize;
                }

                tmpValue = value + nonLinearStepSize * dir;
                // The stepped value is clamped to the model's minimum and maximum, so a step past
                // 20.0 returns 20.0.
                tmpValue = Math.max(Math.min(tmpValue, maxValue), minValue);
                newValue = new Double(tmpValue);
            } catch (Throwable t) {
            }

            return newValue;
        }
    }
}
