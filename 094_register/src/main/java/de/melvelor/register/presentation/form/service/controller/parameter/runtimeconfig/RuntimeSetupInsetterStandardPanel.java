/*
 * Builds a scrollable settings form of twenty integer entry fields, grouped under gravure,
 * influence, insetter and base speed headings, and binds each field in both directions to an
 * InsetterStandardControllerParameterModel. The constructor only creates and places components.
 * init stores the two models, copies each parameter's min/max limits into its field and registers
 * listeners, and disconnect later removes those same listener instances, so each init is meant to
 * be paired with one disconnect. Edits flow from a field's action event, through an integer parse,
 * into the matching model setter, and model changes flow back as TristateInteger values that
 * either mark a field indeterminate or set its number. A Boolean from the RuntimeModel format
 * selection shows or hides a red notice label, and updateI18NResources fills every caption from
 * resource keys without touching the bindings.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.runtimeconfig;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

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
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ScrollPaneConstants;

/**
 * Package-private view helper: callers get the finished component through getPanel and drive it
 * with init, disconnect and updateI18NResources. Every listener is a final field whose initializer
 * runs before the constructor body, so the exact instances that addListener registers are the ones
 * removeListener later detaches by identity.
 */
class RuntimeSetupInsetterStandardPanel {
	
	/**
	 * Outer component returned by getPanel; it wraps insetterStandardPanel with a vertical
	 * scrollbar that is always shown and no horizontal scrollbar.
	 */
	private EScrollPane scrollPane;
	/**
	 * Grid holding every heading, label and entry field, laid out by the constructor's mainLayout;
	 * its direct children are what setEnableToHeaderPanelComponents enables or disables.
	 */
	private EPanel insetterStandardPanel;
	/**
	 * Column header view of the scroll pane, laid out by headerLayout; it carries the three column
	 * captions, so they stay at the top while the grid scrolls vertically.
	 */
	private EPanel insetterStandardSeparator; 
	
	// header separator;
	private ESeparatorPanel lengthExtendedSeparator; 
	/**
	 * Column captions for the side and length columns; like lengthExtendedSeparator, they get text
	 * only in updateI18NResources and are not children of the grid.
	 */
	private ESeparatorPanel sideSeparator;
	private ESeparatorPanel lengthSeparator;	
	
	// gravure
	private ESeparatorPanel gravureLabel;
	/**
	 * Caption of the FB constant row; the three unit labels after it sit to the right of the
	 * length, length extended and side fields, and all three show the ms unit key.
	 */
	private ELabel fbConstLabel;
	private ELabel unitLengthFbConstLabel;
	private ELabel unitLengthExtendedFbConstLabel;
	private ELabel unitSideFbConstLabel;
	/**
	 * One parameter across the three columns; each field has its own model setter, listenable and
	 * action listener, so the columns never share a value.
	 */
	private ETextFieldDouble lengthFbConstTextField;
	private ETextFieldDouble lengthExtendedFbConstTextField;
	private ETextFieldDouble sideFbConstTextField;
	
	// fb gain
	private ELabel fbGainLabel;
	/**
	 * The gain row has fields in all three columns but no unit labels.
	 */
	private ETextFieldDouble lengthFbGainTextField;
	private ETextFieldDouble lengthExtendedFbGainTextField;
	private ETextFieldDouble sideFbGainTextField;
	
	// d portion
	private ELabel dPortionLabel;
	/**
	 * The D portion row is laid out like the gain row: three fields and no units.
	 */
	private ETextFieldDouble lengthDPortionTextField;
	private ETextFieldDouble lengthExtendedDPortionTextField;
	private ETextFieldDouble sideDPortionTextField;
	
	// influence
	private ESeparatorPanel influencePanel; 
	/**
	 * Only motor command influence has both a length field and a length extended field; P
	 * influence has a single field in the length column.
	 */
	private ELabel pInfluenceLabel;
	private ELabel motorComInfluenceLabel;
	private ETextFieldDouble pInfluenceTextField;
	private ETextFieldDouble lengthMotorComInfluenceTextField;
	private ETextFieldDouble lengthExtendedMotorComInfluenceTextField;
	
	// insetter
	private ESeparatorPanel insetterPanel;
	/**
	 * Labels of the insetter section; of its six fields only scale P level has a second, length
	 * extended, field, and the other five use the length column alone.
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
	private ETextFieldDouble lengthScalePLevelTextField;
	private ETextFieldDouble lengthExtendedScalePLevelTextField;
	private ETextFieldDouble limitPLevelTextField;
	private ETextFieldDouble measurementGateLenTextField;
	private ETextFieldDouble timeConstantPLowpassTextField;
	private ETextFieldDouble timeConstantNLowpassTextField;
	
	// base speed
	private ESeparatorPanel baseSpeedPanel;
	private ELabel tachoOffsetLabel;
	private ELabel unitTachoOffsetLabel;
	/**
	 * insetterFormat1Label captions the single format 1 field, while insetterFormatLabel is a red
	 * notice whose visibility follows the runtime format selection.
	 */
	private ELabel insetterFormat1Label;
	private ELabel insetterFormatLabel;
	private ETextFieldDouble tachoOffsetTextField;
	private ETextFieldDouble insetterFormat1TextField;
	
	/**
	 * Parameter model supplied by init and null until then; removeListener and every action
	 * listener test it for null, so calls that arrive before init do nothing.
	 */
	private InsetterStandardControllerParameterModel insetterStandardModel;
	/**
	 * Supplies the format selection flag; it is assigned together with insetterStandardModel in
	 * init and is used only for insetterFormatListener.
	 */
	private RuntimeModel runtimeModel;
	
	
	/**
	 * Builds every component right away but binds nothing. mainLayout must offer at least 14
	 * columns and 16 rows, and headerLayout at least 4 columns, for the cell constraints used in
	 * createPanel.
	 */
	RuntimeSetupInsetterStandardPanel(FormLayout mainLayout, FormLayout headerLayout) {
		createPanel(mainLayout, headerLayout);
	}
	
	/**
	 * Returns the scroll pane created in the constructor, so it can be added to a container before
	 * init is called.
	 */
	EScrollPane getPanel() {
		return scrollPane;
	}	
	
	/**
	 * Creates all components first and only then adds them, so no add call sees a null field.
	 * CellConstraints arguments read as column, row and, where given, column span and row span,
	 * all counted from 1.
	 */
	private void createPanel(FormLayout mainLayout, FormLayout headerLayout) {
		
		// create scroll panel
		insetterStandardPanel  = new EPanel();
		insetterStandardPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0,0,0,0));
		insetterStandardPanel.setLayout(mainLayout);
		
		// create gravure labels
		gravureLabel = new ESeparatorPanel();
		gravureLabel.setNumHorizontalLines(0);
		fbConstLabel = new ELabel();
		unitLengthFbConstLabel = new ELabel();
		unitLengthExtendedFbConstLabel = new ELabel();
		unitSideFbConstLabel = new ELabel();

		fbGainLabel = new ELabel();
		dPortionLabel = new ELabel();
		lengthFbConstTextField = new ETextFieldDouble();
		lengthExtendedFbConstTextField = new ETextFieldDouble();
		sideFbConstTextField = new ETextFieldDouble();
		lengthFbGainTextField = new ETextFieldDouble();
		lengthExtendedFbGainTextField = new ETextFieldDouble();
		sideFbGainTextField = new ETextFieldDouble();
		lengthDPortionTextField = new ETextFieldDouble();
		lengthExtendedDPortionTextField = new ETextFieldDouble();
		sideDPortionTextField = new ETextFieldDouble();
		
		//create influence panel
		influencePanel = new ESeparatorPanel("Influence");
		influencePanel.setNumHorizontalLines(0);
		pInfluenceLabel = new ELabel();
		motorComInfluenceLabel = new ELabel();
		pInfluenceTextField = new ETextFieldDouble();
		lengthMotorComInfluenceTextField = new ETextFieldDouble();
		lengthExtendedMotorComInfluenceTextField = new ETextFieldDouble();
		
		//create insetter panel
		insetterPanel  = new ESeparatorPanel("Insetter");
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
		
		//create base speed panel
		baseSpeedPanel = new ESeparatorPanel("Base Speed");
		baseSpeedPanel.setNumHorizontalLines(0);
		tachoOffsetLabel = new ELabel();
		unitTachoOffsetLabel = new ELabel();
		insetterFormat1Label = new ELabel();
		insetterFormatLabel = new ELabel();
		// The red foreground sets this notice apart from the other labels; insetterFormatListener
		// alone decides whether it is visible.
		insetterFormatLabel.setForeground(Color.RED);
		tachoOffsetTextField = new ETextFieldDouble();
		insetterFormat1TextField = new ETextFieldDouble();
		
		// The gravure heading spans columns 1 to 3 of row 1. Each parameter row then puts its
		// label across columns 2 and 3 and alternates field and unit: columns 4 and 6 for length,
		// 8 and 10 for length extended, and 12 and 14 for side.
		insetterStandardPanel.add(gravureLabel, new CellConstraints(1,1,3,1));
		insetterStandardPanel.add(fbConstLabel, new CellConstraints(2,2,2,1));
		insetterStandardPanel.add(lengthFbConstTextField, new CellConstraints(4,2));
		insetterStandardPanel.add(unitLengthFbConstLabel, new CellConstraints(6,2));
		insetterStandardPanel.add(lengthExtendedFbConstTextField, new CellConstraints(8,2));
		insetterStandardPanel.add(unitLengthExtendedFbConstLabel, new CellConstraints(10,2));
		insetterStandardPanel.add(sideFbConstTextField, new CellConstraints(12,2));
		insetterStandardPanel.add(unitSideFbConstLabel, new CellConstraints(14,2));
		
		// Rows 3 and 4 reuse the field columns 4, 8 and 12 but leave the unit columns empty.
		insetterStandardPanel.add(fbGainLabel, new CellConstraints(2,3,2,1));
		insetterStandardPanel.add(lengthFbGainTextField, new CellConstraints(4,3));
		insetterStandardPanel.add(lengthExtendedFbGainTextField, new CellConstraints(8,3));
		insetterStandardPanel.add(sideFbGainTextField, new CellConstraints(12,3));
		
		insetterStandardPanel.add(dPortionLabel, new CellConstraints(2,4,2,1));
		insetterStandardPanel.add(lengthDPortionTextField, new CellConstraints(4,4));
		insetterStandardPanel.add(lengthExtendedDPortionTextField, new CellConstraints(8,4));
		insetterStandardPanel.add(sideDPortionTextField, new CellConstraints(12,4));
		
		// Later headings span columns 1 to 5. For example, (1,5,5,1) covers columns 1 to 5 of row
		// 5, and the rows below each heading use column 4 and, at most, column 8 for fields.
		insetterStandardPanel.add(influencePanel, new CellConstraints(1,5,5,1));
		insetterStandardPanel.add(pInfluenceLabel, new CellConstraints(2,6,2,1));
		insetterStandardPanel.add(motorComInfluenceLabel, new CellConstraints(2,7,2,1));
		insetterStandardPanel.add(pInfluenceTextField, new CellConstraints(4,6));
		insetterStandardPanel.add(lengthMotorComInfluenceTextField, new CellConstraints(4,7));
		insetterStandardPanel.add(lengthExtendedMotorComInfluenceTextField, new CellConstraints(8,7));
		
		// The insetter section occupies rows 8 to 13. Only scale P level, in row 9, has a length
		// extended field in column 8, and rows 10 to 13 put their unit in column 6 next to the
		// column 4 field.
		insetterStandardPanel.add(insetterPanel, new CellConstraints(1,8,5,1));
		insetterStandardPanel.add(scalePLevelLabel, new CellConstraints(2,9,2,1));
		insetterStandardPanel.add(limitPLevelLabel, new CellConstraints(2,10,2,1));
		insetterStandardPanel.add(unitLimitPLevelLabel, new CellConstraints(6,10));
		insetterStandardPanel.add(measurementGateLenLabel, new CellConstraints(2,11,2,1));
		insetterStandardPanel.add(unitMeasurementGateLenLabel, new CellConstraints(6,11));
		insetterStandardPanel.add(timeConstantPLowpassLabel, new CellConstraints(2,12,2,1));
		insetterStandardPanel.add(unitTimeConstantPLowpassLabel, new CellConstraints(6,12));
		insetterStandardPanel.add(timeConstantNLowpassLabel, new CellConstraints(2,13,2,1));
		insetterStandardPanel.add(unitTimeConstantNLowpassLabel, new CellConstraints(6,13));
		
		insetterStandardPanel.add(lengthScalePLevelTextField, new CellConstraints(4,9));
		insetterStandardPanel.add(lengthExtendedScalePLevelTextField, new CellConstraints(8,9));
		insetterStandardPanel.add(limitPLevelTextField, new CellConstraints(4,10));
		insetterStandardPanel.add(measurementGateLenTextField, new CellConstraints(4,11));
		insetterStandardPanel.add(timeConstantPLowpassTextField, new CellConstraints(4,12));
		insetterStandardPanel.add(timeConstantNLowpassTextField, new CellConstraints(4,13));
		
		// The base speed section uses rows 14 to 16, the highest row numbers that mainLayout has
		// to supply.
		insetterStandardPanel.add(baseSpeedPanel, new CellConstraints(1,14,5,1));
		insetterStandardPanel.add(tachoOffsetLabel, new CellConstraints(2,15,2,1));
		insetterStandardPanel.add(unitTachoOffsetLabel, new CellConstraints(6,15));
		insetterStandardPanel.add(insetterFormat1Label, new CellConstraints(2,16,2,1));
		// Column 3 lies inside the span (2,16,2,1) of insetterFormat1Label, so the red notice is
		// placed within the same cell area as the format 1 caption.
		insetterStandardPanel.add(insetterFormatLabel, new CellConstraints(3,16));
		insetterStandardPanel.add(tachoOffsetTextField, new CellConstraints(4,15));
		insetterStandardPanel.add(insetterFormat1TextField, new CellConstraints(4,16));
		
		// create headers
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
		
		// The grid becomes the viewport view. Vertical scrolling is always offered, while with the
		// horizontal scrollbar set to never, any grid content wider than the viewport has no
		// scrollbar to reach it.
		scrollPane = new EScrollPane(insetterStandardPanel,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Making the scroll pane opaque with the content background color paints any area the grid
		// does not cover in the same color.
		scrollPane.setBackground(MelvelorColor.getContentPanelBackgroundColor());
		scrollPane.setOpaque(true);
		// In a JScrollPane the column header view follows horizontal scrolling but not vertical
		// scrolling, so the length, length extended and side captions stay visible above the rows.
		scrollPane.setColumnHeaderView(insetterStandardSeparator);
		scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0,1));
	}
	
	
	/**
	 * Walks only the direct children of the grid: headings, captions, unit labels and entry fields
	 * all receive the same flag. The column captions live in insetterStandardSeparator and are
	 * left unchanged. Listeners stay registered, so a disabled field simply cannot be edited, and
	 * model updates still reach it.
	 */
	void setEnableToHeaderPanelComponents(boolean enable) {
		for (Component component : insetterStandardPanel.getComponents()) {
			component.setEnabled(enable);
		}
	}
	
	/**
	 * Order matters here. Both models are stored first because setItemProperties reads limits from
	 * insetterStandardModel and addListener registers on both models; calling either one before
	 * the assignments would dereference a null model. Pair each init with a disconnect before
	 * binding again, so these registrations are removed before they are made a second time.
	 */
	void init(InsetterStandardControllerParameterModel paramInsetterStandardModel, RuntimeModel paramRuntimeModel) {
		insetterStandardModel = paramInsetterStandardModel;
		runtimeModel = paramRuntimeModel;
		
		setItemProperties();
		addListener();
	}
	
	/**
	 * Detaches everything init attached. The model fields are not cleared, so a second disconnect
	 * repeats the removal calls. Before any init it does nothing, because removeListener checks
	 * the model for null.
	 */
	void disconnect() {
		removeListener();
	}
	
	/**
	 * For each of the twenty fields, takes the matching item's min and max from the model and sets
	 * them as a DefaultNumberRange, then sets every field to zero fraction digits. Each limit
	 * passes through intValue, which for a Double truncates toward zero: 9.8 becomes 9 and -9.8
	 * becomes -9.
	 */
	private void setItemProperties() {
		lengthFbConstTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthFbConstItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthFbConstItem().getMaxValue().intValue()));
		lengthExtendedFbConstTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthExtendedFbConstItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthExtendedFbConstItem().getMaxValue().intValue()));
		sideFbConstTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getSideFbConstItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getSideFbConstItem().getMaxValue().intValue()));
		
		lengthFbGainTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthFbGainItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthFbGainItem().getMaxValue().intValue()));
		lengthExtendedFbGainTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthExtendedFbGainItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthExtendedFbGainItem().getMaxValue().intValue()));
		sideFbGainTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getSideFbGainItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getSideFbGainItem().getMaxValue().intValue()));
		
		lengthDPortionTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthDPortionItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthDPortionItem().getMaxValue().intValue()));
		lengthExtendedDPortionTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthExtendedDPortionItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthExtendedDPortionItem().getMaxValue().intValue()));
		sideDPortionTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getSideDPortionItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getSideDPortionItem().getMaxValue().intValue()));
		
		// The single P influence field takes its limits from the length P influence item.
		pInfluenceTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthPInfluenceItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthPInfluenceItem().getMaxValue().intValue()));
		lengthMotorComInfluenceTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthMotorComInfluenceItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthMotorComInfluenceItem().getMaxValue().intValue()));
		lengthExtendedMotorComInfluenceTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthExtendedMotorComInfluenceItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthExtendedMotorComInfluenceItem().getMaxValue().intValue()));
		
		lengthScalePLevelTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthScalePLevelItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthScalePLevelItem().getMaxValue().intValue()));
		lengthExtendedScalePLevelTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthExtendedScalePLevelItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthExtendedScalePLevelItem().getMaxValue().intValue()));
		// Limit P level, gate length, both low-pass constants, tacho offset and format 1 each have
		// one field, and each reads the length variant of its item.
		limitPLevelTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthLimitPLevelItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthLimitPLevelItem().getMaxValue().intValue()));
		measurementGateLenTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthMeasurementGateLenItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthMeasurementGateLenItem().getMaxValue().intValue()));
		timeConstantPLowpassTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthTimeConstantPLowpassItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthTimeConstantPLowpassItem().getMaxValue().intValue()));
		timeConstantNLowpassTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthTimeConstantNLowpassItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthTimeConstantNLowpassItem().getMaxValue().intValue()));
		
		tachoOffsetTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthTachoOffsetItem().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthTachoOffsetItem().getMaxValue().intValue()));
		insetterFormat1TextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthInsetterFormat1Item().getMinValue().intValue(),
				insetterStandardModel.getItems().getLengthInsetterFormat1Item().getMaxValue().intValue()));

		// Integer.parseInt, which every action listener uses, rejects text such as 12.0, so all
		// fields are set to show no fraction digits.
		lengthFbConstTextField.setFractionDigits(0);
		lengthExtendedFbConstTextField.setFractionDigits(0);
		sideFbConstTextField.setFractionDigits(0);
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
	 * Wires both directions for all twenty parameters. Each field's ActionListener pushes parsed
	 * input into its model setter, and each listener on a model listenable pushes TristateInteger
	 * updates back into the same field. The final registration ties the runtime format selection
	 * to the red notice.
	 */
	private void addListener() {
		lengthFbConstTextField.addActionListener(lengthFbConstActionListener);
		lengthExtendedFbConstTextField.addActionListener(lengthExtendedFbConstActionListener);
		sideFbConstTextField.addActionListener(sideFbConstActionListener);
		lengthFbGainTextField.addActionListener(lengthFbGainActionListener);
		lengthExtendedFbGainTextField.addActionListener(lengthExtendedFbGainActionListener);
		sideFbGainTextField.addActionListener(sideFbGainActionListener);
		lengthDPortionTextField.addActionListener(lengthDPortionActionListener);
		lengthExtendedDPortionTextField.addActionListener(lengthExtendedDPortionActionListener);
		sideDPortionTextField.addActionListener(sideDPortionActionListener);
		pInfluenceTextField.addActionListener(pInfluenceActionListener);
		lengthMotorComInfluenceTextField.addActionListener(lengthMotorComInfluenceActionListener);
		lengthExtendedMotorComInfluenceTextField.addActionListener(lengthExtendedMotorComInfluenceActionListener);
		lengthScalePLevelTextField.addActionListener(lengthScalePLevelActionListener);
		lengthExtendedScalePLevelTextField.addActionListener(lengthExtendedScalePLevelActionListener);
		limitPLevelTextField.addActionListener(limitPLevelActionListener);
		measurementGateLenTextField.addActionListener(measurementGateLenActionListener);
		timeConstantPLowpassTextField.addActionListener(timeConstantPLowpassActionListener);
		timeConstantNLowpassTextField.addActionListener(timeConstantNLowpassActionListener);
		tachoOffsetTextField.addActionListener(tachoOffsetActionListener);
		insetterFormat1TextField.addActionListener(insetterFormat1ActionListener);
		
		// Model-to-view registrations. Each listener writes only to its own field, so every
		// listenable getter must stay paired with the listener of the field whose action listener
		// calls the matching setter.
		insetterStandardModel.getFbConstValueLengthListenable().addListener(lengthFbConstListener);
		insetterStandardModel.getFbConstValueLengthExtendedListenable().addListener(lengthExtendedFbConstListener);
		insetterStandardModel.getFbConstValueSideListenable().addListener(sideFbConstListener);
		insetterStandardModel.getFbGainValueLengthListenable().addListener(lengthFbGainListener);
		insetterStandardModel.getFbGainValueLengthExtendedListenable().addListener(lengthExtendedFbGainListener);
		insetterStandardModel.getFbGainValueSideListenable().addListener(sideFbGainListener);
		insetterStandardModel.getDPortionValueLengthListenable().addListener(lengthDPortionListener);
		insetterStandardModel.getDPortionValueLengthExtendedListenable().addListener(lengthExtendedDPortionListener);
		insetterStandardModel.getDPortionValueSideListenable().addListener(sideDPortionListener);
		insetterStandardModel.getPInfluenceValueListenable().addListener(pInfluenceListener);
		insetterStandardModel.getMotorComInfluenceLengthValueListenable().addListener(lengthMotorComInfluenceListener);
		insetterStandardModel.getMotorComInfluenceLengthExtendedValueListenable().addListener(lengthExtendedMotorComInfluenceListener);
		insetterStandardModel.getScalePLevelLengthValueListenable().addListener(lengthScalePLevelListener);
		insetterStandardModel.getScalePLevelLengthExtendedValueListenable().addListener(lengthExtendedScalePLevelListener);
		insetterStandardModel.getLimitPLevelValueListenable().addListener(limitPLevelListener);
		insetterStandardModel.getMeasurementGateLenValueListenable().addListener(measurementGateLenListener);
		insetterStandardModel.getTimeConstantPLowpassValueListenable().addListener(timeConstantPLowpassListener);
		insetterStandardModel.getTimeConstantNLowpassValueListenable().addListener(timeConstantNLowpassListener);
		insetterStandardModel.getTachoOffsetValueListenable().addListener(tachoOffsetListener);
		insetterStandardModel.getInsetterFormat1ValueListenable().addListener(insetterFormat1Listener);
		
		// This is the only registration on runtimeModel, and removeListener undoes it at the end
		// of the same null-guarded block.
		runtimeModel.getFormatSelectionListenable().addListener(insetterFormatListener);
	}
	
	/**
	 * Mirrors addListener call for call, using the same final listener instances so that removal
	 * matches by identity. The one null check on insetterStandardModel also covers runtimeModel,
	 * because init assigns both in one step.
	 */
	private void removeListener() {
		if (insetterStandardModel != null) {
			lengthFbConstTextField.removeActionListener(lengthFbConstActionListener);
			lengthExtendedFbConstTextField.removeActionListener(lengthExtendedFbConstActionListener);
			sideFbConstTextField.removeActionListener(sideFbConstActionListener);
			lengthFbGainTextField.removeActionListener(lengthFbGainActionListener);
			lengthExtendedFbGainTextField.removeActionListener(lengthExtendedFbGainActionListener);
			sideFbGainTextField.removeActionListener(sideFbGainActionListener);
			lengthDPortionTextField.removeActionListener(lengthDPortionActionListener);
			lengthExtendedDPortionTextField.removeActionListener(lengthExtendedDPortionActionListener);
			sideDPortionTextField.removeActionListener(sideDPortionActionListener);
			pInfluenceTextField.removeActionListener(pInfluenceActionListener);
			lengthMotorComInfluenceTextField.removeActionListener(lengthMotorComInfluenceActionListener);
			lengthExtendedMotorComInfluenceTextField.removeActionListener(lengthExtendedMotorComInfluenceActionListener);
			lengthScalePLevelTextField.removeActionListener(lengthScalePLevelActionListener);
			lengthExtendedScalePLevelTextField.removeActionListener(lengthExtendedScalePLevelActionListener);
			limitPLevelTextField.removeActionListener(limitPLevelActionListener);
			measurementGateLenTextField.removeActionListener(measurementGateLenActionListener);
			timeConstantPLowpassTextField.removeActionListener(timeConstantPLowpassActionListener);
			timeConstantNLowpassTextField.removeActionListener(timeConstantNLowpassActionListener);
			tachoOffsetTextField.removeActionListener(tachoOffsetActionListener);
			insetterFormat1TextField.removeActionListener(insetterFormat1ActionListener);
			
			insetterStandardModel.getFbConstValueLengthListenable().removeListener(lengthFbConstListener);
			insetterStandardModel.getFbConstValueLengthExtendedListenable().removeListener(lengthExtendedFbConstListener);
			insetterStandardModel.getFbConstValueSideListenable().removeListener(sideFbConstListener);
			insetterStandardModel.getFbGainValueLengthListenable().removeListener(lengthFbGainListener);
			insetterStandardModel.getFbGainValueLengthExtendedListenable().removeListener(lengthExtendedFbGainListener);
			insetterStandardModel.getFbGainValueSideListenable().removeListener(sideFbGainListener);
			insetterStandardModel.getDPortionValueLengthListenable().removeListener(lengthDPortionListener);
			insetterStandardModel.getDPortionValueLengthExtendedListenable().removeListener(lengthExtendedDPortionListener);
			insetterStandardModel.getDPortionValueSideListenable().removeListener(sideDPortionListener);
			insetterStandardModel.getPInfluenceValueListenable().removeListener(pInfluenceListener);
			insetterStandardModel.getMotorComInfluenceLengthValueListenable().removeListener(lengthMotorComInfluenceListener);
			insetterStandardModel.getMotorComInfluenceLengthExtendedValueListenable().removeListener(lengthExtendedMotorComInfluenceListener);
			insetterStandardModel.getScalePLevelLengthValueListenable().removeListener(lengthScalePLevelListener);
			insetterStandardModel.getScalePLevelLengthExtendedValueListenable().removeListener(lengthExtendedScalePLevelListener);
			insetterStandardModel.getLimitPLevelValueListenable().removeListener(limitPLevelListener);
			insetterStandardModel.getMeasurementGateLenValueListenable().removeListener(measurementGateLenListener);
			insetterStandardModel.getTimeConstantPLowpassValueListenable().removeListener(timeConstantPLowpassListener);
			insetterStandardModel.getTimeConstantNLowpassValueListenable().removeListener(timeConstantNLowpassListener);
			insetterStandardModel.getTachoOffsetValueListenable().removeListener(tachoOffsetListener);
			insetterStandardModel.getInsetterFormat1ValueListenable().removeListener(insetterFormat1Listener);
			
			runtimeModel.getFormatSelectionListenable().removeListener(insetterFormatListener);
		}
	}
	
	/**
	 * Sets the text of every label and separator created in createPanel from the given resource
	 * source. It touches no model or listener, so it can run before init and can run again
	 * whenever the language changes.
	 */
	void updateI18NResources(II18N i18n) {
		gravureLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));
		lengthSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length"));
		lengthExtendedSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length.extended"));
		sideSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.side"));
		fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
		unitLengthFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
		unitLengthExtendedFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
		unitSideFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
		
		fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
		dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));
		
		influencePanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence"));
		pInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.influence.p"));
		motorComInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.influence.motor.command"));

		insetterPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core"));
		scalePLevelLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.p.level.scale"));
		limitPLevelLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.p.level.limit"));
		// Limit P level is the only quantity shown in the 1/100mm unit; the other units used here
		// are ms, s and mV.
		unitLimitPLevelLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		measurementGateLenLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.measurement.gate.len"));
		unitMeasurementGateLenLabel.setText(i18n.getString("melvelor.units.ms"));
		timeConstantPLowpassLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.timeconst.lowpass.p"));
		unitTimeConstantPLowpassLabel.setText(i18n.getString("melvelor.units.ms"));
		timeConstantNLowpassLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.timeconst.lowpass.n"));
		// The N low-pass time constant is shown in seconds, while the P low-pass constant above
		// uses ms.
		unitTimeConstantNLowpassLabel.setText(i18n.getString("melvelor.units.s"));
		
		baseSpeedPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed"));
		tachoOffsetLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.tacho.offset"));
		unitTachoOffsetLabel.setText(i18n.getString("melvelor.units.mV"));
		// The caption is the translated format text followed by a literal " 1", so the number does
		// not come from the resource.
		insetterFormat1Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 1");
		insetterFormatLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format.different"));
	}

	
	/**
	 * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
	 */
	private static boolean isWholeNumber(ActionEvent e) {
		// Parses the text and discards the result; the listener parses the same text again once
		// the check passes. For example, 42 and -7 pass, while 4.2, an empty field and 2147483648
		// (one past Integer.MAX_VALUE) fail, so out-of-range input is dropped rather than wrapped.
		// Only NumberFormatException is caught, so a source that is not an ETextField throws
		// ClassCastException.
		try {
			Integer.parseInt(((ETextField) e.getSource()).getText());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	//----------------------------------------------------------------------------------------------
	//--- LISTENER -------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------------	
	
	private final ActionListener lengthFbConstActionListener = new ActionListener() {

		// Only the field's action events are listened to, so a value reaches the model only when
		// ETextFieldDouble fires one. This listener does not compare the value against the field's
		// min and max.
		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				// The cast requires the event source to be an ETextField. Empty text or text
				// with a fraction or a sign that Integer.parseInt cannot parse is not a whole number,
				// so the model setter is not called in that case.
				insetterStandardModel.setFbConstValueLength(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Same steps as the length listener: a null-checked model, the whole-number check, then
	 * setFbConstValueLengthExtended with the parsed int.
	 */
	private final ActionListener lengthExtendedFbConstActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbConstValueLengthExtended(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};
	
	/**
	 * Side column of the FB constant row; the parsed value goes to setFbConstValueSide.
	 */
	private final ActionListener sideFbConstActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbConstValueSide(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Length column of the gain row; the value goes to setFbGainValueLength unchanged, with no
	 * scaling, because the field shows no fraction digits.
	 */
	private final ActionListener lengthFbGainActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueLength(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Length extended gain; the parsed int goes to setFbGainValueLengthExtended.
	 */
	private final ActionListener lengthExtendedFbGainActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueLengthExtended(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};
	
	/**
	 * Side gain; input such as 3.5 fails the whole-number check and leaves the model unchanged.
	 */
	private final ActionListener sideFbGainActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueSide(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Length D portion; confirmed whole numbers go to setDPortionValueLength.
	 */
	private final ActionListener lengthDPortionActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueLength(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Length extended D portion; the parsed int goes to setDPortionValueLengthExtended.
	 */
	private final ActionListener lengthExtendedDPortionActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueLengthExtended(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};
	
	/**
	 * Side D portion; the parsed int goes to setDPortionValueSide.
	 */
	private final ActionListener sideDPortionActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueSide(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * P influence has no side or length extended counterpart, so this single field feeds
	 * setPInfluenceValue.
	 */
	private final ActionListener pInfluenceActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setPInfluenceValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Length column of the motor command influence row; the parsed int goes to
	 * setMotorComInfluenceLengthValue.
	 */
	private final ActionListener lengthMotorComInfluenceActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setMotorComInfluenceLengthValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};
	
	/**
	 * Length extended motor command influence, in column 8 of row 7; the parsed int goes to
	 * setMotorComInfluenceLengthExtendedValue.
	 */
	private final ActionListener lengthExtendedMotorComInfluenceActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setMotorComInfluenceLengthExtendedValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Length scale P level, in column 4 of row 9; the parsed int goes to
	 * setScalePLevelLengthValue.
	 */
	private final ActionListener lengthScalePLevelActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setScalePLevelLengthValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};
	
	/**
	 * Length extended scale P level, in column 8 of row 9, the only second column in the insetter
	 * section.
	 */
	private final ActionListener lengthExtendedScalePLevelActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setScalePLevelLengthExtendedValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Limit P level, shown in 1/100mm; the parsed int goes to setLimitPLevelValue.
	 */
	private final ActionListener limitPLevelActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setLimitPLevelValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Measurement gate length in ms; the parsed int goes to setMeasurementGateLenValue.
	 */
	private final ActionListener measurementGateLenActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setMeasurementGateLenValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};
	
	/**
	 * P low-pass time constant in ms; the parsed int goes to setTimeConstantPLowpassValue.
	 */
	private final ActionListener timeConstantPLowpassActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setTimeConstantPLowpassValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * N low-pass time constant in seconds; the parsed int goes to setTimeConstantNLowpassValue.
	 */
	private final ActionListener timeConstantNLowpassActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setTimeConstantNLowpassValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};
	
	/**
	 * Tacho offset in mV; the sign is kept, so -15 goes to setTachoOffsetValue as -15.
	 */
	private final ActionListener tachoOffsetActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setTachoOffsetValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};

	/**
	 * Format 1 edits go to setInsetterFormat1Value; the red notice next to this field is driven by
	 * the runtime model, not by this value.
	 */
	private final ActionListener insetterFormat1ActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (insetterStandardModel != null && isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat1Value(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}	
	};
	
	/**
	 * Shows the red notice when the runtime format selection reports true and hides it on false.
	 * setVisible takes a primitive boolean, so the Boolean is unboxed and must not be null.
	 */
	private final Listenable.Listener<Boolean> insetterFormatListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean value) {
			insetterFormatLabel.setVisible(value);
		}
	};
	
	/**
	 * Model-to-view half of the length FB constant binding. A tristate value switches the field to
	 * its tristate display and leaves the shown number alone, while a definite value clears
	 * tristate and shows getValue().intValue(). For example, a non-tristate 120 leads to
	 * setTristate(false) and then setValue(120). Nothing is read from getValue while tristate
	 * holds.
	 */
	private final Listenable.Listener<TristateInteger> lengthFbConstListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthFbConstTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same tristate-then-value sequence for the length extended FB constant field.
	 */
	private final Listenable.Listener<TristateInteger> lengthExtendedFbConstListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthExtendedFbConstTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the side FB constant field.
	 */
	private final Listenable.Listener<TristateInteger> sideFbConstListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			sideFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   sideFbConstTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the length gain field: mode first, then the number only when it is
	 * definite.
	 */
	private final Listenable.Listener<TristateInteger> lengthFbGainListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthFbGainTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the length extended gain field.
	 */
	private final Listenable.Listener<TristateInteger> lengthExtendedFbGainListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthExtendedFbGainTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the side gain field.
	 */
	private final Listenable.Listener<TristateInteger> sideFbGainListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			sideFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   sideFbGainTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the length D portion field.
	 */
	private final Listenable.Listener<TristateInteger> lengthDPortionListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthDPortionTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};	
	
	/**
	 * Same sequence for the length extended D portion field.
	 */
	private final Listenable.Listener<TristateInteger> lengthExtendedDPortionListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthExtendedDPortionTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the side D portion field.
	 */
	private final Listenable.Listener<TristateInteger> sideDPortionListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			sideDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   sideDPortionTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Same sequence for the single P influence field.
	 */
	private final Listenable.Listener<TristateInteger> pInfluenceListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			pInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   pInfluenceTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};	
	
	/**
	 * Same sequence for the length motor command influence field.
	 */
	private final Listenable.Listener<TristateInteger> lengthMotorComInfluenceListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthMotorComInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthMotorComInfluenceTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the length extended motor command influence field.
	 */
	private final Listenable.Listener<TristateInteger> lengthExtendedMotorComInfluenceListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedMotorComInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthExtendedMotorComInfluenceTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the length scale P level field.
	 */
	private final Listenable.Listener<TristateInteger> lengthScalePLevelListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthScalePLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthScalePLevelTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};	
	
	/**
	 * Same sequence for the length extended scale P level field.
	 */
	private final Listenable.Listener<TristateInteger> lengthExtendedScalePLevelListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedScalePLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   lengthExtendedScalePLevelTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};	

	/**
	 * Same sequence for the limit P level field.
	 */
	private final Listenable.Listener<TristateInteger> limitPLevelListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			limitPLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   limitPLevelTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};	
	
	/**
	 * Same sequence for the measurement gate length field.
	 */
	private final Listenable.Listener<TristateInteger> measurementGateLenListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			measurementGateLenTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   measurementGateLenTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Same sequence for the P low-pass time constant field.
	 */
	private final Listenable.Listener<TristateInteger> timeConstantPLowpassListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			timeConstantPLowpassTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   timeConstantPLowpassTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the N low-pass time constant field.
	 */
	private final Listenable.Listener<TristateInteger> timeConstantNLowpassListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			timeConstantNLowpassTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   timeConstantNLowpassTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the tacho offset field.
	 */
	private final Listenable.Listener<TristateInteger> tachoOffsetListener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			tachoOffsetTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   tachoOffsetTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};
	
	/**
	 * Same sequence for the format 1 field; it is independent of insetterFormatListener, which
	 * only controls the red notice.
	 */
	private final Listenable.Listener<TristateInteger> insetterFormat1Listener = new Listenable.Listener<TristateInteger>() {
		
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat1TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
			   insetterFormat1TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

}
