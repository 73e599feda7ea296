/*
 * Builds a separate speed-channel painter stack for each sector of a region and maps the sector to
 * a component that pairs this stack with the background colour. Each stack combines a sector
 * painter that draws nothing with exactly one cell painter. On every paint, that cell painter
 * draws the value grid, then the acceleration bands, then the speed curve. The colours and channel
 * identification come from the constructor and are shared by all sectors built by one instance.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.speed;

import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ClientSectorCellPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.GridPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.SectorComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.SectorComponentBuilder;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.CellContainerPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsolute;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsoluteFactory;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalDistanceDistributorMachine;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalDistanceDistributorMachineFactory;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.TargetEventDelegate;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.ValueDistributorLinear;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Bau der Sektoren für die Geschwindigkeits-Graphen
 */
public class SpeedSectorComponentBuilder implements SectorComponentBuilder<SpeedUnitID> {

  /**
   * Kanalbeschreibung
   */
  private final ChannelHash.ChannelIdentification channelIdentification;
  /**
   * Hintergrundfarbe des Sektors
   */
  private final Color backgroundColor;
  /**
   * Farbe der Geschwindigkeitskurve im Sektor
   */
  private final Color speedColor;
  /**
   * Farbe der Beschleunigungsbedingung im {@link Sector}
   */
  private final Color accelerationColor;
  /**
   * Farbe der Grid-Linien innerhalb des Sektors
   */
  private final Color gridColor;

  /**
   * Standard-Konstruktor
   *
   * @param channelIdentification Kanalbeschreibung
   * @param backgroundColor       Hintergrundfarbe des Sektors
   * @param speedColor            Farbe der Geschwindigkeitskurve im Sektor
   * @param accelerationColor Farbe der Beschleunigungsbedingung im {@link Sector}
   * @param gridColor             Farbe der Grid-Linien innerhalb des Sektors
   */
  public SpeedSectorComponentBuilder(ChannelHash.ChannelIdentification channelIdentification,
                                     Color backgroundColor,
                                     Color speedColor,
                                     Color accelerationColor,
                                     Color gridColor) {

    this.backgroundColor = backgroundColor;
    this.channelIdentification = channelIdentification;
    this.speedColor = speedColor;
    this.accelerationColor = accelerationColor;
    this.gridColor = gridColor;

  }

  /**
   * The raw region type given here goes to both distributor factories, so every sector of one call
   * is built with the same region type.
   */
  @Override
  public <UT extends TUnit> NavigableMap<Sector<UT>,
    SectorComponent<SpeedUnitID, UT>> buildSectorComponentMap(Region.RawRegionType rawRegionType,
                                                              Sectors<UT> sectors,
                                                              int sectorWidth) {

    // Marks an entry as an acceleration event exactly when its isAcceleration flag is true. It
    // holds no state, so this one instance is shared by the distributors of all sectors in this
    // call.
    TargetEventDelegate accelerationEventDelegate = new TargetEventDelegate() {

      @Override
      public boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry) {
        return machineTrendDataEntry.isAcceleration();
      }

    };

    // A TreeMap without a comparator orders sectors by their natural ordering, so Sector keys must
    // be comparable or put throws a ClassCastException.
    final NavigableMap<Sector<UT>, SectorComponent<SpeedUnitID, UT>>
      channelSectorPainterMap =
      new TreeMap<>();

    // Every object created with new inside this loop is fresh per sector. Drawing one sector
    // therefore cannot change the painters of another.
    for (Sector<UT> sector : sectors.getSectorList()) {

      // Adds nothing to the picture; all visible speed content comes from the cell painter added
      // below.
      final SpeedSectorPainter<UT> speedSectorPainter =
        new SpeedSectorPainter<>();

      final List<ClientSectorCellPainter<SpeedUnitID, UT>>
        clientSectorCellPainters = new ArrayList<>();
      // The identity lambda passes each Long value through unchanged before it is spread over the
      // pixels.
      final ValueDistributorLinear<Long> verticalValueDistributor =
        new ValueDistributorLinear<>(true, (v) -> v);
      final GridPainter gridPainter = new GridPainter(gridColor);
      final SpeedGridContainerPainter speedGridContainerPainter =
        new SpeedGridContainerPainter(verticalValueDistributor, gridPainter);

      // Acceleration bands are computed from entries the delegate above reports as events, using a
      // distributor chosen through the raw region type.
      final HorizontalDistanceDistributorMachine<UT> horizontalDistanceDistributorMachine =
        HorizontalDistanceDistributorMachineFactory.create(rawRegionType, accelerationEventDelegate);

      final AccelerationPainter<UT> accelertionPainter =
          new AccelerationPainter<>(horizontalDistanceDistributorMachine, accelerationColor);

      // The curve's vertical values come from SpeedDistributorDelegate, which reads each entry's
      // speed.
      final GraphDistributorAbsolute<UT> graphDistributorAbsolute =
        GraphDistributorAbsoluteFactory.create(rawRegionType, new SpeedDistributorDelegate());

      final SpeedPainter<UT> speedPainter =
          new SpeedPainter<>(graphDistributorAbsolute, speedColor);

      // Only one cell painter is added. Its paint order of grid, then acceleration, then speed
      // leaves the curve on top of the filled bands, and the bands on top of the grid lines.
      clientSectorCellPainters.add(
        new SpeedCellPainter<>(
          speedGridContainerPainter,
            accelertionPainter,
            speedPainter));

      // A sector that compares equal to one already stored replaces that earlier component,
      // because TreeMap keeps one value per key.
      channelSectorPainterMap.put(
        sector,
        new SectorComponent<>(
          new CellContainerPainter<>(
            channelIdentification,
            speedSectorPainter,
            clientSectorCellPainters),
          backgroundColor));

    }

    // An empty sector list gives an empty map.
    return channelSectorPainterMap;

  }
}
