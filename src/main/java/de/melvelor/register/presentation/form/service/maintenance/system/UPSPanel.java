/*
 * Shows UPS figures, namely life percent, remaining minutes, charge status and battery status, as
 * name and value label pairs. The panel implements the USV status listener and refreshes itself
 * whenever changed is called. updateI18NResources sets the names, tooltips, panel title and the
 * shared percent format from i18n keys. It must run before a non-null status arrives, because
 * changed formats the life percent with that format. The status labels also get a coloured border
 * chosen from the battery status or the charge flags.
 */
package de.melvelor.register.presentation.form.service.maintenance.system;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.info.system.ups.api.BatteryStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.ChargeFlags;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;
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

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Logger.
	 */
	private static final Logger log = Logger.getLogger(UPSPanel.class);

	/**
	 * Percent-format.
	 */
	private static DecimalFormat percentFormat;

	/**
	 * Life percent label.
	 */
	private ELabel labelLifePercentName;
	private ELabel labelLifePercentValue;

	/**
	 * Remaining minutes label.
	 */
	private ELabel labelRemainingMinutesName;
	private ELabel labelRemainingMinutesValue;

	/**
	 * Charge status label.
	 */
	private ELabel labelChargeStatusName;
	private ELabel labelChargeStatusValue;

	/**
	 * Battery status label.
	 */
	private ELabel labelBatteryStatusName;
	private ELabel labelBatteryStatusValue;

	public UPSPanel(ILayout layout) {
		init(layout);
	}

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
		// Rows 2 to 5 hold the four pairs, with names in column 2 and values in column 3.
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
		// English symbols keep the decimal separator fixed regardless of the language of the label
		// texts.
		Locale locale = new Locale("en");

		labelLifePercentName.setText(i18n.getString("melvelor.register.service.diagnostics.ups.lifepercent"));
		labelLifePercentValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ups.lifepercent.tooltip"));

		percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		percentFormat.applyPattern(i18n.getString("melvelor.register.service.diagnostics.ups.lifepercent.format"));

		labelRemainingMinutesName.setText(i18n.getString("melvelor.register.service.diagnostics.ups.remainingminutes"));
		labelRemainingMinutesValue.setToolTipText(i18n
				.getString("melvelor.register.service.diagnostics.ups.remainingminutes.tooltip"));

		labelChargeStatusName.setText(i18n.getString("melvelor.register.service.diagnostics.ups.chargestatus"));
		labelChargeStatusValue.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ups.chargestatus.tooltip"));

		labelBatteryStatusName.setText(i18n.getString("melvelor.register.service.diagnostics.ups.batterystatus"));
		labelBatteryStatusValue
				.setToolTipText(i18n.getString("melvelor.register.service.diagnostics.ups.batterystatus.tooltip"));

		setText(i18n.getString("melvelor.register.service.diagnostics.ups"));
	}

	@Override
	public void changed(USVStatus usvStatus) {
		// A null status shows "-" in all four values and resets only the remaining-minutes label
		// to an empty border.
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
		// Remaining minutes are shown as a plain long, with no locale formatting.
		labelRemainingMinutesValue.setText(Long.toString(usvStatus.getRemainingMinutes()));
		// The raw value is divided by 100 before formatting, so a life percent of 85 reaches the
		// pattern as 0.85.
		labelLifePercentValue.setText(percentFormat.format(usvStatus.getLivePercent() / 100.));

		// Each overload sets both the text and the border of its status label.
		updateLabel(labelBatteryStatusValue, usvStatus.getBatteryStatus());
		updateLabel(labelChargeStatusValue, usvStatus.getChargeFlags());
	}

	/**
	 * Flags are checked in a fixed order and the first one set picks the border. CRITICAL or
	 * UPS_FAN_ERROR gives a 4-pixel red line, CHARGING a 2-pixel red line and LOW a 2-pixel orange
	 * line; with none of these set, the border is removed. For example, with both CHARGING and LOW
	 * set, the label gets the 2-pixel red line.
	 */
	private void updateLabel(JLabel label, ChargeFlags chargeFlags) {
		labelChargeStatusValue.setText(chargeFlags.toString());
		if (chargeFlags.getFlag(ChargeFlags.CRITICAL)) {
			label.setBorder(BorderFactory.createLineBorder(Color.RED, 4));
		} else if (chargeFlags.getFlag(ChargeFlags.UPS_FAN_ERROR)) {
			label.setBorder(BorderFactory.createLineBorder(Color.RED, 4));
		} else if (chargeFlags.getFlag(ChargeFlags.CHARGING)) {
			label.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
		} else if (chargeFlags.getFlag(ChargeFlags.LOW)) {
			label.setBorder(BorderFactory.createLineBorder(Color.ORANGE, 2));
		} else {
			label.setBorder(null);
		}
	}

	/**
	 * The text is the enum's toString. OK gives a 2-pixel green border, REPLACE a 2-pixel red one,
	 * and UNKNOWN removes the border.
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
		// Any other value only logs an error and leaves the label's previous border in place.
		default:
			log.error("invalid battery status");
			break;
		}
	}
}
