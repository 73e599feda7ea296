/*
 * Distance-based region that fixes the raw type to DISTANCE and passes its meter-specific
 * collaborators to RegionImpl. It keeps its own typed references to those same objects so callers
 * can reach the concrete Distance classes without casting the base getters' results.
 */
package de.melvelor.register.presentation.model.impl.trend.region.distance;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.impl.trend.region.RegionDataBuilderImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionImpl;

import java.util.NavigableSet;

public class DistanceRegionRecord extends RegionImpl<Meter> {
	
	/**
	 * Same instances as the base class holds; kept again only for their concrete types.
	 */
	private final RegionDataBuilderImpl<Meter> regionDataBuilder;
	
	private final DistanceRegionBounder regionBounder;
	private final DistanceLooper looper;
	private final DistanceSnapshotReinvoker snapshotReinvoker;
	private final DistanceSnapshooter snapshot;
	private final DistanceExtractor extractor;
	
	/**
	 * Takes the scale manager before the boolean manager, the reverse of RegionImpl's constructor;
	 * the super call below swaps them back, so both orders must be kept in step when changing
	 * signatures.
	 */
	public DistanceRegionRecord(
			NavigableSet<RegionScale<Meter>> regionScaleSet, 
			DefaultPropertyManager<RegionScale<Meter>> regionScaleManager, 
			DefaultPropertyManager<Boolean> regionScaleBooleanManager, 
			RegionDataBuilderImpl<Meter> regionDataBuilder, 
			DistanceRegionBounder regionBounder, 
			DistanceLooper looper, 
			DistanceSnapshotReinvoker snapshotReinvoker, 
			DistanceSnapshooter snapshot, 
			DistanceExtractor extractor) {
		
		super(Region.RawRegionType.DISTANCE, regionScaleSet, regionScaleBooleanManager, regionScaleManager, regionDataBuilder, regionBounder, looper, snapshotReinvoker, snapshot, extractor);
		
		this.regionDataBuilder = regionDataBuilder;
		
		this.regionBounder = regionBounder;
		this.looper = looper;
		this.snapshotReinvoker = snapshotReinvoker;
		this.snapshot = snapshot;
		this.extractor = extractor;
	}
	
	/**
	 * These getters return the same objects as the base getters, typed as the distance
	 * implementations.
	 */
	public RegionDataBuilderImpl<Meter> getRegionDataBuilderImpl() {
		return regionDataBuilder;
	}

	public DistanceRegionBounder getRegionBounderImpl() {
		return regionBounder;
	}

	public DistanceLooper getLooperImpl() {
		return looper;
	}

	public DistanceSnapshotReinvoker getSnapshotReinvokerImpl() {
		return snapshotReinvoker;
	}

	public DistanceSnapshooter getSnapshotImpl() {
		return snapshot;
	}

	public DistanceExtractor getExtractorImpl() {
		return extractor;
	}
}
