/*
 * A Swing form for viewing and editing controller, display, insetter, autoboost and panel
 * orientation parameters of the print units picked in a multi-selection button panel. Controls
 * read and write values by integer id through two facades that share that panel's selection model,
 * and a control shows tristate whenever its facade reports tristate for its id. init builds the
 * layout and the controls, and reconnect loads values and starts listening to selection changes.
 * Each action or focus-loss event normalises its control, writes it to a facade and reloads it.
 * Save stores everything in the background, and the isUpdateing flag mutes event handling while
 * values are loaded.
 */
package de.melvelor.register.presentation.form.service.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.desktop.ESCheckBox;
import de.melvelor.desktop.ESComboBox;
import de.melvelor.desktop.ESTextFieldDouble;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.FormParameters;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.domain.config.ChannelOrientation;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.NiveauOrientation;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.bean.SimpleDefaultPUViewModel;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.presentation.renderer.ESComboButtonIconTextRenderer;
import de.melvelor.register.presentation.util.MultiSelectionServiceExtendedFacade;
import de.melvelor.register.presentation.util.MultiSelectionServiceMotorFacade;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.LengthValidator;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The form is its own action, focus and list-selection listener. Every control reports to the same
 * handlers, and each handler tells the controls apart by comparing the event source with the
 * fields below using reference equality.
 */
public class ExtendedParamsForm extends AbstractBusinessForm implements ListSelectionListener, ActionListener, FocusListener {

    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(ExtendedParamsForm.class);

    /**
     * Each of these keys is looked up in layoutDatabase. The ILayout it returns gives both the
     * FormLayout used inside a panel and the CellConstraints that place that panel in its parent,
     * so every key must resolve before init can build the form.
     */
    private static final String MAIN_LAYOUT =
            "presentation.form.service.controller.ExtendedParamsForm";

    private static final String PRINT_UNIT_BUTTON_SCROLL_PANE =
            "presentation.form.service.controller.ExtendedParamsForm.PrintUnitButtonScrollPanel";

    private static final String CONTAINER_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.ContainerPanel";

    private static final String DISPLAY_INVERTER_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.DisplayAndInverterPanel";

    private static final String DISPLAY_INVERTER_PANEL_LEFT =
            "presentation.form.service.controller.ExtendedParamsForm.DisplayAndInverterPanel.Left";

    private static final String DISPLAY_INVERTER_PANEL_MIDDLE =
            "presentation.form.service.controller.ExtendedParamsForm.DisplayAndInverterPanel.Middle";

    private static final String DISPLAY_INVERTER_PANEL_RIGHT =
            "presentation.form.service.controller.ExtendedParamsForm.DisplayAndInverterPanel.Right";

    private static final String CONTROLLER_SETTINGS_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.ControllerSettings";

    private static final String CONTROLLER_SETTINGS_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.ControllerSettings.AutoSeqToFixMaxControlErrorPanel";

    private static final String CONTROLLER_SETTINGS_LOWEST_WEB_SPEED_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.ControllerSettings.LowestWebSpeedPanel";

    private static final String CONTROLLER_SETTINGS_AUTO_AFTER_AMR_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.ControllerSettings.AutoAfterAmrPanel";

    private static final String AUTOBOOST_SEPARATOR =
            "presentation.form.service.controller.ExtendedParamsForm.AutoboostContainer";

    private static final String AUTOBOOST_LENGTH_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.AutoboostContainer.AutoboostLengthPanel";

    private static final String AUTOBOOST_SIDE_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.AutoboostContainer.AutoboostSidePanel";

    private static final String INSETTER_SETTINGS_SEPARATOR =
            "presentation.form.service.controller.ExtendedParamsForm.InsetterSettingsContainer";

    private static final String INSETTER_LEVEL_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.InsetterSettingsContainer.InsetterLevelPanel";

    private static final String INSETTER_FIX_SPEED_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.InsetterSettingsContainer.InsetterFixSpeedPanel";

    private static final String MACHINE_UNITS_PANEL_PANEL =
            "presentation.form.service.controller.ExtendedParamsForm.MachineUnitsPanelPanel";

    /**
     * Multi-selection button panel whose selection model feeds both facades and the events handled
     * in valueChanged. It is created in init after createControls, and it is reconnected and
     * disconnected only while the form reports itself initialized.
     */
    private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;

    /**
     * The four orientation combos use models holding the Integers 0 to 3. The selected Integer
     * goes straight to the service facade under id 0, 20, 1 or 21, in field order.
     */
    private ESComboBox orientationSetValueArrowKeysComboBox;
    private ESComboBox orientationSetValueArrowKeysComboBoxIfReverse;
    private ESComboBox orientationMotorArrowKeysComboBox;
    private ESComboBox orientationMotorArrowKeysComboBoxIfReverse;
    /**
     * The resolution combo's model holds 0 to 2 and the display combo's model holds 0 to 3. Both
     * are written under ids 4 and 5 respectively.
     */
    private ESComboBox graphicResolutionComboBox;
    private ESComboBox graphicDisplayComboBox;

    /**
     * Process-data damping uses a model holding 0 to 4 and is written under id 10.
     */
    private ELabel controlProcessDataDampingLevelLabel;
    private ESComboBox controlProcessDataDampingLevelComboBox;
    private DefaultComboBoxModel controlProcessDataDampingLevelModel;

    /**
     * Recorder damping uses a model holding 0 to 15, sixteen items in all, and is written under id
     * 14.
     */
    private ELabel controlRecorderDampingLevelLabel;
    private ESComboBox controlRecorderDampingLevelComboBox;
    private DefaultComboBoxModel controlRecorderDampingLevelModel;

    /**
     * Double field for id 9. Its value is truncated to an Integer before it reaches the facade, so
     * an entry of 12.9 is stored as 12.
     */
    private ESTextFieldDouble noSensorDataThresholdFormatsTF;
    /**
     * Check boxes written as Booleans under id 11 (manual waste) and id 12 (waste processing).
     */
    private ESCheckBox manualIsWasteCheckBox;
    private ESCheckBox wasteProcessingCheckBox;

    /**
     * Separator returned by createControllerSettingsPanel, kept so updateI18NResources can set its
     * heading text.
     */
    private ESeparatorPanel controllerSettingsPanel;
    private ELabel controllerSettingsAutoSeqToFixMaxControlErrorLabel;
    /**
     * Double field for id 8. Its unit label gets the value object's unit key both on a full load
     * and on a single refresh.
     */
    private ESTextFieldDouble controllerSettingsAutoSeqToFixMaxControlErrorTF;
    private ELabel controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel;
    private ELabel controllerSettingsLowestWebSpeedLabel;
    /**
     * Double fields for id 7 and id 22. Their unit labels are filled only by updateControlsPanel,
     * because the single-control refresh for these ids leaves the labels as they are.
     */
    private ESTextFieldDouble controllerSettingsLowestWebSpeedTF;
    private ELabel controllerSettingsLowestWebSpeedUnitLabel;

    private ELabel controllerSettingsLowestWebSpeedHysteresisLabel;
    private ESTextFieldDouble controllerSettingsLowestWebSpeedHysteresisTF;
    private ELabel controllerSettingsLowestWebSpeedHysteresisUnitLabel;

    private ELabel controllerSettingsAutoAfterAmrLabel;
    /**
     * Check box written as a Boolean under id 13.
     */
    private ESCheckBox controllerSettingsAutoAfterAmrCheckBox;

    private ELabel markMovementLabel;
    /**
     * Mark-movement combo with items 0 to 2, written under id 24.
     */
    private ESComboBox markMovementComboBox;
    private DefaultComboBoxModel markMovementDisplayModel;

    private ELabel fastMarkMovementLabel;
    /**
     * Declared as ECheckBox but built as an ESCheckBox in createControls. It is written as a
     * Boolean under id 25.
     */
    private ECheckBox fastMarkMovementCheckBox;

    /**
     * The autoboost controls go through multiMotorFacade, not the service facade. The enabled
     * check boxes use ids 1000 and 1001, and the reaction-time fields use ids 1039 and 1040,
     * truncated to Integers.
     */
    private ESeparatorPanel autoboostSeparator;
    private ELabel autoboostEnabledLengthLabel;
    private ESCheckBox autoboostEnabledLength;
    private ELabel autoboostReactionTimeLengthLabel;
    private ESTextFieldDouble autoboostReactionTimeLength;
    private ELabel autoboostReactionTimeLengthUnit;

    private ELabel autoboostEnabledSideLabel;
    private ESCheckBox autoboostEnabledSide;
    private ELabel autoboostReactionTimeSideLabel;
    private ESTextFieldDouble autoboostReactionTimeSide;
    private ELabel autoboostReactionTimeSideUnit;

    private ESeparatorPanel insetterSettingsSeparator;
    /**
     * Insetter level combos write ids 2 (control direction), 3 (correction) and 6 (display) with
     * items 0 and 1. The delta combo, id 17, holds indexes 0 to 3 into InsetterLevelDeltaSwitches
     * rather than delta values.
     */
    private ESComboBox insetterLevelControlDirectionComboBox;
    private ELabel insetterLevelControlDirectionLabel;
    private ESComboBox insetterLevelCorrectionComboBox;
    private ELabel insetterLevelCorrectionLabel;
    private ESComboBox insetterLevelDoubleArrowKeysDeltaComboBox;
    private ELabel insetterLevelDoubleArrowKeysDeltaLabel;
    private ESComboBox insetterLevelDisplayComboBox;
    private ELabel insetterLevelDisplayLabel;
    /**
     * The fix base speed check box (id 19) switches between two groups. When checked, the input
     * field (id 18) and its labels are enabled. When unchecked, the reference speed field (id 23)
     * and its labels are enabled instead.
     */
    private ELabel insetterFixBaseSpeedLabel;
    private ELabel insetterFixBaseSpeedValueLabel;
    private ESCheckBox insetterFixBaseSpeedCheckBox;
    /**
     * Shows the stored id 18 value divided by 500 and stores the typed value multiplied by 500.
     * Its range is scaled the same way.
     */
    private ESTextFieldDouble insetterFixBaseSpeedInputField;
    private ELabel insetterFixBaseSpeedInputLabel;
    private ELabel insetterBaseSpeedReferenceSpeedValueLabel;
    private ELabel insetterBaseSpeedReferenceSpeedValueUnitLabel;
    private ESTextFieldDouble insetterBaseSpeedReferenceSpeedValueField;

    /**
     * Display name text field written as a String under id 16.
     */
    private ETextField displayNameTF;
    private ELabel correctionKeysLabel;
    private ELabel motorKeysLabel;
    private ELabel correctionKeysLabelReverse;
    private ELabel motorKeysLabelReverse;
    private ELabel graphicResolutionLabel;
    private ELabel graphicDisplayLabel;
    private ELabel noSensorDataThresholdLabel;
    private ELabel noSensorDataThresholdLabelFormats;
    private ELabel manualIsWasteLabel;
    private ELabel wasteProcessingLabel;
    private ELabel displayNameLabel;
    /**
     * Enabled by every event that handleAction processes, disabled at the end of init, and
     * disabled again in the save task's postExec.
     */
    private EButton saveButton;

    /**
     * Handles every id on this form except the four autoboost ids. Both facades are built in init
     * on the same selection model.
     */
    private MultiSelectionServiceExtendedFacade multiServiceFacade;
    /**
     * Handles only ids 1000, 1001, 1039 and 1040.
     */
    private MultiSelectionServiceMotorFacade multiMotorFacade;
    /**
     * True only while updateValues refills the controls. handleAction returns at once while it is
     * set, so programmatic setSelected, setSelectedItem and setValue calls neither write back to
     * the facades nor enable save.
     */
    private boolean isUpdateing;
    /**
     * These models are built in createComboBoxModels, which must run before the combos that take
     * them in their constructors.
     */
    private DefaultComboBoxModel correctionKeysModel;
    private DefaultComboBoxModel correctionKeysModelIfReverse;
    private DefaultComboBoxModel motorKeysModel;
    private DefaultComboBoxModel motorKeysModelIfReverse;
    private DefaultComboBoxModel graphicDisplayModel;
    private DefaultComboBoxModel graphicResolutionModel;
    /**
     * Holds three orientation combos written under ids 587, 588 and 589. Their items are view
     * objects from the two view converters, not Integers.
     */
    private ESeparatorPanel machineUnitsPanelPanel;
    private ELabel panelGraphicDisplayLabel;
    private ESComboBox panelGraphicDisplayComboBox;
    private ELabel panelMotorArrowKeysLabel;
    private ESComboBox panelMotorArrowKeysComboBox;
    private ELabel panelDisplayNiveauLabel;
    private ESComboBox panelDisplayNiveauComboBox;

    /**
     * Looked up in getFacadeObjects. After a save, it is asked whether it can update, and if so it
     * updates its configuration.
     */
    private ProductionManager productionManager;
    /**
     * Looked up in getFacadeObjects. init passes its machine unit repository to the button panel.
     */
    private Machine machine;

    @Override
    public void init() {
        super.init();
        // Everything below runs only if the base class reports the form initialized after
        // super.init.
        if (isInitialized()) {
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            // The main layout is installed before any add call, so the constraints used in
            // createControls and for the button panel refer to it.
            setLayout(mainLayout);

            // Builds the models, panels and control fields. updateI18NResources and addListeners
            // dereference these fields, so this call must come first.
            createControls();
            // The numeric and boolean arguments are passed to the panel unchanged. Its position
            // comes from its own layout key rather than from fixed constraints.
            printButtonSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(1, 1, 1, 1, 3, true, isAlignedRightToLeft(), machine.getMachineUnitRepository());
            iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANE);
            CellConstraints constraints = iLayout.getCellConstraints();
            add(printButtonSelectionPanel, constraints);
            // Both facades wrap the same selection model, so they always act on the same set of
            // selected print units.
            multiServiceFacade = new MultiSelectionServiceExtendedFacade(printButtonSelectionPanel.getSelectionModel());
            multiMotorFacade = new MultiSelectionServiceMotorFacade(printButtonSelectionPanel.getSelectionModel());
            // Texts are set before listeners are attached, so setting them cannot trigger
            // handleAction.
            updateI18NResources(I18N.getInstance());
            addListeners();
            // Save stays disabled until the first handled edit.
            saveButton.setEnabled(false);
        }
    }

    /**
     * Registers the form as action listener on every editable control and on the save button. Text
     * and double fields also get a focus listener, so leaving a field commits its value the same
     * way pressing Enter does. Combos and check boxes report only action events.
     */
    private void addListeners() {
        orientationSetValueArrowKeysComboBox.addActionListener(this);
        orientationSetValueArrowKeysComboBoxIfReverse.addActionListener(this);
        orientationMotorArrowKeysComboBox.addActionListener(this);
        orientationMotorArrowKeysComboBoxIfReverse.addActionListener(this);
        insetterLevelCorrectionComboBox.addActionListener(this);
        insetterLevelDisplayComboBox.addActionListener(this);
        insetterLevelControlDirectionComboBox.addActionListener(this);
        insetterLevelDoubleArrowKeysDeltaComboBox.addActionListener(this);
        graphicDisplayComboBox.addActionListener(this);
        graphicResolutionComboBox.addActionListener(this);
        noSensorDataThresholdFormatsTF.addActionListener(this);
        controllerSettingsAutoAfterAmrCheckBox.addActionListener(this);
        manualIsWasteCheckBox.addActionListener(this);
        wasteProcessingCheckBox.addActionListener(this);
        controllerSettingsAutoSeqToFixMaxControlErrorTF.addActionListener(this);
        displayNameTF.addActionListener(this);
        autoboostEnabledLength.addActionListener(this);
        autoboostReactionTimeLength.addActionListener(this);
        autoboostEnabledSide.addActionListener(this);
        autoboostReactionTimeSide.addActionListener(this);
        markMovementComboBox.addActionListener(this);
        fastMarkMovementCheckBox.addActionListener(this);
        insetterFixBaseSpeedCheckBox.addActionListener(this);
        insetterFixBaseSpeedInputField.addActionListener(this);
        insetterFixBaseSpeedInputField.addFocusListener(this);
        insetterBaseSpeedReferenceSpeedValueField.addActionListener(this);
        insetterBaseSpeedReferenceSpeedValueField.addFocusListener(this);
        controlProcessDataDampingLevelComboBox.addActionListener(this);
        controlRecorderDampingLevelComboBox.addActionListener(this);
        controllerSettingsLowestWebSpeedTF.addActionListener(this);
        controllerSettingsLowestWebSpeedHysteresisTF.addActionListener(this);
        saveButton.addActionListener(this);
        controllerSettingsAutoSeqToFixMaxControlErrorTF.addFocusListener(this);
        displayNameTF.addFocusListener(this);
        controllerSettingsLowestWebSpeedTF.addFocusListener(this);
        controllerSettingsLowestWebSpeedHysteresisTF.addFocusListener(this);
        autoboostReactionTimeLength.addFocusListener(this);
        autoboostReactionTimeSide.addFocusListener(this);
        noSensorDataThresholdFormatsTF.addFocusListener(this);
        panelGraphicDisplayComboBox.addActionListener(this);
        panelMotorArrowKeysComboBox.addActionListener(this);
        panelDisplayNiveauComboBox.addActionListener(this);
    }

    /**
     * Builds the nested panel tree. The container panel sits in the form. Its upper row holds
     * three side-by-side panels, its middle holds controller settings and autoboost, and its
     * bottom holds insetter settings and machine unit orientations. The save button is added to
     * the form outside the container. Every control field is assigned here.
     */
    private void createControls() {
        // Must run first, because the combo constructors below take these models.
        createComboBoxModels();
        // Resource key prefixes handed to the combo renderers. The process-data damping prefix is
        // used only for that combo, and the recorder damping combo gets no renderer here.
        String baseStringCorrDir = "melvelor.register.service.extended.parameters.corrdir.";
        String baseStringMotDir = "melvelor.register.service.extended.parameters.motdir.";
        String baseStringGraphRes = "melvelor.register.service.extended.parameters.displayscale3.";
        String baseStringGraphDisp = "melvelor.register.service.extended.parameters.displayscale4.";
        String baseStringControlProcessDataThresholdLevel = "melvelor.register.service.extended.parameters.controlprocessdatadampinglevel.";
        ILayout iLayout = layoutDatabase.getLayout(CONTAINER_PANEL);
        EPanel containerPanel = new EPanel(iLayout.getFormLayout());
        // The container panel gets a content border before it is added to the form at
        // CONTAINER_PANEL's constraints.
        containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        super.add(containerPanel, iLayout.getCellConstraints());

        //upper part
        iLayout = layoutDatabase.getLayout(DISPLAY_INVERTER_PANEL);
        EPanel displayInverterPanel = new EPanel(iLayout.getFormLayout());
        containerPanel.add(displayInverterPanel, iLayout.getCellConstraints());

        iLayout = layoutDatabase.getLayout(DISPLAY_INVERTER_PANEL_LEFT);
        EPanel displayInverterPanelLeft = new EPanel(iLayout.getFormLayout());
        displayInverterPanel.add(displayInverterPanelLeft, iLayout.getCellConstraints());

        iLayout = layoutDatabase.getLayout(DISPLAY_INVERTER_PANEL_MIDDLE);
        EPanel displayInverterPanelMiddle = new EPanel(iLayout.getFormLayout());
        displayInverterPanel.add(displayInverterPanelMiddle, iLayout.getCellConstraints());

        iLayout = layoutDatabase.getLayout(DISPLAY_INVERTER_PANEL_RIGHT);
        EPanel displayInverterPanelRight = new EPanel(iLayout.getFormLayout());
        displayInverterPanel.add(displayInverterPanelRight, iLayout.getCellConstraints());

        // In the left panel, labels sit in column 2 and combos in column 4 on rows 2 to 5. Each
        // normal combo and its reverse variant share the same renderer prefix.
        correctionKeysLabel = new ELabel();
        displayInverterPanelLeft.add(correctionKeysLabel, new CellConstraints(2, 2));
        orientationSetValueArrowKeysComboBox = new ESComboBox(correctionKeysModel);
        orientationSetValueArrowKeysComboBox.setRenderer(new ESComboButtonIconTextRenderer(baseStringCorrDir, null));
        displayInverterPanelLeft.add(orientationSetValueArrowKeysComboBox, new CellConstraints(4, 2));

        correctionKeysLabelReverse = new ELabel();
        displayInverterPanelLeft.add(correctionKeysLabelReverse, new CellConstraints(2, 3));
        orientationSetValueArrowKeysComboBoxIfReverse = new ESComboBox(correctionKeysModelIfReverse);
        orientationSetValueArrowKeysComboBoxIfReverse.setRenderer(new ESComboButtonIconTextRenderer(baseStringCorrDir, null));
        displayInverterPanelLeft.add(orientationSetValueArrowKeysComboBoxIfReverse, new CellConstraints(4, 3));

        motorKeysLabel = new ELabel();
        displayInverterPanelLeft.add(motorKeysLabel, new CellConstraints(2, 4));
        orientationMotorArrowKeysComboBox = new ESComboBox(motorKeysModel);
        orientationMotorArrowKeysComboBox.setRenderer(new ESComboButtonIconTextRenderer(baseStringMotDir, null));
        displayInverterPanelLeft.add(orientationMotorArrowKeysComboBox, new CellConstraints(4, 4));

        motorKeysLabelReverse = new ELabel();
        displayInverterPanelLeft.add(motorKeysLabelReverse, new CellConstraints(2, 5));
        orientationMotorArrowKeysComboBoxIfReverse = new ESComboBox(motorKeysModelIfReverse);
        orientationMotorArrowKeysComboBoxIfReverse.setRenderer(new ESComboButtonIconTextRenderer(baseStringMotDir, null));
        displayInverterPanelLeft.add(orientationMotorArrowKeysComboBoxIfReverse, new CellConstraints(4, 5));

        // The middle panel places the threshold field in column 4 and its formats label in column
        // 6 on row 2. The label is created before the field but is added after it, and only the
        // constraints decide where each one goes.
        noSensorDataThresholdLabel = new ELabel();
        displayInverterPanelMiddle.add(noSensorDataThresholdLabel, new CellConstraints(2, 2));
        noSensorDataThresholdLabelFormats = new ELabel();
        noSensorDataThresholdFormatsTF = new ESTextFieldDouble();
        displayInverterPanelMiddle.add(noSensorDataThresholdFormatsTF, new CellConstraints(4, 2));
        displayInverterPanelMiddle.add(noSensorDataThresholdLabelFormats, new CellConstraints(6, 2));

        controlProcessDataDampingLevelLabel = new ELabel();
        displayInverterPanelMiddle.add(controlProcessDataDampingLevelLabel, new CellConstraints(2, 3));
        controlProcessDataDampingLevelComboBox = new ESComboBox(controlProcessDataDampingLevelModel);
        controlProcessDataDampingLevelComboBox.setRenderer(new ESComboButtonIconTextRenderer(baseStringControlProcessDataThresholdLevel, null));
        // CellConstraints(4, 3, 3, 1) places the combo at column 4, row 3, spanning three columns
        // and one row, so it covers the columns used by the threshold field and its label above.
        displayInverterPanelMiddle.add(controlProcessDataDampingLevelComboBox, new CellConstraints(4, 3, 3, 1));

        controlRecorderDampingLevelLabel = new ELabel();
        displayInverterPanelMiddle.add(controlRecorderDampingLevelLabel, new CellConstraints(2, 4));
        controlRecorderDampingLevelComboBox = new ESComboBox(controlRecorderDampingLevelModel);
        // No renderer is set on this combo, unlike the other Integer combos in this panel.
        displayInverterPanelMiddle.add(controlRecorderDampingLevelComboBox, new CellConstraints(4, 4, 3, 1));

        manualIsWasteLabel = new ELabel();
        displayInverterPanelMiddle.add(manualIsWasteLabel, new CellConstraints(2, 5));
        manualIsWasteCheckBox = new ESCheckBox();
        displayInverterPanelMiddle.add(manualIsWasteCheckBox, new CellConstraints(4, 5));

        wasteProcessingLabel = new ELabel();
        displayInverterPanelMiddle.add(wasteProcessingLabel, new CellConstraints(2, 6));
        wasteProcessingCheckBox = new ESCheckBox();
        displayInverterPanelMiddle.add(wasteProcessingCheckBox, new CellConstraints(4, 6));

        // The right panel holds the display name on row 2, resolution and display on rows 3 and 4
        // spanning three columns, mark movement on row 5 and fast mark movement on row 6.
        displayNameLabel = new ELabel();
        displayInverterPanelRight.add(displayNameLabel, new CellConstraints(2, 2));
        displayNameTF = new ETextField();
        displayNameTF.setValidator(new LengthValidator(1, 2));
        displayInverterPanelRight.add(displayNameTF, new CellConstraints(4, 2));

        graphicResolutionLabel = new ELabel();
        displayInverterPanelRight.add(graphicResolutionLabel, new CellConstraints(2, 3));
        graphicResolutionComboBox = new ESComboBox(graphicResolutionModel);
        graphicResolutionComboBox.setRenderer(new ESComboButtonIconTextRenderer(baseStringGraphRes, null));
        displayInverterPanelRight.add(graphicResolutionComboBox, new CellConstraints(4, 3, 3, 1));

        graphicDisplayLabel = new ELabel();
        displayInverterPanelRight.add(graphicDisplayLabel, new CellConstraints(2, 4));
        graphicDisplayComboBox = new ESComboBox(graphicDisplayModel);
        graphicDisplayComboBox.setRenderer(new ESComboButtonIconTextRenderer(baseStringGraphDisp, null));
        displayInverterPanelRight.add(graphicDisplayComboBox, new CellConstraints(4, 4, 3, 1));

        markMovementLabel = new ELabel();
        displayInverterPanelRight.add(markMovementLabel, new CellConstraints(2, 5));
        markMovementComboBox = new ESComboBox(markMovementDisplayModel);
        // The mark-movement renderer prefix is given inline rather than through one of the local
        // prefix strings.
        markMovementComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.markmovementdirections.values.", null));
        displayInverterPanelRight.add(markMovementComboBox, new CellConstraints(4, 5, 3, 1));

        fastMarkMovementLabel = new ELabel();
        displayInverterPanelRight.add(fastMarkMovementLabel, new CellConstraints(2, 6));
        fastMarkMovementCheckBox = new ESCheckBox();
        displayInverterPanelRight.add(fastMarkMovementCheckBox, new CellConstraints(4, 6));

        //middle part (left side)
        iLayout = layoutDatabase.getLayout(CONTROLLER_SETTINGS_PANEL);
        // The controller settings panel builds its own three sub-panels and assigns their control
        // fields. Its outer layout and position come from CONTROLLER_SETTINGS_PANEL.
        controllerSettingsPanel = createControllerSettingsPanel(iLayout.getFormLayout());
        containerPanel.add(controllerSettingsPanel, iLayout.getCellConstraints());
        //middle part (right side)
        iLayout = layoutDatabase.getLayout(AUTOBOOST_SEPARATOR);
        // The autoboost widgets are created here and passed to createAutoboostPanel, so the fields
        // keep references to the same objects the panel lays out. The boolean argument picks the
        // length or side layout key.
        autoboostSeparator = new ESeparatorPanel();
        autoboostSeparator.setLayout(iLayout.getFormLayout());
        containerPanel.add(autoboostSeparator, iLayout.getCellConstraints());

        autoboostEnabledLengthLabel = new ELabel();
        autoboostEnabledLength = new ESCheckBox();
        autoboostReactionTimeLengthLabel = new ELabel();
        autoboostReactionTimeLength = new ESTextFieldDouble();
        autoboostReactionTimeLengthUnit = new ELabel();
        EPanel autoboostLengthPanel = createAutoboostPanel(autoboostEnabledLengthLabel, autoboostEnabledLength, autoboostReactionTimeLengthLabel, autoboostReactionTimeLength, autoboostReactionTimeLengthUnit, true);
        // The length layout key is fetched again here only for its cell constraints.
        // createAutoboostPanel already used the same key for the panel's inner form layout.
        iLayout = layoutDatabase.getLayout(AUTOBOOST_LENGTH_PANEL);

        autoboostSeparator.add(autoboostLengthPanel, iLayout.getCellConstraints());

        autoboostEnabledSideLabel = new ELabel();
        autoboostEnabledSide = new ESCheckBox();
        autoboostReactionTimeSideLabel = new ELabel();
        autoboostReactionTimeSide = new ESTextFieldDouble();
        autoboostReactionTimeSideUnit = new ELabel();
        EPanel autoboostSidePanel = createAutoboostPanel(autoboostEnabledSideLabel, autoboostEnabledSide, autoboostReactionTimeSideLabel, autoboostReactionTimeSide, autoboostReactionTimeSideUnit, false);
        iLayout = layoutDatabase.getLayout(AUTOBOOST_SIDE_PANEL);
        autoboostSeparator.add(autoboostSidePanel, iLayout.getCellConstraints());

        //bottom part (left  side)
        insetterSettingsSeparator = new ESeparatorPanel();
        iLayout = layoutDatabase.getLayout(INSETTER_SETTINGS_SEPARATOR);
        insetterSettingsSeparator.setLayout(iLayout.getFormLayout());
        containerPanel.add(insetterSettingsSeparator, iLayout.getCellConstraints());
        iLayout = layoutDatabase.getLayout(INSETTER_LEVEL_PANEL);
        EPanel insetterLevelPanel = createInsetterLevelPanel(iLayout.getFormLayout());
        insetterSettingsSeparator.add(insetterLevelPanel, iLayout.getCellConstraints());

        iLayout = layoutDatabase.getLayout(INSETTER_FIX_SPEED_PANEL);
        EPanel insetterFixSpeedPanel = createInsetterFixSpeedPanel(iLayout.getFormLayout());
        insetterSettingsSeparator.add(insetterFixSpeedPanel, iLayout.getCellConstraints());
        //bottom part (right side)
        machineUnitsPanelPanel = new ESeparatorPanel();
        iLayout = layoutDatabase.getLayout(MACHINE_UNITS_PANEL_PANEL);
        machineUnitsPanelPanel.setLayout(iLayout.getFormLayout());
        containerPanel.add(machineUnitsPanelPanel, iLayout.getCellConstraints());

        panelGraphicDisplayLabel = new ELabel();
        machineUnitsPanelPanel.add(panelGraphicDisplayLabel, new CellConstraints(2, 2));
        // Both channel orientation combos get their models from
        // ChannelOrientationViewConverter.getViewModel(), and the niveau combo gets its model from
        // NiveauOrientationViewConverter. Their selected items are converted back to enums through
        // toString in setServiceParametersValues.
        panelGraphicDisplayComboBox = new ESComboBox(ChannelOrientationViewConverter.getViewModel());
        machineUnitsPanelPanel.add(panelGraphicDisplayComboBox, new CellConstraints(4, 2));

        panelMotorArrowKeysLabel = new ELabel();
        machineUnitsPanelPanel.add(panelMotorArrowKeysLabel, new CellConstraints(6, 2));
        panelMotorArrowKeysComboBox = new ESComboBox(ChannelOrientationViewConverter.getViewModel());
        machineUnitsPanelPanel.add(panelMotorArrowKeysComboBox, new CellConstraints(8, 2));

        panelDisplayNiveauLabel = new ELabel();
        machineUnitsPanelPanel.add(panelDisplayNiveauLabel, new CellConstraints(10, 2));
        panelDisplayNiveauComboBox = new ESComboBox(NiveauOrientationViewConverter.getViewModel());
        machineUnitsPanelPanel.add(panelDisplayNiveauComboBox, new CellConstraints(12, 2));

        //save
        saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
        super.add(saveButton, new CellConstraints(2, 5, CellConstraints.RIGHT, CellConstraints.TOP));
    }

    /**
     * Returns a separator panel with three sub-panels: the max control error row, the lowest web
     * speed and hysteresis row, and the auto-after check box row. For each sub-panel, one ILayout
     * supplies both its inner FormLayout and its position in the result. Controls sit in the odd
     * columns 1, 3, 5 and so on of row 1.
     */
    private ESeparatorPanel createControllerSettingsPanel(FormLayout formLayout) {
        ESeparatorPanel result = new ESeparatorPanel();
        result.setLayout(formLayout);

        controllerSettingsAutoSeqToFixMaxControlErrorLabel = new ELabel();
        controllerSettingsAutoSeqToFixMaxControlErrorTF = new ESTextFieldDouble();
        controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel = new ELabel();
        EPanel panel = new EPanel();
        ILayout iLayout = layoutDatabase.getLayout(CONTROLLER_SETTINGS_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR_PANEL);
        panel.setLayout(iLayout.getFormLayout());
        panel.add(controllerSettingsAutoSeqToFixMaxControlErrorLabel, new CellConstraints(1, 1));
        panel.add(controllerSettingsAutoSeqToFixMaxControlErrorTF, new CellConstraints(3, 1));
        panel.add(controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel, new CellConstraints(5, 1));
        result.add(panel, iLayout.getCellConstraints());

        controllerSettingsLowestWebSpeedLabel = new ELabel();
        controllerSettingsLowestWebSpeedTF = new ESTextFieldDouble();
        controllerSettingsLowestWebSpeedUnitLabel = new ELabel();

        controllerSettingsLowestWebSpeedHysteresisLabel = new ELabel();
        controllerSettingsLowestWebSpeedHysteresisTF = new ESTextFieldDouble();
        controllerSettingsLowestWebSpeedHysteresisUnitLabel = new ELabel();

        // The lowest web speed triple fills columns 1, 3 and 5, and the hysteresis triple fills
        // columns 7, 9 and 11 of the same row.
        EPanel panel1 = new EPanel();
        ILayout iLayout1 = layoutDatabase.getLayout(CONTROLLER_SETTINGS_LOWEST_WEB_SPEED_PANEL);
        panel1.setLayout(iLayout1.getFormLayout());
        panel1.add(controllerSettingsLowestWebSpeedLabel, new CellConstraints(1, 1));
        panel1.add(controllerSettingsLowestWebSpeedTF, new CellConstraints(3, 1));
        panel1.add(controllerSettingsLowestWebSpeedUnitLabel, new CellConstraints(5, 1));
        panel1.add(controllerSettingsLowestWebSpeedHysteresisLabel, new CellConstraints(7, 1));
        panel1.add(controllerSettingsLowestWebSpeedHysteresisTF, new CellConstraints(9, 1));
        panel1.add(controllerSettingsLowestWebSpeedHysteresisUnitLabel, new CellConstraints(11, 1));
        result.add(panel1, iLayout1.getCellConstraints());

        controllerSettingsAutoAfterAmrLabel = new ELabel();
        controllerSettingsAutoAfterAmrCheckBox = new ESCheckBox();

        EPanel panel2 = new EPanel();
        ILayout iLayout2 = layoutDatabase.getLayout(CONTROLLER_SETTINGS_AUTO_AFTER_AMR_PANEL);
        panel2.setLayout(iLayout2.getFormLayout());
        panel2.add(controllerSettingsAutoAfterAmrLabel, new CellConstraints(1, 1));
        panel2.add(controllerSettingsAutoAfterAmrCheckBox, new CellConstraints(3, 1));
        result.add(panel2, iLayout2.getCellConstraints());

        return result;
    }

    /**
     * Lays out one autoboost row from widgets the caller owns. isLength true uses the length
     * layout key and false uses the side key. The title, enabled box, reaction label and time
     * field fill columns 1 to 4, and the unit label goes in column 6.
     */
    private EPanel createAutoboostPanel(ELabel title, ESCheckBox enabled, ELabel reaction, ESTextFieldDouble time, ELabel unit, boolean isLength) {
        EPanel result = new EPanel();
        ILayout iLayout = null;
        if (isLength) {
            iLayout = layoutDatabase.getLayout(AUTOBOOST_LENGTH_PANEL);
        } else {
            iLayout = layoutDatabase.getLayout(AUTOBOOST_SIDE_PANEL);
        }
        FormLayout layout = iLayout.getFormLayout();
        result.setLayout(layout);
        result.add(title, new CellConstraints(1, 1));
        result.add(enabled, new CellConstraints(2, 1));
        result.add(reaction, new CellConstraints(3, 1));
        result.add(time, new CellConstraints(4, 1));
        result.add(unit, new CellConstraints(6, 1));
        return result;
    }

    /**
     * Builds the fix base speed row on row 2 and assigns its fields. The label is in column 2, the
     * check box in 3, the value label in 5, the input in 6 and its unit in 8. The reference label
     * is in 10, its field in 12 and its unit in 14. The add order differs from the column order,
     * but only the constraints decide placement.
     */
    private EPanel createInsetterFixSpeedPanel(FormLayout formLayout) {
        EPanel result = new EPanel();
        result.setLayout(formLayout);

        insetterFixBaseSpeedLabel = new ELabel();
        insetterFixBaseSpeedValueLabel = new ELabel();
        insetterFixBaseSpeedInputLabel = new ELabel();
        insetterBaseSpeedReferenceSpeedValueLabel = new ELabel();
        insetterBaseSpeedReferenceSpeedValueUnitLabel = new ELabel();
        insetterFixBaseSpeedCheckBox = new ESCheckBox();
        insetterFixBaseSpeedInputField = new ESTextFieldDouble();
        insetterBaseSpeedReferenceSpeedValueField = new ESTextFieldDouble();

        result.add(insetterFixBaseSpeedLabel, new CellConstraints(2, 2));
        result.add(insetterFixBaseSpeedValueLabel, new CellConstraints(5, 2));
        result.add(insetterFixBaseSpeedCheckBox, new CellConstraints(3, 2));
        result.add(insetterFixBaseSpeedInputField, new CellConstraints(6, 2));
        result.add(insetterFixBaseSpeedInputLabel, new CellConstraints(8, 2));
        result.add(insetterBaseSpeedReferenceSpeedValueLabel, new CellConstraints(10, 2));
        result.add(insetterBaseSpeedReferenceSpeedValueField, new CellConstraints(12, 2));
        result.add(insetterBaseSpeedReferenceSpeedValueUnitLabel, new CellConstraints(14, 2));

        return result;
    }

    /**
     * Builds the insetter level combos on row 2 and assigns their fields. The models are local, so
     * they are reached later only through each combo's getModel, which getSelectedComboBoxItem
     * casts to DefaultComboBoxModel.
     */
    private EPanel createInsetterLevelPanel(FormLayout formLayout) {
        EPanel result = new EPanel();
        result.setLayout(formLayout);

        DefaultComboBoxModel insetterLevelCorrectionModel = new DefaultComboBoxModel();
        DefaultComboBoxModel insetterLevelDisplayModel = new DefaultComboBoxModel();
        DefaultComboBoxModel insetterLevelControlDirectionModel = new DefaultComboBoxModel();
        // Correction, control direction and display each get the two items 0 and 1.
        for (int i = 0; i < 2; i++) {
            insetterLevelCorrectionModel.addElement(new Integer(i));
            insetterLevelControlDirectionModel.addElement(new Integer(i));
            insetterLevelDisplayModel.addElement(new Integer(i));
        }
        // The delta combo gets four items, 0 to 3. These are indexes into
        // InsetterLevelDeltaSwitches. Loading maps a stored delta to its index with getByDelta and
        // getIndex, and saving maps the selected index back to a delta with getByIndex and
        // getDelta.
        DefaultComboBoxModel insetterLevelDoubleArrowKeysDeltaModel = new DefaultComboBoxModel();
        for (int i = 0; i < 4; i++) {
            insetterLevelDoubleArrowKeysDeltaModel.addElement(new Integer(i));
        }
        insetterLevelCorrectionComboBox = new ESComboBox(insetterLevelCorrectionModel);
        insetterLevelDisplayComboBox = new ESComboBox(insetterLevelDisplayModel);
        insetterLevelControlDirectionComboBox = new ESComboBox(insetterLevelControlDirectionModel);
        insetterLevelDoubleArrowKeysDeltaComboBox = new ESComboBox(insetterLevelDoubleArrowKeysDeltaModel);
        insetterLevelCorrectionComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.insetter.level.corkeys.", null));
        insetterLevelControlDirectionComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.insetter.level.ctrdir.", null));
        insetterLevelDisplayComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.insetter.level.display.", null));
        insetterLevelDoubleArrowKeysDeltaComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.insetter.level.corkeys.delta.", null));

        insetterLevelDisplayLabel = new ELabel();
        insetterLevelControlDirectionLabel = new ELabel();
        insetterLevelCorrectionLabel = new ELabel();
        insetterLevelDoubleArrowKeysDeltaLabel = new ELabel();
        // Label and combo pairs use columns 2 and 3, 5 and 6, 8 and 9, and 11 and 12.
        result.add(insetterLevelControlDirectionLabel, new CellConstraints(2, 2));
        result.add(insetterLevelControlDirectionComboBox, new CellConstraints(3, 2));

        result.add(insetterLevelCorrectionLabel, new CellConstraints(5, 2));
        result.add(insetterLevelCorrectionComboBox, new CellConstraints(6, 2));

        result.add(insetterLevelDoubleArrowKeysDeltaLabel, new CellConstraints(8, 2));
        result.add(insetterLevelDoubleArrowKeysDeltaComboBox, new CellConstraints(9, 2));

        result.add(insetterLevelDisplayLabel, new CellConstraints(11, 2));
        result.add(insetterLevelDisplayComboBox, new CellConstraints(12, 2));

        return result;
    }

    /**
     * Fills every model used by the upper panels with autoboxed Integers. Correction, motor and
     * graphic display models get 0 to 3. Resolution and mark movement get 0 to 2. Process-data
     * damping gets 0 to 4, and recorder damping gets 0 to 15.
     */
    private void createComboBoxModels() {
        motorKeysModel = new DefaultComboBoxModel();
        correctionKeysModel = new DefaultComboBoxModel();
        motorKeysModelIfReverse = new DefaultComboBoxModel();
        correctionKeysModelIfReverse = new DefaultComboBoxModel();
        graphicDisplayModel = new DefaultComboBoxModel();
        graphicResolutionModel = new DefaultComboBoxModel();
        markMovementDisplayModel = new DefaultComboBoxModel();
        for (int i = 0; i < 4; i++) {
            correctionKeysModel.addElement(i);
            correctionKeysModelIfReverse.addElement(i);
            graphicDisplayModel.addElement(i);
            motorKeysModel.addElement(i);
            motorKeysModelIfReverse.addElement(i);
            // The i < 3 guard keeps the last pass out of the three-item models. At i = 3, only the
            // four-item models receive the value 3.
            if (i < 3) {
                graphicResolutionModel.addElement(i);
                markMovementDisplayModel.addElement(i);
            }

        }
        controlProcessDataDampingLevelModel = new DefaultComboBoxModel();
        for (int i = 0; i < 5; i++) {
            controlProcessDataDampingLevelModel.addElement(i);
        }
        controlRecorderDampingLevelModel = new DefaultComboBoxModel();
        // The <= bound makes this loop add sixteen items, 0 through 15.
        for (int i = 0; i <= 15; i++) {
            controlRecorderDampingLevelModel.addElement(i);
        }
    }

    @Override
    protected boolean getFacadeObjects() {
        productionManager = (ProductionManager) getInterfaceManager().queryInterface(ProductionManager.class.getName());
        machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
        return productionManager != null;
    }

    /**
     * Raises isUpdateing around the reload so the events fired by programmatic control changes are
     * ignored by handleAction. It is called from reconnect and from valueChanged.
     */
    public void updateValues() {
        isUpdateing = true;
        updateControlsPanel();
        isUpdateing = false;
    }

    /**
     * Sets every label text and tooltip from i18n keys, and is called from init. The unit labels
     * of the double fields for ids 7, 22, 8 and 18 get their text from value objects in
     * updateControlsPanel instead. The reference speed unit label is set here but replaced by
     * getUnitKey on load. Both autoboost rows share the same reaction-time and unit keys.
     */
    public void updateI18NResources(II18N i18n) {
        correctionKeysLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.correctionkeys"));
        orientationSetValueArrowKeysComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.correctionkeys.tooltip"));

        correctionKeysLabelReverse.setText(i18n.getString("melvelor.register.service.extended.parameters.correctionkeysreverse"));
        orientationSetValueArrowKeysComboBoxIfReverse.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.correctionkeysreverse.tooltip"));

        motorKeysLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.motorkeys"));
        orientationMotorArrowKeysComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.motorkeys.tooltip"));

        motorKeysLabelReverse.setText(i18n.getString("melvelor.register.service.extended.parameters.motorkeysreverse"));
        orientationMotorArrowKeysComboBoxIfReverse.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.motorkeysreverse.tooltip"));

        //INSETTER LEVEL SETTINGS
        insetterSettingsSeparator.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.heading"));
        insetterLevelControlDirectionLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.ctrdir"));
        insetterLevelControlDirectionComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.ctrdir.tooltip"));
        insetterLevelCorrectionLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.corkeys"));
        insetterLevelCorrectionComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.corkeys.tooltip"));
        insetterLevelDisplayLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.display"));
        insetterLevelDisplayComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.display.tooltip"));
        insetterLevelDoubleArrowKeysDeltaLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.corkeys.delta"));
        insetterLevelDoubleArrowKeysDeltaComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.corkeys.delta.tooltip"));
        //FIX BASE SPEED
        insetterFixBaseSpeedLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.fixbasespeed"));
        insetterFixBaseSpeedValueLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.fixbasespeedinput"));
        insetterBaseSpeedReferenceSpeedValueLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.basespeedreference"));
        insetterBaseSpeedReferenceSpeedValueUnitLabel.setText(i18n.getString("melvelor.units.mpermin"));

        graphicResolutionLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.graphicresolution"));
        graphicResolutionComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.graphicresolution.tooltip"));

        graphicDisplayLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.graphicdisplay"));
        graphicDisplayComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.graphicdisplay.tooltip"));

        //ControllerSettings
        controllerSettingsPanel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.heading"));
        controllerSettingsLowestWebSpeedLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.webspeed.min"));
        controllerSettingsLowestWebSpeedTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.webspeed.min.tooltip"));
        controllerSettingsLowestWebSpeedHysteresisLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.webspeed.min.hysteresis"));
        controllerSettingsLowestWebSpeedHysteresisTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.webspeed.min.hysteresis.tooltip"));
        controllerSettingsAutoSeqToFixMaxControlErrorLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.autoseqtofix.maxcontrolerror"));
        controllerSettingsAutoSeqToFixMaxControlErrorTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.autoseqtofix.maxcontrolerror.tooltip"));
        controllerSettingsAutoAfterAmrLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.autoafteramr"));
        controllerSettingsAutoAfterAmrCheckBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.autoafteramr.tooltip"));

        displayNameLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.displayname"));
        displayNameTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.displayName.tooltip"));

        noSensorDataThresholdLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.markalarmthreshold"));
        noSensorDataThresholdFormatsTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.markalarmthreshold.tooltip"));
        noSensorDataThresholdLabelFormats.setText(i18n.getString("melvelor.register.service.extended.parameters.markalarmthreshold.formats"));
        controlRecorderDampingLevelLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controlrecorderdampinglevel"));
        controlProcessDataDampingLevelComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controlprocessdatadampinglevel.tooltip"));
        controlProcessDataDampingLevelLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controlprocessdatadampinglevel"));
        controlRecorderDampingLevelComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controlrecorderdampinglevel.tooltip"));

        manualIsWasteLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.manualwaste"));
        manualIsWasteCheckBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.manualwaste.tooltip"));

        wasteProcessingLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.wasteprocessing"));
        wasteProcessingCheckBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.wasteprocessing.tooltip"));

        markMovementLabel.setText( i18n.getString("melvelor.register.service.extended.parameters.markmovementdirection") );
        markMovementComboBox.setToolTipText( i18n.getString("melvelor.register.service.extended.parameters.markmovementdirection.tooltip") );

        fastMarkMovementLabel.setText( i18n.getString("melvelor.register.service.extended.parameters.fastmarkmovement") );
        fastMarkMovementCheckBox.setToolTipText( i18n.getString("melvelor.register.service.extended.parameters.fastmarkmovement.tooltip") );

        insetterFixBaseSpeedCheckBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.fixbasespeedactive.tooltip"));
        insetterFixBaseSpeedInputField.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.fixbasespeedinput.tooltip"));
        insetterBaseSpeedReferenceSpeedValueField.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.basespeedreference.tooltip"));

        //autoboost
        autoboostSeparator.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.heading"));
        autoboostEnabledLengthLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.enabled.length"));
        autoboostReactionTimeLengthLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.reactiontime"));
        autoboostReactionTimeLengthUnit.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.unit"));

        autoboostEnabledSideLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.enabled.side"));
        autoboostReactionTimeSideLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.reactiontime"));
        autoboostReactionTimeSideUnit.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.unit"));

        //machineunitsPanel
        machineUnitsPanelPanel.setText(i18n.getString("melvelor.register.service.extended.parameters.machineunitspanel.heading"));
        panelGraphicDisplayLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.machineunitspanel.graphicdisplay"));
        panelGraphicDisplayComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.machineunitspanel.graphicdisplay.tooltip"));
        panelMotorArrowKeysLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.machineunitspanel.motorarrowkeys"));
        panelMotorArrowKeysComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.machineunitspanel.motorarrowkeys.tooltip"));
        panelDisplayNiveauLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.machineunitspanel.displayniveau"));
        panelDisplayNiveauComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.machineunitspanel.displayniveau.tooltip"));

        saveButton.setText(i18n.getString("melvelor.register.service.extended.parameters.speichern"));
        saveButton.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.save.tooltip"));

    }


    /**
     * Loads every control from the facades for the current selection. Each block follows the same
     * pattern. If the facade reports tristate for the id, the control is put in tristate.
     * Otherwise tristate is cleared and the value is applied, but only if the facade returned a
     * non-null value, so a null leaves the control showing whatever it had before.
     */
    private void updateControlsPanel() {
        if (multiServiceFacade.isTristate(7)) {
            controllerSettingsLowestWebSpeedTF.setTristate(true);
        } else {
            controllerSettingsLowestWebSpeedTF.setTristate(false);
            IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(7);
            if (d != null) {
                controllerSettingsLowestWebSpeedTF.setValue(d.getValue());
                // The range is set both as a DefaultNumberRange and through setMin and setMax.
                // checkInRange later reads isInRange, getMax and getMin on the same field.
                controllerSettingsLowestWebSpeedTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                controllerSettingsLowestWebSpeedTF.setMin(d.getMin());
                controllerSettingsLowestWebSpeedTF.setMax(d.getMax());
                // The unit label receives the value object's unit key as its text.
                controllerSettingsLowestWebSpeedUnitLabel.setText(d.getUnitKey());
            }
        }

        if (multiServiceFacade.isTristate(22)) {
            controllerSettingsLowestWebSpeedHysteresisTF.setTristate(true);
        } else {
            controllerSettingsLowestWebSpeedHysteresisTF.setTristate(false);
            IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(22);
            if (d != null) {
                controllerSettingsLowestWebSpeedHysteresisTF.setValue(d.getValue());
                controllerSettingsLowestWebSpeedHysteresisTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                controllerSettingsLowestWebSpeedHysteresisTF.setMin(d.getMin());
                controllerSettingsLowestWebSpeedHysteresisTF.setMax(d.getMax());
                controllerSettingsLowestWebSpeedHysteresisUnitLabel.setText(d.getUnitKey());
            }
        }


        if (multiServiceFacade.isTristate(9)) {
            noSensorDataThresholdFormatsTF.setTristate(true);
        } else {
            noSensorDataThresholdFormatsTF.setTristate(false);
            // For id 9, only the value and range are applied. The formats label keeps its i18n
            // text.
            IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(9);
            if (d != null) {
                noSensorDataThresholdFormatsTF.setValue(d.getValue());
                noSensorDataThresholdFormatsTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                noSensorDataThresholdFormatsTF.setMin(d.getMin());
                noSensorDataThresholdFormatsTF.setMax(d.getMax());
            }
        }

        if (multiServiceFacade.isTristate(18)) {
            insetterFixBaseSpeedInputField.setTristate(true);
        } else {
            insetterFixBaseSpeedInputField.setTristate(false);
            IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(18);
            if (d != null) {
                // The stored value and both range bounds are divided by 500 for display. For
                // example, a stored value of 25000 with a range of 5000 to 50000 shows as 50
                // within 10 to 100.
                double value = fixBaseSpeedValueDiv(d.getValue());
                double min = fixBaseSpeedValueDiv(d.getMin());
                double max = fixBaseSpeedValueDiv(d.getMax());
                insetterFixBaseSpeedInputField.setValue(value);
                insetterFixBaseSpeedInputField.setRange(new DefaultNumberRange(min, max));
                insetterFixBaseSpeedInputField.setMax(max);
                insetterFixBaseSpeedInputField.setMin(min);
                insetterFixBaseSpeedInputLabel.setText(d.getUnitKey());
            }
        }

        if (multiServiceFacade.isTristate(23)) {
            insetterBaseSpeedReferenceSpeedValueField.setTristate(true);
        } else {
            insetterBaseSpeedReferenceSpeedValueField.setTristate(false);
            IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(23);
            if (d != null) {
                insetterBaseSpeedReferenceSpeedValueField.setValue(d.getValue());
                insetterBaseSpeedReferenceSpeedValueField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                insetterBaseSpeedReferenceSpeedValueField.setMax(d.getMax());
                insetterBaseSpeedReferenceSpeedValueField.setMin(d.getMin());
                insetterBaseSpeedReferenceSpeedValueUnitLabel.setText(d.getUnitKey());
            }
        }

        // In tristate, both the fix speed group and the reference speed group are disabled.
        // Otherwise, a stored true enables the fix speed group and disables the reference group,
        // and false does the reverse.
        if (multiServiceFacade.isTristate(19)) {
            insetterFixBaseSpeedCheckBox.setTristate(true);
            insetterFixBaseSpeedInputField.setEnabled(false);
            insetterFixBaseSpeedInputLabel.setEnabled(false);
            insetterFixBaseSpeedValueLabel.setEnabled(false);
            insetterBaseSpeedReferenceSpeedValueLabel.setEnabled(false);
            insetterBaseSpeedReferenceSpeedValueUnitLabel.setEnabled(false);
            insetterBaseSpeedReferenceSpeedValueField.setEnabled(false);
        } else {
            insetterFixBaseSpeedCheckBox.setTristate(false);
            Boolean b = (Boolean) multiServiceFacade.getSelectedValueObject(19);
            if (b != null) {
                insetterFixBaseSpeedCheckBox.setSelected(b);
                insetterFixBaseSpeedInputField.setEnabled(b);
                insetterFixBaseSpeedInputLabel.setEnabled(b);
                insetterFixBaseSpeedValueLabel.setEnabled(b);
                insetterBaseSpeedReferenceSpeedValueLabel.setEnabled(!b);
                insetterBaseSpeedReferenceSpeedValueUnitLabel.setEnabled(!b);
                insetterBaseSpeedReferenceSpeedValueField.setEnabled(!b);
            }
        }

        if (multiServiceFacade.isTristate(13)) {
            controllerSettingsAutoAfterAmrCheckBox.setTristate(true);
        } else {
            controllerSettingsAutoAfterAmrCheckBox.setTristate(false);
            Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(13);
            if (d != null) {
                controllerSettingsAutoAfterAmrCheckBox.setSelected(d);
            }
        }


        if (multiServiceFacade.isTristate(0)) {
            orientationSetValueArrowKeysComboBox.setTristate(true);
        } else {
            orientationSetValueArrowKeysComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(0);
            if (d != null) {
                // getSelectedComboBoxItem returns the model's own Integer equal to d, or null when
                // the model has no such item. For example, a stored 7 in a 0 to 3 model yields
                // null.
                orientationSetValueArrowKeysComboBox.setSelectedItem(getSelectedComboBoxItem(orientationSetValueArrowKeysComboBox, d));
            }
        }

        if (multiServiceFacade.isTristate(20)) {
            orientationSetValueArrowKeysComboBoxIfReverse.setTristate(true);
        } else {
            orientationSetValueArrowKeysComboBoxIfReverse.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(20);
            if (d != null) {
                orientationSetValueArrowKeysComboBoxIfReverse.setSelectedItem(getSelectedComboBoxItem(orientationSetValueArrowKeysComboBoxIfReverse, d));
            }
        }


        if (multiServiceFacade.isTristate(10)) {
            controlProcessDataDampingLevelComboBox.setTristate(true);
        } else {
            controlProcessDataDampingLevelComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(10);
            if (d != null) {
                controlProcessDataDampingLevelComboBox.setSelectedItem(getSelectedComboBoxItem(controlProcessDataDampingLevelComboBox, d));
            }
        }

        if (multiServiceFacade.isTristate(14)) {
            controlRecorderDampingLevelComboBox.setTristate(true);
        } else {
            controlRecorderDampingLevelComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(14);
            if (d != null) {
                controlRecorderDampingLevelComboBox.setSelectedItem(getSelectedComboBoxItem(controlRecorderDampingLevelComboBox, d));
            }
        }


        if (multiServiceFacade.isTristate(8)) {
            controllerSettingsAutoSeqToFixMaxControlErrorTF.setTristate(true);
        } else {
            controllerSettingsAutoSeqToFixMaxControlErrorTF.setTristate(false);
            IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(8);
            if (d != null) {
                controllerSettingsAutoSeqToFixMaxControlErrorTF.setValue(d.getValue());
                controllerSettingsAutoSeqToFixMaxControlErrorTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                controllerSettingsAutoSeqToFixMaxControlErrorTF.setMin(d.getMin());
                controllerSettingsAutoSeqToFixMaxControlErrorTF.setMax(d.getMax());
                controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel.setText(d.getUnitKey());
            }
        }

        if (multiServiceFacade.isTristate(16)) {
            displayNameTF.setTristate(true);
        } else {
            displayNameTF.setTristate(false);
            // The display name is applied as plain text. The validator set in createControls plays
            // no part in this load.
            String d = (String) multiServiceFacade.getSelectedValueObject(16);
            if (d != null) {
                displayNameTF.setText(d);
            }
        }

        if (multiServiceFacade.isTristate(5)) {
            graphicDisplayComboBox.setTristate(true);
        } else {
            graphicDisplayComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(5);
            if (d != null) {
                graphicDisplayComboBox.setSelectedItem(getSelectedComboBoxItem(graphicDisplayComboBox, d));
            }
        }

        if (multiServiceFacade.isTristate(4)) {
            graphicResolutionComboBox.setTristate(true);
        } else {
            graphicResolutionComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(4);
            if (d != null) {
                graphicResolutionComboBox.setSelectedItem(getSelectedComboBoxItem(graphicResolutionComboBox, d));
            }
        }
		
        if (multiServiceFacade.isTristate(11)) {
            manualIsWasteCheckBox.setTristate(true);
        } else {
            manualIsWasteCheckBox.setTristate(false);
            Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(11);
            if (d != null) {
                manualIsWasteCheckBox.setSelected(d);
            }
        }

        if (multiServiceFacade.isTristate(1)) {
            orientationMotorArrowKeysComboBox.setTristate(true);
        } else {
            orientationMotorArrowKeysComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(1);
            if (d != null) {
                orientationMotorArrowKeysComboBox.setSelectedItem(getSelectedComboBoxItem(orientationMotorArrowKeysComboBox, d));
            }
        }

        if (multiServiceFacade.isTristate(21)) {
            orientationMotorArrowKeysComboBoxIfReverse.setTristate(true);
        } else {
            orientationMotorArrowKeysComboBoxIfReverse.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(21);
            if (d != null) {
                orientationMotorArrowKeysComboBoxIfReverse.setSelectedItem(getSelectedComboBoxItem(orientationMotorArrowKeysComboBoxIfReverse, d));
            }
        }

        if (multiServiceFacade.isTristate(24)) {
            markMovementComboBox.setTristate(true);
        } else {
            markMovementComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(24);
            if (d != null) {
                markMovementComboBox.setSelectedItem(getSelectedComboBoxItem(markMovementComboBox, d));
            }
        }

        if (multiServiceFacade.isTristate(25)) {
            fastMarkMovementCheckBox.setTristate(true);
        } else {
            fastMarkMovementCheckBox.setTristate(false);
            Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(25);
            if (d != null) {
                fastMarkMovementCheckBox.setSelected(d);
            }
        }


        if (multiServiceFacade.isTristate(3)) {
            insetterLevelCorrectionComboBox.setTristate(true);
        } else {
            insetterLevelCorrectionComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(3);
            if (d != null) {
                insetterLevelCorrectionComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelCorrectionComboBox, d));
            }
        }

        if (multiServiceFacade.isTristate(17)) {
            insetterLevelDoubleArrowKeysDeltaComboBox.setTristate(true);
        } else {
            insetterLevelDoubleArrowKeysDeltaComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(17);
            if (d != null) {
                // The stored id 17 value is a delta, not a combo index. getByDelta turns it into a
                // switch, a delta the enum does not know falls back to TEN, and the switch's index
                // then picks the combo item.
                InsetterLevelDeltaSwitches s = InsetterLevelDeltaSwitches.getByDelta(d);
                if (s == null)
                {
                    s = InsetterLevelDeltaSwitches.TEN;
                }
                insetterLevelDoubleArrowKeysDeltaComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelDoubleArrowKeysDeltaComboBox, s.getIndex()));
            }
        }

        if (multiServiceFacade.isTristate(6)) {
            insetterLevelDisplayComboBox.setTristate(true);
        } else {
            insetterLevelDisplayComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(6);
            if (d != null) {
                insetterLevelDisplayComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelDisplayComboBox, d));
            }
        }


        if (multiServiceFacade.isTristate(2)) {
            insetterLevelControlDirectionComboBox.setTristate(true);
        } else {
            insetterLevelControlDirectionComboBox.setTristate(false);
            Integer d = (Integer) multiServiceFacade.getSelectedValueObject(2);
            if (d != null) {
                insetterLevelControlDirectionComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelControlDirectionComboBox, d));
            }
        }

        if (multiServiceFacade.isTristate(12)) {
            wasteProcessingCheckBox.setTristate(true);
        } else {
            wasteProcessingCheckBox.setTristate(false);
            Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(12);
            if (d != null) {
                wasteProcessingCheckBox.setSelected(d);
            }
        }

        //motors
        if (multiMotorFacade.isTristate(1000)) {
            autoboostEnabledLength.setTristate(true);
            autoboostReactionTimeLengthLabel.setEnabled(false);
            autoboostReactionTimeLength.setEnabled(false);
            autoboostReactionTimeLengthUnit.setEnabled(false);
        } else {
            autoboostEnabledLength.setTristate(false);
            Boolean b = (Boolean) multiMotorFacade.getSelectedValueObject(1000);
            autoboostEnabledLength.setSelected(b);
            autoboostReactionTimeLengthLabel.setEnabled(b);
            autoboostReactionTimeLength.setEnabled(b);
            autoboostReactionTimeLengthUnit.setEnabled(b);
        }
        if (multiMotorFacade.isTristate(1039)) {
            autoboostReactionTimeLength.setTristate(true);
        } else {
            autoboostReactionTimeLength.setTristate(false);
            // The motor facade returns the reaction time as an Integer, and it is widened to
            // double for the field.
            Integer i = (Integer) multiMotorFacade.getSelectedValueObject(1039);
            autoboostReactionTimeLength.setValue(i.doubleValue());
        }

        if (multiMotorFacade.isTristate(1001)) {
            autoboostEnabledSide.setTristate(true);
            autoboostReactionTimeSideLabel.setEnabled(false);
            autoboostReactionTimeSide.setEnabled(false);
            autoboostReactionTimeSideUnit.setEnabled(false);
        } else {
            autoboostEnabledSide.setTristate(false);
            Boolean b = (Boolean) multiMotorFacade.getSelectedValueObject(1001);
            autoboostEnabledSide.setSelected(b);
            autoboostReactionTimeSideLabel.setEnabled(b);
            autoboostReactionTimeSide.setEnabled(b);
            autoboostReactionTimeSideUnit.setEnabled(b);
        }

        if (multiMotorFacade.isTristate(1040)) {
            autoboostReactionTimeSide.setTristate(true);
        } else {
            autoboostReactionTimeSide.setTristate(false);
            Integer i = (Integer) multiMotorFacade.getSelectedValueObject(1040);
            autoboostReactionTimeSide.setValue(i.doubleValue());
        }

        // The machine unit combos receive the enum converted to its view item, so the converter's
        // convert(enum) must produce an item present in the same converter's view model.
        if (multiServiceFacade.isTristate(587)) {
            panelGraphicDisplayComboBox.setTristate(true);
        } else {
            panelGraphicDisplayComboBox.setTristate(false);
            ChannelOrientation d = (ChannelOrientation) multiServiceFacade.getSelectedValueObject(587);
            if (d != null) {
                panelGraphicDisplayComboBox.setSelectedItem(ChannelOrientationViewConverter.convert(d));
            }
        }

        if (multiServiceFacade.isTristate(588)) {
            panelMotorArrowKeysComboBox.setTristate(true);
        } else {
            panelMotorArrowKeysComboBox.setTristate(false);
            ChannelOrientation d = (ChannelOrientation) multiServiceFacade.getSelectedValueObject(588);
            if (d != null) {
                panelMotorArrowKeysComboBox.setSelectedItem(ChannelOrientationViewConverter.convert(d));
            }
        }

        if (multiServiceFacade.isTristate(589)) {
            panelDisplayNiveauComboBox.setTristate(true);
        } else {
            panelDisplayNiveauComboBox.setTristate(false);
            NiveauOrientation d = (NiveauOrientation) multiServiceFacade.getSelectedValueObject(589);
            if (d != null) {
                panelDisplayNiveauComboBox.setSelectedItem(NiveauOrientationViewConverter.convert(d));
            }
        }

    }

    /**
     * Scans the combo's model for an Integer with the same int value as d and returns that model
     * element, so setSelectedItem gets an object the model already holds. If duplicates exist, the
     * last match wins, and null is returned when nothing matches. The combo must be backed by a
     * DefaultComboBoxModel of Integers, or the casts fail.
     */
    private Integer getSelectedComboBoxItem(ESComboBox box, Integer d) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) box.getModel();
        Integer item = null;
        for (int i = 0; i < model.getSize(); i++) {
            Integer element = (Integer) model.getElementAt(i);
            if (element.intValue() == d.intValue()) {
                item = element;
            }
        }
        return item;
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (isInitialized()) {
            printButtonSelectionPanel.disconnect();
            printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(this);
        }
    }

    @Override
    public void reconnect() {
        super.reconnect();
        try {
            if (isInitialized()) {
                printButtonSelectionPanel.reconnect();
                updateValues();
                printButtonSelectionPanel.getSelectionModel().addListSelectionListener(this);
                FormParameters parameters = getFormParameters();
                if (parameters != null) {
                    // An explicit "registerIndex" form parameter takes priority over the index
                    // remembered in SimpleDefaultPUViewModel. The value is unboxed when passed to
                    // setSelectedPrintUnitIndex.
                    Integer index = (Integer) parameters.getParameter("registerIndex");
                    setSelectedPrintUnitIndex(index);
                } else {
                    // Without form parameters, the form restores the unit that valueChanged last
                    // stored in the shared view model.
                    int selectedIndex = SimpleDefaultPUViewModel.getInstance().getSelectedIndex();
                    setSelectedPrintUnitIndex(selectedIndex);
                }

            }
        } catch (MelvelorBusinessException e) {
            // Only MelvelorBusinessException is caught. The form stays shown without a reconnected
            // button panel and without a selection listener.
            log.warn("print unit button panel could not be reconnected");
        }
    }

    /**
     * Removes the form as action listener from the editing controls and as focus listener from the
     * text and double fields, when the form is initialized.
     */
    public void dispose() {
        if (isInitialized()) {
            noSensorDataThresholdFormatsTF.removeActionListener(this);
            controllerSettingsAutoAfterAmrCheckBox.removeActionListener(this);
            orientationSetValueArrowKeysComboBox.removeActionListener(this);
            orientationSetValueArrowKeysComboBoxIfReverse.removeActionListener(this);
            insetterLevelCorrectionComboBox.removeActionListener(this);
            insetterLevelDisplayComboBox.removeActionListener(this);
            insetterLevelDoubleArrowKeysDeltaComboBox.removeActionListener(this);
            controllerSettingsAutoSeqToFixMaxControlErrorTF.removeActionListener(this);
            displayNameTF.removeActionListener(this);
            graphicDisplayComboBox.removeActionListener(this);
            graphicResolutionComboBox.removeActionListener(this);
            markMovementComboBox.removeActionListener(this);
            fastMarkMovementCheckBox.removeActionListener(this);
            wasteProcessingCheckBox.removeActionListener(this);
            controlProcessDataDampingLevelComboBox.removeActionListener(this);
            controlRecorderDampingLevelComboBox.removeActionListener(this);
            controllerSettingsLowestWebSpeedTF.removeActionListener(this);
            controllerSettingsLowestWebSpeedHysteresisTF.removeActionListener(this);
            orientationMotorArrowKeysComboBox.removeActionListener(this);
            orientationMotorArrowKeysComboBoxIfReverse.removeActionListener(this);
            manualIsWasteCheckBox.removeActionListener(this);
            insetterLevelControlDirectionComboBox.removeActionListener(this);
            autoboostEnabledLength.removeActionListener(this);
            autoboostReactionTimeLength.removeActionListener(this);
            autoboostEnabledSide.removeActionListener(this);
            autoboostReactionTimeSide.removeActionListener(this);
            controllerSettingsAutoSeqToFixMaxControlErrorTF.removeFocusListener(this);
            displayNameTF.removeFocusListener(this);
            controllerSettingsLowestWebSpeedTF.removeFocusListener(this);
            controllerSettingsLowestWebSpeedHysteresisTF.removeFocusListener(this);
            autoboostReactionTimeLength.removeFocusListener(this);
            autoboostReactionTimeSide.removeFocusListener(this);
            noSensorDataThresholdFormatsTF.removeFocusListener(this);
            insetterFixBaseSpeedCheckBox.removeActionListener(this);
            insetterFixBaseSpeedInputField.removeActionListener(this);
            insetterFixBaseSpeedInputField.removeFocusListener(this);
            insetterBaseSpeedReferenceSpeedValueField.removeActionListener(this);
            insetterBaseSpeedReferenceSpeedValueField.removeFocusListener(this);
        }
    }

    /**
     * Ignores events that are still adjusting and empty selections, where the minimum index is -1.
     * Otherwise it stores the lowest selected index in the shared view model, so a later reconnect
     * without parameters restores it, and reloads every control. With units 2 and 4 selected,
     * index 2 is stored.
     */
    public void valueChanged(ListSelectionEvent e) {
        log.info("+++++++++++Value changed+++++++++++++++++");
        if (!e.getValueIsAdjusting()) {
            if (printButtonSelectionPanel.getSelectionModel().getMinSelectionIndex() > -1) {
                int selInd = printButtonSelectionPanel.getSelectionModel().getMinSelectionIndex();
                SimpleDefaultPUViewModel.getInstance().setSelectedIndex(selInd);
                updateValues();
            }
        }
    }


    /**
     * Button presses, Enter in fields, check box toggles and combo selections all go through
     * handleAction.
     */
    public void actionPerformed(ActionEvent e) {
        handleAction(e);
    }

    /**
     * This is the single path for user edits. The event source first normalises itself, then its
     * value is written to a facade under an id, and then that one control is reloaded from the
     * facade. The whole method is skipped while isUpdateing is set.
     */
    private void handleAction(AWTEvent e) {
        if (!isUpdateing) {
            // Every processed event enables save, including the save button itself and a focus
            // loss on a field whose value did not change.
            saveButton.setEnabled(true);
            // This runs before the write, so a clamped or re-applied value is what
            // setServiceParametersValues reads.
            updateLinkedControl(e.getSource());
            int method = setServiceParametersValues(e);
            // Reloading from the facade shows the value as the facade now holds it, and clears
            // tristate when the facade no longer reports it. An id of -1 reaches the default case
            // and changes nothing.
            updateGivenControl(method);
            // The save button has no branch in setServiceParametersValues, so it gets -1 there. It
            // reaches this block, which schedules storage through HourGlassExecutor.
            if (e.getSource() == saveButton) {
                HourGlassExecutor.TaskWithPostAction task = new HourGlassExecutor.TaskWithPostAction() {
                    public void exec() {
                        try {
                            // Any exception during storage is logged and shown in an exception
                            // dialog rather than passed to the executor.
                            storeControlServiceParameters();
                        } catch (Exception e1) {
                            log.error("Exception on saving Control Service parameters", e1);
                            DialogFactory.showExceptionMessageDialog("Error", "An error occurred while saving Control Service parameters", e1);
                        }
                    }

                    // Disables the save button again once the task's post action runs.
                    public void postExec() {
                        saveButton.setEnabled(false);
                    }
                };
                HourGlassExecutor.scheduleTask(task);
            }
        }
    }

    /**
     * The service parameters are stored first and the motor parameters second. Then the button
     * panel is refreshed, and the production configuration is updated only if productionManager
     * allows it. A MelvelorBusinessException, MachineException or InterruptedException stops the
     * remaining steps, and the save task's catch handles it.
     */
    private void storeControlServiceParameters() throws MelvelorBusinessException, MachineException, InterruptedException {

        multiServiceFacade.storeControlServiceParameters();
        multiMotorFacade.storeMotorParameters();

        printButtonSelectionPanel.updateButtonPanel();
        if (productionManager.canUpdate()) {
            productionManager.updateConfiguration();
        }
    }

    /**
     * Keeps a double field within its range. An in-range value is re-applied unchanged. A value
     * above the maximum is replaced by the maximum, and any other out-of-range value is replaced
     * by the minimum. With a range of 10 to 100, an entry of 150 becomes 100 and an entry of 5
     * becomes 10. A parse failure is logged, and a tristate field is left untouched because its
     * exception is caught and ignored.
     */
    private void checkInRange(ESTextFieldDouble field) {
        try {
            if (field.isInRange()) {
                field.setValue(field.getValue());//save field anyhow
            } else if (field.getValue() > field.getMax()) {
                field.setValue(field.getMax());
            } else {
                field.setValue(field.getMin());
            }
        } catch (ParseException e) {
            log.error("Error in parsing value string", e);
        } catch (TristateValueException e) {
        }
    }

    /**
     * Adjusts the control that fired the event before its value is written. Fields for ids 9, 18,
     * 23, 7, 22 and 8 are clamped by checkInRange. Most check boxes clear their own tristate. The
     * fix base speed and autoboost boxes also switch their dependent controls. Combos re-apply
     * their own selection, and their tristate is cleared later by updateGivenControl.
     */
    private void updateLinkedControl(Object source) {
        try {
            if (source == noSensorDataThresholdFormatsTF) {
                // Tristate is cleared before the range check, because checkInRange does nothing on
                // a tristate field.
                noSensorDataThresholdFormatsTF.setTristate(false);
                checkInRange(noSensorDataThresholdFormatsTF);
            } else if (source == insetterFixBaseSpeedCheckBox) {
                insetterFixBaseSpeedCheckBox.setTristate(false);
                insetterFixBaseSpeedCheckBox.setSelected(insetterFixBaseSpeedCheckBox.isSelected());
                insetterFixBaseSpeedInputField.setEnabled(insetterFixBaseSpeedCheckBox.isSelected());
                insetterFixBaseSpeedInputLabel.setEnabled(insetterFixBaseSpeedCheckBox.isSelected());
                insetterFixBaseSpeedValueLabel.setEnabled(insetterFixBaseSpeedCheckBox.isSelected());
                insetterBaseSpeedReferenceSpeedValueLabel.setEnabled(!insetterFixBaseSpeedCheckBox.isSelected());
                insetterBaseSpeedReferenceSpeedValueUnitLabel.setEnabled(!insetterFixBaseSpeedCheckBox.isSelected());
                insetterBaseSpeedReferenceSpeedValueField.setEnabled(!insetterFixBaseSpeedCheckBox.isSelected());
            } else if (source == insetterFixBaseSpeedInputField) {
                checkInRange(insetterFixBaseSpeedInputField);
            } else if (source == insetterBaseSpeedReferenceSpeedValueField) {
                checkInRange(insetterBaseSpeedReferenceSpeedValueField);
            } else if (source == controllerSettingsAutoAfterAmrCheckBox) {
                controllerSettingsAutoAfterAmrCheckBox.setTristate(false);
                controllerSettingsAutoAfterAmrCheckBox.setSelected(controllerSettingsAutoAfterAmrCheckBox.isSelected());
            } else if (source == manualIsWasteCheckBox) {
                manualIsWasteCheckBox.setTristate(false);
                manualIsWasteCheckBox.setSelected(manualIsWasteCheckBox.isSelected());
            } else if (source == wasteProcessingCheckBox) {
                wasteProcessingCheckBox.setTristate(false);
                wasteProcessingCheckBox.setSelected(wasteProcessingCheckBox.isSelected());
            } else if (source == controlProcessDataDampingLevelComboBox) {
                controlProcessDataDampingLevelComboBox.setSelectedItem(controlProcessDataDampingLevelComboBox.getSelectedItem());
            } else if (source == controlRecorderDampingLevelComboBox) {
                controlRecorderDampingLevelComboBox.setSelectedItem(controlRecorderDampingLevelComboBox.getSelectedItem());
            } else if (source == controllerSettingsLowestWebSpeedTF) {
                checkInRange(controllerSettingsLowestWebSpeedTF);
            } else if (source == controllerSettingsLowestWebSpeedHysteresisTF) {
                checkInRange(controllerSettingsLowestWebSpeedHysteresisTF);
            } else if (source == controllerSettingsAutoSeqToFixMaxControlErrorTF) {
                checkInRange(controllerSettingsAutoSeqToFixMaxControlErrorTF);
            } else if (source == displayNameTF) {
                displayNameTF.setText(displayNameTF.getText());
            } else if (source == orientationMotorArrowKeysComboBox) {
                orientationMotorArrowKeysComboBox.setSelectedItem(orientationMotorArrowKeysComboBox.getSelectedItem());
            } else if (source == orientationMotorArrowKeysComboBoxIfReverse) {
                orientationMotorArrowKeysComboBoxIfReverse.setSelectedItem(orientationMotorArrowKeysComboBoxIfReverse.getSelectedItem());
            } else if (source == insetterLevelControlDirectionComboBox) {
                insetterLevelControlDirectionComboBox.setSelectedItem(insetterLevelControlDirectionComboBox.getSelectedItem());
            } else if (source == graphicDisplayComboBox) {
                graphicDisplayComboBox.setSelectedItem(graphicDisplayComboBox.getSelectedItem());
            } else if (source == graphicResolutionComboBox) {
                graphicResolutionComboBox.setSelectedItem(graphicResolutionComboBox.getSelectedItem());
            } else if (source == markMovementComboBox) {
                markMovementComboBox.setSelectedItem(markMovementComboBox.getSelectedItem());
            } else if (source == fastMarkMovementCheckBox) {
                fastMarkMovementCheckBox.setTristate(false);
                fastMarkMovementCheckBox.setSelected(fastMarkMovementCheckBox.isSelected());
            } else if (source == insetterLevelDisplayComboBox) {
                insetterLevelDisplayComboBox.setSelectedItem(insetterLevelDisplayComboBox.getSelectedItem());
            } else if (source == insetterLevelCorrectionComboBox) {
                insetterLevelCorrectionComboBox.setSelectedItem(insetterLevelCorrectionComboBox.getSelectedItem());
            } else if (source == insetterLevelDoubleArrowKeysDeltaComboBox) {
                insetterLevelDoubleArrowKeysDeltaComboBox.setSelectedItem(insetterLevelDoubleArrowKeysDeltaComboBox.getSelectedItem());
            } else if (source == orientationSetValueArrowKeysComboBox) {
                orientationSetValueArrowKeysComboBox.setSelectedItem(orientationSetValueArrowKeysComboBox.getSelectedItem());
            } else if (source == orientationSetValueArrowKeysComboBoxIfReverse) {
                orientationSetValueArrowKeysComboBoxIfReverse.setSelectedItem(orientationSetValueArrowKeysComboBoxIfReverse.getSelectedItem());
            } else if (source == autoboostEnabledLength) {
                autoboostEnabledLength.setSelected(autoboostEnabledLength.isSelected());
                autoboostReactionTimeLengthLabel.setEnabled(autoboostEnabledLength.isSelected());
                autoboostReactionTimeLength.setEnabled(autoboostEnabledLength.isSelected());
                autoboostReactionTimeLengthUnit.setEnabled(autoboostEnabledLength.isSelected());
            } else if (source == autoboostReactionTimeLength) {
                // The reaction-time fields are re-applied without clamping, unlike the service
                // double fields.
                autoboostReactionTimeLength.setValue(autoboostReactionTimeLength.getValue());
            } else if (source == autoboostEnabledSide) {
                autoboostEnabledSide.setSelected(autoboostEnabledSide.isSelected());
                autoboostReactionTimeSideLabel.setEnabled(autoboostEnabledSide.isSelected());
                autoboostReactionTimeSide.setEnabled(autoboostEnabledSide.isSelected());
                autoboostReactionTimeSideUnit.setEnabled(autoboostEnabledSide.isSelected());
            } else if (source == autoboostReactionTimeSide) {
                autoboostReactionTimeSide.setValue(autoboostReactionTimeSide.getValue());
            }
        } catch (ParseException e) {
            log.error("Error in parsing value string", e);
        } catch (TristateValueException e) {
        }
    }

    /**
     * Selects exactly one print unit. The selection model then reports the change to valueChanged,
     * which is attached in reconnect before this is called.
     */
    private void setSelectedPrintUnitIndex(int index) {
        printButtonSelectionPanel.getSelectionModel().setSelectionInterval(index, index);
    }

    /**
     * Converts the displayed fix base speed into the stored value (factor 500).
     */
    private double fixBaseSpeedValueMul(double value) {
        // For example, a displayed 12.5 becomes a stored 6250.
        return value * 500.0;
    }

    /**
     * Converts the stored fix base speed into the displayed value (factor 500).
     */
    private double fixBaseSpeedValueDiv(double value) {
        return value / 500.0;
    }

    /**
     * Writes the source control's value to the matching facade and returns the id used, or -1 when
     * the source has no branch (the save button) or the write throws. For the service ids,
     * methodId is assigned after the set call, so a failed write returns -1. For the four motor
     * ids, it is assigned before the call, so even a failed write still returns the id and the
     * control is reloaded.
     */
    private int setServiceParametersValues(AWTEvent e) {
        Object source = e.getSource();
        int methodId = -1;
        try {
            if (source == noSensorDataThresholdFormatsTF) {
                // The double is truncated to an int and boxed, so 12.9 is written as 12.
                multiServiceFacade.setSelectedValueObject(9, new Integer((int) noSensorDataThresholdFormatsTF.getValue()));
                methodId = 9;
            } else if (source == insetterFixBaseSpeedCheckBox) {
                // This writes only the flag. The enabled state of the two speed groups was already
                // switched in updateLinkedControl.
                multiServiceFacade.setSelectedValueObject(19, new Boolean(insetterFixBaseSpeedCheckBox.isSelected()));
                methodId = 19;
            } else if (source == insetterFixBaseSpeedInputField) {
                // The typed value is multiplied by 500 before it is wrapped, the inverse of the
                // division used on load. For example, 50 is written as 25000.
                double fixBaseSpeedValue = fixBaseSpeedValueMul(insetterFixBaseSpeedInputField.getValue());
                multiServiceFacade.setSelectedValueObject(18, new DoubleUnitValueObject(fixBaseSpeedValue));
                methodId = 18;
            } else if (source == insetterBaseSpeedReferenceSpeedValueField) {
                multiServiceFacade.setSelectedValueObject(23, new DoubleUnitValueObject(insetterBaseSpeedReferenceSpeedValueField.getValue()));
                methodId = 23;
            } else if (source == controllerSettingsAutoSeqToFixMaxControlErrorTF) {
                multiServiceFacade.setSelectedValueObject(8, new DoubleUnitValueObject(controllerSettingsAutoSeqToFixMaxControlErrorTF.getValue()));
                methodId = 8;
            } else if (source == displayNameTF) {
                // The text is written as typed, including an empty string.
                multiServiceFacade.setSelectedValueObject(16, displayNameTF.getText());
                methodId = 16;
            } else if (source == controllerSettingsLowestWebSpeedTF) {
                multiServiceFacade.setSelectedValueObject(7, new DoubleUnitValueObject(controllerSettingsLowestWebSpeedTF.getValue()));
                methodId = 7;
            } else if (source == controllerSettingsLowestWebSpeedHysteresisTF) {
                multiServiceFacade.setSelectedValueObject(22, new DoubleUnitValueObject(controllerSettingsLowestWebSpeedHysteresisTF.getValue()));
                methodId = 22;
            } else if (source == orientationMotorArrowKeysComboBox) {
                // The combo's selected Integer item is written unchanged, so the stored value
                // equals the model item (0 to 3 here).
                multiServiceFacade.setSelectedValueObject(1, orientationMotorArrowKeysComboBox.getSelectedItem());
                methodId = 1;
            } else if (source == orientationMotorArrowKeysComboBoxIfReverse) {
                multiServiceFacade.setSelectedValueObject(21, orientationMotorArrowKeysComboBoxIfReverse.getSelectedItem());
                methodId = 21;
            } else if (source == insetterLevelControlDirectionComboBox) {
                multiServiceFacade.setSelectedValueObject(2, insetterLevelControlDirectionComboBox.getSelectedItem());
                methodId = 2;
            } else if (source == graphicDisplayComboBox) {
                multiServiceFacade.setSelectedValueObject(5, graphicDisplayComboBox.getSelectedItem());
                methodId = 5;
            } else if (source == graphicResolutionComboBox) {
                multiServiceFacade.setSelectedValueObject(4, graphicResolutionComboBox.getSelectedItem());
                methodId = 4;
            } else if (source == markMovementComboBox) {
                multiServiceFacade.setSelectedValueObject(24, markMovementComboBox.getSelectedItem());
                methodId = 24;
            } else if (source == fastMarkMovementCheckBox) {
                multiServiceFacade.setSelectedValueObject(25, fastMarkMovementCheckBox.isSelected());
                methodId = 25;
            } else if (source == insetterLevelDisplayComboBox) {
                multiServiceFacade.setSelectedValueObject(6, insetterLevelDisplayComboBox.getSelectedItem());
                methodId = 6;
            } else if (source == controlProcessDataDampingLevelComboBox) {
                multiServiceFacade.setSelectedValueObject(10, controlProcessDataDampingLevelComboBox.getSelectedItem());
                methodId = 10;
            } else if (source == controlRecorderDampingLevelComboBox) {
                multiServiceFacade.setSelectedValueObject(14, controlRecorderDampingLevelComboBox.getSelectedItem());
                methodId = 14;
            }else if (source == manualIsWasteCheckBox) {
                multiServiceFacade.setSelectedValueObject(11, new Boolean(manualIsWasteCheckBox.isSelected()));
                methodId = 11;
            } else if (source == wasteProcessingCheckBox) {
                multiServiceFacade.setSelectedValueObject(12, new Boolean(wasteProcessingCheckBox.isSelected()));
                methodId = 12;
            } else if (source == controllerSettingsAutoAfterAmrCheckBox) {
                multiServiceFacade.setSelectedValueObject(13, new Boolean(controllerSettingsAutoAfterAmrCheckBox.isSelected()));
                methodId = 13;
            } else if (source == insetterLevelCorrectionComboBox) {
                multiServiceFacade.setSelectedValueObject(3, insetterLevelCorrectionComboBox.getSelectedItem());
                methodId = 3;
            } else if (source == insetterLevelDoubleArrowKeysDeltaComboBox) {
                // The selected index, not the item, goes through
                // InsetterLevelDeltaSwitches.getByIndex, and the switch's delta is what gets
                // stored. getSelectedIndex is -1 when nothing is selected.
                multiServiceFacade.setSelectedValueObject(
                        17,
                        InsetterLevelDeltaSwitches.getByIndex(insetterLevelDoubleArrowKeysDeltaComboBox.getSelectedIndex()).getDelta());
                methodId = 17;
            } else if (source == orientationSetValueArrowKeysComboBox) {
                multiServiceFacade.setSelectedValueObject(0, orientationSetValueArrowKeysComboBox.getSelectedItem());
                methodId = 0;
            } else if (source == orientationSetValueArrowKeysComboBoxIfReverse) {
                multiServiceFacade.setSelectedValueObject(20, orientationSetValueArrowKeysComboBoxIfReverse.getSelectedItem());
                methodId = 20;
            } else if (source == autoboostEnabledLength) {
                // The motor ids go to multiMotorFacade. The reaction-time fields are truncated to
                // Integers like id 9, so 3.7 is written as 3.
                methodId = 1000;
                multiMotorFacade.setSelectedValueObject(methodId, new Boolean(autoboostEnabledLength.isSelected()));
            } else if (source == autoboostReactionTimeLength) {
                methodId = 1039;
                multiMotorFacade.setSelectedValueObject(methodId, new Integer((int) autoboostReactionTimeLength.getValue()));
            } else if (source == autoboostEnabledSide) {
                methodId = 1001;
                multiMotorFacade.setSelectedValueObject(methodId, new Boolean(autoboostEnabledSide.isSelected()));
            } else if (source == autoboostReactionTimeSide) {
                methodId = 1040;
                multiMotorFacade.setSelectedValueObject(methodId, new Integer((int) autoboostReactionTimeSide.getValue()));
            } else if (source == panelGraphicDisplayComboBox) {
                // The selected view item's toString is converted back to a ChannelOrientation, or
                // to a NiveauOrientation for id 589, before it is stored.
                multiServiceFacade.setSelectedValueObject(587,
                        ChannelOrientationViewConverter.convert(panelGraphicDisplayComboBox.getSelectedItem().toString()));
                methodId = 587;
            } else if (source == panelMotorArrowKeysComboBox) {
                multiServiceFacade.setSelectedValueObject(588,
                        ChannelOrientationViewConverter.convert(panelMotorArrowKeysComboBox.getSelectedItem().toString()));
                methodId = 588;
            } else if (source == panelDisplayNiveauComboBox) {
                multiServiceFacade.setSelectedValueObject(589,
                        NiveauOrientationViewConverter.convert(panelDisplayNiveauComboBox.getSelectedItem().toString()));
                methodId = 589;
            }
        } catch (ParseException e1) {
            log.error("Error in parsing value string.", e1);
        } catch (IllegalStateException e3) {
            //ignore that now
        } catch (MelvelorBusinessException e4) {
            log.error("Caught exception",e4);
        } catch (TristateValueException e5) {
            //nothing to do
        }
        // ParseException and MelvelorBusinessException are logged, while IllegalStateException and
        // TristateValueException are swallowed. In every one of these cases, the method still
        // returns whatever methodId held at the time.
        return methodId;

    }

    /**
     * Reloads the single control for the id returned by setServiceParametersValues, using the same
     * tristate-or-value pattern as updateControlsPanel. Every id that setServiceParametersValues
     * can return has a case here, so only -1 falls through to default.
     */
    private void updateGivenControl(int methodId) {
        switch (methodId) {
            // After a write, the facade normally no longer reports tristate for this id, so the
            // field leaves tristate and shows the value the facade holds.
            case 9: {
                if (multiServiceFacade.isTristate(9)) {
                    noSensorDataThresholdFormatsTF.setTristate(true);
                } else {
                    noSensorDataThresholdFormatsTF.setTristate(false);
                    IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(9);
                    if (d != null) {
                        noSensorDataThresholdFormatsTF.setValue(d.getValue());
                        noSensorDataThresholdFormatsTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                        noSensorDataThresholdFormatsTF.setMin(d.getMin());
                        noSensorDataThresholdFormatsTF.setMax(d.getMax());
                    }
                }
            }
            break;
            // Unlike the full load, a tristate result here only marks the check box as tristate.
            // It leaves the enabled state of the two speed groups as updateLinkedControl set it.
            case 19: {
                if (multiServiceFacade.isTristate(19)) {
                    insetterFixBaseSpeedCheckBox.setTristate(true);
                } else {
                    insetterFixBaseSpeedCheckBox.setTristate(false);
                    Boolean b = (Boolean) multiServiceFacade.getSelectedValueObject(19);
                    if (b != null) {
                        insetterFixBaseSpeedCheckBox.setSelected(b);
                        insetterFixBaseSpeedInputField.setEnabled(b);
                        insetterFixBaseSpeedInputLabel.setEnabled(b);
                        insetterFixBaseSpeedValueLabel.setEnabled(b);
                        insetterBaseSpeedReferenceSpeedValueLabel.setEnabled(!b);
                        insetterBaseSpeedReferenceSpeedValueUnitLabel.setEnabled(!b);
                        insetterBaseSpeedReferenceSpeedValueField.setEnabled(!b);
                    }
                }
            }
            break;
            // The value and range are divided by 500 again. A written 25000 with range 5000 to
            // 50000 shows as 50 within 10 to 100.
            case 18: {
                if (multiServiceFacade.isTristate(18)) {
                    insetterFixBaseSpeedInputField.setTristate(true);
                } else {
                    insetterFixBaseSpeedInputField.setTristate(false);
                    // This case casts to the concrete DoubleUnitValueObject, while
                    // updateControlsPanel uses the IDoubleUnitValueObject interface. The facade
                    // must return that class for ids 18, 7, 22 and 8.
                    DoubleUnitValueObject d = (DoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(18);
                    if (d != null) {
                        double value = fixBaseSpeedValueDiv(d.getValue());
                        double min = fixBaseSpeedValueDiv(d.getMin());
                        double max = fixBaseSpeedValueDiv(d.getMax());
                        insetterFixBaseSpeedInputField.setValue(value);
                        insetterFixBaseSpeedInputField.setRange(new DefaultNumberRange(min, max));
                        insetterFixBaseSpeedInputField.setMin(min);
                        insetterFixBaseSpeedInputField.setMax(max);
                        insetterFixBaseSpeedInputLabel.setText(d.getUnitKey());
                    }
                }

            }
            break;
            case 13: {
                if (multiServiceFacade.isTristate(13)) {
                    controllerSettingsAutoAfterAmrCheckBox.setTristate(true);
                } else {
                    controllerSettingsAutoAfterAmrCheckBox.setTristate(false);
                    Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(13);
                    if (d != null) {
                        controllerSettingsAutoAfterAmrCheckBox.setSelected(d);
                    }
                }
            }
            break;
            case 12: {
                if (multiServiceFacade.isTristate(12)) {
                    wasteProcessingCheckBox.setTristate(true);
                } else {
                    wasteProcessingCheckBox.setTristate(false);
                    Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(12);
                    if (d != null) {
                        wasteProcessingCheckBox.setSelected(d);
                    }
                }
            }
            break;
            case 11: {
                if (multiServiceFacade.isTristate(11)) {
                    manualIsWasteCheckBox.setTristate(true);
                } else {
                    manualIsWasteCheckBox.setTristate(false);
                    Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(11);
                    if (d != null) {
                        manualIsWasteCheckBox.setSelected(d);
                    }
                }
            }
            break;
            case 23: {
                if (multiServiceFacade.isTristate(23)) {
                    insetterBaseSpeedReferenceSpeedValueField.setTristate(true);
                } else {
                    insetterBaseSpeedReferenceSpeedValueField.setTristate(false);
                    IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(23);
                    if (d != null) {
                        insetterBaseSpeedReferenceSpeedValueField.setValue(d.getValue());
                        insetterBaseSpeedReferenceSpeedValueField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                        insetterBaseSpeedReferenceSpeedValueField.setMax(d.getMax());
                        insetterBaseSpeedReferenceSpeedValueField.setMin(d.getMin());
                        insetterBaseSpeedReferenceSpeedValueUnitLabel.setText(d.getUnitKey());
                    }
                }
            }
            break;
            case 10: {
                if (multiServiceFacade.isTristate(10)) {
                    controlProcessDataDampingLevelComboBox.setTristate(true);
                } else {
                    controlProcessDataDampingLevelComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(10);
                    if (d != null) {
                        controlProcessDataDampingLevelComboBox.setSelectedItem(getSelectedComboBoxItem(controlProcessDataDampingLevelComboBox, d));
                    }
                }
            }
            break;

            case 14: {
                if (multiServiceFacade.isTristate(14)) {
                    controlRecorderDampingLevelComboBox.setTristate(true);
                } else {
                    controlRecorderDampingLevelComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(14);
                    if (d != null) {
                        controlRecorderDampingLevelComboBox.setSelectedItem(getSelectedComboBoxItem(controlRecorderDampingLevelComboBox, d));
                    }
                }
            }
            break;

            // The value and range are refreshed here, but the unit label keeps the text set during
            // the last full load.
            case 7: {
                if (multiServiceFacade.isTristate(7)) {
                    controllerSettingsLowestWebSpeedTF.setTristate(true);
                } else {
                    controllerSettingsLowestWebSpeedTF.setTristate(false);
                    DoubleUnitValueObject d = (DoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(7);
                    if (d != null) {
                        controllerSettingsLowestWebSpeedTF.setValue(d.getValue());
                        controllerSettingsLowestWebSpeedTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                        controllerSettingsLowestWebSpeedTF.setMin(d.getMin());
                        controllerSettingsLowestWebSpeedTF.setMax(d.getMax());
                    }
                }
            }
            break;
            case 22: {
                if (multiServiceFacade.isTristate(22)) {
                    controllerSettingsLowestWebSpeedHysteresisTF.setTristate(true);
                } else {
                    controllerSettingsLowestWebSpeedHysteresisTF.setTristate(false);
                    DoubleUnitValueObject d = (DoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(22);
                    if (d != null) {
                        controllerSettingsLowestWebSpeedHysteresisTF.setValue(d.getValue());
                        controllerSettingsLowestWebSpeedHysteresisTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                        controllerSettingsLowestWebSpeedHysteresisTF.setMin(d.getMin());
                        controllerSettingsLowestWebSpeedHysteresisTF.setMax(d.getMax());
                    }
                }
            }
            break;
            case 8: {
                if (multiServiceFacade.isTristate(8)) {
                    controllerSettingsAutoSeqToFixMaxControlErrorTF.setTristate(true);
                } else {
                    controllerSettingsAutoSeqToFixMaxControlErrorTF.setTristate(false);
                    DoubleUnitValueObject d = (DoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(8);
                    if (d != null) {
                        controllerSettingsAutoSeqToFixMaxControlErrorTF.setValue(d.getValue());
                        controllerSettingsAutoSeqToFixMaxControlErrorTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
                        controllerSettingsAutoSeqToFixMaxControlErrorTF.setMin(d.getMin());
                        controllerSettingsAutoSeqToFixMaxControlErrorTF.setMax(d.getMax());
                        controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel.setText(d.getUnitKey());
                    }
                }
            }
            break;
            // For the Integer combos, the stored value is mapped back to the model element with
            // getSelectedComboBoxItem, just as on a full load.
            case 0: {
                if (multiServiceFacade.isTristate(0)) {
                    orientationSetValueArrowKeysComboBox.setTristate(true);
                } else {
                    orientationSetValueArrowKeysComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(0);
                    if (d != null) {
                        orientationSetValueArrowKeysComboBox.setSelectedItem(getSelectedComboBoxItem(orientationSetValueArrowKeysComboBox, d));
                    }
                }
            }
            break;
            case 16: {
                if (multiServiceFacade.isTristate(16)) {
                    displayNameTF.setTristate(true);
                } else {
                    displayNameTF.setTristate(false);
                    String d = (String) multiServiceFacade.getSelectedValueObject(16);
                    if (d != null) {
                        displayNameTF.setText(d);
                    }
                }

            }
            break;
            case 5: {
                if (multiServiceFacade.isTristate(5)) {
                    graphicDisplayComboBox.setTristate(true);
                } else {
                    graphicDisplayComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(5);
                    if (d != null) {
                        graphicDisplayComboBox.setSelectedItem(getSelectedComboBoxItem(graphicDisplayComboBox, d));
                    }
                }
            }
            break;
            case 4: {
                if (multiServiceFacade.isTristate(4)) {
                    graphicResolutionComboBox.setTristate(true);
                } else {
                    graphicResolutionComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(4);
                    if (d != null) {
                        graphicResolutionComboBox.setSelectedItem(getSelectedComboBoxItem(graphicResolutionComboBox, d));
                    }
                }
            }
            break;
            case 20: {
                if (multiServiceFacade.isTristate(20)) {
                    orientationSetValueArrowKeysComboBoxIfReverse.setTristate(true);
                } else {
                    orientationSetValueArrowKeysComboBoxIfReverse.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(20);
                    if (d != null) {
                        orientationSetValueArrowKeysComboBoxIfReverse.setSelectedItem(getSelectedComboBoxItem(orientationSetValueArrowKeysComboBoxIfReverse, d));
                    }
                }
            }
            break;
            case 1: {
                if (multiServiceFacade.isTristate(1)) {
                    orientationMotorArrowKeysComboBox.setTristate(true);
                } else {
                    orientationMotorArrowKeysComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(1);
                    if (d != null) {
                        orientationMotorArrowKeysComboBox.setSelectedItem(getSelectedComboBoxItem(orientationMotorArrowKeysComboBox, d));
                    }
                }
            }
            break;
            case 21: {
                if (multiServiceFacade.isTristate(21)) {
                    orientationMotorArrowKeysComboBoxIfReverse.setTristate(true);
                } else {
                    orientationMotorArrowKeysComboBoxIfReverse.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(21);
                    if (d != null) {
                        orientationMotorArrowKeysComboBoxIfReverse.setSelectedItem(getSelectedComboBoxItem(orientationMotorArrowKeysComboBoxIfReverse, d));
                    }
                }
            }
            break;
            case 587: {
                if (multiServiceFacade.isTristate(587)) {
                    panelGraphicDisplayComboBox.setTristate(true);
                } else {
                    panelGraphicDisplayComboBox.setTristate(false);
                    ChannelOrientation d = (ChannelOrientation) multiServiceFacade.getSelectedValueObject(587);
                    if (d != null) {
                        panelGraphicDisplayComboBox.setSelectedItem(ChannelOrientationViewConverter.convert(d));
                    }
                }
            }
            break;
            case 588: {
                if (multiServiceFacade.isTristate(588)) {
                    panelMotorArrowKeysComboBox.setTristate(true);
                } else {
                    panelMotorArrowKeysComboBox.setTristate(false);
                    ChannelOrientation d = (ChannelOrientation) multiServiceFacade.getSelectedValueObject(588);
                    if (d != null) {
                        panelMotorArrowKeysComboBox.setSelectedItem(ChannelOrientationViewConverter.convert(d));
                    }
                }
            }
            break;
            case 589: {
                if (multiServiceFacade.isTristate(589)) {
                    panelDisplayNiveauComboBox.setTristate(true);
                } else {
                    panelDisplayNiveauComboBox.setTristate(false);
                    NiveauOrientation d = (NiveauOrientation) multiServiceFacade.getSelectedValueObject(589);
                    if (d != null) {
                        panelDisplayNiveauComboBox.setSelectedItem(NiveauOrientationViewConverter.convert(d));
                    }
                }
            }
            break;
            case 24: {
                if (multiServiceFacade.isTristate(24)) {
                    markMovementComboBox.setTristate(true);
                } else {
                    markMovementComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(24);
                    if (d != null) {
                        markMovementComboBox.setSelectedItem(getSelectedComboBoxItem(markMovementComboBox, d));
                    }
                }
            }
            break;
            case 25: {
                if (multiServiceFacade.isTristate(25)) {
                    fastMarkMovementCheckBox.setTristate(true);
                } else {
                    fastMarkMovementCheckBox.setTristate(false);
                    Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(25);
                    if (d != null) {
                        fastMarkMovementCheckBox.setSelected(d);
                    }
                }
            }
            break;
            case 3: {
                if (multiServiceFacade.isTristate(3)) {
                    insetterLevelCorrectionComboBox.setTristate(true);
                } else {
                    insetterLevelCorrectionComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(3);
                    if (d != null) {
                        insetterLevelCorrectionComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelCorrectionComboBox, d));
                    }
                }
            }
            break;
            // The stored delta is mapped back to a combo index through getByDelta, with TEN as the
            // fallback, as in updateControlsPanel.
            case 17: {
                if (multiServiceFacade.isTristate(17)) {
                    insetterLevelDoubleArrowKeysDeltaComboBox.setTristate(true);
                } else {
                    insetterLevelDoubleArrowKeysDeltaComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(17);
                    if (d != null) {
                        InsetterLevelDeltaSwitches s = InsetterLevelDeltaSwitches.getByDelta(d);
                        if (s == null)
                        {
                            s = InsetterLevelDeltaSwitches.TEN;
                        }
                        insetterLevelDoubleArrowKeysDeltaComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelDoubleArrowKeysDeltaComboBox, s.getIndex()));
                    }
                }
            }
            break;
            case 6: {
                if (multiServiceFacade.isTristate(6)) {
                    insetterLevelDisplayComboBox.setTristate(true);
                } else {
                    insetterLevelDisplayComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(6);
                    if (d != null) {
                        insetterLevelDisplayComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelDisplayComboBox, d));
                    }
                }
            }
            break;
            case 2: {
                if (multiServiceFacade.isTristate(2)) {
                    insetterLevelControlDirectionComboBox.setTristate(true);
                } else {
                    insetterLevelControlDirectionComboBox.setTristate(false);
                    Integer d = (Integer) multiServiceFacade.getSelectedValueObject(2);
                    if (d != null) {
                        insetterLevelControlDirectionComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelControlDirectionComboBox, d));
                    }
                }
            }
            break;
            // The motor facade values are applied without a null check. An enabled flag also
            // switches its reaction-time label, field and unit.
            case 1000: {
                if (multiMotorFacade.isTristate(1000)) {
                    autoboostEnabledLength.setTristate(true);
                } else {
                    autoboostEnabledLength.setTristate(false);
                    Boolean b = (Boolean) multiMotorFacade.getSelectedValueObject(1000);
                    autoboostEnabledLength.setSelected(b);
                    autoboostReactionTimeLengthLabel.setEnabled(b);
                    autoboostReactionTimeLength.setEnabled(b);
                    autoboostReactionTimeLengthUnit.setEnabled(b);
                }
            }
            break;
            case 1039: {
                if (multiMotorFacade.isTristate(1039)) {
                    autoboostReactionTimeLength.setTristate(true);
                } else {
                    autoboostReactionTimeLength.setTristate(false);
                    Integer i = (Integer) multiMotorFacade.getSelectedValueObject(1039);
                    autoboostReactionTimeLength.setValue(i.doubleValue());
                }
            }
            break;
            case 1001: {
                if (multiMotorFacade.isTristate(1001)) {
                    autoboostEnabledSide.setTristate(true);
                } else {
                    autoboostEnabledSide.setTristate(false);
                    Boolean b = (Boolean) multiMotorFacade.getSelectedValueObject(1001);
                    autoboostEnabledSide.setSelected(b);
                    autoboostReactionTimeSideLabel.setEnabled(b);
                    autoboostReactionTimeSide.setEnabled(b);
                    autoboostReactionTimeSideUnit.setEnabled(b);
                }
            }
            break;
            case 1040: {
                if (multiMotorFacade.isTristate(1040)) {
                    autoboostReactionTimeSide.setTristate(true);
                } else {
                    autoboostReactionTimeSide.setTristate(false);
                    Integer i = (Integer) multiMotorFacade.getSelectedValueObject(1040);
                    autoboostReactionTimeSide.setValue(i.doubleValue());
                }
            }
            break;
            // Reached only with -1, meaning the save button or a failed service write. Nothing is
            // refreshed.
            default: {

            }
            break;
        }


    }

    /**
     * Gaining focus needs no action. Only losing focus commits a field.
     */
    public void focusGained(FocusEvent e) {

    }

    /**
     * Leaving a registered field is handled exactly like pressing Enter in it: the value is
     * clamped, written and reloaded, and save is enabled.
     */
    public void focusLost(FocusEvent e) {
        handleAction(e);
    }

}
