/*
 * Shows the local date above the local time as two HTML lines, rewritten every second by a Swing
 * timer that fires on the event thread. A locale change swaps both formats and redraws at once,
 * and stop() ends the timer for good.
 */
package de.melvelor.touch;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Shows the current date above the current time in the header (the two halves of the clock
 * cell), in the format of its locale, updated every second.
 */
public class ClockComponent extends ELabel {

	private static final long serialVersionUID = 1L;

	private static final int UPDATE_MILLIS = 1000;

	private DateFormat dateFormat;
	private DateFormat timeFormat;
	private final Timer timer;

	public ClockComponent() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setFont(MelvelorFont.MELVELOR_12_BOLD);
		// This is the override below, so both formats exist and the first text is shown before the
		// timer starts; updateTime needs both formats to be set.
		setLocale(Locale.getDefault());
		timer = new Timer(UPDATE_MILLIS, e -> updateTime());
		timer.start();
	}

	@Override
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
		updateTime();
	}

	private void updateTime() {
		Date now = new Date();
		setText("<html><center>" + dateFormat.format(now) + "<br>" + timeFormat.format(now) + "</center></html>");
	}

	/** Stops updating the time. */
	public void stop() {
		timer.stop();
	}
}
