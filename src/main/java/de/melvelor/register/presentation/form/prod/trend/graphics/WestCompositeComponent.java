/*
 * Keeps the last vertical data handed over by paintVertical and draws the strip from it whenever
 * Swing paints. paintVertical only stores the print-unit map, unit and coordinate bounds and
 * schedules a repaint; paintComponent reads those three fields, replaces missing ones with empty
 * defaults, and gives each painter its own sub-graphics cut from the clip. The coordinates painter
 * runs before the unit description painter, because the pixel-value lists it returns are the input
 * for the unit labels.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.PaintComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.VerticalDispayIdContainerPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.containerchannel.VerticalUnitDescriptionPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.diagram.VerticalAxisPainter;
import de.melvelor.register.presentation.form.prod.trend.graphics.util.PixelValueRecord;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;

/**
 * Draws the west strip: header on top, display ids on the left, coordinate values in the rightmost
 * coordinatesWidth pixels, then units and axis.
 */
public class WestCompositeComponent<U extends UnitId> extends PaintComponent {

	private static final long serialVersionUID = 1L;

	private final CellConstraints cellConstraints;

	/**
	 * Width in pixels of the coordinate-value column at the right edge of the strip.
	 */
	private final int coordinatesWidth;
	/**
	 * Height in pixels of the header band; it is also passed to the coordinates painter, whose
	 * graphics start at the top of the strip.
	 */
	private final int westHeaderHight;

	private final VerticalCoordinatesDelegate<U> verticalCoordinatesDelegate;

	private final WestHeaderPainter westHeaderComponent;
	private final VerticalAxisPainter verticalAxisPainter;
	private final VerticalUnitDescriptionPainter<U> unitDescriptionPainter;
	private final VerticalDispayIdContainerPainter verticalDispayIdContainerPainter;
	private final VerticalCoordinatesPainter<U> verticalCoordinatesPainter;

	/**
	 * These three fields are written only by paintVertical and are read in paintComponent; all
	 * three stay null until the first paintVertical call.
	 */
	private SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap;
	private U unitID;
	private CoordinateBoundsRecord<U> coordinateBoundsRecord;

	public WestCompositeComponent(CellConstraints cellConstraints, int coordinatesWidth, int westHeaderHight, Color backgroundColor, VerticalCoordinatesDelegate<U> verticalCoordinatesDelegate,
			WestHeaderPainter westHeaderComponent, VerticalAxisPainter verticalAxisPainter, VerticalUnitDescriptionPainter<U> unitDescriptionPainter,
			VerticalDispayIdContainerPainter verticalDispayIdContainerPainter, VerticalCoordinatesPainter<U> verticalCoordinatesPainter) {
		super(backgroundColor);
		this.cellConstraints = cellConstraints;
		this.coordinatesWidth = coordinatesWidth;
		this.westHeaderHight = westHeaderHight;

		this.verticalCoordinatesDelegate = verticalCoordinatesDelegate;

		this.westHeaderComponent = westHeaderComponent;
		this.verticalAxisPainter = verticalAxisPainter;
		this.unitDescriptionPainter = unitDescriptionPainter;
		this.verticalDispayIdContainerPainter = verticalDispayIdContainerPainter;
		this.verticalCoordinatesPainter = verticalCoordinatesPainter;
	}

	CellConstraints getCellConstraints() {
		return cellConstraints;
	}

	/**
	 * Painted wirlich nur den vertikalen Component.
	 */
	void paintVertical(SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> newPrintUnitConfigurationMap, U newUnitID, CoordinateBoundsRecord<U> newCoordinateBoundsRecord) {
		printUnitConfigurationMap = newPrintUnitConfigurationMap;
		unitID = newUnitID;
		coordinateBoundsRecord = newCoordinateBoundsRecord;
		// The fields are set before the repaint request, so the paint that follows sees the new
		// data; nothing is drawn inside this method.
		super.repaint();
	}

	@Override
	public void paintComponent(Graphics graphics) {
		Graphics2D graphics2D = (Graphics2D) graphics;
		// All regions below are derived from the clip rectangle, so a partial repaint lays them
		// out against that smaller area.
		Rectangle bounds = graphics2D.getClipBounds();
		super.paintComponent(graphics2D);

		// All fields are null before the first paintVertical; empty defaults let the strip paint
		// anyway.
		SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> localPrintUnitConfigurationMap = printUnitConfigurationMap == null ? Collections.emptySortedMap()
				: printUnitConfigurationMap;

		// The header gets the top westHeaderHight pixels.
		Graphics2D headerGraphics2D = (Graphics2D) graphics2D.create(0, 0, bounds.width, westHeaderHight);
		westHeaderComponent.paintHeader(headerGraphics2D);

		// Example: with a clip of 200 by 500 at y 0 and a header of 40, this area starts at y 40
		// and is 460 pixels high.
		int coordinatesY = bounds.y + westHeaderHight;
		int coordinatesHeight = bounds.height - westHeaderHight;
		// The display ids, units and axis all draw into this area below the header.
		Graphics2D coordinateAndDisplayGraphics2D = (Graphics2D) graphics2D.create(0, coordinatesY, bounds.width, coordinatesHeight);
		Rectangle coordinatesAndDisplayBounds = coordinateAndDisplayGraphics2D.getClipBounds();

		// DisplayIds painten
		Graphics2D displayIdGraphics = (Graphics2D) coordinateAndDisplayGraphics2D.create(0, coordinatesAndDisplayBounds.y, coordinatesAndDisplayBounds.width - coordinatesWidth,
				coordinatesAndDisplayBounds.height);
		// With the example clip and a coordinatesWidth of 60, the display ids get the left 140
		// pixels.
		verticalDispayIdContainerPainter.paintDisplayIdContainer(displayIdGraphics, localPrintUnitConfigurationMap);
		// Before the first paintVertical, an empty bounds record stands in for the missing one.
		CoordinateBoundsRecord<U> localCoordinateBoundsRecord = coordinateBoundsRecord == null ? CoordinateBoundsRecord.emptyRecord() : coordinateBoundsRecord;

		// Vertikale Koordinaten-Werte painten
		Graphics2D coordinatesGraphics = (Graphics2D) graphics2D.create(coordinatesAndDisplayBounds.width - coordinatesWidth, bounds.y, coordinatesWidth, bounds.height);
		// The coordinates graphics come from the whole strip, not from the area below the header,
		// so the example column is x 140 to 200 over the full 500 pixels. unitID is passed as
		// stored and may be null; only the unit description below uses the default. The returned
		// pixel values feed the unit description.
		List<List<PixelValueRecord>> entireCoordinates = verticalCoordinatesPainter.paintVerticalCoordinates(coordinatesGraphics, westHeaderHight, localPrintUnitConfigurationMap,
				unitID, localCoordinateBoundsRecord);
		
		// A null unit falls back to the delegate's default.
		U localUnitID = unitID == null ? verticalCoordinatesDelegate.getDefaultUnitId() : unitID;

		// Einheiten und Label painten
		unitDescriptionPainter.paintUnitDescription(coordinateAndDisplayGraphics2D, localUnitID, entireCoordinates);

		// Achse painten
		verticalAxisPainter.paintVerticalAxis(coordinateAndDisplayGraphics2D);
	}

}
