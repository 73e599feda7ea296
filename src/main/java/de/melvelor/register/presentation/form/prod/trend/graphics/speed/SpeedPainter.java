package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.GraphPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsolute;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.util.NavigableMap;

/**
 * Painter zum Zeichnen der Geschwindigkeitskurve innerhalb des Sektors
 */
public class SpeedPainter<UT> extends GraphPainter<UT>  {

  /**
   * Farbe der Geschwindigkeitskurve
   */
  private final Color speedColor;

  /**
   * Standard-Konstruktor
   *
   * @param speedDistributorAbsolute Verteiler für die Realisierung des vertikalen Absolutwert-Gesamtgraphen
   * @param speedColor Farbe der Kurve für die Geschwindigkeit
   */
  public SpeedPainter(GraphDistributorAbsolute<UT> speedDistributorAbsolute,
                      Color speedColor) {

    super(speedDistributorAbsolute);
    this.speedColor = speedColor;

  }

  /**
   * paintSpeed draws with the inherited color, not with speedColor directly. This call is where
   * speedColor is handed to the superclass.
   */
  public void parametrize() {
    super.parametrize(null, speedColor);
  }

  /**
   * Zeichnet die Geschwindigkeitsverlaufs-Grafik.
   *
   * @param sectorCellGraphics2D  Bereich der Grafik, in den gemalt werden soll
   * @param duration            Zeiteinheit, in den die Kurve gezeichnet werden soll
   * @param realSectorStart     Aktueller gültiger Sektor-Beginn
   * @param sectorData          Liste der Zuordnungen von Ereignismoment (horizontale Kurve)
   * @param coordinateBoundsRecord Daten des Koordinatensystems
   */
  public void paintSpeed(Graphics2D sectorCellGraphics2D,
                         UT duration,
                         UT realSectorStart,
                         NavigableMap<UT, MachineTrendDataEntry> sectorData,
                         CoordinateBoundsRecord<SpeedUnitID> coordinateBoundsRecord) {

    final Color oldColor = sectorCellGraphics2D.getColor();

    sectorCellGraphics2D.setColor(color);

    final Rectangle bounds = sectorCellGraphics2D.getClipBounds();

    // The clip rectangle is passed in both bounds positions. The vertical scale comes from the
    // bounds of the coordinate record.
    final Path2D.Double path = super.createPath(
      bounds,
      coordinateBoundsRecord.getBounds(),
      0,
      0,
      realSectorStart,
      duration,
      bounds,
      sectorData);

    // The path is stroked as a line, not filled.
    sectorCellGraphics2D.draw(path);

    // Restores the caller's color, so later painters on the same graphics are unaffected.
    sectorCellGraphics2D.setColor(oldColor);
  }
}
