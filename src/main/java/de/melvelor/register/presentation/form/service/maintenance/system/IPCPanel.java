/*
 * Shows the IPC's mainboard, CPU and DDR memory temperatures and its CPU and casing fan speeds,
 * each as a current and a maximum value in a grid of labels. updateI18NResources sets the name
 * texts, tooltips, panel title and the two shared number formats from i18n keys. Two listener
 * fields, exposed by getters, receive IPCStatus updates: one fills the current column and the
 * other the maximum column, and a null status shows "-" in that listener's column.
 * updateI18NResources must have run before either listener receives a non-null status, because
 * both format their values with the shared formats.
 */
package de.melvelor.register.presentation.form.service.maintenance.system;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.commons.i18n.II18N;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

public class IPCPanel extends ESeparatorPanel {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Logger.
	 */
	private static final Logger log = Logger.getLogger(IPCPanel.class);

	/**
	 * locale.
	 */
	private static final Locale locale = new Locale("en");

	/**
	 * Grad celsius-format.
	 */
	private static DecimalFormat temperatureFormat;

	/**
	 * Fan speed format.
	 */
	private static DecimalFormat fanSpeedFormat;

	/**
	 * label that contains the text actual.
	 */
	private ELabel labelActualValueName;

	/**
	 * label that contains the text max.
	 */
	private ELabel labelMAXValueName;

	/**
	 * Main board temperature label.
	 */
	private ELabel labelMainBoardTemperatureName;
	/**
	 * Each sensor row has a name label in column 2, a current value in column 3 filled by
	 * iPCStatusListenable, and a maximum in column 4 filled by maxIPCStatusListenable; the rows
	 * below follow the same pattern.
	 */
	private ELabel labelMainBoardTemperatureValue;
	private ELabel labelMAXMainBoardTemperatureValue;

	/**
	 * CPU label.
	 */
	private ELabel labelCPUTemperatureName;
	private ELabel labelCPUTemperatureValue;
	private ELabel labelMAXCPUTemperatureValue;

	/**
	 * DDR memory label.
	 */
	private ELabel labelDDRMemoryTemperatureName;
	private ELabel labelDDRMemoryTemperatureValue;
	private ELabel labelMAXDDRMemoryTemperatureValue;

	/**
	 * CPU fan label.
	 */
	private ELabel labelCPUFanName;

	private ELabel labelCPUFanValue;
	private ELabel labelMAXCPUFanValue;

	/**
	 * Casing fan label.
	 */
	private ELabel labelCasingFanName;
	private ELabel labelCasingFanValue;
	private ELabel labelMAXCasingFanValue;

	/**
	 * Creates and places the labels but sets no text; PCHealthForm.init calls updateI18NResources
	 * after construction to fill the names and create the formats.
	 */
	public IPCPanel(ILayout layout) {
		init(layout);
	}

	private void init(ILayout layout) {
		setLayout(layout.getFormLayout());

		labelActualValueName = new ELabel();
		labelMAXValueName = new ELabel();

		labelMainBoardTemperatureName = new ELabel();
		labelMainBoardTemperatureValue = new ELabel();
		labelMAXMainBoardTemperatureValue = new ELabel();

		labelCPUTemperatureName = new ELabel();
		labelCPUTemperatureValue = new ELabel();
		labelMAXCPUTemperatureValue = new ELabel();

		labelDDRMemoryTemperatureName = new ELabel();
		labelDDRMemoryTemperatureValue = new ELabel();
		labelMAXDDRMemoryTemperatureValue = new ELabel();

		labelCPUFanName = new ELabel();
		labelCPUFanValue = new ELabel();
		labelMAXCPUFanValue = new ELabel();

		labelCasingFanName = new ELabel();
		labelCasingFanValue = new ELabel();
		labelMAXCasingFanValue = new ELabel();

		// Rows start at 2 and each row ends with y++, so the header is row 2, the mainboard, CPU
		// and DDR rows are 3 to 5, and the fan rows are 7 and 8.
		int y = 2;
		CellConstraints cc = new CellConstraints();

		// The header row has no name cell; these two labels head the current and maximum columns.
		add(labelActualValueName, cc.xy(3, y));
		add(labelMAXValueName, cc.xy(4, y++));

		add(labelMainBoardTemperatureName, cc.xy(2, y));
		add(labelMainBoardTemperatureValue, cc.xy(3, y));
		add(labelMAXMainBoardTemperatureValue, cc.xy(4, y++));

		add(labelCPUTemperatureName, cc.xy(2, y));
		add(labelCPUTemperatureValue, cc.xy(3, y));
		add(labelMAXCPUTemperatureValue, cc.xy(4, y++));

		add(labelDDRMemoryTemperatureName, cc.xy(2, y));
		add(labelDDRMemoryTemperatureValue, cc.xy(3, y));
		add(labelMAXDDRMemoryTemperatureValue, cc.xy(4, y++));

		// Row 6 is left empty for a separator between the temperature and fan groups.
		y++; // separator

		add(labelCPUFanName, cc.xy(2, y));
		add(labelCPUFanValue, cc.xy(3, y));
		add(labelMAXCPUFanValue, cc.xy(4, y++));

		add(labelCasingFanName, cc.xy(2, y));
		add(labelCasingFanValue, cc.xy(3, y));
		add(labelMAXCasingFanValue, cc.xy(4, y++));
	}

	public void updateI18NResources(II18N i18n) {

		// New format objects are created on every call and the i18n pattern is applied to them.
		// Values already on screen keep their old formatting until the next status update.
		temperatureFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		temperatureFormat.applyPattern(i18n.getString("melvelor.register.service.diagnostics.ipc.temperature.format"));

		fanSpeedFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		fanSpeedFormat.applyPattern(i18n.getString("melvelor.register.service.diagnostics.ipc.fan.format"));

		labelActualValueName.setText(i18n.getString("melvelor.register.service.diagnostics.ipc.actual"));
		labelMAXValueName.setText(i18n.getString("melvelor.register.service.diagnostics.ipc.max"));

		labelMainBoardTemperatureName.setText(i18n
				.getString("melvelor.register.service.diagnostics.ipc.temperature.mainboard"));
		// Value labels get only tooltips here; their texts come from the two listeners.
		labelMainBoardTemperatureValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ipc.temperature.mainboard.tooltip"));
		labelMAXMainBoardTemperatureValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ipc.temperature.mainboard.max.tooltip"));

		labelCPUTemperatureName.setText(i18n.getString("melvelor.register.service.diagnostics.ipc.temperature.cpu"));
		labelCPUTemperatureValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ipc.temperature.cpu.tooltip"));
		labelMAXCPUTemperatureValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ipc.temperature.cpu.max.tooltip"));

		labelDDRMemoryTemperatureName.setText(i18n.getString("melvelor.register.service.diagnostics.ipc.temperature.ddr"));
		labelDDRMemoryTemperatureValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ipc.temperature.ddr.tooltip"));
		labelMAXDDRMemoryTemperatureValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ipc.temperature.ddr.max.tooltip"));

		labelCPUFanName.setText(i18n.getString("melvelor.register.service.diagnostics.ipc.fan.cpu"));
		labelCPUFanValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ipc.fan.cpu.tooltip"));
		labelMAXCPUFanValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ipc.fan.cpu.max.tooltip"));

		labelCasingFanName.setText(i18n.getString("melvelor.register.service.diagnostics.ipc.fan.casing"));
		labelCasingFanValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ipc.fan.casing.tooltip"));
		labelMAXCasingFanValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ipc.fan.casing.max.tooltip"));

		// Title of the panel itself, set through the inherited setText.
		setText(i18n.getString("melvelor.register.service.diagnostics.ipc"));
	}

	/**
	 * @return the iPCStatusListenable
	 */
	public Listenable.Listener<IPCStatus> getIPCStatusListenable() {
		// Returns the same listener instance each time, so the object PCHealthForm adds in
		// reconnect is the same one it removes in disconnect.
		return iPCStatusListenable;
	}

	/**
	 * @return the maxIPCStatusListenable
	 */
	public Listenable.Listener<IPCStatus> getMaxIPCStatusListenable() {
		return maxIPCStatusListenable;
	}

	/**
	 * IPCStatusListenable.
	 */
	private Listenable.Listener<IPCStatus> iPCStatusListenable = new Listenable.Listener<IPCStatus>() {

		@Override
		public void changed(IPCStatus ipcStatus) {
			// A null status clears only the current column to "-"; the maximum column is handled
			// by the other listener.
			if (ipcStatus == null) {
				log.debug("IPCStatus not available: " + ipcStatus);
				labelMainBoardTemperatureValue.setText("-");
				labelCPUTemperatureValue.setText("-");
				labelDDRMemoryTemperatureValue.setText("-");
				labelCPUFanValue.setText("-");
				labelCasingFanValue.setText("-");
				return;
			}

			log.debug("IPCStatus changed: " + ipcStatus);
			// Temperatures go through temperatureFormat and fan speeds through fanSpeedFormat, so
			// the patterns chosen in updateI18NResources decide the text shown.
			labelMainBoardTemperatureValue.setText(temperatureFormat.format(ipcStatus.getMainBoardTemperatureCentigrade()));
			labelCPUTemperatureValue.setText(temperatureFormat.format(ipcStatus.getCPUTemperatureCentigrade()));
			labelDDRMemoryTemperatureValue.setText(temperatureFormat.format(ipcStatus.getDDRMemoryTemperatureCentigrade()));
			labelCPUFanValue.setText(fanSpeedFormat.format(ipcStatus.getCPUFan()));
			labelCasingFanValue.setText(fanSpeedFormat.format(ipcStatus.getCasingFan()));
		}
	};

	/**
	 * Listener for the maximum IPCStatus values.
	 */
	private Listenable.Listener<IPCStatus> maxIPCStatusListenable = new Listenable.Listener<IPCStatus>() {
		// Mirrors iPCStatusListenable but writes only the column 4 labels, so current and maximum
		// values arrive through separate listenables and update independently.
		@Override
		public void changed(IPCStatus ipcStatus) {
			// A null maximum status clears only the maximum column, leaving the current values in
			// place.
			if (ipcStatus == null) {
				log.debug("MAX IPCStatus not available: " + ipcStatus);
				labelMAXMainBoardTemperatureValue.setText("-");
				labelMAXCPUTemperatureValue.setText("-");
				labelMAXDDRMemoryTemperatureValue.setText("-");
				labelMAXCPUFanValue.setText("-");
				labelMAXCasingFanValue.setText("-");
				return;
			}

			log.debug("IPCStatus changed: " + ipcStatus);
			labelMAXMainBoardTemperatureValue.setText(temperatureFormat.format(ipcStatus
					.getMainBoardTemperatureCentigrade()));
			labelMAXCPUTemperatureValue.setText(temperatureFormat.format(ipcStatus.getCPUTemperatureCentigrade()));
			labelMAXDDRMemoryTemperatureValue
					.setText(temperatureFormat.format(ipcStatus.getDDRMemoryTemperatureCentigrade()));
			labelMAXCPUFanValue.setText(fanSpeedFormat.format(ipcStatus.getCPUFan()));
			labelMAXCasingFanValue.setText(fanSpeedFormat.format(ipcStatus.getCasingFan()));
		}
	};
}
