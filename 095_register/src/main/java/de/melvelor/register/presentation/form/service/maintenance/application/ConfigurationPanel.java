/*
 * Shows a read-only summary of the application configuration: three counts in framed,
 * right-aligned labels and five interface rows, each with a disabled check box and a small label
 * naming the fieldbus type. The constructor looks up two presenters through the InterfaceManager
 * and builds and places every widget. No values appear until reconnectPanel subscribes listeners
 * to the application presenter's model and writes the fieldbus names once from the EtherCAT
 * presenter's model. disconnectPanel removes the same eight listeners, and updateI18NResources
 * supplies every caption and tooltip.
 */
package de.melvelor.register.presentation.form.service.maintenance.application;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.desktop.ESCheckBox;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticPresenter;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorFont;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class ConfigurationPanel extends ESeparatorPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Looked up once in the constructor; its model's listenables drive the three counts and the
	 * five check boxes.
	 */
	private ApplicationDiagnosticPresenter diagnosticPresenter;
	/**
	 * Supplies only the fieldbus configurations, which are read on each reconnectPanel and not
	 * listened to, so a change there shows up only on the next reconnect.
	 */
	private EtherCATDiagnosticPresenter etherDiagnosticPresenter;
	/**
	 * Shared by the three count labels: the content-panel line plus an inset of one pixel, two on
	 * the right, so right-aligned digits keep clear of the line.
	 */
	private CompoundBorder border;
	
	private ELabel numberPrintUnitsLabel;
	private ELabel numberPrintUnitsValue;
	
	private ELabel numberSensorsLabel;
	private ELabel numberSensorsValue;
	
	private ELabel numberMotorsLabel;
	private ELabel numberMotorsValue;
	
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
	
	private ELabel enabledMPIInterfaceLabel;
	private ESCheckBox enabledMPIInterfaceValue;
	private ELabel mpiInterfaceFieldbusLabel;
	
	/**
	 * Package-private, so the panel is built from within this package. The presenter references
	 * are fixed here and reused by every later reconnect and disconnect. The listener fields are
	 * initialized before this body runs, so they already exist when addListener uses them.
	 */
	ConfigurationPanel (ILayout contentPanelLayout){
		diagnosticPresenter = (ApplicationDiagnosticPresenter) InterfaceManager.getInstance().queryInterface(ApplicationDiagnosticPresenter.class.getName());
		etherDiagnosticPresenter = (EtherCATDiagnosticPresenter) InterfaceManager.getInstance().queryInterface(EtherCATDiagnosticPresenter.class.getName());
		init(contentPanelLayout);
	}
	
	/**
	 * Creates every widget before any add call, since add needs the instances; captions stay empty
	 * until updateI18NResources and values until reconnectPanel.
	 */
	private void init (ILayout layout){
		setLayout(layout.getFormLayout());
		setNumHorizontalLines(0);
		setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		
		Border line = MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1);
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
		
		enabledMPIInterfaceLabel = new ELabel();
		enabledMPIInterfaceValue = new ESCheckBox();
		mpiInterfaceFieldbusLabel = new ELabel();
		mpiInterfaceFieldbusLabel.setFont(MelvelorFont.MELVELOR_10_PLAIN);
		
		// Only the count labels get the framed border; check boxes and fieldbus labels are placed
		// without one.
		numberPrintUnitsValue.setBorder(border);
		numberSensorsValue.setBorder(border);
		numberMotorsValue.setBorder(border);
		
		// Disabled so the user cannot toggle them; their state changes only through the
		// enabled-flag listeners.
		enabledMachineInterfaceValue.setEnabled(false);
		enabledExternalJobControlValue.setEnabled(false);
		enabledDimudriveInterfaceValue.setEnabled(false);
		enabledMotorInterfaceValue.setEnabled(false);
		enabledMPIInterfaceValue.setEnabled(false);
		
		// Right alignment lines up the digits of the three counts at the right edge of their
		// cells.
		numberPrintUnitsValue.setHorizontalAlignment(SwingConstants.RIGHT);
		numberSensorsValue.setHorizontalAlignment(SwingConstants.RIGHT);
		numberMotorsValue.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Captions sit in column 2 and values start in column 3 on the even rows 2 to 16.
		// "3,2,2,1" means column 3, row 2, spanning two columns and one row, so a count takes the
		// width that a check box and its fieldbus name share in the rows below.
		add(numberPrintUnitsLabel, new CellConstraints(2, 2));
		add(numberPrintUnitsValue, new CellConstraints("3,2,2,1"));
		
		add(numberSensorsLabel, new CellConstraints(2, 4));
		add(numberSensorsValue, new CellConstraints("3,4,2,1"));
		
		add(numberMotorsLabel, new CellConstraints(2, 6));
		add(numberMotorsValue, new CellConstraints("3,6,2,1"));
		
		// External job control goes on row 8, above the machine interface on row 10, although its
		// fields are declared later; the on-screen order comes only from these row numbers.
		add(enabledExternalJobControlLabel, new CellConstraints(2, 8));
		// "3,8,left,center" keeps the check box at its natural size, left-aligned and vertically
		// centred in column 3, leaving column 4 for the fieldbus name.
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
		
		add(enabledMPIInterfaceLabel, new CellConstraints(2, 16));
		add(enabledMPIInterfaceValue, new CellConstraints("3,16,left,center"));
		add(mpiInterfaceFieldbusLabel, new CellConstraints(4, 16));
	}
	
	/**
	 * Sets the panel's own text and the eight row captions, then the tooltips of the value
	 * widgets. The fieldbus labels get neither, because their text comes from setValue. Each call
	 * overwrites every text, so calling it again is harmless.
	 */
	public void updateI18NResources(II18N i18n){
		setText(i18n.getString("melvelor.register.service.maintenance.application.configuration"));
		numberPrintUnitsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.printunits"));
		numberSensorsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.sensors"));
		numberMotorsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.motors"));
		enabledMachineInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.machineinterface"));
		enabledExternalJobControlLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.externaljobcontrol"));
		enabledDimudriveInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.dimudriveinterface"));
		enabledMotorInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.motorinterface"));
		enabledMPIInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.mpi"));
		
		numberPrintUnitsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.printunits.tooltip"));
		numberSensorsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.sensors.tooltip"));
		numberMotorsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.motors.tooltip"));
		enabledMachineInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.machineinterface.tooltip"));
		enabledExternalJobControlValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.externaljobcontrol.tooltip"));
		enabledDimudriveInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.dimudriveinterface.tooltip"));
		enabledMotorInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.motorinterface.tooltip"));
		enabledMPIInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.mpi.tooltip"));
	}
	
	public void disposePanel(){
		
	}
	
	/**
	 * Apart from subscribing the listeners, this is the only path that refreshes the five fieldbus
	 * names.
	 */
	public void reconnectPanel(){
		addListener();
	}
	
	/**
	 * Removes exactly the eight listeners that addListener registers; the fieldbus labels keep
	 * their last text.
	 */
	public void disconnectPanel(){
		removeListener();
	}
	
	/**
	 * Clears the label when the interface is disabled; otherwise shows the fieldbus type's
	 * toString with the first letter upper case and the rest lower case, so "XYZ" becomes "Xyz".
	 */
	private void setValue(ELabel label, FieldbusConfiguration fielbusConfiguration){
		String text = fielbusConfiguration.isEnabled()?fielbusConfiguration.getFieldbusType().toString():""; //$NON-NLS-1$
		// Guards substring(0, 1), which would throw on the empty text of a disabled configuration
		// or an empty type name.
		if (text.length() > 0) {
			text = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
		}
		label.setText(text);
	}
	
	/**
	 * Each enabled-flag subscription is followed by writing that row's fieldbus name from the
	 * EtherCAT model, so one pass fills each interface row completely.
	 */
	private void addListener(){
		diagnosticPresenter.getModel().getNumberPrintUnitsListenable().addListener(numberPrintUnitsListener);
		diagnosticPresenter.getModel().getNumberSensorsListenable().addListener(numberSensorsListener);
		diagnosticPresenter.getModel().getNumberMotorsListenable().addListener(numberMotorsListener);
		diagnosticPresenter.getModel().getMachineInterfaceIsEnabledListenable().addListener(enabledMachineInterfaceListener);
		setValue(machineInterfaceFieldbusLabel, etherDiagnosticPresenter.getModel().getMachineInterfaceFieldbusConfiguration());
		diagnosticPresenter.getModel().getExternalJobControlIsEnabledListenable().addListener(enabledExternalJobControlListener);
		setValue(externalJobControlFieldbusLabel, etherDiagnosticPresenter.getModel().getExternalJobControlFieldbusConfiguration());
		diagnosticPresenter.getModel().getDimudriveInterfaceIsEnabledListenable().addListener(enabledDimudriveInterfaceListener);
		setValue(dimudriveFieldbusLabel, etherDiagnosticPresenter.getModel().getDimudriveFielbusConfiguration());
		diagnosticPresenter.getModel().getMotorInterfaceIsEnabledListenable().addListener(enabledMotorInterfaceListener);
		setValue(motorInterfaceFieldbusLabel, etherDiagnosticPresenter.getModel().getMotorInterfaceFieldbusConfiguration());
		// The MPI row is fed by the MAP-named listenable and the MAP-named configuration of the
		// two models.
		diagnosticPresenter.getModel().getMAPInterfaceIsEnabledListenable().addListener(enabledMPIInterfaceListener);
		setValue(mpiInterfaceFieldbusLabel, etherDiagnosticPresenter.getModel().getMAPInterfaceFieldbusConfiguration());
	}
	
	/**
	 * The fieldbus configurations have no listeners, so nothing is removed for them here.
	 */
	private void removeListener(){
		diagnosticPresenter.getModel().getNumberPrintUnitsListenable().removeListener(numberPrintUnitsListener);
		diagnosticPresenter.getModel().getNumberSensorsListenable().removeListener(numberSensorsListener);
		diagnosticPresenter.getModel().getNumberMotorsListenable().removeListener(numberMotorsListener);
		diagnosticPresenter.getModel().getMachineInterfaceIsEnabledListenable().removeListener(enabledMachineInterfaceListener);
		diagnosticPresenter.getModel().getExternalJobControlIsEnabledListenable().removeListener(enabledExternalJobControlListener);
		diagnosticPresenter.getModel().getDimudriveInterfaceIsEnabledListenable().removeListener(enabledDimudriveInterfaceListener);
		diagnosticPresenter.getModel().getMotorInterfaceIsEnabledListenable().removeListener(enabledMotorInterfaceListener);
		diagnosticPresenter.getModel().getMAPInterfaceIsEnabledListenable().removeListener(enabledMPIInterfaceListener);
	}
	
	/**
	 * The eight listener fields are created with the object and keep the same identity for its
	 * whole life, which lets removeListener pass the very instances that addListener registered.
	 */
	private Listenable.Listener<Integer> numberPrintUnitsListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer value) {
			// value.toString() throws on a null Integer, so the model must deliver non-null
			// counts.
			numberPrintUnitsValue.setText(value.toString());
		}
	};
	
	private Listenable.Listener<Integer> numberSensorsListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer value) {
			numberSensorsValue.setText(value.toString());
		}
	};
	
	private Listenable.Listener<Integer> numberMotorsListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer value) {
			numberMotorsValue.setText(value.toString());
		}
	};
	
	private Listenable.Listener<Boolean> enabledMachineInterfaceListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean value) {
			// setSelected takes a primitive boolean, so a null Boolean would fail on unboxing; the
			// same holds for the four check-box listeners below.
			enabledMachineInterfaceValue.setSelected(value);
		}
	};
	
	private Listenable.Listener<Boolean> enabledExternalJobControlListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean value) {
			enabledExternalJobControlValue.setSelected(value);
		}
	};
	
	private Listenable.Listener<Boolean> enabledDimudriveInterfaceListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean value) {
			enabledDimudriveInterfaceValue.setSelected(value);
		}
	};
	
	private Listenable.Listener<Boolean> enabledMotorInterfaceListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean value) {
			enabledMotorInterfaceValue.setSelected(value);
		}
	};
	
	private Listenable.Listener<Boolean> enabledMPIInterfaceListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean value) {
			enabledMPIInterfaceValue.setSelected(value);
		}
	};

}
