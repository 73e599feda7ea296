/*
 * Bundles one trend region's fixed processing collaborators (data builder, bounder, looper,
 * snapshot reinvoker, snapshooter, extractor) with its ordered set of scales, and exposes the
 * current scale and a boolean flag through two property managers. Stepping the scale reads the
 * current value from the scale listenable, moves to its neighbour in the navigable set, and
 * publishes the new scale and then TRUE on the boolean manager. connect starts the collaborators
 * in a fixed order ending with the snapshot reinvoker and looper, and disconnect stops them in
 * exactly the reverse order. Subclasses supply the raw type and concrete collaborators.
 */
package de.melvelor.register.presentation.model.impl.trend.region.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.impl.trend.processor.Bounder;
import de.melvelor.register.presentation.model.impl.trend.processor.Extractor;
import de.melvelor.register.presentation.model.impl.trend.processor.Looper;
import de.melvelor.register.presentation.model.impl.trend.processor.Snapshooter;
import de.melvelor.register.presentation.model.impl.trend.processor.SnapshotReinvoker;
import de.melvelor.register.presentation.model.impl.trend.region.RegionDataBuilderImpl;

import java.util.NavigableSet;

public abstract class RegionImpl<UT extends TUnit> implements Region<UT> {
	
	/**
	 * Fixed per subclass; DistanceRegionRecord passes DISTANCE.
	 */
	protected final RawRegionType rawRegionType;
	
	/**
	 * Ordered by the scales' compareTo; with RegionScaleImpl that is ascending entire duration, so
	 * first() is the shortest scale and last() the longest.
	 */
	protected final NavigableSet<RegionScale<UT>> regionScaleSet;
	
	/**
	 * Receives TRUE after every successful scale step; its other writers are elsewhere.
	 */
	protected final DefaultPropertyManager<Boolean> regionScaleBooleanManager;
	/**
	 * Holds the currently selected scale; the stepping and boundary checks below read it through
	 * its listenable.
	 */
	protected final DefaultPropertyManager<RegionScale<UT>> regionScaleManager;

	private final RegionDataBuilderImpl<UT> regionDataBuilder;
	
	private final Bounder<UT> regionBounder;
	private final Looper<UT> looper;
	private final SnapshotReinvoker<UT> snapshotReinvoker;
	private final Snapshooter<UT> snapshot;
	private final Extractor<UT> extractor;
	
	/**
	 * The boolean manager comes before the scale manager here; subclasses must keep that order
	 * when calling super.
	 */
	protected RegionImpl(
			RawRegionType rawRegionType, 
			NavigableSet<RegionScale<UT>> regionScaleSet, 
			DefaultPropertyManager<Boolean> regionScaleBooleanManager, 
			DefaultPropertyManager<RegionScale<UT>> regionScaleManager, 
			RegionDataBuilderImpl<UT> regionDataBuilder, 
			Bounder<UT> chunkBounder, 
			Looper<UT> trendViewLoop, 
			SnapshotReinvoker<UT> snapshotReinvoker, 
			Snapshooter<UT> trendViewSnapshot, 
			Extractor<UT> trendViewProcessor) {
		
		this.rawRegionType = rawRegionType;
		
		this.regionScaleSet = regionScaleSet;

		this.regionScaleBooleanManager = regionScaleBooleanManager;
		this.regionScaleManager = regionScaleManager;
		
		this.regionDataBuilder = regionDataBuilder;
		
		this.regionBounder = chunkBounder;
		this.looper = trendViewLoop;
		this.snapshotReinvoker = snapshotReinvoker;
		this.snapshot = trendViewSnapshot;
		this.extractor = trendViewProcessor;
		
	}
	
	@Override
	public RawRegionType getRawRegionType() {
		return rawRegionType;
	}
	
	@Override
	public NavigableSet<RegionScale<UT>> getRegionScaleSet(){
		return regionScaleSet;
	}

	@Override
	public Listenable<Boolean> getRegionScaleBooleanListenable() {
		return regionScaleBooleanManager.getListenable();
	}
	
	@Override
	public Listenable<RegionScale<UT>> getRegionScaleListenable() {
		return regionScaleManager.getListenable();
	}

	/**
	 * Compares with equals, which for RegionScaleImpl (no equals override) is identity, so the
	 * current value must be the very instance stored in the set; throws NoSuchElementException if
	 * the set is empty.
	 */
	@Override
	public boolean isLastRegionScale() {
		RegionScale<UT> current = getRegionScaleListenable().readAdmitNullValue();
		return (regionScaleSet.last().equals(current));
	}
	
	/**
	 * Callers should check isLastRegionScale first, since stepping past the longest scale throws;
	 * a null current scale makes TreeSet.higher throw NullPointerException under natural ordering.
	 */
	@Override
	public void setRegionScaleHigher() {
		RegionScale<UT> current = getRegionScaleListenable().readAdmitNullValue();
		RegionScale<UT> higherRegionScale = regionScaleSet.higher(current);
		
		if(higherRegionScale == null){
			throw new IllegalAccessError("No higher value.");
		}
		
		// The new scale is published before the flag is set, so the flag change comes after the
		// scale change.
		regionScaleManager.getChangeable().change(higherRegionScale);
		regionScaleBooleanManager.getChangeable().change(Boolean.TRUE);
	}

	/**
	 * Same identity comparison as isLastRegionScale, against the shortest scale.
	 */
	@Override
	public boolean isFirstRegionScale() {
		RegionScale<UT> current = getRegionScaleListenable().readAdmitNullValue();
		return regionScaleSet.first().equals(current);
	}
	
	/**
	 * Mirror of setRegionScaleHigher; throws when already at the shortest scale.
	 */
	@Override
	public void setRegionScaleLower() {
		RegionScale<UT> current = getRegionScaleListenable().readAdmitNullValue();
		RegionScale<UT> lowerRegionScale = regionScaleSet.lower(current);
		
		if(lowerRegionScale == null){
			throw new IllegalAccessError("No lower value.");
		}
		
		regionScaleManager.getChangeable().change(lowerRegionScale);
		regionScaleBooleanManager.getChangeable().change(Boolean.TRUE);
	}

	@Override
	public RegionDataBuilderImpl<UT> getRegionDataBuilder() {
		return regionDataBuilder;
	}
	
	@Override
	public Bounder<UT> getBounder() {
		return regionBounder;
	}
	
	@Override
	public Looper<UT> getLooper() {
		return looper;
	}
	
	@Override
	public Snapshooter<UT> getTrendViewSnapshot() {
		return snapshot;
	}

	@Override
	public Extractor<UT> getExtractor() {
		return extractor;
	}

	/**
	 * A view start may only be given when looping is not started; startLooping true with a
	 * non-null start is rejected, while false with null is allowed and hands null to the
	 * reinvoker.
	 */
	public void connect(boolean startLooping, Object newViewStart) {
		
		if(startLooping == true && newViewStart != null){
			throw new IllegalArgumentException();
		}
		
		UT viewStart;
		try {
			viewStart = (UT)newViewStart;
		} catch (Exception exception) {
			throw new IllegalArgumentException(exception);
		}
		
		// Builder, bounder, extractor and snapshooter are connected before the reinvoker receives
		// the view start and before the looper is told whether to start.
		regionDataBuilder.connect();
		regionBounder.connect();
		extractor.connect();
		snapshot.connect();
		snapshotReinvoker.connect(viewStart);
		looper.connect(startLooping);
	}
	
	/**
	 * Stops in the exact reverse of connect, so the looper and reinvoker are shut down before the
	 * components they drive.
	 */
	public void disconnect() {
		looper.disconnect();
		snapshotReinvoker.disconnect();
		snapshot.disconnect();
		extractor.disconnect();
		regionBounder.disconnect();
		regionDataBuilder.disconnect();
	}
}
