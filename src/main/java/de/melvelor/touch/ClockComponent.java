package de.melvelor.touch;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Shows the current date and time in the header, in the format of its locale, updated every
 * second.
 */
public class ClockComponent extends ELabel {

	private static final long serialVersionUID = 1L;

	private static final int UPDATE_MILLIS = 1000;

	private DateFormat dateFormat;
	private final Timer timer;

	public ClockComponent() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setFont(MelvelorFont.MELVELOR_12_BOLD);
		setLocale(Locale.getDefault());
		timer = new Timer(UPDATE_MILLIS, e -> updateTime());
		timer.start();
	}

	@Override
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
		updateTime();
	}

	private void updateTime() {
		setText(dateFormat.format(new Date()));
	}

	/** Stops updating the time. */
	public void stop() {
		timer.stop();
	}
}
