/*
 * Paints a display id as text through Text.paintCenteredRight, in a colour that ColorExchanger
 * produces from the print unit colour. The no-argument constructor builds a disabled instance with
 * null font and exchanger; every method returns early when enabled is false, so those nulls are
 * never used. An enabled instance draws only after parametrize has set active to true.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel;

import de.melvelor.paint.shapes.FontResource;
import de.melvelor.paint.shapes.Text;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ColorExchanger;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.Painter;

import java.awt.Color;
import java.awt.Graphics2D;

public class DisplayIdPainter implements Painter {
    private final boolean enabled;
    private final FontResource fontResource;
    private ColorExchanger colorExchanger;
    /**
     * Defaults to false, so an enabled painter draws nothing before parametrize.
     */
    private boolean active;
    private Color color;
    private String displayId;

    private DisplayIdPainter(boolean enabled, FontResource fontResource, ColorExchanger colorExchanger) {
        this.enabled = enabled;
        this.fontResource = fontResource;
        this.colorExchanger = colorExchanger;
    }

    public DisplayIdPainter(FontResource fontResource, ColorExchanger colorExchanger) {
        this(true, fontResource, colorExchanger);
    }

    public DisplayIdPainter() {
        this(false, null, null);
    }

    public void parametrize(boolean newActive, Color printUnitColor, String newDisplayId) {
        // A disabled instance ignores parameters entirely, which keeps the null colour exchanger
        // from being called.
        if (!enabled) {
            return;
        }
        active = newActive;
        color = colorExchanger.exchangeColor(printUnitColor);
        displayId = newDisplayId;
    }

    public void paintDisplayId(Graphics2D graphics2D) {
        if (!enabled) {
            return;
        }
        if (!active) {
            return;
        }
        // A null id is rendered as the literal text "null"; the vertical argument is half the clip
        // height.
        Text.paintCenteredRight(graphics2D, displayId == null ? "null" : displayId, graphics2D.getClipBounds().height / 2, 1, fontResource, color);
    }
}
