/*
 * Shows ten integer controller parameters for acceleration events, as positive and negative pairs,
 * and keeps each field in step with one value of a CommonControllerParameterModel. The constructor
 * only builds the widgets and places them on the caller's FormLayout. updateI18NResources fills in
 * every visible text. reconnect stores the model, copies each item's bounds into its field and
 * registers twenty listeners. Model changes then reach the fields through the Listener fields, and
 * an action on a field parses its text and calls the matching model setter. Construct first, then
 * call reconnect and updateI18NResources in either order, and call disconnect before any reconnect
 * to a different model. The commonModel field is the only state the widgets and the listeners
 * share.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.presenter.controller.parameter.CommonControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Service form panel for the acceleration event parameters. Each parameter has one row, with a
 * positive column and a negative column. Every field is bound both ways to
 * CommonControllerParameterModel: model changes reach the fields through the Listener fields, and
 * entered values go back through the ActionListener fields.
 */
public class ControllerEventAccelerationPanel {

	/**
	 * Outer panel that takes the caller's FormLayout and holds every other widget of this class as
	 * a direct child. getPanel hands it out, and updateI18NResources gives it the section title.
	 */
	private ESeparatorPanel accelerationPanel;
	private ESeparatorPanel positiveAccelerationPanel;
	private ESeparatorPanel negativeAccelerationPanel;
	/**
	 * The single label for row 2, which holds both the minimum delta speed fields and the minimum
	 * delta time fields of each side. The time fields have no label of their own; their lead-in
	 * text comes from the speed unit labels.
	 */
	private ELabel minDeltaLabel;
	private ELabel minDeltaSpeedPosUnitLabel;
	private ELabel minDeltaSpeedNegUnitLabel;

	/**
	 * Row 2, columns 4 and 12. minDeltaSpeedPosListener and minDeltaSpeedNegListener write them
	 * from the model, and the matching action listeners read their text back.
	 */
	private ETextFieldDouble minDeltaSpeedPosTextField;
	private ETextFieldDouble minDeltaSpeedNegTextField;

	private ELabel minDeltaTimePosUnitLabel;
	private ELabel minDeltaTimeNegUnitLabel;

	/**
	 * Row 2, columns 8 and 16. These are the only value fields outside columns 4 and 12.
	 */
	private ETextFieldDouble minDeltaTimePosTextField;
	private ETextFieldDouble minDeltaTimeNegTextField;

	private ELabel speedUpperLimitLabel;
	private ELabel speedUpperLimitPosUnitLabel;
	private ELabel speedUpperLimitNegUnitLabel;

	/**
	 * Row 3 pair. Their listeners use the model's SpeedUpperLimit getters and setters.
	 */
	private ETextFieldDouble speedUpperLimitPosTextField;
	private ETextFieldDouble speedUpperLimitNegTextField;

	private ELabel disableControllerLabel;
	private ELabel disableControllerPosUnitLabel;
	private ELabel disableControllerNegUnitLabel;

	/**
	 * Row 4 pair. Their listeners use the model's DisableController getters and setters.
	 */
	private ETextFieldDouble disableControllerPosTextField;
	private ETextFieldDouble disableControllerNegTextField;

	private ELabel useEventParamsLabel;
	private ELabel useEventParamsPosUnitLabel;
	private ELabel useEventParamsNegUnitLabel;

	/**
	 * Row 5 pair. Their listeners use the model's UseEventParameter getters and setters.
	 */
	private ETextFieldDouble useEventParamsPosTextField;
	private ETextFieldDouble useEventParamsNegTextField;

	/**
	 * Null until the first reconnect, and replaced by each later one. The action listeners read it
	 * through ControllerEventAccelerationPanel.this when they fire, not when they are created, so
	 * after a reconnect every entered value goes to the newest model.
	 */
	private CommonControllerParameterModel commonModel;

	/**
	 * Builds the widgets only. No model is attached until reconnect, so the fields show no values
	 * yet, and addListener or removeListener would throw NullPointerException on the null model
	 * before then.
	 */
	public ControllerEventAccelerationPanel(final FormLayout mainLayout) {
		// The widgets are built eagerly, so getPanel and updateI18NResources can be used right
		// after construction, before any model exists.
		createPanel(mainLayout);
	}

	/**
	 * The model is stored first because setItemProperties and addListener both read it.
	 * removeListener always works on the model stored here, so call disconnect before reconnecting
	 * to another model, or the listeners stay registered on the old one.
	 */
	public void reconnect(final CommonControllerParameterModel paramCommonModel) {
		this.commonModel = paramCommonModel;
		// The ranges are set before the listeners are registered, so each field already carries
		// this model's bounds when the listeners start linking it to the model.
		setItemProperties();
		addListener();
	}

	/**
	 * Only valid after reconnect, since it goes through the stored model.
	 */
	public void disconnect() {
		// The widgets and the stored model stay in place; only the twenty listener registrations
		// are dropped. The panel can still be shown, and a later reconnect attaches again.
		removeListener();
	}

	/**
	 * For each of the ten fields, reads the min and max of the model item for the same parameter
	 * and side and builds a DefaultNumberRange from them. For example, an item with minimum 0 and
	 * maximum 500 gives the range 0 to 500. Each reconnect runs this again against the new model's
	 * items.
	 */
	private void setItemProperties() {
		// Each field's range comes from the matching model item, so commonModel must already be
		// set. The bounds go through intValue(), which drops any fraction, so a maximum of 12.9
		// would become 12.
		this.minDeltaSpeedPosTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationPositiveMinimumDeltaSpeedItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationPositiveMinimumDeltaSpeedItem()
				.getMaxValue()
				.intValue()));
		// The negative field takes the Negative item. Every field is paired with the item of its
		// own side, so swapping a getter here would give one side the other side's bounds.
		this.minDeltaSpeedNegTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationNegativeMinimumDeltaSpeedItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationNegativeMinimumDeltaSpeedItem()
				.getMaxValue()
				.intValue()));
		// The row 2 time fields get their bounds from the MinimumDeltaTime items, not from the
		// delta speed items that share their row.
		this.minDeltaTimePosTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationPositiveMinimumDeltaTimeItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationPositiveMinimumDeltaTimeItem()
				.getMaxValue()
				.intValue()));
		this.minDeltaTimeNegTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationNegativeMinimumDeltaTimeItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationNegativeMinimumDeltaTimeItem()
				.getMaxValue()
				.intValue()));
		// Row 3 onward follows the same pattern: one item per parameter and side, positive field
		// first.
		this.speedUpperLimitPosTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationPositiveSpeedUpperLimitItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationPositiveSpeedUpperLimitItem()
				.getMaxValue()
				.intValue()));
		this.speedUpperLimitNegTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationNegativeSpeedUpperLimitItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationNegativeSpeedUpperLimitItem()
				.getMaxValue()
				.intValue()));
		this.disableControllerPosTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationPositiveDisableControllerItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationPositiveDisableControllerItem()
				.getMaxValue()
				.intValue()));
		this.disableControllerNegTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationNegativeDisableControllerItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationNegativeDisableControllerItem()
				.getMaxValue()
				.intValue()));
		this.useEventParamsPosTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationPositiveUseEventParameterItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationPositiveUseEventParameterItem()
				.getMaxValue()
				.intValue()));
		this.useEventParamsNegTextField.setRange(new DefaultNumberRange(this.commonModel.getItems()
			.getAccelerationNegativeUseEventParameterItem()
			.getMinValue()
			.intValue(),
			this.commonModel.getItems()
				.getAccelerationNegativeUseEventParameterItem()
				.getMaxValue()
				.intValue()));

		// The action listeners read these fields back with Integer.parseInt, which throws
		// NumberFormatException on any decimal separator, so every field is held to whole numbers.
		// Allowing fraction digits here would need a matching change in those listeners.
		this.minDeltaSpeedPosTextField.setFractionDigits(0);
		this.minDeltaSpeedNegTextField.setFractionDigits(0);
		this.minDeltaTimePosTextField.setFractionDigits(0);
		this.minDeltaTimeNegTextField.setFractionDigits(0);
		this.speedUpperLimitPosTextField.setFractionDigits(0);
		this.speedUpperLimitNegTextField.setFractionDigits(0);
		this.disableControllerPosTextField.setFractionDigits(0);
		this.disableControllerNegTextField.setFractionDigits(0);
		this.useEventParamsPosTextField.setFractionDigits(0);
		this.useEventParamsNegTextField.setFractionDigits(0);

	}

	/**
	 * Returns the same outer panel for the whole life of this object. The panel is created in the
	 * constructor, so this does not return null.
	 */
	public EPanel getPanel() {
		return this.accelerationPanel;
	}

	/**
	 * Lays out a grid on the supplied FormLayout, which needs at least 18 columns and 5 rows. Row
	 * 1 holds the positive and negative headers. Rows 2 to 5 put the label in column 2, the
	 * positive value and unit in 4 and 6, and the negative value and unit in 12 and 14. Only row 2
	 * also uses columns 8/10 and 16/18, for the minimum delta time. The two header panels get no
	 * children and only show a title.
	 */
	private void createPanel(final FormLayout mainLayout) {
		this.accelerationPanel = new ESeparatorPanel();
		this.accelerationPanel.setNumHorizontalLines(0);
		// All cell positions below are column and row indices into this caller-supplied layout.
		// Only even columns receive components, so the odd columns between them get no components
		// here and take their size only from the layout's column specs.
		this.accelerationPanel.setLayout(mainLayout);
		this.positiveAccelerationPanel = new ESeparatorPanel();
		this.positiveAccelerationPanel.setNumHorizontalLines(0);
		this.negativeAccelerationPanel = new ESeparatorPanel();
		this.negativeAccelerationPanel.setNumHorizontalLines(0);
		this.minDeltaLabel = new ELabel();
		this.minDeltaSpeedPosUnitLabel = new ELabel();
		this.minDeltaSpeedNegUnitLabel = new ELabel();

		this.minDeltaSpeedPosTextField = new ETextFieldDouble();
		this.minDeltaSpeedNegTextField = new ETextFieldDouble();

		this.minDeltaTimePosUnitLabel = new ELabel();
		this.minDeltaTimeNegUnitLabel = new ELabel();

		this.minDeltaTimePosTextField = new ETextFieldDouble();
		this.minDeltaTimeNegTextField = new ETextFieldDouble();

		this.speedUpperLimitLabel = new ELabel();

		this.speedUpperLimitPosUnitLabel = new ELabel();
		this.speedUpperLimitNegUnitLabel = new ELabel();

		this.speedUpperLimitPosTextField = new ETextFieldDouble();
		this.speedUpperLimitNegTextField = new ETextFieldDouble();

		this.disableControllerLabel = new ELabel();
		this.disableControllerPosUnitLabel = new ELabel();
		this.disableControllerNegUnitLabel = new ELabel();

		this.disableControllerPosTextField = new ETextFieldDouble();
		this.disableControllerNegTextField = new ETextFieldDouble();

		this.useEventParamsLabel = new ELabel();
		this.useEventParamsPosUnitLabel = new ELabel();
		this.useEventParamsNegUnitLabel = new ELabel();

		this.useEventParamsPosTextField = new ETextFieldDouble();
		this.useEventParamsNegTextField = new ETextFieldDouble();

		// CellConstraints(4, 1, 6, 1) means column 4, row 1, six columns wide, so each header
		// spans columns 4 to 9 (or 12 to 17) over both the speed and the time fields of its side.
		this.accelerationPanel.add(this.positiveAccelerationPanel, new CellConstraints(4, 1, 6, 1));
		this.accelerationPanel.add(this.negativeAccelerationPanel, new CellConstraints(12, 1, 6, 1));

		// Column 2 of rows 2 to 5 is the label column. Each row's label stands for both the
		// positive and the negative fields to its right.
		this.accelerationPanel.add(this.minDeltaLabel, new CellConstraints(2, 2));

		// Positive side: the value goes in column 4 and the unit in column 6.
		this.accelerationPanel.add(this.minDeltaSpeedPosTextField, new CellConstraints(4, 2));
		this.accelerationPanel.add(this.minDeltaSpeedPosUnitLabel, new CellConstraints(6, 2));

		// The negative side mirrors the positive side eight columns further right. For example,
		// the positive unit at column 6 becomes the negative unit at column 14.
		this.accelerationPanel.add(this.minDeltaSpeedNegTextField, new CellConstraints(12, 2));
		this.accelerationPanel.add(this.minDeltaSpeedNegUnitLabel, new CellConstraints(14, 2));

		// Row 3 holds the speed upper limit pair and uses only the first value and unit cell of
		// each side.
		this.accelerationPanel.add(this.speedUpperLimitLabel, new CellConstraints(2, 3));

		this.accelerationPanel.add(this.speedUpperLimitPosTextField, new CellConstraints(4, 3));
		this.accelerationPanel.add(this.speedUpperLimitPosUnitLabel, new CellConstraints(6, 3));

		this.accelerationPanel.add(this.speedUpperLimitNegTextField, new CellConstraints(12, 3));
		this.accelerationPanel.add(this.speedUpperLimitNegUnitLabel, new CellConstraints(14, 3));

		// Added after row 3 but placed in row 2; FormLayout positions components by their
		// constraints, not by the order they are added.
		this.accelerationPanel.add(this.minDeltaTimePosTextField, new CellConstraints(8, 2));
		this.accelerationPanel.add(this.minDeltaTimePosUnitLabel, new CellConstraints(10, 2));

		this.accelerationPanel.add(this.minDeltaTimeNegTextField, new CellConstraints(16, 2));
		this.accelerationPanel.add(this.minDeltaTimeNegUnitLabel, new CellConstraints(18, 2));

		// Rows 4 and 5 use the same five cells as row 3: label in 2, positive in 4 and 6, negative
		// in 12 and 14.
		this.accelerationPanel.add(this.disableControllerLabel, new CellConstraints(2, 4));
		this.accelerationPanel.add(this.disableControllerPosTextField, new CellConstraints(4, 4));
		this.accelerationPanel.add(this.disableControllerPosUnitLabel, new CellConstraints(6, 4));
		this.accelerationPanel.add(this.disableControllerNegTextField, new CellConstraints(12, 4));
		this.accelerationPanel.add(this.disableControllerNegUnitLabel, new CellConstraints(14, 4));

		this.accelerationPanel.add(this.useEventParamsLabel, new CellConstraints(2, 5));
		this.accelerationPanel.add(this.useEventParamsPosTextField, new CellConstraints(4, 5));
		this.accelerationPanel.add(this.useEventParamsPosUnitLabel, new CellConstraints(6, 5));
		this.accelerationPanel.add(this.useEventParamsNegTextField, new CellConstraints(12, 5));
		this.accelerationPanel.add(this.useEventParamsNegUnitLabel, new CellConstraints(14, 5));
	}

	/**
	 * Each listener is a final field, so removeListener can pass back the identical instance that
	 * was registered here.
	 */
	public void addListener() {
		// Each of the ten model listenables, one per parameter and side, gets the Listener field
		// of the same parameter and side. After this, changes to those model values update the
		// fields.
		this.commonModel.getAccelerationPositivMinimumDeltaSpeedValueListenable()
			.addListener(this.minDeltaSpeedPosListener);
		this.commonModel.getAccelerationNegativeMinimumDeltaSpeedValueListenable()
			.addListener(this.minDeltaSpeedNegListener);
		this.commonModel.getAccelerationPositivMinimumDeltaTimeValueListenable()
			.addListener(this.minDeltaTimePosListener);
		this.commonModel.getAccelerationNegativeMinimumDeltaTimeValueListenable()
			.addListener(this.minDeltaTimeNegListener);
		this.commonModel.getAccelerationPositivSpeedUpperLimitValueListenable()
			.addListener(this.speedUpperLimitPosListener);
		this.commonModel.getAccelerationNegativeSpeedUpperLimitValueListenable()
			.addListener(this.speedUpperLimitNegListener);
		this.commonModel.getAccelerationPositivDisableControllerValueListenable()
			.addListener(this.disableControllerPosListener);
		this.commonModel.getAccelerationNegativeDisableControllerValueListenable()
			.addListener(this.disableControllerNegListener);
		this.commonModel.getAccelerationPositivUseEventParameterValueListenable()
			.addListener(this.useEventParamsPosListener);
		this.commonModel.getAccelerationNegativeUseEventParameterValueListenable()
			.addListener(this.useEventParamsNegListener);

		// Next, each field gets its action listener. That listener writes back through the model
		// setter that belongs with the listenable registered above.
		this.minDeltaSpeedPosTextField.addActionListener(this.minDeltaSpeedPosActionListener);
		this.minDeltaSpeedNegTextField.addActionListener(this.minDeltaSpeedNegActionListener);
		this.minDeltaTimePosTextField.addActionListener(this.minDeltaTimePosActionListener);
		this.minDeltaTimeNegTextField.addActionListener(this.minDeltaTimeNegActionListener);
		this.speedUpperLimitPosTextField.addActionListener(this.speedUpperLimitPosActionListener);
		this.speedUpperLimitNegTextField.addActionListener(this.speedUpperLimitNegActionListener);
		this.disableControllerPosTextField.addActionListener(this.disableControllerPosActionListener);
		this.disableControllerNegTextField.addActionListener(this.disableControllerNegActionListener);
		this.useEventParamsPosTextField.addActionListener(this.useEventParamsPosActionListener);
		this.useEventParamsNegTextField.addActionListener(this.useEventParamsNegActionListener);
	}

	/**
	 * Must mirror addListener entry by entry; any pair left out here would keep updating the
	 * fields or the model after disconnect.
	 */
	public void removeListener() {
		// The model listeners are removed first, in the same order in which addListener registered
		// them.
		this.commonModel.getAccelerationPositivMinimumDeltaSpeedValueListenable()
			.removeListener(this.minDeltaSpeedPosListener);
		this.commonModel.getAccelerationNegativeMinimumDeltaSpeedValueListenable()
			.removeListener(this.minDeltaSpeedNegListener);
		this.commonModel.getAccelerationPositivMinimumDeltaTimeValueListenable()
			.removeListener(this.minDeltaTimePosListener);
		this.commonModel.getAccelerationNegativeMinimumDeltaTimeValueListenable()
			.removeListener(this.minDeltaTimeNegListener);
		this.commonModel.getAccelerationPositivSpeedUpperLimitValueListenable()
			.removeListener(this.speedUpperLimitPosListener);
		this.commonModel.getAccelerationNegativeSpeedUpperLimitValueListenable()
			.removeListener(this.speedUpperLimitNegListener);
		this.commonModel.getAccelerationPositivDisableControllerValueListenable()
			.removeListener(this.disableControllerPosListener);
		this.commonModel.getAccelerationNegativeDisableControllerValueListenable()
			.removeListener(this.disableControllerNegListener);
		this.commonModel.getAccelerationPositivUseEventParameterValueListenable()
			.removeListener(this.useEventParamsPosListener);
		this.commonModel.getAccelerationNegativeUseEventParameterValueListenable()
			.removeListener(this.useEventParamsNegListener);

		// The field action listeners are removed last. After this, entering a value in a field no
		// longer reaches the model.
		this.minDeltaSpeedPosTextField.removeActionListener(this.minDeltaSpeedPosActionListener);
		this.minDeltaSpeedNegTextField.removeActionListener(this.minDeltaSpeedNegActionListener);
		this.minDeltaTimePosTextField.removeActionListener(this.minDeltaTimePosActionListener);
		this.minDeltaTimeNegTextField.removeActionListener(this.minDeltaTimeNegActionListener);
		this.speedUpperLimitPosTextField.removeActionListener(this.speedUpperLimitPosActionListener);
		this.speedUpperLimitNegTextField.removeActionListener(this.speedUpperLimitNegActionListener);
		this.disableControllerPosTextField.removeActionListener(this.disableControllerPosActionListener);
		this.disableControllerNegTextField.removeActionListener(this.disableControllerNegActionListener);
		this.useEventParamsPosTextField.removeActionListener(this.useEventParamsPosActionListener);
		this.useEventParamsNegTextField.removeActionListener(this.useEventParamsNegActionListener);
	}

	/**
	 * Texts are set only here, so this must run after createPanel and again whenever the language
	 * changes.
	 */
	public void updateI18NResources(final II18N i18n) {
		// Every text comes from a key of the supplied II18N. The outer panel gets the section
		// title, and the two header panels get the side titles.
		this.accelerationPanel
			.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.acceleration"));
		this.positiveAccelerationPanel.setText(
			i18n.getString("melvelor.register.service.extended.controllerparams.events.acceleration.positive"));
		this.negativeAccelerationPanel.setText(
			i18n.getString("melvelor.register.service.extended.controllerparams.events.acceleration.negative"));
		// The row 2 label uses only the delta speed key. The time part of that row is labelled by
		// the speed unit labels.
		this.minDeltaLabel.setText(
			i18n.getString("melvelor.register.service.extended.controllerparams.events.acceleration.minimum.delta.speed"));
		// This unit label sits between the speed field and the time field of the same row, so it
		// carries the speed unit followed by the lead-in text for the time field to its right.
		this.minDeltaSpeedPosUnitLabel
			.setText(i18n.getString("melvelor.units.mpermin") + " " + i18n.getString(
				"melvelor.register.service.extended.controllerparams.events.acceleration.minimum.delta.time"));
		this.minDeltaSpeedNegUnitLabel
			.setText(i18n.getString("melvelor.units.mpermin") + " " + i18n.getString(
				"melvelor.register.service.extended.controllerparams.events.acceleration.minimum.delta.time"));
		// The time unit labels sit in columns 10 and 18, to the right of the time fields.
		this.minDeltaTimePosUnitLabel.setText(i18n.getString("melvelor.units.s"));
		this.minDeltaTimeNegUnitLabel.setText(i18n.getString("melvelor.units.s"));
		this.speedUpperLimitLabel.setText(i18n
			.getString("melvelor.register.service.extended.controllerparams.events.acceleration.speed.upper.limit"));
		// Row 3 uses the same speed unit key as the row 2 speed fields, but without the extra
		// lead-in text.
		this.speedUpperLimitPosUnitLabel.setText(i18n.getString("melvelor.units.mpermin"));
		this.speedUpperLimitNegUnitLabel.setText(i18n.getString("melvelor.units.mpermin"));
		this.disableControllerLabel.setText(i18n
			.getString("melvelor.register.service.extended.controllerparams.events.acceleration.disable.controller"));
		// Rows 4 and 5 both use the melvelor.units.formats key on each side.
		this.disableControllerPosUnitLabel.setText(i18n.getString("melvelor.units.formats"));
		this.disableControllerNegUnitLabel.setText(i18n.getString("melvelor.units.formats"));
		this.useEventParamsLabel.setText(i18n
			.getString("melvelor.register.service.extended.controllerparams.events.acceleration.use.event.parameter"));
		this.useEventParamsPosUnitLabel.setText(i18n.getString("melvelor.units.formats"));
		this.useEventParamsNegUnitLabel.setText(i18n.getString("melvelor.units.formats"));
	}

	/**
	 * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
	 */
	private static boolean isWholeNumber(ActionEvent e) {
		// Examples: "42" and "-7" pass, and so does "+7", because parseInt accepts a leading plus
		// sign. "4.0", "4,0", " 42" with a leading space and the empty string all fail. The event
		// source must be an ETextField; otherwise the cast throws ClassCastException before any
		// parsing.
		try {
			Integer.parseInt(((ETextField) e.getSource()).getText());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Field initialisers run before the constructor body, so all listener fields exist before
	 * reconnect registers them. This runs when the field fires an action. Empty or non-integer
	 * text, or a value outside the int range such as 3000000000, is not a whole number that
	 * Integer.parseInt accepts, and the model value is not set. The nine action listeners below
	 * follow the same pattern for their own setters.
	 */
	private final ActionListener minDeltaSpeedPosActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// The text is checked first and parsed again below, so a rejected value leaves the
			// model untouched and no NumberFormatException escapes from the event. Example: "120"
			// calls the setter with 120, while "12.5" does nothing, and this listener does not
			// change the field's text.
			if (isWholeNumber(e)) {
				// No range check is made here; the parsed int goes to the model setter as it is.
				ControllerEventAccelerationPanel.this.commonModel
					.setAccelerationPositivMinimumDeltaSpeedValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Negative minimum delta speed: same check-then-set pattern, writing to the Negative setter.
	 */
	private final ActionListener minDeltaSpeedNegActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel
					.setAccelerationNegativeMinimumDeltaSpeedValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Positive minimum delta time: the whole number entered in column 8 goes to the model's time
	 * setter for the positive side.
	 */
	private final ActionListener minDeltaTimePosActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel
					.setAccelerationPositivMinimumDeltaTimeValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Negative minimum delta time: the whole number entered in column 16 goes to the negative time
	 * setter.
	 */
	private final ActionListener minDeltaTimeNegActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel
					.setAccelerationNegativeMinimumDeltaTimeValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Positive speed upper limit, row 3: non-integer text is ignored and a whole number is passed
	 * to the model unchanged.
	 */
	private final ActionListener speedUpperLimitPosActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel
					.setAccelerationPositivSpeedUpperLimitValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Negative speed upper limit, row 3: same pattern, using the Negative setter.
	 */
	private final ActionListener speedUpperLimitNegActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel
					.setAccelerationNegativeSpeedUpperLimitValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Positive disable controller, row 4: the parsed value goes straight to the model setter, with
	 * no bounds applied here.
	 */
	private final ActionListener disableControllerPosActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel
					.setAccelerationPositivDisableControllerValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Negative disable controller, row 4: same check-then-set pattern.
	 */
	private final ActionListener disableControllerNegActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel.setAccelerationNegativeDisableControllerValue(
					Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Positive use event parameter, row 5: same check-then-set pattern.
	 */
	private final ActionListener useEventParamsPosActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel.setAccelerationPositivUseEventParameterValue(
					Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Negative use event parameter, row 5: the last of the ten action listeners, which
	 * removeListener also detaches last.
	 */
	private final ActionListener useEventParamsNegActionListener = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isWholeNumber(e)) {
				ControllerEventAccelerationPanel.this.commonModel.setAccelerationNegativeUseEventParameterValue(
					Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};

	/**
	 * Called when the model value changes. In tristate the field is only switched to tristate and
	 * keeps its previous text. getValue() is read only when the value is not tristate. The nine
	 * listeners below do the same for their own fields.
	 */
	private final Listener<TristateInteger> minDeltaSpeedPosListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			// The tristate flag is applied before the value in both cases, so a field that leaves
			// tristate gets its new number right afterwards. Example: tristate false with value 25
			// gives setTristate(false), then setValue(25); tristate true gives setTristate(true)
			// and no setValue.
			ControllerEventAccelerationPanel.this.minDeltaSpeedPosTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				// The model value is converted with intValue() before it reaches the field,
				// matching the whole-number fields set up in setItemProperties.
				ControllerEventAccelerationPanel.this.minDeltaSpeedPosTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Negative minimum delta speed: drives the field in column 12 of row 2 in the same way.
	 */
	private final Listener<TristateInteger> minDeltaSpeedNegListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.minDeltaSpeedNegTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.minDeltaSpeedNegTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Positive minimum delta time: drives the field in column 8 of row 2.
	 */
	private final Listener<TristateInteger> minDeltaTimePosListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.minDeltaTimePosTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.minDeltaTimePosTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Negative minimum delta time: drives the field in column 16 of row 2.
	 */
	private final Listener<TristateInteger> minDeltaTimeNegListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.minDeltaTimeNegTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.minDeltaTimeNegTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Positive speed upper limit: drives the field in column 4 of row 3.
	 */
	private final Listener<TristateInteger> speedUpperLimitPosListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.speedUpperLimitPosTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.speedUpperLimitPosTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Negative speed upper limit: drives the field in column 12 of row 3.
	 */
	private final Listener<TristateInteger> speedUpperLimitNegListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.speedUpperLimitNegTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.speedUpperLimitNegTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Positive disable controller: drives the field in column 4 of row 4.
	 */
	private final Listener<TristateInteger> disableControllerPosListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.disableControllerPosTextField
				.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.disableControllerPosTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Negative disable controller: drives the field in column 12 of row 4.
	 */
	private final Listener<TristateInteger> disableControllerNegListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.disableControllerNegTextField
				.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.disableControllerNegTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Positive use event parameter: drives the field in column 4 of row 5.
	 */
	private final Listener<TristateInteger> useEventParamsPosListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.useEventParamsPosTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.useEventParamsPosTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

	/**
	 * Negative use event parameter: drives the field in column 12 of row 5, the last of the ten
	 * model listeners.
	 */
	private final Listener<TristateInteger> useEventParamsNegListener = new Listener<TristateInteger>() {
		@Override
		public void changed(final TristateInteger tristateInteger) {
			ControllerEventAccelerationPanel.this.useEventParamsNegTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				ControllerEventAccelerationPanel.this.useEventParamsNegTextField.setValue(
					tristateInteger.getValue().intValue());
			}
		}
	};

}
