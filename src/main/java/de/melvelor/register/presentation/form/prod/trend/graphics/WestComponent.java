/*
 * Hosts the vertical axis area of the sector view: a composite component that draws the axes and a
 * filler, both placed by the layout passed in. paintWestComponent stores the region data and a
 * force flag, then repaints the axes only when forced or when the axis values or print-unit
 * configuration differ from those seen on the previous call. The filler is filled only on a forced
 * call.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

import java.awt.Graphics;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;

import javax.swing.JPanel;

/**
 * Painted den vertikalen Bereich der Sektor-Fassade.
 */
public class WestComponent<U extends UnitId> extends JPanel {

	private static final long serialVersionUID = -4978520270151386272L;

	private final CellConstraints cellConstraints;

	private final WestCompositeComponent<U> westCompositeComponent;

	private final VerticalCoordinatesDelegate<U> verticalCoordinatesDelegate;
	private final FillerComponent fillerComponent;

	private RegionDataRecord<?> regionData;
	private boolean forcePaintAll;

	/**
	 * Values seen on the previous call; null at first, so the first unforced call always repaints.
	 */
	private SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> oldPrintUnitConfigurationMap;
	private List<Long> oldVerticalCoordinateValues;

	public WestComponent(FormLayout formLayout, CellConstraints cellConstraints, WestCompositeComponent<U> westCompositeComponent,
			VerticalCoordinatesDelegate<U> verticalCoordinatesDelegate, FillerComponent fillerComponent) {
		this.cellConstraints = cellConstraints;
		this.westCompositeComponent = westCompositeComponent;
		this.verticalCoordinatesDelegate = verticalCoordinatesDelegate;
		this.fillerComponent = fillerComponent;

		super.setLayout(formLayout);
		super.add(westCompositeComponent, westCompositeComponent.getCellConstraints());
		super.add(fillerComponent, fillerComponent.getCellConstraints());
	}

	public CellConstraints getCellConstraints() {
		return cellConstraints;
	}

	public void init() {
	}

	/**
	 * Setzt die Regions-Daten und painted die Komponenten; mit newForcePaintAll wird alles neu gepainted.
	 */
	public void paintWestComponent(RegionDataRecord<?> newRegionData, boolean newForcePaintAll) {
		this.regionData = newRegionData;
		this.forcePaintAll = newForcePaintAll;
		paintComponents();
	}

	private boolean isPaintVerticals() {
		// Without region data an empty list and an empty map stand for the current state, so
		// switching to null counts as a change once.
		List<Long> newVerticalCoordinatesList = regionData == null ? List.of() : verticalCoordinatesDelegate.getVerticalCoordinates(regionData).getValues();
		// A forced call records the current state and returns true without comparing.
		if (forcePaintAll) {
			oldVerticalCoordinateValues = newVerticalCoordinatesList;
			oldPrintUnitConfigurationMap = regionData == null ? Collections.emptySortedMap() : regionData.getPrintUnitConfigurationMap();
			return forcePaintAll;
		}
		boolean doPaint = false;
		if (!newVerticalCoordinatesList.equals(oldVerticalCoordinateValues)) {
			doPaint = true;
		}
		// Both stored values are updated on every call, so unchanged values on the next call do
		// not repaint again.
		oldVerticalCoordinateValues = newVerticalCoordinatesList;

		SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap = regionData == null ? Collections.emptySortedMap() : regionData.getPrintUnitConfigurationMap();
		if (!printUnitConfigurationMap.equals(oldPrintUnitConfigurationMap)) {
			doPaint = true;
		}
		oldPrintUnitConfigurationMap = printUnitConfigurationMap;

		return doPaint;
	}


	@Override
	public void paintComponent(Graphics graphics) {
	}

	/**
	 * Übernimmt das Bestimmen der notwendigen vertikalen Achsen und Informationen, und ruft die Delegate-Methoden
	 * auf, um diese anschließend im Composite-Component zu Painten.
	 */
	private void paintComponents() {
		// isPaintVerticals runs first so the stored state is updated even without region data; the
		// axes are then drawn from freshly fetched bounds and unit.
		if (isPaintVerticals() && regionData != null) {
			CoordinateBoundsRecord<U> verticalCoordinateBoundsRecord = verticalCoordinatesDelegate.getVerticalCoordinates(regionData);
			U unitID = verticalCoordinatesDelegate.getUnitId(regionData);

			// Vertikaler Bereich
			westCompositeComponent.paintVertical(regionData.getPrintUnitConfigurationMap(), unitID, verticalCoordinateBoundsRecord);
		}
		if (forcePaintAll) {
			fillerComponent.fill();
		}
	}
}
