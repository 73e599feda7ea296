/*
 * Creates the list of display-ID painters for a diagram, one painter per visible print unit. All
 * painters share the font and colour exchanger given to the constructor. Callers construct the
 * builder once with these settings and then call buildDisplayIdPainterList to get a fresh list.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.diagram;

import de.melvelor.paint.shapes.FontResource;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ColorExchanger;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel.DisplayIdPainter;

import java.util.ArrayList;
import java.util.List;

public class DisplayIdPaintersBuilder
{
    /** Schriftart, mit der die IDs der Druckeinheiten gezeichnet werden. */
    private final FontResource displayIdFont;

    /** ColorExchanger für die Farben der Ids der Druckeinheiten. */
    private final ColorExchanger colorExchanger;

    /** Die Anzahl der sichtbaren Druckeinheiten. */
    private final int amountOfVisiblePrintUnits;

    public DisplayIdPaintersBuilder(FontResource displayIdFont, ColorExchanger colorExchanger,
        int amountOfVisiblePrintUnits)
    {
        this.displayIdFont = displayIdFont;
        this.colorExchanger = colorExchanger;
        this.amountOfVisiblePrintUnits = amountOfVisiblePrintUnits;
    }

    public List<DisplayIdPainter> buildDisplayIdPainterList()
    {
        List<DisplayIdPainter> displayIdPainters = new ArrayList<>();
        // A count of zero or less yields an empty list. Each pass adds a separate painter
        // instance, so five visible units give five painters.
        for (int i = 0; i < amountOfVisiblePrintUnits; i++)
        {
            DisplayIdPainter displayIdPainter;
            // Without a font, the no-argument painter is used and the colour exchanger is not
            // passed on.
            if (displayIdFont == null)
                displayIdPainter = new DisplayIdPainter();
            else
                displayIdPainter  = new DisplayIdPainter(displayIdFont, colorExchanger);
            displayIdPainters.add(displayIdPainter);
        }
        return displayIdPainters;
    }
}
