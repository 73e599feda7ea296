package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ClientSectorCellPainter;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.NavigableMap;

/**
 * Zusammensetzung des Gesamtsektors aus verschiedenen Grafik-Element-Painters
 */
public class SpeedCellPainter<UT> implements ClientSectorCellPainter<SpeedUnitID, UT> {

  /**
   * Grafik-Element-Painter zur Erzeugung des Containers (Messgrössen-Beschreibung).
   */
  private final SpeedGridContainerPainter speedGridContainerPainter;
  /**
   * Grafik-Element-Painter zur Erzeugung des Sektor-Kerns, der die Beschleunigungsmedaten beinhaltet.
   */
  private final AccelerationPainter<UT> accelerationPainter;
  /**
   * Grafik-Element-Painter zur Erzeugung des Sektor-Kerns, der die Geschwindigkeitsdaten
   * beinhaltet.
   */
  private final SpeedPainter<UT> speedPainter;

  /**
   * Standard-Konstruktor
   *
   * @param speedGridContainerPainter Grafik-Element-Painter zur Erzeugung des Containers (Messgrössen-Beschreibung)
   * @param accelerationPainter       Grafik-Element-Painter zur Erzeugung des Sektor-Kerns, der die Beschleunigungsmedaten beinhaltet
   * @param speedPainter              Grafik-Element-Painter zur Erzeugung des Sektor-Kerns, der die Geschwindigkeitsdaten beinhaltet
   */
  public SpeedCellPainter(
    SpeedGridContainerPainter speedGridContainerPainter,
    AccelerationPainter<UT> accelerationPainter,
    SpeedPainter<UT> speedPainter) {

    this.speedGridContainerPainter = speedGridContainerPainter;
    this.accelerationPainter = accelerationPainter;
    this.speedPainter = speedPainter;

  }

  /**
   * All three arguments are ignored. Only the speed painter passes its fixed color on to its
   * superclass.
   */
  @Override
  public void parametrize(ChannelHash newChannelHash,
                          boolean newEnabled,
                          Color printUnitColor) {

    accelerationPainter.parametrize();
    speedPainter.parametrize();

  }

  /**
   * Erzeugt das Container-Grafik-Element innerhalb des {@link Sector}s.
   *
   * @param sectorCellGraphics2D Bereich der Grafik, in den gemalt werden soll
   * @param coordinateBoundsRecord Daten des Koordinatensystems
   */
  private void performPrepareSectorCell(Graphics2D sectorCellGraphics2D,
                                        CoordinateBoundsRecord<SpeedUnitID> coordinateBoundsRecord) {

    speedGridContainerPainter.paintContainerGrid(
      sectorCellGraphics2D,
      coordinateBoundsRecord);

  }

  /**
   * Left empty. The grid is drawn in paintSectorCell instead, so it always uses the coordinate
   * bounds passed with each paint call.
   */
  @Override
  public void prepareSectorCell(Graphics2D sectorGraphics2D,
                                int cellY,
                                int cellHeight) {

  }

  @Override
  public void paintSectorCell(Graphics2D sectorGraphics2D,
                              int cellY,
                              int cellHeight,
                              boolean showEvents,
                              UT duration,
                              UT realSectorStart,
                              NavigableMap<UT, MachineTrendDataEntry> sectorData,
                              CoordinateBoundsRecord<SpeedUnitID> coordinateBoundsRecord) {

    // Order matters: the grid goes first, the acceleration bands over it, and the speed curve
    // last, so the curve stays visible on top of the filled bands.
    performPrepareSectorCell(sectorGraphics2D, coordinateBoundsRecord);

    // Draws nothing when showEvents is false; the speed curve below is drawn in either case.
    accelerationPainter.paintAccelerations(
      sectorGraphics2D,
      showEvents,
      duration,
      realSectorStart,
      sectorData);

    speedPainter.paintSpeed(
      sectorGraphics2D,
      duration,
      realSectorStart,
      sectorData,
      coordinateBoundsRecord);

  }

}
