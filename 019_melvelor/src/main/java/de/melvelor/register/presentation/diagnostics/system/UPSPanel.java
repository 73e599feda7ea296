/*
 * Shows UPS state as four name/value rows: life percent, remaining minutes, charge status and
 * battery status. As a USVStatus listener, each change writes the numbers and status texts and
 * colours the status labels' borders by severity. updateI18NResources sets the captions, tooltips,
 * title and percent format. It must run before a non-null status arrives, because changed formats
 * the value with that format. A null status shows dashes.
 */
package de.melvelor.register.presentation.diagnostics.system;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.system.ups.BatteryStatus;
import de.melvelor.register.diagnostics.system.ups.ChargeFlags;
import de.melvelor.register.diagnostics.system.ups.USVStatus;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class UPSPanel extends ESeparatorPanel implements Listenable.Listener<USVStatus> {

	private static final long serialVersionUID = 1L;

	private static final Logger log = Logger.getLogger(UPSPanel.class);
	/**
	 * The format is static, so the latest updateI18NResources call on any instance sets it for all
	 * instances.
	 */
	private static DecimalFormat percentFormat;

	private ELabel labelLifePercentName;
	private ELabel labelLifePercentValue;
	private ELabel labelRemainingMinutesName;
	private ELabel labelRemainingMinutesValue;
	private ELabel labelChargeStatusName;
	private ELabel labelChargeStatusValue;
	private ELabel labelBatteryStatusName;
	private ELabel labelBatteryStatusValue;

	public UPSPanel(ILayout layout) {
		init(layout);
	}

	/**
	 * Do the basic layout initialization
	 *
	 * @param layout
	 */
	private void init(ILayout layout) {
		setLayout(layout.getFormLayout());

		labelLifePercentName = new ELabel();
		labelLifePercentValue = new ELabel();

		labelRemainingMinutesName = new ELabel();
		labelRemainingMinutesValue = new ELabel();

		labelChargeStatusName = new ELabel();
		labelChargeStatusValue = new ELabel();

		labelBatteryStatusName = new ELabel();
		labelBatteryStatusValue = new ELabel();

		CellConstraints cc = new CellConstraints();
		// Rows start at 2, and y advances after each value label, giving rows 2 to 5 with names in
		// column 2 and values in column 3.
		int y = 2;
		add(labelLifePercentName, cc.xy(2, y));
		add(labelLifePercentValue, cc.xy(3, y++));
		add(labelRemainingMinutesName, cc.xy(2, y));
		add(labelRemainingMinutesValue, cc.xy(3, y++));
		add(labelChargeStatusName, cc.xy(2, y));
		add(labelChargeStatusValue, cc.xy(3, y++));
		add(labelBatteryStatusName, cc.xy(2, y));
		add(labelBatteryStatusValue, cc.xy(3, y++));
	}

	public void updateI18NResources(II18N i18n) {
		// The English locale fixes the decimal and grouping symbols of the percent format whatever
		// the UI language is.
		Locale locale = new Locale("en");
		labelLifePercentName.setText(i18n.getString("melvelor.register.service.diagnostics.ups.lifepercent"));
		labelLifePercentValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ups.lifepercent.tooltip"));

		percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		percentFormat.applyPattern(i18n.getString("melvelor.register.service.diagnostics.ups.lifepercent.format"));

		labelRemainingMinutesName.setText(i18n.getString("melvelor.register.service.diagnostics.ups.remainingminutes"));
		labelRemainingMinutesValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ups.remainingminutes.tooltip"));

		labelChargeStatusName.setText(i18n.getString("melvelor.register.service.diagnostics.ups.chargestatus"));
		labelChargeStatusValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ups.chargestatus.tooltip"));

		labelBatteryStatusName.setText(i18n.getString("melvelor.register.service.diagnostics.ups.batterystatus"));
		labelBatteryStatusValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ups.batterystatus.tooltip"));

		// Title
		setText(i18n.getString("melvelor.register.service.diagnostics.ups"));
	}

	@Override
	public void changed(USVStatus usvStatus) {
		if (usvStatus == null) {
			log.debug("USVStatus not available: " + usvStatus);
			labelRemainingMinutesValue.setText("-");
			labelLifePercentValue.setText("-");
			labelChargeStatusValue.setText("-");
			labelBatteryStatusValue.setText("-");
			labelRemainingMinutesValue.setBorder(BorderFactory.createEmptyBorder());
			return;
		}

		log.debug("USVStatus changed: " + usvStatus);
		// Minutes are shown as a plain integer, without any resource format.
		labelRemainingMinutesValue.setText(Long.toString(usvStatus.getRemainingMinutes()));
		// The live percent is divided by 100 before formatting, so 85 becomes 0.85. A pattern
		// containing a percent sign multiplies it back by 100 and shows 85%.
		labelLifePercentValue.setText(percentFormat.format(usvStatus.getLivePercent() / 100.0));
		updateLabel(labelBatteryStatusValue, usvStatus.getBatteryStatus());
		updateLabel(labelChargeStatusValue, usvStatus.getChargeFlags());
	}

	/**
	 * Sets the charge-flag text and picks one border by priority: flag 2 or 8 gives a 4-pixel red
	 * border, otherwise flag 3 gives a 2-pixel red one, otherwise flag 1 gives a 2-pixel orange
	 * one, otherwise no border. For example, with flags 1 and 3 both set the border is 2-pixel
	 * red, because flag 3 is checked first.
	 */
	private void updateLabel(JLabel label, ChargeFlags chargeFlags) {
		labelChargeStatusValue.setText(chargeFlags.toString());

		// border colour and width by charge flag priority
		if (chargeFlags.getFlag(2))
			label.setBorder(BorderFactory.createLineBorder(Color.RED, 4));
		else if (chargeFlags.getFlag(8))
			label.setBorder(BorderFactory.createLineBorder(Color.RED, 4));
		else if (chargeFlags.getFlag(3))
			label.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
		else if (chargeFlags.getFlag(1))
			label.setBorder(BorderFactory.createLineBorder(Color.ORANGE, 2));
		else
			label.setBorder(null);
	}

	/**
	 * Writes the status name, then sets a 2-pixel green border for OK, a 2-pixel red border for
	 * REPLACE and no border for UNKNOWN. Any other value only logs an error and leaves the
	 * previous border in place.
	 */
	private void updateLabel(JLabel label, BatteryStatus batteryStatus) {
		label.setText(batteryStatus.toString());

		switch (batteryStatus) {
		case OK:
			label.setBorder(BorderFactory.createLineBorder(Color.GREEN, 2));
			break;
		case REPLACE:
			label.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
			break;
		case UNKNOWN:
			label.setBorder(null);
			break;
		default:
			log.error("invalid battery status");
		}
	}
}
