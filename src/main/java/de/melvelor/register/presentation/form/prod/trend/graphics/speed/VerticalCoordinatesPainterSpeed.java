/*
 * Labels the vertical speed axis. Tick positions are spread over the clip height minus the top
 * inset, and each tick value is converted from the coordinate record's unit into the requested
 * display unit. Each label is written right-aligned at its tick row, shifted down by the inset.
 * The unshifted ticks are returned, sorted, as the only inner list of the result.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.commons.unitsystem.SpeedUnitConverter;
import de.melvelor.commons.unitsystem.SpeedUnitID;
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
 * Painter für vertikal orientierte Koordinaten innerhalb jedes Sektors.
 */
public class VerticalCoordinatesPainterSpeed implements VerticalCoordinatesPainter<SpeedUnitID> {

  /**
   * Achseneinteilungsverteiler
   */
  private final ValueDistributorLinear<Long> valueDistributor;
  /**
   * Farbe der Koordinaten
   */
  private final Color coordinatesColor;
  /**
   * Fontresource, mit der die komponente geschrieben werden soll
   */
  private final FontResource fontResource;

  /**
   * Standard-Konstruktor
   *
   * @param valueDistributor                Achseneinteilungsverteiler
   * @param coordinatesColor                Farbe der Koordinaten
   * @param fontResource                    Fontresource, mit der die komponente geschrieben werden soll
   */
  public VerticalCoordinatesPainterSpeed(ValueDistributorLinear<Long> valueDistributor,
                                         Color coordinatesColor,
                                         FontResource fontResource) {

    this.valueDistributor = valueDistributor;
    this.coordinatesColor = coordinatesColor;
    this.fontResource = fontResource;

  }

  @Override
  public List<List<PixelValueRecord>> paintVerticalCoordinates(Graphics2D graphics2D,
                                       int topInset,
                                       SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap,
                                       SpeedUnitID speedUnitID,
                                       CoordinateBoundsRecord<SpeedUnitID> coordinateBoundsRecord) {

    // Always ends up holding exactly one inner list, the sorted ticks added at the end.
    final List<List<PixelValueRecord>> entireCoordinates = new ArrayList<>();
    final List<PixelValueRecord> coordinates = new ArrayList<>();
    // Relies on a clip being set, since Graphics2D.getClipBounds returns null otherwise.
    final Rectangle coordinatesBounds = graphics2D.getClipBounds();
    // Excluding topInset makes the pixels relative to the area below the inset. For example, with
    // a clip height of 200 and a topInset of 20, the ticks span 180 px.
    List<PixelValueRecord> pixelValueRecords =
      valueDistributor.createPxSequence(
        coordinatesBounds.height - topInset,
        coordinateBoundsRecord.getValues());

    for (PixelValueRecord pixelValuerecord : pixelValueRecords) {

      // Records are kept without the inset shift, so callers get positions relative to the reduced
      // height.
      coordinates.add(pixelValuerecord);

      // Converts from the record's unit to the requested unit and rounds to the nearest long. For
      // example, a converted 12.5 becomes 13.
      final long convertedValue = Math.round(SpeedUnitConverter.convert(
              Double.valueOf(pixelValuerecord.getValue()).doubleValue(),
              coordinateBoundsRecord.getUnitID(),
              speedUnitID));

      // The absolute value is printed, so negative speeds appear without a sign. Adding topInset
      // moves the label back into clip coordinates, so a tick at pixel 90 with an inset of 20 is
      // drawn at row 110.
      Text.paintCenteredRight(
              graphics2D,
              String.valueOf(Math.abs(convertedValue)),
              pixelValuerecord.getPixel() + topInset,
              4,
              fontResource,
              coordinatesColor);

    }

    // Labels were painted in the distributor's order, but the returned list is sorted with
    // sortToNonReverse.
    entireCoordinates.add(valueDistributor.sortToNonReverse(coordinates));

    return entireCoordinates;

  }

}
