/*
 * Draws the horizontal axis of a trend chart and, once values exist, its tick labels and unit
 * label. paintHorizontal only stores the region type, start value, coordinates and hide flag, then
 * asks for a repaint. paintComponent reads those fields back. It always draws the axis, then picks
 * a time, formats or distance value determiner that matches the stored region type. The unit label
 * text comes from I18N in setI18n. A text that looks unresolved is replaced by a fixed
 * placeholder.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.paint.shapes.FontResource;
import de.melvelor.paint.shapes.Text;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.PaintComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.HorizontalAxisPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.HorizontalCoordinatesPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.HorizontalDurationValueDeterminer;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.time.HorizontalDurationValueDeterminerFormat;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.time.HorizontalDurationValueDeterminerMeter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.time.HorizontalDurationValueDeterminerTime;
import de.melvelor.register.presentation.model.api.trend.region.Region;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

public class HorizontalComponent<UT extends TUnit> extends PaintComponent {

    private static final long serialVersionUID = 1L;

    private final CellConstraints cellConstraints;

    private final HorizontalAxisPainter horizontalAxisPainter;
    private final HorizontalCoordinatesPainter<UT> horizontalCoordinatesPainter;

    private final FontResource unitFontResource;
    private final Color unitColor;

    /**
     * These start as "..." and are then overwritten at once by the setI18n call in the
     * constructor.
     */
    private String timeUnitValue;
    private String distanceUnitValue;
    private String formatsUnitValue;

    /**
     * Written only by paintHorizontal; regionType stays null until the first call, and the guard
     * in paintComponent uses that.
     */
    private Region.RawRegionType regionType;
    private Object viewStart;
    private List<UT> coordinateValues;
    private boolean hideAlternately;

    public HorizontalComponent(final CellConstraints cellConstraints, final Color backgroundColor,
                               final HorizontalAxisPainter horizontalAxisPainter,
                               final HorizontalCoordinatesPainter<UT> horizontalCoordinatesPainter,
                               final FontResource unitFontResource, final Color unitColor) {
        super(backgroundColor);
        this.cellConstraints = cellConstraints;

        this.horizontalAxisPainter = horizontalAxisPainter;
        this.horizontalCoordinatesPainter = horizontalCoordinatesPainter;

        this.unitFontResource = unitFontResource;
        this.unitColor = unitColor;

        this.timeUnitValue = "...";
        this.distanceUnitValue = "...";
        this.formatsUnitValue = "...";
        setI18n(I18N.getInstance());
    }

    CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    /**
     * getString must return non-null text. A result that both starts and ends with '!' is treated
     * as unresolved and replaced by a '!…!' placeholder. Because this can be called again later, a
     * language change updates the labels on the next paint.
     */
    void setI18n(final II18N i18n) {
        this.timeUnitValue = i18n.getString("melvelor.register.production.trend.region.timeunit");
        if (this.timeUnitValue.startsWith("!") && this.timeUnitValue.endsWith("!")) {
            this.timeUnitValue = "!hours:minutes!";
        }
        this.distanceUnitValue = i18n.getString("melvelor.register.production.trend.region.distanceunit");
        if (this.distanceUnitValue.startsWith("!") && this.distanceUnitValue.endsWith("!")) {
            this.distanceUnitValue = "!meter!";
        }
        this.formatsUnitValue = i18n.getString("melvelor.register.production.trend.region.formatsunit");
        if (this.formatsUnitValue.startsWith("!") && this.formatsUnitValue.endsWith("!")) {
            this.formatsUnitValue = "!formats!";
        }
    }

    /**
     * Only records the values; nothing is drawn until Swing calls paintComponent. The list is
     * stored by reference, not copied.
     */
    void paintHorizontal(final Region.RawRegionType newRegionType, final UT newViewStart,
                         final List<UT> newCoordinateValues, final boolean newHideAlternately) {
        this.regionType = newRegionType;
        this.viewStart = newViewStart;
        this.coordinateValues = newCoordinateValues;
        this.hideAlternately = newHideAlternately;
        super.repaint();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void paintComponent(Graphics graphics) {
        Graphics2D graphics2D = (Graphics2D) graphics;
        super.paintComponent(graphics2D);

        // The axis line is drawn on every paint, before the region type is checked.
        this.horizontalAxisPainter.paintAxis(graphics2D);
        // Until paintHorizontal has been called, and when built without a font (the speed trend's
        // 5px strip), only the axis itself is drawn.
        if (this.regionType != null && this.unitFontResource != null) {
            if (this.regionType.equals(Region.RawRegionType.TIME)) {
                // A null start falls back to zero. The cast expects the stored start to match the
                // region type, here TDuration for TIME; a mismatched type throws
                // ClassCastException while painting.
                final TDuration localViewStartTime = (this.viewStart == null ? TDuration.ZERO : (TDuration) this.viewStart);
                // A null coordinate list is treated as empty, so only the axis and the unit label
                // appear.
                final List<UT> localTemporalCoordinateValues = (this.coordinateValues == null ? List.of() : this.coordinateValues);
                // A new determiner is built on each paint. The raw casts below force its element
                // type to UT, so the painter's generic type is not checked.
                HorizontalDurationValueDeterminer<TDuration> valueDeterminer = new HorizontalDurationValueDeterminerTime("-");
                ((HorizontalCoordinatesPainter) this.horizontalCoordinatesPainter).paintCoordinates(
                        graphics2D,
                        (HorizontalDurationValueDeterminer<UT>) (HorizontalDurationValueDeterminer) valueDeterminer,
                        localViewStartTime, localTemporalCoordinateValues, this.hideAlternately);
                // unit of the time axis
                Text.paintSouthRight(graphics2D, this.timeUnitValue, 8, 0, 0,
                        this.unitFontResource, this.unitColor);
            } else if (this.regionType.equals(Region.RawRegionType.FORMATS)) {
                // Same pattern as the time branch, with Formats as the start type and a formats
                // determiner.
                final Formats localViewStartTime = (this.viewStart == null ? Formats.ZERO : (Formats) this.viewStart);
                final List<UT> localTemporalCoordinateValues = (this.coordinateValues == null ? List.of() : this.coordinateValues);
                HorizontalDurationValueDeterminer<Formats> valueDeterminer = new HorizontalDurationValueDeterminerFormat("-");
                ((HorizontalCoordinatesPainter) this.horizontalCoordinatesPainter).paintCoordinates(
                        graphics2D,
                        (HorizontalDurationValueDeterminer<UT>) (HorizontalDurationValueDeterminer) valueDeterminer,
                        localViewStartTime, localTemporalCoordinateValues, this.hideAlternately);
                // unit of the formats axis
                Text.paintSouthRight(graphics2D, this.formatsUnitValue, 8, 0, 0,
                        this.unitFontResource, this.unitColor);
            } else if (this.regionType.equals(Region.RawRegionType.DISTANCE)) {
                // Same pattern again, with Meter for distance.
                final Meter localViewStartTime = (this.viewStart == null ? Meter.ZERO : (Meter) this.viewStart);
                final List<UT> localTemporalCoordinateValues = (this.coordinateValues == null ? List.of() : this.coordinateValues);
                HorizontalDurationValueDeterminer<Meter> valueDeterminer = new HorizontalDurationValueDeterminerMeter("-");
                ((HorizontalCoordinatesPainter) this.horizontalCoordinatesPainter).paintCoordinates(
                        graphics2D,
                        (HorizontalDurationValueDeterminer<UT>) (HorizontalDurationValueDeterminer) valueDeterminer,
                        localViewStartTime, localTemporalCoordinateValues, this.hideAlternately);
                // unit of the distance axis
                Text.paintSouthRight(graphics2D, this.distanceUnitValue, 8, 0, 0,
                        this.unitFontResource, this.unitColor);
            } else {
                // Any other region type stops the paint with an exception. Because this check sits
                // inside the guard, it is reached only after paintHorizontal has set a type and a
                // font is present.
                throw new IllegalArgumentException(Region.RawRegionType.class.getSimpleName() + " " + this.regionType
                        + " unknown.");
            }
        }
    }
}
