/*
 * Builds a form panel whose nine whole-number fields show and edit offset controller parameters:
 * gain and dead band for length, extended length and side, plus web length, doubling cycle and
 * measurement cycle. The constructor only creates and places the widgets. reconnect stores an
 * OffsetControllerParameterModel, copies each model item's minimum and maximum into its field's
 * range and attaches the listeners. disconnect detaches them again. Model changes reach a field
 * through a TristateInteger listener, and an action on a field parses its text and passes the
 * integer to the matching model setter.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.OffsetControllerParameterModel;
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
 * No model is bound at construction, so one instance can serve several models in turn through
 * reconnect and disconnect. The listener fields are created once and reused for every model.
 */
public class ControllerOffsetPanel {

	/**
	 * Outer panel returned by getPanel. It uses the caller's FormLayout, and every widget below is
	 * added to it directly rather than to a nested panel.
	 */
	private ESeparatorPanel mainPanel;
	
	private ELabel gainLabel;
	/**
	 * Gain values for length, extended length and side, placed in columns 4, 8 and 12 of row 2.
	 * Unlike the dead band row, this row has no unit labels.
	 */
	private ETextFieldDouble lengthGainTextField;
	private ETextFieldDouble lengthExtendedGainTextField;
	private ETextFieldDouble sideGainTextField;
	
	private ELabel deadBandLabel;
	private ELabel unitLengthDeadBandLabel;
	private ELabel unitLengthExtendedDeadBandLabel;
	private ELabel unitSideDeadBandLabel;
	/**
	 * Dead band values in the same three columns as the gain fields, each followed by its own unit
	 * label.
	 */
	private ETextFieldDouble lengthDeadBandTextField;
	private ETextFieldDouble lengthExtendedDeadBandTextField;
	private ETextFieldDouble sideDeadBandTextField;
	
	/**
	 * Full-width heading between the three-column rows above and the single-column rows below.
	 * Nothing is added to it here; updateI18NResources only gives it a title.
	 */
	private ESeparatorPanel commonOffsetPanel;
	
	private ELabel webLenLabel;
	private ELabel unitWebLenLabel;
	private ETextFieldDouble webLenTextField;
	
	private ELabel doublingCycleLabel;
	private ELabel unitDoublingCycleLabel;
	private ETextFieldDouble doublingCycleTextField;	

	private ELabel measurementCycleLabel;
	private ELabel unitMeasurementCycleLabel;
	private ETextFieldDouble measurementCycleTextField;	
	
    /**
     * Null until reconnect. setItemProperties, addListener and removeListener dereference it, so
     * calling them earlier throws NullPointerException. The input listeners read it when an event
     * fires, so they always write to the model stored last.
     */
    private OffsetControllerParameterModel offsetModel;

	
	/**
	 * Creates and places the widgets only. Texts come from updateI18NResources, and ranges, values
	 * and listeners come from reconnect.
	 */
	public ControllerOffsetPanel(FormLayout mainLayout) {

		// Panel
		createPanel(mainLayout);
	}
	
	/**
	 * The model must be stored before setItemProperties and addListener read it. removeListener
	 * works on whatever model is stored at the time, so call disconnect before reconnecting to
	 * another model; otherwise the previous model keeps this panel's value listeners.
	 */
	public void reconnect(final OffsetControllerParameterModel paramOffsetModel) {

		offsetModel = paramOffsetModel;
		
		setItemProperties();
		addListener();
	}
	
	/**
	 * Detaches from the model stored by the last reconnect but keeps the reference, so a later
	 * reconnect, or a direct addListener, can attach again.
	 */
	public void disconnect() {

		removeListener();
	}
	
	private void setItemProperties() {
		
		// Each range takes intValue() of the item's bounds, which drops any fraction: a Double
		// bound of 99.9 becomes 99. Ranges are rebuilt on every reconnect, so a new model's bounds
		// replace the previous ones.
		lengthGainTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getLengthGainItem().getMinValue().intValue(), offsetModel.getItems().getLengthGainItem().getMaxValue().intValue()));
		lengthExtendedGainTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getLengthExtendedGainItem().getMinValue().intValue(), offsetModel.getItems().getLengthExtendedGainItem().getMaxValue().intValue()));
		sideGainTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getSideGainItem().getMinValue().intValue(), offsetModel.getItems().getSideGainItem().getMaxValue().intValue()));
		lengthDeadBandTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getLengthDeadbandItem().getMinValue().intValue(), offsetModel.getItems().getLengthDeadbandItem().getMaxValue().intValue()));
		lengthExtendedDeadBandTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getLengthExtendedDeadbandItem().getMinValue().intValue(), offsetModel.getItems().getLengthExtendedDeadbandItem().getMaxValue().intValue()));
		sideDeadBandTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getSideDeadbandItem().getMinValue().intValue(), offsetModel.getItems().getSideDeadbandItem().getMaxValue().intValue()));
		webLenTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getWebLengthItem().getMinValue().intValue(), offsetModel.getItems().getWebLengthItem().getMaxValue().intValue()));
		doublingCycleTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getDoublingCycleItem().getMinValue().intValue(), offsetModel.getItems().getDoublingCycleItem().getMaxValue().intValue()));
		measurementCycleTextField.setRange(new DefaultNumberRange(offsetModel.getItems().getMeasurementCycleItem().getMinValue().intValue(), offsetModel.getItems().getMeasurementCycleItem().getMaxValue().intValue()));
		
		// Da alle Zahlen ganzzahlig sind, Nachkommastellen auf "0" setzen...
		lengthGainTextField.setFractionDigits(0);
		lengthExtendedGainTextField.setFractionDigits(0);
		sideGainTextField.setFractionDigits(0);
		lengthDeadBandTextField.setFractionDigits(0);
		lengthExtendedDeadBandTextField.setFractionDigits(0);
		sideDeadBandTextField.setFractionDigits(0);
		webLenTextField.setFractionDigits(0);
		doublingCycleTextField.setFractionDigits(0);
		measurementCycleTextField.setFractionDigits(0);
	}
	
	public ESeparatorPanel getPanel() {
		
		return mainPanel;
	}
	
	/**
	 * The FormLayout must provide at least 14 columns and 7 rows. Column 2 holds row labels.
	 * Columns 4, 8 and 12 hold the length, extended length and side values, and columns 6, 10 and
	 * 14 their units. Rows 5 to 7 use only columns 2, 4 and 6.
	 */
	private void createPanel(FormLayout mainLayout) {

		mainPanel = new ESeparatorPanel();
		mainPanel.setLayout(mainLayout);
		mainPanel.setNumHorizontalLines(0);
		
		gainLabel = new ELabel();
		lengthGainTextField = new ETextFieldDouble();
		lengthExtendedGainTextField = new ETextFieldDouble();
		sideGainTextField = new ETextFieldDouble();
		
		deadBandLabel= new ELabel();
		unitLengthDeadBandLabel= new ELabel();
		unitLengthExtendedDeadBandLabel= new ELabel();
		unitSideDeadBandLabel= new ELabel();
		lengthDeadBandTextField = new ETextFieldDouble();
		lengthExtendedDeadBandTextField = new ETextFieldDouble();
		sideDeadBandTextField = new ETextFieldDouble();
		
		commonOffsetPanel = new ESeparatorPanel();
		commonOffsetPanel.setNumHorizontalLines(1);
		
		webLenLabel = new ELabel();
		unitWebLenLabel = new ELabel();
		webLenTextField = new ETextFieldDouble();
		
		doublingCycleLabel = new ELabel();
		unitDoublingCycleLabel = new ELabel();
		doublingCycleTextField = new ETextFieldDouble();
		
		measurementCycleLabel = new ELabel();
		unitMeasurementCycleLabel= new ELabel();
		measurementCycleTextField = new ETextFieldDouble();
		
		mainPanel.add(gainLabel, new CellConstraints(2, 2));
		mainPanel.add(lengthGainTextField, new CellConstraints(4, 2));
		mainPanel.add(lengthExtendedGainTextField, new CellConstraints(8, 2));
		mainPanel.add(sideGainTextField, new CellConstraints(12, 2));
		
		mainPanel.add(deadBandLabel, new CellConstraints(2, 3));
		mainPanel.add(lengthDeadBandTextField, new CellConstraints(4, 3));
		mainPanel.add(unitLengthDeadBandLabel, new CellConstraints(6, 3));
		mainPanel.add(lengthExtendedDeadBandTextField, new CellConstraints(8, 3));
		mainPanel.add(unitLengthExtendedDeadBandLabel, new CellConstraints(10, 3));
		mainPanel.add(sideDeadBandTextField, new CellConstraints(12, 3));
		mainPanel.add(unitSideDeadBandLabel, new CellConstraints(14, 3));
		
		// Covers row 4 from column 1 across 14 columns, the whole width of the grid, so the
		// heading separates the gain and dead band rows from the common rows below.
		mainPanel.add(commonOffsetPanel, new CellConstraints(1, 4, 14, 1));
		
		mainPanel.add(webLenLabel, new CellConstraints(2, 5));
		mainPanel.add(webLenTextField, new CellConstraints(4, 5));
		mainPanel.add(unitWebLenLabel, new CellConstraints(6, 5));
		
		mainPanel.add(doublingCycleLabel, new CellConstraints(2, 6));
		mainPanel.add(doublingCycleTextField, new CellConstraints(4, 6));
		mainPanel.add(unitDoublingCycleLabel, new CellConstraints(6, 6));
		
		mainPanel.add(measurementCycleLabel, new CellConstraints(2, 7));
		mainPanel.add(measurementCycleTextField, new CellConstraints(4, 7));
		mainPanel.add(unitMeasurementCycleLabel, new CellConstraints(6, 7));
	}
	
	/**
	 * Touches only widgets, so it works before or after reconnect. The three gain fields share one
	 * tooltip key, as do the three dead band fields, and doubling cycle and measurement cycle
	 * share one unit key.
	 */
	public void updateI18NResources(final II18N i18n) {
		
		mainPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.offset"));
		
		gainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.gain"));
		lengthGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.gain.tooltip"));
		lengthExtendedGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.gain.tooltip"));
		sideGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.gain.tooltip"));
		
		deadBandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.deadband"));
		lengthDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.deadband.tooltip"));
		lengthExtendedDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.deadband.tooltip"));
		sideDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.deadband.tooltip"));
		// The same unit key is set on three labels, one beside each dead band column, because each
		// column has its own label instance.
		unitLengthDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		unitLengthExtendedDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		unitSideDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		
		commonOffsetPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.common"));
		
		webLenLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.common.web.length"));
		webLenTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.common.web.length.tooltip"));
		unitWebLenLabel.setText(i18n.getString("melvelor.units.m"));
		
		doublingCycleLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.common.doubling.cycle"));
		doublingCycleTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.common.doubling.cycle.tooltip"));
		unitDoublingCycleLabel.setText(i18n.getString("melvelor.units.formats"));
		
		measurementCycleLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.common.measurement.cycle"));
		measurementCycleTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.offset.common.measurement.cycle.tooltip"));
		unitMeasurementCycleLabel.setText(i18n.getString("melvelor.units.formats"));
	}
	
	/**
	 * Value listeners and input listeners are attached together. After this, a model change
	 * updates the field and an entered number updates the model. The same final instances are
	 * later passed to removeListener, so removal finds exactly what was added here.
	 */
	public void addListener() {
		
		// Listener auf Wert
		offsetModel.getGainValueLengthListenable().addListener(lengthGainListener);
		offsetModel.getGainValueLengthExtendedListenable().addListener(lengthExtendedGainListener);
		offsetModel.getGainValueSideListenable().addListener(sideGainListener);
		
		offsetModel.getDeadBandValueLengthListenable().addListener(lengthDeadBandListener);
		offsetModel.getDeadBandValueLengthExtendedListenable().addListener(lengthExtendedDeadBandListener);
		offsetModel.getDeadBandValueSideListenable().addListener(sideDeadBandListener);
		
		// The common parameters use model accessors named with ValueLength, and each feeds only
		// its single field in column 4.
		offsetModel.getWebLenValueLengthListenable().addListener(webLenListener);
		offsetModel.getDoublingCycleValueLengthListenable().addListener(doublingCycleListener);
		offsetModel.getMeasurementCycleValueLengthListenable().addListener(measurementCycleListener);
		
		// Action Listener auf Eingabe
		lengthGainTextField.addActionListener(lengthGainActionListener);
		lengthExtendedGainTextField.addActionListener(lengthExtendedGainActionListener);
		sideGainTextField.addActionListener(sideGainActionListener);
		
		lengthDeadBandTextField.addActionListener(lengthDeadBandActionListener);
		lengthExtendedDeadBandTextField.addActionListener(lengthExtendedDeadBandActionListener);
		sideDeadBandTextField.addActionListener(sideDeadBandActionListener);
		
		webLenTextField.addActionListener(webLenActionListener);
		doublingCycleTextField.addActionListener(doublingCycleActionListener);
		measurementCycleTextField.addActionListener(measurementCycleActionListener);
	}
	
	/**
	 * Mirrors addListener step for step against the currently stored model. A listener added there
	 * but missing here would keep updating this panel after disconnect.
	 */
	public void removeListener() {
		
		// Listener auf Wert
		offsetModel.getGainValueLengthListenable().removeListener(lengthGainListener);
		offsetModel.getGainValueLengthExtendedListenable().removeListener(lengthExtendedGainListener);
		offsetModel.getGainValueSideListenable().removeListener(sideGainListener);
		
		offsetModel.getDeadBandValueLengthListenable().removeListener(lengthDeadBandListener);
		offsetModel.getDeadBandValueLengthExtendedListenable().removeListener(lengthExtendedDeadBandListener);
		offsetModel.getDeadBandValueSideListenable().removeListener(sideDeadBandListener);
		
		offsetModel.getWebLenValueLengthListenable().removeListener(webLenListener);
		offsetModel.getDoublingCycleValueLengthListenable().removeListener(doublingCycleListener);
		offsetModel.getMeasurementCycleValueLengthListenable().removeListener(measurementCycleListener);
		
		// Action Listener auf Eingabe
		lengthGainTextField.removeActionListener(lengthGainActionListener);
		lengthExtendedGainTextField.removeActionListener(lengthExtendedGainActionListener);
		sideGainTextField.removeActionListener(sideGainActionListener);
		
		lengthDeadBandTextField.removeActionListener(lengthDeadBandActionListener);
		lengthExtendedDeadBandTextField.removeActionListener(lengthExtendedDeadBandActionListener);
		sideDeadBandTextField.removeActionListener(sideDeadBandActionListener);
		
		webLenTextField.removeActionListener(webLenActionListener);
		doublingCycleTextField.removeActionListener(doublingCycleActionListener);
		measurementCycleTextField.removeActionListener(measurementCycleActionListener);
	}
	
	
	/**
	 * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
	 */
	private static boolean isWholeNumber(ActionEvent e) {
		// Parses here only as a test; the caller parses the same text again to get the value. A
		// leading plus or minus sign is accepted, but spaces, decimal points and values outside
		// the int range such as 3000000000 are rejected.
		try {
			// A source of another type raises ClassCastException rather than
			// NumberFormatException, and that exception is not caught here.
			Integer.parseInt(((ETextField) e.getSource()).getText());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	// Listener
	private final ActionListener lengthGainActionListener = new ActionListener() {
		// Every input listener follows the same rule. The source is cast to ETextField, so these
		// listeners may only be registered on fields of that type. The text must be a plain whole
		// number such as "-12"; empty text, "12.0" or "1,000" is not a whole number that
		// Integer.parseInt accepts and is not written to the model. The value goes to the model
		// unchanged; clamping to the range is left to the field.
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setGainValueLength(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	/**
	 * Same rule as the length gain listener above, writing to the extended length gain setter
	 * instead.
	 */
	private final ActionListener lengthExtendedGainActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setGainValueLengthExtended(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	private final ActionListener sideGainActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setGainValueSide(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	
	/**
	 * The dead band inputs follow the same rule. The entered integer goes to the model with no
	 * conversion for the unit label shown beside the field.
	 */
	private final ActionListener lengthDeadBandActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setDeadBandValueLength(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	private final ActionListener lengthExtendedDeadBandActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setDeadBandValueLengthExtended(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	private final ActionListener sideDeadBandActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setDeadBandValueSide(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	
	/**
	 * The three common inputs follow the same rule, each writing to its ValueLength setter on the
	 * model.
	 */
	private final ActionListener webLenActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setWebLenValueLength(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	private final ActionListener doublingCycleActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setDoublingCycleValueLength(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	private final ActionListener measurementCycleActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				offsetModel.setMeasurementCycleValueLength(Integer.parseInt(((ETextField)e.getSource()).getText()));
			}
		}
	};
	
	/**
	 * Model-to-field direction. Instance field initialisers run before the constructor body, so
	 * these objects exist before reconnect registers them, and being final they stay the same
	 * objects for removal.
	 */
	private final Listenable.Listener<TristateInteger> lengthGainListener = new Listenable.Listener<TristateInteger>() {

		@Override
		public void changed(TristateInteger tristateInteger) {

			// The tristate flag is written on every change, so a field that was tristate leaves
			// that state as soon as a concrete value arrives.
			lengthGainTextField.setTristate(tristateInteger.isTristate());
			// getValue() is read only when the value is not tristate. A tristate change therefore
			// never dereferences it and leaves the field's last number untouched.
			if (!tristateInteger.isTristate()) {
				// When the user enters a number, the input listener writes it to the model. If the
				// model then notifies, this listener writes the same number back into the field.
				lengthGainTextField.setValue(tristateInteger.getValue().intValue());
			}	
		}
	};
	private final Listenable.Listener<TristateInteger> lengthExtendedGainListener = new Listenable.Listener<TristateInteger>() {

		@Override
		public void changed(TristateInteger tristateInteger) {

			lengthExtendedGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				lengthExtendedGainTextField.setValue(tristateInteger.getValue().intValue());
			}	
		}
	};
	private final Listenable.Listener<TristateInteger> sideGainListener = new Listenable.Listener<TristateInteger>() {

		@Override
		public void changed(TristateInteger tristateInteger) {

			sideGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				sideGainTextField.setValue(tristateInteger.getValue().intValue());
			}	
		}
	};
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
	
	/**
	 * The common parameters below the heading use the same pattern as the gain and dead band
	 * listeners.
	 */
	private final Listenable.Listener<TristateInteger> webLenListener = new Listenable.Listener<TristateInteger>() {

		@Override
		public void changed(TristateInteger tristateInteger) {

			webLenTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				webLenTextField.setValue(tristateInteger.getValue().intValue());
			}	
		}
	};
	private final Listenable.Listener<TristateInteger> doublingCycleListener = new Listenable.Listener<TristateInteger>() {

		@Override
		public void changed(TristateInteger tristateInteger) {

			doublingCycleTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				doublingCycleTextField.setValue(tristateInteger.getValue().intValue());
			}	
		}
	};
	private final Listenable.Listener<TristateInteger> measurementCycleListener = new Listenable.Listener<TristateInteger>() {

		@Override
		public void changed(TristateInteger tristateInteger) {

			// Each of the nine fields has one value listener like this and one input listener,
			// attached together in addListener and detached together in removeListener.
			measurementCycleTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate()) {
				measurementCycleTextField.setValue(tristateInteger.getValue().intValue());
			}	
		}
	};
}
