/*
 * Places four labels in a form layout supplied by the caller and fills the value labels from a
 * one-second Swing timer. The constructor fills the values once. reconnect refreshes them at once
 * and starts the timer, and disconnect or dispose stop it. The titles stay empty until
 * updateI18NResources is called.
 */
package de.melvelor.framework.core.utils;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.Timer;

/**
 * Date and time panel of the settings form. It shows the date and the time of the system clock,
 * refreshed once a second while the form is connected (reconnect/disconnect), in the format of
 * the current locale. The clock itself is set by the operating system.
 */
public class DateTimeSetter extends ESeparatorPanel {

	private static final long serialVersionUID = 1L;

	private final ELabel titleDate = new ELabel();
	private final ELabel valueDate = new ELabel();
	private final ELabel titleTime = new ELabel();
	private final ELabel valueTime = new ELabel();

	/**
	 * A Swing Timer fires on the event dispatch thread, so the label updates need no extra
	 * handoff. It stays idle until reconnect starts it.
	 */
	private final Timer timer = new Timer(1000, e -> showDateTime());

	/**
	 * @param layout form layout of the panel, with rows 2 and 4 and columns 2 and 3 for title and
	 *            value of date and time.
	 */
	public DateTimeSetter(FormLayout layout) {
		setNumHorizontalLines(1);
		setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));
		setLayout(layout);
		add(titleDate, new CellConstraints(2, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		add(valueDate, new CellConstraints(3, 2, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		add(titleTime, new CellConstraints(2, 4, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		add(valueTime, new CellConstraints(3, 4, 1, 1, CellConstraints.LEFT, CellConstraints.CENTER));
		// Fills the values right away so the panel has a date and time before the timer ever runs.
		showDateTime();
	}

	public void reconnect() {
		showDateTime();
		// Refreshes before starting so the display is current now and not only after the first
		// one-second tick.
		timer.start();
	}

	public void disconnect() {
		timer.stop();
	}

	public void updateI18NResources(II18N i18n) {
		setText(i18n.getString("melvelor.settings.datetime.overview.title"));
		titleDate.setText(i18n.getString("melvelor.settings.date.title"));
		titleTime.setText(i18n.getString("melvelor.settings.time.title"));
		// Reformats the values so they follow the locale that is current at this call, without
		// waiting for the next tick.
		showDateTime();
	}

	public void dispose() {
		// Does the same as disconnect; the timer is the only resource the panel holds.
		timer.stop();
	}

	private void showDateTime() {
		// Date and time both come from one instant, so they cannot disagree around midnight.
		Date now = new Date();
		// A new DateFormat is fetched on each call, so a change of the default locale shows at the
		// next refresh. Both use MEDIUM style.
		valueDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(now));
		valueTime.setText(DateFormat.getTimeInstance(DateFormat.MEDIUM).format(now));
	}
}
