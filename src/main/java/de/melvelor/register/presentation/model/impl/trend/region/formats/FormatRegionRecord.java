/*
 * Assembles the FORMATS region from its scale set, two property managers, the region data builder
 * and five processing parts: bounder, looper, snapshot reinvoker, snapshooter and extractor. All
 * of them are handed to RegionImpl, which does the region work. The record also keeps its own
 * references typed as the concrete Format classes. The get…Impl accessors return those same
 * instances, so callers reach them without casting.
 */
package de.melvelor.register.presentation.model.impl.trend.region.formats;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.impl.trend.region.RegionDataBuilderImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionImpl;

import java.util.NavigableSet;

public class FormatRegionRecord extends RegionImpl<Formats> {
    /**
     * Each field holds the same object given to super, kept only under its concrete type for the
     * accessors below.
     */
    private final RegionDataBuilderImpl<Formats> regionDataBuilder;
    private final FormatRegionBounder regionBounder;
    private final FormatLooper looper;
    private final FormatSnapshotReinvoker snapshotReinvoker;
    private final FormatSnapshooter snapshot;
    private final FormatExtractor extractor;

    public FormatRegionRecord(final NavigableSet<RegionScale<Formats>> regionScaleSet,
                              final DefaultPropertyManager<RegionScale<Formats>> regionScaleManager,
                              final DefaultPropertyManager<Boolean> regionScaleBooleanManager,
                              final RegionDataBuilderImpl<Formats> regionDataBuilder,
                              final FormatRegionBounder regionBounder,
                              final FormatLooper looper,
                              final FormatSnapshotReinvoker snapshotReinvoker,
                              final FormatSnapshooter snapshot,
                              final FormatExtractor extractor) {
        // The constructor lists the scale manager before the boolean manager, but super receives
        // the boolean manager first; TimeRegionRecord takes its parameters in super's order.
        super(Region.RawRegionType.FORMATS, regionScaleSet, regionScaleBooleanManager, regionScaleManager, regionDataBuilder, regionBounder, looper, snapshotReinvoker, snapshot, extractor);
        this.regionDataBuilder = regionDataBuilder;
        this.regionBounder = regionBounder;
        this.looper = looper;
        this.snapshotReinvoker = snapshotReinvoker;
        this.snapshot = snapshot;
        this.extractor = extractor;
    }

    /**
     * Returns the builder instance passed to the constructor, the same one RegionImpl uses.
     */
    public RegionDataBuilderImpl<Formats> getRegionDataBuilderImpl() {
        return regionDataBuilder;
    }

    public FormatRegionBounder getRegionBounderImpl() {
        return regionBounder;
    }

    public FormatLooper getLooperImpl() {
        return looper;
    }

    public FormatSnapshotReinvoker getSnapshotReinvokerImpl() {
        return snapshotReinvoker;
    }

    public FormatSnapshooter getSnapshotImpl() {
        return snapshot;
    }

    public FormatExtractor getExtractorImpl() {
        return extractor;
    }
}
