/*
 * Supplies axis labels for TDuration values, printed as hours and minutes offset by the view
 * start.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.diagram.time;

import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.DurationFormatter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.HorizontalDurationValueDeterminer;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;

import java.time.Duration;
import java.util.List;

public class HorizontalDurationValueDeterminerTime extends HorizontalDurationValueDeterminer<TDuration>
{
    public HorizontalDurationValueDeterminerTime(String alternateValue)
    {
        super(alternateValue);
    }

    @Override
    public void reset(boolean hideAlternately, TDuration longestRenderedViewStart,
        List<TDuration> temporalCoordinateValues)
    {
        TDuration firstDuration = temporalCoordinateValues.get(0);
        // The first label is shown only if the combined start lies on a whole minute. For example,
        // 120,000 ms has second part 0 and is shown, while 90,000 ms has second part 30 and starts
        // with the alternate text when hiding alternately.
        Duration duration = Duration
            .ofMillis(longestRenderedViewStart.plus(firstDuration).getCoordinateValue());
        super.reset(hideAlternately, duration.toSecondsPart() == 0);
    }

    @Override
    public String getFormattedDuration(DurationFormatter.DurationTimeFormat durationTimeFormat,
        PixelValueRecord temporalCoordinateValue, TDuration longestRenderedViewStart)
    {
        // The pixel's value is read as milliseconds and added to the view start. A start of
        // 3,600,000 ms plus 5,400,000 ms gives 9,000,000 ms, printed in HOUR_MINUTE form as
        // "2:30".
        TDuration coordinateDuration = new TDuration(Duration.ofMillis(temporalCoordinateValue.getValue()));
        return DurationFormatter.formatTime(
            DurationFormatter.DurationTimeFormat.HOUR_MINUTE, longestRenderedViewStart.plus(coordinateDuration));
    }
}
