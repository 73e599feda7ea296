/*
 * Shows and edits the motor parameters of one or more selected print units, with a column for the
 * length motor and a column for the side motor. init builds the print unit button panel and wraps
 * its selection model in a MultiSelectionServiceMotorFacade. It then lays out labels, fields and
 * the save button from layout database entries, sets all texts and attaches listeners last. A
 * selection change or reconnect fills every control from the facade through updateValues. An edit,
 * whether by Enter, focus loss, a tick or a combo choice, normalizes that control, copies all
 * editable controls back into the facade and refreshes the panel. The save button then runs a
 * background task that stores the facade values, parametrizes the motor and, when allowed, updates
 * the production configuration.
 */
package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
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
import de.melvelor.touch.utils.HourGlassExecutor;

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
 * Service form for the motor parameters of the selected print units, with one column for the
 * length motor and one for the side motor. Edits go into the multi-selection facade at once, but
 * reach the machine only through the save button.
 */
public class MotorParamsForm extends AbstractBusinessForm implements ListSelectionListener, ActionListener, FocusListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Log4j logger shared by all instances of the form. It records parse failures while reading
	 * fields, exceptions raised by the save task, and a reconnect that fails with a business
	 * exception.
	 */
	private static final Logger log = Logger.getLogger(MotorParamsForm.class);

	/**
	 * main layout constant
	 */
	private static final String MAIN_LAYOUT = "presentation.form.service.MotorParamsForm";

	/**
	 * Layout keys are built by appending to the main key; for example CONTROLS_PANEL_LENGTH_PANEL
	 * becomes "presentation.form.service.MotorParamsForm.ControlsPanel.LengthPanel". Renaming one
	 * part changes the key of every layout below it.
	 */
	private static final String PRINT_UNIT_BUTTON_SCROLL_PANE = MAIN_LAYOUT + ".PrintUnitButtonScrollPanel";

	/**
	 * Parent key of the controls area. Its layout gives both the cell of the controls panel in the
	 * form and the FormLayout inside it. Each of the three sub-keys below is read twice in
	 * createControlsPanel, once for placement and once for the panel's own layout.
	 */
	private static final String CONTROLS_PANEL = MAIN_LAYOUT + ".ControlsPanel";
	private static final String CONTROLS_PANEL_LENGTH_PANEL = CONTROLS_PANEL + ".LengthPanel";
	private static final String CONTROLS_PANEL_SIDE_PANEL = CONTROLS_PANEL + ".SidePanel";
	private static final String CONTROLS_PANEL_LABELS_PANEL = CONTROLS_PANEL + ".LabelsPanel";

	/**
	 * The action button layout is used twice as well: its FormLayout arranges the button panel,
	 * and its cell constraints place that panel in the form.
	 */
	private static final String ACTION_BUTTON_PANEL = MAIN_LAYOUT + ".ActionButtonPanel";

	/**
	 * the print unit selection button panel
	 */
	private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;

	/*
	 * Controls
	 */

	private ELabel timeoutReverseDirectionLabel;
	/**
	 * Editable timeout of the length motor, committed on Enter or on focus loss. It feeds the
	 * cumulated display beside it, together with the delay when the length motor type allows it.
	 */
	private ESTextFieldDouble timeoutReverseDirectionLengthTextField;
	/**
	 * Display-only sum of timeout and delay for the length motor. It has no listener, and
	 * setMotorParametersValues never reads it, so its value lives only in this control.
	 */
	private ESTextFieldDouble timeoutReverseDirectionCumulatedLengthTextField;
	private ELabel timeoutReverseDirectionLengthUnitLabel;
	/**
	 * Side counterparts of the timeout field, cumulated field and unit label. They are filled from
	 * the side keys by the same rules as the length trio above.
	 */
	private ESTextFieldDouble timeoutReverseDirectionSideTextField;
	private ESTextFieldDouble timeoutReverseDirectionCumulatedSideTextField;
	private ELabel timeoutReverseDirectionSideUnitLabel;

	private ELabel timeoutReverseDirectionDelayLabel;
	/**
	 * Delay of the length motor, read and written under the literal facade key 1054 rather than a
	 * named constant. Each refresh decides its enabled state from the length motor type.
	 */
	private ESTextFieldDouble timeoutReverseDirectionDelayLengthTextField;
	private ELabel timeoutReverseDirectionDelayLengthUnitLabel;
	/**
	 * Side delay, read and written under the literal key 1055. The side motor type enables it by
	 * the same rule as on the length side.
	 */
	private ESTextFieldDouble timeoutReverseDirectionDelaySideTextField;
	private ELabel timeoutReverseDirectionDelaySideUnitLabel;

	private ELabel el2521RampFunctionActivateLabel;
	/**
	 * Ramp activation boxes. During each refresh their tick enables or disables the start/stop
	 * frequency and acceleration fields of the same side, and together they decide whether the
	 * shared row labels stay enabled.
	 */
	private ESCheckBox el2521RampFunctionActivateCheckBoxLength;
	private ESCheckBox el2521RampFunctionActivateCheckBoxSide;

	private ELabel el2521RampFunctionStartStopFrequencyLabel;
	/**
	 * Start/stop frequency fields. Value, range and unit text all come from one facade value
	 * object, and each field is disabled while the ramp of its side is off or mixed.
	 */
	private ESTextFieldDouble el2521RampFunctionStartStopFrequencyLengthTextField;
	private ELabel el2521RampFunctionStartStopFrequencyLengthUnitLabel;
	private ESTextFieldDouble el2521RampFunctionStartStopFrequencySideTextField;
	private ELabel el2521RampFunctionStartStopFrequencySideUnitLabel;

	private ELabel el2521RampFunctionAccelerationDecelerationLabel;
	/**
	 * Acceleration and deceleration fields. They are filled, enabled and written back exactly like
	 * the start/stop fields, including the ramp-dependent enabling.
	 */
	private ESTextFieldDouble el2521RampFunctionAccelerationDecelerationLengthTextField;
	private ELabel el2521RampFunctionAccelerationDecelerationLengthUnitLabel;
	private ESTextFieldDouble el2521RampFunctionAccelerationDecelerationSideTextField;
	private ELabel el2521RampFunctionAccelerationDecelerationSideUnitLabel;

	private ELabel el2521OperateInNegativeLogicModeLabel;
	/**
	 * Negative logic mode check boxes. They change no other control and are written back only when
	 * they are not in the mixed state.
	 */
	private ESCheckBox el2521OperateInNegativeLogicModeLengthCheckBox;
	private ESCheckBox el2521OperateInNegativeLogicModeSideCheckBox;

	private ELabel el2521StepsPerRevolutionLabel;
	/**
	 * Steps per revolution fields have no unit label, so only value and range are taken from the
	 * facade.
	 */
	private ESTextFieldDouble el2521StepsPerRevolutionLengthTextField;
	private ESTextFieldDouble el2521StepsPerRevolutionSideTextField;

	private ELabel el2521AdjustmentPerTransmissionLabel;
	/**
	 * Adjustment per transmission fields. Each has its own length or side tooltip and a unit label
	 * that is filled from the facade unit key.
	 */
	private ESTextFieldDouble el2521AdjustmentPerTransmissionLengthTextField;
	private ELabel el2521AdjustmentPerTransMissionLengthUnitLabel;
	private ESTextFieldDouble el2521AdjustmentPerTransmissionSideTextField;
	private ELabel el2521AdjustementPerTransmissionSideUnitLabel;

	/**
	 * Column header labels placed in row 24 of the length and side panels. The factor header gets
	 * a resource text, the base speed header takes the unit key of the base speed value, and the
	 * two frequency headers carry fixed texts.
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
	/**
	 * Base speed is editable and written back to the facade. The base frequency fields next to it
	 * are disabled and only show what the facade reports.
	 */
	private ESTextFieldDouble baseSpeedLengthTextField;
	private ESTextFieldDouble baseFrequencyLengthTextField;
	private ESTextFieldDouble baseSpeedSideTextField;

	private ESTextFieldDouble baseFrequencySideTextField;

	private ELabel controlSlowLabel;
	/**
	 * Each speed row holds one editable factor and two read-only fields, speed and frequency. Only
	 * the factor takes part in handleAction and setMotorParametersValues; the other two are only
	 * ever filled.
	 */
	private ESTextFieldDouble controlSlowFactorLengthTextField;
	private ESTextFieldDouble controlSlowSpeedLengthTextField;
	private ESTextFieldDouble controlSlowFrequencyLengthTextField;
	private ESTextFieldDouble controlSlowFactorSideTextField;
	private ESTextFieldDouble controlSlowSpeedSideTextField;
	private ESTextFieldDouble controlSlowFrequencySideTextField;

	private ELabel controlFastLabel;
	/**
	 * Fast control row, built, laid out and handled like the slow control row above.
	 */
	private ESTextFieldDouble controlFastFactorLengthTextField;
	private ESTextFieldDouble controlFastSpeedLengthTextField;
	private ESTextFieldDouble controlFastFrequencyLengthTextField;
	private ESTextFieldDouble controlFastFactorSideTextField;
	private ESTextFieldDouble controlFastSpeedSideTextField;
	private ESTextFieldDouble controlFastFrequencySideTextField;

	private ELabel presetSlowLabel;
	/**
	 * Preset rows use the same factor, speed and frequency layout as the control rows. Only the
	 * factors are editable, and only the factors are written back.
	 */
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
	/**
	 * Invert direction boxes for length and side. A box in the mixed state is skipped when values
	 * are copied back, so the differing values stay untouched.
	 */
	private ESCheckBox invertMotorDirectionLengthCheckBox;
	private ESCheckBox invertMotorDirectionSideCheckBox;

	private ELabel invertMotorDirectionIfReversePrintingLabel;
	/**
	 * Boxes for inverting the motor direction during reverse printing. They follow the same
	 * mixed-state rules as the invert boxes above.
	 */
	private ESCheckBox invertMotorDirectionIfReversePrintingLengthCheckBox;
	private ESCheckBox invertMotorDirectionIfReversePrintingSideCheckBox;

	private ELabel helicalGearInfluenceLabel;
	/**
	 * Helical gear influence fields. Their two unit labels are the only unit labels whose text
	 * comes from resources rather than from a facade unit key.
	 */
	private ESTextFieldDouble helicalGearInfluenceLengthTextField;
	private ELabel helicalGearInfluenceLengthUnitLabel;
	private ESTextFieldDouble helicalGearInfluenceSideTextField;
	private ELabel helicalGearInfluenceSideUnitLabel;

	private ELabel motorTypeLabel;
	/**
	 * Motor type combo boxes holding Integer codes. The length box lists eight codes (-1 to 6) and
	 * the side box lists ten (-1 to 8). The selected code decides the frequency unit header and
	 * whether the delay field is enabled.
	 */
	private ESComboBox<Integer> motorTypeLengthComboBox;
	private ESComboBox<Integer> motorTypeSideComboBox;

	/**
	 * Container for the length, side and labels panels, placed in the form by the CONTROLS_PANEL
	 * layout.
	 */
	private EPanel controlsPanel;
	/**
	 * Titled separator panels for the two motor columns. Both are given two horizontal lines, and
	 * updateI18NResources supplies their titles.
	 */
	private ESeparatorPanel controlsLengthPanel;
	private ESeparatorPanel controlsSidePanel;
	/**
	 * Holds only the row labels, on the same row numbers as the controls in the two column panels,
	 * so the rows of the three panels line up.
	 */
	private EPanel labelsPanel;

	/**
	 * Disabled at creation. Every handled edit enables it, and the post action of the save task
	 * disables it again.
	 */
	private EButton saveButton;

	/**
	 * Holds the parameter values of the selected print units, addressed by integer keys; every
	 * control reads and writes through it.
	 */
	private MultiSelectionServiceMotorFacade multiFacade;

	/**
	 * True only while updateValues fills the controls from the facade; handleAction ignores all
	 * events during that time.
	 */
	private boolean isUpdateing;

	/**
	 * Filled by createEmptyViewModel with one empty PUViewModel for each print unit that the
	 * machine unit repository allows.
	 */
	private PUViewModel[] viewModel;
	/**
	 * Looked up in getFacadeObjects. Only storeMotorParameters uses it, calling canUpdate before
	 * updateConfiguration.
	 */
	private ProductionManager productionManager;
	/**
	 * Looked up in getFacadeObjects. init needs it both for the view model size and for the
	 * machine unit repository handed to the button panel.
	 */
	private Machine machine;
	/**
	 * Parametrized by storeMotorParameters after the facade has stored its values.
	 */
	private Motor motor;

	/**
	 * initialize all components
	 */
	@Override
	public void init() {
		// super.init decides isInitialized; everything below depends on the facade objects and the
		// layout database being available.
		super.init();

		// updateI18NResources, dispose, disconnect and reconnect test this same flag before
		// touching any control, because the controls are created only inside this branch.
		if (isInitialized()) {
			// Needs machine, so the facade objects must already be fetched at this point.
			createEmptyViewModel();

			// The main layout provides the FormLayout of the form itself. Every child added
			// afterwards takes its cell from the layout entry under its own key.
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);

			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			// Create print button panels.
			printButtonSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(1, 1, 0, 1, 3,
				true, isAlignedRightToLeft(),
				machine.getMachineUnitRepository());

			// The button panel sits in the cell named by its own key. Its selection model is the
			// single source of the print unit selection for the facade and for valueChanged.
			iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANE);
			CellConstraints constraints = iLayout.getCellConstraints();
			add(printButtonSelectionPanel, constraints);

			// Create multi-facade for button panel
			multiFacade = new MultiSelectionServiceMotorFacade(printButtonSelectionPanel.getSelectionModel());

			// Must run before createActionButtonPanel, because saveButton is created inside
			// createControls and would still be null otherwise.
			createControlsPanel();

			// The action button layout is fetched here and handed over, so createActionButtonPanel
			// needs no layout lookup of its own.
			iLayout = layoutDatabase.getLayout(ACTION_BUTTON_PANEL);
			createActionButtonPanel(iLayout);

			// Texts are set only after all labels and fields exist, because updateI18NResources
			// dereferences every one of them.
			updateI18NResources(I18N.getInstance());

			// Listeners are added last, so building and labelling the controls fires no events
			// into handleAction.
			addListeners();
		}
	}

	/**
	 * saveButton must already exist; it is created in createControls during createControlsPanel.
	 */
	private void createActionButtonPanel(ILayout layout) {
		// A separate panel in the form background colour gives the save button its own layout
		// cell, independent of the controls area.
		EPanel actionButtonPanel = new EPanel();
		actionButtonPanel.setBackground(MelvelorColor.getFormBackgroundColor());
		actionButtonPanel.setLayout(layout.getFormLayout());

		// The save button takes column 3 of row 1 in the action button layout; nothing else is
		// added to this panel.
		actionButtonPanel.add(saveButton, new CellConstraints(3, 1));

		// The panel is added to the form at the cell that the same layout entry provides.
		add(actionButtonPanel, layout.getCellConstraints());
	}

	/**
	 * Text fields get both an action and a focus listener, so Enter and leaving the field both
	 * commit the value. Check boxes and combo boxes commit on action only. The read-only speed,
	 * frequency and cumulated fields get no listener at all.
	 */
	private void addListeners() {

		// Length column first: the ramp box, the editable text fields and then the motor type
		// combo box each get an action listener.
		el2521RampFunctionActivateCheckBoxLength.addActionListener(this);
		el2521RampFunctionStartStopFrequencyLengthTextField.addActionListener(this);
		el2521RampFunctionAccelerationDecelerationLengthTextField.addActionListener(this);
		timeoutReverseDirectionLengthTextField.addActionListener(this);
		timeoutReverseDirectionDelayLengthTextField.addActionListener(this);
		el2521StepsPerRevolutionLengthTextField.addActionListener(this);
		el2521AdjustmentPerTransmissionLengthTextField.addActionListener(this);
		baseSpeedLengthTextField.addActionListener(this);
		controlSlowFactorLengthTextField.addActionListener(this);
		controlFastFactorLengthTextField.addActionListener(this);
		presetSlowFactorLengthTextField.addActionListener(this);
		presetFastFactorLengthTextField.addActionListener(this);
		motorTypeLengthComboBox.addActionListener(this);

		// A check box fires an action event on each click. That event reaches handleAction and
		// commits the new tick at once.
		invertMotorDirectionLengthCheckBox.addActionListener(this);
		invertMotorDirectionIfReversePrintingLengthCheckBox.addActionListener(this);
		el2521OperateInNegativeLogicModeLengthCheckBox.addActionListener(this);

		// Only editable length text fields get focus listeners. A field confirmed with Enter and
		// then left reaches handleAction twice, once per event. Each pass copies all controls into
		// the facade again and refreshes the panel.
		el2521RampFunctionStartStopFrequencyLengthTextField.addFocusListener(this);
		el2521RampFunctionAccelerationDecelerationLengthTextField.addFocusListener(this);
		timeoutReverseDirectionLengthTextField.addFocusListener(this);
		timeoutReverseDirectionDelayLengthTextField.addFocusListener(this);
		el2521StepsPerRevolutionLengthTextField.addFocusListener(this);
		el2521AdjustmentPerTransmissionLengthTextField.addFocusListener(this);
		baseSpeedLengthTextField.addFocusListener(this);
		controlSlowFactorLengthTextField.addFocusListener(this);
		controlFastFactorLengthTextField.addFocusListener(this);
		presetSlowFactorLengthTextField.addFocusListener(this);
		presetFastFactorLengthTextField.addFocusListener(this);

		// Side column: the same set of controls as the length column, registered in the same
		// order.
		el2521RampFunctionActivateCheckBoxSide.addActionListener(this);
		el2521RampFunctionStartStopFrequencySideTextField.addActionListener(this);
		el2521RampFunctionAccelerationDecelerationSideTextField.addActionListener(this);
		timeoutReverseDirectionSideTextField.addActionListener(this);
		timeoutReverseDirectionDelaySideTextField.addActionListener(this);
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

		// The helical gear fields are registered after both columns. The side field is included
		// even though createControls disables it.
		helicalGearInfluenceLengthTextField.addActionListener(this);
		helicalGearInfluenceSideTextField.addActionListener(this);

		// Focus listeners for the editable side text fields, matching the length list above field
		// for field.
		el2521RampFunctionStartStopFrequencySideTextField.addFocusListener(this);
		el2521RampFunctionAccelerationDecelerationSideTextField.addFocusListener(this);
		timeoutReverseDirectionSideTextField.addFocusListener(this);
		timeoutReverseDirectionDelaySideTextField.addFocusListener(this);
		el2521StepsPerRevolutionSideTextField.addFocusListener(this);
		el2521AdjustmentPerTransmissionSideTextField.addFocusListener(this);
		baseSpeedSideTextField.addFocusListener(this);
		controlSlowFactorSideTextField.addFocusListener(this);
		controlFastFactorSideTextField.addFocusListener(this);
		presetSlowFactorSideTextField.addFocusListener(this);
		presetFastFactorSideTextField.addFocusListener(this);

		// Both helical gear fields commit on focus loss as well as on Enter.
		helicalGearInfluenceLengthTextField.addFocusListener(this);
		helicalGearInfluenceSideTextField.addFocusListener(this);

		// The save button has only an action listener; a focus change never triggers saving.
		saveButton.addActionListener(this);
	}

	/**
	 * Before init has completed, the labels and fields are still null, so this returns without
	 * doing anything.
	 */
	public void updateI18NResources(II18N i18n) {
		if (!super.isInitialized()) {
			return;
		}

		// Each call overwrites every label text and tooltip from the II18N passed in. Calling it
		// again with another instance therefore relabels the form without rebuilding it.
		motorTypeLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.outputs"));

		el2521RampFunctionActivateLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.activate"));
		el2521RampFunctionAccelerationDecelerationLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.accdec"));
		el2521RampFunctionStartStopFrequencyLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.ssfreq"));

		timeoutReverseDirectionLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.timeout"));
		timeoutReverseDirectionDelayLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.timeout.delay"));

		el2521OperateInNegativeLogicModeLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.el2521.operate_in_negative_logic_mode"));

		el2521StepsPerRevolutionLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.stepsrev"));
		el2521AdjustmentPerTransmissionLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.adjtrans"));

		baseSpeedLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.base"));

		controlFastLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.control.fast"));
		controlSlowLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.control.slow"));

		presetFastLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.presetting.fast"));
		presetSlowLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.presetting.slow"));

		speedFactorLengthLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.factor"));
		// Length and side panels each have their own factor header, both with the same text.
		speedFactorSideLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.speed.factor"));

		saveButton.setText(i18n.getString("melvelor.register.service.motor.parameters.speichern"));

		// The separator titles replace the empty strings given at construction, and
		// updateControlsPanel does not change them.
		controlsLengthPanel.setText(i18n.getString("melvelor.register.service.motor.parameters.sep.length"));
		controlsSidePanel.setText(i18n.getString("melvelor.register.service.motor.parameters.sep.side"));

		invertMotorDirectionLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.invert_motor_direction"));
		invertMotorDirectionIfReversePrintingLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.invert_motor_direction_if_reverse_printing"));

		helicalGearInfluenceLabel.setText(i18n.getString("melvelor.register.service.motor.parameters.helical_gear_influence"));
		// These two percent labels are the only unit labels set from resources. The other unit
		// labels take the unit key of the facade value object during updateControlsPanel.
		helicalGearInfluenceLengthUnitLabel.setText(i18n.getString("melvelor.units.percent"));
		helicalGearInfluenceSideUnitLabel.setText(i18n.getString("melvelor.units.percent"));

		// Most fields have separate length and side tooltip keys. The EL2521 negative logic, ramp,
		// timeout, delay and helical gear fields share one key for both sides.
		el2521AdjustmentPerTransmissionLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.adjtrans.tooltip.length"));
		el2521AdjustmentPerTransmissionSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.adjtrans.tooltip.side"));

		baseSpeedLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.basespeed.tooltip.length"));
		baseFrequencyLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.basefreq.tooltip.length"));

		baseSpeedSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.basespeed.tooltip.side"));
		baseFrequencySideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.basefreq.tooltip.side"));

		// Tooltips are set on the read-only speed and frequency fields as well, one key for each
		// side and speed.
		controlFastFrequencyLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.controlfreq.tooltip.length.fast"));
		controlSlowFrequencyLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.controlfreq.tooltip.length.slow"));

		controlFastFrequencySideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.controlfreq.tooltip.side.fast"));
		controlSlowFrequencySideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.controlfreq.tooltip.side.slow"));

		controlFastSpeedLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.controlspeed.tooltip.length.fast"));
		controlSlowSpeedLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.controlspeed.tooltip.length.slow"));

		controlFastSpeedSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.controlspeed.tooltip.side.fast"));
		controlSlowSpeedSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.controlspeed.tooltip.side.slow"));

		el2521OperateInNegativeLogicModeLengthCheckBox.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.el2521.operate_in_negative_logic_mode.tooltip"));
		el2521OperateInNegativeLogicModeSideCheckBox.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.el2521.operate_in_negative_logic_mode.tooltip"));

		el2521RampFunctionAccelerationDecelerationLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.accdec.tooltip"));
		el2521RampFunctionAccelerationDecelerationSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.accdec.tooltip"));

		el2521RampFunctionActivateCheckBoxLength.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.activate.tooltip"));
		el2521RampFunctionActivateCheckBoxSide.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.activate.tooltip"));

		el2521RampFunctionStartStopFrequencyLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.ssfreq.tooltip"));
		el2521RampFunctionStartStopFrequencySideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.el2521.ramp.ssfreq.tooltip"));

		motorTypeLengthComboBox.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.outputs.tooltip.length"));
		motorTypeSideComboBox.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.outputs.tooltip.side"));

		presetFastFrequencyLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.presetfreq.tooltip.length.fast"));
		presetSlowFrequencyLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.presetfreq.tooltip.length.slow"));

		presetFastFrequencySideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.presetfreq.tooltip.side.fast"));
		presetSlowFrequencySideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.presetfreq.tooltip.side.slow"));

		presetFastSpeedLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.presetspeed.tooltip.length.fast"));
		presetSlowSpeedLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.presetspeed.tooltip.length.slow"));

		presetFastSpeedSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.presetspeed.tooltip.side.fast"));
		presetSlowSpeedSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.presetspeed.tooltip.side.slow"));

		// The save tooltip uses a general service key rather than one from the motor parameter
		// group.
		saveButton.setToolTipText(i18n.getString("melvelor.register.service.save.tooltip"));

		el2521StepsPerRevolutionLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.stepsrev.tooltip.length"));
		el2521StepsPerRevolutionSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.stepsrev.tooltip.side"));

		timeoutReverseDirectionLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.timeout.tooltip"));
		// The cumulated fields have their own tooltip key, shared by length and side.
		timeoutReverseDirectionCumulatedLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.timeout.cumulated.tooltip"));
		timeoutReverseDirectionSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.timeout.tooltip"));
		timeoutReverseDirectionCumulatedSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.timeout.cumulated.tooltip"));
		timeoutReverseDirectionDelayLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.timeout.delay.tooltip"));
		timeoutReverseDirectionDelaySideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.timeout.delay.tooltip"));

		helicalGearInfluenceLengthTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.helical_gear_influence.tooltip"));
		helicalGearInfluenceSideTextField.setToolTipText(i18n.getString("melvelor.register.service.motor.parameters.helical_gear_influence.tooltip"));

	}

	/**
	 * Returns false when ProductionManager or Motor cannot be obtained. Machine is fetched here as
	 * well but is not part of the check.
	 */
	@Override
	protected boolean getFacadeObjects() {
		// Each object is found through the interface manager by the fully qualified name of its
		// interface, then cast to that interface.
		productionManager = (ProductionManager) getInterfaceManager().queryInterface(ProductionManager.class.getName());
		// init later needs this machine for the view model size and for the button panel, so init
		// relies on this lookup having succeeded.
		machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());

		motor = (Motor) getInterfaceManager().queryInterface(Motor.class.getName());

		if ((productionManager == null) || (motor == null)) {
			return false;
		}

		return true;
	}

	/**
	 * Creates the controls first, then places them into three panels that share row numbers.
	 * Labels sit in column 1 of the labels panel. The length and side panels use column 1 for the
	 * value or factor, column 3 for speed or unit, and column 5 for frequency or unit.
	 */
	private void createControlsPanel() {
		// create controls
		createControls();

		// controlsPanel holds four children: the length panel, the side panel, the labels panel
		// and an empty help panel in cell (1, 1).
		controlsPanel = new EPanel();

		// Small wrapper panels for the two motor type combo boxes. They are sized and filled near
		// the end of this method.
		EPanel comboBoxPanelLaengs = new EPanel();
		EPanel comboBoxPanelSeite = new EPanel();

		// The controls panel is added to the form before its own border, layout and children are
		// set.
		ILayout iLayout = layoutDatabase.getLayout(CONTROLS_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		add(controlsPanel, constraints);

		controlsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
		FormLayout controlsPaneLayout = iLayout.getFormLayout();
		controlsPanel.setLayout(controlsPaneLayout);

		// The separator titles are empty here and are set by updateI18NResources.
		controlsLengthPanel = new ESeparatorPanel("");
		controlsLengthPanel.setNumHorizontalLines(2);

		controlsSidePanel = new ESeparatorPanel("");
		controlsSidePanel.setNumHorizontalLines(2);

		labelsPanel = new EPanel();
		labelsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(2, 0, 0, 0));

		// Each of the three sub-panels is placed by the cell constraints of its key. The same keys
		// are read again further down to get each panel's own FormLayout.
		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_LENGTH_PANEL);
		constraints = iLayout.getCellConstraints();
		controlsPanel.add(controlsLengthPanel, constraints);

		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_SIDE_PANEL);
		constraints = iLayout.getCellConstraints();
		controlsPanel.add(controlsSidePanel, constraints);

		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_LABELS_PANEL);
		constraints = iLayout.getCellConstraints();
		controlsPanel.add(labelsPanel, constraints);

		// The help panel has no children. It only fills the first cell of the controls panel with
		// the same top border as the labels panel.
		EPanel helpPanel = new EPanel();
		helpPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(2, 0, 0, 0));
		controlsPanel.add(helpPanel, new CellConstraints(1, 1));

		// assign layouts to the sub panels
		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_LABELS_PANEL);
		FormLayout labelsPanelLayout = iLayout.getFormLayout();
		labelsPanel.setLayout(labelsPanelLayout);

		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_LENGTH_PANEL);
		FormLayout controlsPanelLaengsLayout = iLayout.getFormLayout();
		controlsLengthPanel.setLayout(controlsPanelLaengsLayout);

		iLayout = layoutDatabase.getLayout(CONTROLS_PANEL_SIDE_PANEL);
		FormLayout controlsPanelSeiteLayout = iLayout.getFormLayout();
		controlsSidePanel.setLayout(controlsPanelSeiteLayout);

		// Add controls
		// Labels
		labelsPanel.add(motorTypeLabel, new CellConstraints(1, 2));

		labelsPanel.add(invertMotorDirectionLabel, new CellConstraints(1, 4));
		labelsPanel.add(invertMotorDirectionIfReversePrintingLabel, new CellConstraints(1, 6));

		labelsPanel.add(timeoutReverseDirectionLabel, new CellConstraints(1, 8));

		labelsPanel.add(timeoutReverseDirectionDelayLabel, new CellConstraints(1, 10));
		labelsPanel.add(el2521OperateInNegativeLogicModeLabel, new CellConstraints(1, 12));
		labelsPanel.add(el2521RampFunctionActivateLabel, new CellConstraints(1, 14));
		labelsPanel.add(el2521RampFunctionStartStopFrequencyLabel, new CellConstraints(1, 16));
		labelsPanel.add(el2521RampFunctionAccelerationDecelerationLabel, new CellConstraints(1, 18));
		labelsPanel.add(el2521StepsPerRevolutionLabel, new CellConstraints(1, 20));
		labelsPanel.add(el2521AdjustmentPerTransmissionLabel, new CellConstraints(1, 22));

		// Row 24 is left free in the labels panel; the length and side panels put their column
		// header labels (factor, speed unit, frequency unit) into that row.
		labelsPanel.add(baseSpeedLabel, new CellConstraints(1, 25));
		labelsPanel.add(controlSlowLabel, new CellConstraints(1, 27));
		labelsPanel.add(controlFastLabel, new CellConstraints(1, 29));
		labelsPanel.add(presetSlowLabel, new CellConstraints(1, 31));
		labelsPanel.add(presetFastLabel, new CellConstraints(1, 33));
		labelsPanel.add(helicalGearInfluenceLabel, new CellConstraints(1, 35));

		// Input fields side and length
		controlsLengthPanel.add(invertMotorDirectionLengthCheckBox, new CellConstraints(1, 4));
		controlsLengthPanel.add(invertMotorDirectionIfReversePrintingLengthCheckBox, new CellConstraints(1, 6));
		controlsLengthPanel.add(timeoutReverseDirectionLengthTextField, new CellConstraints(1, 8));
		// The cumulated timeout takes column 3 of the timeout row. That is why the timeout unit
		// label below goes to column 5.
		controlsLengthPanel.add(timeoutReverseDirectionCumulatedLengthTextField, new CellConstraints(3, 8));

		controlsLengthPanel.add(timeoutReverseDirectionDelayLengthTextField, new CellConstraints(1, 10));
		controlsLengthPanel.add(el2521OperateInNegativeLogicModeLengthCheckBox, new CellConstraints(1, 12));
		controlsLengthPanel.add(el2521RampFunctionActivateCheckBoxLength, new CellConstraints(1, 14));
		controlsLengthPanel.add(el2521RampFunctionStartStopFrequencyLengthTextField, new CellConstraints(1, 16));
		controlsLengthPanel.add(el2521RampFunctionAccelerationDecelerationLengthTextField, new CellConstraints(1, 18));
		controlsLengthPanel.add(el2521StepsPerRevolutionLengthTextField, new CellConstraints(1, 20));
		controlsLengthPanel.add(el2521AdjustmentPerTransmissionLengthTextField, new CellConstraints(1, 22));

		// The base speed row has no factor, so column 1 stays empty and speed and frequency start
		// at column 3.
		controlsLengthPanel.add(baseSpeedLengthTextField, new CellConstraints(3, 25));
		controlsLengthPanel.add(baseFrequencyLengthTextField, new CellConstraints(5, 25));

		// Rows 27 to 33 share one pattern under the row 24 headers: factor in column 1, speed in
		// column 3, frequency in column 5.
		controlsLengthPanel.add(controlSlowFactorLengthTextField, new CellConstraints(1, 27));
		controlsLengthPanel.add(controlSlowSpeedLengthTextField, new CellConstraints(3, 27));
		controlsLengthPanel.add(controlSlowFrequencyLengthTextField, new CellConstraints(5, 27));

		controlsLengthPanel.add(controlFastFactorLengthTextField, new CellConstraints(1, 29));
		controlsLengthPanel.add(controlFastSpeedLengthTextField, new CellConstraints(3, 29));
		controlsLengthPanel.add(controlFastFrequencyLengthTextField, new CellConstraints(5, 29));

		controlsLengthPanel.add(presetSlowFactorLengthTextField, new CellConstraints(1, 31));
		controlsLengthPanel.add(presetSlowSpeedLengthTextField, new CellConstraints(3, 31));
		controlsLengthPanel.add(presetSlowFrequencyLengthTextField, new CellConstraints(5, 31));

		controlsLengthPanel.add(presetFastFactorLengthTextField, new CellConstraints(1, 33));
		controlsLengthPanel.add(presetFastSpeedLengthTextField, new CellConstraints(3, 33));
		controlsLengthPanel.add(presetFastFrequencyLengthTextField, new CellConstraints(5, 33));

		// Helical gear row: value in column 1, percent label in column 3.
		controlsLengthPanel.add(helicalGearInfluenceLengthTextField, new CellConstraints(1, 35));
		controlsLengthPanel.add(helicalGearInfluenceLengthUnitLabel, new CellConstraints(3, 35));

		// Units
		controlsLengthPanel.add(timeoutReverseDirectionLengthUnitLabel, new CellConstraints(5, 8));
		controlsLengthPanel.add(timeoutReverseDirectionDelayLengthUnitLabel, new CellConstraints(3, 10));

		controlsLengthPanel.add(el2521RampFunctionStartStopFrequencyLengthUnitLabel, new CellConstraints(3, 16));
		controlsLengthPanel.add(el2521RampFunctionAccelerationDecelerationLengthUnitLabel, new CellConstraints(3, 18));
		controlsLengthPanel.add(el2521AdjustmentPerTransMissionLengthUnitLabel, new CellConstraints(3, 22));

		controlsLengthPanel.add(speedFactorLengthLabel, new CellConstraints(1, 24));
		controlsLengthPanel.add(baseSpeedLengthUnitLabel, new CellConstraints(3, 24));

		// Both frequency labels share one cell; updateControlsPanel shows only one of them,
		// depending on the motor type.
		controlsLengthPanel.add(freqLengthUnitLabel, new CellConstraints(5, 24));
		controlsLengthPanel.add(freq4LengthUnitLabel, new CellConstraints(5, 24));

		// The side panel repeats the length panel cell by cell. Any row or column change has to be
		// made in both panels.
		controlsSidePanel.add(invertMotorDirectionSideCheckBox, new CellConstraints(1, 4));
		controlsSidePanel.add(invertMotorDirectionIfReversePrintingSideCheckBox, new CellConstraints(1, 6));

		controlsSidePanel.add(timeoutReverseDirectionSideTextField, new CellConstraints(1, 8));
		controlsSidePanel.add(timeoutReverseDirectionCumulatedSideTextField, new CellConstraints(3, 8));
		controlsSidePanel.add(timeoutReverseDirectionDelaySideTextField, new CellConstraints(1, 10));

		controlsSidePanel.add(el2521OperateInNegativeLogicModeSideCheckBox, new CellConstraints(1, 12));
		controlsSidePanel.add(el2521RampFunctionActivateCheckBoxSide, new CellConstraints(1, 14));
		controlsSidePanel.add(el2521RampFunctionStartStopFrequencySideTextField, new CellConstraints(1, 16));
		controlsSidePanel.add(el2521RampFunctionAccelerationDecelerationSideTextField, new CellConstraints(1, 18));
		controlsSidePanel.add(el2521StepsPerRevolutionSideTextField, new CellConstraints(1, 20));
		controlsSidePanel.add(el2521AdjustmentPerTransmissionSideTextField, new CellConstraints(1, 22));

		controlsSidePanel.add(baseSpeedSideTextField, new CellConstraints(3, 25));
		controlsSidePanel.add(baseFrequencySideTextField, new CellConstraints(5, 25));
		controlsSidePanel.add(controlSlowFactorSideTextField, new CellConstraints(1, 27));
		controlsSidePanel.add(controlSlowSpeedSideTextField, new CellConstraints(3, 27));
		controlsSidePanel.add(controlSlowFrequencySideTextField, new CellConstraints(5, 27));

		controlsSidePanel.add(controlFastFactorSideTextField, new CellConstraints(1, 29));
		controlsSidePanel.add(controlFastSpeedSideTextField, new CellConstraints(3, 29));
		controlsSidePanel.add(controlFastFrequencySideTextField, new CellConstraints(5, 29));

		controlsSidePanel.add(presetSlowFactorSideTextField, new CellConstraints(1, 31));
		controlsSidePanel.add(presetSlowSpeedSideTextField, new CellConstraints(3, 31));
		controlsSidePanel.add(presetSlowFrequencySideTextField, new CellConstraints(5, 31));

		controlsSidePanel.add(presetFastFactorSideTextField, new CellConstraints(1, 33));
		controlsSidePanel.add(presetFastSpeedSideTextField, new CellConstraints(3, 33));
		controlsSidePanel.add(presetFastFrequencySideTextField, new CellConstraints(5, 33));

		controlsSidePanel.add(helicalGearInfluenceSideTextField, new CellConstraints(1, 35));
		controlsSidePanel.add(helicalGearInfluenceSideUnitLabel, new CellConstraints(3, 35));

		// Units
		controlsSidePanel.add(timeoutReverseDirectionSideUnitLabel, new CellConstraints(5, 8));
		controlsSidePanel.add(timeoutReverseDirectionDelaySideUnitLabel, new CellConstraints(3, 10));
		controlsSidePanel.add(el2521RampFunctionStartStopFrequencySideUnitLabel, new CellConstraints(3, 16));
		controlsSidePanel.add(el2521RampFunctionAccelerationDecelerationSideUnitLabel, new CellConstraints(3, 18));
		controlsSidePanel.add(el2521AdjustementPerTransmissionSideUnitLabel, new CellConstraints(3, 22));
		controlsSidePanel.add(speedFactorSideLabel, new CellConstraints(1, 24));
		controlsSidePanel.add(baseSpeedSideUnitLabel, new CellConstraints(3, 24));
		controlsSidePanel.add(freqSideUnitLabel, new CellConstraints(5, 24));
		controlsSidePanel.add(freq4SideUnitLabel, new CellConstraints(5, 24));

		// The combo box sits in a fixed 222 px wrapper that spans four columns of row 2 in each
		// side panel.
		comboBoxPanelLaengs.setPreferredSize(new Dimension(222, 24));
		comboBoxPanelSeite.setPreferredSize(new Dimension(222, 24));
		comboBoxPanelLaengs.setLayout(new FormLayout("222px", "22px"));
		comboBoxPanelSeite.setLayout(new FormLayout("222px", "22px"));
		controlsLengthPanel.add(comboBoxPanelLaengs, new CellConstraints(1, 2, 4, 1));
		controlsSidePanel.add(comboBoxPanelSeite, new CellConstraints(1, 2, 4, 1));
		// Each combo box fills the single 222 by 22 px cell of its wrapper.
		comboBoxPanelLaengs.add(motorTypeLengthComboBox, new CellConstraints(1, 1));
		comboBoxPanelSeite.add(motorTypeSideComboBox, new CellConstraints(1, 1));

		// Replaces the border set at creation of the panel; this one, with a bottom width of 1, is
		// the one that stays.
		controlsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
	}

	/**
	 * Creates every label, field, check box, combo box and the save button, and fixes their
	 * enabled and editable states. Values, ranges, texts and listeners are applied later by
	 * updateControlsPanel, updateI18NResources and addListeners.
	 */
	private void createControls() {
		el2521RampFunctionActivateCheckBoxLength = new ESCheckBox();
		el2521RampFunctionActivateCheckBoxSide = new ESCheckBox();

		el2521RampFunctionStartStopFrequencyLengthTextField = new ESTextFieldDouble();
		el2521RampFunctionStartStopFrequencySideTextField = new ESTextFieldDouble();

		el2521RampFunctionAccelerationDecelerationLengthTextField = new ESTextFieldDouble();
		el2521RampFunctionAccelerationDecelerationSideTextField = new ESTextFieldDouble();

		timeoutReverseDirectionLengthTextField = new ESTextFieldDouble();
		timeoutReverseDirectionCumulatedLengthTextField = new ESTextFieldDouble();
		// The cumulated timeout is computed in updateControlsPanel from timeout and delay and is
		// never edited directly, so this field is always disabled.
		timeoutReverseDirectionCumulatedLengthTextField.setEnabled(false);

		// The side timeout pair follows the same rule: its cumulated field is disabled from the
		// start.
		timeoutReverseDirectionSideTextField = new ESTextFieldDouble();
		timeoutReverseDirectionCumulatedSideTextField = new ESTextFieldDouble();
		timeoutReverseDirectionCumulatedSideTextField.setEnabled(false);

		// The delay fields start enabled. Each refresh then sets their state from the motor type
		// of their side.
		timeoutReverseDirectionDelayLengthTextField = new ESTextFieldDouble();
		timeoutReverseDirectionDelaySideTextField = new ESTextFieldDouble();

		el2521OperateInNegativeLogicModeLengthCheckBox = new ESCheckBox();
		el2521OperateInNegativeLogicModeSideCheckBox = new ESCheckBox();

		el2521StepsPerRevolutionLengthTextField = new ESTextFieldDouble();
		el2521StepsPerRevolutionSideTextField = new ESTextFieldDouble();

		el2521AdjustmentPerTransmissionLengthTextField = new ESTextFieldDouble();
		el2521AdjustmentPerTransmissionSideTextField = new ESTextFieldDouble();

		// Base speed fields stay enabled and editable; the base frequency fields beside them are
		// disabled below.
		baseSpeedLengthTextField = new ESTextFieldDouble();
		baseSpeedSideTextField = new ESTextFieldDouble();

		baseFrequencyLengthTextField = new ESTextFieldDouble();
		baseFrequencySideTextField = new ESTextFieldDouble();

		// Each speed row gets its factor, speed and frequency field here. Only the factor stays
		// editable.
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

		// set read-only / editable / enabled state of the fields

		baseFrequencyLengthTextField.setEnabled(false);
		// Base frequency and the control and preset speeds and frequencies are shown only. They
		// are filled from the facade and are not written back in setMotorParametersValues.
		baseFrequencySideTextField.setEnabled(false);

		// The speed and frequency display fields are made both non-editable and disabled, so they
		// accept no typing. addListeners attaches no listener to them.
		controlSlowSpeedLengthTextField.setEditable(false);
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

		// Preset speeds and frequencies get the same treatment as the control speeds and
		// frequencies above.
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

		// Nothing in this class enables the side helical gear field again, yet its value is still
		// written to key 1053 when the controls are copied.
		helicalGearInfluenceSideTextField.setEnabled(false);

		// Row labels start without text; updateI18NResources fills them.
		motorTypeLabel = new ELabel();

		el2521RampFunctionActivateLabel = new ELabel();
		el2521RampFunctionStartStopFrequencyLabel = new ELabel();
		el2521RampFunctionAccelerationDecelerationLabel = new ELabel();

		timeoutReverseDirectionLabel = new ELabel();
		timeoutReverseDirectionDelayLabel = new ELabel();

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

		// EL2521, timeout and delay unit labels start empty. On each refresh where their facade
		// value object is not null, they take its unit key.
		el2521RampFunctionStartStopFrequencyLengthUnitLabel = new ELabel();
		el2521RampFunctionAccelerationDecelerationLengthUnitLabel = new ELabel();

		timeoutReverseDirectionLengthUnitLabel = new ELabel();
		timeoutReverseDirectionDelayLengthUnitLabel = new ELabel();
		el2521AdjustmentPerTransMissionLengthUnitLabel = new ELabel();

		// Row 24 headers of the length column: the factor header gets its text from resources, and
		// the base speed header takes the unit key of the base speed value.
		speedFactorLengthLabel = new ELabel();
		baseSpeedLengthUnitLabel = new ELabel();

		// These unit texts are fixed strings, not resource keys; updateI18NResources never changes
		// them.
		freqLengthUnitLabel = new ELabel("Hz");
		freq4LengthUnitLabel = new ELabel("Hz * 4");

		// Side unit labels, created empty like their length counterparts.
		el2521RampFunctionStartStopFrequencySideUnitLabel = new ELabel();
		el2521RampFunctionAccelerationDecelerationSideUnitLabel = new ELabel();
		timeoutReverseDirectionSideUnitLabel = new ELabel();
		timeoutReverseDirectionDelaySideUnitLabel = new ELabel();
		el2521AdjustementPerTransmissionSideUnitLabel = new ELabel();

		speedFactorSideLabel = new ELabel();
		baseSpeedSideUnitLabel = new ELabel();

		freqSideUnitLabel = new ELabel("Hz");
		freq4SideUnitLabel = new ELabel("Hz * 4");

		// Helical gear row label and its two percent unit labels, all given text by
		// updateI18NResources.
		helicalGearInfluenceLabel = new ELabel();

		helicalGearInfluenceLengthUnitLabel = new ELabel();
		helicalGearInfluenceSideUnitLabel = new ELabel();

		// init check boxes, combo boxes and buttons
		el2521RampFunctionActivateCheckBoxLength = new ESCheckBox();
		el2521RampFunctionActivateCheckBoxSide = new ESCheckBox();

		// The invert boxes get their real tick and mixed state from the first refresh after a
		// selection.
		invertMotorDirectionLengthCheckBox = new ESCheckBox();
		invertMotorDirectionSideCheckBox = new ESCheckBox();

		invertMotorDirectionIfReversePrintingLengthCheckBox = new ESCheckBox();
		invertMotorDirectionIfReversePrintingSideCheckBox = new ESCheckBox();

		// The length box gets only the base types -1..6; the side box also offers 7 and 8.
		motorTypeLengthComboBox = createMotorTypeComboBox(new int[0]);
		motorTypeSideComboBox = createMotorTypeComboBox(new int[] { 7, 8 });

		// The two strings are passed to EButton as given.
		saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
		// Saving is possible only after an edit has enabled the button.
		saveButton.setEnabled(false);
	}

	/**
	 * Builds a combo box over the Integer model from createInitializedMotorTypeModel. Each code is
	 * drawn by an icon text renderer that receives a resource key prefix and null.
	 */
	private ESComboBox<Integer> createMotorTypeComboBox(int[] additionalTypes) {
		DefaultComboBoxModel<Integer> motorTypeModel = createInitializedMotorTypeModel(additionalTypes);

		ESComboBox<Integer> motorTypeComboBox = new ESComboBox<Integer>(motorTypeModel);
		motorTypeComboBox.setRenderer(new ESComboButtonIconTextRenderer("melvelor.register.service.motor.parameters.types.", null));

		return motorTypeComboBox;
	}

	/**
	 * Every motor type box lists -1 through 6 in this order, followed by the additional types in
	 * the order given.
	 */
	private DefaultComboBoxModel<Integer> createInitializedMotorTypeModel(int[] additionalTypes) {
		// Codes are added as autoboxed Integers, so index 0 always holds -1 and index i holds code
		// i - 1, up to index 7.
		DefaultComboBoxModel<Integer> motorTypeModel = new DefaultComboBoxModel<Integer>();
		motorTypeModel.addElement(-1);
		motorTypeModel.addElement(0);
		motorTypeModel.addElement(1);
		motorTypeModel.addElement(2);
		motorTypeModel.addElement(3);
		motorTypeModel.addElement(4);
		motorTypeModel.addElement(5);
		motorTypeModel.addElement(6);

		// Example: no additional types give 8 entries; { 7, 8 } appends 7 at index 8 and 8 at
		// index 9, for 10 entries. Duplicate codes are not filtered out.
		for (int type : additionalTypes) {
			motorTypeModel.addElement(type);
		}

		return motorTypeModel;
	}

	/**
	 * The isUpdateing flag is raised while the controls are filled from the facade. The setValue
	 * and setSelected calls below can fire action events, and without the flag handleAction would
	 * write those values straight back and enable the save button.
	 */
	protected void updateValues() {
		// Called by reconnect and valueChanged. setMotorParametersValues calls updateControlsPanel
		// directly, without raising this flag.
		isUpdateing = true;
		updateControlsPanel();
		isUpdateing = false;
	}

	/**
	 * Copies every facade key into its control, one block per control. Boolean keys feed check
	 * boxes, Integer keys feed the combo boxes and IDoubleUnitValueObject keys feed the text
	 * fields; the casts assume the facade returns those types. Block order matters where a later
	 * block changes an enabled state set by an earlier one.
	 */
	private void updateControlsPanel() {

		// Initialize ramp parameters
		boolean isEnableRampParametersLength;
		// A mixed ramp-activation value counts as "ramp off" for enabling, so the ramp fields of
		// that side are disabled until one value is chosen.
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_LAENGS)) {
			// Example: with three units selected, two with the ramp on and one off, this box shows
			// the mixed state, and the length start/stop and acceleration fields are disabled.
			el2521RampFunctionActivateCheckBoxLength.setTristate(true);
			isEnableRampParametersLength = false;
		} else {
			el2521RampFunctionActivateCheckBoxLength.setTristate(false);
			Boolean b =
				(Boolean) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_LAENGS);
			if (b != null) {
				el2521RampFunctionActivateCheckBoxLength.setSelected(b);
			}
			// When the facade returns null, the check box keeps its previous tick, and that tick
			// decides whether the ramp fields are enabled.
			isEnableRampParametersLength = el2521RampFunctionActivateCheckBoxLength.isSelected();
		}
		// The side ramp state is worked out the same way, independently of the length side.
		boolean isEnableRampParametersSide;
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_SEITE)) {
			el2521RampFunctionActivateCheckBoxSide.setTristate(true);
			isEnableRampParametersSide = false;
		} else {
			el2521RampFunctionActivateCheckBoxSide.setTristate(false);
			Boolean b =
				(Boolean) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_SEITE);
			if (b != null) {
				el2521RampFunctionActivateCheckBoxSide.setSelected(b);
			}
			isEnableRampParametersSide = el2521RampFunctionActivateCheckBoxSide.isSelected();
		}

		// Start/Stop frequency on EL2521
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_START_STOP_LAENGS)) {
			// Pattern used for every field below: a mixed key only switches the control to the
			// mixed state and keeps its old value, range and unit text. Otherwise a null value
			// object also leaves the control unchanged.
			el2521RampFunctionStartStopFrequencyLengthTextField.setTristate(true);
		} else {
			// A key that is not mixed first clears the mixed display, then takes the value object
			// if the facade returns one.
			el2521RampFunctionStartStopFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_START_STOP_LAENGS);
			if (d != null) {
				// The value is set before the range from the same object, and the unit label takes
				// the unit key of the value object as its text.
				el2521RampFunctionStartStopFrequencyLengthTextField.setValue(d.getValue());
				el2521RampFunctionStartStopFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				el2521RampFunctionStartStopFrequencyLengthUnitLabel.setText(d.getUnitKey());
			}
		}
		// Enabling is set outside the tristate branch, so the ramp fields follow the activation
		// box even when their own value is mixed.
		el2521RampFunctionStartStopFrequencyLengthTextField.setEnabled(isEnableRampParametersLength);
		el2521RampFunctionStartStopFrequencyLengthUnitLabel.setEnabled(isEnableRampParametersLength);
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_START_STOP_SEITE)) {
			el2521RampFunctionStartStopFrequencySideTextField.setTristate(true);
		} else {
			el2521RampFunctionStartStopFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_START_STOP_SEITE);
			if (d != null) {
				el2521RampFunctionStartStopFrequencySideTextField.setValue(d.getValue());
				el2521RampFunctionStartStopFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				el2521RampFunctionStartStopFrequencySideUnitLabel.setText(d.getUnitKey());
			}
		}
		// Example: ramp on for length and off for side enables the length ramp fields, disables
		// the side ones, and keeps the shared row label enabled.
		el2521RampFunctionStartStopFrequencySideTextField.setEnabled(isEnableRampParametersSide);
		el2521RampFunctionStartStopFrequencySideUnitLabel.setEnabled(isEnableRampParametersSide);
		// The shared row label stays enabled as long as the ramp is active on at least one side.
		el2521RampFunctionStartStopFrequencyLabel.setEnabled(isEnableRampParametersLength
			|| isEnableRampParametersSide);

		// Acceleration and deceleration on EL2521
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_ACCELERATION_LAENGS)) {
			el2521RampFunctionAccelerationDecelerationLengthTextField.setTristate(true);
		} else {
			el2521RampFunctionAccelerationDecelerationLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_ACCELERATION_LAENGS);
			if (d != null) {
				el2521RampFunctionAccelerationDecelerationLengthTextField.setValue(d.getValue());
				el2521RampFunctionAccelerationDecelerationLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				el2521RampFunctionAccelerationDecelerationLengthUnitLabel.setText(d.getUnitKey());
			}
		}
		el2521RampFunctionAccelerationDecelerationLengthTextField.setEnabled(isEnableRampParametersLength);
		el2521RampFunctionAccelerationDecelerationLengthUnitLabel.setEnabled(isEnableRampParametersLength);
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_ACCELERATION_SEITE)) {
			el2521RampFunctionAccelerationDecelerationSideTextField.setTristate(true);
		} else {
			el2521RampFunctionAccelerationDecelerationSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_ACCELERATION_SEITE);
			if (d != null) {
				el2521RampFunctionAccelerationDecelerationSideTextField.setValue(d.getValue());
				el2521RampFunctionAccelerationDecelerationSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				el2521RampFunctionAccelerationDecelerationSideUnitLabel.setText(d.getUnitKey());
			}
		}
		el2521RampFunctionAccelerationDecelerationSideTextField.setEnabled(isEnableRampParametersSide);
		el2521RampFunctionAccelerationDecelerationSideUnitLabel.setEnabled(isEnableRampParametersSide);
		el2521RampFunctionAccelerationDecelerationLabel.setEnabled(isEnableRampParametersLength
			|| isEnableRampParametersSide);

		// Timeout reverse direction
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_LAENGS)) {
			// The timeout itself does not depend on the motor type; only the delay and the
			// cumulated display do.
			timeoutReverseDirectionLengthTextField.setTristate(true);
		} else {
			timeoutReverseDirectionLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_LAENGS);
			if (d != null) {
				timeoutReverseDirectionLengthTextField.setValue(d.getValue());
				timeoutReverseDirectionLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				timeoutReverseDirectionLengthUnitLabel.setText(d.getUnitKey());
			}
		}

		// cumulated timeout: the delay only counts for motor type 2
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_LAENGS)
			|| multiFacade.isTristate(1054)) {
			// The cumulated field shows the mixed state as soon as either the timeout key 1008 or
			// the delay key 1054 is mixed, because one sum cannot stand for differing inputs.
			timeoutReverseDirectionCumulatedLengthTextField.setTristate(true);
		} else {
			timeoutReverseDirectionCumulatedLengthTextField.setTristate(false);
			IDoubleUnitValueObject timeoutValue =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_LAENGS);
			IDoubleUnitValueObject delayValue =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(1054);
			// The type comes from the facade, not from the combo box. A type the user has just
			// picked therefore counts only after setMotorParametersValues has written it and
			// refreshed.
			Integer motorType = (Integer) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_LAENGS);
			// The delay counts toward the cumulated timeout only when the length motor type is 2;
			// any other type adds 0.0 in its place.
			IDoubleUnitValueObject o =
					(motorType != null && motorType.intValue() == 2) ? delayValue : new DoubleUnitValueObject(0.0);

			// o is null only when the type is 2 and the facade has no delay value. A null timeout
			// or a null o leaves the cumulated field showing its old value.
			if (timeoutValue != null && o != null) {
				// Worked example: timeout 2.0 and delay 0.5 with motor type 2 gives 2.5; the same
				// values with type 4 give 2.0. The sum is only shown and is never written back.
				timeoutReverseDirectionCumulatedLengthTextField.setValue(timeoutValue.getValue() + o.getValue());
			}
		}

		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_SEITE)) {
			timeoutReverseDirectionSideTextField.setTristate(true);
		} else {
			timeoutReverseDirectionSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_SEITE);
			if (d != null) {
				timeoutReverseDirectionSideTextField.setValue(d.getValue());
				timeoutReverseDirectionSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				timeoutReverseDirectionSideUnitLabel.setText(d.getUnitKey());
			}
		}

		// Side counterpart of the cumulated timeout: timeout key 1009 plus delay key 1055, with
		// the delay counted only for side motor type 2 (key 1003).
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_SEITE)
			|| multiFacade.isTristate(1055)) {
			timeoutReverseDirectionCumulatedSideTextField.setTristate(true);
		} else {
			timeoutReverseDirectionCumulatedSideTextField.setTristate(false);
			IDoubleUnitValueObject timeoutValue =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_SEITE);
			IDoubleUnitValueObject delayValue =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(1055);
			// Side motor type key 1003 decides whether the side delay counts.
			Integer motorType = (Integer) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_SEITE);
			IDoubleUnitValueObject o =
				(motorType != null && motorType.intValue() == 2) ? delayValue : new DoubleUnitValueObject(0.0);
			if (timeoutValue != null && o != null) {
				timeoutReverseDirectionCumulatedSideTextField.setValue(timeoutValue.getValue() + o.getValue());
			}
		}

		// Timeout reverse direction delay
		if (multiFacade.isTristate(1054)) {
			timeoutReverseDirectionDelayLengthTextField.setTristate(true);
			// A mixed delay disables the field here; the motor type block further down can change
			// this again.
			timeoutReverseDirectionDelayLengthTextField.setEnabled(false);
		} else {
			// When the delay is not mixed, this block sets no enabled state; the motor type block
			// alone decides it.
			timeoutReverseDirectionDelayLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(1054);
			if (d != null) {
				timeoutReverseDirectionDelayLengthTextField.setValue(d.getValue());
				timeoutReverseDirectionDelayLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				timeoutReverseDirectionDelayLengthUnitLabel.setText(d.getUnitKey());
			}
		}
		if (multiFacade.isTristate(1055)) {
			timeoutReverseDirectionDelaySideTextField.setTristate(true);
			timeoutReverseDirectionDelaySideTextField.setEnabled(false);
		} else {
			timeoutReverseDirectionDelaySideTextField.setTristate(false);
			IDoubleUnitValueObject value =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(1055);
			if (value != null) {
				timeoutReverseDirectionDelaySideTextField.setValue(value.getValue());
				timeoutReverseDirectionDelaySideTextField.setRange(new DefaultNumberRange(value.getMin(), value.getMax()));
				timeoutReverseDirectionDelaySideUnitLabel.setText(value.getUnitKey());
			}
		}

		// Steps per revolution on EL2521
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_REVOLUTION_LAENGS)) {
			// Steps per revolution has no unit label, so only value and range are applied.
			el2521StepsPerRevolutionLengthTextField.setTristate(true);
		} else {
			el2521StepsPerRevolutionLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_REVOLUTION_LAENGS);
			if (d != null) {
				el2521StepsPerRevolutionLengthTextField.setValue(d.getValue());
				el2521StepsPerRevolutionLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		// The side key for steps per revolution is 1041, not the next number; 1013 belongs to the
		// length base speed. Length and side keys do not always differ by one.
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_REVOLUTION_SEITE)) {
			el2521StepsPerRevolutionSideTextField.setTristate(true);
		} else {
			el2521StepsPerRevolutionSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_REVOLUTION_SEITE);
			if (d != null) {
				el2521StepsPerRevolutionSideTextField.setValue(d.getValue());
				el2521StepsPerRevolutionSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}

		// Adjustment per transmission on EL2521
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_ADJUSTMENT_LAENGS)) {
			el2521AdjustmentPerTransmissionLengthTextField.setTristate(true);
		} else {
			el2521AdjustmentPerTransmissionLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_ADJUSTMENT_LAENGS);
			if (d != null) {
				el2521AdjustmentPerTransmissionLengthTextField.setValue(d.getValue());
				el2521AdjustmentPerTransmissionLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				String unitKey = d.getUnitKey();
				el2521AdjustmentPerTransMissionLengthUnitLabel.setText(unitKey);
			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_ADJUSTMENT_SEITE)) {
			el2521AdjustmentPerTransmissionSideTextField.setTristate(true);
		} else {
			el2521AdjustmentPerTransmissionSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_ADJUSTMENT_SEITE);
			if (d != null) {
				el2521AdjustmentPerTransmissionSideTextField.setValue(d.getValue());
				el2521AdjustmentPerTransmissionSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				el2521AdjustementPerTransmissionSideUnitLabel.setText(d.getUnitKey());
			}
		}

		// Baseline base speed value
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_BASE_SPEED_LAENGS)) {
			// The unit key of the base speed also labels the speed column header in row 24. That
			// header therefore follows whichever base speed value the facade reports.
			baseSpeedLengthTextField.setTristate(true);
		} else {
			baseSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_BASE_SPEED_LAENGS);
			if (d != null) {
				baseSpeedLengthTextField.setValue(d.getValue());
				baseSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				baseSpeedLengthUnitLabel.setText(d.getUnitKey());
			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_BASE_SPEED_SEITE)) {
			baseSpeedSideTextField.setTristate(true);
		} else {
			baseSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_BASE_SPEED_SEITE);
			if (d != null) {
				baseSpeedSideTextField.setValue(d.getValue());
				baseSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));
				baseSpeedSideUnitLabel.setText(d.getUnitKey());
			}
		}

		// Baseline base frequency value
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_BASE_FREQUENCY_LAENGS)) {
			baseFrequencyLengthTextField.setTristate(true);
		} else {
			baseFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_BASE_FREQUENCY_LAENGS);
			// Base frequency takes only the value; no range or unit text is applied to it.
			if (d != null) {
				baseFrequencyLengthTextField.setValue(d.getValue());
			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_BASE_FREQUENCY_SEITE)) {
			baseFrequencySideTextField.setTristate(true);
		} else {
			baseFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_BASE_FREQUENCY_SEITE);
			if (d != null) {
				baseFrequencySideTextField.setValue(d.getValue());
			}
		}

		// Control and preset factors
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_FAST_LAENGS)) {
			// Factor fields take value and range but no unit text; their column header is the
			// factor label of row 24.
			controlFastFactorLengthTextField.setTristate(true);
		} else {
			controlFastFactorLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_FAST_LAENGS);
			if (d != null) {
				controlFastFactorLengthTextField.setValue(d.getValue());
				controlFastFactorLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_FAST_SEITE)) {
			controlFastFactorSideTextField.setTristate(true);
		} else {
			controlFastFactorSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_FAST_SEITE);
			if (d != null) {
				controlFastFactorSideTextField.setValue(d.getValue());
				controlFastFactorSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_SLOW_LAENGS)) {
			controlSlowFactorLengthTextField.setTristate(true);
		} else {
			controlSlowFactorLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_SLOW_LAENGS);
			if (d != null) {
				controlSlowFactorLengthTextField.setValue(d.getValue());
				controlSlowFactorLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_SLOW_SEITE)) {
			controlSlowFactorSideTextField.setTristate(true);
		} else {
			controlSlowFactorSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_SLOW_SEITE);
			if (d != null) {
				controlSlowFactorSideTextField.setValue(d.getValue());
				controlSlowFactorSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_FAST_LAENGS)) {
			presetFastFactorLengthTextField.setTristate(true);
		} else {
			presetFastFactorLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_FAST_LAENGS);
			if (d != null) {
				presetFastFactorLengthTextField.setValue(d.getValue());
				presetFastFactorLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_FAST_SEITE)) {
			presetFastFactorSideTextField.setTristate(true);
		} else {
			presetFastFactorSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_FAST_SEITE);
			if (d != null) {
				presetFastFactorSideTextField.setValue(d.getValue());
				presetFastFactorSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_SLOW_LAENGS)) {
			presetSlowFactorLengthTextField.setTristate(true);
		} else {
			presetSlowFactorLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_SLOW_LAENGS);
			if (d != null) {
				presetSlowFactorLengthTextField.setValue(d.getValue());
				presetSlowFactorLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_SLOW_SEITE)) {
			presetSlowFactorSideTextField.setTristate(true);
		} else {
			presetSlowFactorSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_SLOW_SEITE);
			if (d != null) {
				presetSlowFactorSideTextField.setValue(d.getValue());
				presetSlowFactorSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}

		// Control and preset speeds
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_FAST_LAENGS)) {
			// Read-only speeds still take value and range. Because setMotorParametersValues ends
			// with this refresh, any speed the facade reports after a factor or base speed write
			// appears right after the edit.
			controlFastSpeedLengthTextField.setTristate(true);
		} else {
			controlFastSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_FAST_LAENGS);
			if (d != null) {
				controlFastSpeedLengthTextField.setValue(d.getValue());
				controlFastSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_FAST_SEITE)) {
			controlFastSpeedSideTextField.setTristate(true);
		} else {
			controlFastSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_FAST_SEITE);
			if (d != null) {
				controlFastSpeedSideTextField.setValue(d.getValue());
				controlFastSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_SLOW_LAENGS)) {
			controlSlowSpeedLengthTextField.setTristate(true);
		} else {
			controlSlowSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_SLOW_LAENGS);
			if (d != null) {
				controlSlowSpeedLengthTextField.setValue(d.getValue());
				controlSlowSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_SLOW_SEITE)) {
			controlSlowSpeedSideTextField.setTristate(true);
		} else {
			controlSlowSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_SPEED_SLOW_SEITE);
			if (d != null) {
				controlSlowSpeedSideTextField.setValue(d.getValue());
				controlSlowSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_FAST_LAENGS)) {
			presetFastSpeedLengthTextField.setTristate(true);
		} else {
			presetFastSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_FAST_LAENGS);
			if (d != null) {
				presetFastSpeedLengthTextField.setValue(d.getValue());
				presetFastSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_FAST_SEITE)) {
			presetFastSpeedSideTextField.setTristate(true);
		} else {
			presetFastSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_FAST_SEITE);
			if (d != null) {
				presetFastSpeedSideTextField.setValue(d.getValue());
				presetFastSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_SLOW_LAENGS)) {
			presetSlowSpeedLengthTextField.setTristate(true);
		} else {
			presetSlowSpeedLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_SLOW_LAENGS);
			if (d != null) {
				presetSlowSpeedLengthTextField.setValue(d.getValue());
				presetSlowSpeedLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_SLOW_SEITE)) {
			presetSlowSpeedSideTextField.setTristate(true);
		} else {
			presetSlowSpeedSideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_SPEED_SLOW_SEITE);
			if (d != null) {
				presetSlowSpeedSideTextField.setValue(d.getValue());
				presetSlowSpeedSideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}

		// Control and preset frequencies
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_FAST_LAENGS)) {
			// Frequency fields follow the same pattern. Their column header is the Hz or Hz * 4
			// label chosen by the motor type block below.
			controlFastFrequencyLengthTextField.setTristate(true);
		} else {
			controlFastFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_FAST_LAENGS);
			if (d != null) {
				controlFastFrequencyLengthTextField.setValue(d.getValue());
				controlFastFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_FAST_SEITE)) {
			controlFastFrequencySideTextField.setTristate(true);
		} else {
			controlFastFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_FAST_SEITE);
			if (d != null) {
				controlFastFrequencySideTextField.setValue(d.getValue());
				controlFastFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_SLOW_LAENGS)) {
			controlSlowFrequencyLengthTextField.setTristate(true);
		} else {
			controlSlowFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_SLOW_LAENGS);
			if (d != null) {
				controlSlowFrequencyLengthTextField.setValue(d.getValue());
				controlSlowFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_SLOW_SEITE)) {
			controlSlowFrequencySideTextField.setTristate(true);
		} else {
			controlSlowFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FREQUENCY_SLOW_SEITE);
			if (d != null) {
				controlSlowFrequencySideTextField.setValue(d.getValue());
				controlSlowFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_FAST_LAENGS)) {
			presetFastFrequencyLengthTextField.setTristate(true);
		} else {
			presetFastFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_FAST_LAENGS);
			if (d != null) {
				presetFastFrequencyLengthTextField.setValue(d.getValue());
				presetFastFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_FAST_SEITE)) {
			presetFastFrequencySideTextField.setTristate(true);
		} else {
			presetFastFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_FAST_SEITE);
			if (d != null) {
				presetFastFrequencySideTextField.setValue(d.getValue());
				presetFastFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		// The preset slow pair is read side first, then length. The two blocks touch different
		// controls, so the order has no effect.
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_SLOW_SEITE)) {
			presetSlowFrequencySideTextField.setTristate(true);
		} else {
			presetSlowFrequencySideTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_SLOW_SEITE);
			if (d != null) {
				presetSlowFrequencySideTextField.setValue(d.getValue());
				presetSlowFrequencySideTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_SLOW_LAENGS)) {
			presetSlowFrequencyLengthTextField.setTristate(true);
		} else {
			presetSlowFrequencyLengthTextField.setTristate(false);
			IDoubleUnitValueObject d =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FREQUENCY_SLOW_LAENGS);
			if (d != null) {
				presetSlowFrequencyLengthTextField.setValue(d.getValue());
				presetSlowFrequencyLengthTextField.setRange(new DefaultNumberRange(d.getMin(), d.getMax()));

			}
		}

		// This block runs after the delay blocks above, so the enabled state it gives the delay
		// field overrides the one set there. Moving it earlier would let the delay block decide
		// instead.
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_LAENGS)) {
			motorTypeLengthComboBox.setTristate(true);
			freqLengthUnitLabel.setVisible(true);
			freq4LengthUnitLabel.setVisible(false);
			// A mixed motor type always disables the delay field and falls back to the plain "Hz"
			// unit label.
			timeoutReverseDirectionDelayLengthTextField.setEnabled(false);
		} else {
			motorTypeLengthComboBox.setTristate(false);
			Integer value = (Integer) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_LAENGS);
			// Example: type 3 shows Hz * 4 and disables the delay; type 2 shows Hz and enables the
			// delay; type -1 shows Hz and disables the delay.
			if (value != null) {
				// getSelectedComboBoxItem returns the Integer held by the model, or null for a
				// code the box does not list, and that result goes straight to setSelectedItem.
				motorTypeLengthComboBox.setSelectedItem(getSelectedComboBoxItem(motorTypeLengthComboBox, value));
				// Type 3 shows the "Hz * 4" label instead of "Hz". Both labels share cell (5, 24),
				// so exactly one of them must be visible.
				freqLengthUnitLabel.setVisible(value.intValue() != 3);
				freq4LengthUnitLabel.setVisible(value.intValue() == 3);
				// The delay field can be edited only for motor type 2, which matches the cumulated
				// timeout counting the delay only for that type. A null type leaves the previous
				// enabled state in place.
				timeoutReverseDirectionDelayLengthTextField.setEnabled(value.intValue() == 2);
			}
		}
		// Side mirror of the block above. Codes 7 and 8 exist only here; like every code other
		// than 2 and 3, they show Hz and disable the delay field.
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_SEITE)) {
			motorTypeSideComboBox.setTristate(true);
			freqSideUnitLabel.setVisible(true);
			freq4SideUnitLabel.setVisible(false);
			timeoutReverseDirectionDelaySideTextField.setEnabled(false);
		} else {
			motorTypeSideComboBox.setTristate(false);
			Integer value = (Integer) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_SEITE);
			if (value != null) {
				motorTypeSideComboBox.setSelectedItem(getSelectedComboBoxItem(motorTypeSideComboBox, value));
				freqSideUnitLabel.setVisible(value.intValue() != 3);
				freq4SideUnitLabel.setVisible(value.intValue() == 3);
				timeoutReverseDirectionDelaySideTextField.setEnabled(value.intValue() == 2);
			}
		}

		// The invert, reverse-printing and negative logic boxes follow the ramp box pattern but
		// change no other control.
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_LAENGS)) {
			invertMotorDirectionLengthCheckBox.setTristate(true);
		} else {
			invertMotorDirectionLengthCheckBox.setTristate(false);
			Boolean b =
				(Boolean) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_LAENGS);
			if (b != null) {
				invertMotorDirectionLengthCheckBox.setSelected(b);
			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_SEITE)) {
			invertMotorDirectionSideCheckBox.setTristate(true);
		} else {
			invertMotorDirectionSideCheckBox.setTristate(false);
			Boolean b =
				(Boolean) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_SEITE);
			if (b != null) {
				invertMotorDirectionSideCheckBox.setSelected(b);
			}
		}

		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_LAENGS)) {
			invertMotorDirectionIfReversePrintingLengthCheckBox.setTristate(true);
		} else {
			invertMotorDirectionIfReversePrintingLengthCheckBox.setTristate(false);
			Boolean b =
				(Boolean) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_LAENGS);
			if (b != null) {
				invertMotorDirectionIfReversePrintingLengthCheckBox.setSelected(b);
			}
		}

		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_SEITE)) {
			invertMotorDirectionIfReversePrintingSideCheckBox.setTristate(true);
		} else {
			invertMotorDirectionIfReversePrintingSideCheckBox.setTristate(false);
			Boolean b =
				(Boolean) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_SEITE);
			if (b != null) {
				invertMotorDirectionIfReversePrintingSideCheckBox.setSelected(b);
			}
		}

		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_LAENGS)) {
			el2521OperateInNegativeLogicModeLengthCheckBox.setTristate(true);
		} else {
			el2521OperateInNegativeLogicModeLengthCheckBox.setTristate(false);
			Boolean b =
				(Boolean) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_LAENGS);
			if (b != null) {
				el2521OperateInNegativeLogicModeLengthCheckBox.setSelected(b);
			}
		}

		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_SEITE)) {
			el2521OperateInNegativeLogicModeSideCheckBox.setTristate(true);
		} else {
			el2521OperateInNegativeLogicModeSideCheckBox.setTristate(false);
			Boolean b =
				(Boolean) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_SEITE);
			if (b != null) {
				el2521OperateInNegativeLogicModeSideCheckBox.setSelected(b);
			}
		}

		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_HELICAL_GEAR_INFLUENCE_LENGTH)) {
			helicalGearInfluenceLengthTextField.setTristate(true);
		} else {
			helicalGearInfluenceLengthTextField.setTristate(false);
			IDoubleUnitValueObject value =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_HELICAL_GEAR_INFLUENCE_LENGTH);

			if (value != null) {
				// Here the range is set before the value, the reverse of the other fields.
				helicalGearInfluenceLengthTextField.setRange(new DefaultNumberRange(value.getMin(), value.getMax()));
				helicalGearInfluenceLengthTextField.setValue(value.getValue());
			}
		}
		if (multiFacade.isTristate(MultiSelectionServiceMotorFacade.METHOD_HELICAL_GEAR_INFLUENCE_SIDE)) {
			helicalGearInfluenceSideTextField.setTristate(true);
		} else {
			helicalGearInfluenceSideTextField.setTristate(false);
			IDoubleUnitValueObject value =
				(IDoubleUnitValueObject) multiFacade.getSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_HELICAL_GEAR_INFLUENCE_SIDE);

			if (value != null) {
				helicalGearInfluenceSideTextField.setRange(new DefaultNumberRange(value.getMin(), value.getMax()));
				helicalGearInfluenceSideTextField.setValue(value.getValue());
			}
		}
	}

	/**
	 * Selecting through the selection model fires valueChanged while the listener is attached.
	 * valueChanged then stores the index and reloads the values.
	 */
	private void setSelectedPrintUnitIndex(int index) {
		// Selects exactly one print unit by making the selection a single-index interval.
		printButtonSelectionPanel.getSelectionModel().setSelectionInterval(index, index);
	}

	/**
	 * Copies every editable control into the facade, one key per control, and then refreshes the
	 * whole panel from the facade. The refresh shows what the facade actually accepted and
	 * recomputes the cumulated timeouts. The derived speed, frequency and cumulated fields are
	 * never written.
	 */
	private void setMotorParametersValues() {
		// Text fields are written in pairs, length then side. Every write goes to the facade only;
		// nothing reaches the motor until the save task runs.
		try {

			/* Set text field parameters */
			try {
				// getValue throws TristateValueException while a field shows the mixed state.
				// Catching it per field skips only that key, so a mixed value is never overwritten
				// with a single one.
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_START_STOP_LAENGS,
					new DoubleUnitValueObject(el2521RampFunctionStartStopFrequencyLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			// Example: with three units selected and this side field showing a single 100, the
			// value 100 is handed to the facade for the current selection. The same field in the
			// mixed state writes nothing.
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_START_STOP_SEITE,
					new DoubleUnitValueObject(el2521RampFunctionStartStopFrequencySideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_REVOLUTION_LAENGS,
					new DoubleUnitValueObject(el2521StepsPerRevolutionLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_REVOLUTION_SEITE,
					new DoubleUnitValueObject(el2521StepsPerRevolutionSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_ACCELERATION_LAENGS,
					new DoubleUnitValueObject(el2521RampFunctionAccelerationDecelerationLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_ACCELERATION_SEITE,
					new DoubleUnitValueObject(el2521RampFunctionAccelerationDecelerationSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_ADJUSTMENT_LAENGS,
					new DoubleUnitValueObject(el2521AdjustmentPerTransmissionLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_ADJUSTMENT_SEITE,
					new DoubleUnitValueObject(el2521AdjustmentPerTransmissionSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			// Base speed is written but base frequency is not. The closing refresh shows whatever
			// base frequency the facade reports after this write.
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_BASE_SPEED_LAENGS,
					new DoubleUnitValueObject(baseSpeedLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_BASE_SPEED_SEITE,
					new DoubleUnitValueObject(baseSpeedSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			/* Set combo box parameters */

			if (!motorTypeLengthComboBox.isTristate() && motorTypeLengthComboBox.getSelectedItem() != null) {
				// A mixed or empty combo box, or a mixed check box, is skipped, so the differing
				// values of the selected print units stay as they are.
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_LAENGS,
					motorTypeLengthComboBox.getSelectedItem());
			}
			// getSelectedItem yields the Integer code itself, which is stored unchanged as the
			// side motor type.
			if (!motorTypeSideComboBox.isTristate() && motorTypeSideComboBox.getSelectedItem() != null) {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_MOTOR_TYPE_SEITE,
					motorTypeSideComboBox.getSelectedItem());
			}

			// Only factors are written for the control and preset rows; their speed and frequency
			// fields are left out.
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_FAST_LAENGS,
					new DoubleUnitValueObject(controlFastFactorLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_FAST_SEITE,
					new DoubleUnitValueObject(controlFastFactorSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_SLOW_LAENGS,
					new DoubleUnitValueObject(controlSlowFactorLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_CONTROL_FACTOR_SLOW_SEITE,
					new DoubleUnitValueObject(controlSlowFactorSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_FAST_LAENGS,
					new DoubleUnitValueObject(presetFastFactorLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_FAST_SEITE,
					new DoubleUnitValueObject(presetFastFactorSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_SLOW_LAENGS,
					new DoubleUnitValueObject(presetSlowFactorLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_PRESET_FACTOR_SLOW_SEITE,
					new DoubleUnitValueObject(presetSlowFactorSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			// The motor types are written before the timeouts and delays. The cumulated fields are
			// recomputed only in the closing refresh, from what the facade then holds.
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_LAENGS,
					new DoubleUnitValueObject(timeoutReverseDirectionLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_TIMEOUT_SEITE,
					new DoubleUnitValueObject(timeoutReverseDirectionSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			// The delay is written whatever the motor type is; only the cumulated display ignores
			// it for types other than 2.
			try {
				multiFacade.setSelectedValueObject(1054,
					new DoubleUnitValueObject(timeoutReverseDirectionDelayLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			try {
				multiFacade.setSelectedValueObject(1055,
					new DoubleUnitValueObject(timeoutReverseDirectionDelaySideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

			/* Set check box parameters */

			if (!invertMotorDirectionLengthCheckBox.isTristate()) {
				// Key pairs for check boxes: 1042/1043 invert direction, 1046/1047 invert on
				// reverse printing, 1048/1049 negative logic, 1050/1051 ramp activation
				// (length/side).
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_LAENGS,
					invertMotorDirectionLengthCheckBox.isSelected());
			}
			// Each check box that is not in the mixed state writes its tick as a Boolean through
			// autoboxing.
			if (!invertMotorDirectionSideCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_SEITE,
					invertMotorDirectionSideCheckBox.isSelected());
			}

			if (!invertMotorDirectionIfReversePrintingLengthCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_LAENGS,
					invertMotorDirectionIfReversePrintingLengthCheckBox.isSelected());
			}
			if (!invertMotorDirectionIfReversePrintingSideCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_INVERT_MOTOR_DIRECTION_REVERSE_PRINTING_SEITE,
					invertMotorDirectionIfReversePrintingSideCheckBox.isSelected());
			}

			if (!el2521OperateInNegativeLogicModeLengthCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_LAENGS,
					el2521OperateInNegativeLogicModeLengthCheckBox.isSelected());
			}
			if (!el2521OperateInNegativeLogicModeSideCheckBox.isTristate()) {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_EL2521_OPERATE_IN_NEGATIVE_LOGIC_MODE_SEITE,
					el2521OperateInNegativeLogicModeSideCheckBox.isSelected());
			}

			// The ramp flag is written after the ramp values above. The closing refresh then
			// enables or disables the ramp fields from this flag.
			if (!el2521RampFunctionActivateCheckBoxLength.isTristate()) {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_LAENGS,
					el2521RampFunctionActivateCheckBoxLength.isSelected());
			}
			if (!el2521RampFunctionActivateCheckBoxSide.isTristate()) {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_EL2521_ACTIVATE_RAMP_FUNCTION_SEITE,
					el2521RampFunctionActivateCheckBoxSide.isSelected());
			}

			// Helical gear values come last, so a parse error in any earlier field stops before
			// these writes.
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_HELICAL_GEAR_INFLUENCE_LENGTH,
					new DoubleUnitValueObject(helicalGearInfluenceLengthTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}
			try {
				multiFacade.setSelectedValueObject(MultiSelectionServiceMotorFacade.METHOD_HELICAL_GEAR_INFLUENCE_SIDE,
					new DoubleUnitValueObject(helicalGearInfluenceSideTextField.getValue()));
			} catch (TristateValueException e) {
				// do nothing
			}

		} catch (ParseException e) {
			// A ParseException aborts all writes after the failing field, but the writes already
			// made remain in the facade. The panel is refreshed from the facade afterwards in
			// every case.
			log.error("Error in parsing value string.", e);
		} catch (IllegalStateException e) {
			// setting values failed, ignored
		}

		// update panel
		updateControlsPanel();
	}

	/**
	 * Releases the listeners of the controls and the print unit panel only when init has
	 * completed, since the controls are null otherwise.
	 */
	public void dispose() {
		if (isInitialized()) {
			invertMotorDirectionLengthCheckBox.removeActionListener(this);
			invertMotorDirectionSideCheckBox.removeActionListener(this);
			invertMotorDirectionIfReversePrintingLengthCheckBox.removeActionListener(this);
			invertMotorDirectionIfReversePrintingSideCheckBox.removeActionListener(this);
			timeoutReverseDirectionLengthTextField.removeActionListener(this);
			timeoutReverseDirectionSideTextField.removeActionListener(this);
			timeoutReverseDirectionDelayLengthTextField.removeActionListener(this);
			timeoutReverseDirectionDelaySideTextField.removeActionListener(this);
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

			// The button panel is disposed after the controls have stopped sending action events
			// to this form.
			printButtonSelectionPanel.dispose();
		}
	}

	/**
	 * Returns the model element equal to d, or null when the box does not list that value; the
	 * side list includes 7 and 8, the length list does not. If several elements match, the last
	 * one wins. d must not be null, because it is unboxed.
	 */
	private Integer getSelectedComboBoxItem(ESComboBox<Integer> box, Integer d) {
		// The cast assumes a DefaultComboBoxModel, which createMotorTypeComboBox supplies for both
		// boxes.
		DefaultComboBoxModel<Integer> model = (DefaultComboBoxModel<Integer>) box.getModel();
		Integer item = null;

		// The loop visits every element, with no early exit. Example: d = 7 on the side box
		// matches the element at index 8.
		for (int i = 0; i < model.getSize(); i++) {
			Integer element = model.getElementAt(i);
			// Codes are compared as int values, so an Integer instance other than the model's own
			// element still matches.
			if (element.intValue() == d.intValue()) {
				item = element;
			}
		}

		return item;
	}

	/**
	 * One PUViewModel per possible print unit, sized from the largest number of machine units the
	 * repository allows; zero gives an empty array.
	 */
	private void createEmptyViewModel() {
		// Example: a maximum of 4 creates PUViewModel objects at indexes 0 to 3.
		int maxNumberPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable()
			.readAdmitNullValue();
		// A negative maximum makes this array allocation throw NegativeArraySizeException.
		viewModel = new PUViewModel[maxNumberPrintUnits];

		for (int i = 0; i < maxNumberPrintUnits; i++) {
			viewModel[i] = new PUViewModel();
		}
	}

	@Override
	public void disconnect() {
		// The base class disconnects first. The button panel and the selection listener follow
		// only when init has completed.
		super.disconnect();

		if (isInitialized()) {
			printButtonSelectionPanel.disconnect();

			// The selection listener is removed while disconnected, so selection changes do not
			// trigger updateValues; reconnect attaches it again.
			printButtonSelectionPanel.getSelectionModel().removeListSelectionListener(this);
		}
	}

	/**
	 * Order matters here: the button panel reconnects, the values are loaded, and the selection
	 * listener is attached before the print unit is selected. The selection change therefore
	 * reaches valueChanged and loads the values of that unit.
	 */
	@Override
	public void reconnect() {
		super.reconnect();

		// Only MelvelorBusinessException is caught here; any other exception reaches the caller.
		try {
			if (isInitialized()) {
				printButtonSelectionPanel.reconnect();
				// This first load runs before the listener is attached, so it reflects the
				// selection as it stood when reconnect began.
				updateValues();
				printButtonSelectionPanel.getSelectionModel().addListSelectionListener(this);

				FormParameters parameters = getFormParameters();

				if (parameters != null) {
					// With form parameters present, the unit index comes from "registerIndex".
					// Otherwise the index last stored in SimpleDefaultPUViewModel is restored.
					Integer index = (Integer) parameters.getParameter("registerIndex");
					// The parameter is cast to Integer and unboxed, so it must be present and of
					// that type whenever form parameters exist.
					setSelectedPrintUnitIndex(index);
				} else {
					// The index read here is the one valueChanged last stored in the shared
					// SimpleDefaultPUViewModel instance.
					int selectedIndex = SimpleDefaultPUViewModel.getInstance().getSelectedIndex();
					setSelectedPrintUnitIndex(selectedIndex);
				}
			}
		} catch (MelvelorBusinessException e) {
			// A failed reconnect is only logged. The listener and the selection may then be
			// missing until the next reconnect.
			log.warn("print unit button panel could not be reconnected");
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events are skipped while the selection is still adjusting and when nothing is selected
		// (min index -1).
		if (!e.getValueIsAdjusting() && printButtonSelectionPanel.getSelectionModel().getMinSelectionIndex() > -1) {
			// Example: selecting units 2 and 5 stores 2 as the current index.
			int selInd = printButtonSelectionPanel.getSelectionModel().getMinSelectionIndex();
			// With several units selected, the lowest index is stored as the current unit; the
			// facade still covers the whole selection.
			SimpleDefaultPUViewModel.getInstance().setSelectedIndex(selInd);
			// updateValues reads through the facade, which wraps this same selection model, so the
			// controls reflect the whole selection.
			updateValues();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every action event, the save button's included, goes through handleAction.
		handleAction(e);
	}

	/**
	 * Action events and focus-lost events both end here, so leaving a text field commits it just
	 * like pressing Enter does. The method is synchronized so that two such events are never
	 * handled at the same time.
	 */
	private synchronized void handleAction(AWTEvent e) {
		// Events raised while updateValues fills the controls are ignored here, so only user edits
		// reach the facade.
		if (!isUpdateing) {

			// Any edit in these controls is written to the facade at once and enables the save
			// button. Nothing is sent to the motor until the save button is pressed.
			if (e.getSource() == el2521RampFunctionActivateCheckBoxLength
				|| e.getSource() == el2521RampFunctionActivateCheckBoxSide
				|| e.getSource() == el2521RampFunctionStartStopFrequencyLengthTextField
				|| e.getSource() == el2521RampFunctionStartStopFrequencySideTextField
				|| e.getSource() == el2521RampFunctionAccelerationDecelerationLengthTextField
				|| e.getSource() == el2521RampFunctionAccelerationDecelerationSideTextField
				|| e.getSource() == timeoutReverseDirectionLengthTextField
				|| e.getSource() == timeoutReverseDirectionSideTextField
				|| e.getSource() == timeoutReverseDirectionDelayLengthTextField
				|| e.getSource() == timeoutReverseDirectionDelaySideTextField
				|| e.getSource() == invertMotorDirectionLengthCheckBox
				|| e.getSource() == invertMotorDirectionSideCheckBox
				|| e.getSource() == invertMotorDirectionIfReversePrintingLengthCheckBox
				|| e.getSource() == invertMotorDirectionIfReversePrintingSideCheckBox
				|| e.getSource() == el2521OperateInNegativeLogicModeLengthCheckBox
				|| e.getSource() == el2521OperateInNegativeLogicModeSideCheckBox
				|| e.getSource() == motorTypeLengthComboBox || e.getSource() == motorTypeSideComboBox
				|| e.getSource() == helicalGearInfluenceLengthTextField
				|| e.getSource() == helicalGearInfluenceSideTextField) {

				// The source control is normalized first, so setMotorParametersValues reads its
				// settled state. The save button is enabled even when some writes inside were
				// skipped or stopped by a parse error.
				updateLinkedControl(e.getSource());
				setMotorParametersValues();

				saveButton.setEnabled(true);
			}
			// These side fields and the length fields in the next block take the same path as the
			// first group. The split into three groups has no effect on the outcome.
			if (e.getSource() == el2521StepsPerRevolutionSideTextField
				|| e.getSource() == el2521AdjustmentPerTransmissionSideTextField
				|| e.getSource() == baseSpeedSideTextField
				|| e.getSource() == controlFastFactorSideTextField
				|| e.getSource() == controlSlowFactorSideTextField
				|| e.getSource() == presetFastFactorSideTextField
				|| e.getSource() == presetSlowFactorSideTextField) {

				updateLinkedControl(e.getSource());
				setMotorParametersValues();

				saveButton.setEnabled(true);
			}

			if (e.getSource() == el2521StepsPerRevolutionLengthTextField
				|| e.getSource() == el2521AdjustmentPerTransmissionLengthTextField
				|| e.getSource() == baseSpeedLengthTextField
				|| e.getSource() == controlFastFactorLengthTextField
				|| e.getSource() == controlSlowFactorLengthTextField
				|| e.getSource() == presetFastFactorLengthTextField
				|| e.getSource() == presetSlowFactorLengthTextField) {

				updateLinkedControl(e.getSource());
				setMotorParametersValues();

				saveButton.setEnabled(true);
			}

			// Saving runs through HourGlassExecutor. exec catches every Exception itself and shows
			// it in a dialog, and postExec disables the save button again.
			if (e.getSource() == saveButton) {
				HourGlassExecutor.scheduleTask(new HourGlassExecutor.TaskWithPostAction() {

					@Override
					public void exec() {
						try {
							// A failure in any of the three store steps lands in the catch below.
							// Steps that already finished are not undone.
							storeMotorParameters();
						} catch (Exception e) {
							log.error("Caught exception", e);
							// The dialog title and message are fixed English strings, not resource
							// texts.
							DialogFactory.showExceptionMessageDialog("Error",
								"An error occurred while saving motor parameters", e);
						}
					}

					// The save button is disabled again so that it stays off until the next edit.
					public void postExec() {
						saveButton.setEnabled(false);
					}
				});
			}

		}
	}

	/**
	 * The steps run in a fixed order: the facade stores its values, then the motor is
	 * parametrized, then the production configuration is updated if the manager allows it. An
	 * exception from any step skips the steps after it.
	 */
	private void storeMotorParameters() throws MelvelorBusinessException, MachineException, InterruptedException,
		MotorException {
		// This is the only place in the form that uses the motor and the production manager.
		multiFacade.storeMotorParameters();
		motor.parametrize();
		// The configuration is updated only when canUpdate is true; otherwise the stored and
		// parametrized values remain without this update.
		if (productionManager.canUpdate()) {
			productionManager.updateConfiguration();
		}
	}

	/**
	 * Clears the mixed state of the control that raised the event, so its current value counts as
	 * one value for the whole selection when setMotorParametersValues copies it. Example: a mixed
	 * invert box that the user clicks becomes a plain box, and its tick is then handed to the
	 * facade for the whole selection.
	 */
	private void updateLinkedControl(Object source) {

		try {
			// For check boxes, clearing the mixed state and re-applying the current tick turns the
			// box into a plain two-state value before it is written to the facade.
			if (source == invertMotorDirectionLengthCheckBox) {
				invertMotorDirectionLengthCheckBox.setTristate(false);
				invertMotorDirectionLengthCheckBox.setSelected(invertMotorDirectionLengthCheckBox.isSelected());
			} else if (source == invertMotorDirectionSideCheckBox) {
				invertMotorDirectionSideCheckBox.setTristate(false);
				invertMotorDirectionSideCheckBox.setSelected(invertMotorDirectionSideCheckBox.isSelected());
			} else if (source == invertMotorDirectionIfReversePrintingLengthCheckBox) {
				invertMotorDirectionIfReversePrintingLengthCheckBox.setTristate(false);
				invertMotorDirectionIfReversePrintingLengthCheckBox.setSelected(invertMotorDirectionIfReversePrintingLengthCheckBox.isSelected());
			} else if (source == invertMotorDirectionIfReversePrintingSideCheckBox) {
				invertMotorDirectionIfReversePrintingSideCheckBox.setTristate(false);
				invertMotorDirectionIfReversePrintingSideCheckBox.setSelected(invertMotorDirectionIfReversePrintingSideCheckBox.isSelected());
			} else if (source == el2521OperateInNegativeLogicModeLengthCheckBox) {
				el2521OperateInNegativeLogicModeLengthCheckBox.setTristate(false);
				el2521OperateInNegativeLogicModeLengthCheckBox.setSelected(el2521OperateInNegativeLogicModeLengthCheckBox.isSelected());
			} else if (source == el2521OperateInNegativeLogicModeSideCheckBox) {
				el2521OperateInNegativeLogicModeSideCheckBox.setTristate(false);
				el2521OperateInNegativeLogicModeSideCheckBox.setSelected(el2521OperateInNegativeLogicModeSideCheckBox.isSelected());
			} else if (source == el2521RampFunctionStartStopFrequencyLengthTextField) {
				// Writing the parsed value back into the same field re-applies it through
				// setValue. A field still in the mixed state throws TristateValueException from
				// getValue, which is swallowed below, so that field stays as it was.
				el2521RampFunctionStartStopFrequencyLengthTextField.setValue(el2521RampFunctionStartStopFrequencyLengthTextField.getValue());
			} else if (source == el2521RampFunctionStartStopFrequencySideTextField) {
				el2521RampFunctionStartStopFrequencySideTextField.setValue(el2521RampFunctionStartStopFrequencySideTextField.getValue());
			} else if (source == timeoutReverseDirectionLengthTextField) {
				// Timeout and delay fields use the same get-then-set step as the frequency fields
				// above.
				timeoutReverseDirectionLengthTextField.setValue(timeoutReverseDirectionLengthTextField.getValue());
			} else if (source == timeoutReverseDirectionSideTextField) {
				timeoutReverseDirectionSideTextField.setValue(timeoutReverseDirectionSideTextField.getValue());
			} else if (source == timeoutReverseDirectionDelayLengthTextField) {
				timeoutReverseDirectionDelayLengthTextField.setValue(timeoutReverseDirectionDelayLengthTextField.getValue());
			} else if (source == timeoutReverseDirectionDelaySideTextField) {
				timeoutReverseDirectionDelaySideTextField.setValue(timeoutReverseDirectionDelaySideTextField.getValue());
			} else if (source == el2521RampFunctionAccelerationDecelerationLengthTextField) {
				el2521RampFunctionAccelerationDecelerationLengthTextField.setValue(el2521RampFunctionAccelerationDecelerationLengthTextField.getValue());
			} else if (source == el2521RampFunctionAccelerationDecelerationSideTextField) {
				el2521RampFunctionAccelerationDecelerationSideTextField.setValue(el2521RampFunctionAccelerationDecelerationSideTextField.getValue());
			} else if (source == el2521AdjustmentPerTransmissionLengthTextField) {
				// Adjustment, base speed, steps and factor fields all follow that same step; the
				// branches differ only in the field they touch.
				el2521AdjustmentPerTransmissionLengthTextField.setValue(el2521AdjustmentPerTransmissionLengthTextField.getValue());
			} else if (source == el2521AdjustmentPerTransmissionSideTextField) {
				el2521AdjustmentPerTransmissionSideTextField.setValue(el2521AdjustmentPerTransmissionSideTextField.getValue());
			} else if (source == baseSpeedLengthTextField) {
				baseSpeedLengthTextField.setValue(baseSpeedLengthTextField.getValue());
			} else if (source == baseSpeedSideTextField) {
				baseSpeedSideTextField.setValue(baseSpeedSideTextField.getValue());
			} else if (source == el2521StepsPerRevolutionLengthTextField) {
				el2521StepsPerRevolutionLengthTextField.setValue(el2521StepsPerRevolutionLengthTextField.getValue());
			} else if (source == el2521StepsPerRevolutionSideTextField) {
				el2521StepsPerRevolutionSideTextField.setValue(el2521StepsPerRevolutionSideTextField.getValue());
			} else if (source == controlFastFactorLengthTextField) {
				controlFastFactorLengthTextField.setValue(controlFastFactorLengthTextField.getValue());
			} else if (source == controlSlowFactorLengthTextField) {
				controlSlowFactorLengthTextField.setValue(controlSlowFactorLengthTextField.getValue());
			} else if (source == controlFastFactorSideTextField) {
				controlFastFactorSideTextField.setValue(controlFastFactorSideTextField.getValue());
			} else if (source == controlSlowFactorSideTextField) {
				controlSlowFactorSideTextField.setValue(controlSlowFactorSideTextField.getValue());
			} else if (source == presetFastFactorLengthTextField) {
				presetFastFactorLengthTextField.setValue(presetFastFactorLengthTextField.getValue());
			} else if (source == presetSlowFactorLengthTextField) {
				presetSlowFactorLengthTextField.setValue(presetSlowFactorLengthTextField.getValue());
			} else if (source == presetFastFactorSideTextField) {
				presetFastFactorSideTextField.setValue(presetFastFactorSideTextField.getValue());
			} else if (source == presetSlowFactorSideTextField) {
				presetSlowFactorSideTextField.setValue(presetSlowFactorSideTextField.getValue());
			} else if (source == motorTypeLengthComboBox) {
				// The item is read before setTristate(false) and put back after it, so the choice
				// the user just made is the one that remains selected.
				Integer o = (Integer) motorTypeLengthComboBox.getSelectedItem();
				motorTypeLengthComboBox.setTristate(false);
				motorTypeLengthComboBox.setSelectedItem(o);
			} else if (source == motorTypeSideComboBox) {
				// Side combo box, handled like the length box above.
				Integer o = (Integer) motorTypeSideComboBox.getSelectedItem();
				motorTypeSideComboBox.setTristate(false);
				motorTypeSideComboBox.setSelectedItem(o);
			} else if (source == el2521RampFunctionActivateCheckBoxLength) {
				// Only the mixed state is cleared here; the tick the user set is kept.
				el2521RampFunctionActivateCheckBoxLength.setTristate(false);
			} else if (source == el2521RampFunctionActivateCheckBoxSide) {
				el2521RampFunctionActivateCheckBoxSide.setTristate(false);
			}

		} catch (ParseException e) {
			// A ParseException is only logged. setMotorParametersValues still runs afterwards and
			// meets the same parse error there.
			log.error("Error in parsing value string", e);
		} catch (TristateValueException e) {
			// do nothing
		}
	}

	/**
	 * Gaining focus has no effect; only losing focus commits.
	 */
	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Losing focus commits a text field through the same path as an action event.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// Focus events pass the same source checks as action events, so a field that belongs to no
		// group is ignored.
		handleAction(e);
	}
}
