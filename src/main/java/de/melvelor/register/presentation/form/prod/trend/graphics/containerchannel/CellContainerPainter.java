/*
 * Paints one sector column made of a sector-wide painter plus a vertical stack of per-print-unit
 * cell painters. Call parametrize first: it pairs cell painters with print units in map order and
 * records which painters are in use. paintCellContainer then prepares the sector and every cell.
 * Next it paints the sector, and finally it paints only the cells whose painters were recorded as
 * used, each in its own strip laid out by CellContainerIterator.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ClientSectorCellPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.ClientSectorPainter;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewChannelConfiguration;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;
import de.melvelor.register.presentation.model.api.trend.region.SectorData;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.NavigableMap;
import java.util.SortedMap;

/**
 * Painter component for the cell container. It combines the sector and ClientSectorCellPainter instances.
 * 
 * @param <U> unit id type
 * @param <UT> unit type
 */
public class CellContainerPainter<U extends UnitId, UT> {

    private final ChannelHash.ChannelIdentification channelIdentification;
    private final ClientSectorPainter<U, UT> clientSectorPainter;
    private final List<ClientSectorCellPainter<U, UT>> clientSectorCellPainters;
    private final CellContainerIterator<ClientSectorCellPainter<U, UT>> cellContainerIterator;
    /**
     * Holds the painters assigned a print unit by the last parametrize call. The paint pass reads
     * this list, so each parametrize call replaces what the next paint shows.
     */
    private final List<ClientSectorCellPainter<U, UT>> usedCellPainters;

    public CellContainerPainter(ChannelHash.ChannelIdentification channelIdentification, ClientSectorPainter<U, UT> clientSectorPainter,
	    List<ClientSectorCellPainter<U, UT>> clientSectorCellPainters) {
	this.channelIdentification = channelIdentification;
	this.clientSectorPainter = clientSectorPainter;
	this.clientSectorCellPainters = clientSectorCellPainters;

	cellContainerIterator = new CellContainerIterator<>();
	usedCellPainters = new ArrayList<>();
    }

    public ClientSectorPainter<U, UT> getClientSectorPainter() {
	return clientSectorPainter;
    }

    public List<ClientSectorCellPainter<U, UT>> getClientSectorCellPainters() {
	return clientSectorCellPainters;
    }

    /**
     * Assigns painters in list order to print units in the map's sorted key order. If there are
     * more units than painters, the extra units are ignored. If there are more painters than
     * units, the surplus painters stay unused and are not painted.
     */
    public void parametrize(SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitTrendDataMap) {
	usedCellPainters.clear();
	ListIterator<ClientSectorCellPainter<U, UT>> channelPaintersIterator = clientSectorCellPainters.listIterator();

	// The list iterator is shared across lambda calls, so each map entry takes the next unassigned
	// painter.
	printUnitTrendDataMap.forEach((key, printUnitData) -> {
	    if (channelPaintersIterator.hasNext()) {
		ClientSectorCellPainter<U, UT> clientSectorCellPainter = channelPaintersIterator.next();
		usedCellPainters.add(clientSectorCellPainter);
		// Looks up this container's channel in the print unit. The result is dereferenced
		// directly, so the unit must hold configuration for this channel.
		TrendViewChannelConfiguration channelData = printUnitData.getChannelData(channelIdentification);
		clientSectorCellPainter.parametrize(channelData.getChannelHash(), channelData.isEnabled(), printUnitData.getColor());
	    }
	});
    }

    /**
     * Runs the preparation step on the sector and then on every cell painter, used or not.
     */
    private void prepareCellContainer(Graphics2D graphics2D) {
	clientSectorPainter.prepareSector(graphics2D);
	CellContainerIterator.CellPaintAction<ClientSectorCellPainter<U, UT>> preparePaintAction = new CellContainerIterator.CellPaintAction<ClientSectorCellPainter<U, UT>>() {

	    @Override
	    public void onPaint(ClientSectorCellPainter<U, UT> clientSectorCellPainter, Graphics2D cellGraphics2D, int yCellOffset, int cellHeight) {
		// The painter receives the full container graphics, not the strip graphics, together with
		// the strip's offset and height, so it draws at absolute y positions.
		clientSectorCellPainter.prepareSectorCell(graphics2D, yCellOffset, cellHeight);
	    }
	};
	cellContainerIterator.iterate(graphics2D, clientSectorCellPainters, preparePaintAction);
    }

    /**
     * The sector lifespan is used as duration and the sector's actual start as the time origin.
     * The sector painter draws first, so the cells draw on top of it.
     */
    public void paintCellContainer(Graphics2D graphics2D, boolean showEvents, SectorData<UT> sectorTimeframeData, CoordinateBoundsRecord<U> verticalBoundsRecord) {
	prepareCellContainer(graphics2D);
	UT duration = sectorTimeframeData.getTargetSector().getLifespanValue();
	UT realSectorStartTime = sectorTimeframeData.getStart();
	NavigableMap<UT, MachineTrendDataEntry> sectorDataMap = sectorTimeframeData.getSectorEntryMap();
	clientSectorPainter.paintSector(graphics2D, showEvents, duration, realSectorStartTime, sectorDataMap, verticalBoundsRecord);
	CellContainerIterator.CellPaintAction<ClientSectorCellPainter<U, UT>> preparePaintAction = new CellContainerIterator.CellPaintAction<ClientSectorCellPainter<U, UT>>() {

	    @Override
	    public void onPaint(ClientSectorCellPainter<U, UT> clientSectorCellPainter, Graphics2D cellGraphics2D, int yCellOffset, int cellHeight) {
		// Painters left out by the last parametrize call keep their strip but draw nothing into
		// it. Every painter's strip is still allocated, so the layout does not depend on how many
		// are used.
		if (usedCellPainters.contains(clientSectorCellPainter)) {
		    clientSectorCellPainter.paintSectorCell(graphics2D, yCellOffset, cellHeight, showEvents, duration, realSectorStartTime, sectorDataMap, verticalBoundsRecord);
		}
	    }
	};
	cellContainerIterator.iterate(graphics2D, clientSectorCellPainters, preparePaintAction);

    }
}
