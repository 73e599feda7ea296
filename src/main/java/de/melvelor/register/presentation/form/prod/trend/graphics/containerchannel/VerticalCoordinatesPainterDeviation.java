/*
 * Paints the deviation axis labels ten times, as ten equal bands stacked down the clip below the
 * top inset. In each band the linear distributor turns the bounds record's values into pixel
 * positions. Each value is shown as its absolute amount, converted into the target length unit and
 * rounded. The pixel lists for all ten bands are returned, each passed through sortToNonReverse,
 * for later painters such as the unit description.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.paint.shapes.FontResource;
import de.melvelor.paint.shapes.Text;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.VerticalCoordinatesPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.ValueDistributorLinear;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

/**
 * Specialized version of the VerticalCoordinatesPainter class for displaying the deviation values. Paints the coordinate values 10 times, one section below
 * the other.
 * 
 */
public class VerticalCoordinatesPainterDeviation implements VerticalCoordinatesPainter<LengthUnitID> {

    private final ValueDistributorLinear<Long> valueDistributor;
    private final Color coordinatesColor;
    private final FontResource fontResource;

    public VerticalCoordinatesPainterDeviation(ValueDistributorLinear<Long> valueDistributor, Color coordinatesColor, FontResource fontResource) {
	this.valueDistributor = valueDistributor;
	this.coordinatesColor = coordinatesColor;
	this.fontResource = fontResource;
    }

    private List<PixelValueRecord> paintChannelVerticles(Graphics2D graphics2D, int topInset, int yOffset, int height, LengthUnitID lengthUnitID,
	    CoordinateBoundsRecord<LengthUnitID> coordinateBoundsRecord, boolean hideLast) {
	// With no values there is nothing to distribute, and an empty list is returned instead of
	// calling get on an empty list.
	if (coordinateBoundsRecord.getValues().isEmpty()) {
	    return List.of();
	}

	List<PixelValueRecord> pixelValueRecords = valueDistributor.createPxSequence(height, coordinateBoundsRecord.getValues());
	PixelValueRecord lastPixelValueRecord = pixelValueRecords.get(pixelValueRecords.size() - 1);

	for (PixelValueRecord pixelValueRecord : pixelValueRecords) {
	    // The check compares by equals, so any record equal to the last one is skipped as well.
	    if (hideLast && pixelValueRecord.equals(lastPixelValueRecord)) {
		continue;
	    }
	    // Labels show magnitudes only. For example, -20 and 20 both convert and print as the same
	    // number.
	    long value = Math
		    .round(LengthUnitConverter.convert((double) Math.abs(pixelValueRecord.getValue()), coordinateBoundsRecord.getUnitID(), lengthUnitID));
	    // The label's y is its pixel within the band plus the band offset and the top inset.
	    Text.paintCenteredRight(graphics2D, String.valueOf(value), yOffset + pixelValueRecord.getPixel() + topInset, 3, fontResource, coordinatesColor);
	}

	return pixelValueRecords;
    }

    @Override
    public List<List<PixelValueRecord>> paintVerticalCoordinates(Graphics2D graphics2D, int topInset,
	    SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap, LengthUnitID lengthUnitId,
	    CoordinateBoundsRecord<LengthUnitID> coordinateBoundsRecord) {
	List<List<PixelValueRecord>> entireCoordinates = new ArrayList<>();
	Rectangle bounds = graphics2D.getClipBounds();
	// Integer division can leave up to nine unused pixels at the bottom. For example, a 545 px
	// clip with a 40 px inset gives 50 px bands.
	int height = (bounds.height - topInset) / 10;

	int yOffset = 0;
	for (int counter = 0; counter < 10; counter++) {
	    // The last value is hidden in the first nine bands, so only the bottom band, at counter 9,
	    // labels its last value.
	    List<PixelValueRecord> coordinates = paintChannelVerticles(graphics2D, topInset, yOffset, height, lengthUnitId, coordinateBoundsRecord, counter != 9);
	    entireCoordinates.add(valueDistributor.sortToNonReverse(coordinates));
	    yOffset += height;
	}
	return entireCoordinates;
    }

}
