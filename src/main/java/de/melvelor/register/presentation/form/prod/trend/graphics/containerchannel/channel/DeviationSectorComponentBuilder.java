/*
 * Builds, for every sector of a region, a SectorComponent that paints one channel's deviation
 * view. Each sector gets a DeviationSectorPainter for splice and acceleration markers, plus one
 * ChannelCellPainter per visible print unit. Every cell painter is wired with its own grid,
 * baseline, deviation, automatic and maculation painters. The four event delegates and the
 * BaselineCalculator are created once per call and shared by all painters built in it. The result
 * is a TreeMap keyed by sector, so Sector keys must be comparable, and the map iterates in their
 * natural order.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ClientSectorCellPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ColorExchanger;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.GridPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.SectorComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.SectorComponentBuilder;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.CellContainerPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.DeviationSectorPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.EventAccumulator;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsolute;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.GraphDistributorAbsoluteFactory;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalDistanceDistributorChannel;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.HorizontalEventDistributorFactory;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.TargetChannelEventDelegate;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.TargetEventDelegate;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.VerticalEventDistributorAbsolute;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.VerticalEventDistributorAbsoluteFactory;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

public class DeviationSectorComponentBuilder implements SectorComponentBuilder<LengthUnitID> {
    /**
     * Handed to every CellContainerPainter this builder creates.
     */
    private final ChannelHash.ChannelIdentification channelIdentification;
    private final Color backgroundColor;
    private final Color baselineColor;
    private final Color gridColor;
    private final Color spliceColor;
    private final Color accelerationStartColor;
    private final Color automaticColor;
    private final Color maculationColor;
    /**
     * Shared by every DeviationPainter built here to turn a print unit colour into the colour of
     * its curve.
     */
    private final ColorExchanger colorExchanger;
    /**
     * Number of ChannelCellPainters built per sector; zero or a negative value yields sectors with
     * no cells.
     */
    private final int amountOfVisiblePrintUnits;
    /**
     * One instance serves every sector of a build: it is reset once per call, and then each
     * sector's DeviationSectorPainter receives it.
     */
    private final EventAccumulator eventAccumulator;

    public DeviationSectorComponentBuilder(ChannelHash.ChannelIdentification channelIdentification, Color backgroundColor,
                                           Color baselineColor, Color gridColor,
                                           Color spliceColor, Color accelerationStartColor,
                                           Color automaticColor, Color maculationColor,
                                           ColorExchanger colorExchanger,
                                           int amountOfVisiblePrintUnits,
                                           EventAccumulator eventAccumulator) {
        this.channelIdentification = channelIdentification;
        this.backgroundColor = backgroundColor;
        this.baselineColor = baselineColor;
        this.gridColor = gridColor;
        this.spliceColor = spliceColor;
        this.accelerationStartColor = accelerationStartColor;
        this.automaticColor = automaticColor;
        this.maculationColor = maculationColor;
        this.colorExchanger = colorExchanger;
        this.amountOfVisiblePrintUnits = amountOfVisiblePrintUnits;
        this.eventAccumulator = eventAccumulator;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public <UT extends TUnit> NavigableMap<Sector<UT>, SectorComponent<LengthUnitID, UT>> buildSectorComponentMap(Region.RawRegionType rawRegionType, Sectors<UT> sectors, int sectorWidth) {
        // Keys are ordered by Sector's natural ordering; two sectors that compare equal would
        // leave only the later one in the map.
        NavigableMap<Sector<UT>, SectorComponent<LengthUnitID, UT>> channelSectorPainterMap = new TreeMap<>();
        // BaselineCalculator holds no state, so one instance serves every baseline, automatic and
        // maculation painter of this call.
        BaselineCalculator baselineCalculator = new BaselineCalculator();
        // Marks entries flagged as splices; this delegate takes no channel hash, because the flag
        // belongs to the whole entry.
        TargetEventDelegate spliceEventDelegate = new TargetEventDelegate() {
            @Override
            public boolean isEventOccured(MachineTrendDataEntry valueDelegate) {
                return valueDelegate.isSplice();
            }
        };
        // Marks entries flagged as accelerations, like the splice delegate.
        TargetEventDelegate accelerationEventDelegate = new TargetEventDelegate() {
            @Override
            public boolean isEventOccured(MachineTrendDataEntry valueDelegate) {
                return valueDelegate.isAcceleration();
            }
        };
        // Channel delegates receive the channel hash when they are used, so one delegate instance
        // can serve every cell whatever channel each cell is later parametrized with.
        TargetChannelEventDelegate automaticEventDelegate = new TargetChannelEventDelegate() {
            @Override
            public boolean isEventOccured(ChannelHash channelHash, MachineTrendDataEntry valueDelegate) {
                return valueDelegate.getChannelEntry().getAutomatic(channelHash);
            }
        };
        // Reads the per-channel maculation flag in the same way as the automatic delegate above.
        TargetChannelEventDelegate maculationEventDelegate = new TargetChannelEventDelegate() {
            @Override
            public boolean isEventOccured(ChannelHash channelHash, MachineTrendDataEntry valueDelegate) {
                return valueDelegate.getChannelEntry().getMaculation(channelHash);
            }
        };
        // Reset with sectorWidth once, before any sector painter is built, and not inside the
        // loop, so that all sectors of this call share one accumulation.
        eventAccumulator.reset(sectorWidth);
        for (Sector<UT> sector : sectors.getSectorList()) {
            // Fresh distributors are created per sector. The acceleration distributor uses the
            // factory overload with an extra true argument, while the splice distributor does not.
            VerticalEventDistributorAbsolute<UT> spliceEventDistributorAbsolute = VerticalEventDistributorAbsoluteFactory.create(rawRegionType, spliceEventDelegate);
            VerticalEventDistributorAbsolute<UT> accelerationEventDistributorAbsolute = VerticalEventDistributorAbsoluteFactory.create(rawRegionType, accelerationEventDelegate, true);
            DeviationSectorPainter<UT> deviationSectorPainter =
                    new DeviationSectorPainter<>(sector,
                            spliceEventDistributorAbsolute, spliceColor, accelerationEventDistributorAbsolute, accelerationStartColor, eventAccumulator
                    );
            List<ClientSectorCellPainter<LengthUnitID, UT>> channelSectorPainters = new ArrayList<>();
            // Each cell gets its own painter instances, because the automatic, maculation and
            // deviation painters keep mutable per-cell state (channel hash, active flag, colour)
            // that shared instances would overwrite.
            for (int i = 0; i < amountOfVisiblePrintUnits; i++) {
                GridPainter gridPainter = new GridPainter(gridColor);
                BaselinePainter baselinePainter = new BaselinePainter(baselineCalculator, baselineColor);
                // A new delegate is created for each cell, although it keeps no state.
                GraphDistributorAbsolute<UT> graphDistributorAbsolute = GraphDistributorAbsoluteFactory.create(rawRegionType, new DeviationDistributorDelegate());
                DeviationPainter<UT> deviationPainter = new DeviationPainter<>(
                        graphDistributorAbsolute, colorExchanger
                );
                // The automatic and maculation distributors differ only in the delegate deciding
                // which entries count as events.
                HorizontalDistanceDistributorChannel<UT> distanceDistributor = HorizontalEventDistributorFactory.create(rawRegionType, automaticEventDelegate);
                AutomaticPainter<UT> automaticPainter = new AutomaticPainter<>(baselineCalculator, distanceDistributor, automaticColor);
                HorizontalDistanceDistributorChannel<UT> maculationsDistanceDistributor = HorizontalEventDistributorFactory.create(rawRegionType, maculationEventDelegate);
                MaculationPainter<UT> maculationPainter = new MaculationPainter<>(baselineCalculator, maculationsDistanceDistributor, maculationColor);
                ChannelCellPainter<UT> channelSectorPainter = new ChannelCellPainter<>(
                        gridPainter, baselinePainter, maculationPainter, automaticPainter, deviationPainter);
                channelSectorPainters.add(channelSectorPainter);
            }
            // Pairs the container painter, which holds the sector-level painter and the cell
            // painters, with the background colour.
            channelSectorPainterMap.put(sector, new SectorComponent<>(
                    new CellContainerPainter<>(channelIdentification, deviationSectorPainter, channelSectorPainters),
                            backgroundColor
                    )
            );
        }
        // An empty sector list yields an empty map, but the accumulator has still been reset.
        return channelSectorPainterMap;
    }
}
