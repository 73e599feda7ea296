package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.GridPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.Painter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.ValueDistributorLinear;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

/**
 * Zeichnet das Grid der Grafik eingeteilt nach den Werten des Koordinatensystems.
 */
public class SpeedGridContainerPainter implements Painter {

  /**
   * Verteiler von Werten
   */
  private final ValueDistributorLinear<Long> valueDistributor;
  /**
   * Painter zum Zeichnen der Grid-Linien
   */
  private final GridPainter gridPainter;

  /**
   * Standard-Konstruktor
   *
   * @param valueDistributor Verteiler von Werten
   * @param gridPainter      Painter zum Zeichnen der Grid-Linien
   */
  public SpeedGridContainerPainter(
    ValueDistributorLinear<Long> valueDistributor,
    GridPainter gridPainter) {

    this.valueDistributor = valueDistributor;
    this.gridPainter = gridPainter;

  }

  /**
   * Zeichnet die Grid-Linien, eingeteilt nach den Werten des Koordinatensystems.
   *
   * @param graphics2D             Bereich der Grafik, in den gemalt werden soll
   * @param coordinateBoundsRecord Daten des Koordinatensystems
   */
  void paintContainerGrid(
    Graphics2D graphics2D,
    CoordinateBoundsRecord<SpeedUnitID> coordinateBoundsRecord) {

    final Rectangle bounds = graphics2D.getClipBounds();

    // -1 stands for "no record processed yet". After that, lastY holds the pixel of the previous
    // record.
    int lastY = -1;

    final List<PixelValueRecord> pixelValueRecords =
      valueDistributor.createPxSequence(
        bounds.height,
        coordinateBoundsRecord.getValues());

    // Iterates in the order returned by sortToNonReverse, so lastY always refers to the record
    // before the current one.
    for (PixelValueRecord pixelValuerecord : valueDistributor.sortToNonReverse(pixelValueRecords)) {

      // A record at pixel 0 gets no grid strip; it only updates lastY.
      if (pixelValuerecord.getPixel() != 0) {

        // The child graphics is translated and clipped to the strip, so gridPainter draws in local
        // coordinates.
        final Graphics2D gridGraphics =
          (Graphics2D) graphics2D.create(
            bounds.x,
            lastY,
            bounds.width,
            pixelValuerecord.getPixel() - lastY);

        gridPainter.paintGrid(gridGraphics);

      }

      lastY = pixelValuerecord.getPixel();
    }
  }

}
