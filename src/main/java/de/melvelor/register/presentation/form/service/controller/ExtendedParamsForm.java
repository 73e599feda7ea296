/*
 * Builds a form that shows and edits controller, display, waste, autoboost and insetter parameters
 * for the print units picked in a multi-selection button panel, and writes edits through two
 * facades that share that panel's selection model. Reading runs from the facades into the controls
 * in updateControlsPanel(), which marks a control indeterminate when the picked units disagree.
 * Each user edit arrives as an action or focus-loss event and goes through handleAction(): the
 * source control is normalized, its value is written under a method id, and that one control is
 * reloaded from the facade by the same id. Saving runs the facades' store calls through
 * HourGlassExecutor and then may update the production configuration. The expected order is init()
 * to build controls and listeners, then reconnect() to load values and attach the selection
 * listener, with disconnect() detaching it again and dispose() unregistering the form from the
 * edit controls.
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
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.bean.SimpleDefaultPUViewModel;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.register.presentation.renderer.ESComboButtonIconTextRenderer;
import de.melvelor.register.presentation.util.MultiSelectionServiceExtendedFacade;
import de.melvelor.register.presentation.util.MultiSelectionServiceMotorFacade;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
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
 * Service form for extended controller, graphic, waste, autoboost and insetter parameters. It
 * edits one or more print units at once, selected through the print unit button panel. Each edit
 * is written into the facades right away and persisted only when save calls the store methods.
 */
public class ExtendedParamsForm extends AbstractBusinessForm implements
		ListSelectionListener, ActionListener, FocusListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances. It logs each selection event at info level, parse and save errors
	 * at error level, and a failed reconnect as a warning.
	 */
	private static final Logger log = Logger.getLogger(ExtendedParamsForm.class);
	/**
	 * Key of the main form layout in layoutDatabase. The other constants are keys for the layouts
	 * and cell constraints of the sub-panels.
	 */
	private static final String MAIN_LAYOUT = "presentation.form.service.controller.ExtendedParamsForm";
	/**
	 * Only the cell constraints of this entry are used, to place the print unit button panel in
	 * the main layout. The panel is not given a FormLayout from the layout database.
	 */
	private static final String PRINT_UNIT_BUTTON_SCROLL_PANE = "presentation.form.service.controller.ExtendedParamsForm.PrintUnitButtonScrollPanel";
	private static final String CONTROLS_PANEL = "presentation.form.service.controller.ExtendedParamsForm.ControlsPanel";
	/**
	 * Read twice. createControls() takes this entry's FormLayout for the small panel that holds
	 * the display name field, and later its cell constraints to place that panel inside the
	 * controls panel.
	 */
	private static final String DISPLAY_NAME_TF_PANEL = "presentation.form.service.controller.ExtendedParamsForm.DisplayNameTFPanel";
	/**
	 * Its FormLayout becomes the layout of the controller settings separator, and its constraints
	 * place that separator in the controls panel.
	 */
	private static final String CONTROLLER_SETTINGS_PANEL = "presentation.form.service.controller.ExtendedParamsForm.ControllerSettings";
	/**
	 * This key and the next two are used inside createControllerSettingsPanel(). Each supplies the
	 * FormLayout of one row panel and the constraints that place that row in the controller
	 * settings separator.
	 */
	private static final String CONTROLLER_SETTINGS_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR_PANEL = "presentation.form.service.controller.ExtendedParamsForm.AutoSeqToFixMaxControlErrorPanel";
	private static final String CONTROLLER_SETTINGS_LOWEST_WEB_SPEED_PANEL = "presentation.form.service.controller.ExtendedParamsForm.LowestWebSpeedPanel";
	private static final String CONTROLLER_SETTINGS_AUTO_AFTER_AMR_PANEL = "presentation.form.service.controller.ExtendedParamsForm.AutoAfterAmrPanel";
	/**
	 * The autoboost separator takes this entry's FormLayout and is placed in the controls panel by
	 * its constraints. The two autoboost row panels are then added inside it.
	 */
	private static final String AUTOBOOST_SEPARATOR = "presentation.form.service.controller.ExtendedParamsForm.AutoboostSeparator";
	/**
	 * The length and side keys are each read twice. createAutoboostPanel() uses the FormLayout,
	 * and createControls() uses the constraints to place the row in the autoboost separator, so
	 * editing one entry both reshapes and moves the same row.
	 */
	private static final String AUTOBOOST_LENGTH_PANEL = "presentation.form.service.controller.ExtendedParamsForm.AutoboostLengthPanel";
	private static final String AUTOBOOST_SIDE_PANEL = "presentation.form.service.controller.ExtendedParamsForm.AutoboostSidePanel";
	/**
	 * Used the same way as the autoboost separator key. The separator it lays out holds the
	 * insetter level panel and the fixed speed panel.
	 */
	private static final String INSETTER_SETTINGS_SEPARATOR = "presentation.form.service.controller.ExtendedParamsForm.InsetterSettingsSeparator";
	/**
	 * The level and fixed speed keys each give both the sub-panel's FormLayout and its place
	 * inside the insetter separator.
	 */
	private static final String INSETTER_LEVEL_PANEL = "presentation.form.service.controller.ExtendedParamsForm.InsetterLevelPanel";
	private static final String INSETTER_FIX_SPEED_PANEL = "presentation.form.service.controller.ExtendedParamsForm.InsetterFixSpeedPanel";

	/**
	 * Created in init() after createControls(). Its selection model is the one handed to both
	 * facades, and the form listens to that model only between reconnect() and disconnect().
	 */
	private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;

	/**
	 * The four arrow key combos hold Integer positions 0 to 3 from createComboBoxModels(), drawn
	 * by a renderer given a key prefix. The normal and reverse variants are written under separate
	 * facade method ids.
	 */
	private ESComboBox orientationSetValueArrowKeysComboBox;
	private ESComboBox orientationSetValueArrowKeysComboBoxIfReverse;
	private ESComboBox orientationMotorArrowKeysComboBox;
	private ESComboBox orientationMotorArrowKeysComboBoxIfReverse;
	/**
	 * Resolution offers positions 0 and 1, display offers positions 0 to 3. Both are written to
	 * the facade as the selected Integer element.
	 */
	private ESComboBox graphicResolutionComboBox, graphicDisplayComboBox;
	private ELabel controlProcessDataDampingLevelLabel;
	/**
	 * Process data damping combo with levels 0 to 4. It is rendered through the
	 * controlprocessdatadampinglevel key prefix and written as the selected Integer.
	 */
	private ESComboBox controlProcessDataDampingLevelComboBox;
	private DefaultComboBoxModel controlProcessDataDampingLevelModel;

	private ELabel controlRecorderDampingLevelLabel;
	/**
	 * Recorder damping combo with sixteen levels, 0 to 15. createControls() gives it a tooltip but
	 * sets no renderer on it, unlike the process data combo.
	 */
	private ESComboBox controlRecorderDampingLevelComboBox;
	private DefaultComboBoxModel controlRecorderDampingLevelModel;

	/**
	 * Holds the no-sensor-data threshold. Its value is written to the facade truncated to an
	 * Integer, but it is read back as a double unit value object with its own limits.
	 */
	private ESTextFieldDouble noSensorDataThresholdFormatsTF;
	/**
	 * The two waste checkboxes each map to their own service method id. Each shows indeterminate
	 * when the selected units disagree, and a click makes it definite again in
	 * updateLinkedControl().
	 */
	private ESCheckBox maualIsWasteCheckBox;
	private ESCheckBox wasteProcessingCheckBox;
	/**
	 * Separator whose own text is the controller settings heading. createControllerSettingsPanel()
	 * builds it together with the controls it contains.
	 */
	private ESeparatorPanel controllerSettingsPanel;

	private ELabel controllerSettingsAutoSeqToFixMaxControlErrorLabel;
	/**
	 * Its range and unit label come from the value object loaded for the current selection, and
	 * checkInRange() clamps edits to that range before they are written.
	 */
	private ESTextFieldDouble controllerSettingsAutoSeqToFixMaxControlErrorTF;
	private ELabel controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel;

	private ELabel controllerSettingsLowestWebSpeedLabel;
	/**
	 * Lowest web speed field, with its hysteresis field below. Both numeric fields are clamped on
	 * edit and show the unit key of their loaded value object in the label beside them.
	 */
	private ESTextFieldDouble controllerSettingsLowestWebSpeedTF;
	private ELabel controllerSettingsLowestWebSpeedUnitLabel;

	private ELabel controllerSettingsLowestWebSpeedHysteresisLabel;
	private ESTextFieldDouble controllerSettingsLowestWebSpeedHysteresisTF;
	private ELabel controllerSettingsLowestWebSpeedHysteresisUnitLabel;

	private ELabel controllerSettingsAutoAfterAmrLabel;
	/**
	 * Checkbox for the auto-after-amr setting. A click on it while indeterminate makes it definite
	 * in updateLinkedControl() before the value is written.
	 */
	private ESCheckBox controllerSettingsAutoAfterAmrCheckBox;

	private ESeparatorPanel autoboostSeparator;

	/**
	 * Length row of the autoboost section. The reaction time caption, field and unit are enabled
	 * only while the enable checkbox is selected and not shown as indeterminate.
	 */
	private ELabel autoboostEnabledLengthLabel;
	private ESCheckBox autoboostEnabledLength;
	private ELabel autoboostReactionTimeLengthLabel;
	/**
	 * Reaction times are whole numbers in the motor facade. The field's double is truncated on
	 * write, and the stored Integer is widened back to a double on read.
	 */
	private ESTextFieldDouble autoboostReactionTimeLength;
	private ELabel autoboostReactionTimeLengthUnit;

	/**
	 * Side row of the autoboost section, built and enabled by the same rules as the length row but
	 * written under its own motor method ids.
	 */
	private ELabel autoboostEnabledSideLabel;
	private ESCheckBox autoboostEnabledSide;
	private ELabel autoboostReactionTimeSideLabel;
	private ESTextFieldDouble autoboostReactionTimeSide;
	private ELabel autoboostReactionTimeSideUnit;

	private ESeparatorPanel insetterSettingsSeparator;

	/**
	 * The four insetter level combos are created in createInsetterLevelPanel(). Three hold
	 * positions 0 and 1, while the delta combo holds positions 0 to 3 that stand for deltas.
	 */
	private ESComboBox insetterLevelControlDirectionComboBox;
	private ELabel insetterLevelControlDirectionLabel;

	private ESComboBox insetterLevelCorrectionComboBox;
	private ELabel insetterLevelCorrectionLabel;

	private ESComboBox insetterLevelDoubleArrowKeysDeltaComboBox;
	private ELabel insetterLevelDoubleArrowKeysDeltaLabel;

	private ESComboBox insetterLevelDisplayComboBox;
	private ELabel insetterLevelDisplayLabel;

	private ELabel insetterFixBaseSpeedLabel;
	private ELabel insetterFixBaseSpeedValueLabel;
	/**
	 * Selecting this checkbox enables the fixed speed input and disables the reference speed
	 * input, and clearing it does the reverse, so only one of the two inputs is editable while the
	 * box is definite.
	 */
	private ESCheckBox insetterFixBaseSpeedCheckBox;
	/**
	 * Shows the stored fixed base speed divided by 500. Edits are multiplied by 500 before they
	 * reach the facade, and its range is set in the same divided units.
	 */
	private ESTextFieldDouble insetterFixBaseSpeedInputField;
	/**
	 * Placed after the input field. Its text is the unit key of the loaded fixed speed value
	 * object, replaced each time that value loads.
	 */
	private ELabel insetterFixBaseSpeedInputLabel;

	/**
	 * Caption and unit of the reference speed field. The unit label starts with the text of the
	 * mpermin unit key and is replaced by the value object's unit key once a value loads.
	 */
	private ELabel insetterBaseSpeedReferenceSpeedValueLabel;
	private ELabel insetterBaseSpeedReferenceSpeedValueUnitLabel;
	/**
	 * Reference speed input, editable only while the fixed base speed checkbox is cleared. It is
	 * clamped by checkInRange() and written without any scaling.
	 */
	private ESTextFieldDouble insetterBaseSpeedReferenceSpeedValueField;

	/**
	 * Display name field. Its text is written to the facade as a String and reloaded from the
	 * facade as a String after each edit.
	 */
	private ETextField displayNameTF;
	/**
	 * Bordered panel that holds most captions and controls. It is placed in the main layout
	 * through the CONTROLS_PANEL entry, which also supplies its own FormLayout.
	 */
	private EPanel controlsPanel;
	private ELabel correctionKeysLabel, motorKeysLabel, correctionKeysLabelReverse, motorKeysLabelReverse, graphicResolutionLabel,
			graphicDisplayLabel, noSensorDataThresholdLabel, noSensorDataThresholdLabelFormats, manualIsWasteLabel, wasteProcessingLabel,
			displayNameLabel;
	/**
	 * Disabled at the end of init() and after each save attempt, and enabled by any handled edit
	 * event. Its own click also passes through handleAction(), which starts the store.
	 */
	private EButton saveButton;

	/**
	 * Reads and writes service parameters by integer method ids for all selected print units.
	 * updateControlsPanel(), setServiceParametersValues() and updateGivenControl() must agree on
	 * the id used for each control.
	 */
	private MultiSelectionServiceExtendedFacade multiServiceFacade;
	/**
	 * Same role for the autoboost motor parameters. Its store call runs after the service facade's
	 * in storeControlServiceParameters().
	 */
	private MultiSelectionServiceMotorFacade multiMotorFacade;

	/**
	 * Set only while updateValues() runs. Loading values programmatically fires the same action
	 * events as user edits, and handleAction() ignores them while this is true. Without it,
	 * refreshing the form would write every loaded value back into the facades and enable the save
	 * button.
	 */
	private boolean isUpdateing;

	/**
	 * The models are created in createComboBoxModels() before the combos that wrap them. Each
	 * element is an Integer, which getSelectedComboBoxItem() relies on when it casts the elements.
	 */
	private DefaultComboBoxModel correctionKeysModel, correctionKeysModelIfReverse, motorKeysModel, motorKeysModelIfReverse, graphicDisplayModel,
			graphicResolutionModel;

	/**
	 * Both are looked up in getFacadeObjects(). The production manager decides after a save
	 * whether the configuration is updated, and the machine supplies the unit repository for the
	 * print unit panel.
	 */
	private ProductionManager productionManager;
	private Machine machine;

	/**
	 * Builds the whole form once: main layout, all controls, the print unit panel, both facades,
	 * texts and listeners. It needs machine to be set already, since the print unit panel is built
	 * from its unit repository. No values are loaded here; reconnect() does that.
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void init() {
		// If super.init() leaves the form uninitialized, no controls are built. Every later method
		// that touches controls checks isInitialized() for this reason.
		super.init();

		if (!isInitialized()) {
			return;
		}

		// layoutDatabase is inherited from the base form. Each key maps to an ILayout that can
		// supply a FormLayout, cell constraints, or both.
		ILayout layout = layoutDatabase.getLayout(MAIN_LAYOUT);
		FormLayout mainLayout = layout.getFormLayout();

		// The main FormLayout is set before createControls() adds the controls panel and the save
		// button with CellConstraints, which only FormLayout interprets.
		setLayout(mainLayout);

		// Controls must exist before the print unit panel is created, and labels must exist before
		// updateI18NResources() runs.
		createControls();

		/* multiservice button panel */
		printButtonSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(1, 1, 0, 1, 3, true, isAlignedRightToLeft(), machine.getMachineUnitRepository());
		layout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANE);

		CellConstraints constraints = layout.getCellConstraints();
		add(printButtonSelectionPanel, constraints);

		// Both facades share the panel's selection model, so service and motor parameters are
		// always read and written for the same set of print units.
		multiServiceFacade = new MultiSelectionServiceExtendedFacade(printButtonSelectionPanel.getSelectionModel());
		multiMotorFacade = new MultiSelectionServiceMotorFacade(printButtonSelectionPanel.getSelectionModel());

		// Only the global I18N instance is applied during init. updateI18NResources() only sets
		// texts, so it can be called again later with another instance.
		updateI18NResources(I18N.getInstance());
		// Listeners are added only after the controls and texts are set up, so the initial setup
		// does not count as an edit.
		addListeners();
		// Saving stays disabled until the first edit.
		saveButton.setEnabled(false);
	}

	/**
	 * Registers the form on every editable control and on the save button. Combos and checkboxes
	 * report through action events only, while the text fields also report focus loss. Every event
	 * ends in handleAction(), which tells the controls apart by the identity of the event source.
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
		maualIsWasteCheckBox.addActionListener(this);
		wasteProcessingCheckBox.addActionListener(this);
		controllerSettingsAutoSeqToFixMaxControlErrorTF.addActionListener(this);
		displayNameTF.addActionListener(this);
		autoboostEnabledLength.addActionListener(this);
		autoboostReactionTimeLength.addActionListener(this);
		autoboostEnabledSide.addActionListener(this);
		autoboostReactionTimeSide.addActionListener(this);
		insetterFixBaseSpeedCheckBox.addActionListener(this);
		insetterFixBaseSpeedInputField.addActionListener(this);
		insetterFixBaseSpeedInputField.addFocusListener(this);
		insetterBaseSpeedReferenceSpeedValueField.addActionListener(this);
		insetterBaseSpeedReferenceSpeedValueField.addFocusListener(this);
		controlProcessDataDampingLevelComboBox.addActionListener(this);
		controlRecorderDampingLevelComboBox.addActionListener(this);
		controllerSettingsLowestWebSpeedTF.addActionListener(this);
		controllerSettingsLowestWebSpeedHysteresisTF.addActionListener(this);
		// The save button shares the same listener. handleAction() recognizes it by source and
		// schedules the store.
		saveButton.addActionListener(this);

		// Text fields also listen for focus loss, so that leaving a field commits its value like
		// pressing Enter does.
		controllerSettingsAutoSeqToFixMaxControlErrorTF.addFocusListener(this);
		displayNameTF.addFocusListener(this);
		controllerSettingsLowestWebSpeedTF.addFocusListener(this);
		controllerSettingsLowestWebSpeedHysteresisTF.addFocusListener(this);
		autoboostReactionTimeLength.addFocusListener(this);
		autoboostReactionTimeSide.addFocusListener(this);
		noSensorDataThresholdFormatsTF.addFocusListener(this);

	}

	/**
	 * Creates and places all controls. The models come first because each combo is constructed
	 * around its model, and the sub-panel builders then create the remaining fields and labels.
	 * Nothing here registers listeners or sets texts, so this must run before addListeners() and
	 * updateI18NResources(), which dereference every control.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createControls() {
		correctionKeysLabel = new ELabel();
		correctionKeysLabelReverse = new ELabel();
		motorKeysLabel = new ELabel();
		motorKeysLabelReverse = new ELabel();
		graphicDisplayLabel = new ELabel();
		graphicResolutionLabel = new ELabel();
		noSensorDataThresholdLabel = new ELabel();
		noSensorDataThresholdLabelFormats = new ELabel();
		controlProcessDataDampingLevelLabel = new ELabel();
		controlRecorderDampingLevelLabel = new ELabel();
		manualIsWasteLabel = new ELabel();
		wasteProcessingLabel = new ELabel();
		displayNameLabel = new ELabel();
		
		// Fills the model fields used by the combo constructors below. Calling it later would hand
		// the combos null models.
		createComboBoxModels();
		
		
		// Prefix strings handed to the renderers, one per group of combo items. The normal and
		// reverse combos share a prefix.
		String baseStringCorrDir = "melvelor.register.service.extended.parameters.corrdir.";
		String baseStringMotDir = "melvelor.register.service.extended.parameters.motdir.";
		String baseStringGraphRes = "melvelor.register.service.extended.parameters.displayscale3.";
		String baseStringGraphDisp = "melvelor.register.service.extended.parameters.displayscale4.";
		String baseStringControlProcessDataThresholdLevel = "melvelor.register.service.extended.parameters.controlprocessdatadampinglevel.";
		
		// Separate renderer instances are created for the normal and reverse combos even where the
		// prefix is the same, so each combo owns its renderer.
		ComboButtonIconTextRenderer corrKeyRenderer = new ESComboButtonIconTextRenderer(baseStringCorrDir, null);
		ComboButtonIconTextRenderer motKeyRenderer = new ESComboButtonIconTextRenderer(baseStringMotDir, null);
		ComboButtonIconTextRenderer corrKeyRendererReverse = new ESComboButtonIconTextRenderer(baseStringCorrDir, null);
		ComboButtonIconTextRenderer motKeyRendererReverse = new ESComboButtonIconTextRenderer(baseStringMotDir, null);
		ComboButtonIconTextRenderer graphResRenderer = new ESComboButtonIconTextRenderer(baseStringGraphRes, null);
		ComboButtonIconTextRenderer graphDispRenderer = new ESComboButtonIconTextRenderer(baseStringGraphDisp, null);
		ComboButtonIconTextRenderer controlProcessDataThresholdLevelRenderer = new ESComboButtonIconTextRenderer(baseStringControlProcessDataThresholdLevel, null);

		// Each combo is bound to its model here, so its selected item is always an element of that
		// model or null.
		orientationSetValueArrowKeysComboBox = new ESComboBox(correctionKeysModel);
		orientationSetValueArrowKeysComboBoxIfReverse = new ESComboBox(correctionKeysModelIfReverse);
		orientationMotorArrowKeysComboBox = new ESComboBox(motorKeysModel);
		orientationMotorArrowKeysComboBoxIfReverse = new ESComboBox(motorKeysModelIfReverse);
		controlProcessDataDampingLevelComboBox = new ESComboBox(controlProcessDataDampingLevelModel);
		controlRecorderDampingLevelComboBox = new ESComboBox(controlRecorderDampingLevelModel);
		graphicDisplayComboBox = new ESComboBox(graphicDisplayModel);
		graphicResolutionComboBox = new ESComboBox(graphicResolutionModel);
		noSensorDataThresholdFormatsTF = new ESTextFieldDouble();
		maualIsWasteCheckBox = new ESCheckBox();
		wasteProcessingCheckBox = new ESCheckBox();
		displayNameTF = new ETextField();
		// The display name text length is validated against the bounds 1 and 2.
		displayNameTF.setValidator(new LengthValidator(1,2));
        // The autoboost controls are created here but laid out later by createAutoboostPanel().
        // Their captions and unit labels stay empty until updateI18NResources() runs.
        autoboostSeparator = new ESeparatorPanel();
        autoboostEnabledLengthLabel = new ELabel();
        autoboostEnabledLength = new ESCheckBox();
        autoboostReactionTimeLengthLabel = new ELabel();
        autoboostReactionTimeLength = new ESTextFieldDouble();
        autoboostReactionTimeLengthUnit = new ELabel();
        autoboostEnabledSideLabel = new ELabel();
        autoboostEnabledSide = new ESCheckBox();
        autoboostReactionTimeSideLabel = new ELabel();
        autoboostReactionTimeSide = new ESTextFieldDouble();
        autoboostReactionTimeSideUnit = new ELabel();
		

		// Renderers are attached to seven combos. The recorder damping combo is given none here.
		orientationSetValueArrowKeysComboBox.setRenderer(corrKeyRenderer);
		orientationMotorArrowKeysComboBox.setRenderer(motKeyRenderer);
		orientationSetValueArrowKeysComboBoxIfReverse.setRenderer(corrKeyRendererReverse);
		orientationMotorArrowKeysComboBoxIfReverse.setRenderer(motKeyRendererReverse);
		graphicDisplayComboBox.setRenderer(graphDispRenderer);
		graphicResolutionComboBox.setRenderer(graphResRenderer);
		controlProcessDataDampingLevelComboBox.setRenderer(controlProcessDataThresholdLevelRenderer);

		    
        // The display name field gets its own small panel with a FormLayout from
        // DISPLAY_NAME_TF_PANEL and fills cell 1,1. The panel itself is added to the controls
        // panel further down.
        EPanel displayNameTFPanel = new EPanel();
        ILayout layout = layoutDatabase.getLayout(DISPLAY_NAME_TF_PANEL);
        FormLayout displayNameTFlayout = layout.getFormLayout();
        displayNameTFPanel.setLayout(displayNameTFlayout);
        displayNameTFPanel.add(displayNameTF,new CellConstraints(1,1));
        // The save button sits outside the controls panel, in cell 2,4 of the main layout, aligned
        // right and top.
        saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
        controlsPanel = new EPanel();
        layout = layoutDatabase.getLayout(CONTROLS_PANEL);
        CellConstraints constraints = layout.getCellConstraints();
        add(controlsPanel, constraints);
        FormLayout controlPanelLayout = layout.getFormLayout();
        controlsPanel.setLayout(controlPanelLayout);
        
        // The controls panel is placed by its layout entry, and its own FormLayout comes from the
        // same entry.
        controlsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(2, 1, 1, 1));
        add(saveButton, new CellConstraints(2, 4, CellConstraints.RIGHT, CellConstraints.TOP));
		// Left block: captions in column 2 with their combos in column 3, rows 2 to 8. Row 6 gets
		// only the display name caption here, because the field arrives in its own panel placed by
		// its layout entry.
		controlsPanel.add(correctionKeysLabel, new CellConstraints(2, 2));
		controlsPanel.add(correctionKeysLabelReverse, new CellConstraints(2, 3));
		controlsPanel.add(motorKeysLabel, new CellConstraints(2, 4));
		controlsPanel.add(motorKeysLabelReverse, new CellConstraints(2, 5));
		controlsPanel.add(displayNameLabel, new CellConstraints(2, 6));
		controlsPanel.add(graphicResolutionLabel, new CellConstraints(2, 7));
		controlsPanel.add(graphicDisplayLabel, new CellConstraints(2, 8));
		// Right block: captions in column 4 and their controls in column 5, rows 2 to 6. The
		// threshold field is followed by a second caption in column 7 on row 2.
		controlsPanel.add(noSensorDataThresholdLabel, new CellConstraints(4, 2));
		controlsPanel.add(noSensorDataThresholdLabelFormats, new CellConstraints(7, 2));
		controlsPanel.add(controlProcessDataDampingLevelLabel, new CellConstraints(4, 3));
		controlsPanel.add(controlRecorderDampingLevelLabel, new CellConstraints(4, 4));
		controlsPanel.add(manualIsWasteLabel, new CellConstraints(4, 5));
		controlsPanel.add(wasteProcessingLabel, new CellConstraints(4, 6));
		
		controlsPanel.add(noSensorDataThresholdFormatsTF, new CellConstraints(5, 2));
		controlsPanel.add(maualIsWasteCheckBox, new CellConstraints(5, 5));
		controlsPanel.add(wasteProcessingCheckBox, new CellConstraints(5, 6));
		controlsPanel.add(orientationSetValueArrowKeysComboBox, new CellConstraints(3, 2));
		controlsPanel.add(orientationSetValueArrowKeysComboBoxIfReverse, new CellConstraints(3, 3));
		controlsPanel.add(orientationMotorArrowKeysComboBox, new CellConstraints(3, 4));
		controlsPanel.add(orientationMotorArrowKeysComboBoxIfReverse, new CellConstraints(3, 5));
		controlsPanel.add(graphicResolutionComboBox, new CellConstraints(3, 7));
		controlsPanel.add(graphicDisplayComboBox, new CellConstraints(3, 8));
		// The two damping combos span three columns, 5 to 7, in one row each, so they reach as far
		// right as the threshold's second caption.
		controlsPanel.add(controlProcessDataDampingLevelComboBox, new CellConstraints(5, 3, 3, 1));
		controlsPanel.add(controlRecorderDampingLevelComboBox, new CellConstraints(5, 4, 3, 1));

		// add display NAME textfield and label
		layout = layoutDatabase.getLayout(DISPLAY_NAME_TF_PANEL);
		// The display name panel is placed by the same layout entry whose FormLayout it already
		// uses.
		controlsPanel.add(displayNameTFPanel, layout.getCellConstraints());


		layout = layoutDatabase.getLayout(CONTROLLER_SETTINGS_PANEL);
		// createControllerSettingsPanel() both creates the controller fields and returns the
		// separator that holds them, so those fields exist only after this call.
		controllerSettingsPanel = createControllerSettingsPanel(layout.getFormLayout());
		controlsPanel.add(controllerSettingsPanel, layout.getCellConstraints());


		layout = layoutDatabase.getLayout(AUTOBOOST_SEPARATOR);
		FormLayout autoboostLayout = layout.getFormLayout();
		// The autoboost separator was created earlier with the autoboost controls. Here it only
		// gets its layout and its place in the controls panel.
		autoboostSeparator.setLayout(autoboostLayout);
		controlsPanel.add(autoboostSeparator, layout.getCellConstraints());
		

		// The flag picks the length or the side layout entry inside createAutoboostPanel(). The
		// same entry's constraints then place the panel in the autoboost separator.
		boolean isLength = true;
		EPanel autoboostLengthPanel = createAutoboostPanel(autoboostEnabledLengthLabel, autoboostEnabledLength, autoboostReactionTimeLengthLabel, autoboostReactionTimeLength, autoboostReactionTimeLengthUnit, isLength);
		layout = layoutDatabase.getLayout(AUTOBOOST_LENGTH_PANEL);
		constraints = layout.getCellConstraints();
		autoboostSeparator.add(autoboostLengthPanel, constraints);


		isLength = false;
		// Same builder with isLength false: it picks the side layout, and the side entry's
		// constraints then place this row in the autoboost separator.
		EPanel autoboostSidePanel = createAutoboostPanel(autoboostEnabledSideLabel, autoboostEnabledSide, autoboostReactionTimeSideLabel, autoboostReactionTimeSide, autoboostReactionTimeSideUnit, isLength);
		layout = layoutDatabase.getLayout(AUTOBOOST_SIDE_PANEL);
		constraints = layout.getCellConstraints();
		autoboostSeparator.add(autoboostSidePanel, constraints);


        // The insetter separator is the last section built in the controls panel. Both insetter
        // sub-panels are added to it rather than to the controls panel.
        insetterSettingsSeparator = new ESeparatorPanel();
        layout = layoutDatabase.getLayout(INSETTER_SETTINGS_SEPARATOR);
        insetterSettingsSeparator.setLayout(layout.getFormLayout());
        controlsPanel.add(insetterSettingsSeparator, layout.getCellConstraints());


		layout = layoutDatabase.getLayout(INSETTER_LEVEL_PANEL);
		// createInsetterLevelPanel() creates the four insetter level combos with their models,
		// renderers and captions, and returns them in one panel.
		EPanel insetterLevelPanel = createInsetterLevelPanel(layout.getFormLayout());
		constraints = layout.getCellConstraints();
		insetterSettingsSeparator.add(insetterLevelPanel, constraints);


		layout = layoutDatabase.getLayout(INSETTER_FIX_SPEED_PANEL);
		// createInsetterFixSpeedPanel() creates the fixed base speed and reference speed controls,
		// which addListeners() then registers on.
		EPanel insetterFixSpeedPanel = createInsetterFixSpeedPanel(layout.getFormLayout());
		constraints = layout.getCellConstraints();
		insetterSettingsSeparator.add(insetterFixSpeedPanel, constraints);
		
	}

	
	/**
	 * Builds the controller settings section out of three sub-panels, each with its own layout
	 * key. It also creates the controls that are placed in them, so it must run before
	 * addListeners() and updateI18NResources().
	 */
	private ESeparatorPanel createControllerSettingsPanel(FormLayout controllerFormLayout) {
		
		// Each row follows the same pattern: controls go into a fresh EPanel whose FormLayout and
		// placement come from one layout key. Caption, field and unit sit in columns 1, 3 and 5,
		// with the even columns left empty.
		ESeparatorPanel result = new ESeparatorPanel();
		result.setLayout(controllerFormLayout);
		
		/*-- autoseq to fix max control error -------------- */
		controllerSettingsAutoSeqToFixMaxControlErrorLabel = new ELabel();
		controllerSettingsAutoSeqToFixMaxControlErrorTF = new ESTextFieldDouble();
		controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel = new ELabel();
		
		EPanel  panel = new EPanel();
		ILayout iLayout = layoutDatabase.getLayout(CONTROLLER_SETTINGS_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR_PANEL);
		panel.setLayout(iLayout.getFormLayout());

		panel.add(controllerSettingsAutoSeqToFixMaxControlErrorLabel, new CellConstraints(1, 1));
		panel.add(controllerSettingsAutoSeqToFixMaxControlErrorTF, new CellConstraints(3, 1));
		panel.add(controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel, new CellConstraints(5, 1));
		result.add(panel, iLayout.getCellConstraints());
		
		
		/*-- lowest web speed---------------------- */
		controllerSettingsLowestWebSpeedLabel = new ELabel();
		controllerSettingsLowestWebSpeedTF = new ESTextFieldDouble();
		controllerSettingsLowestWebSpeedUnitLabel = new ELabel();

		controllerSettingsLowestWebSpeedHysteresisLabel = new ELabel();
		controllerSettingsLowestWebSpeedHysteresisTF = new ESTextFieldDouble();
		controllerSettingsLowestWebSpeedHysteresisUnitLabel = new ELabel();

		// The lowest web speed row holds two caption, field and unit triplets: the speed in
		// columns 1, 3 and 5, and its hysteresis in columns 7, 9 and 11.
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
		
		
		/*-- auto after amr ----------------------------- */
		controllerSettingsAutoAfterAmrLabel= new ELabel();
		controllerSettingsAutoAfterAmrCheckBox = new ESCheckBox();

		// The third row holds only a caption in column 1 and the checkbox in column 3.
		EPanel panel2 = new EPanel();
		ILayout iLayout2 = layoutDatabase.getLayout(CONTROLLER_SETTINGS_AUTO_AFTER_AMR_PANEL);
		panel2.setLayout(iLayout2.getFormLayout());

		panel2.add(controllerSettingsAutoAfterAmrLabel, new CellConstraints(1, 1));
		panel2.add(controllerSettingsAutoAfterAmrCheckBox, new CellConstraints(3, 1));
		result.add(panel2, iLayout2.getCellConstraints());

		
		// The returned separator has no heading yet. updateI18NResources() sets its text later.
		return result;
	}
	
	
	/**
	 * Builds one autoboost row: title, enable checkbox, reaction label, time field and unit,
	 * placed in columns 1, 2, 3, 4 and 6 of the layout chosen by isLength.
	 */
	private EPanel createAutoboostPanel(ELabel title, ESCheckBox enabled, ELabel reaction, ESTextFieldDouble time, ELabel unit, boolean isLength) {
		
		// The caller passes in the controls, so this builder creates only the panel and lays out
		// whichever row it is given. Column 5 stays empty between the time field and the unit
		// label.
		EPanel result = new EPanel();
		ILayout iLayout = null;
		// The key chosen here must match the one the caller reads for the row's constraints.
		// createControls() keeps them in step by reading the length key after passing true and the
		// side key after passing false.
		if (isLength){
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
	 * Creates the fixed base speed and reference speed controls in row 2. The fields must exist
	 * before addListeners() registers listeners on them.
	 */
	private EPanel createInsetterFixSpeedPanel(FormLayout layout) {
		
		// All eight controls sit in row 2: caption and checkbox in columns 2 and 3, the fixed
		// speed caption, field and unit in 5, 6 and 8, and the reference caption, field and unit
		// in 10, 12 and 14.
		EPanel result = new EPanel();
		result.setLayout(layout);
		
		insetterFixBaseSpeedLabel = new ELabel();
		insetterFixBaseSpeedValueLabel = new ELabel();
		insetterFixBaseSpeedInputLabel = new ELabel();
		insetterBaseSpeedReferenceSpeedValueLabel = new ELabel();
		insetterBaseSpeedReferenceSpeedValueUnitLabel = new ELabel();
		
		// The enabled state of these controls is not set here. It follows the checkbox once values
		// load in updateControlsPanel().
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
	 * The correction, display and control direction combos offer positions 0 and 1. The delta
	 * combo offers positions 0 to 3, which are translated to deltas through
	 * InsetterLevelDeltaSwitches.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private EPanel createInsetterLevelPanel(FormLayout layout){
		
		// The models are local variables. Only the combos keep them, and getSelectedComboBoxItem()
		// reaches them again through getModel().
		EPanel result = new EPanel();

		result.setLayout(layout);
		
		DefaultComboBoxModel insetterLevelCorrectionModel = new DefaultComboBoxModel();
		DefaultComboBoxModel insetterLevelDisplayModel = new DefaultComboBoxModel();
		DefaultComboBoxModel insetterLevelControlDirectionModel = new DefaultComboBoxModel();

		// Positions are boxed with new Integer, so the combos hold distinct instances.
		// getSelectedComboBoxItem() matches by intValue(), so the instance does not matter when a
		// stored value is selected.
		for (int i = 0; i < 2; i++) {
			insetterLevelCorrectionModel.addElement(new Integer(i));
			insetterLevelControlDirectionModel.addElement(new Integer(i));
			insetterLevelDisplayModel.addElement(new Integer(i));
		}
		
		DefaultComboBoxModel insetterLevelDoubleArrowKeysDeltaModel = new DefaultComboBoxModel();

		// Four positions for the delta combo. setServiceParametersValues() maps the selected
		// index, not the item, through InsetterLevelDeltaSwitches.
		for (int i = 0; i < 4; i++) {
			insetterLevelDoubleArrowKeysDeltaModel.addElement(new Integer(i));
		}

		insetterLevelCorrectionComboBox = new ESComboBox(insetterLevelCorrectionModel);
		insetterLevelDisplayComboBox = new ESComboBox(insetterLevelDisplayModel);
		insetterLevelControlDirectionComboBox = new ESComboBox(insetterLevelControlDirectionModel);
		insetterLevelDoubleArrowKeysDeltaComboBox = new ESComboBox(insetterLevelDoubleArrowKeysDeltaModel);

		// The correction and delta prefixes share a common start, and the delta prefix adds a
		// further segment.
		insetterLevelCorrectionComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.insetter.level.corkeys.", null));
		insetterLevelControlDirectionComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.insetter.level.ctrdir.", null)); 
		insetterLevelDisplayComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.insetter.level.display.", null));
		insetterLevelDoubleArrowKeysDeltaComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.extended.parameters.insetter.level.corkeys.delta.", null));
		
		insetterLevelDisplayLabel = new ELabel();
		insetterLevelControlDirectionLabel = new ELabel();
		insetterLevelCorrectionLabel = new ELabel();
		insetterLevelDoubleArrowKeysDeltaLabel = new ELabel();
		
		// Row 2 holds four caption and combo pairs at columns 2 and 3, 5 and 6, 8 and 9, and 11
		// and 12.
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
	 * Builds the models for the arrow key, graphic and damping combos. It must run before
	 * createControls() constructs the combos around them.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createComboBoxModels() {

		motorKeysModel = new DefaultComboBoxModel();
		correctionKeysModel = new DefaultComboBoxModel();

		motorKeysModelIfReverse = new DefaultComboBoxModel();
		correctionKeysModelIfReverse = new DefaultComboBoxModel();

		graphicDisplayModel = new DefaultComboBoxModel();
		graphicResolutionModel = new DefaultComboBoxModel();

		// The correction key, motor key and graphic display models hold 0 to 3. The graphic
		// resolution model holds only 0 and 1.
		for (int i = 0; i < 4; i++) {
			correctionKeysModel.addElement(new Integer(i));
			correctionKeysModelIfReverse.addElement(new Integer(i));
			graphicDisplayModel.addElement(new Integer(i));
			motorKeysModel.addElement(new Integer(i));
			motorKeysModelIfReverse.addElement(new Integer(i));
			if (i < 2) {
				graphicResolutionModel.addElement(new Integer(i));
			}
		}

		controlProcessDataDampingLevelModel = new DefaultComboBoxModel();

		// The process data damping model holds levels 0 to 4.
		for (int i = 0; i < 5; i++) {
			// These levels are autoboxed instead of built with new Integer. Matching by intValue()
			// treats both kinds of element the same.
			controlProcessDataDampingLevelModel.addElement(i);
		}

		controlRecorderDampingLevelModel = new DefaultComboBoxModel();

		// The recorder damping model holds levels 0 to 15 inclusive, sixteen entries.
		for (int i = 0; i <= 15; i++) {
			controlRecorderDampingLevelModel.addElement(i);
		}
	}

	/**
	 * Looks up both services by class name through the interface manager. Only a missing
	 * ProductionManager makes it return false.
	 */
	@Override
	protected boolean getFacadeObjects() {
		productionManager = (ProductionManager) getInterfaceManager().queryInterface(ProductionManager.class.getName());
		machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
		return productionManager != null;
	}

	/**
	 * Loads the controls from the facades for the current selection. It is called from
	 * valueChanged() on each final selection change and from reconnect() before the selection
	 * listener is attached.
	 */
	public void updateValues() {
		// Every setter triggered by updateControlsPanel() fires events that handleAction() must
		// ignore.
		isUpdateing = true;
		updateControlsPanel();
		isUpdateing = false;
	}

	/**
	 * Called from init() with the global I18N instance. All labels and tooltips must already
	 * exist.
	 */
	public void updateI18NResources(II18N i18n) {

		// Captions come first, then section headings, unit labels and the button text, then
		// tooltips. The units of the numeric controller fields are not set here; they come from
		// the loaded value objects.
		correctionKeysLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.correctionkeys"));
		correctionKeysLabelReverse.setText(i18n.getString("melvelor.register.service.extended.parameters.correctionkeysreverse"));
		motorKeysLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.motorkeys"));
		motorKeysLabelReverse.setText(i18n.getString("melvelor.register.service.extended.parameters.motorkeysreverse"));
		insetterSettingsSeparator.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.heading"));
		insetterLevelControlDirectionLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.ctrdir"));
		insetterLevelCorrectionLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.corkeys"));
		insetterLevelDoubleArrowKeysDeltaLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.corkeys.delta"));
		graphicResolutionLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.graphicresolution"));
		graphicDisplayLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.graphicdisplay"));
		insetterLevelDisplayLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.display"));
		insetterFixBaseSpeedLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.fixbasespeed"));
		insetterFixBaseSpeedValueLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.fixbasespeedinput"));
		insetterBaseSpeedReferenceSpeedValueLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.insetter.basespeedreference"));
		// updateControlsPanel() later overwrites this text with the value object's unit key when
		// the reference speed loads.
		insetterBaseSpeedReferenceSpeedValueUnitLabel.setText(i18n.getString("melvelor.units.mpermin"));
		// The section headings are the separator panels' own text.
		controllerSettingsPanel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.heading"));
		controllerSettingsLowestWebSpeedLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.webspeed.min"));
		controllerSettingsLowestWebSpeedHysteresisLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.webspeed.min.hysteresis"));
		controllerSettingsAutoSeqToFixMaxControlErrorLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.autoseqtofix.maxcontrolerror"));
		controllerSettingsAutoAfterAmrLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.autoafteramr"));
		noSensorDataThresholdLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.markalarmthreshold"));
		noSensorDataThresholdLabelFormats.setText(i18n.getString("melvelor.register.service.extended.parameters.markalarmthreshold.formats"));
		
		controlProcessDataDampingLevelLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controlprocessdatadampinglevel"));
		controlRecorderDampingLevelLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.controlrecorderdampinglevel"));		
		
		manualIsWasteLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.manualwaste"));
		wasteProcessingLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.wasteprocessing"));
		displayNameLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.displayname"));
	
        autoboostSeparator.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.heading"));
		autoboostEnabledLengthLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.enabled.length"));
		autoboostReactionTimeLengthLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.reactiontime"));
	    // Both autoboost rows share the same reaction time caption key and unit key.
	    autoboostReactionTimeLengthUnit.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.unit"));
		autoboostEnabledSideLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.enabled.side"));
		autoboostReactionTimeSideLabel.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.reactiontime"));
		autoboostReactionTimeSideUnit.setText(i18n.getString("melvelor.register.service.extended.parameters.autoboost.unit"));
		saveButton.setText(i18n.getString("melvelor.register.service.extended.parameters.speichern"));

		// Tooltips go on the interactive controls, not on their captions.
		orientationSetValueArrowKeysComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.correctionkeys.tooltip"));
		orientationMotorArrowKeysComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.motorkeys.tooltip"));
		orientationSetValueArrowKeysComboBoxIfReverse.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.correctionkeysreverse.tooltip"));
		orientationMotorArrowKeysComboBoxIfReverse.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.motorkeysreverse.tooltip"));
		insetterLevelControlDirectionComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.ctrdir.tooltip"));
		insetterLevelCorrectionComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.corkeys.tooltip"));
		insetterLevelDisplayComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.display.tooltip"));
		insetterLevelDoubleArrowKeysDeltaComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.level.corkeys.delta.tooltip"));

		graphicResolutionComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.graphicresolution.tooltip"));
		graphicDisplayComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.graphicdisplay.tooltip"));
		controllerSettingsLowestWebSpeedTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.webspeed.min.tooltip"));
		controllerSettingsLowestWebSpeedHysteresisTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.webspeed.min.hysteresis.tooltip"));
		controllerSettingsAutoSeqToFixMaxControlErrorTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.autoseqtofix.maxcontrolerror.tooltip"));
		controllerSettingsAutoAfterAmrCheckBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controllersettings.autoafteramr.tooltip"));
		
		displayNameTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.displayName.tooltip"));
		noSensorDataThresholdFormatsTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.markalarmthreshold.tooltip"));
		controlProcessDataDampingLevelComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controlprocessdatadampinglevel.tooltip"));
		controlRecorderDampingLevelComboBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.controlrecorderdampinglevel.tooltip"));
		
		maualIsWasteCheckBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.manualwaste.tooltip"));
		wasteProcessingCheckBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.wasteprocessing.tooltip"));
		// This second tooltip call on displayNameTF replaces the one set a few lines earlier, so
		// its key is the one that stays.
		displayNameTF.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.displayname.tooltip"));
		
		insetterFixBaseSpeedCheckBox.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.fixbasespeedactive.tooltip"));
		insetterFixBaseSpeedInputField.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.fixbasespeedinput.tooltip"));
		insetterBaseSpeedReferenceSpeedValueField.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.insetter.basespeedreference.tooltip"));
		
		saveButton.setToolTipText(i18n.getString("melvelor.register.service.extended.parameters.save.tooltip"));
	}

	/**
	 * method to set the controls corresponding to the values of the selected print units
	 */
	private void updateControlsPanel() {

		// isTristate(id) is true when the selected print units hold different values for the
		// parameter. The control is then shown as indeterminate and no value is loaded into it.
		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED)) {
			controllerSettingsLowestWebSpeedTF.setTristate(true);
		} else {
			controllerSettingsLowestWebSpeedTF.setTristate(false);
			// The value object carries value, limits and unit key together. Numeric fields take
			// all of them, while the same call returns a Boolean for checkboxes, an Integer for
			// combos and a String for the display name.
			IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED);
			// A null result leaves the field showing whatever it held before, together with its
			// old range.
			if (d != null) {
				controllerSettingsLowestWebSpeedTF.setValue(d.getValue());
				// Value, range and min/max are all copied, because checkInRange() clamps against
				// getMax() and getMin() when the user edits the field.
				controllerSettingsLowestWebSpeedTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				controllerSettingsLowestWebSpeedTF.setMin(d.getMin());
				controllerSettingsLowestWebSpeedTF.setMax(d.getMax());
				// The unit key is put into the label text as it is.
				controllerSettingsLowestWebSpeedUnitLabel.setText(d.getUnitKey());
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED_HYSTERESIS)) {
			controllerSettingsLowestWebSpeedHysteresisTF.setTristate(true);
		} else {
			controllerSettingsLowestWebSpeedHysteresisTF.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED_HYSTERESIS);
			if (d != null) {
				controllerSettingsLowestWebSpeedHysteresisTF.setValue(d.getValue());
				controllerSettingsLowestWebSpeedHysteresisTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				controllerSettingsLowestWebSpeedHysteresisTF.setMin(d.getMin());
				controllerSettingsLowestWebSpeedHysteresisTF.setMax(d.getMax());
				controllerSettingsLowestWebSpeedHysteresisUnitLabel.setText(d.getUnitKey());
			}
		}

		// The threshold field takes value and limits only, since it has no unit label of its own.
		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS)) {
			noSensorDataThresholdFormatsTF.setTristate(true);
		} else {
			noSensorDataThresholdFormatsTF.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS);
			if (d != null) {
				noSensorDataThresholdFormatsTF.setValue(d.getValue());
				noSensorDataThresholdFormatsTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				noSensorDataThresholdFormatsTF.setMin(d.getMin());
				noSensorDataThresholdFormatsTF.setMax(d.getMax());
			}
		}

		// The fixed base speed value is loaded before the checkbox block below that decides
		// whether the field is enabled.
		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_VALUE)) {
			insetterFixBaseSpeedInputField.setTristate(true);
		} else {
			insetterFixBaseSpeedInputField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_VALUE);
			if (d != null) {
				double value, min, max;
				// Stored values are divided by 500 for display. A stored min of 500 and max of
				// 5000 give a field range of 1 to 10.
				value = fixBaseSpeedValueDiv(d.getValue());
				min = fixBaseSpeedValueDiv(d.getMin());
				max = fixBaseSpeedValueDiv(d.getMax());
				insetterFixBaseSpeedInputField.setValue(value);
				insetterFixBaseSpeedInputField.setRange(new DefaultNumberRange(min, max));
				insetterFixBaseSpeedInputField.setMax(max);
				insetterFixBaseSpeedInputField.setMin(min);
				// The unit key comes from the stored value object unchanged, while only the
				// numbers are divided by 500.
				insetterFixBaseSpeedInputLabel.setText(d.getUnitKey());
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE)) {
			insetterBaseSpeedReferenceSpeedValueField.setTristate(true);
		} else {
			insetterBaseSpeedReferenceSpeedValueField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE);
			if (d != null) {
				insetterBaseSpeedReferenceSpeedValueField.setValue(d.getValue());
				insetterBaseSpeedReferenceSpeedValueField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				insetterBaseSpeedReferenceSpeedValueField.setMax(d.getMax());
				insetterBaseSpeedReferenceSpeedValueField.setMin(d.getMin());
				insetterBaseSpeedReferenceSpeedValueUnitLabel.setText(d.getUnitKey());
			}
		}

		// When the selected units disagree on fixed base speed, both the fixed speed input and the
		// reference speed controls are disabled, because neither group applies to all units.
		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_ACTIVE)) {
			insetterFixBaseSpeedCheckBox.setTristate(true);
			insetterFixBaseSpeedInputField.setEnabled(false);
			insetterFixBaseSpeedInputLabel.setEnabled(false);
			insetterFixBaseSpeedValueLabel.setEnabled(false);
			insetterBaseSpeedReferenceSpeedValueLabel.setEnabled(false);
			insetterBaseSpeedReferenceSpeedValueUnitLabel.setEnabled(false);
			insetterBaseSpeedReferenceSpeedValueField.setEnabled(false);

		} else {
			insetterFixBaseSpeedCheckBox.setTristate(false);
			Boolean b = (Boolean) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_ACTIVE);
			// The fixed speed input and the reference speed input are mutually exclusive. Checking
			// the box enables the fixed speed group and disables the reference group, and clearing
			// it does the reverse.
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

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_AUTO_AFTER_AMR)) {
			controllerSettingsAutoAfterAmrCheckBox.setTristate(true);
		} else {
			controllerSettingsAutoAfterAmrCheckBox.setTristate(false);
			Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_AUTO_AFTER_AMR);
			if (d != null) {
				controllerSettingsAutoAfterAmrCheckBox.setSelected(d);
			}
		}

		// The arrow key, graphic and insetter combos follow one pattern: either indeterminate, or
		// the model element equal to the stored Integer is selected.
		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS)) {
			orientationSetValueArrowKeysComboBox.setTristate(true);
		} else {
			orientationSetValueArrowKeysComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS);
			if (d != null) {
				// The stored Integer is swapped for the model's equal element. If no element
				// matches, null is passed as the selection.
				orientationSetValueArrowKeysComboBox.setSelectedItem(getSelectedComboBoxItem(orientationSetValueArrowKeysComboBox, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE)) {
			orientationSetValueArrowKeysComboBoxIfReverse.setTristate(true);
		} else {
			orientationSetValueArrowKeysComboBoxIfReverse.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE);
			if (d != null) {
				orientationSetValueArrowKeysComboBoxIfReverse.setSelectedItem(getSelectedComboBoxItem(orientationSetValueArrowKeysComboBoxIfReverse, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL)) {
			controlProcessDataDampingLevelComboBox.setTristate(true);
		} else {
			controlProcessDataDampingLevelComboBox.setTristate(false);
			Integer s = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL);
			if (s != null) {
				controlProcessDataDampingLevelComboBox.setSelectedItem(getSelectedComboBoxItem(controlProcessDataDampingLevelComboBox, s));
			}
		}
		
		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_RECORDER_DAMPING_LEVEL)) {
			controlRecorderDampingLevelComboBox.setTristate(true);
		} else {
			controlRecorderDampingLevelComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_RECORDER_DAMPING_LEVEL);
			if (d != null) {
				controlRecorderDampingLevelComboBox.setSelectedItem(getSelectedComboBoxItem(controlRecorderDampingLevelComboBox, d));
			}
		}
		
		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR)) {
			controllerSettingsAutoSeqToFixMaxControlErrorTF.setTristate(true);
		} else {
			controllerSettingsAutoSeqToFixMaxControlErrorTF.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR);
			if (d != null) {
				controllerSettingsAutoSeqToFixMaxControlErrorTF.setValue(d.getValue());
				controllerSettingsAutoSeqToFixMaxControlErrorTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				controllerSettingsAutoSeqToFixMaxControlErrorTF.setMin(d.getMin());
				controllerSettingsAutoSeqToFixMaxControlErrorTF.setMax(d.getMax());
				controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel.setText(d.getUnitKey());
			}
		}

		// The display name has no range or unit. Its text is copied as given.
		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_DISPLAY_NAME)) {
			displayNameTF.setTristate(true);
		} else {
			displayNameTF.setTristate(false);
			String displayName = (String) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_DISPLAY_NAME);
			if (displayName != null) {
				displayNameTF.setText(displayName);
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_DISPLAY)) {
			graphicDisplayComboBox.setTristate(true);
		} else {
			graphicDisplayComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_DISPLAY);
			if (d != null) {
				graphicDisplayComboBox.setSelectedItem(getSelectedComboBoxItem(graphicDisplayComboBox, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_RESOLUTION)) {
			graphicResolutionComboBox.setTristate(true);
		} else {
			graphicResolutionComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_RESOLUTION);
			if (d != null) {
				graphicResolutionComboBox.setSelectedItem(getSelectedComboBoxItem(graphicResolutionComboBox, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_MANUAL_IS_WASTE)) {
			maualIsWasteCheckBox.setTristate(true);
		} else {
			maualIsWasteCheckBox.setTristate(false);
			Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_MANUAL_IS_WASTE);
			if (d != null) {
				maualIsWasteCheckBox.setSelected(d);
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS)) {
			orientationMotorArrowKeysComboBox.setTristate(true);
		} else {
			orientationMotorArrowKeysComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS);
			if (d != null) {
				orientationMotorArrowKeysComboBox.setSelectedItem(getSelectedComboBoxItem(orientationMotorArrowKeysComboBox, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE)) {
			orientationMotorArrowKeysComboBoxIfReverse.setTristate(true);
		} else {
			orientationMotorArrowKeysComboBoxIfReverse.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE);
			if (d != null) {
				orientationMotorArrowKeysComboBoxIfReverse.setSelectedItem(getSelectedComboBoxItem(orientationMotorArrowKeysComboBoxIfReverse, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_COR_KEYS)) {
			insetterLevelCorrectionComboBox.setTristate(true);
		} else {
			insetterLevelCorrectionComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_COR_KEYS);
			if (d != null) {
				insetterLevelCorrectionComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelCorrectionComboBox, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DELTA)) {
			insetterLevelDoubleArrowKeysDeltaComboBox.setTristate(true);
		} else {
			insetterLevelDoubleArrowKeysDeltaComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DELTA);
			if (d != null) {
				// Reverse mapping from the stored delta back to a combo position. A delta that
				// matches no entry falls back to TEN, so the combo still shows a selection.
				InsetterLevelDeltaSwitches s = InsetterLevelDeltaSwitches.getByDelta(d);
				if (s == null) {
					s = InsetterLevelDeltaSwitches.TEN;
				}
				// getIndex() gives the combo position, which is then swapped for the model's own
				// Integer element.
				insetterLevelDoubleArrowKeysDeltaComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelDoubleArrowKeysDeltaComboBox, s.getIndex()));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DISPLAY)) {
			insetterLevelDisplayComboBox.setTristate(true);
		} else {
			insetterLevelDisplayComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DISPLAY);
			if (d != null) {
				insetterLevelDisplayComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelDisplayComboBox, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_CTRL_DIRECTION)) {
			insetterLevelControlDirectionComboBox.setTristate(true);
		} else {
			insetterLevelControlDirectionComboBox.setTristate(false);
			Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_CTRL_DIRECTION);
			if (d != null) {
				insetterLevelControlDirectionComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelControlDirectionComboBox, d));
			}
		}

		if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_WASTE_PROCESSING)) {
			wasteProcessingCheckBox.setTristate(true);
		} else {
			wasteProcessingCheckBox.setTristate(false);
			Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_WASTE_PROCESSING);
			if (d != null) {
				wasteProcessingCheckBox.setSelected(d);
			}
		}
		
		// The reaction time controls are enabled only when autoboost is definitely on. A tristate
		// enable flag disables them.
		if (multiMotorFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_LENGTH)) {
			autoboostEnabledLength.setTristate(true);
			autoboostReactionTimeLengthLabel.setEnabled(false);
			autoboostReactionTimeLength.setEnabled(false);
			autoboostReactionTimeLengthUnit.setEnabled(false);
		} else {
			autoboostEnabledLength.setTristate(false);
			// The motor values are unboxed without a null check, so the motor facade must return a
			// value whenever it reports the selection as uniform.
			Boolean b = (Boolean) multiMotorFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_LENGTH);
			autoboostEnabledLength.setSelected(b);
			// One Boolean drives the enabled state of the caption, field and unit at once, so the
			// three stay consistent with the checkbox.
			autoboostReactionTimeLengthLabel.setEnabled(b);
			autoboostReactionTimeLength.setEnabled(b);
			autoboostReactionTimeLengthUnit.setEnabled(b);
		}
		// The reaction time loads after the enable flag, so a disabled field still receives the
		// stored value.
		if (multiMotorFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_LENGTH)) {
			autoboostReactionTimeLength.setTristate(true);
		} else {
			autoboostReactionTimeLength.setTristate(false);
			// The motor reaction time is held as an Integer and widened to double for the field.
			Integer i = (Integer) multiMotorFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_LENGTH);
			autoboostReactionTimeLength.setValue(i.doubleValue());
		}
		if (multiMotorFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_SIDE)) {
			autoboostEnabledSide.setTristate(true);
			autoboostReactionTimeSideLabel.setEnabled(false);
			autoboostReactionTimeSide.setEnabled(false);
			autoboostReactionTimeSideUnit.setEnabled(false);
		} else {
			autoboostEnabledSide.setTristate(false);
			Boolean b = (Boolean) multiMotorFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_SIDE);
			autoboostEnabledSide.setSelected(b);
			autoboostReactionTimeSideLabel.setEnabled(b);
			autoboostReactionTimeSide.setEnabled(b);
			autoboostReactionTimeSideUnit.setEnabled(b);
		}
		if (multiMotorFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_SIDE)) {
			autoboostReactionTimeSide.setTristate(true);
		} else {
			autoboostReactionTimeSide.setTristate(false);
			Integer i = (Integer) multiMotorFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_SIDE);
			autoboostReactionTimeSide.setValue(i.doubleValue());
		}

	}

	private Integer getSelectedComboBoxItem(ESComboBox box, Integer d) {
		// Returns the model's own Integer element whose value equals d, or null when d is not in
		// the model. Selecting the model's instance keeps the selection on an element the model
		// already contains.
		DefaultComboBoxModel model = (DefaultComboBoxModel) box.getModel();
		Integer item = null;
		// Scans the whole model, and if values repeat the last match wins.
		for (int i = 0; i < model.getSize(); i++) {
			// The cast needs each model element to be an Integer, which holds for every model
			// built in this form.
			Integer element = (Integer) model.getElementAt(i);
			// d must be non-null here, and each caller checks it before calling. For example, with
			// the recorder damping model and a d of 7, the element at index 7 is returned.
			if (element.intValue() == d.intValue()) {
				item = element;
			}
		}
		return item;
	}

	@Override
	public void disconnect() {
		// The selection listener is removed so that selection changes made while the form is
		// disconnected do not trigger loads. reconnect() adds it back.
		super.disconnect();
		// Without an initialized form there is no button panel to detach.
		if (isInitialized()) {
			printButtonSelectionPanel.disconnect();
			printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(this);
		}
	}

	@Override
	public void reconnect() {
		// Order matters here. Values are loaded before the selection listener is added. Setting
		// the selected index afterwards then fires valueChanged(), which loads the values for that
		// unit.
		super.reconnect();

		try {

			if (isInitialized()) {
				printButtonSelectionPanel.reconnect();
				// Loads values for whatever the panel's selection model holds at this moment,
				// before the restored index is applied below.
				updateValues();
				printButtonSelectionPanel.getSelectionModel().addListSelectionListener(this);
                FormParameters parameters = getFormParameters();                
                // An explicit registerIndex form parameter takes precedence over the index
                // remembered in SimpleDefaultPUViewModel.
                if (parameters != null) {
                    // The parameter is read as an Integer and passed on as the index to select.
                    Integer index = (Integer)parameters.getParameter("registerIndex");
                    // The Integer is unboxed for the int parameter, so registerIndex must be
                    // present whenever form parameters are given.
                    setSelectedPrintUnitIndex(index);
                } else {
                    // Falls back to the index last stored by valueChanged(), so returning to the
                    // form reselects the unit that was shown before.
                    int selectedIndex = SimpleDefaultPUViewModel.getInstance().getSelectedIndex();
                    setSelectedPrintUnitIndex(selectedIndex);
                }				
			}
		} catch (MelvelorBusinessException e) {
			// Only MelvelorBusinessException is caught. If it is thrown before the listener is
			// added, the form stays without the selection listener until the next reconnect().
			log.warn("print unit button panel could not be reconnected");
		}
	}

	/**
	 * Unregisters the form from the edit controls. The selection listener is not handled here;
	 * disconnect() removes it.
	 */
	public void dispose() {
		// Removes the listeners added in addListeners(). The controls exist only when the form is
		// initialized.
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
			wasteProcessingCheckBox.removeActionListener(this);
			controlProcessDataDampingLevelComboBox.removeActionListener(this);
			controlRecorderDampingLevelComboBox.removeActionListener(this);
			controllerSettingsLowestWebSpeedTF.removeActionListener(this);
			controllerSettingsLowestWebSpeedHysteresisTF.removeActionListener(this);

			orientationMotorArrowKeysComboBox.removeActionListener(this);
			orientationMotorArrowKeysComboBoxIfReverse.removeActionListener(this);
			maualIsWasteCheckBox.removeActionListener(this);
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
	 * Listens to the print unit selection only between reconnect() and disconnect(). A change may
	 * come from a button press or from setSelectedPrintUnitIndex().
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Logs every selection event, including the adjusting ones filtered out below.
		log.info("+++++++++++Value changed+++++++++++++++++");
		// only react to the final selection event with a valid selection
		if (!e.getValueIsAdjusting() && printButtonSelectionPanel.getSelectionModel().getMinSelectionIndex() > -1) {
			// The lowest selected index is remembered in the shared view model. reconnect() uses
			// it to restore the selection when no registerIndex is passed.
			int selInd = printButtonSelectionPanel.getSelectionModel().getMinSelectionIndex();
			SimpleDefaultPUViewModel.getInstance().setSelectedIndex(selInd);
			// updateValues() reads through the facades, which were built on this selection model,
			// so all selected units count and not only the lowest index just remembered.
			updateValues();
		}
	}

	/**
	 * Each registered control and the save button land here. The work is shared with focusLost().
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		handleAction(e);
	}

	/**
	 * Shared by actionPerformed() and focusLost(), so a typed value counts whether the user
	 * presses Enter or just leaves the field. A text field edited and then left by Enter can run
	 * through here twice with the same value. The steps must stay in this order:
	 * updateLinkedControl() clamps the value and clears the tristate state first,
	 * setServiceParametersValues() then reads that corrected value, and updateGivenControl() shows
	 * what the facade now holds.
	 */
	private void handleAction(final AWTEvent e) {
		if (!isUpdateing) {
			// Any edit enables saving. The save button's own event also passes through here, and
			// the two helpers ignore it.
			saveButton.setEnabled(true);

			updateLinkedControl(e.getSource());
			// set parameters values for the selected print units
			int method = setServiceParametersValues(e);
			// update the modified control
			updateGivenControl(method);

			// For the save button both helpers find no match, so methodId is -1 and
			// updateGivenControl() falls to its default case before this branch runs.
			if (e.getSource() == saveButton) {
				// Storing runs through HourGlassExecutor. postExec() disables the save button
				// after exec(), including after a failure that exec() caught and reported in a
				// dialog.
				HourGlassExecutor.scheduleTask(new HourGlassExecutor.TaskWithPostAction() {
					@Override
					public void exec() {
						try {
							// The outer instance is named explicitly because this code runs inside
							// an anonymous task class.
							ExtendedParamsForm.this.storeControlServiceParameters();
						} catch (Exception e) {
							log.error("Exception on saving Control Service parameters", e);
							// Any exception from either store call or from the configuration
							// update ends here, so a failed service store also skips the motor
							// store and the configuration update.
							DialogFactory.showExceptionMessageDialog("Error", "An error occurred while saving Control Service parameters", e);
						}
					}

					// Runs after exec() has finished, whether the store succeeded or not.
					public void postExec() {
						saveButton.setEnabled(false);

					}
				});

			}

		}
	}

	/**
	 * Declares the checked exceptions of the facades and the production manager. The caller in
	 * handleAction() catches them all as Exception.
	 */
	private void storeControlServiceParameters() throws MelvelorBusinessException, MachineException, InterruptedException {
		// Service parameters are stored before motor parameters. The button panel is then
		// refreshed, and the production configuration is updated only when the production manager
		// reports that it can update.
		multiServiceFacade.storeControlServiceParameters();
		multiMotorFacade.storeMotorParameters();

		// Refreshes the buttons after storing, before the production configuration is updated.
		printButtonSelectionPanel.updateButtonPanel();
		if (productionManager.canUpdate()) {
			productionManager.updateConfiguration();
		}
	}

	/**
	 * method to check whether the value of given textfield is within permitted range,if not set the field value to nearer value range.
	 * 
	 * @param field
	 */
	private void checkInRange(ESTextFieldDouble field) {

		// Example with min 10 and max 200: a value of 250 becomes 200, 5 becomes 10, and 120 is
		// set again unchanged.
		try {
			if (field.isInRange()) {
				field.setValue(field.getValue());
			} else {
				if (field.getValue() > field.getMax())
					field.setValue(field.getMax());
				else {
					// Any value out of range and not above max is treated as below min.
					field.setValue(field.getMin());
				}

			}
		} catch (ParseException e) {
			// A ParseException from unparsable text is logged and the field keeps its text. A
			// TristateValueException is caught below without logging.
			log.error("Error in parsing value string", e);
		} catch (TristateValueException e) {
		}

	}

	/**
	 * method to update the control that fired the event and the controls depending on it
	 * 
	 * @param source
	 */
	private void updateLinkedControl(final Object source) {
		// For checkboxes this clears the tristate state, so a click on an indeterminate box
		// becomes definite. For text fields it clamps to the allowed range before
		// setServiceParametersValues() reads the value. For combos it re-selects the current item.
		try {
			if (source == noSensorDataThresholdFormatsTF) {
				// The threshold field is the one text field whose indeterminate state is cleared
				// here before clamping. The other numeric fields are only clamped.
				noSensorDataThresholdFormatsTF.setTristate(false);
				checkInRange(noSensorDataThresholdFormatsTF);
			} else if (source == insetterFixBaseSpeedCheckBox) {
				// A click on an indeterminate checkbox makes it definite. The enable rules match
				// the ones in updateControlsPanel(): the fixed speed controls follow the box and
				// the reference speed controls follow its inverse.
				insetterFixBaseSpeedCheckBox.setTristate(false);
				insetterFixBaseSpeedCheckBox.setSelected(insetterFixBaseSpeedCheckBox.isSelected());

				insetterFixBaseSpeedInputField.setEnabled(insetterFixBaseSpeedCheckBox.isSelected());
				insetterFixBaseSpeedInputLabel.setEnabled(insetterFixBaseSpeedCheckBox.isSelected());
				insetterFixBaseSpeedValueLabel.setEnabled(insetterFixBaseSpeedCheckBox.isSelected());

				insetterBaseSpeedReferenceSpeedValueLabel.setEnabled(!insetterFixBaseSpeedCheckBox.isSelected());
				insetterBaseSpeedReferenceSpeedValueUnitLabel.setEnabled(!insetterFixBaseSpeedCheckBox.isSelected());
				insetterBaseSpeedReferenceSpeedValueField.setEnabled(!insetterFixBaseSpeedCheckBox.isSelected());

			} else if (source == insetterFixBaseSpeedInputField) {
				// Clamping happens in display units, already divided by 500, before
				// setServiceParametersValues() scales the value back.
				checkInRange(insetterFixBaseSpeedInputField);
			} else if (source == insetterBaseSpeedReferenceSpeedValueField) {
				checkInRange(insetterBaseSpeedReferenceSpeedValueField);
			} else if (source == controllerSettingsAutoAfterAmrCheckBox) {
				controllerSettingsAutoAfterAmrCheckBox.setTristate(false);
				controllerSettingsAutoAfterAmrCheckBox.setSelected(controllerSettingsAutoAfterAmrCheckBox.isSelected());
			} else if (source == maualIsWasteCheckBox) {
				maualIsWasteCheckBox.setTristate(false);
				maualIsWasteCheckBox.setSelected(maualIsWasteCheckBox.isSelected());
			} else if (source == wasteProcessingCheckBox) {
				wasteProcessingCheckBox.setTristate(false);
				wasteProcessingCheckBox.setSelected(wasteProcessingCheckBox.isSelected());
			} else if (source == controlProcessDataDampingLevelComboBox) {
				// Re-selecting the current item leaves the value unchanged.
				// setServiceParametersValues() then reads it.
				controlProcessDataDampingLevelComboBox.setSelectedItem(controlProcessDataDampingLevelComboBox.getSelectedItem());
			} else if (source == controlRecorderDampingLevelComboBox) {
				controlRecorderDampingLevelComboBox.setSelectedItem(controlRecorderDampingLevelComboBox.getSelectedItem());
			}else if (source == controllerSettingsLowestWebSpeedTF) {
				checkInRange(controllerSettingsLowestWebSpeedTF);
			}else if (source == controllerSettingsLowestWebSpeedHysteresisTF) {
				checkInRange(controllerSettingsLowestWebSpeedHysteresisTF);
			} else if (source == controllerSettingsAutoSeqToFixMaxControlErrorTF) {
				checkInRange(controllerSettingsAutoSeqToFixMaxControlErrorTF);
			} else if (source == displayNameTF) {
				// Re-applies the typed text before it is written to the facade.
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
				// The reaction time controls are enabled to match the autoboost checkbox.
				autoboostEnabledLength.setSelected(autoboostEnabledLength.isSelected());
				autoboostReactionTimeLengthLabel.setEnabled(autoboostEnabledLength.isSelected());
				autoboostReactionTimeLength.setEnabled(autoboostEnabledLength.isSelected());
				autoboostReactionTimeLengthUnit.setEnabled(autoboostEnabledLength.isSelected());
			} else if (source == autoboostReactionTimeLength) {
				// The reaction time fields are re-set with their own value and not clamped, since
				// no range is given to them in this form.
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
			// Parse failures from any branch are logged, and the rest of handleAction() still
			// runs.
			log.error("Error in parsing value string", e);
		} catch (TristateValueException e) {
		}

	}

	/**
	 * Selects exactly one print unit. When the selection listener is attached, this fires
	 * valueChanged().
	 */
	private void setSelectedPrintUnitIndex(int index) {
		// Uses the same index for both ends of the interval, so any multi-selection is replaced by
		// the one unit.
		printButtonSelectionPanel.getSelectionModel().setSelectionInterval(index, index);
	}

	/**
	 * Converts the insetter fix base speed from displayed to stored units. For example, a
	 * displayed 3.0 is stored as 1500.0. Must stay the exact inverse of fixBaseSpeedValueDiv().
	 */
	private double fixBaseSpeedValueMul(double value) {
		return value * 500.0;
	}


	/**
	 * Converts the stored fix base speed to display units. Value, min and max all go through it,
	 * so a stored range of 500 to 5000 is shown as 1 to 10, and a stored 2500 is shown as 5.0.
	 */
	private double fixBaseSpeedValueDiv(double value) {
		return value / 500.0;
	}
	
	/**
	 * method to set the various service parameters to the respective values provided in the controls
	 * 
	 * @param e
	 *            the AWTEvent
	 * @return int methodId of Service Parameter
	 */
	private int setServiceParametersValues(final AWTEvent e) {
		// The source is compared by identity with each control field, in the same way as in
		// updateLinkedControl().
		Object source = e.getSource();
		// Stays -1 when the source is not a mapped control, such as the save button. It also stays
		// -1 when a service write throws, because those branches assign the id after the call. For
		// the 1000-range motor ids the id is assigned before the call, so the control is refreshed
		// even if the write fails.
		int methodId = -1;
		// In each numeric branch the control's value is read while the arguments are built, before
		// the facade call, so a parse or tristate failure writes nothing for that control.
		try {
			// Values 0 to 23 go to the service facade and 1000 and up go to the motor facade. Each
			// id must match the one read for the same control in updateControlsPanel() and
			// updateGivenControl().
			if (source == noSensorDataThresholdFormatsTF) {
				// The double is cast to int, so 12.7 is written as 12. updateGivenControl() then
				// reloads the field from the facade.
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS, 
						new Integer((int) noSensorDataThresholdFormatsTF.getValue()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS;
			} else if (source == insetterFixBaseSpeedCheckBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_ACTIVE, 
						new Boolean(insetterFixBaseSpeedCheckBox.isSelected()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_ACTIVE;
			} else if (source == insetterFixBaseSpeedInputField) {
				// The field shows the stored value divided by 500, so it is multiplied back here
				// before writing. The write side and the read side in updateControlsPanel() and
				// updateGivenControl() must use the same factor.
				double fixBaseSpeedValue = fixBaseSpeedValueMul(insetterFixBaseSpeedInputField.getValue());
				// A displayed 4.2 becomes 2100.0 before it is wrapped in a value object.
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_VALUE, 
						new DoubleUnitValueObject(fixBaseSpeedValue));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_VALUE;
			} else if (source == insetterBaseSpeedReferenceSpeedValueField) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE, 
						new DoubleUnitValueObject(insetterBaseSpeedReferenceSpeedValueField.getValue()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE;
			} else if (source == controllerSettingsAutoSeqToFixMaxControlErrorTF) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR, 
						new DoubleUnitValueObject(controllerSettingsAutoSeqToFixMaxControlErrorTF.getValue()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR;
			} else if (source == displayNameTF) {
				// The text is written as it was typed.
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_DISPLAY_NAME, 
						displayNameTF.getText());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_DISPLAY_NAME;
			} else if (source == controllerSettingsLowestWebSpeedTF) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED, 
						new DoubleUnitValueObject(controllerSettingsLowestWebSpeedTF.getValue()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED;
			}else if (source == controllerSettingsLowestWebSpeedHysteresisTF) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED_HYSTERESIS, 
						new DoubleUnitValueObject(controllerSettingsLowestWebSpeedHysteresisTF.getValue()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED_HYSTERESIS;
			}else if (source == orientationMotorArrowKeysComboBox) {
				// Combo branches pass the selected model element, an Integer position, straight to
				// the facade.
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS, 
						orientationMotorArrowKeysComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS;
			} else if (source == orientationMotorArrowKeysComboBoxIfReverse) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE, 
						orientationMotorArrowKeysComboBoxIfReverse.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE;
			} else if (source == insetterLevelControlDirectionComboBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_CTRL_DIRECTION, 
						insetterLevelControlDirectionComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_CTRL_DIRECTION;
			} else if (source == graphicDisplayComboBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_DISPLAY, 
						graphicDisplayComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_DISPLAY;
			} else if (source == graphicResolutionComboBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_RESOLUTION, 
						graphicResolutionComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_RESOLUTION;
			} else if (source == insetterLevelDisplayComboBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DISPLAY, 
						insetterLevelDisplayComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DISPLAY;
			} else if (source == controlProcessDataDampingLevelComboBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL, 
						controlProcessDataDampingLevelComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL;
			} else if (source == controlRecorderDampingLevelComboBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_RECORDER_DAMPING_LEVEL, 
						controlRecorderDampingLevelComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_CONTROL_RECORDER_DAMPING_LEVEL;
			} else if (source == maualIsWasteCheckBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_MANUAL_IS_WASTE, 
						new Boolean(maualIsWasteCheckBox.isSelected()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_MANUAL_IS_WASTE;
			} else if (source == wasteProcessingCheckBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_WASTE_PROCESSING, 
						new Boolean(wasteProcessingCheckBox.isSelected()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_WASTE_PROCESSING;
			} else if (source == controllerSettingsAutoAfterAmrCheckBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_AUTO_AFTER_AMR, 
						new Boolean(controllerSettingsAutoAfterAmrCheckBox.isSelected()));
				methodId = MultiSelectionServiceExtendedFacade.METHOD_AUTO_AFTER_AMR;
			} else if (source == insetterLevelCorrectionComboBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_COR_KEYS, 
						insetterLevelCorrectionComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_COR_KEYS;
			} else if (source == insetterLevelDoubleArrowKeysDeltaComboBox) {
				// This combo holds positions 0 to 3, not deltas. The selected position is mapped
				// to its delta through InsetterLevelDeltaSwitches, and only the delta reaches the
				// facade.
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DELTA, 
						InsetterLevelDeltaSwitches.getByIndex(insetterLevelDoubleArrowKeysDeltaComboBox.getSelectedIndex()).getDelta());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DELTA;
			} else if (source == orientationSetValueArrowKeysComboBox) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS, 
						orientationSetValueArrowKeysComboBox.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS;
			} else if (source == orientationSetValueArrowKeysComboBoxIfReverse) {
				multiServiceFacade.setSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE, 
						orientationSetValueArrowKeysComboBoxIfReverse.getSelectedItem());
				methodId = MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE;
			} else if (source == autoboostEnabledLength) {
	            methodId = MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_LENGTH;
	            multiMotorFacade.setSelectedValueObject(methodId, new Boolean(autoboostEnabledLength.isSelected()));
	        } else if (source == autoboostReactionTimeLength) {
	            methodId = MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_LENGTH;
	            // The reaction time is truncated to an int, so 12.9 is stored as 12. It is read
	            // back as an Integer and widened to double for display.
	            multiMotorFacade.setSelectedValueObject(methodId, new Integer((int) autoboostReactionTimeLength.getValue()));
	        } else if (source == autoboostEnabledSide) {
	            methodId = MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_SIDE;
	            multiMotorFacade.setSelectedValueObject(methodId, new Boolean(autoboostEnabledSide.isSelected()));
	        } else if (source == autoboostReactionTimeSide) {
	            methodId = MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_SIDE;
	            multiMotorFacade.setSelectedValueObject(methodId, new Integer((int)autoboostReactionTimeSide.getValue()));
	        }

		} catch (ParseException e1) {
			// Parse failures are logged. The IllegalStateException and TristateValueException
			// catches below swallow theirs without logging, and each catch leaves methodId as it
			// stood when the exception was thrown.
			log.error("Error in parsing value string.", e1);
		} catch (IllegalStateException e3) {
		} catch (MelvelorBusinessException e4) {
			log.error("Caught exception", e4);
		} catch (TristateValueException e5) {

		}

		return methodId;
	}

	/**
	 * method to update given control
	 * @param methodId
	 */
	private void updateGivenControl(final int methodId) {
		// Cases 1000, 1001, 1039 and 1040 read from multiMotorFacade. All the others read from
		// multiServiceFacade.
		switch (methodId) {
		// Each case repeats the matching block of updateControlsPanel() for one id, so only the
		// edited control is reloaded.
		case MultiSelectionServiceExtendedFacade.METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS)) {
				noSensorDataThresholdFormatsTF.setTristate(true);
			} else {
				noSensorDataThresholdFormatsTF.setTristate(false);
				IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS);
				if (d != null) {
					noSensorDataThresholdFormatsTF.setValue(d.getValue());
					noSensorDataThresholdFormatsTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
					noSensorDataThresholdFormatsTF.setMin(d.getMin());
					noSensorDataThresholdFormatsTF.setMax(d.getMax());
				}

			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_ACTIVE:

			// Tristate here only marks the checkbox. Unlike updateControlsPanel(), it leaves the
			// enabled state of the fix speed and reference speed controls as it was.
			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_ACTIVE)) {
				insetterFixBaseSpeedCheckBox.setTristate(true);
			} else {
				insetterFixBaseSpeedCheckBox.setTristate(false);
				Boolean b = (Boolean) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_ACTIVE);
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
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_VALUE:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_VALUE)) {
				insetterFixBaseSpeedInputField.setTristate(true);
			} else {
				insetterFixBaseSpeedInputField.setTristate(false);
				DoubleUnitValueObject d = (DoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_FIX_BASE_SPEED_VALUE);
				if (d != null) {
					double value, min, max;
					// The same division by 500 as in updateControlsPanel(), applied to value, min
					// and max.
					value = fixBaseSpeedValueDiv(d.getValue());
					min = fixBaseSpeedValueDiv(d.getMin());
					max = fixBaseSpeedValueDiv(d.getMax());
					insetterFixBaseSpeedInputField.setValue(value);
					insetterFixBaseSpeedInputField.setRange(new DefaultNumberRange(min, max));
					insetterFixBaseSpeedInputField.setMin(min);
					insetterFixBaseSpeedInputField.setMax(max);
					insetterFixBaseSpeedInputLabel.setText(d.getUnitKey());
				}

			}
			break;

		case MultiSelectionServiceExtendedFacade.METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE)) {
				insetterBaseSpeedReferenceSpeedValueField.setTristate(true);
			} else {
				insetterBaseSpeedReferenceSpeedValueField.setTristate(false);
				IDoubleUnitValueObject d = (IDoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE);
				if (d != null) {
					insetterBaseSpeedReferenceSpeedValueField.setValue(d.getValue());
					insetterBaseSpeedReferenceSpeedValueField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
					insetterBaseSpeedReferenceSpeedValueField.setMax(d.getMax());
					insetterBaseSpeedReferenceSpeedValueField.setMin(d.getMin());
					insetterBaseSpeedReferenceSpeedValueUnitLabel.setText(d.getUnitKey());
				}

			}
			break;

		case MultiSelectionServiceExtendedFacade.METHOD_AUTO_AFTER_AMR:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_AUTO_AFTER_AMR)) {
				controllerSettingsAutoAfterAmrCheckBox.setTristate(true);
			} else {
				controllerSettingsAutoAfterAmrCheckBox.setTristate(false);
				Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_AUTO_AFTER_AMR);
				if (d != null) {
					controllerSettingsAutoAfterAmrCheckBox.setSelected(d);
				}

			}
			break;

		case MultiSelectionServiceExtendedFacade.METHOD_DISPLAY_NAME:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_DISPLAY_NAME)) {
				displayNameTF.setTristate(true);
			} else {
				displayNameTF.setTristate(false);
				String displayName = (String) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_DISPLAY_NAME);
				if (displayName != null) {
					displayNameTF.setText(displayName);
				}
			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DELTA:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DELTA)) {
				insetterLevelDoubleArrowKeysDeltaComboBox.setTristate(true);
			} else {
				insetterLevelDoubleArrowKeysDeltaComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DELTA);
				if (d != null) {
					InsetterLevelDeltaSwitches s = InsetterLevelDeltaSwitches.getByDelta(d);
					if (s == null) {
						s = InsetterLevelDeltaSwitches.TEN;
					}
					// Same fallback to TEN as in updateControlsPanel() when the stored delta is
					// not in InsetterLevelDeltaSwitches.
					insetterLevelDoubleArrowKeysDeltaComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelDoubleArrowKeysDeltaComboBox, s.getIndex()));
				}
			}
			break;

		// This case reloads the value and limits but not the unit label, which keeps the text from
		// the last full load.
		case MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED)) {
				controllerSettingsLowestWebSpeedTF.setTristate(true);
			} else {
				controllerSettingsLowestWebSpeedTF.setTristate(false);
				DoubleUnitValueObject d = (DoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED);
				if (d != null) {
					controllerSettingsLowestWebSpeedTF.setValue(d.getValue());
					controllerSettingsLowestWebSpeedTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
					controllerSettingsLowestWebSpeedTF.setMin(d.getMin());
					controllerSettingsLowestWebSpeedTF.setMax(d.getMax());
				}
			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS)) {
				orientationMotorArrowKeysComboBox.setTristate(true);
			} else {
				orientationMotorArrowKeysComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS);
				if (d != null) {
					orientationMotorArrowKeysComboBox.setSelectedItem(getSelectedComboBoxItem(orientationMotorArrowKeysComboBox, d));

				}

			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE)) {
				orientationMotorArrowKeysComboBoxIfReverse.setTristate(true);
			} else {
				orientationMotorArrowKeysComboBoxIfReverse.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE);
				if (d != null) {
					orientationMotorArrowKeysComboBoxIfReverse.setSelectedItem(getSelectedComboBoxItem(orientationMotorArrowKeysComboBoxIfReverse, d));

				}

			}
			break;

		case MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS)) {
				orientationSetValueArrowKeysComboBox.setTristate(true);
			} else {
				orientationSetValueArrowKeysComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS);
				if (d != null) {
					orientationSetValueArrowKeysComboBox.setSelectedItem(getSelectedComboBoxItem(orientationSetValueArrowKeysComboBox, d));

				}

			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE)) {
				orientationSetValueArrowKeysComboBoxIfReverse.setTristate(true);
			} else {
				orientationSetValueArrowKeysComboBoxIfReverse.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE);
				if (d != null) {
					orientationSetValueArrowKeysComboBoxIfReverse.setSelectedItem(getSelectedComboBoxItem(orientationSetValueArrowKeysComboBoxIfReverse, d));

				}

			}
			break;
			
		case MultiSelectionServiceExtendedFacade.METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL)) {
				controlProcessDataDampingLevelComboBox.setTristate(true);
			} else {
				controlProcessDataDampingLevelComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL);
				if (d != null) {
					controlProcessDataDampingLevelComboBox.setSelectedItem(getSelectedComboBoxItem(controlProcessDataDampingLevelComboBox, d));
				}
			}
			break;

		case MultiSelectionServiceExtendedFacade.METHOD_CONTROL_RECORDER_DAMPING_LEVEL:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_RECORDER_DAMPING_LEVEL)) {
				controlRecorderDampingLevelComboBox.setTristate(true);
			} else {
				controlRecorderDampingLevelComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_CONTROL_RECORDER_DAMPING_LEVEL);
				if (d != null) {
					controlRecorderDampingLevelComboBox.setSelectedItem(getSelectedComboBoxItem(controlRecorderDampingLevelComboBox, d));
				}
			}
			break;

		case MultiSelectionServiceExtendedFacade.METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR)) {
				controllerSettingsAutoSeqToFixMaxControlErrorTF.setTristate(true);
			} else {
				controllerSettingsAutoSeqToFixMaxControlErrorTF.setTristate(false);
				DoubleUnitValueObject d = (DoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR);
				if (d != null) {
					controllerSettingsAutoSeqToFixMaxControlErrorTF.setValue(d.getValue());
					controllerSettingsAutoSeqToFixMaxControlErrorTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
					controllerSettingsAutoSeqToFixMaxControlErrorTF.setMin(d.getMin());
					controllerSettingsAutoSeqToFixMaxControlErrorTF.setMax(d.getMax());
					controllerSettingsAutoSeqToFixMaxControlErrorUnitLabel.setText(d.getUnitKey());
				}
			}
			break;
		// As with the lowest web speed, the hysteresis unit label is left as the last full load
		// set it.
		case MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED_HYSTERESIS:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED_HYSTERESIS)) {
				controllerSettingsLowestWebSpeedHysteresisTF.setTristate(true);
			} else {
				controllerSettingsLowestWebSpeedHysteresisTF.setTristate(false);
				DoubleUnitValueObject d = (DoubleUnitValueObject) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_LOWEST_WEB_SPEED_HYSTERESIS);
				if (d != null) {
					controllerSettingsLowestWebSpeedHysteresisTF.setValue(d.getValue());
					controllerSettingsLowestWebSpeedHysteresisTF.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
					controllerSettingsLowestWebSpeedHysteresisTF.setMin(d.getMin());
					controllerSettingsLowestWebSpeedHysteresisTF.setMax(d.getMax());
				}
			}

			break;

		case MultiSelectionServiceExtendedFacade.METHOD_WASTE_PROCESSING:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_WASTE_PROCESSING)) {
				wasteProcessingCheckBox.setTristate(true);
			} else {
				wasteProcessingCheckBox.setTristate(false);
				Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_WASTE_PROCESSING);
				if (d != null) {
					wasteProcessingCheckBox.setSelected(d);
				}

			}

			break;

		case MultiSelectionServiceExtendedFacade.METHOD_MANUAL_IS_WASTE:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_MANUAL_IS_WASTE)) {
				maualIsWasteCheckBox.setTristate(true);
			} else {
				maualIsWasteCheckBox.setTristate(false);
				Boolean d = (Boolean) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_MANUAL_IS_WASTE);
				if (d != null) {
					maualIsWasteCheckBox.setSelected(d);
				}

			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_DISPLAY:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_DISPLAY)) {
				graphicDisplayComboBox.setTristate(true);
			} else {
				graphicDisplayComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_DISPLAY);
				if (d != null) {
					graphicDisplayComboBox.setSelectedItem(getSelectedComboBoxItem(graphicDisplayComboBox, d));
				}

			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_RESOLUTION:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_RESOLUTION)) {
				graphicResolutionComboBox.setTristate(true);
			} else {
				graphicResolutionComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_GRAPHIC_RESOLUTION);
				if (d != null) {
					graphicResolutionComboBox.setSelectedItem(getSelectedComboBoxItem(graphicResolutionComboBox, d));
				}

			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DISPLAY:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DISPLAY)) {
				insetterLevelDisplayComboBox.setTristate(true);
			} else {
				insetterLevelDisplayComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_DISPLAY);
				if (d != null) {
					insetterLevelDisplayComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelDisplayComboBox, d));
				}

			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_CTRL_DIRECTION:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_CTRL_DIRECTION)) {
				insetterLevelControlDirectionComboBox.setTristate(true);
			} else {
				insetterLevelControlDirectionComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_CTRL_DIRECTION);
				if (d != null) {
					insetterLevelControlDirectionComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelControlDirectionComboBox, d));
				}

			}
			break;
		case MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_COR_KEYS:

			if (multiServiceFacade.isTristate(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_COR_KEYS)) {
				insetterLevelCorrectionComboBox.setTristate(true);
			} else {
				insetterLevelCorrectionComboBox.setTristate(false);
				Integer d = (Integer) multiServiceFacade.getSelectedValueObject(MultiSelectionServiceExtendedFacade.METHOD_INSETTER_LEVEL_COR_KEYS);
				if (d != null) {
					insetterLevelCorrectionComboBox.setSelectedItem(getSelectedComboBoxItem(insetterLevelCorrectionComboBox, d));
				}

			}
			break;
		// The motor cases unbox their values without null checks, like the motor blocks in
		// updateControlsPanel().
		case MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_LENGTH:
            if (multiMotorFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_LENGTH)) {
                autoboostEnabledLength.setTristate(true);
            } else {
                autoboostEnabledLength.setTristate(false);
                Boolean b = (Boolean) multiMotorFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_LENGTH);
                autoboostEnabledLength.setSelected(b);
                autoboostReactionTimeLengthLabel.setEnabled(b);
                autoboostReactionTimeLength.setEnabled(b);
                autoboostReactionTimeLengthUnit.setEnabled(b);
            }
            break;
		case MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_LENGTH:
            if (multiMotorFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_LENGTH)) {
                autoboostReactionTimeLength.setTristate(true);
            } else {
                autoboostReactionTimeLength.setTristate(false);
                Integer i = (Integer) multiMotorFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_LENGTH);
                autoboostReactionTimeLength.setValue(i.doubleValue());
            }
            break;
		case MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_SIDE:
            if (multiMotorFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_SIDE)) {
                autoboostEnabledSide.setTristate(true);
            } else {
                autoboostEnabledSide.setTristate(false);
                Boolean b = (Boolean) multiMotorFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_IS_AUTOBOOST_ENABLED_SIDE);
                autoboostEnabledSide.setSelected(b);
                autoboostReactionTimeSideLabel.setEnabled(b);
                autoboostReactionTimeSide.setEnabled(b);
                autoboostReactionTimeSideUnit.setEnabled(b);
            }
            break;
        case MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_SIDE:
            if (multiMotorFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_SIDE)) {
                autoboostReactionTimeSide.setTristate(true);
            } else {
                autoboostReactionTimeSide.setTristate(false);
                Integer i = (Integer) multiMotorFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_AUTOBOOST_REACTIONTIME_SIDE);
                autoboostReactionTimeSide.setValue(i.doubleValue());
            }
            break;
		// The -1 returned for an unmapped source such as the save button ends here and changes
		// nothing.
		default:
			break;
		}

	}

	/**
	 * Only focus loss matters, since gaining focus does not change a value.
	 */
	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Only text fields have focus listeners, so this handles leaving a numeric field or the
	 * display name field. Leaving one enables the save button and writes its value again even when
	 * nothing was typed.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		handleAction(e);
	}
}
