package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.Painter;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.DistancePoints;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalDistanceDistributorMachine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;
import java.util.NavigableMap;

/**
 * Painter zum Einzeichnen der Beschleunigungsereignisse in einem {@link Sector}.
 */
class AccelerationPainter<UT> implements Painter {

  /**
   * Verteiler von horizontalen Zeitwerten
   */
  private final HorizontalDistanceDistributorMachine<UT> horizontalDistanceDistributor;
  /**
   * Farbe der Beschleunigungsbedingung im {@link Sector}
   */
  private final Color accelerationColor;

  /**
   * Standard-Konstruktor
   *
   * @param horizontalDistanceDistributor Verteiler von horizontalen Zeitwerten
   * @param accelerationColor             Farbe der Beschleunigungsbedingung im {@link Sector}
   */
  AccelerationPainter(HorizontalDistanceDistributorMachine<UT> horizontalDistanceDistributor, Color accelerationColor) {
    this.horizontalDistanceDistributor = horizontalDistanceDistributor;
    this.accelerationColor = accelerationColor;
  }

  /**
   * Called from SpeedCellPainter.parametrize. There is nothing to configure, because both fields
   * are fixed at construction.
   */
  public void parametrize() {
    // no state to be held
  }

  /**
   * Ergänzt die gegebene Grafik mit Beschleunigungsereignissen.
   *
   * @param graphics2D          Bereich der Grafik, in den gemalt werden soll
   * @param showEvents          Flag, ob die Ereignisse angezeigt werden sollen
   * @param duration            Zeiteinheit, in der die Ereignisse angeordnet werden sollen
   * @param realSectorStart     Aktuell gültiger Sektor-Start
   * @param sectorData          Liste der Zuordnungen von Ereignismoment (horizontale Kurve)
   */
  void paintAccelerations(Graphics2D graphics2D,
                                 boolean showEvents,
                                 UT duration,
                                 UT realSectorStart,
                                 NavigableMap<UT, MachineTrendDataEntry> sectorData) {

    // Returning here leaves the graphics color untouched, so this path needs no restore.
    if (!showEvents) {
      return;
    }

    final Rectangle bounds = graphics2D.getClipBounds();
    final Color oldColor = graphics2D.getColor();

    graphics2D.setColor(accelerationColor);

    // The spans are computed across the clip width. Begin and end of each DistancePoints are x
    // pixels.
    final List<DistancePoints> distancePointsList =
      horizontalDistanceDistributor.createHorizontalDistanceEventSequenceMachine(
        bounds.width,
        duration,
        realSectorStart,
        sectorData);

    final int y = bounds.y;
    final int height = bounds.height;

    // Each span becomes a band over the full clip height. Begin 10 and end 25 give a band 15
    // pixels wide; equal begin and end draw nothing.
    for (DistancePoints distancePoints : distancePointsList) {
      graphics2D.fillRect(
        distancePoints.getBegin(),
        y,
        distancePoints.getEnd() - distancePoints.getBegin(),
        height
      );
    }

    // Restores the caller's color, so painters that run afterwards on the same graphics are
    // unaffected.
    graphics2D.setColor(oldColor);

  }
}
