/*
 * Paints the display id of each print unit in a vertical stack of cells, one cell per painter from
 * the builder. Each paint call first reconfigures the painters from the print unit map, pairing
 * them in list order with units in the map's sorted order. It then lets CellContainerIterator give
 * every painter a strip, and only the painters paired in this call draw into theirs.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel;

import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.channel.DisplayIdPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.DisplayIdPaintersBuilder;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedMap;

public class VerticalDispayIdContainerPainter {

    private final List<DisplayIdPainter> displayIdPainterList;
    private final CellContainerIterator<DisplayIdPainter> containerIterator;
    private final List<DisplayIdPainter> usedCellPainters;

    public VerticalDispayIdContainerPainter(DisplayIdPaintersBuilder displayIdPaintersBuilder) {
	// The painter list is built once, and its length fixes how many cells the stack is split into.
	displayIdPainterList = displayIdPaintersBuilder.buildDisplayIdPainterList();
	containerIterator = new CellContainerIterator<>();
	usedCellPainters = new ArrayList<>();
    }

    /**
     * Units beyond the number of painters are ignored. Painters beyond the number of units stay
     * out of usedCellPainters.
     */
    private void configure(SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap) {
	usedCellPainters.clear();
	ListIterator<DisplayIdPainter> channelPaintersIterator = displayIdPainterList.listIterator();

	printUnitConfigurationMap.forEach((key, printUnitData) -> {
	    if (channelPaintersIterator.hasNext()) {
		DisplayIdPainter displayIdPainter = channelPaintersIterator.next();
		usedCellPainters.add(displayIdPainter);
		// Passes the unit's active flag, color and display id to the painter.
		displayIdPainter.parametrize(printUnitData.isActive(), printUnitData.getColor(), printUnitData.getDisplayId());
	    }
	});
    }

    public void paintDisplayIdContainer(Graphics2D graphics2D, SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap) {
	configure(printUnitConfigurationMap);

	CellContainerIterator.CellPaintAction<DisplayIdPainter> preparePaintAction = new CellContainerIterator.CellPaintAction<DisplayIdPainter>() {

	    @Override
	    public void onPaint(DisplayIdPainter cellPainter, Graphics2D cellGraphics2D, int yCellOffset, int cellHeight) {
		// Unpaired painters still own a strip but leave it blank, so the cell positions stay
		// fixed.
		if (usedCellPainters.contains(cellPainter)) {
		    // Unlike the cell container painter, this one draws into the strip graphics, so
		    // coordinates are relative to the cell.
		    cellPainter.paintDisplayId(cellGraphics2D);
		}
	    }
	};
	containerIterator.iterate(graphics2D, displayIdPainterList, preparePaintAction);
    }

}
