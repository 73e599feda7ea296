/*
 * Contract for a region measured in a TUnit subtype: it holds a navigable set of region scales
 * with a current scale that can be stepped higher or lower, and hands out a data builder, bounder,
 * looper, snapshooter and extractor all typed to the same unit. Its raw type is one of three enum
 * values.
 */
package de.melvelor.register.presentation.model.api.trend.region;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.impl.trend.processor.Bounder;
import de.melvelor.register.presentation.model.impl.trend.processor.Extractor;
import de.melvelor.register.presentation.model.impl.trend.processor.Looper;
import de.melvelor.register.presentation.model.impl.trend.processor.Snapshooter;

import java.util.NavigableSet;

public interface Region<UT extends TUnit> {
	public RawRegionType getRawRegionType();

	/**
	 * Being a NavigableSet, the scales are ordered, which is what gives first and last a meaning
	 * for the stepping and checking methods below.
	 */
	public NavigableSet<RegionScale<UT>> getRegionScaleSet();

	public Listenable<Boolean> getRegionScaleBooleanListenable();

	public Listenable<RegionScale<UT>> getRegionScaleListenable();

	public boolean isLastRegionScale();

	public void setRegionScaleHigher();

	public boolean isFirstRegionScale();

	public void setRegionScaleLower();

	public RegionDataBuilder<UT> getRegionDataBuilder();

	public Bounder<UT> getBounder();

	public Looper<UT> getLooper();

	public Snapshooter<UT> getTrendViewSnapshot();

	public Extractor<UT> getExtractor();

	/**
	 * Nested enums are implicitly static, so the modifier here changes nothing.
	 */
	public static enum RawRegionType {
		TIME, DISTANCE, FORMATS;
	}
}
