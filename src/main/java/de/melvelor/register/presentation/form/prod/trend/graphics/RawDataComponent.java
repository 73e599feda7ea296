/*
 * Lays out one child component per sector of a region in a single row and passes each child its
 * sector data. paintData compares the incoming region scale and print-unit configuration with the
 * ones kept from the last call. A new scale, or having no children yet, rebuilds all sector
 * components; a changed configuration only reparametrizes them. init must run before clear or
 * painting, because both use the navigation adapters whose mouse listeners are attached to the
 * outermost sectors.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.form.prod.trend.NavigationAdapter;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.SectorComponent;
import de.melvelor.register.presentation.form.prod.trend.graphics.common.SectorComponentBuilder;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.SectorData;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComponent;

public class RawDataComponent<U extends UnitId> extends JComponent {

	private static final long serialVersionUID = 1L;

	private final CellConstraints cellConstraints;

	private final SectorComponentBuilder<U> sectorComponentBuilder;
	/**
	 * As a TreeMap this is ordered by the sectors' natural ordering, so its keys must be
	 * comparable, and its iteration order decides which column each component gets.
	 */
	private final NavigableMap<Sector<?>, SectorComponent<U, ?>> sectorComponentMap;
	private RegionDataBuilderHandler regionDataBuilderHandler;

	private NavigationAdapter backwardNavigationAdapter;
	private NavigationAdapter forewardNavigationAdapter;

	/**
	 * Both remembered values start as null, so the first paint always sees a changed scale and a
	 * changed configuration.
	 */
	private SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> oldPrintUnitConfigurationMap;
	private Object oldRegionScale;

	public RawDataComponent(CellConstraints cellConstraints, SectorComponentBuilder<U> sectorComponentBuilder) {
		this.cellConstraints = cellConstraints;
		this.sectorComponentBuilder = sectorComponentBuilder;
		this.sectorComponentMap = new TreeMap<>();
		// Nine growing columns until the first rebuild replaces this layout with one column per
		// sector.
		super.setLayout(new FormLayout("p:grow, p:grow, p:grow, p:grow, p:grow, p:grow, p:grow, p:grow, p:grow", "p:grow"));
	}

	CellConstraints getCellConstraints() {
		return cellConstraints;
	}

	public void init(RegionDataBuilderHandler newRegionDataBuilderHandler, NavigationAdapter newBackwardNavigationAdapter, NavigationAdapter newForewardNavigationAdapter) {
		this.regionDataBuilderHandler = newRegionDataBuilderHandler;
		this.backwardNavigationAdapter = newBackwardNavigationAdapter;
		this.forewardNavigationAdapter = newForewardNavigationAdapter;
	}

	public void clear() {
		super.removeAll();
		// Detaches the navigation listeners and disposes each component before the map is emptied;
		// an empty map makes the next paintData rebuild.
		for (SectorComponent<U, ?> sectorComponent : sectorComponentMap.values()) {
			sectorComponent.removeMouseListener(backwardNavigationAdapter.getMouseListener());
			sectorComponent.removeMouseListener(forewardNavigationAdapter.getMouseListener());
			sectorComponent.dispose();
		}
		sectorComponentMap.clear();
		super.validate();
	}

	public <UT extends TUnit> void paintData(RegionDataRecord<UT> regionData, CoordinateBoundsRecord<U> newVerticalCoordinateBoundsRecord) {
		paintComponents(regionData, newVerticalCoordinateBoundsRecord);
	}

	@Override
	public void paintComponent(Graphics graphics) {
	}

	private void parametrizeSectorComponents(SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap) {
		for (SectorComponent<U, ?> sectorComponent : sectorComponentMap.values()) {
			sectorComponent.parametrize(regionDataBuilderHandler, printUnitConfigurationMap);
		}
	}

	/**
	 * Builds one growing column per sector: the loop appends a trailing separator after each
	 * column and the last two characters are cut off, so three sectors give "p:grow, p:grow,
	 * p:grow", and no sectors give an empty column spec.
	 */
	private FormLayout buildFormLayout(Sectors<?> sectors) {
		StringBuilder builder = new StringBuilder("");
		for (int counter = 0; counter < sectors.getSectorList().size(); counter++) {
			builder.append("p:grow, ");
		}
		if (builder.length() > 2) {
			builder.delete(builder.length() - 2, builder.length());
		}
		return new FormLayout(builder.toString(), "p:grow");
	}

	private <UT extends TUnit> void buildNewSectorComponents(Region.RawRegionType rawRegionType, Sectors<UT> sectors) {
		super.removeAll();
		super.setLayout(buildFormLayout(sectors));
		for (SectorComponent<U, ?> sectorComponent : sectorComponentMap.values()) {
			sectorComponent.removeMouseListener(backwardNavigationAdapter.getMouseListener());
			sectorComponent.removeMouseListener(forewardNavigationAdapter.getMouseListener());
			sectorComponent.dispose();
		}

		// Integer share of the current width, e.g. 900 pixels over 3 sectors gives 300; the same
		// width goes to the builder and into each preferred size.
		int sectorWidth = super.getWidth() / sectors.getSectorList().size();

		int sectorHeight = super.getHeight();

		// replace the old sector components with newly built ones
		sectorComponentMap.clear();
		sectorComponentMap.putAll(sectorComponentBuilder.buildSectorComponentMap(rawRegionType, sectors, sectorWidth));

		int column = 1;
		// Columns are numbered from 1 in map order; the component for the list's first sector gets
		// the backward listener and the one for its last sector gets the forward listener, so a
		// single sector gets both.
		for (Map.Entry<Sector<?>, SectorComponent<U, ?>> entry : sectorComponentMap.entrySet()) {
			SectorComponent<U, ?> sectorComponent = entry.getValue();
			sectorComponent.setPreferredSize(new Dimension(sectorWidth, sectorHeight));
			if (entry.getKey().equals(sectors.getSectorList().first())) {
				sectorComponent.addMouseListener(backwardNavigationAdapter.getMouseListener());
			}
			if (entry.getKey().equals(sectors.getSectorList().last())) {
				sectorComponent.addMouseListener(forewardNavigationAdapter.getMouseListener());
			}
			CellConstraints cc = new CellConstraints(column, 1);
			super.add(sectorComponent, cc);
			column++;
		}
		super.validate();
	}

	private <UT extends TUnit> void paintComponents(RegionDataRecord<UT> regionData, CoordinateBoundsRecord<U> verticalCoordinateBoundsRecord) {
		SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> newPrintUnitConfigurationMap = regionData.getPrintUnitConfigurationMap();
		RegionScale<UT> newRegionScale = regionData.getRegionScale();

		// Bei einer neuen Skalierung + Sektoren wird die Fassade neu aufgebaut.
		if (!newRegionScale.equals(oldRegionScale) || sectorComponentMap.size() == 0) {
			buildNewSectorComponents(regionData.getRawRegionType(), newRegionScale.getSectors());
			parametrizeSectorComponents(newPrintUnitConfigurationMap);
			// The scale is only remembered while the component is showing, so each call rebuilds
			// again until it is on screen; the configuration is stored with it so the check below
			// does not reparametrize a second time.
			if (super.isShowing()) {
				oldRegionScale = newRegionScale;
				oldPrintUnitConfigurationMap = newPrintUnitConfigurationMap;
			}
		}

		// Bei veränderten PrintUnitConfiguration wird die Fassade neu parametisiert.
		if (!newPrintUnitConfigurationMap.equals(oldPrintUnitConfigurationMap)) {
			parametrizeSectorComponents(newPrintUnitConfigurationMap);
			oldPrintUnitConfigurationMap = newPrintUnitConfigurationMap;
		}

		// Each sector's data goes to the component built for the same sector key, together with
		// the shared vertical bounds and the show-events flag.
		for (Map.Entry<Sector<UT>, SectorData<UT>> entry : regionData.getSectorDataMap().entrySet()) {
			@SuppressWarnings("unchecked")
			SectorComponent<U, UT> sectorComponent = (SectorComponent<U, UT>) sectorComponentMap.get(entry.getKey());
			sectorComponent.paintSectorComponent(regionData.isShowEvents(), entry.getValue(), verticalCoordinateBoundsRecord);
		}
	}
}
