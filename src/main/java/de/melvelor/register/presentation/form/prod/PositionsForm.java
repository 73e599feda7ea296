/*
 * Builds a form with a length panel and a side panel for the selected print unit, and wires their
 * buttons, text fields, labels and progress bars to that unit's motion commands and motion
 * feedback. init creates every component and controller once and leaves the controls disabled.
 * reconnect registers a selection listener, and each selection change detaches the listeners from
 * the previous unit's motion controls before attaching them to the new unit's. Small controller
 * objects each listen to one model property, such as enabled/supported state, allowed IntRange,
 * measured position or motion progress, and update one component, so the panels follow the model.
 * Values confirmed in the text fields are converted from the display length unit and written back
 * to the selected print unit.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.motion.MotionControllable;
import de.melvelor.register.machine.processor.api.motion.commands.MotionCommands;
import de.melvelor.register.machine.processor.api.motion.feedback.MotionFeedback;
import de.melvelor.register.presentation.bean.MachineUnitButtonController;
import de.melvelor.register.presentation.bean.MachineUnitsPanelConnector;
import de.melvelor.register.presentation.common.component.JComponentByEnabledSupportedController;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EProgressBar;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;
import de.melvelor.register.presentation.form.prod.controllers.JComponentBySupportedController;
import de.melvelor.register.presentation.form.prod.controllers.JComponentByValidDistanceDownController;
import de.melvelor.register.presentation.form.prod.controllers.JComponentByValidDistanceUpController;
import de.melvelor.register.presentation.form.prod.controllers.JComponentByValidPositionController;
import de.melvelor.register.presentation.form.prod.positions.AbsoluteMotionController;
import de.melvelor.register.presentation.form.prod.positions.CancelMotionController;
import de.melvelor.register.presentation.form.prod.positions.LabelByPositionController;
import de.melvelor.register.presentation.form.prod.positions.MoveToMiddleController;
import de.melvelor.register.presentation.form.prod.positions.MoveToZeroController;
import de.melvelor.register.presentation.form.prod.positions.ProgressBarByMotionController;
import de.melvelor.register.presentation.form.prod.positions.RelativeMotionController;
import de.melvelor.register.presentation.form.prod.register.ETextFieldDoubleByIntRangeController;
import de.melvelor.register.business.common.item.api.BusinessException;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The form registers itself as the ActionListener of its own buttons and text fields, but only
 * text-field events lead to any work in actionPerformed. init reads unitManager, machine,
 * puContainer and productionManager, which are assigned only in getFacadeObjects, so that lookup
 * must have run before init builds the panels. reconnect, disconnect and dispose all check
 * isInitialized first, so calling them on a form whose init did not complete does nothing beyond
 * the super calls.
 */
public class PositionsForm extends AbstractJobProductionForm implements
        ActionListener {

        /**
         * Key of the form's main layout in layoutDatabase. The other layout keys are derived from
         * it.
         */
        private static final String MAIN_LAYOUT = "presentation.form.prod.PositionsForm";
        /**
         * Resolves to MAIN_LAYOUT followed by ".PrintUnitButtonScrollPanel". init fetches this key
         * only for the CellConstraints that place the scroll panel in the main layout, so
         * layoutDatabase needs an entry under this exact name.
         */
        private static final String PRINT_UNIT_BUTTON_SCROLL_PANE = MAIN_LAYOUT
                        + ".PrintUnitButtonScrollPanel";
        /**
         * One ILayout under this key serves two purposes. createLengthPanel takes its FormLayout
         * for the panel's inner grid, and init takes its CellConstraints to place the finished
         * panel in the main layout. Changing the key therefore moves the panel and also changes
         * its inner grid.
         */
        private static final String LENGTH_PANEL = MAIN_LAYOUT + ".LengthPanel";
        /**
         * Used the same two ways as LENGTH_PANEL, this time by createSidePanel for the inner grid
         * and by init for the placement.
         */
        private static final String SIDE_PANEL = MAIN_LAYOUT + ".SidePanel";

        private static final long serialVersionUID = 1L;

        private static final Logger logger = Logger
                        .getLogger(PositionsForm.class);
        /**
         * Built by machineUnitsPanelConnector.init and wrapped in the scroll panel. It is kept as
         * a field because lengthPanelVisibilityController rewrites its border and
         * updateI18NResources sets its tooltip.
         */
        private EPanel printButtonPanel;
        /**
         * Created in init from the machine, puContainer and productionManager found by
         * getFacadeObjects. reconnect calls connect on it and disconnect calls disconnect, so its
         * lifetime follows the form's connect cycle.
         */
        private MachineUnitsPanelConnector machineUnitsPanelConnector;
        private ProductionManager productionManager;
        private ESeparatorPanel lengthPanel;
        private ELabel lengthPositionLabel;
        private LabelByPositionController lengthPositionLabelController;
        private EProgressBar lengthMotionProgessBar;
        private ProgressBarByMotionController lengthMotionProgressBarController;
        private ETextFieldDouble lengthAbsoluteMotionValueTextField;
        /**
         * Each view field in this block has one or more controller fields next to it. The
         * controllers are built together with their view in createLengthPanel, but they only
         * receive model events once connectToLengthModel registers them, and they stop once
         * disconnectFromLengthModel removes them.
         */
        private ETextFieldDoubleByIntRangeController lengthAbsoluteMotionValueTextFieldRangeController;
        private JComponentBySupportedController lengthAbsoluteMotionValueTextFieldSupportedController;
        private ETextFieldDouble lengthRelativeMotionValueTextField;
        private ETextFieldDoubleByIntRangeController lengthRelativeMotionValueTextFieldRangeController;
        private JComponentBySupportedController lengthRelativeMotionValueTextFieldSupportedController;
        private ELabel lengthAbsoluteMotionUnitLabel;
        private ELabel lengthRelativeMotionUnitLabel;
        private ELabel lengthAbsoluteMotionTextLabel;
        private ELabel lengthRelativeMotionTextLabel;
        private JComponentBySupportedController lengthAbsoluteMotionUnitLabelController;
        private JComponentBySupportedController lengthRelativeMotionUnitLabelController;
        private JComponentBySupportedController lengthAbsoluteMotionTextLabelController;
        private JComponentBySupportedController lengthRelativeMotionTextLabelController;
        private EButton lengthStartAbsoluteButton;
        /**
         * Unlike most controllers here, this one is registered in parts. Its
         * getEnabledSupportedListener and getIntRange go on the absolute motion, and the
         * controller itself goes on the absolute text field as an ActionListener.
         */
        private JComponentByValidPositionController lengthStartAbsoluteButtonController;
        private AbsoluteMotionController lengthAbsoluteMotionController;
        private EButton lengthStopButton;
        /**
         * Driven by the cancel motion's enabled/supported state, not by the absolute or relative
         * motion.
         */
        private JComponentByEnabledSupportedController lengthStopButtonController;
        private CancelMotionController lengthStopMotionController;
        private EButton lengthMiddleButton;
        /**
         * Follows the absolute motion's enabled/supported state, because the middle move is issued
         * through the absolute motion command.
         */
        private JComponentByEnabledSupportedController lengthMiddleButtonController;
        private MoveToMiddleController lengthMoveToMiddleController;
        private EButton lengthRelativeUpButton;
        /**
         * The up and down instances share the relative motion model and the relative text field.
         * Only the Direction given at construction tells them apart.
         */
        private RelativeMotionController lengthRelativeUpMotionController;
        /**
         * Each distance controller has four registrations. Its enabled-supported part goes on the
         * relative motion, its IntRange part on the absolute motion, its position part on the
         * position feedback, and the controller itself goes on the relative text field.
         * connectToLengthModel and disconnectFromLengthModel must handle all four for both the up
         * and the down controller.
         */
        private JComponentByValidDistanceUpController lengthRelativeMotionValidDistanceUpController;
        private EButton lengthRelativeDownButton;
        private RelativeMotionController lengthRelativeDownMotionController;
        private JComponentByValidDistanceDownController lengthRelativeMotionValidDistanceDownController;
        /**
         * The side block mirrors the length block but has no relative motion. A zero-position
         * button takes the place of the middle button.
         */
        private ESeparatorPanel sidePanel;
        private ELabel sidePositionLabel;
        private LabelByPositionController sidePositionLabelController;
        private EProgressBar sideMotionProgressBar;
        private ProgressBarByMotionController sideMotionProgressBarController;
        private ETextFieldDouble sideAbsoluteMotionValueTextField;
        private ETextFieldDoubleByIntRangeController sideAbsoluteMotionValueTextFieldRangeController;
        private JComponentBySupportedController sideAbsoluteMotionValueTextFieldSupportedController;
        private ELabel sideAbsoluteMotionUnitLabel;
        private ELabel sideAbsoluteTextLabel;
        private JComponentBySupportedController sideAbsoluteMotionUnitLabelController;
        private JComponentBySupportedController sideAbsoluteMotionTextLabelController;
        private EButton sideStartAbsoluteButton;
        private JComponentByValidPositionController sideStartAbsoluteButtonController;
        private AbsoluteMotionController sideAbsoluteMotionController;
        private EButton sideStopButton;
        private JComponentByEnabledSupportedController sideStopButtonController;
        private CancelMotionController sideStopMotionController;
        private EButton side0PositionButton;
        private JComponentByEnabledSupportedController side0PositionButtonController;
        private MoveToZeroController sideMoveToZeroController;

        /**
         * Maps each translatable label to the I18N key whose translation it shows.
         */
        private Map<ELabel, String> i18nLabels;

        /**
         * Read from the production job context in getFacadeObjects. This form uses it only to
         * build machineUnitsPanelConnector.
         */
        private IPrintUnitContainerFacade puContainer;

        /**
         * Looked up in getFacadeObjects and passed only to machineUnitsPanelConnector.
         * getFacadeObjects does not check it for null.
         */
        private Machine machine;

        /**
         * Null while no print unit is selected. The connect, disconnect and refresh paths skip
         * model access in that case.
         */
        private IPrintUnitFacade currentPrintUnit = null;

        /**
         * First set in init. updateValues compares the newly read unit against this value by
         * identity to decide whether the three unit labels need new text.
         */
        private LengthUnitID currentLengthUnitId;

        private NumberFormat numberFormat;

        private IUnitManager unitManager;

        /**
         * Holds the I18N key of the current length unit's name. It is both the initial text of the
         * three unit labels and their key in i18nLabels.
         */
        private String currentUnitI18NKey;

        /**
         * The source of print unit selection events, looked up in getFacadeObjects.
         * getFacadeObjects reports failure when it is null, because reconnect and disconnect
         * dereference it without a check.
         */
        private MachineUnitSelectionListenable machineUnitSelectionListenable;

        /**
         * On every selection change this detaches the old unit's motion models before attaching
         * the new unit's.
         */
        private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {

                // Receives the newly selected facade, which may be null. After the detach,
                // handleListSelectionChange fills the text fields from the new unit and attaches
                // its motion controls.
                @Override
                public void changed(IPrintUnitFacade printUnitFacade) {
                        // Detach before overwriting currentPrintUnit. disconnectFromModel looks up
                        // the motion controls by the old unit's index. Reversing these two lines
                        // would try to remove listeners from the new unit's controls and leave the
                        // old unit's controls still driving this form.
                        disconnectFromModel();
                        currentPrintUnit = printUnitFacade;
                        // The facade object itself is concatenated, so the log shows its toString
                        // result rather than an index.
                        logger.debug("Current print unit selection index: " + currentPrintUnit);
                        handleListSelectionChange();
                }
        };

        /**
         * Builds the components only if isInitialized is true after super.init. Otherwise no field
         * is created, and the later lifecycle methods skip their work because they check the same
         * flag.
         */
        @Override
        public void init() {
                super.init();
                if (isInitialized()) {
                        // Created before the panels because both position label controllers
                        // receive this instance at construction. updateNumberFormat later changes
                        // its fraction digits in place rather than replacing it.
                        numberFormat = NumberFormat.getInstance();
                        // Read before the panels are built because the unit labels are created
                        // from currentUnitI18NKey.
                        currentLengthUnitId = (LengthUnitID) unitManager
                                        .getCurrentUnitId(UnitType.LENGTH);
                        currentUnitI18NKey = unitManager.getSpecificI18nKey(
                                        UnitType.LENGTH, currentLengthUnitId);
                        // Must exist before createLengthPanel and createSidePanel, because
                        // createI18NLabel stores each label's key in this map.
                        i18nLabels = new HashMap<ELabel, String>();
                        // The main layout supplies the form's FormLayout. The three sub-keys
                        // supply only the CellConstraints that place each child in that layout.
                        ILayout iLayout = super.layoutDatabase
                                        .getLayout(MAIN_LAYOUT);
                        FormLayout mainLayout = iLayout.getFormLayout();
                        setLayout(mainLayout);

                        // The connector gets INACTIVE_PRINTUNITS_HIDE together with the machine,
                        // the print unit container and the production manager, and builds the
                        // print unit button panel from them.
                        machineUnitsPanelConnector = new MachineUnitsPanelConnector(
                                        MachineUnitButtonController.INACTIVE_PRINTUNITS_HIDE,
                                        machine, puContainer,
                                        productionManager);
                        // The returned panel becomes printButtonPanel, the panel whose border and
                        // tooltip this form changes later.
                        printButtonPanel = machineUnitsPanelConnector.init(
                                        64, 64, 0, isAlignedRightToLeft());
                        EAnimationScrollPanel scrollPanel = new EAnimationScrollPanel(
                                        printButtonPanel,
                                        MelvelorBorderFactory
                                                        .createContentPanelBorder(
                                                                        0, 0, 0, 0),
                                        816);
                        // In right-to-left layouts the scroll panel starts scrolled to the end.
                        scrollPanel
                                        .setDefaultScrolledPointToEnd(isAlignedRightToLeft());
                        iLayout = super.layoutDatabase
                                        .getLayout(PRINT_UNIT_BUTTON_SCROLL_PANE);
                        CellConstraints constraints = iLayout
                                        .getCellConstraints();
                        add(scrollPanel, constraints);

                        // createLengthPanel reads numberFormat, currentUnitI18NKey and i18nLabels,
                        // which is why all three are set at the top of this block.
                        lengthPanel = createLengthPanel();
                        iLayout = super.layoutDatabase
                                        .getLayout(LENGTH_PANEL);
                        constraints = iLayout.getCellConstraints();
                        // The length panel's third border edge starts at 0.
                        // lengthPanelVisibilityController and sidePanelVisibilityController
                        // rewrite it when visibility changes.
                        lengthPanel.setBorder(MelvelorBorderFactory
                                        .createContentPanelBorder(0, 1, 0, 1));
                        add(lengthPanel, constraints);

                        sidePanel = createSidePanel();
                        iLayout = super.layoutDatabase
                                        .getLayout(SIDE_PANEL);
                        constraints = iLayout.getCellConstraints();
                        // Third edge 1 here matches the value that sidePanelVisibilityController
                        // applies again on every event.
                        sidePanel.setBorder(MelvelorBorderFactory
                                        .createContentPanelBorder(0, 1, 1, 1));
                        add(sidePanel, constraints);

                        // Start with every button and text field disabled. The
                        // JComponentBy...Controllers registered in connectToLengthModel and
                        // connectToSideModel decide their state once a motion model is attached.
                        enableChildControls(lengthPanel, false);
                        enableChildControls(sidePanel, false);

                        // dispose removes exactly these eleven registrations, eight buttons and
                        // three text fields. Any listener added here must also be removed there,
                        // or the components keep a reference to this form.
                        lengthMiddleButton.addActionListener(this);
                        lengthStartAbsoluteButton.addActionListener(this);
                        lengthStopButton.addActionListener(this);
                        lengthRelativeUpButton.addActionListener(this);
                        lengthRelativeDownButton.addActionListener(this);
                        side0PositionButton.addActionListener(this);
                        sideStartAbsoluteButton.addActionListener(this);
                        sideStopButton.addActionListener(this);
                        // The three text fields report to this form so that entered values are
                        // stored on the current print unit. The buttons are also registered, but
                        // actionPerformed matches no branch for them; their motions are started by
                        // the dedicated controllers added in connectTo...Model.
                        lengthRelativeMotionValueTextField.addActionListener(this);
                        lengthAbsoluteMotionValueTextField.addActionListener(this);
                        sideAbsoluteMotionValueTextField.addActionListener(this);

                        // Must run last in init. It sets text on every button, panel and text
                        // field, which would fail with a NullPointerException if any of them had
                        // not been created yet.
                        updateI18NResources(I18N.getInstance());
                }
        }

        /**
         * Recurses into every child container, so nested panels such as the spinner panel are
         * reached. Only EButton and ETextField are switched; labels keep their state.
         */
        private void enableChildControls(Container container, boolean enable) {
                // Every Swing JComponent is a Container, so the recursion also descends into
                // buttons, labels and text fields and visits any children they hold. Example:
                // lengthPanel holds the spinner EPanel. That panel is neither an EButton nor an
                // ETextField, so its own state is untouched, but its children are reached by the
                // recursive call.
                for (int i = 0; i < container.getComponentCount(); i++) {
                        Component c = container.getComponent(i);
                        if ((c instanceof EButton) || (c instanceof ETextField)) {
                                c.setEnabled(enable);
                        }
                        if (c instanceof Container) {
                                enableChildControls((Container) c, enable);
                        }
                }
        }

        /**
         * Creates the length panel, all its view components and their controllers, and stores each
         * in its field. Nothing is attached to a motion model yet. Cell positions refer to the
         * LENGTH_PANEL grid: icon at 2,2, position at 3,2, progress bar at 2,3 spanning two
         * columns, spinner at column 5, start at 7,2, middle at 9,2, up at 7,4, down at 9,4 and
         * stop at 13,4.
         */
        private ESeparatorPanel createLengthPanel() {
                // Title text is empty until updateI18NResources sets it.
                ESeparatorPanel panel = new ESeparatorPanel("");
                panel.setNumHorizontalLines(1);
                ILayout iLayout = super.layoutDatabase
                                .getLayout(LENGTH_PANEL);
                panel.setLayout(iLayout.getFormLayout());
                CellConstraints cc = new CellConstraints();
                // The label shows a colon as text and the length icon next to it, in column 2
                // beside the position value.
                ELabel lengthIconLabel = new ELabel(":");
                lengthIconLabel.setFont(MelvelorFont.MELVELOR_12_BOLD);
                lengthIconLabel.setIcon(IconCache
                                .getIcon("/de/melvelor/touch/contOViewIcon_LengthRegister_en.png"));
                panel.add(lengthIconLabel, cc.xy(2, 2, "left, center"));
                // Placeholder text until position feedback arrives. disconnectFromModel clears it.
                lengthPositionLabel = new ELabel("+000.000");
                lengthPositionLabel.setFont(MelvelorFont.MELVELOR_12_BOLD);
                lengthPositionLabel
                                .setHorizontalTextPosition(SwingConstants.RIGHT);
                panel.add(lengthPositionLabel, cc.xy(3, 2, "right, center"));
                // Once registered on the position feedback, this controller writes each reported
                // position into lengthPositionLabel using the shared numberFormat.
                lengthPositionLabelController = new LabelByPositionController(
                                lengthPositionLabel, numberFormat);

                lengthMotionProgessBar = new EProgressBar();
                // The progress bar spans columns 2 and 3, under the icon and the position label.
                panel.add(lengthMotionProgessBar, cc.xywh(2, 3, 2, 1,
                                "default, center"));
                lengthMotionProgressBarController = new ProgressBarByMotionController(
                                lengthMotionProgessBar);

                // Each motion text field has a range controller and a supported controller. The
                // range controller is later fed the motion's IntRange and the supported controller
                // its enabled/supported state. The absolute field uses the absolute motion and the
                // relative field the relative motion.
                lengthAbsoluteMotionValueTextField = new ETextFieldDouble();
                lengthAbsoluteMotionValueTextFieldRangeController = new ETextFieldDoubleByIntRangeController(
                                lengthAbsoluteMotionValueTextField);
                lengthAbsoluteMotionValueTextFieldSupportedController = new JComponentBySupportedController(
                                lengthAbsoluteMotionValueTextField);
                lengthRelativeMotionValueTextField = new ETextFieldDouble();
                lengthRelativeMotionValueTextFieldRangeController = new ETextFieldDoubleByIntRangeController(
                                lengthRelativeMotionValueTextField);
                lengthRelativeMotionValueTextFieldSupportedController = new JComponentBySupportedController(
                                lengthRelativeMotionValueTextField);
                // Created with the raw key as text. updateI18NResources replaces it with the
                // translation.
                lengthAbsoluteMotionUnitLabel = createI18NLabel(currentUnitI18NKey);
                lengthRelativeMotionUnitLabel = createI18NLabel(currentUnitI18NKey);
                lengthAbsoluteMotionTextLabel = createI18NLabel("melvelor.register.production.position.sollwert");
                lengthRelativeMotionTextLabel = createI18NLabel("melvelor.register.production.position.increment");
                // The four label controllers are created here but hold no model until
                // connectToLengthModel adds them as listeners. The absolute labels follow the
                // absolute motion and the relative labels follow the relative motion.
                lengthRelativeMotionUnitLabelController = new JComponentBySupportedController(
                                lengthRelativeMotionUnitLabel);
                lengthAbsoluteMotionUnitLabelController = new JComponentBySupportedController(
                                lengthAbsoluteMotionUnitLabel);
                lengthAbsoluteMotionTextLabelController = new JComponentBySupportedController(
                                lengthAbsoluteMotionTextLabel);
                lengthRelativeMotionTextLabelController = new JComponentBySupportedController(
                                lengthRelativeMotionTextLabel);
                EPanel spinnerPanel = createSpinnerPanel(
                                lengthAbsoluteMotionValueTextField,
                                lengthRelativeMotionValueTextField,
                                lengthAbsoluteMotionUnitLabel,
                                lengthRelativeMotionUnitLabel,
                                lengthAbsoluteMotionTextLabel,
                                lengthRelativeMotionTextLabel);

                // The spinner panel sits in column 5 and spans rows 1 to 5 of the panel layout.
                panel.add(spinnerPanel, cc.xywh(5, 1, 1, 5));

                // Every button starts with empty text. updateI18NResources, which runs at the end
                // of init, fills in text and tooltips.
                lengthStartAbsoluteButton = new EButton("");
                panel.add(lengthStartAbsoluteButton, cc.xy(7, 2));
                lengthStartAbsoluteButtonController = new JComponentByValidPositionController(
                                lengthStartAbsoluteButton);
                // Holds no model here. connectToLengthModel gives it the absolute motion command
                // and the absolute text field through setModelAndView and adds it as the start
                // button's action listener.
                lengthAbsoluteMotionController = new AbsoluteMotionController();
                // The start button's enablement follows the value in the absolute text field.
                lengthStartAbsoluteButtonController
                                .setView(lengthAbsoluteMotionValueTextField);

                lengthStopButton = new EButton("");
                panel.add(lengthStopButton, cc.xy(13, 4));
                lengthStopButtonController = new JComponentByEnabledSupportedController(
                                lengthStopButton);
                // Gets the cancel motion through setModel at connect time.
                // disconnectFromLengthModel clears it with setModel(null).
                lengthStopMotionController = new CancelMotionController();

                lengthRelativeUpButton = new EButton("");
                panel.add(lengthRelativeUpButton, cc.xy(7, 4));
                lengthRelativeUpMotionController = new RelativeMotionController(
                                RelativeMotionController.Direction.UP);
                lengthRelativeMotionValidDistanceUpController = new JComponentByValidDistanceUpController(
                                lengthRelativeUpButton);
                // The up and down controllers both watch the same relative text field.
                lengthRelativeMotionValidDistanceUpController
                                .setView(lengthRelativeMotionValueTextField);

                lengthRelativeDownButton = new EButton("");
                panel.add(lengthRelativeDownButton, cc.xy(9, 4));
                lengthRelativeDownMotionController = new RelativeMotionController(
                                RelativeMotionController.Direction.DOWN);
                lengthRelativeMotionValidDistanceDownController = new JComponentByValidDistanceDownController(
                                lengthRelativeDownButton);
                lengthRelativeMotionValidDistanceDownController
                                .setView(lengthRelativeMotionValueTextField);

                lengthMiddleButton = new EButton("");
                panel.add(lengthMiddleButton, cc.xy(9, 2));
                lengthMiddleButtonController = new JComponentByEnabledSupportedController(
                                lengthMiddleButton);
                // At connect time this controller gets the absolute motion as its model and is
                // also added as a listener on that motion's IntRange.
                lengthMoveToMiddleController = new MoveToMiddleController();
                return panel;
        }

        /**
         * Builds the side panel the same way as createLengthPanel, but with a single absolute text
         * field, no relative controls and a zero-position button at 11,2 instead of a middle
         * button. Start sits at 7,2 and stop at 13,4 in the SIDE_PANEL grid.
         */
        private ESeparatorPanel createSidePanel() {
                ESeparatorPanel panel = new ESeparatorPanel("");
                panel.setNumHorizontalLines(1);
                ILayout iLayout = super.layoutDatabase
                                .getLayout(SIDE_PANEL);
                panel.setLayout(iLayout.getFormLayout());
                CellConstraints cc = new CellConstraints();
                ELabel sideIconLabel = new ELabel(":");
                sideIconLabel.setFont(MelvelorFont.MELVELOR_12_BOLD);
                sideIconLabel.setIcon(IconCache
                                .getIcon("/de/melvelor/touch/contOViewIcon_SideRegister_en.png"));
                panel.add(sideIconLabel, cc.xy(2, 2, "left, center"));
                // Same placeholder handling as the length position label. disconnectFromModel
                // clears it on every detach.
                sidePositionLabel = new ELabel("+000.000");
                sidePositionLabel.setFont(MelvelorFont.MELVELOR_12_BOLD);
                sidePositionLabel
                                .setHorizontalTextPosition(SwingConstants.RIGHT);
                panel.add(sidePositionLabel, cc.xy(3, 2, "right, center"));
                sidePositionLabelController = new LabelByPositionController(
                                sidePositionLabel, numberFormat);

                sideMotionProgressBar = new EProgressBar();
                panel.add(sideMotionProgressBar, cc.xywh(2, 3, 2, 1,
                                "default, center"));
                sideMotionProgressBarController = new ProgressBarByMotionController(
                                sideMotionProgressBar);

                sideAbsoluteMotionValueTextField = new ETextFieldDouble();
                sideAbsoluteMotionValueTextFieldRangeController = new ETextFieldDoubleByIntRangeController(
                                sideAbsoluteMotionValueTextField);
                sideAbsoluteMotionValueTextFieldSupportedController = new JComponentBySupportedController(
                                sideAbsoluteMotionValueTextField);
                sideAbsoluteMotionUnitLabel = createI18NLabel(currentUnitI18NKey);
                sideAbsoluteTextLabel = createI18NLabel("melvelor.register.production.position.sollwert");
                sideAbsoluteMotionUnitLabelController = new JComponentBySupportedController(
                                sideAbsoluteMotionUnitLabel);
                sideAbsoluteMotionTextLabelController = new JComponentBySupportedController(
                                sideAbsoluteTextLabel);
                // The side axis has only absolute motion, so every relative argument is null.
                EPanel spinnerPanel = createSpinnerPanel(
                                sideAbsoluteMotionValueTextField, null,
                                sideAbsoluteMotionUnitLabel, null,
                                sideAbsoluteTextLabel, null);

                panel.add(spinnerPanel, cc.xywh(5, 1, 1, 5));

                // The start button is enabled according to the absolute field's value and the
                // absolute motion's state. Pressing it reaches sideAbsoluteMotionController only
                // after connectToSideModel adds that controller.
                sideStartAbsoluteButton = new EButton("");
                panel.add(sideStartAbsoluteButton, cc.xy(7, 2));
                sideStartAbsoluteButtonController = new JComponentByValidPositionController(
                                sideStartAbsoluteButton);
                sideAbsoluteMotionController = new AbsoluteMotionController();
                sideStartAbsoluteButtonController
                                .setView(sideAbsoluteMotionValueTextField);
                sideStopButton = new EButton("");
                panel.add(sideStopButton, cc.xy(13, 4));
                sideStopButtonController = new JComponentByEnabledSupportedController(
                                sideStopButton);
                sideStopMotionController = new CancelMotionController();

                // The zero-position button shares the absolute motion model with the start button.
                // Its MoveToZeroController is given that motion in connectToSideModel.
                side0PositionButton = new EButton("");
                panel.add(side0PositionButton, cc.xy(11, 2));
                side0PositionButtonController = new JComponentByEnabledSupportedController(
                                side0PositionButton);
                sideMoveToZeroController = new MoveToZeroController();
                return panel;
        }

        /**
         * The key is both the label's first visible text and its entry in i18nLabels. updateValues
         * later puts the same label again with a new key, which replaces the entry instead of
         * adding a second one.
         */
        private ELabel createI18NLabel(String i18nString) {
                ELabel i18nLabel = new ELabel(i18nString);
                i18nLabels.put(i18nLabel, i18nString);
                return i18nLabel;
        }

        /**
         * absoluteMotionValueTextField and absoluteTextLabel must be non-null. The relative field,
         * relative text label and both unit labels may be null and are then left out. The side
         * panel passes null for all relative arguments.
         */
        private EPanel createSpinnerPanel(
                        ETextFieldDouble absoluteMotionValueTextField,
                        ETextFieldDouble relativeMotionValueTextField,
                        ELabel absoluteMotionUnitLabel,
                        ELabel relativeMotionUnitLabel,
                        ELabel absoluteTextLabel, ELabel relativeTextLabel) {
                EPanel panel = new EPanel();
                // Four columns and seven rows. The absolute field sits at column 1, row 3 with its
                // unit in column 3. The relative field spans rows 6 and 7 with its unit at row 6.
                panel.setLayout(new FormLayout(
                                "82px, 10px, 36px, 22px",
                                "10px, 16px, 36px, 12px, 10px, 36px, 10px"));
                CellConstraints cc = new CellConstraints();
                // A non-opaque panel does not paint its background, so the separator panel behind
                // it shows through.
                panel.setOpaque(false);

                // Fields start disabled here as well as in init's enableChildControls pass.
                absoluteMotionValueTextField.setEnabled(false);
                if (relativeMotionValueTextField != null) {
                        relativeMotionValueTextField.setEnabled(false);
                }

                panel.add(absoluteMotionValueTextField, cc.xy(1, 3));
                if (relativeMotionValueTextField != null) {
                        panel.add(relativeMotionValueTextField,
                                        cc.xywh(1, 6, 1, 2));
                }

                absoluteTextLabel.setFont(MelvelorFont.MELVELOR_10_PLAIN);
                if (relativeTextLabel != null) {
                        relativeTextLabel.setFont(MelvelorFont.MELVELOR_10_PLAIN);
                }
                // Both caption labels sit in column 1 above their field, the absolute one in row 2
                // and the relative one in row 5, each top-aligned and centered.
                panel.add(absoluteTextLabel, cc.xy(1, 2, "center, top"));
                if (relativeTextLabel != null) {
                        panel.add(relativeTextLabel,
                                        cc.xy(1, 5, "center, top"));
                }

                // The unit labels go in column 3, in the same row as their field, so the unit name
                // appears just right of the value.
                if (absoluteMotionUnitLabel != null) {
                        absoluteMotionUnitLabel
                                        .setFont(MelvelorFont.MELVELOR_12_BOLD);
                        panel.add(absoluteMotionUnitLabel,
                                        cc.xy(3, 3, "left, center"));
                }
                if (relativeMotionUnitLabel != null) {
                        relativeMotionUnitLabel
                                        .setFont(MelvelorFont.MELVELOR_12_BOLD);
                        panel.add(relativeMotionUnitLabel,
                                        cc.xy(3, 6, "left, center"));
                }
                return panel;
        }

        /**
         * Requires init to have completed, since every button, panel and text field is
         * dereferenced. Labels created through createI18NLabel are re-translated from the key
         * stored for them in i18nLabels.
         */
        public void updateI18NResources(II18N i18n) {

                // Every button text key has a tooltip key that is the same key followed by
                // ".tooltip".
                String start = i18n.getString("melvelor.register.production.position.start");
                String starttip = i18n.getString("melvelor.register.production.position.start.tooltip");

                String stop = i18n.getString("melvelor.register.production.position.stop");
                String stoptip = i18n.getString("melvelor.register.production.position.stop.tooltip");

                String oPosition = i18n.getString("melvelor.register.production.position.oposition");
                String oPositiontip = i18n.getString("melvelor.register.production.position.oposition.tooltip");

                String mitte = i18n.getString("melvelor.register.production.position.mitte");
                String mittetip = i18n.getString("melvelor.register.production.position.mitte.tooltip");

                String relativup = i18n.getString("melvelor.register.production.position.relativup");
                String relativuptip = i18n.getString("melvelor.register.production.position.relativup.tooltip");

                String relativdwn = i18n.getString("melvelor.register.production.position.relativdwn");
                String relativdwntip = i18n.getString("melvelor.register.production.position.relativdwn.tooltip");

                // The start and stop texts are shared by both axes. The relative, middle and
                // zero-position texts each go to the one button that exists on a single axis only.
                lengthStartAbsoluteButton.setText(start);
                sideStartAbsoluteButton.setText(start);
                lengthStartAbsoluteButton.setToolTipText(starttip);
                sideStartAbsoluteButton.setToolTipText(starttip);

                lengthStopButton.setText(stop);
                sideStopButton.setText(stop);
                lengthStopButton.setToolTipText(stoptip);
                sideStopButton.setToolTipText(stoptip);

                lengthRelativeUpButton.setText(relativup);
                lengthRelativeDownButton.setText(relativdwn);
                lengthRelativeUpButton.setToolTipText(relativuptip);
                lengthRelativeDownButton.setToolTipText(relativdwntip);

                side0PositionButton.setText(oPosition);
                side0PositionButton.setToolTipText(oPositiontip);

                lengthMiddleButton.setText(mitte);
                lengthMiddleButton.setToolTipText(mittetip);

                // The two panels receive their titles here. They were created with an empty title
                // in the create methods.
                lengthPanel.setText(i18n.getString("melvelor.register.production.position.lengthregister"));
                sidePanel.setText(i18n.getString("melvelor.register.production.position.sideregister"));

                // Iterating the current map means labels whose key updateValues has replaced are
                // translated with the new unit key.
                Iterator labelIterator = i18nLabels.keySet().iterator();
                while (labelIterator.hasNext()) {
                        // Every key in i18nLabels is an ELabel created by createI18NLabel, so the
                        // cast holds.
                        JLabel label = (ELabel) labelIterator.next();
                        label.setText(i18n.getString(i18nLabels.get(label)));
                }

                printButtonPanel.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.printbutton.tooltip"));

                // Both absolute fields share one tooltip. The relative field has its own increment
                // tooltip.
                String tipsollwert = i18n.getString("melvelor.register.production.position.sollwert.tooltip");
                lengthAbsoluteMotionValueTextField.setToolTipText(tipsollwert);
                lengthRelativeMotionValueTextField.setToolTipText(i18n.getString("melvelor.register.production.position.increment.tooltip"));
                sideAbsoluteMotionValueTextField.setToolTipText(tipsollwert);
        }

        /**
         * super.disconnect runs first. The model detach and listener removal happen only if init
         * completed, because otherwise the fields used here are null.
         */
        @Override
        public void disconnect() {
                super.disconnect();
                if (super.isInitialized()) {
                        // disconnectFromModel runs while currentPrintUnit still names the unit
                        // whose controls were attached, so the detach finds the same MotionControl
                        // objects.
                        disconnectFromModel();
                        machineUnitsPanelConnector.disconnect();
                        // After this, selection changes no longer reach this form until reconnect
                        // registers the listener again.
                        machineUnitSelectionListenable.getListenable()
                                        .removeListener(
                                                        machineUnitSelectionListener);
                }
        }

        /**
         * Clears the position labels and hides both panels on every call. Detaching the listeners
         * additionally needs currentState to be MotionControllable and a print unit to be
         * selected, and each axis is detached only if its control lookup is non-null.
         */
        private void disconnectFromModel() {
                // Logs the index of the unit being left, or null when no unit is selected.
                logger.debug("disconnecting from pu " + (currentPrintUnit == null ? null : currentPrintUnit.getIndex()));
                // Uses the same lookup as connectToModel, so the same MotionControl objects that
                // were connected are the ones detached.
                if ((currentState instanceof MotionControllable)
                                && (currentPrintUnit != null)) {
                        MotionControllable motionControllable = (MotionControllable) currentState;
                        MotionControl lengthMotionControl = motionControllable.getLengthMotionControl(currentPrintUnit.getIndex());
                        if (lengthMotionControl != null) {
                                disconnectFromLengthModel(lengthMotionControl);
                        }

                        MotionControl sideMotionControl = motionControllable.getSideMotionControl(currentPrintUnit.getIndex());
                        if (sideMotionControl != null) {
                                disconnectFromSideModel(sideMotionControl);
                        }
                }
                // Both panels are hidden on every detach. They only become visible again when a
                // visibility controller receives an EnabledSupported value from a newly connected
                // motion control. A unit without a length or side control therefore leaves that
                // panel hidden.
                lengthPositionLabel.setText("");
                sidePositionLabel.setText("");
                // Borders are not reset here, so they keep the values set by the last visibility
                // event until a newly connected model reports again.
                lengthPanel.setVisible(false);
                sidePanel.setVisible(false);
        }

        /**
         * The selection listener is registered here and removed in disconnect, so selection
         * changes are only handled while the form is connected. Motion models are attached through
         * machineUnitSelectionListener, not directly by this method.
         */
        @Override
        public void reconnect() {
                super.reconnect();
                if (super.isInitialized()) {
                        // Any Throwable from these steps is logged and swallowed, so a failure
                        // leaves the later steps undone. For example, an unsupported unit system
                        // thrown by updateNumberFormat means updateValues does not run.
                        try {
                                machineUnitSelectionListenable.getListenable()
                                                .addListener(
                                                                machineUnitSelectionListener);
                                machineUnitsPanelConnector
                                                .connect(-1);
                                // updateNumberFormat runs before updateValues so the text fields
                                // already have the right fraction digits when the values are
                                // written.
                                updateNumberFormat();
                                updateValues();
                        } catch (Throwable t) {
                                logger.error("error while reconnecting", t);
                        }
                }
        }

        /**
         * Removes only the action listeners added in init. It does not detach the motion models;
         * that is done by disconnect.
         */
        public void dispose() {
                if (super.isInitialized()) {
                        lengthMiddleButton.removeActionListener(this);
                        lengthStartAbsoluteButton.removeActionListener(this);
                        lengthStopButton.removeActionListener(this);
                        lengthRelativeUpButton.removeActionListener(this);
                        lengthRelativeDownButton.removeActionListener(this);
                        side0PositionButton.removeActionListener(this);
                        sideStartAbsoluteButton.removeActionListener(this);
                        sideStopButton.removeActionListener(this);
                        lengthRelativeMotionValueTextField
                                        .removeActionListener(this);
                        lengthAbsoluteMotionValueTextField
                                        .removeActionListener(this);
                        sideAbsoluteMotionValueTextField
                                        .removeActionListener(this);
                }
        }

        /**
         * Only the selection listenable and productionManager decide validity together with the
         * super result. A null machine or puContainer does not make this return false.
         */
        @Override
        protected boolean getFacadeObjects() {
                boolean isValid = super.getFacadeObjects();
                // unitManager is the UnitManager singleton and is assigned even when isValid is
                // false.
                unitManager = UnitManager.getInstance();
                // queryInterface is keyed by the fully qualified class name and the result is cast
                // to that class. An object registered under the name with another type would cause
                // a ClassCastException here.
                productionManager = (ProductionManager) getInterfaceManager()
                                .queryInterface(
                                                ProductionManager.class.getName());
                machine = (Machine) getInterfaceManager().queryInterface(
                                Machine.class.getName());
                puContainer = getProductionJobContext()
                                .getPrintUnitContainerFacade();
                // This lookup is keyed by the PRODUCTION_LISTENABLE constant's toString value, not
                // by a class name.
                machineUnitSelectionListenable = (MachineUnitSelectionListenable) getInterfaceManager()
                                .queryInterface(
                                                MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE
                                                                .toString());
                // Requires both the base facade objects and these two lookups to succeed.
                return isValid
                                && (machineUnitSelectionListenable != null)
                                && (productionManager != null);
        }

        /**
         * Text fields are refreshed only when a print unit is selected. Unit labels are rewritten
         * only when the length unit changed since the last call.
         */
        @Override
        protected void updateValues() {
                // Keeps the old unit identity for the comparison below. Because init already set
                // currentLengthUnitId, the first updateValues after init finds no change unless
                // the unit was switched between init and reconnect.
                LengthUnitID previousUnitId = currentLengthUnitId;
                currentLengthUnitId = (LengthUnitID) unitManager
                                .getCurrentUnitId(UnitType.LENGTH);
                currentUnitI18NKey = unitManager.getSpecificI18nKey(
                                UnitType.LENGTH, currentLengthUnitId);
                if (currentPrintUnit != null) {
                        // The relative distance comes from the facade's stored user input. The two
                        // absolute targets come from the target position item of each channel's
                        // motion entity. All three are converted from the stored unit before
                        // display.
                        convertMksValueAndSetToTextField(
                                        lengthRelativeMotionValueTextField,
                                        currentPrintUnit
                                                        .getUserInputRelativeDistanceLengthMm());
                        convertMksValueAndSetToTextField(
                                        lengthAbsoluteMotionValueTextField,
                                        currentPrintUnit
                                                        .getPrintUnitEntity().getChannelLengthEntity().getMotionEntity().getTargetPositionItem().getValueListenable().readAdmitNullValue());
                        convertMksValueAndSetToTextField(
                                        sideAbsoluteMotionValueTextField,
                                        currentPrintUnit
                                                        .getPrintUnitEntity().getChannelSideEntity().getMotionEntity().getTargetPositionItem().getValueListenable().readAdmitNullValue());
                }
                // Compared by identity, not equals.
                if (previousUnitId != currentLengthUnitId) {
                        // The unit text is looked up once and applied to all three unit labels.
                        II18N i18n = I18N.getInstance();
                        String unitString = i18n.getString(currentUnitI18NKey);
                        // The map entry is replaced as well, so a later updateI18NResources call
                        // shows the new unit and not the one the label was created with.
                        i18nLabels.put(lengthAbsoluteMotionUnitLabel,
                                        currentUnitI18NKey);
                        lengthAbsoluteMotionUnitLabel.setText(unitString);
                        i18nLabels.put(lengthRelativeMotionUnitLabel,
                                        currentUnitI18NKey);
                        lengthRelativeMotionUnitLabel.setText(unitString);
                        i18nLabels.put(sideAbsoluteMotionUnitLabel,
                                        currentUnitI18NKey);
                        sideAbsoluteMotionUnitLabel.setText(unitString);
                }
        }

        /**
         * Converts a value from the print unit's stored length unit to the current display unit
         * before showing it.
         */
        private void convertMksValueAndSetToTextField(
                        ETextFieldDouble textField, double mksValue) {
                // actionPerformed performs the opposite conversion with unitManager.getMksValue
                // when a value is entered.
                textField.setValue(unitManager.getUnitedValue(mksValue,
                                UnitType.LENGTH));
        }

        /**
         * Sets one fraction-digit count on the shared NumberFormat and all three text fields. INCH
         * gives 2 digits, so 1.5 is shown as 1.50. METRIC gives 0 digits, so 12.6 is shown as 13.
         * Any other unit system is logged as fatal and throws IllegalStateException.
         */
        private void updateNumberFormat() {
                int fractionDigits;
                switch (unitManager.getUnitSystem()) {
                case INCH:
                        fractionDigits = 2;
                        break;

                case METRIC:
                        fractionDigits = 0;
                        break;
                default:
                        String msg = "unit system not supported: "
                                        + unitManager.getUnitSystem();
                        logger.fatal(msg);
                        throw new IllegalStateException(msg);

                }
                // Maximum and minimum are set equal so every value shows exactly fractionDigits
                // decimals, with trailing zeros kept.
                numberFormat.setMaximumFractionDigits(fractionDigits);
                numberFormat.setMinimumFractionDigits(fractionDigits);
                // The text fields receive the same digit count as the NumberFormat used by both
                // position label controllers, so entered and reported values show the same
                // precision.
                lengthRelativeMotionValueTextField
                                .setFractionDigits(fractionDigits);
                lengthAbsoluteMotionValueTextField
                                .setFractionDigits(fractionDigits);
                sideAbsoluteMotionValueTextField
                                .setFractionDigits(fractionDigits);
        }

        /**
         * The stored values of the newly selected unit are written into the fields before the
         * model is attached. With a null selection the fields keep their previous values, and
         * connectToModel does nothing, so both panels stay hidden.
         */
        private void handleListSelectionChange() {
                logger.debug("connecting to pu " + (currentPrintUnit == null ? null : currentPrintUnit.getIndex()));
                // These are the same three values updateValues refreshes, in a different order. A
                // new text field backed by the print unit has to be added to both places.
                if (currentPrintUnit != null) {
                        convertMksValueAndSetToTextField(
                                        lengthAbsoluteMotionValueTextField,
                                        currentPrintUnit
                                                        .getPrintUnitEntity().getChannelLengthEntity().getMotionEntity().getTargetPositionItem().getValueListenable().readAdmitNullValue());
                        convertMksValueAndSetToTextField(
                                        lengthRelativeMotionValueTextField,
                                        currentPrintUnit
                                                        .getUserInputRelativeDistanceLengthMm());
                        convertMksValueAndSetToTextField(
                                        sideAbsoluteMotionValueTextField,
                                        currentPrintUnit
                                                        .getPrintUnitEntity().getChannelSideEntity().getMotionEntity().getTargetPositionItem().getValueListenable().readAdmitNullValue());
                }
                // connectToModel runs even when no unit is selected and then does nothing, so the
                // panels stay hidden after disconnectFromModel.
                connectToModel();
        }

        /**
         * Each axis is attached independently. A null length or side control skips only that axis,
         * and its panel stays hidden. Nothing is attached unless currentState is
         * MotionControllable.
         */
        private void connectToModel() {

                if ((currentState instanceof MotionControllable)
                                && (currentPrintUnit != null)) {
                        // The selected facade's getIndex chooses which length and side
                        // MotionControl this form attaches to.
                        MotionControllable motionControllable = (MotionControllable) currentState;
                        MotionControl lengthMotionControl = motionControllable
                                        .getLengthMotionControl(currentPrintUnit
                                                        .getIndex());
                        if (lengthMotionControl != null) {
                                connectToLengthModel(lengthMotionControl);
                        }

                        MotionControl sideMotionControl = motionControllable
                                        .getSideMotionControl(currentPrintUnit
                                                        .getIndex());
                        if (sideMotionControl != null) {
                                connectToSideModel(sideMotionControl);
                        }
                }
        }

        /**
         * Must mirror connectToSideModel listener for listener. Anything added there but not
         * removed here stays attached to the previous print unit's motion model after a selection
         * change. The controller getters used here must return the same objects that were
         * registered at connect time.
         */
        private void disconnectFromSideModel(MotionControl sideMotionControl) {
                MotionCommands sideMotionCommands = sideMotionControl.getMotionCommands();
                // The start button controller is removed in the same three parts it was added in:
                // its enabled-supported listener and IntRange part from the absolute motion, and
                // the controller itself from the text field.
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(sideStartAbsoluteButtonController.getEnabledSupportedListener());
                sideMotionCommands.getAbsoluteMotion().getIntRange().removeListener(sideStartAbsoluteButtonController.getIntRange());
                sideAbsoluteMotionValueTextField.removeActionListener(sideStartAbsoluteButtonController);
                sideMotionCommands.getAbsoluteMotion().getIntRange().removeListener(sideAbsoluteMotionValueTextFieldRangeController);
                sideMotionCommands.getAbsoluteMotion().getIntRange().removeListener(sideMoveToZeroController);
                // setModelAndView(null, null) drops the controller's references to the old motion
                // and field before it is detached from the start button.
                sideAbsoluteMotionController.setModelAndView(null, null);
                sideStartAbsoluteButton.removeActionListener(sideAbsoluteMotionController);
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(sideAbsoluteMotionValueTextFieldSupportedController);
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(sideAbsoluteMotionUnitLabelController);
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(sideAbsoluteMotionTextLabelController);
                sideMotionCommands.getCancelMotion().getEnabledSupportedListenable().removeListener(sideStopButtonController);
                // Clearing the cancel model before removing the stop button listener means a stop
                // press arriving in between finds no model to cancel.
                sideStopMotionController.setModel(null);
                sideStopButton.removeActionListener(sideStopMotionController);
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(side0PositionButtonController);
                sideMoveToZeroController.setModel(null);
                side0PositionButton.removeActionListener(sideMoveToZeroController);

                MotionFeedback sideMotionFeedback = sideMotionControl.getMotionFeedback();
                // The feedback listeners are removed last, apart from visibility, so the progress
                // bar and position label stop following the old unit.
                sideMotionFeedback.getMotionListenable().removeListener(sideMotionProgressBarController);
                sideMotionFeedback.getPositionMmListenable().removeListener(sidePositionLabelController);
                // The visibility controller is removed last, mirroring its registration as the
                // last listener in connectToSideModel.
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(sidePanelVisibilityController);
        }

        /**
         * Must mirror connectToLengthModel listener for listener, including the distance up/down
         * controllers' range, position and enabled listeners. Anything missed keeps reacting to
         * the previous print unit's length motion.
         */
        private void disconnectFromLengthModel(MotionControl lengthMotionControl) {
                MotionCommands lengthMotionCommands = lengthMotionControl.getMotionCommands();

                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(lengthStartAbsoluteButtonController.getEnabledSupportedListener());
                lengthMotionCommands.getAbsoluteMotion().getIntRange().removeListener(lengthStartAbsoluteButtonController.getIntRange());
                lengthAbsoluteMotionValueTextField.removeActionListener(lengthStartAbsoluteButtonController);
                lengthMotionCommands.getAbsoluteMotion().getIntRange().removeListener(lengthAbsoluteMotionValueTextFieldRangeController);
                lengthMotionCommands.getAbsoluteMotion().getIntRange().removeListener(lengthMoveToMiddleController);
                // The motion controllers are emptied with null models here, while
                // connectToLengthModel gives them the next unit's commands.
                lengthAbsoluteMotionController.setModelAndView(null, null);

                lengthStartAbsoluteButton.removeActionListener(lengthAbsoluteMotionController);
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(lengthAbsoluteMotionValueTextFieldSupportedController);
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(lengthAbsoluteMotionUnitLabelController);
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(lengthAbsoluteMotionTextLabelController);
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().removeListener(lengthRelativeMotionValueTextFieldSupportedController);
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().removeListener(lengthRelativeMotionUnitLabelController);
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().removeListener(lengthRelativeMotionTextLabelController);
                lengthMotionCommands.getRelativeMotion().getIntRange().removeListener(lengthRelativeMotionValueTextFieldRangeController);
                lengthMotionCommands.getCancelMotion().getEnabledSupportedListenable().removeListener(lengthStopButtonController);
                lengthStopMotionController.setModel(null);

                lengthStopButton.removeActionListener(lengthStopMotionController);
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(lengthMiddleButtonController);
                lengthMoveToMiddleController.setModel(null);

                lengthMiddleButton.removeActionListener(lengthMoveToMiddleController);
                // The up and down distance controllers are taken apart in four pieces each:
                // enabled-supported from the relative motion, IntRange from the absolute motion,
                // the controller from the relative text field, and position from the feedback.
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().removeListener(lengthRelativeMotionValidDistanceUpController.getEnabledSupportedListener());
                lengthRelativeUpMotionController.setModelAndView(null, null);

                lengthRelativeUpButton.removeActionListener(lengthRelativeUpMotionController);
                lengthRelativeMotionValueTextField.removeActionListener(lengthRelativeMotionValidDistanceDownController);
                lengthMotionCommands.getAbsoluteMotion().getIntRange().removeListener(lengthRelativeMotionValidDistanceDownController.getIntRange());
                lengthRelativeMotionValueTextField.removeActionListener(lengthRelativeMotionValidDistanceUpController);
                lengthMotionCommands.getAbsoluteMotion().getIntRange().removeListener(lengthRelativeMotionValidDistanceUpController.getIntRange());
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().removeListener(lengthRelativeMotionValidDistanceDownController.getEnabledSupportedListener());

                lengthRelativeDownMotionController.setModelAndView(null, null);
                lengthRelativeDownButton.removeActionListener(lengthRelativeDownMotionController);
                MotionFeedback lengthMotionFeedback = lengthMotionControl.getMotionFeedback();
                lengthMotionFeedback.getMotionListenable().removeListener(lengthMotionProgressBarController);
                lengthMotionFeedback.getPositionMmListenable().removeListener(lengthPositionLabelController);
                // The position feedback has three listeners: the position label and the position
                // parts of both distance controllers. All three are removed.
                lengthMotionFeedback.getPositionMmListenable().removeListener(lengthRelativeMotionValidDistanceDownController.getPosition());
                lengthMotionFeedback.getPositionMmListenable().removeListener(lengthRelativeMotionValidDistanceUpController.getPosition());
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().removeListener(lengthPanelVisibilityController);
        }

        /**
         * The distance up/down controllers combine three inputs: the absolute motion's IntRange,
         * the measured position, and the relative motion's enabled state. They also listen to the
         * relative text field.
         */
        private void connectToLengthModel(MotionControl lengthMotionControl) {
                MotionCommands lengthMotionCommands = lengthMotionControl.getMotionCommands();
                // On the absolute motion's enabled/supported state this method registers six
                // listeners: the start button, text field, unit label, text label, middle button
                // and panel visibility. disconnectFromLengthModel removes the same six.
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(lengthStartAbsoluteButtonController.getEnabledSupportedListener());
                // Five listeners go on the absolute motion's IntRange: the start button part, the
                // absolute text field range controller, the middle controller, and the IntRange
                // parts of both distance controllers. The relative IntRange has only the relative
                // text field range controller.
                lengthMotionCommands.getAbsoluteMotion().getIntRange().addListener(lengthStartAbsoluteButtonController.getIntRange());
                // The start button controller is also told when a value is confirmed in the
                // absolute field. Besides it, that field reports only to this form, which stores
                // the value on the print unit.
                lengthAbsoluteMotionValueTextField.addActionListener(lengthStartAbsoluteButtonController);
                lengthMotionCommands.getAbsoluteMotion().getIntRange().addListener(lengthAbsoluteMotionValueTextFieldRangeController);
                lengthMotionCommands.getAbsoluteMotion().getIntRange().addListener(lengthMoveToMiddleController);
                // The motion controller is paired with the absolute field as its view and with the
                // absolute motion command as its model.
                lengthAbsoluteMotionController.setModelAndView(
                                lengthMotionCommands.getAbsoluteMotion(),
                                lengthAbsoluteMotionValueTextField);
                lengthStartAbsoluteButton.addActionListener(lengthAbsoluteMotionController);
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(lengthAbsoluteMotionValueTextFieldSupportedController);
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(lengthAbsoluteMotionUnitLabelController);
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(lengthAbsoluteMotionTextLabelController);
                // The relative motion's enabled/supported state has five listeners: the relative
                // text field, its unit label, its text label, and the enabled-supported parts of
                // both distance controllers.
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().addListener(lengthRelativeMotionValueTextFieldSupportedController);
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().addListener(lengthRelativeMotionUnitLabelController);
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().addListener(lengthRelativeMotionTextLabelController);
                lengthMotionCommands.getRelativeMotion().getIntRange().addListener(lengthRelativeMotionValueTextFieldRangeController);
                // The stop button follows the cancel motion, and the same cancel motion becomes
                // the model of the stop controller on the next line.
                lengthMotionCommands.getCancelMotion().getEnabledSupportedListenable().addListener(lengthStopButtonController);
                lengthStopMotionController.setModel(lengthMotionCommands.getCancelMotion());
                lengthStopButton.addActionListener(lengthStopMotionController);
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(lengthMiddleButtonController);
                lengthMoveToMiddleController.setModel(lengthMotionCommands.getAbsoluteMotion());
                lengthMiddleButton.addActionListener(lengthMoveToMiddleController);
                lengthMotionCommands.getRelativeMotion().getEnabledSupportedListenable().addListener(lengthRelativeMotionValidDistanceUpController.getEnabledSupportedListener());
                // The up and down controllers get the same relative motion and the same relative
                // field. Only their Direction, fixed in createLengthPanel, differs.
                lengthRelativeUpMotionController.setModelAndView(
                                lengthMotionCommands.getRelativeMotion(),
                                lengthRelativeMotionValueTextField);
                lengthRelativeUpButton.addActionListener(lengthRelativeUpMotionController);
                lengthRelativeMotionValueTextField
                                .addActionListener(lengthRelativeMotionValidDistanceDownController);
                lengthMotionCommands.getAbsoluteMotion()
                                .getIntRange()
                                .addListener(
                                                lengthRelativeMotionValidDistanceDownController
                                                                .getIntRange());
                lengthRelativeMotionValueTextField
                                .addActionListener(lengthRelativeMotionValidDistanceUpController);
                lengthMotionCommands.getAbsoluteMotion()
                                .getIntRange()
                                .addListener(
                                                lengthRelativeMotionValidDistanceUpController
                                                                .getIntRange());
                lengthMotionCommands
                                .getRelativeMotion()
                                .getEnabledSupportedListenable()
                                .addListener(
                                                lengthRelativeMotionValidDistanceDownController
                                                                .getEnabledSupportedListener());
                lengthRelativeDownMotionController.setModelAndView(
                                lengthMotionCommands.getRelativeMotion(),
                                lengthRelativeMotionValueTextField);
                lengthRelativeDownButton
                                .addActionListener(lengthRelativeDownMotionController);
                MotionFeedback lengthMotionFeedback = lengthMotionControl
                                .getMotionFeedback();
                // The progress bar listens to the motion listenable, while the position label and
                // both distance controllers listen to the position in millimetres.
                lengthMotionFeedback.getMotionListenable().addListener(
                                lengthMotionProgressBarController);
                lengthMotionFeedback.getPositionMmListenable().addListener(
                                lengthPositionLabelController);
                lengthMotionFeedback.getPositionMmListenable().addListener(
                                lengthRelativeMotionValidDistanceDownController
                                                .getPosition());
                lengthMotionFeedback.getPositionMmListenable().addListener(
                                lengthRelativeMotionValidDistanceUpController
                                                .getPosition());
                // Registered last so the panel becomes visible only after all its controls are
                // wired.
                lengthMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable()
                                .addListener(lengthPanelVisibilityController);
        }

        /**
         * Side counterpart of connectToLengthModel, with absolute and cancel commands only. It
         * registers six listeners on the absolute motion's enabled/supported state, three on its
         * IntRange, one on the cancel state and two on the feedback, plus action listeners on the
         * absolute field, the start button, the stop button and the zero button.
         * disconnectFromSideModel removes exactly this set.
         */
        private void connectToSideModel(MotionControl sideMotionControl) {
                MotionCommands sideMotionCommands = sideMotionControl.getMotionCommands();

                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(sideStartAbsoluteButtonController.getEnabledSupportedListener());
                sideMotionCommands.getAbsoluteMotion().getIntRange().addListener(sideStartAbsoluteButtonController.getIntRange());
                sideAbsoluteMotionValueTextField.addActionListener(sideStartAbsoluteButtonController);
                sideMotionCommands.getAbsoluteMotion().getIntRange().addListener(sideAbsoluteMotionValueTextFieldRangeController);
                // The zero-position controller gets the absolute IntRange here and the absolute
                // motion as its model a few lines below.
                sideMotionCommands.getAbsoluteMotion().getIntRange().addListener(sideMoveToZeroController);

                // The start button triggers this controller with the side absolute field as its
                // view. The length and side axes never share a motion controller.
                sideAbsoluteMotionController.setModelAndView(
                                sideMotionCommands.getAbsoluteMotion(),
                                sideAbsoluteMotionValueTextField);
                sideStartAbsoluteButton.addActionListener(sideAbsoluteMotionController);
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(sideAbsoluteMotionValueTextFieldSupportedController);
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(sideAbsoluteMotionUnitLabelController);
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(sideAbsoluteMotionTextLabelController);
                sideMotionCommands.getCancelMotion().getEnabledSupportedListenable().addListener(sideStopButtonController);
                sideStopMotionController.setModel(sideMotionCommands.getCancelMotion());
                sideStopButton.addActionListener(sideStopMotionController);
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(side0PositionButtonController);
                sideMoveToZeroController.setModel(sideMotionCommands.getAbsoluteMotion());
                side0PositionButton.addActionListener(sideMoveToZeroController);
                MotionFeedback sideMotionFeedback = sideMotionControl.getMotionFeedback();
                sideMotionFeedback.getMotionListenable().addListener(sideMotionProgressBarController);
                sideMotionFeedback.getPositionMmListenable().addListener(sidePositionLabelController);
                // Registered last so the side panel becomes visible only after all its controls
                // are wired.
                sideMotionCommands.getAbsoluteMotion().getEnabledSupportedListenable().addListener(sidePanelVisibilityController);
        }

        /**
         * Any value other than NOT_SUPPORTED counts as supported, so a disabled but supported axis
         * keeps its panel visible. When the side panel is hidden, the length panel's third border
         * edge becomes 1 so that the length panel closes the form below it. The side panel's own
         * border is always 0, 1, 1, 1.
         */
        private final Listenable.Listener<EnabledSupported> sidePanelVisibilityController = new Listenable.Listener<EnabledSupported>() {
                @Override
                public void changed(EnabledSupported property) {
                        // Example: NOT_SUPPORTED gives false, so the length border becomes 0,1,1,1
                        // and the side panel is hidden. Any other value gives true, so the length
                        // border is 0,1,0,1 and the side panel is shown.
                        boolean isSupported = !EnabledSupported.NOT_SUPPORTED
                                        .equals(property);
                        // The length panel border changes here even while the length panel itself
                        // is hidden.
                        lengthPanel.setBorder(MelvelorBorderFactory
                                        .createContentPanelBorder(
                                                        0, 1, (isSupported) ? 0
                                                                        : 1, 1));

                        sidePanel.setVisible(isSupported);
                        // Applied on every event with the same values as in init.
                        sidePanel.setBorder(MelvelorBorderFactory
                                        .createContentPanelBorder(0, 1,
                                                        1, 1));
                }
        };
        /**
         * Same rule as sidePanelVisibilityController. The print button panel gets a third border
         * edge of 1 only when the length panel below it is hidden.
         */
        private final Listenable.Listener<EnabledSupported> lengthPanelVisibilityController = new Listenable.Listener<EnabledSupported>() {
                @Override
                public void changed(EnabledSupported property) {
                        boolean isSupported = !EnabledSupported.NOT_SUPPORTED
                                        .equals(property);
                        // Example: NOT_SUPPORTED gives printButtonPanel a border of 1,1,1,1 and
                        // hides lengthPanel. Any other value gives 1,1,0,1 and shows it.
                        printButtonPanel.setBorder(MelvelorBorderFactory
                                        .createContentPanelBorder(
                                                        1, 1, (isSupported) ? 0
                                                                        : 1, 1));
                        lengthPanel.setVisible(isSupported);
                }
        };

        /**
         * Each text field writes back to the print unit, converted from the display unit to the
         * stored unit. Only one branch matches per event. On ParseException or
         * TristateValueException the print unit's stored value is left unchanged and the error is
         * only logged.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
                try {
                        if (e.getSource() == lengthRelativeMotionValueTextField) {

                                // The display value is converted back with getMksValue before it
                                // is stored. This is the reverse of
                                // convertMksValueAndSetToTextField, so the number stored is in the
                                // print unit's stored unit, not the one shown.
                                currentPrintUnit
                                                .setUserInputRelativeDistanceLengthMm(unitManager
                                                                .getMksValue(
                                                                                lengthRelativeMotionValueTextField
                                                                                                .getValue(),
                                                                                UnitType.LENGTH));
                        }
                        if (e.getSource() == lengthAbsoluteMotionValueTextField) {
                                // The absolute targets are written to the target position item of
                                // the channel's motion entity, the same item updateValues and
                                // handleListSelectionChange read.
                                currentPrintUnit
                                                .getPrintUnitEntity().getChannelLengthEntity().getMotionEntity().getTargetPositionItem().setValue(unitManager
                                                                .getMksValue(
                                                                                lengthAbsoluteMotionValueTextField
                                                                                                .getValue(),
                                                                                UnitType.LENGTH));
                        }
                        if (e.getSource() == sideAbsoluteMotionValueTextField) {
                                currentPrintUnit
                                                .getPrintUnitEntity().getChannelSideEntity().getMotionEntity().getTargetPositionItem().setValue(unitManager
                                                                .getMksValue(
                                                                                sideAbsoluteMotionValueTextField
                                                                                                .getValue(),
                                                                                UnitType.LENGTH));
                        }
                } catch (ParseException parseException) {
                        // An exception aborts the remaining source checks, but at most one source
                        // can match, so nothing else is skipped.
                        logger.error("error parsing string value", parseException);
                } catch (TristateValueException tristateException) {
                        logger.error("tristate value error", tristateException);
                } catch (BusinessException businessException) {
                        logger.error("target position not accepted", businessException);
                }
        }

}
