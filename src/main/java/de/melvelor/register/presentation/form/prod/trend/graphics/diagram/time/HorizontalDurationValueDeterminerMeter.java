/*
 * Supplies axis labels for Meter values, printed as locale-formatted numbers offset by the view
 * start.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.diagram.time;

import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.DurationFormatter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.HorizontalDurationValueDeterminer;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;

import java.util.List;

public class HorizontalDurationValueDeterminerMeter extends HorizontalDurationValueDeterminer<Meter>
{
    public HorizontalDurationValueDeterminerMeter(String alternateValue)
    {
        super(alternateValue);
    }

    @Override
    public void reset(boolean hideAlternately, Meter longestRenderedViewStart,
        List<Meter> temporalCoordinateValues)
    {
        Meter firstDuration = temporalCoordinateValues.get(0);
        // With alternate hiding on, the first label is shown only when the view start plus the
        // first coordinate value equals Meter.ZERO. Any other sum starts the alternation with the
        // alternate text.
        super.reset(hideAlternately, longestRenderedViewStart.plus(firstDuration).equals(Meter.ZERO));
    }

    @Override
    public String getFormattedDuration(DurationFormatter.DurationTimeFormat durationTimeFormat,
        PixelValueRecord temporalCoordinateValue, Meter longestRenderedViewStart)
    {
        // The pixel's value is narrowed to int and added to the view start, so a start of 40 and a
        // value of 10 print as 50 in the current locale's number style.
        Meter pixelValueFormat = new Meter((int) temporalCoordinateValue.getValue());
        return DurationFormatter.formatMeter(longestRenderedViewStart.plus(pixelValueFormat));
    }
}
