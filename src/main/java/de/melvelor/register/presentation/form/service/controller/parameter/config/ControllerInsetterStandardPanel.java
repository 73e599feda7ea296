/*
 * Edits 47 integer parameters, each through one ETextFieldDouble, and keeps them in step with the
 * single model held in insetterStandardModel. Every parameter runs through four parallel paths: a
 * bound item read in setItemProperties, a TristateInteger listener that writes model values into
 * its field, an ActionListener that parses the field text into a model setter, and a grid cell
 * chosen in createPanel. All listeners are final instances built by field initializers, and they
 * read the component and model fields only when they fire, so one set of objects serves every
 * model passed to reconnect. Adding a parameter means touching each path plus updateI18NResources.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.InsetterStandardControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Form section for the standard insetter controller parameters. It holds labels and numeric text
 * fields in four groups (controller, influence, insetter core, base speed) on one FormLayout grid.
 * It binds them to an InsetterStandardControllerParameterModel in both directions: TristateInteger
 * changes from the model update the fields, and an action on a field writes its parsed integer to
 * the model. Lifecycle: construct, call updateI18NResources at any time, reconnect to bind,
 * disconnect to unbind.
 */
public class ControllerInsetterStandardPanel {

	// view elements
	// group 1: controller
	private ESeparatorPanel mainPanel;

	/**
	 * Heading of grid row 2, in column 2. Every label in this class is created without text, so
	 * the row reads blank until updateI18NResources has run at least once.
	 */
	private ELabel fbConstLabel;

	/**
	 * One unit label per variant column. Feedback gain and D portion have none.
	 */
	private ELabel unitLengthFbConstLabel;
	/**
	 * Sits with unitLengthFbConstLabel and unitSideFbConstLabel at columns 6, 10 and 14 of row 2,
	 * each two columns right of its field. updateI18NResources gives all three the units.ms key,
	 * so the three variants show the same unit text.
	 */
	private ELabel unitLengthExtendedFbConstLabel;
	private ELabel unitSideFbConstLabel;

	/**
	 * Each group 1 parameter has three fields, length, lengthExtended and side, placed in grid
	 * columns 4, 8 and 12.
	 */
	private ETextFieldDouble lengthFbConstTextField;
	/**
	 * The three fbConst fields are independent here. Each has its own bound item, listenable and
	 * setter, and nothing in this class compares them, so length, lengthExtended and side may hold
	 * unrelated values, each within its own range.
	 */
	private ETextFieldDouble lengthExtendedFbConstTextField;
	private ETextFieldDouble sideFbConstTextField;

	/**
	 * Heading of row 3. Its three fields share one tooltip key like the other group 1 rows, but
	 * updateI18NResources gives them no unit text.
	 */
	private ELabel fbGainLabel;

	/**
	 * Bounds come from the Length, LengthExtended and Side FbGain items. Values arrive through
	 * FbGainValue listenables that put the variant word after Value, the order group 1 uses for
	 * every parameter.
	 */
	private ETextFieldDouble lengthFbGainTextField;
	private ETextFieldDouble lengthExtendedFbGainTextField;
	private ETextFieldDouble sideFbGainTextField;

	/**
	 * Heading of row 4. This group 1 dead band row shares no code path with deadBandPLabel in
	 * group 3: the two use different items, listenables and setters, even though their unit labels
	 * take the same units key.
	 */
	private ELabel deadBandLabel;

	/**
	 * Unit labels at columns 6, 10 and 14 of row 4, to the right of the dead band fields in
	 * columns 4, 8 and 12.
	 */
	private ELabel unitLengthDeadBandLabel;
	private ELabel unitLengthExtendedDeadBandLabel;
	private ELabel unitSideDeadBandLabel;

	/**
	 * Each field pairs with the data listener of the same prefix (lengthDeadBandListener,
	 * lengthExtendedDeadBandListener, sideDeadBandListener) for model to view, and with the
	 * matching action listener for view to model.
	 */
	private ETextFieldDouble lengthDeadBandTextField;
	private ETextFieldDouble lengthExtendedDeadBandTextField;
	private ETextFieldDouble sideDeadBandTextField;

	/**
	 * Heading of row 5, the last group 1 row that carries unit labels; row 6 below has none.
	 */
	private ELabel hysteresisLabel;

	/**
	 * Unit labels for row 5 at columns 6, 10 and 14; each receives its text in updateI18NResources
	 * together with the dead band units.
	 */
	private ELabel unitLengthHysteresisLabel;
	private ELabel unitLengthExtendedHysteresisLabel;
	private ELabel unitSideHysteresisLabel;

	/**
	 * Hysteresis fields sit at columns 4, 8 and 12 of row 5. Their ranges come from the three
	 * Hysteresis items and are copied only when reconnect runs.
	 */
	private ETextFieldDouble lengthHysteresisTextField;
	private ETextFieldDouble lengthExtendedHysteresisTextField;
	private ETextFieldDouble sideHysteresisTextField;

	/**
	 * Heading of row 6, the last row of group 1. The influence separator follows directly at row
	 * 7.
	 */
	private ELabel dPortionLabel;

	/**
	 * These are the last three-variant fields. Groups 2 and 3 have at most two fields per
	 * parameter (motor command influence and scale P level), and every group 4 parameter has one.
	 */
	private ETextFieldDouble lengthDPortionTextField;
	private ETextFieldDouble lengthExtendedDPortionTextField;
	private ETextFieldDouble sideDPortionTextField;

	// group 2: influence
	private ESeparatorPanel influencePanel;

	/**
	 * Labels for rows 8 to 14, top to bottom in declaration order: level influence, p influence,
	 * motor command influence, then the four manCom rows. No group 2 label or field gets a unit
	 * label or a tooltip.
	 */
	private ELabel levelInfluenceLabel;
	private ELabel pInfluenceLabel;
	private ELabel motorComInfluenceLabel;
	private ELabel manComSlowForwardLabel;
	private ELabel manComSlowBackwardLabel;
	private ELabel manComFastForwardLabel;
	private ELabel manComFastBackwardLabel;

	/**
	 * Only the motor command influence is split into length and lengthExtended fields.
	 */
	private ETextFieldDouble levelInfluenceTextField;
	/**
	 * Single-value field at column 4, row 9. Its bounds come from getLengthPInfluenceItem, while
	 * it reads and writes through PInfluenceValue members that have no such prefix.
	 */
	private ETextFieldDouble pInfluenceTextField;
	/**
	 * Row 10 holds this field at column 4 and its lengthExtended partner at column 8. Neither has
	 * a unit label, so columns 6 and 10 of that row stay empty.
	 */
	private ETextFieldDouble lengthMotorComInfluenceTextField;
	private ETextFieldDouble lengthExtendedMotorComInfluenceTextField;
	/**
	 * The four manCom fields fill column 4 of rows 11 to 14 in the order slow forward, slow
	 * backward, fast forward, fast backward, matching their labels row for row.
	 */
	private ETextFieldDouble manComSlowForwardTextField;
	private ETextFieldDouble manComSlowBackwardTextField;
	private ETextFieldDouble manComFastForwardTextField;
	private ETextFieldDouble manComFastBackwardTextField;

	// group 3: insetter
	private ESeparatorPanel insetterPanel;

	/**
	 * Heading of row 16, the first row below the separator at row 15.
	 */
	private ELabel deadBandPLabel;

	/**
	 * Group 3 has five unit labels, all in column 6, on rows 16, 18, 19, 20 and 21. Row 17 (scale
	 * P level) has none.
	 */
	private ELabel unitDeadBandPLabel;

	/**
	 * Heading of row 17, the one group 3 row with two fields, at columns 4 and 8.
	 */
	private ELabel scalePLevelLabel;

	/**
	 * Heading of row 18. Its unit label takes the same units key as the group 1 dead band and
	 * hysteresis units.
	 */
	private ELabel limitPLevelLabel;

	private ELabel unitLimitPLevelLabel;

	/**
	 * Heading of row 19, with its unit label at column 6 of the same row.
	 */
	private ELabel measurementGateLenLabel;

	/**
	 * Shows the units.ms key at column 6, row 19. The field beside it passes the typed integer to
	 * setMeasurementGateLenValue as it stands.
	 */
	private ELabel unitMeasurementGateLenLabel;

	/**
	 * Heading of row 20. Its unit label shows units.ms, like the fbConst units in group 1.
	 */
	private ELabel timeConstantPLowpassLabel;

	private ELabel unitTimeConstantPLowpassLabel;

	/**
	 * Heading of row 21, the last row of group 3. The base speed separator follows at row 22.
	 */
	private ELabel timeConstantNLowpassLabel;

	/**
	 * Takes the units.s key, the only use of that key in this class.
	 */
	private ELabel unitTimeConstantNLowpassLabel;

	/**
	 * deadBandP, limitPLevel, measurementGateLen and the two time constants are single fields at
	 * column 4 of rows 16, 18, 19, 20 and 21. Only scale P level has a second field.
	 */
	private ETextFieldDouble deadBandPTextField;
	private ETextFieldDouble lengthScalePLevelTextField;
	private ETextFieldDouble lengthExtendedScalePLevelTextField;
	private ETextFieldDouble limitPLevelTextField;
	private ETextFieldDouble measurementGateLenTextField;
	private ETextFieldDouble timeConstantPLowpassTextField;
	private ETextFieldDouble timeConstantNLowpassTextField;

	// group 4: base speed
	private ESeparatorPanel baseSpeedPanel;

	/**
	 * Heading of row 23, directly below the base speed separator at row 22.
	 */
	private ELabel tachoOffsetLabel;
	/**
	 * The only unit label in group 4, at column 6 of row 23; it takes the units.mV key. The format
	 * rows have none.
	 */
	private ELabel unitTachoOffsetLabel;

	/**
	 * Formats 1 to 16 are separate fields, each with its own range, listener pair, label text and
	 * grid row.
	 */
	private ELabel insetterFormat1Label;
	private ELabel insetterFormat2Label;
	private ELabel insetterFormat3Label;
	private ELabel insetterFormat4Label;
	private ELabel insetterFormat5Label;
	private ELabel insetterFormat6Label;
	private ELabel insetterFormat7Label;
	private ELabel insetterFormat8Label;
	private ELabel insetterFormat9Label;
	private ELabel insetterFormat10Label;
	private ELabel insetterFormat11Label;
	private ELabel insetterFormat12Label;
	private ELabel insetterFormat13Label;
	private ELabel insetterFormat14Label;
	private ELabel insetterFormat15Label;
	private ELabel insetterFormat16Label;

	/**
	 * Single field at column 4, row 23, bounded by getLengthTachoOffsetItem and written through
	 * setTachoOffsetValue. Unlike the format fields, it has a unit label beside it.
	 */
	private ETextFieldDouble tachoOffsetTextField;
	/**
	 * Format fields carry no unit label and no tooltip. Each is bounded by its own
	 * getLengthInsetterFormatNItem, so the sixteen ranges can differ from one another.
	 */
	private ETextFieldDouble insetterFormat1TextField;
	private ETextFieldDouble insetterFormat2TextField;
	private ETextFieldDouble insetterFormat3TextField;
	private ETextFieldDouble insetterFormat4TextField;
	private ETextFieldDouble insetterFormat5TextField;
	private ETextFieldDouble insetterFormat6TextField;
	private ETextFieldDouble insetterFormat7TextField;
	private ETextFieldDouble insetterFormat8TextField;
	private ETextFieldDouble insetterFormat9TextField;
	private ETextFieldDouble insetterFormat10TextField;
	private ETextFieldDouble insetterFormat11TextField;
	private ETextFieldDouble insetterFormat12TextField;
	private ETextFieldDouble insetterFormat13TextField;
	private ETextFieldDouble insetterFormat14TextField;
	private ETextFieldDouble insetterFormat15TextField;
	private ETextFieldDouble insetterFormat16TextField;

	// model
	private InsetterStandardControllerParameterModel insetterStandardModel;

	/**
	 * Builds and places every component but binds no model. insetterStandardModel stays null until
	 * reconnect, so addListener, removeListener and disconnect must not be called before it.
	 * getPanel and updateI18NResources work right after construction.
	 */
	public ControllerInsetterStandardPanel(FormLayout mainLayout) {
		// Only the components are created here. The listener fields were built by their
		// initializers before this body ran, but they read the component fields only when fired.
		// addListener is the only place they are registered, so none can fire before createPanel
		// has assigned every component.
		createPanel(mainLayout);
	}

	/**
	 * Binds the panel to a model. The model is assigned first because setItemProperties reads
	 * bounds from it and addListener registers on its listenables. Ranges are set before listeners
	 * are added, so values that arrive after registration land in fields that already have their
	 * limits. When switching models, call disconnect first. removeListener always works on the
	 * model held at the time, so once this assignment replaces it, the old model's registrations
	 * can no longer be removed through this panel. Skipping disconnect also makes addListener add
	 * the action listeners to the text fields a second time.
	 */
	public void reconnect(InsetterStandardControllerParameterModel paramInsetterStandardModel) {
		// The argument is not checked. A null is stored, and setItemProperties on the next line
		// then throws NullPointerException; from then on the field holds null, so a later
		// disconnect also throws.
		insetterStandardModel = paramInsetterStandardModel;
		// Bounds are read from the model only here. If the model's item bounds change later, the
		// fields keep the ranges copied at this call until reconnect runs again.
		setItemProperties();
		addListener();
	}

	/**
	 * Only detaches the listeners and keeps the model reference, so addListener or reconnect with
	 * the same model attaches them again. Requires an earlier reconnect.
	 */
	public void disconnect() {
		// The fields keep their last shown text and their ranges. Only the flow of values in both
		// directions stops, until addListener or reconnect attaches the listeners again.
		removeListener();
	}

	/**
	 * Copies each model item's bounds onto its field and sets every field to zero fraction digits.
	 * Both steps read the model, so this runs only after reconnect has assigned it; a null model
	 * or null items throw NullPointerException here. Each bound goes through intValue(), which
	 * drops any fraction: a Double upper bound of 99.9 gives a field limit of 99, and -2.7 gives
	 * -2. Zero fraction digits keep the shown text a plain whole number, which is the only form
	 * Integer.parseInt in the action listeners accepts. With one fraction digit, a value shown as
	 * 12.5 would fail parseInt and not reach the model.
	 */
	private void setItemProperties() {
		// range
		lengthFbConstTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthFbConstItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getLengthFbConstItem().getMaxValue().intValue()));
		// Each bound is narrowed by intValue(). If a bound were a Long of 3000000000, intValue()
		// would wrap it to -1294967296, and the field limit would be that negative number.
		lengthExtendedFbConstTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthExtendedFbConstItem().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthExtendedFbConstItem().getMaxValue().intValue()));
		// min and max come from two separate getItems() calls, so each field costs two calls; the
		// 47 fields make 94 getItems() calls per reconnect.
		sideFbConstTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getSideFbConstItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getSideFbConstItem().getMaxValue().intValue()));
		// The min is passed first and the max second. Nothing here compares the two, so item
		// bounds given in swapped order reach DefaultNumberRange exactly as the items return them.
		lengthFbGainTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthFbGainItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getLengthFbGainItem().getMaxValue().intValue()));
		// The blank line inside this call, and in several calls below, is only formatting. Each
		// statement is still one setRange call with min first and max second.
		lengthExtendedFbGainTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthExtendedFbGainItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthExtendedFbGainItem().getMaxValue().intValue()));
		sideFbGainTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getSideFbGainItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getSideFbGainItem().getMaxValue().intValue()));
		lengthDeadBandTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthDeadBandItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getLengthDeadBandItem().getMaxValue().intValue()));
		lengthExtendedDeadBandTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthExtendedDeadBandItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthExtendedDeadBandItem().getMaxValue().intValue()));
		sideDeadBandTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getSideDeadBandItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getSideDeadBandItem().getMaxValue().intValue()));
		lengthHysteresisTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthHysteresisItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getLengthHysteresisItem().getMaxValue().intValue()));
		lengthExtendedHysteresisTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthExtendedHysteresisItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthExtendedHysteresisItem().getMaxValue().intValue()));
		sideHysteresisTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getSideHysteresisItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getSideHysteresisItem().getMaxValue().intValue()));
		lengthDPortionTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthDPortionItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getLengthDPortionItem().getMaxValue().intValue()));
		lengthExtendedDPortionTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthExtendedDPortionItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthExtendedDPortionItem().getMaxValue().intValue()));
		sideDPortionTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getSideDPortionItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getSideDPortionItem().getMaxValue().intValue()));
		// The single-variant fields in groups 2 to 4 take their bounds from items named with a
		// Length prefix, even where the field and its setter carry no such prefix. Here the bounds
		// come from getLengthLevelInfluenceItem, while the value goes to setLevelInfluenceValue.
		levelInfluenceTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthLevelInfluenceItem().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthLevelInfluenceItem().getMaxValue().intValue()));
		// p influence uses the Length-prefixed item for its bounds. A change to its limits must
		// therefore be made on getLengthPInfluenceItem in the model, not on a PInfluence item
		// without the prefix.
		pInfluenceTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthPInfluenceItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getLengthPInfluenceItem().getMaxValue().intValue()));
		// Motor command influence is the one group 2 parameter with two items, the Length and
		// LengthExtended MotorComInfluence items, one for each of its fields in columns 4 and 8.
		lengthMotorComInfluenceTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthMotorComInfluenceItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthMotorComInfluenceItem().getMaxValue().intValue()));
		lengthExtendedMotorComInfluenceTextField.setRange(new DefaultNumberRange(
				insetterStandardModel.getItems().getLengthExtendedMotorComInfluenceItem()
						.getMinValue().intValue(),

				insetterStandardModel.getItems().getLengthExtendedMotorComInfluenceItem()
						.getMaxValue().intValue())

		);
		manComSlowForwardTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthManComSlowForwardItem().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthManComSlowForwardItem().getMaxValue().intValue()));
		manComSlowBackwardTextField
				.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
						.getLengthManComSlowBackwardItem().getMinValue().intValue(),
						insetterStandardModel.getItems().getLengthManComSlowBackwardItem()
								.getMaxValue().intValue()));
		manComFastForwardTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthManComFastForwardItem().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthManComFastForwardItem().getMaxValue().intValue()));
		manComFastBackwardTextField
				.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
						.getLengthManComFastBackwardItem().getMinValue().intValue(),
						insetterStandardModel.getItems().getLengthManComFastBackwardItem()
								.getMaxValue().intValue()));
		// Group 3 starts here. deadBandP takes its range from getLengthDeadBandPItem, not from any
		// of the three group 1 DeadBand items above.
		deadBandPTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthDeadBandPItem().getMinValue().intValue(), insetterStandardModel.getItems()
				.getLengthDeadBandPItem().getMaxValue().intValue()));
		// Scale P level has two items with separate ranges, one per column. limit P level, two
		// calls below, has a single Length item.
		lengthScalePLevelTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthScalePLevelItem().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthScalePLevelItem().getMaxValue().intValue()));
		lengthExtendedScalePLevelTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthExtendedScalePLevelItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthExtendedScalePLevelItem().getMaxValue()
				.intValue()));
		limitPLevelTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthLimitPLevelItem().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthLimitPLevelItem().getMaxValue().intValue()));
		measurementGateLenTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthMeasurementGateLenItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthMeasurementGateLenItem().getMaxValue()
				.intValue()));
		timeConstantPLowpassTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthTimeConstantPLowpassItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthTimeConstantPLowpassItem().getMaxValue()
				.intValue()));
		timeConstantNLowpassTextField.setRange(new DefaultNumberRange(insetterStandardModel
				.getItems().getLengthTimeConstantNLowpassItem().getMinValue().intValue(),

		insetterStandardModel.getItems().getLengthTimeConstantNLowpassItem().getMaxValue()
				.intValue()));
		// Tacho offset and the sixteen format fields close the range section in grid order, one
		// setRange call per field.
		tachoOffsetTextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthTachoOffsetItem().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthTachoOffsetItem().getMaxValue().intValue()));
		// Format N is bounded by getLengthInsetterFormatNItem and written by
		// setInsetterFormatNValue. If one index differed, say format 3 bounds on the format 4
		// field, nothing would report it; only the limits on that field would change.
		insetterFormat1TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat1Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat1Item().getMaxValue().intValue()));
		insetterFormat2TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat2Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat2Item().getMaxValue().intValue()));
		insetterFormat3TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat3Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat3Item().getMaxValue().intValue()));
		insetterFormat4TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat4Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat4Item().getMaxValue().intValue()));
		insetterFormat5TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat5Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat5Item().getMaxValue().intValue()));
		insetterFormat6TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat6Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat6Item().getMaxValue().intValue()));
		insetterFormat7TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat7Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat7Item().getMaxValue().intValue()));
		insetterFormat8TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat8Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat8Item().getMaxValue().intValue()));
		insetterFormat9TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat9Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat9Item().getMaxValue().intValue()));
		insetterFormat10TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat10Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat10Item().getMaxValue().intValue()));
		insetterFormat11TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat11Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat11Item().getMaxValue().intValue()));
		insetterFormat12TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat12Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat12Item().getMaxValue().intValue()));
		insetterFormat13TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat13Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat13Item().getMaxValue().intValue()));
		insetterFormat14TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat14Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat14Item().getMaxValue().intValue()));
		insetterFormat15TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat15Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat15Item().getMaxValue().intValue()));
		// Last of the 47 setRange calls. The fraction-digit list below must name the same 47
		// fields for every field to show whole numbers.
		insetterFormat16TextField.setRange(new DefaultNumberRange(insetterStandardModel.getItems()
				.getLengthInsetterFormat16Item().getMinValue().intValue(), insetterStandardModel
				.getItems().getLengthInsetterFormat16Item().getMaxValue().intValue()));

		// digits
		lengthFbConstTextField.setFractionDigits(0);
		// The calls here mirror the setRange calls above one for one and in the same order, so a
		// new field needs a line in both lists.
		lengthExtendedFbConstTextField.setFractionDigits(0);
		sideFbConstTextField.setFractionDigits(0);
		lengthFbGainTextField.setFractionDigits(0);
		lengthExtendedFbGainTextField.setFractionDigits(0);
		sideFbGainTextField.setFractionDigits(0);
		lengthDeadBandTextField.setFractionDigits(0);
		lengthExtendedDeadBandTextField.setFractionDigits(0);
		sideDeadBandTextField.setFractionDigits(0);
		lengthHysteresisTextField.setFractionDigits(0);
		lengthExtendedHysteresisTextField.setFractionDigits(0);
		sideHysteresisTextField.setFractionDigits(0);
		lengthDPortionTextField.setFractionDigits(0);
		lengthExtendedDPortionTextField.setFractionDigits(0);
		sideDPortionTextField.setFractionDigits(0);
		levelInfluenceTextField.setFractionDigits(0);
		pInfluenceTextField.setFractionDigits(0);
		lengthMotorComInfluenceTextField.setFractionDigits(0);
		lengthExtendedMotorComInfluenceTextField.setFractionDigits(0);
		manComSlowForwardTextField.setFractionDigits(0);
		manComSlowBackwardTextField.setFractionDigits(0);
		manComFastForwardTextField.setFractionDigits(0);
		manComFastBackwardTextField.setFractionDigits(0);
		deadBandPTextField.setFractionDigits(0);
		lengthScalePLevelTextField.setFractionDigits(0);
		lengthExtendedScalePLevelTextField.setFractionDigits(0);
		limitPLevelTextField.setFractionDigits(0);
		measurementGateLenTextField.setFractionDigits(0);
		timeConstantPLowpassTextField.setFractionDigits(0);
		timeConstantNLowpassTextField.setFractionDigits(0);
		tachoOffsetTextField.setFractionDigits(0);
		insetterFormat1TextField.setFractionDigits(0);
		insetterFormat2TextField.setFractionDigits(0);
		insetterFormat3TextField.setFractionDigits(0);
		insetterFormat4TextField.setFractionDigits(0);
		insetterFormat5TextField.setFractionDigits(0);
		insetterFormat6TextField.setFractionDigits(0);
		insetterFormat7TextField.setFractionDigits(0);
		insetterFormat8TextField.setFractionDigits(0);
		insetterFormat9TextField.setFractionDigits(0);
		insetterFormat10TextField.setFractionDigits(0);
		insetterFormat11TextField.setFractionDigits(0);
		insetterFormat12TextField.setFractionDigits(0);
		insetterFormat13TextField.setFractionDigits(0);
		insetterFormat14TextField.setFractionDigits(0);
		insetterFormat15TextField.setFractionDigits(0);
		insetterFormat16TextField.setFractionDigits(0);
	}

	/**
	 * Returns the same mainPanel on every call; it holds all four groups.
	 */
	public ESeparatorPanel getPanel() {
		return mainPanel;
	}

	/**
	 * mainLayout must define at least 14 columns and 39 rows, since components go to columns 2 to
	 * 14 and rows 2 to 39. Labels sit in column 2 and single values in column 4. Parameters with
	 * three variants put length in column 4, lengthExtended in 8 and side in 12, each followed by
	 * its unit label two columns to the right. The panels for groups 2 to 4 are only separator
	 * rows inside mainPanel; their labels and fields are added to mainPanel directly, so all
	 * components share one grid.
	 */
	private void createPanel(FormLayout mainLayout) {
		// createPanel runs only from the constructor, so each component is created once per
		// instance and never replaced.
		mainPanel = new ESeparatorPanel();
		// The caller supplies the layout and with it the column and row sizes; this class chooses
		// only the cell positions.
		mainPanel.setLayout(mainLayout);
		// The three group separators get the same call with 0 when they are created below.
		mainPanel.setNumHorizontalLines(0);

		// group 1: controller
		fbConstLabel = new ELabel();

		// Creation order has no effect on placement. Positions come only from the CellConstraints
		// passed to add further down.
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

		deadBandLabel = new ELabel();

		unitLengthDeadBandLabel = new ELabel();
		unitLengthExtendedDeadBandLabel = new ELabel();
		unitSideDeadBandLabel = new ELabel();

		lengthDeadBandTextField = new ETextFieldDouble();
		lengthExtendedDeadBandTextField = new ETextFieldDouble();
		sideDeadBandTextField = new ETextFieldDouble();

		hysteresisLabel = new ELabel();

		unitLengthHysteresisLabel = new ELabel();
		unitLengthExtendedHysteresisLabel = new ELabel();
		unitSideHysteresisLabel = new ELabel();

		lengthHysteresisTextField = new ETextFieldDouble();
		lengthExtendedHysteresisTextField = new ETextFieldDouble();
		sideHysteresisTextField = new ETextFieldDouble();

		dPortionLabel = new ELabel();

		lengthDPortionTextField = new ETextFieldDouble();
		lengthExtendedDPortionTextField = new ETextFieldDouble();
		sideDPortionTextField = new ETextFieldDouble();

		// group 2: influence
		influencePanel = new ESeparatorPanel();
		// Nothing is added to influencePanel in this class, and it gets no layout here. What it
		// shows is left to ESeparatorPanel and the text set in updateI18NResources.
		influencePanel.setNumHorizontalLines(0);

		levelInfluenceLabel = new ELabel();
		pInfluenceLabel = new ELabel();
		motorComInfluenceLabel = new ELabel();
		manComSlowForwardLabel = new ELabel();
		manComSlowBackwardLabel = new ELabel();
		manComFastForwardLabel = new ELabel();
		manComFastBackwardLabel = new ELabel();

		levelInfluenceTextField = new ETextFieldDouble();
		pInfluenceTextField = new ETextFieldDouble();
		lengthMotorComInfluenceTextField = new ETextFieldDouble();
		lengthExtendedMotorComInfluenceTextField = new ETextFieldDouble();
		manComSlowForwardTextField = new ETextFieldDouble();
		manComSlowBackwardTextField = new ETextFieldDouble();
		manComFastForwardTextField = new ETextFieldDouble();
		manComFastBackwardTextField = new ETextFieldDouble();

		// group 3: dead band etc
		insetterPanel = new ESeparatorPanel();
		// Like influencePanel, insetterPanel gets no children in this class; it fills columns 1 to
		// 5 of row 15 as a single cell.
		insetterPanel.setNumHorizontalLines(0);

		deadBandPLabel = new ELabel();

		unitDeadBandPLabel = new ELabel();

		scalePLevelLabel = new ELabel();

		limitPLevelLabel = new ELabel();

		unitLimitPLevelLabel = new ELabel();

		measurementGateLenLabel = new ELabel();

		unitMeasurementGateLenLabel = new ELabel();

		timeConstantPLowpassLabel = new ELabel();

		unitTimeConstantPLowpassLabel = new ELabel();

		timeConstantNLowpassLabel = new ELabel();

		unitTimeConstantNLowpassLabel = new ELabel();

		// Seven group 3 fields, one per parameter except scale P level, which has length and
		// lengthExtended fields.
		deadBandPTextField = new ETextFieldDouble();
		lengthScalePLevelTextField = new ETextFieldDouble();
		lengthExtendedScalePLevelTextField = new ETextFieldDouble();
		limitPLevelTextField = new ETextFieldDouble();
		measurementGateLenTextField = new ETextFieldDouble();
		timeConstantPLowpassTextField = new ETextFieldDouble();
		timeConstantNLowpassTextField = new ETextFieldDouble();

		// group 4: speed
		baseSpeedPanel = new ESeparatorPanel();
		// The last separator. It covers columns 1 to 5 of row 22 and gets its text from the
		// basespeed key in updateI18NResources.
		baseSpeedPanel.setNumHorizontalLines(0);

		tachoOffsetLabel = new ELabel();
		unitTachoOffsetLabel = new ELabel();

		insetterFormat1Label = new ELabel();
		insetterFormat2Label = new ELabel();
		insetterFormat3Label = new ELabel();
		insetterFormat4Label = new ELabel();
		insetterFormat5Label = new ELabel();
		insetterFormat6Label = new ELabel();
		insetterFormat7Label = new ELabel();
		insetterFormat8Label = new ELabel();
		insetterFormat9Label = new ELabel();
		insetterFormat10Label = new ELabel();
		insetterFormat11Label = new ELabel();
		insetterFormat12Label = new ELabel();
		insetterFormat13Label = new ELabel();
		insetterFormat14Label = new ELabel();
		insetterFormat15Label = new ELabel();
		insetterFormat16Label = new ELabel();

		// Seventeen group 4 fields: tacho offset plus formats 1 to 16.
		tachoOffsetTextField = new ETextFieldDouble();
		insetterFormat1TextField = new ETextFieldDouble();
		insetterFormat2TextField = new ETextFieldDouble();
		insetterFormat3TextField = new ETextFieldDouble();
		insetterFormat4TextField = new ETextFieldDouble();
		insetterFormat5TextField = new ETextFieldDouble();
		insetterFormat6TextField = new ETextFieldDouble();
		insetterFormat7TextField = new ETextFieldDouble();
		insetterFormat8TextField = new ETextFieldDouble();
		insetterFormat9TextField = new ETextFieldDouble();
		insetterFormat10TextField = new ETextFieldDouble();
		insetterFormat11TextField = new ETextFieldDouble();
		insetterFormat12TextField = new ETextFieldDouble();
		insetterFormat13TextField = new ETextFieldDouble();
		insetterFormat14TextField = new ETextFieldDouble();
		insetterFormat15TextField = new ETextFieldDouble();
		insetterFormat16TextField = new ETextFieldDouble();

		// add components

		// group 1: controller
		mainPanel.add(fbConstLabel, new CellConstraints(2, 2));
		// CellConstraints(column, row) counts from 1 in JGoodies Forms. Columns 1, 3, 5, 7, 9, 11
		// and 13 receive no component except the separators spanning columns 1 to 5, so the gaps
		// between labels, fields and units come from how mainLayout sizes those columns.
		mainPanel.add(lengthFbConstTextField, new CellConstraints(4, 2));
		mainPanel.add(unitLengthFbConstLabel, new CellConstraints(6, 2));
		mainPanel.add(lengthExtendedFbConstTextField, new CellConstraints(8, 2));
		mainPanel.add(unitLengthExtendedFbConstLabel, new CellConstraints(10, 2));
		mainPanel.add(sideFbConstTextField, new CellConstraints(12, 2));
		mainPanel.add(unitSideFbConstLabel, new CellConstraints(14, 2));

		// Rows 3 and 6 have no unit labels, so columns 6, 10 and 14 stay empty in those rows.
		mainPanel.add(fbGainLabel, new CellConstraints(2, 3));
		// Row 3 puts the fbGain fields in columns 4, 8 and 12, the same columns as the fbConst
		// fields, so each variant lines up vertically through group 1.
		mainPanel.add(lengthFbGainTextField, new CellConstraints(4, 3));
		mainPanel.add(lengthExtendedFbGainTextField, new CellConstraints(8, 3));
		mainPanel.add(sideFbGainTextField, new CellConstraints(12, 3));

		mainPanel.add(deadBandLabel, new CellConstraints(2, 4));
		mainPanel.add(lengthDeadBandTextField, new CellConstraints(4, 4));
		mainPanel.add(unitLengthDeadBandLabel, new CellConstraints(6, 4));
		mainPanel.add(lengthExtendedDeadBandTextField, new CellConstraints(8, 4));
		mainPanel.add(unitLengthExtendedDeadBandLabel, new CellConstraints(10, 4));
		mainPanel.add(sideDeadBandTextField, new CellConstraints(12, 4));
		mainPanel.add(unitSideDeadBandLabel, new CellConstraints(14, 4));

		mainPanel.add(hysteresisLabel, new CellConstraints(2, 5));
		mainPanel.add(lengthHysteresisTextField, new CellConstraints(4, 5));
		mainPanel.add(unitLengthHysteresisLabel, new CellConstraints(6, 5));
		mainPanel.add(lengthExtendedHysteresisTextField, new CellConstraints(8, 5));
		mainPanel.add(unitLengthExtendedHysteresisLabel, new CellConstraints(10, 5));
		mainPanel.add(sideHysteresisTextField, new CellConstraints(12, 5));
		mainPanel.add(unitSideHysteresisLabel, new CellConstraints(14, 5));

		mainPanel.add(dPortionLabel, new CellConstraints(2, 6));
		// Row 6 closes group 1. The next row, 7, holds the influence separator.
		mainPanel.add(lengthDPortionTextField, new CellConstraints(4, 6));
		mainPanel.add(lengthExtendedDPortionTextField, new CellConstraints(8, 6));
		mainPanel.add(sideDPortionTextField, new CellConstraints(12, 6));

		// group 2: influence
		mainPanel.add(influencePanel, new CellConstraints(1, 7, 5, 1));
		// The separator added above sits in column 1, row 7, and spans five columns (1 to 5) and
		// one row. The separators at rows 15 and 22 use the same span. This group's fields go into
		// mainPanel, not influencePanel, so they line up with the columns of group 1.
		mainPanel.add(levelInfluenceLabel, new CellConstraints(2, 8));
		// Labels run down column 2 from row 8 to row 14, one per row, with no gap rows. Inserting
		// a parameter here means shifting every later row number, including the separators at 15
		// and 22 and all of group 4.
		mainPanel.add(pInfluenceLabel, new CellConstraints(2, 9));
		mainPanel.add(motorComInfluenceLabel, new CellConstraints(2, 10));
		mainPanel.add(manComSlowForwardLabel, new CellConstraints(2, 11));
		mainPanel.add(manComSlowBackwardLabel, new CellConstraints(2, 12));
		mainPanel.add(manComFastForwardLabel, new CellConstraints(2, 13));
		mainPanel.add(manComFastBackwardLabel, new CellConstraints(2, 14));

		// The row numbers of each field here must match its label's row above. A mismatch would
		// put a value beside the wrong heading without any error.
		mainPanel.add(levelInfluenceTextField, new CellConstraints(4, 8));
		mainPanel.add(pInfluenceTextField, new CellConstraints(4, 9));
		mainPanel.add(lengthMotorComInfluenceTextField, new CellConstraints(4, 10));
		// Motor command is the only parameter in this group with a second variant. It uses column
		// 8, the lengthExtended column of group 1.
		mainPanel.add(lengthExtendedMotorComInfluenceTextField, new CellConstraints(8, 10));
		mainPanel.add(manComSlowForwardTextField, new CellConstraints(4, 11));
		mainPanel.add(manComSlowBackwardTextField, new CellConstraints(4, 12));
		mainPanel.add(manComFastForwardTextField, new CellConstraints(4, 13));
		mainPanel.add(manComFastBackwardTextField, new CellConstraints(4, 14));

		// group 3: dead band etc
		mainPanel.add(insetterPanel, new CellConstraints(1, 15, 5, 1));
		// deadBandP sits in row 16, directly below the separator at row 15.
		mainPanel.add(deadBandPLabel, new CellConstraints(2, 16));
		// Unit labels in this group use column 6, to the right of the value in column 4, as in
		// group 1.
		mainPanel.add(unitDeadBandPLabel, new CellConstraints(6, 16));
		mainPanel.add(scalePLevelLabel, new CellConstraints(2, 17));
		mainPanel.add(limitPLevelLabel, new CellConstraints(2, 18));
		mainPanel.add(unitLimitPLevelLabel, new CellConstraints(6, 18));
		mainPanel.add(measurementGateLenLabel, new CellConstraints(2, 19));
		mainPanel.add(unitMeasurementGateLenLabel, new CellConstraints(6, 19));
		mainPanel.add(timeConstantPLowpassLabel, new CellConstraints(2, 20));
		mainPanel.add(unitTimeConstantPLowpassLabel, new CellConstraints(6, 20));
		mainPanel.add(timeConstantNLowpassLabel, new CellConstraints(2, 21));
		mainPanel.add(unitTimeConstantNLowpassLabel, new CellConstraints(6, 21));

		// Fields for rows 16 to 21 follow their labels in column 4. Only row 17 gets a second
		// field, in column 8.
		mainPanel.add(deadBandPTextField, new CellConstraints(4, 16));
		mainPanel.add(lengthScalePLevelTextField, new CellConstraints(4, 17));
		// Scale P level has length and lengthExtended variants in columns 4 and 8 and no unit
		// label.
		mainPanel.add(lengthExtendedScalePLevelTextField, new CellConstraints(8, 17));
		mainPanel.add(limitPLevelTextField, new CellConstraints(4, 18));
		mainPanel.add(measurementGateLenTextField, new CellConstraints(4, 19));
		mainPanel.add(timeConstantPLowpassTextField, new CellConstraints(4, 20));
		mainPanel.add(timeConstantNLowpassTextField, new CellConstraints(4, 21));

		// group 4: speed
		mainPanel.add(baseSpeedPanel, new CellConstraints(1, 22, 5, 1));
		// Group 4 begins in row 23 with tacho offset.
		mainPanel.add(tachoOffsetLabel, new CellConstraints(2, 23));
		mainPanel.add(unitTachoOffsetLabel, new CellConstraints(6, 23));
		// Format N goes to row 23 + N, e.g. format 1 in row 24 and format 16 in row 39. The text
		// fields below follow the same rule in column 4.
		mainPanel.add(insetterFormat1Label, new CellConstraints(2, 24));
		mainPanel.add(insetterFormat2Label, new CellConstraints(2, 25));
		mainPanel.add(insetterFormat3Label, new CellConstraints(2, 26));
		mainPanel.add(insetterFormat4Label, new CellConstraints(2, 27));
		mainPanel.add(insetterFormat5Label, new CellConstraints(2, 28));
		mainPanel.add(insetterFormat6Label, new CellConstraints(2, 29));
		mainPanel.add(insetterFormat7Label, new CellConstraints(2, 30));
		mainPanel.add(insetterFormat8Label, new CellConstraints(2, 31));
		mainPanel.add(insetterFormat9Label, new CellConstraints(2, 32));
		mainPanel.add(insetterFormat10Label, new CellConstraints(2, 33));
		mainPanel.add(insetterFormat11Label, new CellConstraints(2, 34));
		mainPanel.add(insetterFormat12Label, new CellConstraints(2, 35));
		mainPanel.add(insetterFormat13Label, new CellConstraints(2, 36));
		mainPanel.add(insetterFormat14Label, new CellConstraints(2, 37));
		mainPanel.add(insetterFormat15Label, new CellConstraints(2, 38));
		mainPanel.add(insetterFormat16Label, new CellConstraints(2, 39));

		// Tacho offset field at column 4, row 23, level with its label. The format fields follow
		// from row 24 down to row 39.
		mainPanel.add(tachoOffsetTextField, new CellConstraints(4, 23));
		mainPanel.add(insetterFormat1TextField, new CellConstraints(4, 24));
		mainPanel.add(insetterFormat2TextField, new CellConstraints(4, 25));
		mainPanel.add(insetterFormat3TextField, new CellConstraints(4, 26));
		mainPanel.add(insetterFormat4TextField, new CellConstraints(4, 27));
		mainPanel.add(insetterFormat5TextField, new CellConstraints(4, 28));
		mainPanel.add(insetterFormat6TextField, new CellConstraints(4, 29));
		mainPanel.add(insetterFormat7TextField, new CellConstraints(4, 30));
		mainPanel.add(insetterFormat8TextField, new CellConstraints(4, 31));
		mainPanel.add(insetterFormat9TextField, new CellConstraints(4, 32));
		mainPanel.add(insetterFormat10TextField, new CellConstraints(4, 33));
		mainPanel.add(insetterFormat11TextField, new CellConstraints(4, 34));
		mainPanel.add(insetterFormat12TextField, new CellConstraints(4, 35));
		mainPanel.add(insetterFormat13TextField, new CellConstraints(4, 36));
		mainPanel.add(insetterFormat14TextField, new CellConstraints(4, 37));
		mainPanel.add(insetterFormat15TextField, new CellConstraints(4, 38));
		mainPanel.add(insetterFormat16TextField, new CellConstraints(4, 39));

	}

	/**
	 * Sets only texts and tooltips and does not touch the model. It can run before reconnect and
	 * again whenever the language changes. Only the group 1 fields get tooltips.
	 */
	public void updateI18NResources(II18N i18n) {

		// Every text is fetched anew on each call and nothing is cached. Calling again with an
		// II18N for another language replaces every heading, label, unit and tooltip set here.
		mainPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));
		// Group 1 keys sit under the controllerparams.gravure prefix. Groups 2 to 4 further down
		// use controllerparams.insetter instead.
		fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
		// One tooltip key is shared by the length, lengthExtended and side fields of each group 1
		// parameter.
		lengthFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
		lengthExtendedFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
		sideFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
		// All three fbConst unit labels take units.ms, which this method also uses for the
		// measurement gate and the P lowpass time constant in group 3.
		unitLengthFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
		unitLengthExtendedFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
		unitSideFbConstLabel.setText(i18n.getString("melvelor.units.ms"));

		// fbGain gets a heading and three tooltips but no unit text, matching the empty unit
		// columns of row 3.
		fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
		lengthFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));
		lengthExtendedFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));
		sideFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));

		// The dead band tooltip key is shared by all three dead band fields, so one translation
		// covers length, lengthExtended and side.
		deadBandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband"));
		lengthDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
		lengthExtendedDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
		sideDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
		// Dead band and hysteresis, and the core dead band and P level limit in group 3, share the
		// 1/100 mm unit key.
		unitLengthDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		unitLengthExtendedDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		unitSideDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));

		hysteresisLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis"));
		lengthHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
		lengthExtendedHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
		sideHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
		unitLengthHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		unitLengthExtendedHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		unitSideHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));

		// dPortion, like fbGain, gets tooltips and no unit text. It is the last group 1 entry and
		// the last one with tooltips.
		dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));
		lengthDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));
		lengthExtendedDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));
		sideDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));

		// Keys in this block mix two prefixes. level and the four manCom labels use
		// insetter.influence, while p and motor command use insetter.standard.influence, so a
		// translation file must carry entries under both.
		influencePanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence"));
		levelInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.level"));
		pInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.influence.p"));
		motorComInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.influence.motor.command"));
		manComSlowForwardLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.manuel.command.slow.forward"));
		manComSlowBackwardLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.manuel.command.slow.backward"));
		manComFastForwardLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.manuel.command.fast.forward"));
		manComFastBackwardLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.manuel.command.fast.backward"));

		// The group 3 heading and labels use the insetter.standard.core prefix. Scale P level is
		// the one group 3 row without a unit key.
		insetterPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core"));
		deadBandPLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.deadband"));
		unitDeadBandPLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		scalePLevelLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.p.level.scale"));
		limitPLevelLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.p.level.limit"));
		unitLimitPLevelLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		// The measurement gate unit shares units.ms with the P lowpass time constant two lines
		// below.
		measurementGateLenLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.measurement.gate.len"));
		unitMeasurementGateLenLabel.setText(i18n.getString("melvelor.units.ms"));
		timeConstantPLowpassLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.timeconst.lowpass.p"));
		unitTimeConstantPLowpassLabel.setText(i18n.getString("melvelor.units.ms"));
		timeConstantNLowpassLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core.timeconst.lowpass.n"));
		// This unit key is seconds, while the P lowpass time constant above uses milliseconds.
		// Both fields pass the typed whole number to the model without conversion.
		unitTimeConstantNLowpassLabel.setText(i18n.getString("melvelor.units.s"));

		// Group 4 keys use the insetter.standard.basespeed prefix, for the heading, tacho offset
		// and the shared format key alike.
		baseSpeedPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed"));
		tachoOffsetLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.tacho.offset"));
		// Tacho offset is the only group 4 row with unit text; the sixteen format rows get none.
		unitTachoOffsetLabel.setText(i18n.getString("melvelor.units.mV"));
		// All sixteen format labels use one key with a space and the index appended. If the key
		// resolves to text T, the labels read "T 1" to "T 16". Changing the key or its translation
		// changes all sixteen.
		insetterFormat1Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 1");
		// The format key is looked up once per label, sixteen times per call, and each result gets
		// its own index appended.
		insetterFormat2Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 2");
		insetterFormat3Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 3");
		insetterFormat4Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 4");
		insetterFormat5Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 5");
		insetterFormat6Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 6");
		insetterFormat7Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 7");
		insetterFormat8Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 8");
		insetterFormat9Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 9");
		insetterFormat10Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 10");
		insetterFormat11Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 11");
		insetterFormat12Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 12");
		insetterFormat13Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 13");
		insetterFormat14Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 14");
		insetterFormat15Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 15");
		insetterFormat16Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")+" 16");
	}

	/**
	 * Registers both directions of the binding. Model listenables push values into the fields, and
	 * field actions push typed values into the model. Each listener is a single final instance, so
	 * removeListener can pass the exact object registered here. Any listener added to this list
	 * needs a matching removal in removeListener. Requires insetterStandardModel to be set.
	 */
	public void addListener() {
		// listener
		insetterStandardModel.getFbConstValueLengthListenable().addListener(lengthFbConstListener);
		// Group 1 listenables follow the pattern get<Param>Value<Variant>Listenable; this one
		// feeds the field at column 8, row 2.
		insetterStandardModel.getFbConstValueLengthExtendedListenable().addListener(
				lengthExtendedFbConstListener);
		insetterStandardModel.getFbConstValueSideListenable().addListener(sideFbConstListener);
		insetterStandardModel.getFbGainValueLengthListenable().addListener(lengthFbGainListener);
		insetterStandardModel.getFbGainValueLengthExtendedListenable().addListener(
				lengthExtendedFbGainListener);
		insetterStandardModel.getFbGainValueSideListenable().addListener(sideFbGainListener);
		insetterStandardModel.getDeadBandValueLengthListenable().addListener(lengthDeadBandListener);
		insetterStandardModel.getDeadBandValueLengthExtendedListenable().addListener(
				lengthExtendedDeadBandListener);
		insetterStandardModel.getDeadBandValueSideListenable().addListener(sideDeadBandListener);
		insetterStandardModel.getHysteresisValueLengthListenable().addListener(lengthHysteresisListener);
		insetterStandardModel.getHysteresisValueLengthExtendedListenable().addListener(
				lengthExtendedHysteresisListener);
		insetterStandardModel.getHysteresisValueSideListenable().addListener(sideHysteresisListener);
		insetterStandardModel.getDPortionValueLengthListenable().addListener(lengthDPortionListener);
		insetterStandardModel.getDPortionValueLengthExtendedListenable().addListener(
				lengthExtendedDPortionListener);
		insetterStandardModel.getDPortionValueSideListenable().addListener(sideDPortionListener);

		// From here on, the variant word comes before Value, as in
		// getMotorComInfluenceLengthValueListenable, and single-value parameters have no variant
		// word. A new listenable should be named after the pattern of its group.
		insetterStandardModel.getLevelInfluenceValueListenable().addListener(levelInfluenceListener);
		insetterStandardModel.getPInfluenceValueListenable().addListener(pInfluenceListener);
		insetterStandardModel.getMotorComInfluenceLengthValueListenable().addListener(
				lengthMotorComInfluenceListener);
		insetterStandardModel.getMotorComInfluenceLengthExtendedValueListenable().addListener(
				lengthExtendedMotorComInfluenceListener);
		insetterStandardModel.getManComSlowForwardValueListenable().addListener(
				manComSlowForwardListener);
		insetterStandardModel.getManComSlowBackwardValueListenable().addListener(
				manComSlowBackwardListener);
		insetterStandardModel.getManComFastForwardValueListenable().addListener(
				manComFastForwardListener);
		insetterStandardModel.getManComFastBackwardValueListenable().addListener(
				manComFastBackwardListener);

		// Group 3 registrations: seven listenables for the seven group 3 fields, two of them for
		// scale P level.
		insetterStandardModel.getDeadBandPValueListenable().addListener(deadBandPListener);
		insetterStandardModel.getScalePLevelLengthValueListenable().addListener(
				lengthScalePLevelListener);
		insetterStandardModel.getScalePLevelLengthExtendedValueListenable().addListener(
				lengthExtendedScalePLevelListener);
		insetterStandardModel.getLimitPLevelValueListenable().addListener(limitPLevelListener);
		insetterStandardModel.getMeasurementGateLenValueListenable().addListener(
				measurementGateLenListener);
		insetterStandardModel.getTimeConstantPLowpassValueListenable().addListener(
				timeConstantPLowpassListener);
		insetterStandardModel.getTimeConstantNLowpassValueListenable().addListener(
				timeConstantNLowpassListener);
		// Tacho offset is the one group 4 parameter that is not a format.
		insetterStandardModel.getTachoOffsetValueListenable().addListener(tachoOffsetListener);

		// Formats 1 to 16 each register their own listener. A listener registered under the wrong
		// index would show format N's value in another row, with no error.
		insetterStandardModel.getInsetterFormat1ValueListenable().addListener(
				insetterFormat1Listener);
		insetterStandardModel.getInsetterFormat2ValueListenable().addListener(
				insetterFormat2Listener);
		insetterStandardModel.getInsetterFormat3ValueListenable().addListener(
				insetterFormat3Listener);
		insetterStandardModel.getInsetterFormat4ValueListenable().addListener(
				insetterFormat4Listener);
		insetterStandardModel.getInsetterFormat5ValueListenable().addListener(
				insetterFormat5Listener);
		insetterStandardModel.getInsetterFormat6ValueListenable().addListener(
				insetterFormat6Listener);
		insetterStandardModel.getInsetterFormat7ValueListenable().addListener(
				insetterFormat7Listener);
		insetterStandardModel.getInsetterFormat8ValueListenable().addListener(
				insetterFormat8Listener);
		insetterStandardModel.getInsetterFormat9ValueListenable().addListener(
				insetterFormat9Listener);
		insetterStandardModel.getInsetterFormat10ValueListenable().addListener(
				insetterFormat10Listener);
		insetterStandardModel.getInsetterFormat11ValueListenable().addListener(
				insetterFormat11Listener);
		insetterStandardModel.getInsetterFormat12ValueListenable().addListener(
				insetterFormat12Listener);
		insetterStandardModel.getInsetterFormat13ValueListenable().addListener(
				insetterFormat13Listener);
		insetterStandardModel.getInsetterFormat14ValueListenable().addListener(
				insetterFormat14Listener);
		insetterStandardModel.getInsetterFormat15ValueListenable().addListener(
				insetterFormat15Listener);
		insetterStandardModel.getInsetterFormat16ValueListenable().addListener(
				insetterFormat16Listener);

		// action
		lengthFbConstTextField.addActionListener(lengthFbConstActionListener);
		// From here, each of the 47 text fields gets its one action listener. Every name matches
		// its field except sidefbGainActionListener.
		lengthExtendedFbConstTextField.addActionListener(lengthExtendedFbConstActionListener);
		sideFbConstTextField.addActionListener(sideFbConstActionListener);
		lengthFbGainTextField.addActionListener(lengthFbGainActionListener);
		lengthExtendedFbGainTextField.addActionListener(lengthExtendedFbGainActionListener);
		sideFbGainTextField.addActionListener(sidefbGainActionListener);
		lengthDeadBandTextField.addActionListener(lengthDeadBandActionListener);
		lengthExtendedDeadBandTextField.addActionListener(lengthExtendedDeadBandActionListener);
		sideDeadBandTextField.addActionListener(sideDeadBandActionListener);
		lengthHysteresisTextField.addActionListener(lengthHysteresisActionListener);
		lengthExtendedHysteresisTextField.addActionListener(lengthExtendedHysteresisActionListener);
		sideHysteresisTextField.addActionListener(sideHysteresisActionListener);
		lengthDPortionTextField.addActionListener(lengthDPortionActionListener);
		lengthExtendedDPortionTextField.addActionListener(lengthExtendedDPortionActionListener);
		sideDPortionTextField.addActionListener(sideDPortionActionListener);

		// Group 2 action listeners. The single-value ones write through setters without a Length
		// prefix, matching their data listenables.
		levelInfluenceTextField.addActionListener(levelInfluenceActionListener);
		pInfluenceTextField.addActionListener(pInfluenceActionListener);
		lengthMotorComInfluenceTextField.addActionListener(lengthMotorComInfluenceActionListener);
		lengthExtendedMotorComInfluenceTextField
				.addActionListener(lengthExtendedMotorComInfluenceActionListener);
		manComSlowForwardTextField.addActionListener(manComSlowForwardActionListener);
		manComSlowBackwardTextField.addActionListener(manComSlowBackwardActionListener);
		manComFastForwardTextField.addActionListener(manComFastForwardActionListener);
		manComFastBackwardTextField.addActionListener(manComFastBackwardActionListener);

		// Group 3 and tacho offset action listeners, in the same order as their data listeners
		// above.
		deadBandPTextField.addActionListener(deadBandPActionListener);
		lengthScalePLevelTextField.addActionListener(lengthScalePLevelActionListener);
		lengthExtendedScalePLevelTextField
				.addActionListener(lengthExtendedScalePLevelActionListener);
		limitPLevelTextField.addActionListener(limitPLevelActionListener);
		measurementGateLenTextField.addActionListener(measurementGateLenActionListener);
		timeConstantPLowpassTextField.addActionListener(timeConstantPLowpassActionListener);
		timeConstantNLowpassTextField.addActionListener(timeConstantNLowpassActionListener);
		tachoOffsetTextField.addActionListener(tachoOffsetActionListener);

		// Sixteen format action listeners, one per field, each bound to its own
		// setInsetterFormatNValue.
		insetterFormat1TextField.addActionListener(insetterFormat1ActionListener);
		insetterFormat2TextField.addActionListener(insetterFormat2ActionListener);
		insetterFormat3TextField.addActionListener(insetterFormat3ActionListener);
		insetterFormat4TextField.addActionListener(insetterFormat4ActionListener);
		insetterFormat5TextField.addActionListener(insetterFormat5ActionListener);
		insetterFormat6TextField.addActionListener(insetterFormat6ActionListener);
		insetterFormat7TextField.addActionListener(insetterFormat7ActionListener);
		insetterFormat8TextField.addActionListener(insetterFormat8ActionListener);
		insetterFormat9TextField.addActionListener(insetterFormat9ActionListener);
		insetterFormat10TextField.addActionListener(insetterFormat10ActionListener);
		insetterFormat11TextField.addActionListener(insetterFormat11ActionListener);
		insetterFormat12TextField.addActionListener(insetterFormat12ActionListener);
		insetterFormat13TextField.addActionListener(insetterFormat13ActionListener);
		insetterFormat14TextField.addActionListener(insetterFormat14ActionListener);
		insetterFormat15TextField.addActionListener(insetterFormat15ActionListener);
		insetterFormat16TextField.addActionListener(insetterFormat16ActionListener);

	}

	/**
	 * Mirror of addListener, entry for entry. It works on the model currently held in
	 * insetterStandardModel, so it must run before reconnect replaces that reference. It throws
	 * NullPointerException if reconnect was never called. A listener added in addListener without
	 * a matching line here stays attached and keeps updating its field after disconnect.
	 */
	public void removeListener() {
		// listener
		insetterStandardModel.getFbConstValueLengthListenable().removeListener(lengthFbConstListener);
		// The removals follow the order of addListener group by group. The order itself has no
		// effect here; it keeps the two methods easy to compare line by line.
		insetterStandardModel.getFbConstValueLengthExtendedListenable().removeListener(
				lengthExtendedFbConstListener);
		insetterStandardModel.getFbConstValueSideListenable().removeListener(sideFbConstListener);
		insetterStandardModel.getFbGainValueLengthListenable().removeListener(lengthFbGainListener);
		insetterStandardModel.getFbGainValueLengthExtendedListenable().removeListener(
				lengthExtendedFbGainListener);
		insetterStandardModel.getFbGainValueSideListenable().removeListener(sideFbGainListener);
		insetterStandardModel.getDeadBandValueLengthListenable().removeListener(
				lengthDeadBandListener);
		insetterStandardModel.getDeadBandValueLengthExtendedListenable().removeListener(
				lengthExtendedDeadBandListener);
		insetterStandardModel.getDeadBandValueSideListenable().removeListener(sideDeadBandListener);
		insetterStandardModel.getHysteresisValueLengthListenable().removeListener(
				lengthHysteresisListener);
		insetterStandardModel.getHysteresisValueLengthExtendedListenable().removeListener(
				lengthExtendedHysteresisListener);
		insetterStandardModel.getHysteresisValueSideListenable().removeListener(
				sideHysteresisListener);
		insetterStandardModel.getDPortionValueLengthListenable().removeListener(
				lengthDPortionListener);
		insetterStandardModel.getDPortionValueLengthExtendedListenable().removeListener(
				lengthExtendedDPortionListener);
		insetterStandardModel.getDPortionValueSideListenable().removeListener(sideDPortionListener);

		// Group 2 removals. Each listenable getter here must be the same one used in addListener,
		// or the listener stays attached to the listenable it was added to.
		insetterStandardModel.getLevelInfluenceValueListenable().removeListener(
				levelInfluenceListener);
		insetterStandardModel.getPInfluenceValueListenable().removeListener(pInfluenceListener);
		insetterStandardModel.getMotorComInfluenceLengthValueListenable().removeListener(
				lengthMotorComInfluenceListener);
		insetterStandardModel.getMotorComInfluenceLengthExtendedValueListenable().removeListener(
				lengthExtendedMotorComInfluenceListener);
		insetterStandardModel.getManComSlowForwardValueListenable().removeListener(
				manComSlowForwardListener);
		insetterStandardModel.getManComSlowBackwardValueListenable().removeListener(
				manComSlowBackwardListener);
		insetterStandardModel.getManComFastForwardValueListenable().removeListener(
				manComFastForwardListener);
		insetterStandardModel.getManComFastBackwardValueListenable().removeListener(
				manComFastBackwardListener);

		// Group 3 and tacho offset removals. The same final listener instances are passed as in
		// addListener.
		insetterStandardModel.getDeadBandPValueListenable().removeListener(deadBandPListener);
		insetterStandardModel.getScalePLevelLengthValueListenable().removeListener(
				lengthScalePLevelListener);
		insetterStandardModel.getScalePLevelLengthExtendedValueListenable().removeListener(
				lengthExtendedScalePLevelListener);
		insetterStandardModel.getLimitPLevelValueListenable().removeListener(limitPLevelListener);
		insetterStandardModel.getMeasurementGateLenValueListenable().removeListener(
				measurementGateLenListener);
		insetterStandardModel.getTimeConstantPLowpassValueListenable().removeListener(
				timeConstantPLowpassListener);
		insetterStandardModel.getTimeConstantNLowpassValueListenable().removeListener(
				timeConstantNLowpassListener);
		insetterStandardModel.getTachoOffsetValueListenable().removeListener(tachoOffsetListener);

		// Sixteen format removals, one per listener registered in addListener.
		insetterStandardModel.getInsetterFormat1ValueListenable().removeListener(
				insetterFormat1Listener);
		insetterStandardModel.getInsetterFormat2ValueListenable().removeListener(
				insetterFormat2Listener);
		insetterStandardModel.getInsetterFormat3ValueListenable().removeListener(
				insetterFormat3Listener);
		insetterStandardModel.getInsetterFormat4ValueListenable().removeListener(
				insetterFormat4Listener);
		insetterStandardModel.getInsetterFormat5ValueListenable().removeListener(
				insetterFormat5Listener);
		insetterStandardModel.getInsetterFormat6ValueListenable().removeListener(
				insetterFormat6Listener);
		insetterStandardModel.getInsetterFormat7ValueListenable().removeListener(
				insetterFormat7Listener);
		insetterStandardModel.getInsetterFormat8ValueListenable().removeListener(
				insetterFormat8Listener);
		insetterStandardModel.getInsetterFormat9ValueListenable().removeListener(
				insetterFormat9Listener);
		insetterStandardModel.getInsetterFormat10ValueListenable().removeListener(
				insetterFormat10Listener);
		insetterStandardModel.getInsetterFormat11ValueListenable().removeListener(
				insetterFormat11Listener);
		insetterStandardModel.getInsetterFormat12ValueListenable().removeListener(
				insetterFormat12Listener);
		insetterStandardModel.getInsetterFormat13ValueListenable().removeListener(
				insetterFormat13Listener);
		insetterStandardModel.getInsetterFormat14ValueListenable().removeListener(
				insetterFormat14Listener);
		insetterStandardModel.getInsetterFormat15ValueListenable().removeListener(
				insetterFormat15Listener);
		insetterStandardModel.getInsetterFormat16ValueListenable().removeListener(
				insetterFormat16Listener);

		// action
		lengthFbConstTextField.removeActionListener(lengthFbConstActionListener);
		// The action part mirrors addListener. Removing these stops confirmed edits from reaching
		// any model, while the fields themselves keep their text.
		lengthExtendedFbConstTextField.removeActionListener(lengthExtendedFbConstActionListener);
		sideFbConstTextField.removeActionListener(sideFbConstActionListener);
		lengthFbGainTextField.removeActionListener(lengthFbGainActionListener);
		lengthExtendedFbGainTextField.removeActionListener(lengthExtendedFbGainActionListener);
		sideFbGainTextField.removeActionListener(sidefbGainActionListener);
		lengthDeadBandTextField.removeActionListener(lengthDeadBandActionListener);
		lengthExtendedDeadBandTextField.removeActionListener(lengthExtendedDeadBandActionListener);
		sideDeadBandTextField.removeActionListener(sideDeadBandActionListener);
		lengthHysteresisTextField.removeActionListener(lengthHysteresisActionListener);
		lengthExtendedHysteresisTextField
				.removeActionListener(lengthExtendedHysteresisActionListener);
		sideHysteresisTextField.removeActionListener(sideHysteresisActionListener);
		lengthDPortionTextField.removeActionListener(lengthDPortionActionListener);
		lengthExtendedDPortionTextField.removeActionListener(lengthExtendedDPortionActionListener);
		sideDPortionTextField.removeActionListener(sideDPortionActionListener);

		// Group 2 action removals; the names match those used in addListener one for one.
		levelInfluenceTextField.removeActionListener(levelInfluenceActionListener);
		pInfluenceTextField.removeActionListener(pInfluenceActionListener);
		lengthMotorComInfluenceTextField
				.removeActionListener(lengthMotorComInfluenceActionListener);
		lengthExtendedMotorComInfluenceTextField
				.removeActionListener(lengthExtendedMotorComInfluenceActionListener);
		manComSlowForwardTextField.removeActionListener(manComSlowForwardActionListener);
		manComSlowBackwardTextField.removeActionListener(manComSlowBackwardActionListener);
		manComFastForwardTextField.removeActionListener(manComFastForwardActionListener);
		manComFastBackwardTextField.removeActionListener(manComFastBackwardActionListener);

		deadBandPTextField.removeActionListener(deadBandPActionListener);
		lengthScalePLevelTextField.removeActionListener(lengthScalePLevelActionListener);
		lengthExtendedScalePLevelTextField
				.removeActionListener(lengthExtendedScalePLevelActionListener);
		limitPLevelTextField.removeActionListener(limitPLevelActionListener);
		measurementGateLenTextField.removeActionListener(measurementGateLenActionListener);
		timeConstantPLowpassTextField.removeActionListener(timeConstantPLowpassActionListener);
		timeConstantNLowpassTextField.removeActionListener(timeConstantNLowpassActionListener);
		tachoOffsetTextField.removeActionListener(tachoOffsetActionListener);

		// Format action removals. insetterFormat16ActionListener is the last one detached.
		insetterFormat1TextField.removeActionListener(insetterFormat1ActionListener);
		insetterFormat2TextField.removeActionListener(insetterFormat2ActionListener);
		insetterFormat3TextField.removeActionListener(insetterFormat3ActionListener);
		insetterFormat4TextField.removeActionListener(insetterFormat4ActionListener);
		insetterFormat5TextField.removeActionListener(insetterFormat5ActionListener);
		insetterFormat6TextField.removeActionListener(insetterFormat6ActionListener);
		insetterFormat7TextField.removeActionListener(insetterFormat7ActionListener);
		insetterFormat8TextField.removeActionListener(insetterFormat8ActionListener);
		insetterFormat9TextField.removeActionListener(insetterFormat9ActionListener);
		insetterFormat10TextField.removeActionListener(insetterFormat10ActionListener);
		insetterFormat11TextField.removeActionListener(insetterFormat11ActionListener);
		insetterFormat12TextField.removeActionListener(insetterFormat12ActionListener);
		insetterFormat13TextField.removeActionListener(insetterFormat13ActionListener);
		insetterFormat14TextField.removeActionListener(insetterFormat14ActionListener);
		insetterFormat15TextField.removeActionListener(insetterFormat15ActionListener);
		insetterFormat16TextField.removeActionListener(insetterFormat16ActionListener);

	}

	/**
	 * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
	 */
	private static boolean isWholeNumber(ActionEvent e) {
		try {
			// The cast throws ClassCastException for a source that is not an ETextField, and the
			// catch below does not handle it. Integer.parseInt accepts a leading plus or leading
			// zeros, so '+7' and '007' both pass as 7. '2147483648', one above Integer.MAX_VALUE,
			// and null text both throw NumberFormatException and give false.
			Integer.parseInt(((ETextField) e.getSource()).getText());
			return true;
		} catch (NumberFormatException ex) {
			// Only the parse outcome is reported. No message is shown, and the field text is left
			// as typed.
			return false;
		}
	}

	// ================== listener ===================================================

	// action
	private final ActionListener lengthFbConstActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The source is cast to ETextField, so this listener must only be registered on fields
			// of that type. Integer.parseInt takes the raw text: "12" gives 12 and "-3" gives -3.
			// Empty text, "12.0" or " 12" are not whole numbers; they are skipped, and the
			// model keeps its old value. No range check is done here; whatever the field lets
			// through goes to the model unchanged. Every action listener below follows this
			// pattern with its own setter.
			if (isWholeNumber(e)) {
				// insetterStandardModel is read at the moment the event fires, so after disconnect
				// and reconnect with another model, this same listener writes to the new model.
				insetterStandardModel.setFbConstValueLength(Integer.parseInt(((ETextField) e.getSource())
						.getText()));
			}
		}
	};

	/**
	 * Serves the field at column 8, row 2. Typing '40' and confirming calls
	 * setFbConstValueLengthExtended(40); the length and side values stay as they were.
	 */
	private final ActionListener lengthExtendedFbConstActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setFbConstValueLengthExtended(Integer
						.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 12, row 2. Text '-15' passes isWholeNumber and reaches setFbConstValueSide as
	 * -15, unless the field itself keeps a minus sign out.
	 */
	private final ActionListener sideFbConstActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setFbConstValueSide(Integer.parseInt(((ETextField) e.getSource())
						.getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 3. Text '1e2' fails Integer.parseInt, so setFbGainValueLength is not
	 * called and the model keeps its value.
	 */
	private final ActionListener lengthFbGainActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueLength(Integer.parseInt(((ETextField) e.getSource())
						.getText()));
			}
		}
	};

	/**
	 * Serves column 8, row 3. Only setFbGainValueLengthExtended is called; the other two fbGain
	 * variants are untouched.
	 */
	private final ActionListener lengthExtendedFbGainActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueLengthExtended(Integer
						.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	/**
	 * addListener and removeListener both refer to this name with the lower-case f, so a rename
	 * must change both.
	 */
	private final ActionListener sidefbGainActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setFbGainValueSide(Integer
						.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 4. Text '0' parses to 0 and is sent like any other value; zero gets no
	 * special treatment here.
	 */
	private final ActionListener lengthDeadBandActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setDeadBandValueLength(Integer
						.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	private final ActionListener lengthExtendedDeadBandActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setDeadBandValueLengthExtended(Integer
						.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	private final ActionListener sideDeadBandActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setDeadBandValueSide(Integer
						.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 5. Text '007' parses to 7, so leading zeros are accepted and dropped
	 * before setHysteresisValueLength.
	 */
	private final ActionListener lengthHysteresisActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setHysteresisValueLength(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener lengthExtendedHysteresisActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setHysteresisValueLengthExtended(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener sideHysteresisActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setHysteresisValueSide(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 6. The value goes to setDPortionValueLength; a dPortion row has no unit
	 * label to say what the number means.
	 */
	private final ActionListener lengthDPortionActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueLength(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener lengthExtendedDPortionActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueLengthExtended(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener sideDPortionActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setDPortionValueSide(Integer.parseInt(((ETextField) e.getSource())
						.getText()));
			}
		}
	};

	private final ActionListener levelInfluenceActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setLevelInfluenceValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener pInfluenceActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setPInfluenceValue(Integer.parseInt(((ETextField) e.getSource())
						.getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 10. Its partner in column 8 uses
	 * setMotorComInfluenceLengthExtendedValue, so the two variants are confirmed and sent
	 * separately.
	 */
	private final ActionListener lengthMotorComInfluenceActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setMotorComInfluenceLengthValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 8, row 10, the only group 2 field outside column 4.
	 */
	private final ActionListener lengthExtendedMotorComInfluenceActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setMotorComInfluenceLengthExtendedValue(Integer
						.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 11. Text '2147483647', Integer.MAX_VALUE, still parses and is sent as
	 * it stands to setManComSlowForwardValue.
	 */
	private final ActionListener manComSlowForwardActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setManComSlowForwardValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener manComSlowBackwardActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setManComSlowBackwardValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener manComFastForwardActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setManComFastForwardValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener manComFastBackwardActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setManComFastBackwardValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 16. deadBandP writes through setDeadBandPValue, separate from the three
	 * group 1 dead band setters.
	 */
	private final ActionListener deadBandPActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setDeadBandPValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 17. The scale P level length value goes to setScalePLevelLengthValue.
	 */
	private final ActionListener lengthScalePLevelActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setScalePLevelLengthValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 8, row 17, the second scale P level field, written through
	 * setScalePLevelLengthExtendedValue.
	 */
	private final ActionListener lengthExtendedScalePLevelActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setScalePLevelLengthExtendedValue(Integer
						.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	private final ActionListener limitPLevelActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setLimitPLevelValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener measurementGateLenActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setMeasurementGateLenValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 20. The value is sent as typed, with units.ms shown beside it.
	 */
	private final ActionListener timeConstantPLowpassActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setTimeConstantPLowpassValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener timeConstantNLowpassActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setTimeConstantNLowpassValue(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Serves column 4, row 23. Text '-120' reaches setTachoOffsetValue as -120; only the field
	 * itself can keep negative offsets out.
	 */
	private final ActionListener tachoOffsetActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setTachoOffsetValue(Integer.parseInt(((ETextField) e.getSource())
						.getText()));
			}
		}
	};

	/**
	 * Format 1 at column 4, row 24. Formats 1 to 16 differ only in field, setter and row.
	 */
	private final ActionListener insetterFormat1ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat1Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat2ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat2Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat3ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat3Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat4ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat4Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat5ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat5Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat6ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat6Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat7ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat7Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Format 8 at row 31. Confirming '300' here calls setInsetterFormat8Value(300) and no other
	 * format setter.
	 */
	private final ActionListener insetterFormat8ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat8Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat9ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat9Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat10ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat10Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat11ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat11Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat12ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat12Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat13ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat13Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat14ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat14Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	private final ActionListener insetterFormat15ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat15Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	/**
	 * Format 16 at row 39, the last field in the grid and the last action listener. removeListener
	 * detaches it last as well.
	 */
	private final ActionListener insetterFormat16ActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				insetterStandardModel.setInsetterFormat16Value(Integer.parseInt(((ETextField) e
						.getSource()).getText()));
			}
		}
	};

	// data
	private final Listenable.Listener<TristateInteger> lengthFbConstListener = new Listenable.Listener<TristateInteger>() {
		// Registered on getFbConstValueLengthListenable and paired with
		// lengthFbConstActionListener on the same field. A value confirmed in column 4, row 2 goes
		// out through the action listener, and model changes come back through this one.
		@Override
		public void changed(TristateInteger tristateInteger) {
			// Tristate is applied on every change, so a field that was tristate becomes
			// determinate again as soon as the model sends a determinate value. The number is read
			// only when the value is not tristate; in the tristate case the field keeps the value
			// it last showed. intValue() matches the zero fraction digits set in
			// setItemProperties. Every data listener below repeats this pattern for its own field.
			lengthFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				// getValue() is read only in this branch. A tristate value with a null getValue()
				// causes no error, while a non-tristate one with a null getValue() throws
				// NullPointerException here.
				lengthFbConstTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * A model value of 25 arriving here shows as 25 in column 8, row 2, and clears any tristate
	 * display on that field alone.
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
	 * Listens on getFbGainValueLengthListenable. A tristate value marks only the column 4 field of
	 * row 3; the other fbGain variants keep their own state.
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

	private final Listenable.Listener<TristateInteger> lengthExtendedFbGainListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedFbGainTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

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
	 * Feeds column 4, row 4. A value is written regardless of the range set from
	 * getLengthDeadBandItem, since nothing here compares the two.
	 */
	private final Listenable.Listener<TristateInteger> lengthDeadBandListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthDeadBandTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthDeadBandTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> lengthExtendedDeadBandListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedDeadBandTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedDeadBandTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> sideDeadBandListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			sideDeadBandTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				sideDeadBandTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> lengthHysteresisListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthHysteresisTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthHysteresisTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> lengthExtendedHysteresisListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedHysteresisTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedHysteresisTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> sideHysteresisListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			sideHysteresisTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				sideHysteresisTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Feeds column 4, row 6, the last group 1 field in column 4.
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

	private final Listenable.Listener<TristateInteger> lengthExtendedDPortionListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedDPortionTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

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
	 * Receives changes from getLevelInfluenceValueListenable for the field at column 4, row 8.
	 */
	private final Listenable.Listener<TristateInteger> levelInfluenceListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			levelInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				levelInfluenceTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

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
	 * Feeds column 4, row 10. The column 8 partner updates only through
	 * lengthExtendedMotorComInfluenceListener.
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

	private final Listenable.Listener<TristateInteger> lengthExtendedMotorComInfluenceListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedMotorComInfluenceTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedMotorComInfluenceTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> manComSlowForwardListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			manComSlowForwardTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				manComSlowForwardTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> manComSlowBackwardListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			manComSlowBackwardTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				manComSlowBackwardTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> manComFastForwardListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			manComFastForwardTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				manComFastForwardTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> manComFastBackwardListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			manComFastBackwardTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				manComFastBackwardTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Feeds column 4, row 16 from getDeadBandPValueListenable, separate from the group 1 dead band
	 * listeners.
	 */
	private final Listenable.Listener<TristateInteger> deadBandPListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			deadBandPTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				deadBandPTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Feeds column 4, row 17. Scale P level's second field is served by
	 * lengthExtendedScalePLevelListener.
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

	private final Listenable.Listener<TristateInteger> lengthExtendedScalePLevelListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedScalePLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedScalePLevelTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> limitPLevelListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			limitPLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				limitPLevelTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> measurementGateLenListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			measurementGateLenTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				measurementGateLenTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> timeConstantPLowpassListener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			timeConstantPLowpassTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				timeConstantPLowpassTextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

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
	 * A model value of -40 becomes -40 in column 4, row 23. It is shown whether or not it lies
	 * inside the range set from getLengthTachoOffsetItem, since nothing here compares the two.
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
	 * Format 1 at column 4, row 24, registered on getInsetterFormat1ValueListenable.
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

	private final Listenable.Listener<TristateInteger> insetterFormat2Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat2TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat2TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat3Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat3TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat3TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat4Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat4TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat4TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat5Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat5TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat5TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat6Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat6TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat6TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat7Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat7TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat7TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Format 8 feeds row 31. If getValue() were a Long above Integer.MAX_VALUE, intValue() would
	 * wrap it before the field sees it.
	 */
	private final Listenable.Listener<TristateInteger> insetterFormat8Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat8TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat8TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat9Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat9TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat9TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat10Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat10TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat10TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat11Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat11TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat11TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat12Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat12TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat12TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat13Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat13TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat13TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat14Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat14TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat14TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	private final Listenable.Listener<TristateInteger> insetterFormat15Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat15TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat15TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Last of the 47 data listeners. addListener registers it on
	 * getInsetterFormat16ValueListenable, and removeListener removes the same instance.
	 */
	private final Listenable.Listener<TristateInteger> insetterFormat16Listener = new Listenable.Listener<TristateInteger>() {
		@Override
		public void changed(TristateInteger tristateInteger) {
			insetterFormat16TextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				insetterFormat16TextField.setValue(tristateInteger.getValue().intValue());
			}
		}
	};

}
