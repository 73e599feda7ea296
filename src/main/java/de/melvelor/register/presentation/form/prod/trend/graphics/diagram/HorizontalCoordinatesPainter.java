/*
 * Draws the text labels of the horizontal axis across the clip width of a diagram. A linear value
 * distributor maps the axis values to pixel positions. A value determiner turns each position into
 * formatted text and decides whether it is shown or replaced by its alternate text. Each label is
 * painted with Text.paintTopMiddled at its pixel and y 0. A painter built without a distributor
 * stays invisible and paints nothing.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.diagram;

import de.melvelor.paint.shapes.FontResource;
import de.melvelor.paint.shapes.Text;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.ValueDistributorLinear;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

public class HorizontalCoordinatesPainter<UT extends TUnit>
{
    /** Verteilt den Dauerwert auf die Pixel. */
    private final ValueDistributorLinear<UT> valueDistributorLinear;

    private final Color coordinatesColor;

    private final FontResource fontResource;

    /**
     * Ob die Coordinates angezeigt werden sollen. Dies ist false, wenn der valueDistributorLinear null ist.
     */
    private boolean visible;

    public HorizontalCoordinatesPainter(ValueDistributorLinear<UT> valueDistributorLinear, Color coordinatesColor,
        FontResource fontResource)
    {
        this.valueDistributorLinear = valueDistributorLinear;
        this.coordinatesColor = coordinatesColor;
        this.fontResource = fontResource;
        // Visibility is fixed here and never changes afterwards, so the no-argument constructor
        // always yields a painter that skips painting.
        this.visible = valueDistributorLinear != null;
    }

    public HorizontalCoordinatesPainter()
    {
        this(null, null, null);
    }

    /**
     * Zeichnet die Coordinates im Graphics2D-Objekt.
     * 
     * @param graphics2D
     *            Graphics2D, auf dem gearbeitet wird.
     * @param valueDeterminer
     *            ValueDeterminer, der die Texte der Duration findet.
     */
    public void paintCoordinates(Graphics2D graphics2D, HorizontalDurationValueDeterminer<UT> valueDeterminer,
        UT viewStart, List<UT> temporalCoordinateValues, boolean hideAlternately)
    {
        if (!visible)
            return;

        // The determiner's alternation state must be reset before the loop, so each paint pass
        // starts its show/hide sequence afresh from the view start and first value.
        valueDeterminer.reset(hideAlternately, viewStart, temporalCoordinateValues);

        Rectangle bounds = graphics2D.getClipBounds();
        for (PixelValueRecord pixelValueRecord : valueDistributorLinear.createPxSequence(bounds.width,
            temporalCoordinateValues))
        {
            String formattedDuration = valueDeterminer.getFormattedDuration(
                DurationFormatter.DurationTimeFormat.HOUR_MINUTE, pixelValueRecord, viewStart);

            Text.paintTopMiddled(graphics2D, valueDeterminer.determineNext(formattedDuration),
                pixelValueRecord.getPixel(), 0, fontResource, coordinatesColor);
        }
    }
}
