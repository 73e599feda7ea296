/*
 * Builds a scrollable grid of whole-number input fields for insetter controller parameters and
 * keeps it in two-way sync with an InsetterStandardControllerParameterModel. The constructor
 * creates and places every component, using one caller-supplied FormLayout for the grid and
 * another for a three-column header strip (length, length extended, side) shown above it. init
 * stores the parameter model and a RuntimeModel, copies each model item's minimum and maximum into
 * its field's range, and registers listeners; disconnect removes them again. When a field fires an
 * action event with whole-number text, the value goes to the matching model setter, and when the
 * model reports a TristateInteger, the field either takes the value or switches to tristate. A
 * flag from the RuntimeModel shows or hides a red notice beside the format-1 field, and
 * updateI18NResources sets all texts.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.runtimeconfig;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.InsetterStandardControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.register.presenter.controller.parameter.runtime.RuntimeModel;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.utils.DefaultNumberRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RuntimeSetupInsetterStandardPanel {
	/**
	 * Outermost component, returned by getPanel; it wraps the grid panel and carries the header
	 * strip as its column header view.
	 */
	private EScrollPane scrollPane;
	//components
	private EPanel insetterStandardPanel;
	/**
	 * Header strip holding the three column titles; it is laid out with the header FormLayout, not
	 * the grid one.
	 */
	private EPanel insetterStandardSeparator;
	/**
	 * Titles for the length-extended, side and length value columns. Each is a separator panel
	 * with its line count set to zero, and each gets its text only in updateI18NResources.
	 */
	private ESeparatorPanel lengthExtendedSeparator;
	private ESeparatorPanel sideSeparator;
	private ESeparatorPanel lengthSeparator;
	
	/**
	 * Heading of the first grid section in row 1; despite the Label suffix it is a separator
	 * panel, and it has no text until updateI18NResources runs.
	 */
	private ESeparatorPanel gravureLabel;
	
	/**
	 * First section: each parameter row has one text label and up to three value fields, one under
	 * each header column. Only the feedback constant row has unit labels.
	 */
	private ELabel fbConstLabel;
	private ELabel unitLengthFbConstLabel;
	private ELabel unitLengthExtendedFbConstLabel;
	private ELabel unitSideFbConstLabel;
	private ETextFieldDouble lengthFbConstTextField;
	private ETextFieldDouble lengthExtendedFbConstTextField;
	private ETextFieldDouble sideFbConstTextField;
	
	/**
	 * Feedback gain row: three value fields in the length, length-extended and side columns, with
	 * no unit labels.
	 */
	private ELabel fbGainLabel;
	private ETextFieldDouble lengthFbGainTextField;
	private ETextFieldDouble lengthExtendedFbGainTextField;
	private ETextFieldDouble sideFbGainTextField;
	
	/**
	 * D portion row, laid out like the feedback gain row.
	 */
	private ELabel dPortionLabel;
	private ETextFieldDouble lengthDPortionTextField;
	private ETextFieldDouble lengthExtendedDPortionTextField;
	private ETextFieldDouble sideDPortionTextField;
	
	/**
	 * Heading for grid rows 6 to 8.
	 */
	private ESeparatorPanel influencePanel;
	
	/**
	 * Level influence has a single field in the length column.
	 */
	private ELabel levelInfluenceLabel;
	private ETextFieldDouble levelInfluenceTextField;
	
	/**
	 * The P influence row has one field in the length column, while the motor command row has two,
	 * one for length and one for length extended.
	 */
	private ELabel pInfluenceLabel;
	private ELabel motorComInfluenceLabel;
	private ETextFieldDouble pInfluenceTextField;
	private ETextFieldDouble lengthMotorComInfluenceTextField;
	private ETextFieldDouble lengthExtendedMotorComInfluenceTextField;
	
	/**
	 * Heading for grid rows 10 to 14.
	 */
	private ESeparatorPanel insetterPanel;
	
	/**
	 * The scale row has no unit label; each of the other four rows in this section pairs its text
	 * label with a unit label in column 6.
	 */
	private ELabel scalePLevelLabel;
	
	private ELabel limitPLevelLabel;
	private ELabel unitLimitPLevelLabel;
	private ELabel measurementGateLenLabel;
	private ELabel unitMeasurementGateLenLabel;
	private ELabel timeConstantPLowpassLabel;
	private ELabel unitTimeConstantPLowpassLabel;
	private ELabel timeConstantNLowpassLabel;
	private ELabel unitTimeConstantNLowpassLabel;
	
	/**
	 * Only the scale field has a length-extended counterpart (column 8); the other fields in this
	 * section sit in the length column alone.
	 */
	private ETextFieldDouble lengthScalePLevelTextField;
	private ETextFieldDouble lengthExtendedScalePLevelTextField;
	private ETextFieldDouble limitPLevelTextField;
	private ETextFieldDouble measurementGateLenTextField;
	private ETextFieldDouble timeConstantPLowpassTextField;
	private ETextFieldDouble timeConstantNLowpassTextField;
	
	/**
	 * Heading for grid rows 16 and 17.
	 */
	private ESeparatorPanel baseSpeedPanel;
	
	private ELabel tachoOffsetLabel;
	private ELabel unitTachoOffsetLabel;
	/**
	 * insetterFormat1Label is the plain row label; insetterFormatLabel is the red notice whose
	 * visibility only insetterFormatListener changes.
	 */
	private ELabel insetterFormat1Label;
	private ELabel insetterFormatLabel;
	private ETextFieldDouble tachoOffsetTextField;
	private ETextFieldDouble insetterFormat1TextField;
	
	/**
	 * Assigned in init and read by every action listener and by removeListener. It stays null
	 * until init runs, and the listeners check for that before writing.
	 */
	private InsetterStandardControllerParameterModel insetterStandardModel;
	/**
	 * Source of the format selection flag; init assigns it together with the parameter model.
	 */
	private RuntimeModel runtimeModel;
	
	
	
	/**
	 * Builds and places all components at once, but nothing is bound to data until init is called.
	 * Both layouts must define every column and row that createPanel uses: up to column 14 and row
	 * 17 in the grid, and column 4 in the header.
	 */
	RuntimeSetupInsetterStandardPanel(FormLayout mainLayout, FormLayout headerLayout) {
		createPanel(mainLayout, headerLayout);
	}
	
	/**
	 * Returns the scroll pane built in the constructor. The grid and header panels are reached
	 * only through it.
	 */
	EScrollPane getPanel() {
		return scrollPane;
	}
	
	/**
	 * Works in three steps: create the components, place them in the grid with CellConstraints,
	 * then build the header strip and wrap everything in the scroll pane. Constraints read
	 * (column, row) or (column, row, column span, row span); for example, (2,2,2,1) puts the
	 * feedback constant label in row 2 across columns 2 and 3.
	 */
	private void createPanel(FormLayout mainLayout, FormLayout headerLayout) {
		insetterStandardPanel = new EPanel();
		insetterStandardPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0,0,0,0));
		insetterStandardPanel.setLayout(mainLayout);
		
		
		// No text yet; updateI18NResources sets it. Every separator panel in this class gets a
		// line count of zero.
		gravureLabel = new ESeparatorPanel();
		gravureLabel.setNumHorizontalLines(0);
		fbConstLabel = new ELabel();
		unitLengthFbConstLabel = new ELabel();
		unitLengthExtendedFbConstLabel = new ELabel();
		unitSideFbConstLabel = new ELabel();
		lengthFbConstTextField = new ETextFieldDouble();
		lengthExtendedFbConstTextField = new ETextFieldDouble();
		sideFbConstTextField = new ETextFieldDouble();
		fbGainLabel = new ELabel();
		lengthFbGainTextField = new ETextFieldDouble();
		lengthExtendedFbGainTextField = new ETextFieldDouble();
		sideFbGainTextField = new ETextFieldDouble();
		dPortionLabel = new ELabel();
		lengthDPortionTextField = new ETextFieldDouble();
		lengthExtendedDPortionTextField = new ETextFieldDouble();
		sideDPortionTextField = new ETextFieldDouble();
		
		
		// These literal English titles show until updateI18NResources replaces them with
		// translated texts.
		influencePanel = new ESeparatorPanel("Influence");
		influencePanel.setNumHorizontalLines(0);
	
		levelInfluenceLabel = new ELabel();
		levelInfluenceTextField = new ETextFieldDouble();
	
		pInfluenceLabel = new ELabel();
		motorComInfluenceLabel = new ELabel();
		pInfluenceTextField = new ETextFieldDouble();
		lengthMotorComInfluenceTextField = new ETextFieldDouble();
		lengthExtendedMotorComInfluenceTextField = new ETextFieldDouble();
	
		
		
		insetterPanel = new ESeparatorPanel("Insetter");
		insetterPanel.setNumHorizontalLines(0);
		scalePLevelLabel = new ELabel();
		limitPLevelLabel = new ELabel();
		unitLimitPLevelLabel = new ELabel();
		measurementGateLenLabel = new ELabel();
		unitMeasurementGateLenLabel = new ELabel();
		timeConstantPLowpassLabel = new ELabel();
		unitTimeConstantPLowpassLabel = new ELabel();
		timeConstantNLowpassLabel = new ELabel();
		unitTimeConstantNLowpassLabel = new ELabel();
		
		lengthScalePLevelTextField = new ETextFieldDouble();
		lengthExtendedScalePLevelTextField = new ETextFieldDouble();
		limitPLevelTextField = new ETextFieldDouble();
		measurementGateLenTextField = new ETextFieldDouble();
		timeConstantPLowpassTextField = new ETextFieldDouble();
		timeConstantNLowpassTextField = new ETextFieldDouble();
		
		baseSpeedPanel = new ESeparatorPanel("Base Speed");
		baseSpeedPanel.setNumHorizontalLines(0);
		
		tachoOffsetLabel = new ELabel();
		unitTachoOffsetLabel = new ELabel();
		insetterFormat1Label = new ELabel();
		insetterFormatLabel = new ELabel();
		// Red text marks the format notice. Nothing in createPanel hides it; only
		// insetterFormatListener changes its visibility.
		insetterFormatLabel.setForeground(Color.RED);
		
		tachoOffsetTextField = new ETextFieldDouble();
		insetterFormat1TextField = new ETextFieldDouble();
		
		// Row 1 holds the gravure heading across columns 1 to 3. In rows 2 to 4 the label spans
		// columns 2 and 3, and the values go in columns 4 (length), 8 (length extended) and 12
		// (side). Unit labels in 6, 10 and 14 appear on row 2 only.
		insetterStandardPanel.add(gravureLabel, new CellConstraints(1,1,3,1));
		insetterStandardPanel.add(fbConstLabel, new CellConstraints(2,2,2,1));
		insetterStandardPanel.add(lengthFbConstTextField, new CellConstraints(4,2));
		insetterStandardPanel.add(unitLengthFbConstLabel, new CellConstraints(6,2));
		insetterStandardPanel.add(lengthExtendedFbConstTextField, new CellConstraints(8,2));
		insetterStandardPanel.add(unitLengthExtendedFbConstLabel, new CellConstraints(10,2));
		insetterStandardPanel.add(sideFbConstTextField, new CellConstraints(12,2));
		insetterStandardPanel.add(unitSideFbConstLabel, new CellConstraints(14,2));
		insetterStandardPanel.add(fbGainLabel, new CellConstraints(2,3,2,1));
		insetterStandardPanel.add(lengthFbGainTextField, new CellConstraints(4,3));
		insetterStandardPanel.add(lengthExtendedFbGainTextField, new CellConstraints(8,3));
		insetterStandardPanel.add(sideFbGainTextField, new CellConstraints(12,3));
		insetterStandardPanel.add(dPortionLabel, new CellConstraints(2,4,2,1));
		insetterStandardPanel.add(lengthDPortionTextField, new CellConstraints(4,4));
		insetterStandardPanel.add(lengthExtendedDPortionTextField, new CellConstraints(8,4));
		insetterStandardPanel.add(sideDPortionTextField, new CellConstraints(12,4));
		
		// Section headings from here on span columns 1 to 5, wider than the gravure heading's
		// columns 1 to 3.
		insetterStandardPanel.add(influencePanel, new CellConstraints(1,5,5,1));
		insetterStandardPanel.add(levelInfluenceLabel, new CellConstraints(2,6,2,1));
		insetterStandardPanel.add(pInfluenceLabel, new CellConstraints(2,7,2,1));
		insetterStandardPanel.add(motorComInfluenceLabel, new CellConstraints(2,8,2,1));

		// The level and P influence fields sit in column 4 only; the motor command row also fills
		// column 8 for length extended.
		insetterStandardPanel.add(levelInfluenceTextField, new CellConstraints(4, 6));
		insetterStandardPanel.add(pInfluenceTextField, new CellConstraints(4, 7));
		insetterStandardPanel.add(lengthMotorComInfluenceTextField, new CellConstraints(4, 8));
		insetterStandardPanel.add(lengthExtendedMotorComInfluenceTextField, new CellConstraints(8, 8));
		
		// Insetter rows 10 to 14: labels span columns 2 and 3, values go in column 4, and units
		// sit in column 6.
		insetterStandardPanel.add(insetterPanel, new CellConstraints(1,9,5,1));
		insetterStandardPanel.add(scalePLevelLabel, new CellConstraints(2,10,2,1));
		insetterStandardPanel.add(limitPLevelLabel, new CellConstraints(2,11,2,1));
		insetterStandardPanel.add(unitLimitPLevelLabel, new CellConstraints(6,11));
		insetterStandardPanel.add(measurementGateLenLabel, new CellConstraints(2,12,2,1));
		insetterStandardPanel.add(unitMeasurementGateLenLabel, new CellConstraints(6,12));
		insetterStandardPanel.add(timeConstantPLowpassLabel, new CellConstraints(2,13,2,1));
		insetterStandardPanel.add(unitTimeConstantPLowpassLabel, new CellConstraints(6,13));
		insetterStandardPanel.add(timeConstantNLowpassLabel, new CellConstraints(2,14,2,1));
		insetterStandardPanel.add(unitTimeConstantNLowpassLabel, new CellConstraints(6,14));

		// The scale row also uses column 8, matching the length-extended header column.
		insetterStandardPanel.add(lengthScalePLevelTextField, new CellConstraints(4,10));
		insetterStandardPanel.add(lengthExtendedScalePLevelTextField, new CellConstraints(8, 10));
		insetterStandardPanel.add(limitPLevelTextField, new CellConstraints(4,11));
		insetterStandardPanel.add(measurementGateLenTextField, new CellConstraints(4,12));
		insetterStandardPanel.add(timeConstantPLowpassTextField, new CellConstraints(4,13));
		insetterStandardPanel.add(timeConstantNLowpassTextField, new CellConstraints(4,14));
		
		// Base speed rows 16 and 17. The red format notice is placed at (3,17), a cell inside the
		// columns 2 to 3 span of the format-1 label on the same row.
		insetterStandardPanel.add(baseSpeedPanel, new CellConstraints(1,15,5,1));
		insetterStandardPanel.add(tachoOffsetLabel, new CellConstraints(2,16,2,1));
		insetterStandardPanel.add(unitTachoOffsetLabel,new CellConstraints(6,16));
		insetterStandardPanel.add(insetterFormat1Label, new CellConstraints(2,17,2,1));
		insetterStandardPanel.add(insetterFormatLabel, new CellConstraints(3,17));
		
		insetterStandardPanel.add(tachoOffsetTextField, new CellConstraints(4,16));
		insetterStandardPanel.add(insetterFormat1TextField, new CellConstraints(4,17));
		
		
		// Header titles occupy header-layout columns 2, 3 and 4. Whether they line up over the
		// grid's value columns 4, 8 and 12 depends entirely on the column widths of the two
		// supplied layouts.
		insetterStandardSeparator = new EPanel();
		lengthSeparator = new ESeparatorPanel();
		lengthSeparator.setNumHorizontalLines(0);
		lengthExtendedSeparator = new ESeparatorPanel();
		lengthExtendedSeparator.setNumHorizontalLines(0);
		sideSeparator = new ESeparatorPanel();
		sideSeparator.setNumHorizontalLines(0);
		
		insetterStandardSeparator.setLayout(headerLayout);
		
		insetterStandardSeparator.add(lengthSeparator, new CellConstraints(2,1));
		insetterStandardSeparator.add(lengthExtendedSeparator, new CellConstraints(3,1));
		insetterStandardSeparator.add(sideSeparator, new CellConstraints(4,1));

		// Wraps the grid. The header strip is attached as the column header view below, so it sits
		// above the grid rather than inside its rows.
		scrollPane = new EScrollPane(insetterStandardPanel, 22, 31);
		// Opaque with the content background colour, so the area around the grid is painted in
		// that colour.
		scrollPane.setBackground(MelvelorColor.getContentPanelBackgroundColor());
		scrollPane.setOpaque(true);
		scrollPane.setColumnHeaderView(insetterStandardSeparator);
		scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(0,1,0,1));
	}
	
	/**
	 * Enables or disables every direct child of the grid panel, which includes labels, value
	 * fields and section headings alike. Components nested inside those children are not visited,
	 * and neither is the header strip.
	 */
	void setEnableToHeaderPanelComponents(boolean enable) {
		for (Component component : insetterStandardPanel.getComponents()) {
			component.setEnabled(enable);
		}
		
	}
	
	/**
	 * The order matters. Both models must be stored before setItemProperties reads the item ranges
	 * and before addListener registers on their listenables. disconnect removes every listener
	 * added here, so a repeated init should come after a disconnect; otherwise addListener runs
	 * again on listeners that are already registered.
	 */
	void init(InsetterStandardControllerParameterModel paramInsetterStandardModel, RuntimeModel paramRuntimeModel) {
		insetterStandardModel = paramInsetterStandardModel;
		runtimeModel = paramRuntimeModel;
		setItemProperties();
		addListener();
	}
	
	/**
	 * Detaches the panel from both models and from its own fields. The model references are not
	 * cleared, so a later call repeats the same removals. A call before init does nothing.
	 */
	void disconnect() {
		removeListener();
	}
	
	/**
	 * Copies each model item's minimum and maximum into its field as an integer
	 * DefaultNumberRange, then sets zero fraction digits on every field. intValue() drops any
	 * fractional part; if an item held a Double range of 0.5 to 99.9, the field would get 0 to 99.
	 */
	private void setItemProperties() {
		/*gravure controller*/
		lengthFbConstTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthFbConstItem().getMinValue().intValue(), 	
		insetterStandardModel.getItems().getLengthFbConstItem().getMaxValue().intValue()));
		lengthExtendedFbConstTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthExtendedFbConstItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthExtendedFbConstItem().getMaxValue().intValue()));
		sideFbConstTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getSideFbConstItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getSideFbConstItem().getMaxValue().intValue()));
		
		/*level influence*/
		levelInfluenceTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthLevelInfluenceItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthLevelInfluenceItem().getMaxValue().intValue()));
		
		// The length, length-extended and side fields of each row each read their own item, so the
		// three columns can have different ranges.
		lengthFbGainTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthFbGainItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthFbGainItem().getMaxValue().intValue()));
		lengthExtendedFbGainTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthExtendedFbGainItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthExtendedFbGainItem().getMaxValue().intValue()));
		sideFbGainTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getSideFbGainItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getSideFbGainItem().getMaxValue().intValue()));
		
		lengthDPortionTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthDPortionItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthDPortionItem().getMaxValue().intValue()));
		lengthExtendedDPortionTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthExtendedDPortionItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthExtendedDPortionItem().getMaxValue().intValue()));
		sideDPortionTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getSideDPortionItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getSideDPortionItem().getMaxValue().intValue()));
		
		pInfluenceTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthPInfluenceItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthPInfluenceItem().getMaxValue().intValue()));
		lengthMotorComInfluenceTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthMotorComInfluenceItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthMotorComInfluenceItem().getMaxValue().intValue()));
		lengthExtendedMotorComInfluenceTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthExtendedMotorComInfluenceItem().getMinValue().intValue(), 	
				insetterStandardModel.getItems().getLengthExtendedMotorComInfluenceItem().getMaxValue().intValue()));

		/*insetter*/ 
		lengthScalePLevelTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthScalePLevelItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthScalePLevelItem().getMaxValue().intValue()));
		lengthExtendedScalePLevelTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthExtendedScalePLevelItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthExtendedScalePLevelItem().getMaxValue().intValue()));
		limitPLevelTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthLimitPLevelItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthLimitPLevelItem().getMaxValue().intValue()));
		measurementGateLenTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthMeasurementGateLenItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthMeasurementGateLenItem().getMaxValue().intValue()));
		timeConstantPLowpassTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthTimeConstantPLowpassItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthTimeConstantPLowpassItem().getMaxValue().intValue()));
		timeConstantNLowpassTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthTimeConstantNLowpassItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthTimeConstantNLowpassItem().getMaxValue().intValue()));

		/*base speed panel*/
		tachoOffsetTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthTachoOffsetItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthTachoOffsetItem().getMaxValue().intValue()));
		insetterFormat1TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems().getLengthInsetterFormat1Item().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthInsetterFormat1Item().getMaxValue().intValue()));
		
				
		// The action listeners accept only text that Integer.parseInt can read, so an entry of 12
		// reaches the model while 12.0 is ignored. All fields here get zero fraction digits to
		// match that.
		lengthFbConstTextField.setFractionDigits(0);
		lengthExtendedFbConstTextField.setFractionDigits(0);
		sideFbConstTextField.setFractionDigits(0);
		levelInfluenceTextField.setFractionDigits(0);
	
		lengthFbGainTextField.setFractionDigits(0);
		lengthExtendedFbGainTextField.setFractionDigits(0);
		sideFbGainTextField.setFractionDigits(0);
		lengthDPortionTextField.setFractionDigits(0);
		lengthExtendedDPortionTextField.setFractionDigits(0);
		sideDPortionTextField.setFractionDigits(0);
		pInfluenceTextField.setFractionDigits(0);
		lengthMotorComInfluenceTextField.setFractionDigits(0);
		lengthExtendedMotorComInfluenceTextField.setFractionDigits(0);
		
		lengthScalePLevelTextField.setFractionDigits(0);
		lengthExtendedScalePLevelTextField.setFractionDigits(0);
		limitPLevelTextField.setFractionDigits(0);
		measurementGateLenTextField.setFractionDigits(0);
		timeConstantPLowpassTextField.setFractionDigits(0);
		timeConstantNLowpassTextField.setFractionDigits(0);
		
		tachoOffsetTextField.setFractionDigits(0);
		insetterFormat1TextField.setFractionDigits(0);
		
	}

	/**
	 * Wires both directions. Each field's action listener writes user input into the model, and
	 * each model listenable notifies a listener that updates the matching field. The runtime model
	 * gets one extra listener, for the format notice.
	 */
	private void addListener() {
		
		/*gravure*/
		lengthFbConstTextField.addActionListener(lengthFbConstActionListener);
		lengthExtendedFbConstTextField.addActionListener(lengthExtendedFbConstActionListener);
		sideFbConstTextField.addActionListener(sideFbConstActionListener);
		lengthFbGainTextField.addActionListener(lengthFbGainActionListener);
		lengthExtendedFbGainTextField.addActionListener(lengthExtendedFbGainActionListener);
		sideFbGainTextField.addActionListener(sideFbGainActionListener);
		lengthDPortionTextField.addActionListener(lengthDPortionActionListener);
		lengthExtendedDPortionTextField.addActionListener(lengthExtendedDPortionActionListener);
		sideDPortionTextField.addActionListener(sideDPortionActionListener);
		
		
		/*level influence*/
		levelInfluenceTextField.addActionListener(levelInfluenceActionListener);
		pInfluenceTextField.addActionListener(pInfluenceActionListener);
		lengthMotorComInfluenceTextField.addActionListener(lengthMotorComInfluenceActionListener);
		lengthExtendedMotorComInfluenceTextField.addActionListener(lengthExtendedMotorComInfluenceActionListener);
		
		
		/*insetter*/
		lengthScalePLevelTextField.addActionListener(lengthScalePLevelActionListener);
		lengthExtendedScalePLevelTextField.addActionListener(lengthExtendedScalePLevelActionListener);
		limitPLevelTextField.addActionListener(limitPLevelActionListener);
		measurementGateLenTextField.addActionListener(measurementGateLenActionListener);
		timeConstantPLowpassTextField.addActionListener(timeConstantPLowpassActionListener);
		timeConstantNLowpassTextField.addActionListener(timeConstantNLowpassActionListener);
		
		
		/*base speed*/
		tachoOffsetTextField.addActionListener(tachoOffsetActionListener);
		insetterFormat1TextField.addActionListener(insetterFormat1ActionListener);
	
		
		/*gravure*/
		insetterStandardModel.getFbConstValueLengthListenable().addListener(lengthFbConstListener);
		insetterStandardModel.getFbConstValueLengthExtendedListenable().addListener(lengthExtendedFbConstListener);
		insetterStandardModel.getFbConstValueSideListenable().addListener(sideFbConstListener);
		insetterStandardModel.getFbGainValueLengthListenable().addListener(lengthFbGainListener);
		insetterStandardModel.getFbGainValueLengthExtendedListenable().addListener(lengthExtendedFbGainListener);
		insetterStandardModel.getFbGainValueSideListenable().addListener(sideFbGainListener);
		insetterStandardModel.getDPortionValueLengthListenable().addListener(lengthDPortionListener);
		insetterStandardModel.getDPortionValueLengthExtendedListenable().addListener(lengthExtendedDPortionListener);
		insetterStandardModel.getDPortionValueSideListenable().addListener(sideDPortionListener);
		
		/*level influence*/
		insetterStandardModel.getLevelInfluenceValueListenable().addListener(levelInfluenceListener);
		insetterStandardModel.getPInfluenceValueListenable().addListener(pInfluenceListener);
		insetterStandardModel.getMotorComInfluenceLengthValueListenable().addListener(lengthMotorComInfluenceListener);
		insetterStandardModel.getMotorComInfluenceLengthExtendedValueListenable().addListener(lengthExtendedMotorComInfluenceListener);
		
		/*insetter*/
		insetterStandardModel.getScalePLevelLengthValueListenable().addListener(lengthScalePLevelListener);
		insetterStandardModel.getScalePLevelLengthExtendedValueListenable().addListener(lengthExtendedScalePLevelListener);
		insetterStandardModel.getLimitPLevelValueListenable().addListener(limitPLevelListener);
		insetterStandardModel.getMeasurementGateLenValueListenable().addListener(measurementGateLenListener);
		insetterStandardModel.getTimeConstantPLowpassValueListenable().addListener(timeConstantPLowpassListener);
		insetterStandardModel.getTimeConstantNLowpassValueListenable().addListener(timeConstantNLowpassListener);
		
		
		/*base speed*/
		insetterStandardModel.getTachoOffsetValueListenable().addListener(tachoOffsetListener);
		insetterStandardModel.getInsetterFormat1ValueListenable().addListener(insetterFormat1Listener);
		
		// The only registration on the runtime model; it drives the visibility of the red format
		// notice.
		runtimeModel.getFormatSelectionListenable().addListener(insetterFormatListener);
	}
	
	private void removeListener() {
		// Only the parameter model is checked. init assigns both models at once, so this check
		// stands for the runtime model as well. If disconnect is called before init, nothing is
		// removed.
		if (insetterStandardModel != null) {

			/*gravure*/
			lengthFbConstTextField.removeActionListener(lengthFbConstActionListener);
			lengthExtendedFbConstTextField.removeActionListener(lengthExtendedFbConstActionListener);
			sideFbConstTextField.removeActionListener(sideFbConstActionListener);
			lengthFbGainTextField.removeActionListener(lengthFbGainActionListener);
			lengthExtendedFbGainTextField.removeActionListener(lengthExtendedFbGainActionListener);
			sideFbGainTextField.removeActionListener(sideFbGainActionListener);
			lengthDPortionTextField.removeActionListener(lengthDPortionActionListener);
			lengthExtendedDPortionTextField.removeActionListener(lengthExtendedDPortionActionListener);
			sideDPortionTextField.removeActionListener(sideDPortionActionListener);
		
			
			/*level influence*/
			levelInfluenceTextField.removeActionListener(levelInfluenceActionListener);
			pInfluenceTextField.removeActionListener(pInfluenceActionListener);
			lengthMotorComInfluenceTextField.removeActionListener(lengthMotorComInfluenceActionListener);
			lengthExtendedMotorComInfluenceTextField.removeActionListener(lengthExtendedMotorComInfluenceActionListener);
			
			
			/*insetter*/
			lengthScalePLevelTextField.removeActionListener(lengthScalePLevelActionListener);
			lengthExtendedScalePLevelTextField.removeActionListener(lengthExtendedScalePLevelActionListener);
			limitPLevelTextField.removeActionListener(limitPLevelActionListener);
			measurementGateLenTextField.removeActionListener(measurementGateLenActionListener);
			timeConstantPLowpassTextField.removeActionListener(timeConstantPLowpassActionListener);
			timeConstantNLowpassTextField.removeActionListener(timeConstantNLowpassActionListener);
		
			/*base speed*/
			tachoOffsetTextField.removeActionListener(tachoOffsetActionListener);
			insetterFormat1TextField.removeActionListener(insetterFormat1ActionListener);

			
			// Here the level influence model listener is removed first, out of its addListener
			// group. Each of the model registrations still has exactly one matching removal,
			// including the runtime model listener at the end.
			insetterStandardModel.getLevelInfluenceValueListenable().removeListener(levelInfluenceListener);
			insetterStandardModel.getFbConstValueLengthListenable().removeListener(lengthFbConstListener);
			insetterStandardModel.getFbConstValueLengthExtendedListenable().removeListener(lengthExtendedFbConstListener);
			insetterStandardModel.getFbConstValueSideListenable().removeListener(sideFbConstListener);
			insetterStandardModel.getFbGainValueLengthListenable().removeListener(lengthFbGainListener);
			insetterStandardModel.getFbGainValueLengthExtendedListenable().removeListener(lengthExtendedFbGainListener);
			insetterStandardModel.getFbGainValueSideListenable().removeListener(sideFbGainListener);
			insetterStandardModel.getDPortionValueLengthListenable().removeListener(lengthDPortionListener);
			insetterStandardModel.getDPortionValueLengthExtendedListenable().removeListener(lengthExtendedDPortionListener);
			insetterStandardModel.getDPortionValueSideListenable().removeListener(sideDPortionListener);
			

			// The remaining influence model listeners are removed in the same order they were
			// added.
			insetterStandardModel.getPInfluenceValueListenable().removeListener(pInfluenceListener);
			insetterStandardModel.getMotorComInfluenceLengthValueListenable().removeListener(lengthMotorComInfluenceListener);
			insetterStandardModel.getMotorComInfluenceLengthExtendedValueListenable().removeListener(lengthExtendedMotorComInfluenceListener);
			
			
			/*insetter*/
			insetterStandardModel.getScalePLevelLengthValueListenable().removeListener(lengthScalePLevelListener);
			insetterStandardModel.getScalePLevelLengthExtendedValueListenable().removeListener(lengthExtendedScalePLevelListener);
			insetterStandardModel.getLimitPLevelValueListenable().removeListener(limitPLevelListener);
			insetterStandardModel.getMeasurementGateLenValueListenable().removeListener(measurementGateLenListener);
			insetterStandardModel.getTimeConstantPLowpassValueListenable().removeListener(timeConstantPLowpassListener);
			insetterStandardModel.getTimeConstantNLowpassValueListenable().removeListener(timeConstantNLowpassListener);
	
			/*base speed*/
			insetterStandardModel.getTachoOffsetValueListenable().removeListener(tachoOffsetListener);
			insetterStandardModel.getInsetterFormat1ValueListenable().removeListener(insetterFormat1Listener);
			// Removing this stops the format notice from reacting to later runtime model changes.
			runtimeModel.getFormatSelectionListenable().removeListener(insetterFormatListener);
		}
	}
	
	/**
	 * Sets every text shown by the panel from the given bundle. Nothing else in the class sets
	 * these texts, so most labels stay empty until this runs, and calling it again replaces all
	 * texts together.
	 */
	void updateI18NResources(II18N i18n) {
		
		gravureLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));
		// The header strip titles come from the events header keys, not the gravure keys.
		lengthSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length"));
		lengthExtendedSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length.extended"));
		sideSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.side"));
		
		fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
		// All three feedback constant columns use the ms unit text; the gain and D portion rows
		// have no unit labels.
		unitLengthFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        unitLengthExtendedFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        unitSideFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        
        fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
        dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));
        
        // This replaces the literal titles given to the section headings in createPanel.
        influencePanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence"));
        levelInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.level"));
        pInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.influence.p"));
        motorComInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.influence.motor.command"));
        
        insetterPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core"));
        scalePLevelLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.p.level.scale"));
        limitPLevelLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.p.level.limit"));
        // The P level limit is the only field labelled in micrometres.
        unitLimitPLevelLabel.setText(i18n.getString("melvelor.units.micrometer"));
        measurementGateLenLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.measurement.gate.len"));
        unitMeasurementGateLenLabel.setText(i18n.getString("melvelor.units.ms"));
        timeConstantPLowpassLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.timeconst.lowpass.p"));
        unitTimeConstantPLowpassLabel.setText(i18n.getString("melvelor.units.ms"));
        timeConstantNLowpassLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.timeconst.lowpass.n"));
        // The N lowpass time constant is labelled in seconds, unlike the P lowpass one in
        // milliseconds.
        unitTimeConstantNLowpassLabel.setText(i18n.getString("melvelor.units.s"));
        
        baseSpeedPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed"));
        tachoOffsetLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.tacho.offset"));
        unitTachoOffsetLabel.setText(i18n.getString("melvelor.units.mV"));
        // The row label is the translated format text with " 1" appended, so a translation
        // "Format" shows as "Format 1".
        insetterFormat1Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 1");
        // Text of the red notice that insetterFormatListener shows or hides.
        insetterFormatLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format.different"));
	}
	
	
	/**
	 * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
	 */
	private static boolean isWholeNumber(ActionEvent e) {
		// Parses the text only to test it, and the calling listener then parses it a second time
		// to get the value. An optional sign is accepted, so "-5" and "+5" pass. "", " 5", "5.0",
		// null and "2147483648" (one above Integer.MAX_VALUE) throw NumberFormatException and give
		// false. The event source must be an ETextField for the cast to succeed.
		try {
			Integer.parseInt(((ETextField) e.getSource()).getText());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	/*ActionListener*/
	private final ActionListener lengthFbConstActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Writes the length feedback constant when its field fires an action event. Nothing is
			// written before init (model null) or when the text is not a whole number, so an
			// invalid entry leaves the model unchanged. This listener does no range check of its
			// own.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbConstValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener lengthExtendedFbConstActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Same guard for the length-extended column: text "250" calls
			// setFbConstValueLengthExtended(250), while "250.5" does nothing.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbConstValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener sideFbConstActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Side column of the feedback constant row; it goes through the same whole-number
			// check before writing.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbConstValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener levelInfluenceActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Writes the single level influence value, whose field range came from the model's
			// length level influence item.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setLevelInfluenceValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthFbGainActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Each gain column has its own listener and setter, so editing one column never
			// touches the other two.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener lengthExtendedFbGainActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Length-extended gain, guarded like the other field listeners.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener sideFbGainActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Side gain, guarded like the other field listeners.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthDPortionActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// D portion values follow the same path, from field text through Integer.parseInt to
			// the model setter.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener lengthExtendedDPortionActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Length-extended D portion, guarded like the other field listeners.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener sideDPortionActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Side D portion, guarded like the other field listeners.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener pInfluenceActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// P influence has no column split, so one setter takes the value.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setPInfluenceValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener lengthMotorComInfluenceActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Motor command influence, length column.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setMotorComInfluenceLengthValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener lengthExtendedMotorComInfluenceActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Motor command influence, length-extended column; it is independent of the length
			// value.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setMotorComInfluenceLengthExtendedValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	
	private final ActionListener lengthScalePLevelActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Scale for the length column; the length-extended scale has its own listener below.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setScalePLevelLengthValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener lengthExtendedScalePLevelActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Length-extended scale, guarded like the other field listeners.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setScalePLevelLengthExtendedValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener limitPLevelActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Writes the P level limit, which is displayed in micrometres.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setLimitPLevelValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener measurementGateLenActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Writes the measurement gate length, displayed in milliseconds.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setMeasurementGateLenValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener timeConstantPLowpassActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Writes the P lowpass time constant, displayed in milliseconds.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setTimeConstantPLowpassValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener timeConstantNLowpassActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Writes the N lowpass time constant, displayed in seconds.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setTimeConstantNLowpassValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	
	private final ActionListener tachoOffsetActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// A negative entry such as "-12" passes the whole-number check and is sent to the
			// tacho offset setter unchanged.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setTachoOffsetValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener insetterFormat1ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Writes the format 1 value from the base speed section.
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat1Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final Listenable.Listener<Boolean> insetterFormatListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean value) {
			// Shows the red format notice when the runtime model reports true and hides it on
			// false. A null value would fail when unboxed for setVisible.
			insetterFormatLabel.setVisible(value);
		}
	};
	
	
	/*listener*/
	//gravure
	private final Listenable.Listener<TristateInteger> lengthFbConstListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// The tristate flag is applied first, and the number is written only when the value is
			// not tristate. A tristate update therefore leaves the field's previous value in place
			// with tristate set.
			lengthFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthFbConstTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> lengthExtendedFbConstListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Example: an update with isTristate false and value 40 clears tristate on the
			// length-extended field and then sets 40.
			lengthExtendedFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedFbConstTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> sideFbConstListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Side feedback constant field, updated with the same tristate-then-value order.
			sideFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				sideFbConstTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	//level influence
	private final Listenable.Listener<TristateInteger> levelInfluenceListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Model-to-field listeners only update their field and never call the model.
			levelInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				levelInfluenceTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	
	
	
	private final Listenable.Listener<TristateInteger> lengthFbGainListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Same tristate handling for the length gain field.
			lengthFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthFbGainTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> lengthExtendedFbGainListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Length-extended gain field; a tristate update keeps its last shown number.
			lengthExtendedFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedFbGainTextField.setValue(tristateInteger.getValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> sideFbGainListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Side gain field, updated with the same tristate-then-value order.
			sideFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				sideFbGainTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	
	private final Listenable.Listener<TristateInteger> lengthDPortionListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Length D portion field, updated with the same tristate-then-value order.
			lengthDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthDPortionTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> lengthExtendedDPortionListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Length-extended D portion field, updated with the same tristate-then-value order.
			lengthExtendedDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedDPortionTextField.setValue(tristateInteger.getValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> sideDPortionListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Side D portion field, updated with the same tristate-then-value order.
			sideDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				sideDPortionTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	//level influence
	private final Listenable.Listener<TristateInteger> pInfluenceListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// P influence field; its value is written only when not tristate.
			pInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				pInfluenceTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> lengthMotorComInfluenceListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Length motor command field, updated independently of its length-extended neighbour.
			lengthMotorComInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthMotorComInfluenceTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> lengthExtendedMotorComInfluenceListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Length-extended motor command field, updated with the same tristate-then-value
			// order.
			lengthExtendedMotorComInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedMotorComInfluenceTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	
	
	//insetter	
	private final Listenable.Listener<TristateInteger> lengthScalePLevelListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Length scale field; the length-extended scale field has its own listener.
			lengthScalePLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthScalePLevelTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> lengthExtendedScalePLevelListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Length-extended scale field, updated with the same tristate-then-value order.
			lengthExtendedScalePLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedScalePLevelTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> limitPLevelListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// P level limit field, updated with the same tristate-then-value order.
			limitPLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				limitPLevelTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> measurementGateLenListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Measurement gate length field, updated with the same tristate-then-value order.
			measurementGateLenTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				measurementGateLenTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> timeConstantPLowpassListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// P lowpass time constant field, updated with the same tristate-then-value order.
			timeConstantPLowpassTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				timeConstantPLowpassTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> timeConstantNLowpassListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// N lowpass time constant field, updated with the same tristate-then-value order.
			timeConstantNLowpassTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				timeConstantNLowpassTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	
	
	
	

	private final Listenable.Listener<TristateInteger> tachoOffsetListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Tacho offset field; for example, a non-tristate update with value -12 clears
			// tristate and shows -12.
			tachoOffsetTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				tachoOffsetTextField.setValue(tristateInteger.getValue());
			}
		}
	};
	private final Listenable.Listener<TristateInteger> insetterFormat1Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Format 1 field, updated with the same tristate-then-value order; the red notice next
			// to it is driven separately by insetterFormatListener.
			insetterFormat1TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat1TextField.setValue(tristateInteger.getValue());
			}
		}
	};	
	
}
