/*
 * Assembles the TIME region from its scale set, two property managers, the data builder and five
 * processing parts: bounder, looper, snapshot reinvoker, snapshooter and extractor. It passes all
 * of them to RegionImpl. It also keeps its own references typed as the concrete Time classes. The
 * get…Impl accessors return those same instances without a cast.
 */
package de.melvelor.register.presentation.model.impl.trend.region.time;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.impl.trend.region.RegionDataBuilderImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionImpl;

import java.util.NavigableSet;

public class TimeRegionRecord extends RegionImpl<TDuration> {
    /**
     * Fields repeat the objects handed to super, stored under their concrete types for the
     * accessors.
     */
    private final RegionDataBuilderImpl<TDuration> regionDataBuilder;
    private final TimeRegionBounder regionBounder;
    private final TimeLooper looper;
    private final TimeSnapshotReinvoker snapshotReinvoker;
    private final TimeSnapshooter snapshot;
    private final TimeExtractor extractor;

    public TimeRegionRecord(final NavigableSet<RegionScale<TDuration>> regionScaleSet,
                            final DefaultPropertyManager<Boolean> regionScaleBooleanManager,
                            final DefaultPropertyManager<RegionScale<TDuration>> regionScaleManager,
                            final RegionDataBuilderImpl<TDuration> regionDataBuilder,
                            final TimeRegionBounder regionBounder,
                            final TimeLooper looper,
                            final TimeSnapshotReinvoker snapshotReinvoker,
                            final TimeSnapshooter snapshot,
                            final TimeExtractor extractor) {
        // Parameters arrive in the same order super takes them, the boolean manager before the
        // scale manager.
        super(Region.RawRegionType.TIME, regionScaleSet, regionScaleBooleanManager, regionScaleManager, regionDataBuilder, regionBounder, looper, snapshotReinvoker, snapshot, extractor);
        this.regionDataBuilder = regionDataBuilder;
        this.regionBounder = regionBounder;
        this.looper = looper;
        this.snapshotReinvoker = snapshotReinvoker;
        this.snapshot = snapshot;
        this.extractor = extractor;
    }

    /**
     * Returns the same builder instance RegionImpl was given.
     */
    public RegionDataBuilderImpl<TDuration> getRegionDataBuilderImpl() {
        return regionDataBuilder;
    }

    public TimeRegionBounder getRegionBounderImpl() {
        return regionBounder;
    }

    public TimeLooper getLooperImpl() {
        return looper;
    }

    public TimeSnapshotReinvoker getSnapshotReinvokerImpl() {
        return snapshotReinvoker;
    }

    public TimeSnapshooter getSnapshotImpl() {
        return snapshot;
    }

    public TimeExtractor getExtractorImpl() {
        return extractor;
    }
}
