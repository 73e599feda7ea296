/*
 * Paints the name of a unit, such as a speed or length unit, as a left-aligned label at a vertical
 * position. The position is the midpoint of the first two coordinate pixels of the first band when
 * at least two exist; otherwise the configured inset is used. The text comes from I18N keys chosen
 * by the unit id's string form. An unrecognised id is logged as an error and painted by its string
 * form.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.paint.shapes.FontResource;
import de.melvelor.paint.shapes.Text;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.Painter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

import org.apache.log4j.Logger;

public class VerticalUnitDescriptionPainter<U extends UnitId> implements Painter {

    private static I18N i18n = I18N.getInstance();

    private final Color unitDescriptionColor;
    private final FontResource fontResource;
    /**
     * The fallback y position, used when fewer than two coordinates are available.
     */
    private final int unitDescriptionInset;

    public VerticalUnitDescriptionPainter(Color unitDescriptionColor, FontResource fontResource, int unitDescriptionInset) {
	this.unitDescriptionColor = unitDescriptionColor;
	this.fontResource = fontResource;
	this.unitDescriptionInset = unitDescriptionInset;
    }

    /**
     * Takes no parameters and does nothing.
     */
    public void parametrize() {
    }

    public void paintUnitDescription(Graphics2D graphics2D, U targetUnitId, List<List<PixelValueRecord>> entireCoordinates) {
	int localUnitDescriptionInset = unitDescriptionInset;
	if (!entireCoordinates.isEmpty()) {
	    List<PixelValueRecord> coordinates = entireCoordinates.get(0);
	    // Place the description between the first two coordinates
	    if (coordinates.size() > 1) {
		// For example, first coordinates at pixels 10 and 50 put the label at y 30.
		localUnitDescriptionInset = (coordinates.get(0).getPixel() + coordinates.get(1).getPixel()) / 2;
	    }
	}

	String unit;
	// Matching is done on the string form of the unit id.
	if (targetUnitId.toString().equals("M_PER_MINUTE")) {
	    unit = i18n.getString("melvelor.unit.speed.0");
	} else if (targetUnitId.toString().equals("FEET_PER_MINUTE")) {
	    unit = i18n.getString("melvelor.unit.speed.1");
	} else if (targetUnitId.toString().equals("TENTH_MM")) {
	    unit = i18n.getString("melvelor.unit.length.1/10mm");
	} else if (targetUnitId.toString().equals("MILLIINCH")) {
	    unit = i18n.getString("melvelor.unit.length.milliinch");
	} else {
	    Logger.getLogger(VerticalUnitDescriptionPainter.class).error(targetUnitId + " unknown");
	    // The raw id string is shown so the label is never blank.
	    unit = targetUnitId.toString();
	}
	// The 5 is passed to the text painter together with the y position.
	Text.paintCenteredLeft(graphics2D, unit, localUnitDescriptionInset, 5, fontResource, unitDescriptionColor);
    }

}
