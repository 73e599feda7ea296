package de.melvelor.register.presentation.form.prod.trend.graphics.diagram;

import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;

import java.util.List;

/**
 * ValueDeterminer, der die Texte für bestimmte Pixel berechnet.
 */
public abstract class HorizontalDurationValueDeterminer<UT extends TUnit>
{
    /** String, durch den die alternativ nicht angezeigten Texte ersetzt werden. */
    protected final String alternateValue;

    /** Wenn true, wird jeder zweite Text durch alternateValue ersetzt. */
    protected boolean hideAlternately;

    /**
     * Whether determineNext shows the next text. It is toggled after every call while
     * hideAlternately is set.
     */
    protected boolean show = true;

    public HorizontalDurationValueDeterminer(String alternateValue)
    {
        this.alternateValue = alternateValue;
    }

    /**
     * Setzt den Zustand für einen neuen Zeichendurchlauf zurück.
     * 
     * @param hideAlternately
     *            true, wenn abwechselnd die Alternativbegriffe angezeigt werden sollen.
     */
    public abstract void reset(boolean hideAlternately, UT longestRenderedViewFromObject,
        List<UT> temporalCoordinateValues);

    /**
     * Prepares a new pass. show decides whether the first text is shown or replaced by
     * alternateValue.
     */
    protected void reset(boolean hideAlternately, boolean show)
    {
        this.hideAlternately = hideAlternately;
        this.show = show;
    }

    /**
     * 
     * @param durationTimeFormat
     *            Das Format, in dessen Form bspw. Zeitangaben ausgegeben werden.
     * @param temporalCoordinateValue
     *            Wert, der sich anhand des Pixels ergibt.
     * @param longestRenderedViewStart
     *            View-Start des aufgebauten Diagramms.
     * @return String, der angezeigt wird.
     */
    public abstract String getFormattedDuration(DurationFormatter.DurationTimeFormat durationTimeFormat,
        PixelValueRecord temporalCoordinateValue, UT longestRenderedViewStart);

    /**
     * Ermittelt, welcher Text für den entsprechenden Pixel angezeigt werden soll. Bei abwechselndem Ausblenden wird
     * jeder zweite Text durch alternateValue ersetzt.
     * 
     * @param value
     *            Der eigentlich anzuzeigende Text.
     * @return Der anzuzeigende Text.
     */
    public String determineNext(String value)
    {
        String returnValue = value;
        // Without alternation, show is not toggled and every text is returned unchanged.
        if (!hideAlternately)
            return returnValue;

        // With show true at the start, texts A, B, C, D come out as A, alternateValue, C,
        // alternateValue.
        if (!show)
            returnValue = alternateValue;

        show = !show;
        return returnValue;
    }
}
