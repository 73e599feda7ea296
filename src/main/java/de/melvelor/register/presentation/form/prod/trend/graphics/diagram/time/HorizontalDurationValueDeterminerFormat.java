/*
 * Supplies axis labels for Formats values, printed as locale-formatted numbers offset by the view
 * start.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.diagram.time;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.DurationFormatter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.HorizontalDurationValueDeterminer;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;

import java.util.List;

public class HorizontalDurationValueDeterminerFormat extends HorizontalDurationValueDeterminer<Formats>
{
    public HorizontalDurationValueDeterminerFormat(String alternateValue)
    {
        super(alternateValue);
    }

    @Override
    public void reset(boolean hideAlternately, Formats longestRenderedViewStart, List<Formats> temporalCoordinateValues)
    {
        Formats firstDuration = temporalCoordinateValues.get(0);
        // With alternate hiding on, the first label is shown only when the view start plus the
        // first coordinate value equals Formats.ZERO. Otherwise the sequence begins with the
        // alternate text.
        super.reset(hideAlternately, longestRenderedViewStart.plus(firstDuration).equals(Formats.ZERO));
    }

    @Override
    public String getFormattedDuration(DurationFormatter.DurationTimeFormat durationTimeFormat,
        PixelValueRecord temporalCoordinateValue, Formats longestRenderedViewStart)
    {
        // The pixel's value is narrowed to int and added to the view start, so a view start of 100
        // and a value of 25 print as 125 in the current locale's number style.
        Formats pixelValueFormat = new Formats((int) temporalCoordinateValue.getValue());
        return DurationFormatter.formatFormats(longestRenderedViewStart.plus(pixelValueFormat));
    }
}
