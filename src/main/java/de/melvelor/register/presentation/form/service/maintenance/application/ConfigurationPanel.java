/*
 * Builds a read-only maintenance panel showing the configured number of print units, sensors and
 * motors, and, for four interfaces, whether each is enabled and which fieldbus it uses. The
 * constructor looks up an application diagnostic presenter and an EtherCAT diagnostic presenter,
 * then lays out labels and disabled check boxes in a form grid. Counts and enabled flags arrive
 * through listeners that reconnectPanel registers on the application model and disconnectPanel
 * removes again, so the two calls are meant to be paired. Fieldbus names are read once from the
 * EtherCAT model at each reconnect rather than tracked. Caption and tooltip texts are set
 * separately by updateI18NResources.
 */
package de.melvelor.register.presentation.form.service.maintenance.application;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.desktop.ESCheckBox;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.commons.i18n.II18N;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class ConfigurationPanel extends ESeparatorPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the count and enabled-flag listenables; removeListener calls getModel() again, so
	 * removal only matches if that returns the model the listeners were added to.
	 */
	private ApplicationDiagnosticPresenter diagnosticPresenter;
	
	/**
	 * Used only in addListener, to read each interface's fieldbus configuration.
	 */
	private EtherCATDiagnosticPresenter etherDiagnosticPresenter;
	
	/**
	 * One instance shared by the three numeric value labels: the content-panel line border
	 * outside, with 1 pixel of padding on the top, left and bottom and 2 on the right inside it.
	 */
	private CompoundBorder border;
	
	private ELabel numberPrintUnitsLabel;
	private ELabel numberPrintUnitsValue;
	
	private ELabel numberSensorsLabel;
	private ELabel numberSensorsValue;
	
	private ELabel numberMotorsLabel;
	private ELabel numberMotorsValue;
	
	/**
	 * Each interface row is a caption, a check box for the enabled flag and a label for the
	 * fieldbus name.
	 */
	private ELabel enabledMachineInterfaceLabel;
	private ESCheckBox enabledMachineInterfaceValue;
	private ELabel machineInterfaceFieldbusLabel;
	
	private ELabel enabledExternalJobControlLabel;
	private ESCheckBox enabledExternalJobControlValue;
	private ELabel externalJobControlFieldbusLabel;
	
	private ELabel enabledDimudriveInterfaceLabel;
	private ESCheckBox enabledDimudriveInterfaceValue;
	private ELabel dimudriveFieldbusLabel;
	
	private ELabel enabledMotorInterfaceLabel;
	private ESCheckBox enabledMotorInterfaceValue;
	private ELabel motorInterfaceFieldbusLabel;
	
	/**
	 * Presenters are fetched by their interface class name and cast, so the registered object must
	 * implement that interface or the cast throws ClassCastException.
	 */
	ConfigurationPanel(ILayout contentPanelLayout) {
		diagnosticPresenter = (ApplicationDiagnosticPresenter)InterfaceManager.getInstance().queryInterface(ApplicationDiagnosticPresenter.class.getName());
		etherDiagnosticPresenter = (EtherCATDiagnosticPresenter) InterfaceManager.getInstance().queryInterface(EtherCATDiagnosticPresenter.class.getName());
		// Runs after both presenters are assigned, although init itself only builds components and
		// does not touch them.
		init(contentPanelLayout);
	}
	
	private void init(ILayout layout) {
		// The grid comes from the supplied layout; the cell constraints below assume it has at
		// least four columns and fourteen rows.
		setLayout(layout.getFormLayout());
		setNumHorizontalLines(0);
		setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		Border line = MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1);
		// Inner padding keeps the right-aligned numbers from touching the right edge of the line
		// border.
		Border empty = new EmptyBorder(1, 1, 1, 2);
		border = new CompoundBorder(line, empty);
		
		numberPrintUnitsLabel = new ELabel();
		numberPrintUnitsValue = new ELabel();
		
		numberSensorsLabel = new ELabel();
		numberSensorsValue = new ELabel();		

		
		numberMotorsLabel = new ELabel();
		numberMotorsValue = new ELabel();		
		
		enabledMachineInterfaceLabel = new ELabel();
		enabledMachineInterfaceValue = new ESCheckBox();
		machineInterfaceFieldbusLabel = new ELabel();
		// Fieldbus names use a smaller plain font than the captions.
		machineInterfaceFieldbusLabel.setFont(MelvelorFont.MELVELOR_10_PLAIN);
		
		enabledExternalJobControlLabel = new ELabel();
		enabledExternalJobControlValue = new ESCheckBox();
		externalJobControlFieldbusLabel = new ELabel();
		externalJobControlFieldbusLabel.setFont(MelvelorFont.MELVELOR_10_PLAIN);
		
		enabledDimudriveInterfaceLabel = new ELabel();
		enabledDimudriveInterfaceValue = new ESCheckBox();
		dimudriveFieldbusLabel = new ELabel();
		dimudriveFieldbusLabel.setFont(MelvelorFont.MELVELOR_10_PLAIN);
		
		enabledMotorInterfaceLabel = new ELabel();
		enabledMotorInterfaceValue = new ESCheckBox();
		motorInterfaceFieldbusLabel = new ELabel();
		motorInterfaceFieldbusLabel.setFont(MelvelorFont.MELVELOR_10_PLAIN);
		
		numberPrintUnitsValue.setBorder(border);
		numberSensorsValue.setBorder(border);
		numberMotorsValue.setBorder(border);
		
		// Disabled so the user cannot toggle them; their state changes only through the
		// enabled-flag listeners.
		enabledMachineInterfaceValue.setEnabled(false);
		enabledExternalJobControlValue.setEnabled(false);
		enabledDimudriveInterfaceValue.setEnabled(false);
		enabledMotorInterfaceValue.setEnabled(false);
		
		numberPrintUnitsValue.setHorizontalAlignment(SwingConstants.RIGHT);
		numberSensorsValue.setHorizontalAlignment(SwingConstants.RIGHT);
		numberMotorsValue.setHorizontalAlignment(SwingConstants.RIGHT);
		
		add(numberPrintUnitsLabel, new CellConstraints(2, 2));
		// The string form reads column 3, row 2, spanning 2 columns and 1 row, so each numeric
		// value covers both columns that the interface rows split between check box and fieldbus
		// label.
		add(numberPrintUnitsValue, new CellConstraints("3,2,2,1"));
		
		add(numberSensorsLabel, new CellConstraints(2, 4));
		add(numberSensorsValue, new CellConstraints("3,4,2,1"));
		
		add(numberMotorsLabel, new CellConstraints(2, 6));
		add(numberMotorsValue, new CellConstraints("3,6,2,1"));

		// External job control sits in row 8, above the machine interface in row 10, which differs
		// from the order of the fields.
		add(enabledExternalJobControlLabel, new CellConstraints(2, 8));
		// Left/center alignment keeps the check box at its natural size instead of stretching it
		// across column 3.
		add(enabledExternalJobControlValue, new CellConstraints("3,8,left,center"));
		add(externalJobControlFieldbusLabel, new CellConstraints(4, 8));
		
		add(enabledMachineInterfaceLabel, new CellConstraints(2, 10));
		add(enabledMachineInterfaceValue, new CellConstraints("3,10, left, center"));
		add(machineInterfaceFieldbusLabel, new CellConstraints(4, 10));

		add(enabledDimudriveInterfaceLabel, new CellConstraints(2, 12));
		add(enabledDimudriveInterfaceValue, new CellConstraints("3,12,left,center"));
		add(dimudriveFieldbusLabel, new CellConstraints(4, 12));
		
		add(enabledMotorInterfaceLabel, new CellConstraints(2, 14));
		add(enabledMotorInterfaceValue, new CellConstraints("3,14,left,center"));
		add(motorInterfaceFieldbusLabel, new CellConstraints(4, 14));
	}

	public void updateI18NResources(II18N i18n) {
		// The panel's own text comes from the inherited setText, using the configuration key.
		setText(i18n.getString("melvelor.register.service.maintenance.application.configuration"));
		numberPrintUnitsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.printunits"));
		numberSensorsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.sensors"));
		numberMotorsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.motors"));
		enabledMachineInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.machineinterface"));
		enabledExternalJobControlLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.externaljobcontrol"));
		enabledDimudriveInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.dimudriveinterface"));
		enabledMotorInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.motorinterface"));

		
		// Tooltips go on the value components, not on the captions; the fieldbus labels get none.
		numberPrintUnitsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.printunits.tooltip"));
		numberSensorsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.sensors.tooltip"));
		numberMotorsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.motors.tooltip"));
		enabledMachineInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.machineinterface.tooltip"));
		enabledExternalJobControlValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.externaljobcontrol.tooltip"));
		enabledDimudriveInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.dimudriveinterface.tooltip"));
		enabledMotorInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.motorinterface.tooltip"));
	}
	
	public void disposePanel() {
	}

	/**
	 * Registers the listeners and refreshes the four fieldbus labels from the current EtherCAT
	 * configuration.
	 */
	public void reconnectPanel() {
		addListener();
	}

	/**
	 * Unregisters the count and flag listeners; the panel keeps whatever values it last showed.
	 */
	public void disconnectPanel() {
		removeListener();
	}
	
	/**
	 * Shows the fieldbus type of an enabled interface with only its first letter upper-case, and
	 * an empty label for a disabled one.
	 */
	private void setValue(ELabel label, FieldbusConfiguration fielbusConfiguration) {
		String text = fielbusConfiguration.isEnabled() ? fielbusConfiguration.getFieldbusType().toString() : "";
		// Guards substring(0,1), which would throw StringIndexOutOfBoundsException on the empty
		// text of a disabled interface or an empty type name.
		if(text.length() > 0) {
			// For example, a type whose toString is "ABC" becomes "A" + "bc" = "Abc"; a one-letter
			// name "x" becomes "X" + "" = "X".
			text = text.substring(0,1).toUpperCase() + text.substring(1).toLowerCase();
		}
		label.setText(text);
	}
	
	
	/**
	 * The listeners are already non-null here because field initializers run before the
	 * constructor body.
	 */
	private void addListener() {
		diagnosticPresenter.getModel().getNumberPrintUnitsListenable().addListener(numberPrintUnitsListener);
		diagnosticPresenter.getModel().getNumberSensorsListenable().addListener(numberSensorsListener);
		diagnosticPresenter.getModel().getNumberMotorsListenable().addListener(numberMotorsListener);

		diagnosticPresenter.getModel().getMachineInterfaceIsEnabledListenable().addListener(enabledMachineInterfaceListener);
		// A one-time snapshot: later changes to the fieldbus configuration appear only after the
		// next reconnectPanel.
		setValue(machineInterfaceFieldbusLabel, etherDiagnosticPresenter.getModel().getMachineInterfaceFieldbusConfiguration());
		
		diagnosticPresenter.getModel().getExternalJobControlIsEnabledListenable().addListener(enabledExternalJobControlListener);
		setValue(externalJobControlFieldbusLabel, etherDiagnosticPresenter.getModel().getExternalJobControlFieldbusConfiguration());

		diagnosticPresenter.getModel().getDimudriveInterfaceIsEnabledListenable().addListener(enabledDimudriveInterfaceListener);
		setValue(dimudriveFieldbusLabel, etherDiagnosticPresenter.getModel().getDimudriveFielbusConfiguration());

		diagnosticPresenter.getModel().getMotorInterfaceIsEnabledListenable().addListener(enabledMotorInterfaceListener);
		setValue(motorInterfaceFieldbusLabel, etherDiagnosticPresenter.getModel().getMotorInterfaceFieldbusConfiguration());
	}
	
	/**
	 * Mirrors addListener for the seven listeners; the fieldbus labels have no listener, so there
	 * is nothing to remove for them.
	 */
	private void removeListener() {
		diagnosticPresenter.getModel().getNumberPrintUnitsListenable().removeListener(numberPrintUnitsListener);
		diagnosticPresenter.getModel().getNumberSensorsListenable().removeListener(numberSensorsListener);
		diagnosticPresenter.getModel().getNumberMotorsListenable().removeListener(numberMotorsListener);
		
		diagnosticPresenter.getModel().getMachineInterfaceIsEnabledListenable().removeListener(enabledMachineInterfaceListener);
		diagnosticPresenter.getModel().getExternalJobControlIsEnabledListenable().removeListener(enabledExternalJobControlListener);
		diagnosticPresenter.getModel().getDimudriveInterfaceIsEnabledListenable().removeListener(enabledDimudriveInterfaceListener);
		diagnosticPresenter.getModel().getMotorInterfaceIsEnabledListenable().removeListener(enabledMotorInterfaceListener);
	}
	
	
	/**
	 * Writes the new count as plain decimal text into the right-aligned value label.
	 */
	private Listener<Integer> numberPrintUnitsListener = new Listener<Integer>() {
		@Override
		public void changed(Integer printUnits) {
			// Expects a non-null value; a null count would throw NullPointerException at toString.
			numberPrintUnitsValue.setText(printUnits.toString());
		}
	};
	
	private Listener<Integer> numberSensorsListener = new Listener<Integer>() {
		@Override
		public void changed(Integer sensors) {
			numberSensorsValue.setText(sensors.toString());
		}
	};
	
	private Listener<Integer> numberMotorsListener = new Listener<Integer>() {
		@Override
		public void changed(Integer motors) {
			numberMotorsValue.setText(motors.toString());
		}
	};

	/**
	 * Mirrors the model's machine-interface flag into the disabled check box.
	 */
	private Listener<Boolean> enabledMachineInterfaceListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			// The Boolean is auto-unboxed for setSelected, so a null value would throw
			// NullPointerException.
			enabledMachineInterfaceValue.setSelected(enabled);
		}
	};
	
	/**
	 * Same pattern for the external job control flag, whose check box sits in row 8.
	 */
	private Listener<Boolean> enabledExternalJobControlListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			enabledExternalJobControlValue.setSelected(enabled);
		}
	};
	
	/**
	 * Same pattern for the Dimudrive interface flag, row 12.
	 */
	private Listener<Boolean> enabledDimudriveInterfaceListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			enabledDimudriveInterfaceValue.setSelected(enabled);
		}
	};
	
	/**
	 * Same pattern for the motor interface flag, row 14.
	 */
	private Listener<Boolean> enabledMotorInterfaceListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			enabledMotorInterfaceValue.setSelected(enabled);
		}
	};
}
