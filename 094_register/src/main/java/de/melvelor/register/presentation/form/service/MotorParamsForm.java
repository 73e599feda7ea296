/*
 * Presents and edits motor parameters for the print units picked in a multi-selection button
 * panel. It shows one column of controls for the length register and one for the side register,
 * next to a shared column of labels. init builds the panels from layout keys. reconnect loads the
 * values and starts listening to the selection, and each settled selection change reloads the
 * controls from MultiSelectionServiceMotorFacade by numeric key. An edit, by action event or by a
 * number field losing focus, writes the editable controls back through the facade, reloads them
 * and enables saving. Saving persists through the facade, calls motor.parametrize and, when
 * allowed, updates the production configuration.
 */
package de.melvelor.register.presentation.form.service;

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
import de.melvelor.register.machine.component.motor.Motor;
import de.melvelor.register.machine.component.motor.MotorException;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.bean.SimpleDefaultPUViewModel;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.presentation.renderer.ESComboButtonIconTextRenderer;
import de.melvelor.register.presentation.util.MultiSelectionServiceMotorFacade;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.AWTEvent;
import java.awt.Dimension;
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
 * The form is its own listener for three kinds of event: list selection from the print unit
 * buttons, action events from the edit controls and the save button, and focus events from the
 * editable number fields. All three work on shared state: the facade, the isUpdateing guard and
 * the controls themselves, which both show loaded values and are the source of edits. init reads
 * machine through createEmptyViewModel and when it builds the button panel, so machine has to be
 * set before init runs.
 */
public class MotorParamsForm extends AbstractBusinessForm implements ListSelectionListener, ActionListener, FocusListener {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(MotorParamsForm.class);

	/**
	 * Keys into layoutDatabase. Each returns an ILayout that carries a FormLayout for the panel's
	 * own children and CellConstraints that place the panel in its parent. createControlsPanel
	 * looks up the length, side and labels keys twice: once for the constraints inside
	 * controlsPanel and once for the panel's inner layout. A layout entry must therefore supply
	 * both parts, and its rows must match the fixed row numbers used when controls are added.
	 */
	private static final String	MAIN_LAYOUT							= "presentation.form.service.MotorParamsForm";
	private static final String	PRINT_UNIT_BUTTON_SCROLL_PANE		= "presentation.form.service.MotorParamsForm.PrintUnitButtonScrollPanel";
	private static final String	CONTROLS_PANEL						= "presentation.form.service.MotorParamsForm.ControlsPanel";
	private static final String	CONTROLS_PANEL_LENGTH_PANEL			= "presentation.form.service.MotorParamsForm.ControlsPanel.LengthPanel";
	private static final String	CONTROLS_PANEL_SIDE_PANEL			= "presentation.form.service.MotorParamsForm.ControlsPanel.SidePanel";
	private static final String	CONTROLS_PANEL_LABELS_PANEL			= "presentation.form.service.MotorParamsForm.ControlsPanel.LabelsPanel";
	private static final String	ACTION_BUTTON_PANEL					= "presentation.form.service.MotorParamsForm.ActionButtonPanel";

	/**
	 * Its selection model decides which print units are being edited: multiFacade is built on it,
	 * valueChanged listens to it and setSelectedPrintUnitIndex writes to it.
	 */
	private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;

	/**
	 * The parameter fields come in groups: one ELabel placed in labelsPanel, plus a length control
	 * and a side control placed at the same row number in controlsLengthPanel and
	 * controlsSidePanel, so the three columns line up. The unit labels have no text of their own;
	 * updateControlsPanel copies the unit key of the loaded value object into them.
	 */
	private ELabel							timeoutReverseDirectionLabel;
	private ESTextFieldDouble						timeoutReverseDirectionLengthTextField;
	private ELabel timeoutReverseDirectionLengthUnitLabel;
	private ESTextFieldDouble						timeoutReverseDirectionSideTextField;
	private ELabel timeoutReverseDirectionSideUnitLabel;

	// EL2521 ramp function: on/off switch
	private ELabel el2521RampFunctionActivateLabel;
	/**
	 * Apart from holding a value, each of these checkboxes decides in updateControlsPanel whether
	 * the start/stop frequency and acceleration/deceleration fields in its own column are enabled.
	 * A tristate checkbox counts as off and disables them.
	 */
	private ESCheckBox el2521RampFunctionActivateCheckBoxLength;
	private ESCheckBox el2521RampFunctionActivateCheckBoxSide;

	private ELabel el2521RampFunctionStartStopFrequencyLabel;
	private ESTextFieldDouble el2521RampFunctionStartStopFrequencyLengthTextField;
	private ELabel el2521RampFunctionStartStopFrequencyLengthUnitLabel;
	private ESTextFieldDouble el2521RampFunctionStartStopFrequencySideTextField;
	private ELabel el2521RampFunctionStartStopFrequencySideUnitLabel;

	private ELabel el2521RampFunctionAccelerationDecelerationLabel;
	private ESTextFieldDouble el2521RampFunctionAccelerationDecelerationLengthTextField;
	private ELabel el2521RampFunctionAccelerationDecelerationLengthUnitLabel;
	private ESTextFieldDouble el2521RampFunctionAccelerationDecelerationSideTextField;
	private ELabel el2521RampFunctionAccelerationDecelerationSideUnitLabel;

	private ELabel el2521OperateInNegativeLogicModeLabel;
	private ESCheckBox el2521OperateInNegativeLogicModeLengthCheckBox;
	private ESCheckBox el2521OperateInNegativeLogicModeSideCheckBox;

	// The stepcounts per one revolution
	private ELabel el2521StepsPerRevolutionLabel;
	/**
	 * These two fields have no unit label; updateControlsPanel sets only their value and range.
	 */
	private ESTextFieldDouble el2521StepsPerRevolutionLengthTextField;
	private ESTextFieldDouble el2521StepsPerRevolutionSideTextField;

	private ELabel el2521AdjustmentPerTransmissionLabel;
	private ESTextFieldDouble el2521AdjustmentPerTransmissionLengthTextField;
	private ELabel el2521AdjustmentPerTransMissionLengthUnitLabel;
	private ESTextFieldDouble el2521AdjustmentPerTransmissionSideTextField;
	private ELabel el2521AdjustementPerTransmissionSideUnitLabel;

	/**
	 * The header row of each register column: the factor heading and the unit headings above the
	 * speed and frequency columns. The plain frequency label and the times-four frequency label
	 * share one cell, and updateControlsPanel shows one and hides the other according to the
	 * loaded motor type.
	 */
	private ELabel speedFactorLengthLabel;
	private ELabel baseSpeedLengthUnitLabel;
	private ELabel freqLengthUnitLabel;
	private ELabel freq4LengthUnitLabel;
	private ELabel speedFactorSideLabel;
	private ELabel baseSpeedSideUnitLabel;
	private ELabel freqSideUnitLabel;
	private ELabel freq4SideUnitLabel;

	private ELabel baseSpeedLabel;
	private ESTextFieldDouble baseSpeedLengthTextField;
	/**
	 * The base frequency fields are disabled in createControls and only filled from the facade;
	 * setMotorParametersValues does not write them back.
	 */
	private ESTextFieldDouble baseFrequencyLengthTextField;
	private ESTextFieldDouble baseSpeedSideTextField;
	private ESTextFieldDouble baseFrequencySideTextField;

	/**
	 * In each of the four speed groups below, only the factor field is editable. The speed and
	 * frequency fields beside it are made non-editable and disabled in createControls, get no
	 * listener and only show the values loaded from the facade.
	 */
	private ELabel controlSlowLabel;
	private ESTextFieldDouble controlSlowFactorLengthTextField;
	private ESTextFieldDouble controlSlowSpeedLengthTextField;
	private ESTextFieldDouble controlSlowFrequencyLengthTextField;
	private ESTextFieldDouble controlSlowFactorSideTextField;
	private ESTextFieldDouble controlSlowSpeedSideTextField;
	private ESTextFieldDouble controlSlowFrequencySideTextField;

	private ELabel controlFastLabel;
	private ESTextFieldDouble controlFastFactorLengthTextField;
	private ESTextFieldDouble controlFastSpeedLengthTextField;
	private ESTextFieldDouble controlFastFrequencyLengthTextField;
	private ESTextFieldDouble controlFastFactorSideTextField;
	private ESTextFieldDouble controlFastSpeedSideTextField;
	private ESTextFieldDouble controlFastFrequencySideTextField;

	private ELabel presetSlowLabel;
	private ESTextFieldDouble presetSlowFactorLengthTextField;
	private ESTextFieldDouble presetSlowFrequencyLengthTextField;
	private ESTextFieldDouble presetSlowSpeedLengthTextField;
	private ESTextFieldDouble presetSlowFactorSideTextField;
	private ESTextFieldDouble presetSlowFrequencySideTextField;
	private ESTextFieldDouble presetSlowSpeedSideTextField;

	private ELabel presetFastLabel;
	private ESTextFieldDouble presetFastFactorLengthTextField;
	private ESTextFieldDouble presetFastFrequencyLengthTextField;
	private ESTextFieldDouble presetFastSpeedLengthTextField;
	private ESTextFieldDouble presetFastFactorSideTextField;
	private ESTextFieldDouble presetFastFrequencySideTextField;
	private ESTextFieldDouble presetFastSpeedSideTextField;

	private ELabel invertMotorDirectionLabel;
	private ESCheckBox invertMotorDirectionLengthCheckBox;
	private ESCheckBox invertMotorDirectionSideCheckBox;

	// Direction of rotation for reverse printing
	private ELabel invertMotorDirectionIfReversePrintingLabel;
	private ESCheckBox invertMotorDirectionIfReversePrintingLengthCheckBox;
	private ESCheckBox invertMotorDirectionIfReversePrintingSideCheckBox;

	private ELabel helicalGearInfluenceLabel;
	private ESTextFieldDouble helicalGearInfluenceLengthTextField;
	private ELabel helicalGearInfluenceLengthUnitLabel;
	private ESTextFieldDouble helicalGearInfluenceSideTextField;
	private ELabel helicalGearInfluenceSideUnitLabel;

	/**
	 * Combo boxes whose items are Integer motor type codes; the side box offers two more codes
	 * than the length box. Values go to and from the facade as Integer, and the renderer is given
	 * the motor type resource key prefix.
	 */
	private ELabel motorTypeLabel;
	private ESComboBox motorTypeLengthComboBox;
	private ESComboBox motorTypeSideComboBox;

	private EPanel					controlsPanel;
	private ESeparatorPanel			controlsLengthPanel;
	private ESeparatorPanel			controlsSidePanel;
	private EPanel					labelsPanel;

	private EButton	saveButton;

	/**
	 * Reads and writes every parameter by a numeric key on behalf of the selected print units. The
	 * same key is used to load a control in updateControlsPanel and to store it in
	 * setMotorParametersValues. A new key therefore has to be added in both places, and in
	 * handleAction if its control should trigger a write.
	 */
	private MultiSelectionServiceMotorFacade multiFacade;
	/**
	 * True while updateValues runs updateControlsPanel. handleAction ignores every event while the
	 * flag is set, so action events raised by the programmatic setValue, setSelected and
	 * setSelectedItem calls are not taken for user edits and written back into the facade.
	 */
	private boolean	isUpdateing;

	/**
	 * One PUViewModel per machine unit slot, sized from the repository's maximum in
	 * createEmptyViewModel.
	 */
	private PUViewModel[] viewModel;

	/**
	 * Service objects looked up by class name in getFacadeObjects. productionManager and motor are
	 * used when saving; machine supplies the unit repository for the button panel and for the size
	 * of the view model array.
	 */
	private ProductionManager					productionManager;
	private Machine								machine;
	private Motor								motor;

	@Override
	public void init() {
		// The base class init runs first and decides isInitialized; everything below is skipped
		// when it is false. updateI18NResources, dispose, disconnect and reconnect repeat the same
		// check, so none of them touches controls that were never created.
		super.init();
		if(isInitialized()) {
			// Needs machine to be set already, since the array size is read from its unit
			// repository.
			createEmptyViewModel();

			//*****************************************************************
			// set layout of main panel
			//*****************************************************************
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			// The main panel's FormLayout comes from the layout database; each child panel added
			// next is positioned by constraints taken from its own layout key.
			FormLayout mainLayout = iLayout.getFormLayout();
			this.setLayout(mainLayout);

			//*****************************************************************
			// create press units button panel
			//*****************************************************************
			printButtonSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(1,
					1,
					0,
					1,
					3,
					true,
					isAlignedRightToLeft(),
					machine.getMachineUnitRepository());

			// Places the button panel created above using the scroll-pane key's constraints. The
			// panel has to exist before multiFacade, which is built on its selection model on the
			// next line.
			iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANE);
			CellConstraints constraints = iLayout.getCellConstraints();
			this.add(printButtonSelectionPanel, constraints);

			multiFacade = new MultiSelectionServiceMotorFacade(printButtonSelectionPanel.getSelectionModel());

			//*****************************************************************
			// create main panel with all controls
			//*****************************************************************
			createControlsPanel();

			//*****************************************************************
			// create save button
			//*****************************************************************
			iLayout = layoutDatabase.getLayout(ACTION_BUTTON_PANEL);
			// saveButton is created inside createControls, which createControlsPanel calls. The
			// controls panel must therefore be built before this action panel, or the button added
			// here would still be null.
			createActionButtonPanel(iLayout);

			// internationalize
			updateI18NResources(I18N.getInstance());

			//*****************************************************************
			// add listeners
			//*****************************************************************
			addListeners();

		}

	}

	/**
	 * Wraps the save button in a panel with the form background, at column 3 of the FormLayout
	 * from the given key. The wrapper is then placed in the form with that key's constraints.
	 */
	private void createActionButtonPanel(ILayout layout) {
		EPanel actionButtonPanel = new EPanel();
		actionButtonPanel.setBackground(MelvelorColor.getFormBackgroundColor());
		actionButtonPanel.setLayout(layout.getFormLayout());
		actionButtonPanel.add(saveButton, new CellConstraints(3, 1));
		add(actionButtonPanel, layout.getCellConstraints());
	}

	/**
	 * Registers this form on the parameter controls once, after every control exists and its texts
	 * are set. Checkboxes and combo boxes get only action listeners. The editable number fields
	 * get both an action listener and a focus listener, so an entry is taken over on the field's
	 * action event and also when the field is left.
	 */
	private void addListeners() {
		// Listener for the textfields on the left side
		el2521RampFunctionActivateCheckBoxLength.addActionListener(this);
		el2521RampFunctionStartStopFrequencyLengthTextField.addActionListener(this);
		el2521RampFunctionAccelerationDecelerationLengthTextField.addActionListener(this);
		timeoutReverseDirectionLengthTextField.addActionListener(this);
		el2521StepsPerRevolutionLengthTextField.addActionListener(this);
		el2521AdjustmentPerTransmissionLengthTextField.addActionListener(this);
		baseSpeedLengthTextField.addActionListener(this);
		controlSlowFactorLengthTextField.addActionListener(this);
		controlFastFactorLengthTextField.addActionListener(this);
		presetSlowFactorLengthTextField.addActionListener(this);
		presetFastFactorLengthTextField.addActionListener(this);
		// Any action event from the combo box is handled in handleAction like an edited field.
		motorTypeLengthComboBox.addActionListener(this);
		invertMotorDirectionLengthCheckBox.addActionListener(this);
		invertMotorDirectionIfReversePrintingLengthCheckBox.addActionListener(this);
		el2521OperateInNegativeLogicModeLengthCheckBox.addActionListener(this);

		// Focus Listener for Textfields, a changed value is taken over when the field loses the focus
		el2521RampFunctionStartStopFrequencyLengthTextField.addFocusListener(this);
		el2521RampFunctionAccelerationDecelerationLengthTextField.addFocusListener(this);
		timeoutReverseDirectionLengthTextField.addFocusListener(this);
		el2521StepsPerRevolutionLengthTextField.addFocusListener(this);
		el2521AdjustmentPerTransmissionLengthTextField.addFocusListener(this);
		baseSpeedLengthTextField.addFocusListener(this);
		controlSlowFactorLengthTextField.addFocusListener(this);
		controlFastFactorLengthTextField.addFocusListener(this);
		presetSlowFactorLengthTextField.addFocusListener(this);
		presetFastFactorLengthTextField.addFocusListener(this);

		// Listener for the textfields on the right side
		el2521RampFunctionActivateCheckBoxSide.addActionListener(this);
		// The side column registers the same kinds of controls as the length column, in the same
		// order.
		el2521RampFunctionStartStopFrequencySideTextField.addActionListener(this);
		el2521RampFunctionAccelerationDecelerationSideTextField.addActionListener(this);
		timeoutReverseDirectionSideTextField.addActionListener(this);
		el2521StepsPerRevolutionSideTextField.addActionListener(this);
		el2521AdjustmentPerTransmissionSideTextField.addActionListener(this);
		baseSpeedSideTextField.addActionListener(this);
		controlSlowFactorSideTextField.addActionListener(this);
		controlFastFactorSideTextField.addActionListener(this);
		presetSlowFactorSideTextField.addActionListener(this);
		presetFastFactorSideTextField.addActionListener(this);
		motorTypeSideComboBox.addActionListener(this);
		invertMotorDirectionSideCheckBox.addActionListener(this);
		invertMotorDirectionIfReversePrintingSideCheckBox.addActionListener(this);
		el2521OperateInNegativeLogicModeSideCheckBox.addActionListener(this);

		// Both helical gear fields get an action listener and a focus listener, like the other
		// editable number fields.
		helicalGearInfluenceLengthTextField.addActionListener(this);
		helicalGearInfluenceSideTextField.addActionListener(this);

		// The focus listeners on the side number fields mirror those on the length side.
		el2521RampFunctionStartStopFrequencySideTextField.addFocusListener(this);
		el2521RampFunctionAccelerationDecelerationSideTextField.addFocusListener(this);
		timeoutReverseDirectionSideTextField.addFocusListener(this);
		el2521StepsPerRevolutionSideTextField.addFocusListener(this);
		el2521AdjustmentPerTransmissionSideTextField.addFocusListener(this);
		baseSpeedSideTextField.addFocusListener(this);
		controlSlowFactorSideTextField.addFocusListener(this);
		controlFastFactorSideTextField.addFocusListener(this);
		presetSlowFactorSideTextField.addFocusListener(this);
		presetFastFactorSideTextField.addFocusListener(this);

		helicalGearInfluenceLengthTextField.addFocusListener(this);
		helicalGearInfluenceSideTextField.addFocusListener(this);

		// The save button goes through the same handleAction as the edits, where it is told apart
		// by its source.
		saveButton.addActionListener(this);
	}

	/**
	 * Sets the labels, separator titles and tooltips from resource keys. Most unit labels are not
	 * set here, because updateControlsPanel fills them from the loaded value objects. Only the two
	 * helical gear labels get a fixed percent key, and the two pairs of frequency heading labels
	 * keep the text they were created with.
	 */
	@Override
	public void updateI18NResources(II18N i18n) {
		if(!super.isInitialized()) return;	//translating not possible if not initialized

		motorTypeLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.outputs"));

		el2521RampFunctionActivateLabel.setText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.activate"));
		el2521RampFunctionAccelerationDecelerationLabel.setText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.accdec"));
		el2521RampFunctionStartStopFrequencyLabel.setText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.ssfreq"));

		timeoutReverseDirectionLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.timeout"));

		el2521OperateInNegativeLogicModeLabel.setText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.operate_in_negative_logic_mode"));

		el2521StepsPerRevolutionLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.stepsrev"));

		el2521AdjustmentPerTransmissionLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.adjtrans"));

		baseSpeedLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.base"));

		controlFastLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.control.fast"));

		controlSlowLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.control.slow"));

		presetFastLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.presetting.fast"));

		presetSlowLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.presetting.slow"));

		// Both columns use the same heading key for their factor label.
		speedFactorLengthLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.factor"));
		speedFactorSideLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.factor"));

		saveButton.setText(i18n.getString("melvelor.register.service.motor.parameters.speichern"));

		// The separator panels were created with an empty title; these keys give them their length
		// and side headings.
		controlsLengthPanel.setText(i18n.getString("melvelor.register.service.motor.parameters.sep.length"));
		controlsSidePanel.setText(i18n.getString("melvelor.register.service.motor.parameters.sep.side"));

		invertMotorDirectionLabel.setText(i18n
				.getString("melvelor.register.service.motor.parameters.invert_motor_direction"));
		invertMotorDirectionIfReversePrintingLabel.setText(i18n
				.getString("melvelor.register.service.motor.parameters.invert_motor_direction_if_reverse_printing"));

		helicalGearInfluenceLabel.setText(i18n
				.getString("melvelor.register.service.motor.parameters.helical_gear_influence"));
		// The helical gear unit is a fixed percent key in both columns, unlike the other unit
		// labels, whose text comes from the facade.
		helicalGearInfluenceLengthUnitLabel.setText(i18n.getString("melvelor.units.percent"));
		helicalGearInfluenceSideUnitLabel.setText(i18n.getString("melvelor.units.percent"));

		// tool tips
		el2521AdjustmentPerTransmissionLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.adjtrans.tooltip.length"));
		el2521AdjustmentPerTransmissionSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.adjtrans.tooltip.side"));
		baseSpeedLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.basespeed.tooltip.length"));
		baseFrequencyLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.basefreq.tooltip.length"));
		baseSpeedSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.basespeed.tooltip.side"));
		baseFrequencySideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.basefreq.tooltip.side"));
		controlFastFrequencyLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.controlfreq.tooltip.length.fast"));
		controlSlowFrequencyLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.controlfreq.tooltip.length.slow"));
		controlFastFrequencySideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.controlfreq.tooltip.side.fast"));
		controlSlowFrequencySideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.controlfreq.tooltip.side.slow"));
		controlFastSpeedLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.controlspeed.tooltip.length.fast"));
		controlSlowSpeedLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.controlspeed.tooltip.length.slow"));
		controlFastSpeedSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.controlspeed.tooltip.side.fast"));
		controlSlowSpeedSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.controlspeed.tooltip.side.slow"));
		// The combo box tooltips differ between length and side, while the negative logic, ramp,
		// timeout and helical gear tooltips use one key for both columns.
		el2521OperateInNegativeLogicModeLengthCheckBox.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.operate_in_negative_logic_mode.tooltip"));
		el2521OperateInNegativeLogicModeSideCheckBox.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.operate_in_negative_logic_mode.tooltip"));
		el2521RampFunctionAccelerationDecelerationLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.accdec.tooltip"));
		el2521RampFunctionAccelerationDecelerationSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.accdec.tooltip"));
		el2521RampFunctionActivateCheckBoxLength.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.activate.tooltip"));
		el2521RampFunctionActivateCheckBoxSide.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.activate.tooltip"));
		el2521RampFunctionStartStopFrequencyLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.ssfreq.tooltip"));
		el2521RampFunctionStartStopFrequencySideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.el2521.ramp.ssfreq.tooltip"));
		motorTypeLengthComboBox.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.outputs.tooltip.length"));
		motorTypeSideComboBox.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.outputs.tooltip.side"));
		presetFastFrequencyLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.presetfreq.tooltip.length.fast"));
		presetSlowFrequencyLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.presetfreq.tooltip.length.slow"));
		presetFastFrequencySideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.presetfreq.tooltip.side.fast"));
		presetSlowFrequencySideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.presetfreq.tooltip.side.slow"));
		presetFastSpeedLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.presetspeed.tooltip.length.fast"));
		presetSlowSpeedLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.presetspeed.tooltip.length.slow"));
		presetFastSpeedSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.presetspeed.tooltip.side.fast"));
		presetSlowSpeedSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.presetspeed.tooltip.side.slow"));

		// The save button's tooltip uses a general service key rather than one from the motor
		// parameters group.
		saveButton.setToolTipText(i18n.getString("melvelor.register.service.save.tooltip"));

		el2521StepsPerRevolutionLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.stepsrev.tooltip.length"));
		el2521StepsPerRevolutionSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.stepsrev.tooltip.side"));
		timeoutReverseDirectionLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.timeout.tooltip"));
		timeoutReverseDirectionSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.timeout.tooltip"));

		helicalGearInfluenceLengthTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.helical_gear_influence.tooltip"));
		helicalGearInfluenceSideTextField.setToolTipText(i18n
				.getString("melvelor.register.service.motor.parameters.helical_gear_influence.tooltip"));
	}

	/**
	 * Looks up the three services by class name through the interface manager. It returns true
	 * only when both productionManager and motor were found.
	 */
	@Override
	protected boolean getFacadeObjects() {
		// known facade services
		productionManager = (ProductionManager)getInterfaceManager().queryInterface(ProductionManager.class.getName());
		// machine is looked up with the others; init relies on it for the unit repository.
		machine = (Machine)getInterfaceManager().queryInterface(Machine.class.getName());
		motor = (Motor)getInterfaceManager().queryInterface(Motor.class.getName());

		return (productionManager != null) && (motor != null);

	}

	/**
	 * Builds the controls panel. createControls first creates every field; then the container with
	 * its three sub panels is laid out, and each control is added at a fixed column and row of its
	 * sub panel's FormLayout. A label's row in labelsPanel matches the row of its length and side
	 * controls, which keeps the three columns aligned as long as the database layouts have
	 * matching rows.
	 */
	private void createControlsPanel() {
		// controls
		createControls();

		// container panel:
		controlsPanel = new EPanel();
		// sub panels:
		EPanel comboBoxPanelLaengs = new EPanel();
		EPanel comboBoxPanelSeite = new EPanel();

		// getting and setting layout for main container panel
		ILayout iLayout = layoutDatabase.getLayout(CONTROLS_PANEL);
		// The place of controlsPanel in the form comes from the CONTROLS_PANEL key, and its own
		// grid from the same key's FormLayout just below.
		CellConstraints constraints = iLayout.getCellConstraints();
		this.add(controlsPanel, constraints);
		// This border is replaced at the end of the method by one built with different arguments.
		controlsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));

		FormLayout controlsPaneLayout = iLayout.getFormLayout();
		controlsPanel.setLayout(controlsPaneLayout);

		// creating container panels with key fields
		// seperator panels are used to have separator line: ---------------
		controlsLengthPanel = new ESeparatorPanel("");
		// Both separator panels start with an empty title, which updateI18NResources fills later,
		// and draw two horizontal lines.
		controlsLengthPanel.setNumHorizontalLines(2);
		controlsSidePanel = new ESeparatorPanel("");
		controlsSidePanel.setNumHorizontalLines(2);
		// normal panel for labels
		labelsPanel = new EPanel();
		labelsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(2, 0, 0, 0));

		// adding the sub panels to the container panel
		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_LENGTH_PANEL);
		// The same key gives the length panel's place inside controlsPanel here and its inner
		// FormLayout further down.
		constraints = iLayout.getCellConstraints();
		controlsPanel.add(controlsLengthPanel, constraints);
		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_SIDE_PANEL);
		constraints = iLayout.getCellConstraints();
		controlsPanel.add(controlsSidePanel, constraints);
		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_LABELS_PANEL);
		constraints = iLayout.getCellConstraints();
		// The labels panel is placed in controlsPanel next to the two register panels; where it
		// lands is decided by the layout entry.
		controlsPanel.add(labelsPanel, constraints);

		// add empty panel to get free space at top in sub compartments
		EPanel helpPanel = new EPanel();
		helpPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(2, 0, 0, 0));
		// The spacer takes cell (1,1) of controlsPanel, and its border leaves room above the sub
		// panels.
		controlsPanel.add(helpPanel, new CellConstraints(1, 1));

		// setting layout for key fields

		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_LABELS_PANEL);
		// The inner layouts are set before any control is added to the sub panels. A component
		// added with CellConstraints is handed to the container's current layout manager, so
		// adding the controls first would give the constraints to the panel's previous layout
		// instead of this FormLayout.
		FormLayout labelsPanelLayout = iLayout.getFormLayout();
		labelsPanel.setLayout(labelsPanelLayout);
		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_LENGTH_PANEL);
		FormLayout controlsPanelLaengsLayout = iLayout.getFormLayout();
		controlsLengthPanel.setLayout(controlsPanelLaengsLayout);
		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_SIDE_PANEL);
		FormLayout controlsPanelSeiteLayout = iLayout.getFormLayout();
		controlsSidePanel.setLayout(controlsPanelSeiteLayout);

		// setting controls to key fields:
		labelsPanel.add(motorTypeLabel, new CellConstraints(1, 2));

		// Label rows step by two: 2 to 20 for the motor type and the single-value parameters, then
		// 23 to 33 for the speed groups and the helical gear factor. Row 22 is kept for the column
		// headings in the register panels, and the rows in between stay empty.
		labelsPanel.add(invertMotorDirectionLabel, new CellConstraints(1, 4));
		labelsPanel.add(invertMotorDirectionIfReversePrintingLabel, new CellConstraints(1, 6));
		labelsPanel.add(timeoutReverseDirectionLabel, new CellConstraints(1, 8));
		labelsPanel.add(el2521OperateInNegativeLogicModeLabel, new CellConstraints(1, 10));
		labelsPanel.add(el2521RampFunctionActivateLabel, new CellConstraints(1, 12));
		labelsPanel.add(el2521RampFunctionStartStopFrequencyLabel, new CellConstraints(1, 14));
		labelsPanel.add(el2521RampFunctionAccelerationDecelerationLabel, new CellConstraints(1, 16));
		labelsPanel.add(el2521StepsPerRevolutionLabel, new CellConstraints(1, 18));
		labelsPanel.add(el2521AdjustmentPerTransmissionLabel, new CellConstraints(1, 20));
		labelsPanel.add(baseSpeedLabel, new CellConstraints(1, 23));
		labelsPanel.add(controlSlowLabel, new CellConstraints(1, 25));
		labelsPanel.add(controlFastLabel, new CellConstraints(1, 27));
		labelsPanel.add(presetSlowLabel, new CellConstraints(1, 29));
		labelsPanel.add(presetFastLabel, new CellConstraints(1, 31));
		labelsPanel.add(helicalGearInfluenceLabel, new CellConstraints(1, 33));

		// controls of the length register
		controlsLengthPanel.add(invertMotorDirectionLengthCheckBox, new CellConstraints(1, 4));
		// Row 2 of the register panels is left for the combo box holder added at the end of the
		// method.
		controlsLengthPanel.add(invertMotorDirectionIfReversePrintingLengthCheckBox, new CellConstraints(1, 6));
		controlsLengthPanel.add(timeoutReverseDirectionLengthTextField, new CellConstraints(1, 8));
		controlsLengthPanel.add(el2521OperateInNegativeLogicModeLengthCheckBox, new CellConstraints(1, 10));
		// EL2521 RAMP Control
		controlsLengthPanel.add(el2521RampFunctionActivateCheckBoxLength, new CellConstraints(1, 12));
		// The start/stop frequency and acceleration/deceleration rows follow the ramp checkbox
		// row; updateControlsPanel drives their enablement from that checkbox.
		controlsLengthPanel.add(el2521RampFunctionStartStopFrequencyLengthTextField, new CellConstraints(1, 14));
		controlsLengthPanel.add(el2521RampFunctionAccelerationDecelerationLengthTextField, new CellConstraints(1, 16));
		controlsLengthPanel.add(el2521StepsPerRevolutionLengthTextField, new CellConstraints(1, 18));
		controlsLengthPanel.add(el2521AdjustmentPerTransmissionLengthTextField, new CellConstraints(1, 20));
		// Each speed group uses three columns of its row: factor at column 1, speed at column 3
		// and frequency at column 5. The base speed row has no factor field, so it uses only
		// columns 3 and 5.
		controlsLengthPanel.add(baseSpeedLengthTextField, new CellConstraints(3, 23));
		controlsLengthPanel.add(baseFrequencyLengthTextField, new CellConstraints(5, 23));
		controlsLengthPanel.add(controlSlowFactorLengthTextField, new CellConstraints(1, 25));
		controlsLengthPanel.add(controlSlowSpeedLengthTextField, new CellConstraints(3, 25));
		controlsLengthPanel.add(controlSlowFrequencyLengthTextField, new CellConstraints(5, 25));
		controlsLengthPanel.add(controlFastFactorLengthTextField, new CellConstraints(1, 27));
		controlsLengthPanel.add(controlFastSpeedLengthTextField, new CellConstraints(3, 27));
		controlsLengthPanel.add(controlFastFrequencyLengthTextField, new CellConstraints(5, 27));
		controlsLengthPanel.add(presetSlowFactorLengthTextField, new CellConstraints(1, 29));
		controlsLengthPanel.add(presetSlowSpeedLengthTextField, new CellConstraints(3, 29));
		controlsLengthPanel.add(presetSlowFrequencyLengthTextField, new CellConstraints(5, 29));
		controlsLengthPanel.add(presetFastFactorLengthTextField, new CellConstraints(1, 31));
		controlsLengthPanel.add(presetFastSpeedLengthTextField, new CellConstraints(3, 31));
		controlsLengthPanel.add(presetFastFrequencyLengthTextField, new CellConstraints(5, 31));
		// The helical gear factor sits in the factor column, with its percent label in column 3.
		controlsLengthPanel.add(helicalGearInfluenceLengthTextField, new CellConstraints(1, 33));
		controlsLengthPanel.add(helicalGearInfluenceLengthUnitLabel, new CellConstraints(3, 33));

		// Unit labels sit in column 3, to the right of a field in column 1 of the same row. Row 22
		// holds the headings above the three speed group columns.
		controlsLengthPanel.add(timeoutReverseDirectionLengthUnitLabel, new CellConstraints(3, 8));
		controlsLengthPanel.add(el2521RampFunctionStartStopFrequencyLengthUnitLabel, new CellConstraints(3, 14));
		controlsLengthPanel.add(el2521RampFunctionAccelerationDecelerationLengthUnitLabel, new CellConstraints(3, 16));
		controlsLengthPanel.add(el2521AdjustmentPerTransMissionLengthUnitLabel, new CellConstraints(3, 20));
		controlsLengthPanel.add(speedFactorLengthLabel, new CellConstraints(1, 22));
		controlsLengthPanel.add(baseSpeedLengthUnitLabel, new CellConstraints(3, 22));
		controlsLengthPanel.add(freqLengthUnitLabel, new CellConstraints(5, 22));
		// Both frequency heading labels occupy the same cell; updateControlsPanel toggles their
		// visibility so that one or the other is seen.
		controlsLengthPanel.add(freq4LengthUnitLabel, new CellConstraints(5, 22));

		// The side panel repeats the length panel's placement cell for cell with the side
		// controls.
		controlsSidePanel.add(invertMotorDirectionSideCheckBox, new CellConstraints(1, 4));
		controlsSidePanel.add(invertMotorDirectionIfReversePrintingSideCheckBox, new CellConstraints(1, 6));
		controlsSidePanel.add(timeoutReverseDirectionSideTextField, new CellConstraints(1, 8));
		controlsSidePanel.add(el2521OperateInNegativeLogicModeSideCheckBox, new CellConstraints(1, 10));
		controlsSidePanel.add(el2521RampFunctionActivateCheckBoxSide, new CellConstraints(1, 12));
		controlsSidePanel.add(el2521RampFunctionStartStopFrequencySideTextField, new CellConstraints(1, 14));
		controlsSidePanel.add(el2521RampFunctionAccelerationDecelerationSideTextField, new CellConstraints(1, 16));
		controlsSidePanel.add(el2521StepsPerRevolutionSideTextField, new CellConstraints(1, 18));
		controlsSidePanel.add(el2521AdjustmentPerTransmissionSideTextField, new CellConstraints(1, 20));
		controlsSidePanel.add(baseSpeedSideTextField, new CellConstraints(3, 23));
		controlsSidePanel.add(baseFrequencySideTextField, new CellConstraints(5, 23));
		controlsSidePanel.add(controlSlowFactorSideTextField, new CellConstraints(1, 25));
		controlsSidePanel.add(controlSlowSpeedSideTextField, new CellConstraints(3, 25));
		controlsSidePanel.add(controlSlowFrequencySideTextField, new CellConstraints(5, 25));
		controlsSidePanel.add(controlFastFactorSideTextField, new CellConstraints(1, 27));
		controlsSidePanel.add(controlFastSpeedSideTextField, new CellConstraints(3, 27));
		controlsSidePanel.add(controlFastFrequencySideTextField, new CellConstraints(5, 27));
		controlsSidePanel.add(presetSlowFactorSideTextField, new CellConstraints(1, 29));
		controlsSidePanel.add(presetSlowSpeedSideTextField, new CellConstraints(3, 29));
		controlsSidePanel.add(presetSlowFrequencySideTextField, new CellConstraints(5, 29));
		controlsSidePanel.add(presetFastFactorSideTextField, new CellConstraints(1, 31));
		controlsSidePanel.add(presetFastSpeedSideTextField, new CellConstraints(3, 31));
		controlsSidePanel.add(presetFastFrequencySideTextField, new CellConstraints(5, 31));
		controlsSidePanel.add(helicalGearInfluenceSideTextField, new CellConstraints(1, 33));
		controlsSidePanel.add(helicalGearInfluenceSideUnitLabel, new CellConstraints(3, 33));

		controlsSidePanel.add(timeoutReverseDirectionSideUnitLabel, new CellConstraints(3, 8));
		controlsSidePanel.add(el2521RampFunctionStartStopFrequencySideUnitLabel, new CellConstraints(3, 14));
		controlsSidePanel.add(el2521RampFunctionAccelerationDecelerationSideUnitLabel, new CellConstraints(3, 16));
		controlsSidePanel.add(el2521AdjustementPerTransmissionSideUnitLabel, new CellConstraints(3, 20));
		controlsSidePanel.add(speedFactorSideLabel, new CellConstraints(1, 22));
		controlsSidePanel.add(baseSpeedSideUnitLabel, new CellConstraints(3, 22));
		controlsSidePanel.add(freqSideUnitLabel, new CellConstraints(5, 22));
		controlsSidePanel.add(freq4SideUnitLabel, new CellConstraints(5, 22));

		// due to the position in the key fields, the combo boxes has to be
		// embedded into a panel
		comboBoxPanelLaengs.setPreferredSize(new Dimension(180, 24));
		// Each combo holder prefers 180 by 24 pixels and uses a one-cell layout of 180 by 22
		// pixels.
		comboBoxPanelSeite.setPreferredSize(new Dimension(180, 24));
		comboBoxPanelLaengs.setLayout(new FormLayout("180px", "22px"));
		comboBoxPanelSeite.setLayout(new FormLayout("180px", "22px"));
		// CellConstraints(1, 2, 4, 1) means column 1, row 2, four columns wide and one row high.
		// The combo holder therefore spans the columns that the fields and unit labels use in the
		// rows below.
		controlsLengthPanel.add(comboBoxPanelLaengs, new CellConstraints(1, 2, 4, 1));
		controlsSidePanel.add(comboBoxPanelSeite, new CellConstraints(1, 2, 4, 1));
		comboBoxPanelLaengs.add(motorTypeLengthComboBox, new CellConstraints(1, 1));
		comboBoxPanelSeite.add(motorTypeSideComboBox, new CellConstraints(1, 1));

		// set a gap for the mainpanel with key fields
		controlsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));

	}

	/**
	 * Creates every label, field, checkbox, combo box and the save button, and fixes what can be
	 * edited. Factor and single-value fields stay editable, apart from the side helical gear
	 * field. The speed, frequency and base frequency fields are locked. This must run before any
	 * layout, translation or listener code, since all of those dereference these fields.
	 */
	private void createControls() {
		el2521RampFunctionActivateCheckBoxLength = new ESCheckBox();
		el2521RampFunctionActivateCheckBoxSide = new ESCheckBox();
		// The number fields are created first, because the editability settings below need them to
		// exist.
		el2521RampFunctionStartStopFrequencyLengthTextField = new ESTextFieldDouble();
		el2521RampFunctionStartStopFrequencySideTextField = new ESTextFieldDouble();
		el2521RampFunctionAccelerationDecelerationLengthTextField = new ESTextFieldDouble();
		el2521RampFunctionAccelerationDecelerationSideTextField = new ESTextFieldDouble();
		timeoutReverseDirectionLengthTextField = new ESTextFieldDouble();
		timeoutReverseDirectionSideTextField = new ESTextFieldDouble();
		el2521OperateInNegativeLogicModeLengthCheckBox = new ESCheckBox();
		el2521OperateInNegativeLogicModeSideCheckBox = new ESCheckBox();
		el2521StepsPerRevolutionLengthTextField = new ESTextFieldDouble();
		el2521StepsPerRevolutionSideTextField = new ESTextFieldDouble();
		el2521AdjustmentPerTransmissionLengthTextField = new ESTextFieldDouble();
		el2521AdjustmentPerTransmissionSideTextField = new ESTextFieldDouble();
		baseSpeedLengthTextField = new ESTextFieldDouble();
		baseSpeedSideTextField = new ESTextFieldDouble();
		baseFrequencyLengthTextField = new ESTextFieldDouble();
		baseFrequencySideTextField = new ESTextFieldDouble();
		controlSlowFactorLengthTextField = new ESTextFieldDouble();
		controlSlowSpeedLengthTextField = new ESTextFieldDouble();
		controlSlowFrequencyLengthTextField = new ESTextFieldDouble();
		controlFastFactorLengthTextField = new ESTextFieldDouble();
		controlFastSpeedLengthTextField = new ESTextFieldDouble();
		controlFastFrequencyLengthTextField = new ESTextFieldDouble();
		controlSlowFactorSideTextField = new ESTextFieldDouble();
		controlSlowSpeedSideTextField = new ESTextFieldDouble();
		controlSlowFrequencySideTextField = new ESTextFieldDouble();
		controlFastFactorSideTextField = new ESTextFieldDouble();
		controlFastSpeedSideTextField = new ESTextFieldDouble();
		controlFastFrequencySideTextField = new ESTextFieldDouble();
		presetSlowFactorLengthTextField = new ESTextFieldDouble();
		presetSlowFrequencyLengthTextField = new ESTextFieldDouble();
		presetSlowSpeedLengthTextField = new ESTextFieldDouble();
		presetFastFactorLengthTextField = new ESTextFieldDouble();
		presetFastFrequencyLengthTextField = new ESTextFieldDouble();
		presetFastSpeedLengthTextField = new ESTextFieldDouble();
		presetSlowFactorSideTextField = new ESTextFieldDouble();
		presetSlowFrequencySideTextField = new ESTextFieldDouble();
		presetSlowSpeedSideTextField = new ESTextFieldDouble();
		presetFastFactorSideTextField = new ESTextFieldDouble();
		presetFastFrequencySideTextField = new ESTextFieldDouble();
		presetFastSpeedSideTextField = new ESTextFieldDouble();
		helicalGearInfluenceLengthTextField = new ESTextFieldDouble();
		helicalGearInfluenceSideTextField = new ESTextFieldDouble();

		// freq. values for length and side can not be changed at the moment;
		baseFrequencyLengthTextField.setEnabled(false);
		// The base frequency fields are only disabled here, while the speed and frequency fields
		// below are made both non-editable and disabled.
		baseFrequencySideTextField.setEnabled(false);

		// target speed and frequency can only be calculated !
		controlSlowSpeedLengthTextField.setEditable(false);
		// The speed fields can only show values loaded in updateControlsPanel; none of them is
		// registered in addListeners.
		controlFastSpeedLengthTextField.setEditable(false);
		controlSlowSpeedSideTextField.setEditable(false);
		controlFastSpeedSideTextField.setEditable(false);
		controlSlowSpeedLengthTextField.setEnabled(false);
		controlFastSpeedLengthTextField.setEnabled(false);
		controlSlowSpeedSideTextField.setEnabled(false);
		controlFastSpeedSideTextField.setEnabled(false);

		controlSlowFrequencyLengthTextField.setEditable(false);
		controlFastFrequencyLengthTextField.setEditable(false);
		controlSlowFrequencySideTextField.setEditable(false);
		controlFastFrequencySideTextField.setEditable(false);
		controlSlowFrequencyLengthTextField.setEnabled(false);
		controlFastFrequencyLengthTextField.setEnabled(false);
		controlSlowFrequencySideTextField.setEnabled(false);
		controlFastFrequencySideTextField.setEnabled(false);

		presetSlowSpeedLengthTextField.setEditable(false);
		presetFastSpeedLengthTextField.setEditable(false);
		presetSlowSpeedSideTextField.setEditable(false);
		presetFastSpeedSideTextField.setEditable(false);
		presetSlowSpeedLengthTextField.setEnabled(false);
		presetFastSpeedLengthTextField.setEnabled(false);
		presetSlowSpeedSideTextField.setEnabled(false);
		presetFastSpeedSideTextField.setEnabled(false);

		presetSlowFrequencyLengthTextField.setEditable(false);
		presetFastFrequencyLengthTextField.setEditable(false);
		presetSlowFrequencySideTextField.setEditable(false);
		presetFastFrequencySideTextField.setEditable(false);
		presetSlowFrequencyLengthTextField.setEnabled(false);
		presetFastFrequencyLengthTextField.setEnabled(false);
		presetSlowFrequencySideTextField.setEnabled(false);
		presetFastFrequencySideTextField.setEnabled(false);

		// The side helical gear field starts disabled, and nothing in this class enables it. It is
		// still loaded, listened to and written back like the length field.
		helicalGearInfluenceSideTextField.setEnabled(false);

		// Labels are created empty and get their text in updateI18NResources, which init calls
		// after the layout is built.
		motorTypeLabel = new ELabel();

		el2521RampFunctionActivateLabel = new ELabel();
		el2521RampFunctionStartStopFrequencyLabel = new ELabel();
		el2521RampFunctionAccelerationDecelerationLabel = new ELabel();
		timeoutReverseDirectionLabel = new ELabel();
		el2521OperateInNegativeLogicModeLabel = new ELabel();
		el2521StepsPerRevolutionLabel = new ELabel();
		el2521AdjustmentPerTransmissionLabel = new ELabel();
		baseSpeedLabel = new ELabel();
		controlSlowLabel = new ELabel();
		controlFastLabel = new ELabel();
		presetSlowLabel = new ELabel();
		presetFastLabel = new ELabel();

		invertMotorDirectionLabel = new ELabel();
		invertMotorDirectionIfReversePrintingLabel = new ELabel();

		el2521RampFunctionStartStopFrequencyLengthUnitLabel = new ELabel();
		el2521RampFunctionAccelerationDecelerationLengthUnitLabel = new ELabel();
		timeoutReverseDirectionLengthUnitLabel = new ELabel();
		el2521AdjustmentPerTransMissionLengthUnitLabel = new ELabel();
		speedFactorLengthLabel = new ELabel();
		baseSpeedLengthUnitLabel = new ELabel();
		// The Hz labels get fixed text here, which updateI18NResources does not change; the other
		// unit labels start empty.
		freqLengthUnitLabel = new ELabel("Hz");
		freq4LengthUnitLabel = new ELabel("Hz * 4");

		el2521RampFunctionStartStopFrequencySideUnitLabel = new ELabel();
		el2521RampFunctionAccelerationDecelerationSideUnitLabel = new ELabel();
		timeoutReverseDirectionSideUnitLabel = new ELabel();
		el2521AdjustementPerTransmissionSideUnitLabel = new ELabel();
		speedFactorSideLabel = new ELabel();
		baseSpeedSideUnitLabel = new ELabel();
		freqSideUnitLabel = new ELabel("Hz");
		freq4SideUnitLabel = new ELabel("Hz * 4");

		helicalGearInfluenceLabel = new ELabel();
		helicalGearInfluenceLengthUnitLabel = new ELabel();
		helicalGearInfluenceSideUnitLabel = new ELabel();

		el2521RampFunctionActivateCheckBoxLength = new ESCheckBox();
		el2521RampFunctionActivateCheckBoxSide = new ESCheckBox();

		invertMotorDirectionLengthCheckBox = new ESCheckBox();
		invertMotorDirectionSideCheckBox = new ESCheckBox();
		invertMotorDirectionIfReversePrintingLengthCheckBox = new ESCheckBox();
		invertMotorDirectionIfReversePrintingSideCheckBox = new ESCheckBox();

		// motor type selection, the side register offers the additional types 7 and 8
		motorTypeLengthComboBox = createMotorTypeComboBox();
		motorTypeSideComboBox = createMotorTypeComboBox(7, 8);

		// The save button starts disabled. handleAction enables it after an edit has been written
		// to the facade, and the save task's postExec disables it again.
		saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
		saveButton.setEnabled(false);
	}

	/**
	 * Builds a combo box over the default motor type codes plus any extra codes, with an
	 * icon-and-text renderer that is given the motor type resource key prefix.
	 */
	private ESComboBox createMotorTypeComboBox(int... additionalTypes) {
		DefaultComboBoxModel motorTypeModel = createInitializedMotorTypeModel(additionalTypes);
		ESComboBox motorTypeComboBox = new ESComboBox(motorTypeModel);
		motorTypeComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.motor.parameters.types.",
				null));
		return motorTypeComboBox;
	}

	/**
	 * Creates a new DefaultComboBoxModel, which is initialized with the default motor types (-1, 0, 1, 2, 3, 4, 5, 6)
	 * followed by the given additional motor types. No input validation is performed within this method.
	 * 
	 * @param additionalTypes
	 *            the additional motor types, appended in the given order
	 * @return the new, initialized DefaultComboBoxModel
	 */
	private DefaultComboBoxModel createInitializedMotorTypeModel(int... additionalTypes) {
		DefaultComboBoxModel motorTypeModel = new DefaultComboBoxModel();
		// -1 is the first element added, so the fresh model selects it, as DefaultComboBoxModel
		// does for its first element, until a value is loaded.
		motorTypeModel.addElement(-1);
		motorTypeModel.addElement(0);
		motorTypeModel.addElement(1);
		motorTypeModel.addElement(2);
		motorTypeModel.addElement(3);
		motorTypeModel.addElement(4);
		motorTypeModel.addElement(5);
		motorTypeModel.addElement(6);

		// The extra codes are appended as given. For example, no extra codes give the eight items
		// -1 to 6, while 7 and 8 give ten items with 7 and 8 last. Items are autoboxed to Integer,
		// which the Integer casts in getSelectedComboBoxItem, setMotorParametersValues and
		// updateLinkedControl rely on.
		for (int additionalType : additionalTypes) {
			motorTypeModel.addElement(additionalType);
		}
		return motorTypeModel;

	}

	/**
	 * Called from reconnect and on each settled selection change. The flag is cleared afterwards,
	 * so user edits are handled again once the load is done.
	 */
	protected void updateValues() {
		// suppress any action created by method calls !!!
		isUpdateing = true;
		// updateControlsPanel does not set the flag itself; setMotorParametersValues calls it
		// directly, with isUpdateing false.
		updateControlsPanel();
		isUpdateing = false;
	}

	/**
	 * Copies each parameter from the facade into its control. The same steps apply per key. If the
	 * facade reports the key as tristate, the control is switched to tristate and keeps what it
	 * showed. Otherwise tristate is cleared and the value is fetched; when it is not null, it is
	 * set together with its range and, for fields with a unit label, its unit key. A null value
	 * leaves the control's previous content. The two ramp checkboxes are read first, because their
	 * state enables or disables the ramp fields loaded after them.
	 */
	private void updateControlsPanel() {
		// variables for handling the enable-disable issue
		boolean isEnableRampParametersLength = false;
		boolean isEnableRampParametersSide = false;

		// A tristate ramp key counts as off, so the ramp fields of the length column are disabled.
		if (multiFacade.isTristate(1050)) {
			el2521RampFunctionActivateCheckBoxLength.setTristate(true);
			isEnableRampParametersLength = false;
		}
		else {
			el2521RampFunctionActivateCheckBoxLength.setTristate(false);
			Boolean b = (Boolean)multiFacade.getSelectedValueObject(1050);
			// The enable flag is taken from the checkbox after the assignment, so with a null
			// value it follows the checkbox's previous state.
			if(b != null) el2521RampFunctionActivateCheckBoxLength.setSelected(b);
			isEnableRampParametersLength = el2521RampFunctionActivateCheckBoxLength.isSelected();
		}

		// The side ramp checkbox follows the same rule and gives the separate flag for the side
		// column.
		if (multiFacade.isTristate(1051)) {
			el2521RampFunctionActivateCheckBoxSide.setTristate(true);
			isEnableRampParametersSide = false;
		}
		else {
			el2521RampFunctionActivateCheckBoxSide.setTristate(false);
			Boolean b = (Boolean)multiFacade.getSelectedValueObject(1051);
			if(b != null) el2521RampFunctionActivateCheckBoxSide.setSelected(b);
			isEnableRampParametersSide = el2521RampFunctionActivateCheckBoxSide.isSelected();
		}

		// now get values from selected press unit - length side
		if (multiFacade.isTristate(1004)) {
			el2521RampFunctionStartStopFrequencyLengthTextField.setTristate(true);
		}
		else {
			// Tristate is cleared before the value is set, so a key that was tristate for the
			// previous selection shows a normal value for the new one.
			el2521RampFunctionStartStopFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1004);
			if(d != null) {
				el2521RampFunctionStartStopFrequencyLengthTextField.setValue(d.getValue());
				// The range is rebuilt from the value object's min and max on every load, so the
				// field's range follows the loaded value object; for example, min 0 and max 500
				// give DefaultNumberRange(0, 500).
				el2521RampFunctionStartStopFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				el2521RampFunctionStartStopFrequencyLengthUnitLabel.setText(d.getUnitKey());
			}
		}
		// These textfields get only editable if the RAMP is enabled on this side.
		el2521RampFunctionStartStopFrequencyLengthTextField.setEnabled(isEnableRampParametersLength);
		// Enablement is applied outside the tristate branch, so it is updated even when the field
		// itself is tristate.
		el2521RampFunctionStartStopFrequencyLengthUnitLabel.setEnabled(isEnableRampParametersLength);

		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1005)) {
			el2521RampFunctionStartStopFrequencySideTextField.setTristate(true);
		}
		else {
			el2521RampFunctionStartStopFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1005);
			if(d != null) {
				el2521RampFunctionStartStopFrequencySideTextField.setValue(d.getValue());
				el2521RampFunctionStartStopFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				el2521RampFunctionStartStopFrequencySideUnitLabel.setText(d.getUnitKey());
			}
		}
		// These textfields get only editable if the RAMP is enabled on this side.
		el2521RampFunctionStartStopFrequencySideTextField.setEnabled(isEnableRampParametersSide);
		el2521RampFunctionStartStopFrequencySideUnitLabel.setEnabled(isEnableRampParametersSide);

		// The Label left of the stop-start values
		el2521RampFunctionStartStopFrequencyLabel.setEnabled(isEnableRampParametersLength || isEnableRampParametersSide);

		if (multiFacade.isTristate(1006)) {
			el2521RampFunctionAccelerationDecelerationLengthTextField.setTristate(true);
		}
		else {
			el2521RampFunctionAccelerationDecelerationLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1006);
			if(d != null) {
				el2521RampFunctionAccelerationDecelerationLengthTextField.setValue(d.getValue());
				el2521RampFunctionAccelerationDecelerationLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d
						.getMax()));
				el2521RampFunctionAccelerationDecelerationLengthUnitLabel.setText(d.getUnitKey());
			}
		}
		// Acceleration and deceleration follow the same enable rule as the start/stop frequency,
		// per column and for the shared label.
		el2521RampFunctionAccelerationDecelerationLengthTextField.setEnabled(isEnableRampParametersLength);
		el2521RampFunctionAccelerationDecelerationLengthUnitLabel.setEnabled(isEnableRampParametersLength);

		if (multiFacade.isTristate(1007)) {
			el2521RampFunctionAccelerationDecelerationSideTextField.setTristate(true);
		}
		else {
			el2521RampFunctionAccelerationDecelerationSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1007);
			if(d != null) {
				el2521RampFunctionAccelerationDecelerationSideTextField.setValue(d.getValue());
				el2521RampFunctionAccelerationDecelerationSideTextField.setRange(new DefaultNumberRange(d.getMin(), d
						.getMax()));
				el2521RampFunctionAccelerationDecelerationSideUnitLabel.setText(d.getUnitKey());
			}
		}
		el2521RampFunctionAccelerationDecelerationSideTextField.setEnabled(isEnableRampParametersSide);
		el2521RampFunctionAccelerationDecelerationSideUnitLabel.setEnabled(isEnableRampParametersSide);
		el2521RampFunctionAccelerationDecelerationLabel.setEnabled(isEnableRampParametersLength || isEnableRampParametersSide);

		// length side
		if (multiFacade.isTristate(1008)) {
			// The reverse-direction timeout is loaded whatever the ramp state, and its enablement
			// is not changed here.
			timeoutReverseDirectionLengthTextField.setTristate(true);
		}
		else {
			timeoutReverseDirectionLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1008);
			if(d != null) {
				timeoutReverseDirectionLengthTextField.setValue(d.getValue());
				timeoutReverseDirectionLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				timeoutReverseDirectionLengthUnitLabel.setText(d.getUnitKey());
			}
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1009)) {
			timeoutReverseDirectionSideTextField.setTristate(true);
		}
		else {
			timeoutReverseDirectionSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1009);
			if(d != null) {
				timeoutReverseDirectionSideTextField.setValue(d.getValue());
				timeoutReverseDirectionSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				timeoutReverseDirectionSideUnitLabel.setText(d.getUnitKey());
			}
		}

		// now get value from selected press unit - length
		if (multiFacade.isTristate(1012)) {
			el2521StepsPerRevolutionLengthTextField.setTristate(true);
		}
		else {
			el2521StepsPerRevolutionLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1012);
			if(d != null) {
				el2521StepsPerRevolutionLengthTextField.setValue(d.getValue());
				el2521StepsPerRevolutionLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		// now get value from selected press unit - side side
		if (multiFacade.isTristate(1041)) {
			el2521StepsPerRevolutionSideTextField.setTristate(true);
		}
		else {
			el2521StepsPerRevolutionSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1041);
			if(d != null) {
				el2521StepsPerRevolutionSideTextField.setValue(d.getValue());
				el2521StepsPerRevolutionSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		// now get values from selected press unit - length side
		if (multiFacade.isTristate(1010)) {
			el2521AdjustmentPerTransmissionLengthTextField.setTristate(true);
		}
		else {
			el2521AdjustmentPerTransmissionLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1010);
			if(d != null) {
				el2521AdjustmentPerTransmissionLengthTextField.setValue(d.getValue());
				el2521AdjustmentPerTransmissionLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				String unitKey = d.getUnitKey();
				el2521AdjustmentPerTransMissionLengthUnitLabel.setText(unitKey);
			}
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1011)) {
			el2521AdjustmentPerTransmissionSideTextField.setTristate(true);
		}
		else {
			el2521AdjustmentPerTransmissionSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1011);
			if(d != null) {
				el2521AdjustmentPerTransmissionSideTextField.setValue(d.getValue());
				el2521AdjustmentPerTransmissionSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				el2521AdjustementPerTransmissionSideUnitLabel.setText(d.getUnitKey());
			}
		}

		// now get values from selected press unit - length
		if (multiFacade.isTristate(1013)) {
			// The base speed unit goes to the header label above the speed column, not to a label
			// beside the field.
			baseSpeedLengthTextField.setTristate(true);
		}
		else {
			baseSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade.getSelectedValueObject(1013);
			if(d != null) {
				baseSpeedLengthTextField.setValue(d.getValue());
				baseSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				baseSpeedLengthUnitLabel.setText(d.getUnitKey());
			}
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1014)) {
			baseSpeedSideTextField.setTristate(true);
		}
		else {
			baseSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade.getSelectedValueObject(1014);
			if(d != null) {
				baseSpeedSideTextField.setValue(d.getValue());
				baseSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				baseSpeedSideUnitLabel.setText(d.getUnitKey());
			}
		}

		// now get values from selected press unit - length
		if (multiFacade.isTristate(1044)) {
			baseFrequencyLengthTextField.setTristate(true);
		}
		else {
			baseFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1044);
			if(d != null) {
				// Base frequency is loaded as a plain value, without a range.
				baseFrequencyLengthTextField.setValue(d.getValue());
			}
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1045)) {
			baseFrequencySideTextField.setTristate(true);
		}
		else {
			baseFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1045);
			if(d != null) {
				baseFrequencySideTextField.setValue(d.getValue());
			}
		}

		// now get values from selected press unit - length
		if (multiFacade.isTristate(1016)) {
			// The factors are loaded fast before slow; each reads its own key, so the order has no
			// effect on the result.
			controlFastFactorLengthTextField.setTristate(true);
		}
		else {
			controlFastFactorLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1016);
			if(d != null) {
				controlFastFactorLengthTextField.setValue(d.getValue());
				controlFastFactorLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1018)) {
			controlFastFactorSideTextField.setTristate(true);
		}
		else {
			controlFastFactorSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1018);
			if(d != null) {
				controlFastFactorSideTextField.setValue(d.getValue());
				controlFastFactorSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		// now get values from selected press unit - length
		if (multiFacade.isTristate(1015)) {
			controlSlowFactorLengthTextField.setTristate(true);
		}
		else {
			controlSlowFactorLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1015);
			if(d != null) {
				controlSlowFactorLengthTextField.setValue(d.getValue());
				controlSlowFactorLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1017)) {
			controlSlowFactorSideTextField.setTristate(true);
		}
		else {
			controlSlowFactorSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1017);
			if(d != null) {
				controlSlowFactorSideTextField.setValue(d.getValue());
				controlSlowFactorSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		// now get values from selected press unit - length
		if (multiFacade.isTristate(1028)) {
			presetFastFactorLengthTextField.setTristate(true);
		}
		else {
			presetFastFactorLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1028);
			if(d != null) {
				presetFastFactorLengthTextField.setValue(d.getValue());
				presetFastFactorLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1030)) {
			presetFastFactorSideTextField.setTristate(true);
		}
		else {
			presetFastFactorSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1030);
			if(d != null) {
				presetFastFactorSideTextField.setValue(d.getValue());
				presetFastFactorSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		// now get values from selected press unit - length
		if (multiFacade.isTristate(1027)) {
			presetSlowFactorLengthTextField.setTristate(true);
		}
		else {
			presetSlowFactorLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1027);
			if(d != null) {
				presetSlowFactorLengthTextField.setValue(d.getValue());
				presetSlowFactorLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1029)) {
			presetSlowFactorSideTextField.setTristate(true);
		}
		else {
			presetSlowFactorSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1029);
			if(d != null) {
				presetSlowFactorSideTextField.setValue(d.getValue());
				presetSlowFactorSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		// now set speed and frequency values
		if (multiFacade.isTristate(1020)) {
			// The speed and frequency values are loaded with a range like the factors, although
			// their fields cannot be edited.
			controlFastSpeedLengthTextField.setTristate(true);
		}
		else {
			controlFastSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1020);
			if(d != null) {
				controlFastSpeedLengthTextField.setValue(d.getValue());
				controlFastSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		if (multiFacade.isTristate(1024)) {
			controlFastSpeedSideTextField.setTristate(true);
		}
		else {
			controlFastSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1024);
			if(d != null) {
				controlFastSpeedSideTextField.setValue(d.getValue());
				controlFastSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		if (multiFacade.isTristate(1019)) {
			controlSlowSpeedLengthTextField.setTristate(true);
		}
		else {
			controlSlowSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1019);
			if(d != null) {
				controlSlowSpeedLengthTextField.setValue(d.getValue());
				controlSlowSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		if (multiFacade.isTristate(1023)) {
			controlSlowSpeedSideTextField.setTristate(true);
		}
		else {
			controlSlowSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1023);
			if(d != null) {
				controlSlowSpeedSideTextField.setValue(d.getValue());
				controlSlowSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		if (multiFacade.isTristate(1033)) {
			presetFastSpeedLengthTextField.setTristate(true);
		}
		else {
			presetFastSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1033);
			if(d != null) {
				presetFastSpeedLengthTextField.setValue(d.getValue());
				presetFastSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		if (multiFacade.isTristate(1034)) {
			presetFastSpeedSideTextField.setTristate(true);
		}
		else {
			presetFastSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1034);
			if(d != null) {
				presetFastSpeedSideTextField.setValue(d.getValue());
				presetFastSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		if (multiFacade.isTristate(1031)) {
			presetSlowSpeedLengthTextField.setTristate(true);
		}
		else {
			presetSlowSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1031);
			if(d != null) {
				presetSlowSpeedLengthTextField.setValue(d.getValue());
				presetSlowSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		if (multiFacade.isTristate(1032)) {
			presetSlowSpeedSideTextField.setTristate(true);
		}
		else {
			presetSlowSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1032);
			if(d != null) {
				presetSlowSpeedSideTextField.setValue(d.getValue());
				presetSlowSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		if (multiFacade.isTristate(1022)) {
			controlFastFrequencyLengthTextField.setTristate(true);
		}
		else {
			controlFastFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1022);
			if(d != null) {
				controlFastFrequencyLengthTextField.setValue(d.getValue());
				controlFastFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		if (multiFacade.isTristate(1026)) {
			controlFastFrequencySideTextField.setTristate(true);
		}
		else {
			controlFastFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1026);
			if(d != null) {
				controlFastFrequencySideTextField.setValue(d.getValue());
				controlFastFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		if (multiFacade.isTristate(1021)) {
			controlSlowFrequencyLengthTextField.setTristate(true);
		}
		else {
			controlSlowFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1021);
			if(d != null) {
				controlSlowFrequencyLengthTextField.setValue(d.getValue());
				controlSlowFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		if (multiFacade.isTristate(1025)) {
			controlSlowFrequencySideTextField.setTristate(true);
		}
		else {
			controlSlowFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1025);
			if(d != null) {
				controlSlowFrequencySideTextField.setValue(d.getValue());
				controlSlowFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		if (multiFacade.isTristate(1036)) {
			presetFastFrequencyLengthTextField.setTristate(true);
		}
		else {
			presetFastFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1036);
			if(d != null) {
				presetFastFrequencyLengthTextField.setValue(d.getValue());
				presetFastFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}
		if (multiFacade.isTristate(1038)) {
			presetFastFrequencySideTextField.setTristate(true);
		}
		else {
			presetFastFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1038);
			if(d != null) {
				presetFastFrequencySideTextField.setValue(d.getValue());
				presetFastFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		// Preset slow frequency is loaded side before length; the two keys are independent, so the
		// order does not matter.
		if (multiFacade.isTristate(1037)) {
			presetSlowFrequencySideTextField.setTristate(true);
		}
		else {
			presetSlowFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1037);
			if(d != null) {
				presetSlowFrequencySideTextField.setValue(d.getValue());
				presetSlowFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		if (multiFacade.isTristate(1035)) {
			presetSlowFrequencyLengthTextField.setTristate(true);
		}
		else {
			presetSlowFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1035);
			if(d != null) {
				presetSlowFrequencyLengthTextField.setValue(d.getValue());
				presetSlowFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
			}
		}

		// now get value from combo box - length
		if (multiFacade.isTristate(1002)) {
			// When the motor type key is tristate, the column's heading falls back to the plain Hz
			// label.
			motorTypeLengthComboBox.setTristate(true);
			freqLengthUnitLabel.setVisible(true);
			freq4LengthUnitLabel.setVisible(false);
		}
		else {
			motorTypeLengthComboBox.setTristate(false);
			// The motor type code is cast to Integer, matching the Integer items of the combo
			// model.
			Integer d = (Integer)multiFacade.getSelectedValueObject(1002);
			if(d != null) {
				log
						.info("Method updateControlsPanel Laengsregister.Selected Item Integer Object with the value "
								+ d.intValue());
				// getSelectedComboBoxItem maps the loaded code to the equal Integer in the combo's
				// model. A code that is not in the model comes back as null, and null is then
				// passed to setSelectedItem.
				motorTypeLengthComboBox.setSelectedItem(getSelectedComboBoxItem(motorTypeLengthComboBox, d));
				// Motor type code 3 switches the frequency heading to the times-four label, and
				// any other code switches it back to plain Hz. For example, a loaded 3 hides the
				// Hz label and shows the Hz * 4 label, while 5 does the reverse.
				if(d.intValue() == 3) {
					freqLengthUnitLabel.setVisible(false);
					freq4LengthUnitLabel.setVisible(true);
				}
				else {
					freqLengthUnitLabel.setVisible(true);
					freq4LengthUnitLabel.setVisible(false);
				}
			}
		}

		// now get value from combo box - side side
		if (multiFacade.isTristate(1003)) {
			motorTypeSideComboBox.setTristate(true);
			freqSideUnitLabel.setVisible(true);
			freq4SideUnitLabel.setVisible(false);
		}
		else {
			motorTypeSideComboBox.setTristate(false);
			Integer d = (Integer)multiFacade.getSelectedValueObject(1003);
			if(d != null) {
				log
						.info("Method updateControlPanel Seitenregister. Selected Item Integer Object with the value "
								+ d.intValue());
				motorTypeSideComboBox.setSelectedItem(getSelectedComboBoxItem(motorTypeSideComboBox, d));

				// The side column applies the same code 3 rule to its own headings.
				if(d.intValue() == 3) {
					freqSideUnitLabel.setVisible(false);
					freq4SideUnitLabel.setVisible(true);
				}
				else {
					freqSideUnitLabel.setVisible(true);
					freq4SideUnitLabel.setVisible(false);
				}
			}
		}

		// now get value from selected press unit - length side
		if (multiFacade.isTristate(1042)) {
			invertMotorDirectionLengthCheckBox.setTristate(true);
		}
		else {
			invertMotorDirectionLengthCheckBox.setTristate(false);
			Boolean b = (Boolean)multiFacade.getSelectedValueObject(1042);
			// Boolean keys set the checkbox only when a value is present; a null keeps the
			// previous state.
			if(b != null) invertMotorDirectionLengthCheckBox.setSelected(b);
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1043)) {
			invertMotorDirectionSideCheckBox.setTristate(true);
		}
		else {
			invertMotorDirectionSideCheckBox.setTristate(false);
			Boolean b = (Boolean)multiFacade.getSelectedValueObject(1043);
			if(b != null) invertMotorDirectionSideCheckBox.setSelected(b);
		}

		if (multiFacade.isTristate(1046)) {
			invertMotorDirectionIfReversePrintingLengthCheckBox.setTristate(true);
		}
		else {
			invertMotorDirectionIfReversePrintingLengthCheckBox.setTristate(false);
			Boolean b = (Boolean)multiFacade
					.getSelectedValueObject(1046);
			if(b != null) invertMotorDirectionIfReversePrintingLengthCheckBox.setSelected(b);
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1047)) {
			invertMotorDirectionIfReversePrintingSideCheckBox.setTristate(true);
		}
		else {
			invertMotorDirectionIfReversePrintingSideCheckBox.setTristate(false);
			Boolean b = (Boolean)multiFacade
					.getSelectedValueObject(1047);
			if(b != null) invertMotorDirectionIfReversePrintingSideCheckBox.setSelected(b);
		}

		// now get values from selected press unit - length side
		if (multiFacade.isTristate(1048)) {
			el2521OperateInNegativeLogicModeLengthCheckBox.setTristate(true);
		}
		else {
			el2521OperateInNegativeLogicModeLengthCheckBox.setTristate(false);
			Boolean b = (Boolean)multiFacade
					.getSelectedValueObject(1048);
			if(b != null) el2521OperateInNegativeLogicModeLengthCheckBox.setSelected(b);
		}
		// now get values from selected press unit - side side
		if (multiFacade.isTristate(1049)) {
			el2521OperateInNegativeLogicModeSideCheckBox.setTristate(true);
		}
		else {
			el2521OperateInNegativeLogicModeSideCheckBox.setTristate(false);
			Boolean b = (Boolean)multiFacade
					.getSelectedValueObject(1049);
			if(b != null) el2521OperateInNegativeLogicModeSideCheckBox.setSelected(b);
		}
		// No unit label is set for the helical gear values here; updateI18NResources gives both a
		// percent label.
		if (multiFacade.isTristate(1052)) {
			helicalGearInfluenceLengthTextField.setTristate(true);
		}
		else {
			helicalGearInfluenceLengthTextField.setTristate(false);
			IDoubleUnitValueObject value = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1052);
			if(value != null) {
				// Here the range is set before the value; the other fields set the value first.
				helicalGearInfluenceLengthTextField.setRange(new DefaultNumberRange(value.getMin(), value.getMax()));
				helicalGearInfluenceLengthTextField.setValue(value.getValue());
			}
		}
		if (multiFacade.isTristate(1053)) {
			helicalGearInfluenceSideTextField.setTristate(true);
		}
		else {
			helicalGearInfluenceSideTextField.setTristate(false);
			IDoubleUnitValueObject value = (IDoubleUnitValueObject)multiFacade
					.getSelectedValueObject(1053);
			if(value != null) {
				helicalGearInfluenceSideTextField.setRange(new DefaultNumberRange(value.getMin(), value.getMax()));
				helicalGearInfluenceSideTextField.setValue(value.getValue());
			}
		}
	}

	/**
	 * Selects exactly one print unit button by making a single-element interval. Once reconnect
	 * has added the listener, this reaches valueChanged and reloads the controls for that unit.
	 */
	private void setSelectedPrintUnitIndex(int index) {
		printButtonSelectionPanel.getSelectionModel().setSelectionInterval(index, index);
	}

	/**
	 * Writes each editable control back to the facade under the key it was loaded from, then
	 * reloads the controls. Number fields are written in separate try blocks, so a tristate field,
	 * whose getValue throws TristateValueException, is skipped without stopping the others.
	 * Checkboxes and combo boxes are tested with isTristate instead. A ParseException or
	 * IllegalStateException leaves the outer try, so the writes after the failing one are skipped
	 * while the earlier ones stay in the facade.
	 */
	private void setMotorParametersValues() {
		try {
			// now set value to selected press unit - length
			try {
				// A new DoubleUnitValueObject is built from the field's number alone. getValue is
				// evaluated first, so a tristate field throws before anything reaches the facade.
				multiFacade.setSelectedValueObject(1004, new DoubleUnitValueObject(
						el2521RampFunctionStartStopFrequencyLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the stop-start frequency if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1005, new DoubleUnitValueObject(
						el2521RampFunctionStartStopFrequencySideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the stop-start frequency if tristate !
			}

			// now set value to selected press unit - length
			try {
				multiFacade.setSelectedValueObject(1012, new DoubleUnitValueObject(
						el2521StepsPerRevolutionLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the steps per revolution if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1041, new DoubleUnitValueObject(
						el2521StepsPerRevolutionSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the steps per revolution if tristate !
			}

			try {
				multiFacade.setSelectedValueObject(1006,
						new DoubleUnitValueObject(el2521RampFunctionAccelerationDecelerationLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the accel-decel-values if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1007,
						new DoubleUnitValueObject(el2521RampFunctionAccelerationDecelerationSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the accel-decel-values if tristate !
			}

			// now set value to selected press unit - length
			try {
				multiFacade.setSelectedValueObject(1010,
						new DoubleUnitValueObject(el2521AdjustmentPerTransmissionLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the adjustment-per-transmission-value if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1011,
						new DoubleUnitValueObject(el2521AdjustmentPerTransmissionSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the adjustment-per-transmission-value if tristate !
			}

			// now set value to selected press unit - length
			try {
				multiFacade.setSelectedValueObject(1013, new DoubleUnitValueObject(
						baseSpeedLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-base-speed-value if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1014, new DoubleUnitValueObject(
						baseSpeedSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-base-speed-value if tristate !
			}

			// now get value from combo box - length
			if (!motorTypeLengthComboBox.isTristate() && motorTypeLengthComboBox.getSelectedItem() != null) {
				log.info("Laengs Setted Selected Value Onject. Integer Object with the value "
						+ ((Integer)motorTypeLengthComboBox.getSelectedItem()).intValue());
				multiFacade.setSelectedValueObject(1002, motorTypeLengthComboBox
						.getSelectedItem()

				);
			}
			// now get value from combo box - side side
			if (!motorTypeSideComboBox.isTristate() && motorTypeSideComboBox.getSelectedItem() != null) {
				log.info("Seite Setted Selected Value Onject. Integer Object with the value "
						+ ((Integer)motorTypeSideComboBox.getSelectedItem()).intValue());
				multiFacade.setSelectedValueObject(1003, motorTypeSideComboBox
						.getSelectedItem()

				);

			}
			// now set value to selected press unit - length
			try {
				// Only the factors are written; the speed and frequency fields beside them are
				// not, and the reload at the end shows whatever the facade then holds for them.
				multiFacade.setSelectedValueObject(1016, new DoubleUnitValueObject(
						controlFastFactorLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-control-fast-speed-value if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1018, new DoubleUnitValueObject(
						controlFastFactorSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-control-fast-speed-value if tristate !
			}

			// now set value to selected press unit - length
			try {
				multiFacade.setSelectedValueObject(1015, new DoubleUnitValueObject(
						controlSlowFactorLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-control-slow-speed-value if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1017, new DoubleUnitValueObject(
						controlSlowFactorSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-control-slow-speed-value if tristate !
			}

			// presetting, now set value to selected press unit - length
			try {
				multiFacade.setSelectedValueObject(1028, new DoubleUnitValueObject(
						presetFastFactorLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-preset-fast-speed-value if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1030, new DoubleUnitValueObject(
						presetFastFactorSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-preset-fast-speed-value if tristate !
			}

			// now set value to selected press unit - length
			try {
				multiFacade.setSelectedValueObject(1027, new DoubleUnitValueObject(
						presetSlowFactorLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-preset-slow-speed-value if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1029, new DoubleUnitValueObject(
						presetSlowFactorSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-preset-slow-speed-value if tristate !
			}

			// now set value to selected press unit - length
			try {
				multiFacade.setSelectedValueObject(1008, new DoubleUnitValueObject(
						timeoutReverseDirectionLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-timeout-reverse-speed-value if tristate !
			}
			// now set value to selected press unit - side side
			try {
				multiFacade.setSelectedValueObject(1009, new DoubleUnitValueObject(
						timeoutReverseDirectionSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the main-timeout-reverse-speed-value if tristate !
			}

			// Boolean parameters are written whenever their checkbox is not tristate, even when
			// another control triggered the write.
			if(!invertMotorDirectionLengthCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(1042, new Boolean(
						invertMotorDirectionLengthCheckBox.isSelected()));
			}
			// now set value to selected press unit - side side
			if(!invertMotorDirectionSideCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(1043, new Boolean(
						invertMotorDirectionSideCheckBox.isSelected()));
			}

			if(!invertMotorDirectionIfReversePrintingLengthCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(1046,
						new Boolean(invertMotorDirectionIfReversePrintingLengthCheckBox.isSelected()));
			}
			// now set value to selected press unit - side side
			if(!invertMotorDirectionIfReversePrintingSideCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(1047, new Boolean(
						invertMotorDirectionIfReversePrintingSideCheckBox.isSelected()));
			}

			if(!el2521OperateInNegativeLogicModeLengthCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(1048, new Boolean(
						el2521OperateInNegativeLogicModeLengthCheckBox.isSelected()));
			}
			// now set value to selected press unit - side side
			if(!el2521OperateInNegativeLogicModeSideCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(1049, new Boolean(
						el2521OperateInNegativeLogicModeSideCheckBox.isSelected()));
			}

			// The ramp switches are written before the reload at the end, so toggling one enables
			// or disables its column's ramp fields on that refresh.
			if(!el2521RampFunctionActivateCheckBoxLength.isTristate()) {
				multiFacade.setSelectedValueObject(1050, new Boolean(
						el2521RampFunctionActivateCheckBoxLength.isSelected()));
			}
			// now set value to selected press unit - side side
			if(!el2521RampFunctionActivateCheckBoxSide.isTristate()) {
				multiFacade.setSelectedValueObject(1051, new Boolean(
						el2521RampFunctionActivateCheckBoxSide.isSelected()));
			}
			// Both helical gear fields are written, including the side field that createControls
			// disabled, so the side value sent back is the one it shows.
			try {
				multiFacade.setSelectedValueObject(1052,
						new DoubleUnitValueObject(helicalGearInfluenceLengthTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the change of the helical gear influence if tristate !
			}
			try {
				multiFacade.setSelectedValueObject(1053,
						new DoubleUnitValueObject(helicalGearInfluenceSideTextField.getValue()));
			}
			catch (TristateValueException e) {
				// We do not set the change of the helical gear influence if tristate !
			}
		}
		catch (ParseException e) {
			// The error is only logged. The writes after the failing field are skipped, and the
			// reload below still runs, replacing the field's text wherever the facade returns a
			// value.
			log.error("Error in parsing value string.", e);
		}
		catch (IllegalStateException ise) {
			// ignored, the edited value is not stored
		}

		// refresh the controls, the ramp parameters may have to be enabled or disabled
		updateControlsPanel();
	}

	/**
	 * Removes this form as action listener from the parameter controls; like the other lifecycle
	 * methods, it does this only when isInitialized is true.
	 */
	public void dispose() {
		if(isInitialized()) {
			invertMotorDirectionLengthCheckBox.removeActionListener(this);
			invertMotorDirectionSideCheckBox.removeActionListener(this);
			invertMotorDirectionIfReversePrintingLengthCheckBox.removeActionListener(this);
			invertMotorDirectionIfReversePrintingSideCheckBox.removeActionListener(this);
			timeoutReverseDirectionLengthTextField.removeActionListener(this);
			timeoutReverseDirectionSideTextField.removeActionListener(this);
			motorTypeLengthComboBox.removeActionListener(this);
			motorTypeSideComboBox.removeActionListener(this);
			el2521StepsPerRevolutionLengthTextField.removeActionListener(this);
			el2521StepsPerRevolutionSideTextField.removeActionListener(this);

			el2521RampFunctionActivateCheckBoxLength.removeActionListener(this);
			el2521RampFunctionActivateCheckBoxSide.removeActionListener(this);

			el2521RampFunctionStartStopFrequencyLengthTextField.removeActionListener(this);
			el2521RampFunctionStartStopFrequencySideTextField.removeActionListener(this);
			el2521RampFunctionAccelerationDecelerationLengthTextField.removeActionListener(this);
			el2521RampFunctionAccelerationDecelerationSideTextField.removeActionListener(this);
			el2521AdjustmentPerTransmissionLengthTextField.removeActionListener(this);
			el2521AdjustmentPerTransmissionSideTextField.removeActionListener(this);
			baseSpeedLengthTextField.removeActionListener(this);
			baseSpeedSideTextField.removeActionListener(this);
			controlSlowFactorLengthTextField.removeActionListener(this);
			controlFastFactorLengthTextField.removeActionListener(this);
			controlSlowFactorSideTextField.removeActionListener(this);
			controlFastFactorSideTextField.removeActionListener(this);
			presetSlowFactorLengthTextField.removeActionListener(this);
			presetFastFactorLengthTextField.removeActionListener(this);
			presetSlowFactorSideTextField.removeActionListener(this);
			presetFastFactorSideTextField.removeActionListener(this);
			el2521OperateInNegativeLogicModeLengthCheckBox.removeActionListener(this);
			el2521OperateInNegativeLogicModeSideCheckBox.removeActionListener(this);
			helicalGearInfluenceLengthTextField.removeActionListener(this);
			helicalGearInfluenceSideTextField.removeActionListener(this);
		}
	}

	/**
	 * Scans the combo's model for an Integer equal in value to item and returns that model
	 * element, or null when there is none. If codes repeat, the last match wins. For example, item
	 * 3 in the length model returns the element at index 4, after -1, 0, 1 and 2.
	 */
	private Integer getSelectedComboBoxItem(ESComboBox box, Integer item) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)box.getModel();
		Integer selectedObject = null;
		// The loop does not stop at the first match, so every item is compared.
		for (int i = 0; i < model.getSize(); i++)
		{
			Integer d = (Integer)model.getElementAt(i);
			if(d.intValue() == item.intValue()) selectedObject = d;
		}
		return selectedObject;
	}

	private void createEmptyViewModel() {
		// readAdmitNullValue is cast to Integer and unboxed, so the maximum must be present. It
		// sets how many PUViewModel slots are created, and a maximum of 0 gives an empty array.
		int maxNumberPrintUnits = (Integer)
				machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
		viewModel = new PUViewModel[maxNumberPrintUnits];
		for (int i = 0; i < maxNumberPrintUnits; i++) {
			viewModel[i] = new PUViewModel();
		}
	}

	@Override
	public void disconnect() {
		// Undoes what reconnect sets up. The base class runs first; then the button panel is
		// disconnected and the selection listener removed, so selection changes no longer reload
		// the controls.
		super.disconnect();
		if(isInitialized()) {
			printButtonSelectionPanel.disconnect();
			printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(this);
		}
	}

	/**
	 * The order matters. The panel is reconnected first, then the values are loaded under
	 * isUpdateing, then the selection listener is added, then the initial print unit is selected.
	 * Because the listener is already in place, that selection reaches valueChanged, which stores
	 * the index and loads that unit's values. If the panel reconnect throws
	 * MelvelorBusinessException, every later step is skipped, so the form stays without a
	 * selection listener and without an initial selection.
	 */
	@Override
	public void reconnect() {
		super.reconnect();
		try {
			if(isInitialized()) {
				// reconnecting the print unit panel may fail with an MelvelorBusinessException
				printButtonSelectionPanel.reconnect();

				updateValues();

				printButtonSelectionPanel.getSelectionModel().addListSelectionListener(this);

				// set initial selected pu
				FormParameters parameters = getFormParameters();
				if(parameters != null) {
					// A registerIndex form parameter chooses the initial unit and is unboxed, so
					// it must hold an Integer when form parameters exist. Without form parameters,
					// the index that valueChanged last stored in SimpleDefaultPUViewModel is used.
					Integer index = (Integer)parameters.getParameter("registerIndex");
					setSelectedPrintUnitIndex(index);
				}
				else {
					int selectedIndex = SimpleDefaultPUViewModel.getInstance().getSelectedIndex();
					setSelectedPrintUnitIndex(selectedIndex);
				}

			}
		}
		catch (MelvelorBusinessException bex) {
			log.warn("print unit button panel could not be reconnected");
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Reacts only once the selection has settled and is not empty; getMinSelectionIndex
		// returns -1 for an empty selection. With several units selected, the lowest index is
		// used, for example 2 when units 2 to 4 are selected.
		if(!e.getValueIsAdjusting() && printButtonSelectionPanel.getSelectionModel().getMinSelectionIndex() > -1) {
			log.info("+++++++++++Value changed+++++++++++++++++");
			int selInd = printButtonSelectionPanel.getSelectionModel().getMinSelectionIndex();
			// Storing the index in the shared SimpleDefaultPUViewModel lets reconnect restore it
			// when no form parameters are given.
			SimpleDefaultPUViewModel.getInstance().setSelectedIndex(selInd);
			updateValues();
		}
	}

	/**
	 * Action events from the controls and the save button go to handleAction, the same path
	 * focusLost uses.
	 */
	public void actionPerformed(ActionEvent e) {
		handleAction(e);
	}

	/**
	 * Dispatches an event by its source while isUpdateing is false; the method is synchronized on
	 * the form. The three edit groups are disjoint, so at most one runs. It calls
	 * updateLinkedControl on the changed control, then setMotorParametersValues writes the
	 * editable controls to the facade and reloads them, and the save button is enabled. A focus
	 * loss on a number field takes the same path as its action event, so leaving a field also
	 * writes every non-tristate value.
	 */
	private synchronized void handleAction(AWTEvent e) {

		if(!isUpdateing) {
			if(e.getSource() == el2521RampFunctionActivateCheckBoxLength

			|| e.getSource() == el2521RampFunctionActivateCheckBoxSide

			|| e.getSource() == el2521RampFunctionStartStopFrequencyLengthTextField

			|| e.getSource() == el2521RampFunctionStartStopFrequencySideTextField

			|| e.getSource() == el2521RampFunctionAccelerationDecelerationLengthTextField

			|| e.getSource() == el2521RampFunctionAccelerationDecelerationSideTextField

			|| e.getSource() == timeoutReverseDirectionLengthTextField

			|| e.getSource() == timeoutReverseDirectionSideTextField

			|| e.getSource() == invertMotorDirectionLengthCheckBox

			|| e.getSource() == invertMotorDirectionSideCheckBox

			|| e.getSource() == invertMotorDirectionIfReversePrintingLengthCheckBox

			|| e.getSource() == invertMotorDirectionIfReversePrintingSideCheckBox

			|| e.getSource() == el2521OperateInNegativeLogicModeLengthCheckBox

			|| e.getSource() == el2521OperateInNegativeLogicModeSideCheckBox 
					
			|| e.getSource() == motorTypeLengthComboBox 
					
			|| e.getSource() == motorTypeSideComboBox 
					
			|| e.getSource() == helicalGearInfluenceLengthTextField 
					
			|| e.getSource() == helicalGearInfluenceSideTextField) {
					log
							.info("+++++++++++Action performed : somethig is written in textfield+++++++++++++++++++++++++++++");
					updateLinkedControl(e.getSource());
					setMotorParametersValues();
					saveButton.setEnabled(true);
				}

			// The side number fields are listed apart from the length ones below, but they run the
			// same three steps.
			if(e.getSource() == el2521StepsPerRevolutionSideTextField
					|| e.getSource() == el2521AdjustmentPerTransmissionSideTextField || e.getSource() == baseSpeedSideTextField
					|| e.getSource() == controlFastFactorSideTextField || e.getSource() == controlSlowFactorSideTextField
					|| e.getSource() == presetFastFactorSideTextField || e.getSource() == presetSlowFactorSideTextField) {
				log
						.info("+++++++++++Action performed : somethig is written in textfield+++++++++++++++++++++++++++++");
				updateLinkedControl(e.getSource());
				setMotorParametersValues();
				saveButton.setEnabled(true);
			}

			if(e.getSource() == el2521StepsPerRevolutionLengthTextField
					|| e.getSource() == el2521AdjustmentPerTransmissionLengthTextField
					|| e.getSource() == baseSpeedLengthTextField || e.getSource() == controlFastFactorLengthTextField
					|| e.getSource() == controlSlowFactorLengthTextField || e.getSource() == presetFastFactorLengthTextField
					|| e.getSource() == presetSlowFactorLengthTextField) {
				log
						.info("+++++++++++Action performed : somethig is written in textfield+++++++++++++++++++++++++++++");
				updateLinkedControl(e.getSource());
				setMotorParametersValues();
				saveButton.setEnabled(true);
			}

			// The save button is in none of the edit groups, so a click only schedules the store
			// and does not write the controls again.
			if(e.getSource() == saveButton) {
				log
						.info("+++++++++++Action performed : store parameters at the ressource layer+++++++++++++++++++++");
				// exec stores the parameters; if anything throws, it logs the exception and shows
				// an error dialog instead of letting it escape. postExec disables the save button.
				HourGlassExecutor.scheduleTask(new HourGlassExecutor.TaskWithPostAction() {
					public void exec() {
						try {
							storeMotorParameters();
						}
						catch (Exception e) {
							log.error("Caught exception", e);
							DialogFactory.showExceptionMessageDialog("Error",
									"An error occurred while saving motor parameters", e);
						}
					}

					public void postExec() {
						saveButton.setEnabled(false);
					}

				});
			}

		}
	}

	/**
	 * Three steps in order. The facade persists the changed parameters, then the motor is
	 * parametrized, then the production configuration is updated, but only when
	 * productionManager.canUpdate() returns true. An exception in one step skips the steps after
	 * it and reaches the save task's catch.
	 */
	private void storeMotorParameters() throws MelvelorBusinessException, MachineException, InterruptedException, MotorException {
		// store changed parameters to database
		multiFacade.storeMotorParameters();
		// transmit parameters to communication layer
		motor.parametrize();
		// update all register if needed
		if(productionManager.canUpdate()) productionManager.updateConfiguration();
	}

	/**
	 * Brings the changed control into a definite state before its value is written. Checkboxes and
	 * combo boxes leave tristate and keep their current selection, and number fields are set to
	 * the number parsed from their own text. A number field that is still tristate throws
	 * TristateValueException, which is swallowed so the field stays as it is; a ParseException is
	 * logged.
	 */
	private void updateLinkedControl(Object source) {

		try {
			if(source == invertMotorDirectionLengthCheckBox) {
				invertMotorDirectionLengthCheckBox.setTristate(false);
				// Re-applies the current selection once tristate is cleared.
				invertMotorDirectionLengthCheckBox.setSelected(invertMotorDirectionLengthCheckBox.isSelected());
			}
			else if(source == invertMotorDirectionSideCheckBox) {
				invertMotorDirectionSideCheckBox.setTristate(false);
				invertMotorDirectionSideCheckBox.setSelected(invertMotorDirectionSideCheckBox.isSelected());
			}
			else if(source == invertMotorDirectionIfReversePrintingLengthCheckBox) {
				invertMotorDirectionIfReversePrintingLengthCheckBox.setTristate(false);
				invertMotorDirectionIfReversePrintingLengthCheckBox.setSelected(invertMotorDirectionIfReversePrintingLengthCheckBox
						.isSelected());
			}
			else if(source == invertMotorDirectionIfReversePrintingSideCheckBox) {
				invertMotorDirectionIfReversePrintingSideCheckBox.setTristate(false);
				invertMotorDirectionIfReversePrintingSideCheckBox.setSelected(invertMotorDirectionIfReversePrintingSideCheckBox
						.isSelected());
			}
			else if(source == el2521OperateInNegativeLogicModeLengthCheckBox) {
				el2521OperateInNegativeLogicModeLengthCheckBox.setTristate(false);
				el2521OperateInNegativeLogicModeLengthCheckBox.setSelected(el2521OperateInNegativeLogicModeLengthCheckBox
						.isSelected());
			}
			else if(source == el2521OperateInNegativeLogicModeSideCheckBox) {
				el2521OperateInNegativeLogicModeSideCheckBox.setTristate(false);
				el2521OperateInNegativeLogicModeSideCheckBox.setSelected(el2521OperateInNegativeLogicModeSideCheckBox
						.isSelected());
			}

			else if(source == el2521RampFunctionStartStopFrequencyLengthTextField) {

				// Sets the field to the number parsed from its own text; text that does not parse
				// throws ParseException and the field is left unchanged.
				el2521RampFunctionStartStopFrequencyLengthTextField.setValue(el2521RampFunctionStartStopFrequencyLengthTextField
						.getValue());
			}
			else if(source == el2521RampFunctionStartStopFrequencySideTextField) {
				el2521RampFunctionStartStopFrequencySideTextField.setValue(el2521RampFunctionStartStopFrequencySideTextField
						.getValue());
			}

			else if(source == timeoutReverseDirectionLengthTextField) {
				timeoutReverseDirectionLengthTextField.setValue(timeoutReverseDirectionLengthTextField.getValue());
			}
			else if(source == timeoutReverseDirectionSideTextField) {
				timeoutReverseDirectionSideTextField.setValue(timeoutReverseDirectionSideTextField.getValue());
			}

			else if(source == el2521RampFunctionAccelerationDecelerationLengthTextField) {
				el2521RampFunctionAccelerationDecelerationLengthTextField
						.setValue(el2521RampFunctionAccelerationDecelerationLengthTextField.getValue());
			}
			else if(source == el2521RampFunctionAccelerationDecelerationSideTextField) {
				el2521RampFunctionAccelerationDecelerationSideTextField
						.setValue(el2521RampFunctionAccelerationDecelerationSideTextField.getValue());
			}

			else if(source == el2521AdjustmentPerTransmissionLengthTextField) {
				el2521AdjustmentPerTransmissionLengthTextField
						.setValue(el2521AdjustmentPerTransmissionLengthTextField.getValue());
			}
			else if(source == el2521AdjustmentPerTransmissionSideTextField) {
				el2521AdjustmentPerTransmissionSideTextField
						.setValue(el2521AdjustmentPerTransmissionSideTextField.getValue());
			}

			else if(source == baseSpeedLengthTextField) {
				baseSpeedLengthTextField.setValue(baseSpeedLengthTextField.getValue());
			}
			else if(source == baseSpeedSideTextField) {
				baseSpeedSideTextField.setValue(baseSpeedSideTextField.getValue());
			}

			else if(source == el2521StepsPerRevolutionLengthTextField) {
				el2521StepsPerRevolutionLengthTextField.setValue(el2521StepsPerRevolutionLengthTextField.getValue());
			}
			else if(source == el2521StepsPerRevolutionSideTextField) {
				el2521StepsPerRevolutionSideTextField.setValue(el2521StepsPerRevolutionSideTextField.getValue());
			}

			else if(source == controlFastFactorLengthTextField) {
				controlFastFactorLengthTextField.setValue(controlFastFactorLengthTextField.getValue());
			}
			else if(source == controlSlowFactorLengthTextField) {
				controlSlowFactorLengthTextField.setValue(controlSlowFactorLengthTextField.getValue());
			}
			else if(source == controlFastFactorSideTextField) {
				controlFastFactorSideTextField.setValue(controlFastFactorSideTextField.getValue());
			}
			else if(source == controlSlowFactorSideTextField) {
				controlSlowFactorSideTextField.setValue(controlSlowFactorSideTextField.getValue());
			}

			else if(source == presetFastFactorLengthTextField) {
				presetFastFactorLengthTextField.setValue(presetFastFactorLengthTextField.getValue());
			}
			else if(source == presetSlowFactorLengthTextField) {
				presetSlowFactorLengthTextField.setValue(presetSlowFactorLengthTextField.getValue());
			}
			else if(source == presetFastFactorSideTextField) {
				presetFastFactorSideTextField.setValue(presetFastFactorSideTextField.getValue());
			}
			else if(source == presetSlowFactorSideTextField) {
				presetSlowFactorSideTextField.setValue(presetSlowFactorSideTextField.getValue());
			}

			else if(source == motorTypeLengthComboBox) {
				// The selected code is read first so that it can be selected again after tristate
				// is cleared.
				Integer o = (Integer)motorTypeLengthComboBox.getSelectedItem();
				log
						.info("Methode update linked control fr laengsregister. new selected Integer with the value "
								+ o.intValue());
				// Tristate is cleared before the same item is selected again, so the combo ends
				// with a normal single selection.
				motorTypeLengthComboBox.setTristate(false);
				motorTypeLengthComboBox.setSelectedItem(o);
			}
			else if(source == motorTypeSideComboBox) {
				Integer o = (Integer)motorTypeSideComboBox.getSelectedItem();
				log.info("Methode update linked control seitenregister. new selected Integer with the value "
						+ o.intValue());
				motorTypeSideComboBox.setTristate(false);
				motorTypeSideComboBox.setSelectedItem(o);
			}
			else if(source == el2521RampFunctionActivateCheckBoxLength) {
				// The ramp checkboxes only leave tristate; their selection is not re-applied.
				el2521RampFunctionActivateCheckBoxLength.setTristate(false);
			}
			else if(source == el2521RampFunctionActivateCheckBoxSide) {
				el2521RampFunctionActivateCheckBoxSide.setTristate(false);
			}
		}
		catch (ParseException pe) {
			// A parse failure is logged, and handleAction still calls setMotorParametersValues
			// afterwards, where the same field fails to parse again and that write is skipped.
			log.error("Error in parsing value string", pe);
		}
		catch (TristateValueException tve) {

		}
	}

	/**
	 * Required by FocusListener; nothing happens when a field gains focus.
	 */
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Only the editable number fields carry this listener, so the source checks in handleAction
	 * tell which field was left. handleAction takes an AWTEvent so that it can serve this
	 * FocusEvent as well as an ActionEvent.
	 */
	public void focusLost(FocusEvent e) {
		// If we lose the focus, the checker method should be called and
		// we check, if something has changed on the textfield in opposite
		// to the gainedFocus, by nature of the tristateValueTextfield
		// this is only set if the value has really changed.

		handleAction(e);
	}

}
