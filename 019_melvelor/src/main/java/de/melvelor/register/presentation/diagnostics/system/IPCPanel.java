/*
 * Shows IPC diagnostics as two name/value rows, CPU temperature and CPU fan speed, and refreshes
 * the values whenever its IPCStatus listenable reports a change. The constructor builds the grid.
 * updateI18NResources sets the captions, tooltips, title and both number formats. It must run
 * before changed receives a non-null status, because changed formats the values with those
 * formats. A null status shows dashes instead of values.
 */
package de.melvelor.register.presentation.diagnostics.system;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.system.ipc.IPCStatus;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.commons.i18n.II18N;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

public class IPCPanel extends ESeparatorPanel implements Listenable.Listener<IPCStatus> {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(IPCPanel.class);

	/**
	 * A fixed English locale makes the format patterns use English separators, such as a dot for
	 * decimals, whatever the UI language is.
	 */
	private static final Locale locale = new Locale("en");

	/**
	 * These formats are static, so each updateI18NResources call on any panel replaces the formats
	 * used by every instance.
	 */
	private static DecimalFormat temperatureFormat;
	private static DecimalFormat fanSpeedFormat;

	private ELabel labelTemperatureName;
	private ELabel labelTemperatureValue;
	private ELabel labelFanName;
	private ELabel labelFanValue;

	public IPCPanel(ILayout layout) {
		init(layout);
	}

	/**
	 * Do the basic layout initialization
	 *
	 * @param layout
	 */
	private void init(ILayout layout) {
		setLayout(layout.getFormLayout());

		labelTemperatureName = new ELabel();
		labelTemperatureValue = new ELabel();

		labelFanName = new ELabel();
		labelFanValue = new ELabel();

		CellConstraints cc = new CellConstraints();
		// Rows start at 2, and y advances only after each value label, so each name/value pair
		// shares a row with the name in column 2 and the value in column 3: temperature on row 2,
		// fan on row 3.
		int y = 2;
		add(labelTemperatureName, cc.xy(2, y));
		add(labelTemperatureValue, cc.xy(3, y++));
		add(labelFanName, cc.xy(2, y));
		add(labelFanValue, cc.xy(3, y++));
	}

	/**
	 * Name labels get their text here, but value labels get only a tooltip, since their text comes
	 * from changed. Calling this again, for example after a language switch, rebuilds both formats
	 * from the resource patterns.
	 */
	public void updateI18NResources(II18N i18n) {
		temperatureFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		temperatureFormat.applyPattern(i18n.getString("melvelor.register.service.diagnostics.ipc.temperature.format"));
		fanSpeedFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		fanSpeedFormat.applyPattern(i18n.getString("melvelor.register.service.diagnostics.ipc.fan.format"));

		labelTemperatureName.setText(i18n.getString("melvelor.register.service.diagnostics.ipc.temperature"));
		labelTemperatureValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ipc.temperature.tooltip"));

		labelFanName.setText(i18n.getString("melvelor.register.service.diagnostics.ipc.fan"));
		labelFanValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ipc.fan.tooltip"));

		// Title
		setText(i18n.getString("melvelor.register.service.diagnostics.ipc"));
	}

	@Override
	public void changed(IPCStatus ipcStatus) {
		// A null status clears both values to a dash and skips formatting.
		if (ipcStatus == null) {
			log.debug("IPCStatus not available: " + ipcStatus);
			labelFanValue.setText("-");
			labelTemperatureValue.setText("-");
			return;
		}

		log.debug("IPCStatus changed: " + ipcStatus);
		labelFanValue.setText(fanSpeedFormat.format(ipcStatus.getCPUFan()));
		labelTemperatureValue.setText(temperatureFormat.format(ipcStatus.getCPUTemperatureCentigrade()));
	}
}
