package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ClientSectorPainter;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.awt.Graphics2D;
import java.util.NavigableMap;

/**
 * Painter für den Sektor eines Kanals, der die Geschwindigkeitsdaten führt.
 * Zeichnet selbst nichts.
 */
class SpeedSectorPainter<UT> implements ClientSectorPainter<SpeedUnitID, UT> {

  /**
   * Nothing is prepared at sector level. The grid is drawn per cell by SpeedCellPainter.
   */
  @Override
  public void prepareSector(Graphics2D sectorGraphics2D) {

    //nothing to do here
  }

  /**
   * showEvents and the data are ignored here; SpeedCellPainter draws the acceleration bands and
   * the speed curve.
   */
  @Override
  public void paintSector(Graphics2D sectorGraphics2D,
                          boolean showEvents,
                          UT duration,
                          UT realSectorStartTime,
                          NavigableMap<UT, MachineTrendDataEntry> sectorData,
                          CoordinateBoundsRecord<SpeedUnitID> coordinateBoundsRecord) {
    // nothing to do here
  }

}
