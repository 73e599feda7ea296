/*
 * Turns trend-axis values into label text. Durations in milliseconds become clock-style strings,
 * and Formats and Meter values are printed with a number format for the current application
 * locale. The number format is cached in static fields and rebuilt only when the locale read from
 * I18N changes, so all callers share one instance.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.diagram;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.Locale;

public class DurationFormatter
{
    /** locale des Formatters. Wird benutzt, um letzten Formatter wiederverwenden zu können oder new anzustoßen. */
    private static Locale locale;

    /** Formatter, der das formatierte Formats/Meter-Objekt zurückgibt. */
    private static NumberFormat numberFormat;

    public static enum DurationTimeFormat
    {
        HOUR_MINUTE, MINUTES, MINUTE_SECOND;
    }

    /**
     * Pads single-digit values to two characters, so 5 becomes "05" while 12 stays "12".
     */
    private static void addValueIncludingLeadingZero(StringBuilder durationBuilder, int value)
    {
        if (value < 10)
            durationBuilder.append("0");

        durationBuilder.append(value);
    }

    private static void addValueExcludingLeadingZero(StringBuilder durationBuilder, int value)
    {
        durationBuilder.append(value);
    }

    public static String formatTime(DurationTimeFormat durationTimeFormat, TDuration tduration)
    {
        StringBuilder durationBuilder = new StringBuilder();
        Duration duration = Duration.ofMillis(tduration.getCoordinateValue());

        if (durationTimeFormat.equals(DurationTimeFormat.HOUR_MINUTE))
        {
            // Days are folded into the hour count so the hours are not capped at 23. For example,
            // 26 h 5 min gives toDays 1 and toHoursPart 2, producing "26:05".
            addValueExcludingLeadingZero(durationBuilder, (int) (duration.toDays() * 24 + duration.toHoursPart()));
            durationBuilder.append(":");
            addValueIncludingLeadingZero(durationBuilder, duration.toMinutesPart());
        }
        else if (durationTimeFormat.equals(DurationTimeFormat.MINUTES))
        {
            addValueIncludingLeadingZero(durationBuilder, duration.toMinutesPart());
        }
        else if (durationTimeFormat.equals(DurationTimeFormat.MINUTE_SECOND))
        {
            // For 125,000 ms the minute part is 2 and the second part is 5, giving "02:05". Whole
            // hours are not shown, since only the minute and second parts are used.
            addValueIncludingLeadingZero(durationBuilder, duration.toMinutesPart());
            durationBuilder.append(":");
            addValueIncludingLeadingZero(durationBuilder, duration.toSecondsPart());
        }
        else
        {
            throw new IllegalArgumentException("Value " + durationTimeFormat + " unknown.");
        }

        return durationBuilder.toString();
    }

    private static NumberFormat getNumberFormat()
    {
        Locale newLocale = I18N.getInstance().getCurrentLocaleListenable().readAdmitNullValue();
        // A null current locale leaves the cache field null, so each call then builds a new
        // default-locale format. Otherwise the format is reused until the locale differs.
        if (locale == null || !locale.equals(newLocale))
        {
            locale = newLocale;
            numberFormat = newLocale != null ? NumberFormat.getInstance(newLocale) : NumberFormat.getInstance();
        }
        return numberFormat;
    }

    public static String formatFormats(Formats formats)
    {
        return getNumberFormat().format(formats.getCoordinateValue());
    }

    public static String formatMeter(Meter meter)
    {
        return getNumberFormat().format(meter.getCoordinateValue());
    }
}
