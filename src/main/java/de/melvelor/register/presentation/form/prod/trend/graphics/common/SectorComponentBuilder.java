/*
 * Declares a builder that turns a region's sectors into Swing sector components, given the raw
 * region type and a section width. It returns a navigable map from Sector to SectorComponent, and
 * the time-unit type is chosen per call and bounded by TUnit.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;

import java.util.NavigableMap;

public interface SectorComponentBuilder<U extends UnitId> {

    <UT extends TUnit> NavigableMap<Sector<UT>, SectorComponent<U, UT>> buildSectorComponentMap(Region.RawRegionType rawRegionType, Sectors<UT> sectors, int regionSectionWidth);

}
