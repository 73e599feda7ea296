package de.melvelor.register.presentation.model.api.trend;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.model.api.trend.commands.TrendViewCommands;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

/**
 * Trend view state: region data, configuration, channel visibility and commands. RegionDataRecord
 * is wildcard-typed, so listeners receive records of any data type.
 */
public interface TrendViewModel {

    /**
     * Represents the type of channel that should be visible.
     */
    enum ChannelVisibility {
        /**
         * ALL shows both channel types, while LENGTH and SIDE each show only one.
         */
        ALL, LENGTH, SIDE;
    }

    /**
     * Returns the {@link RegionDataBuilderHandler}.
     */
    RegionDataBuilderHandler getRegionDataBuilderHandler();

    /**
     * Returns the {@link Listenable} that emits an updated and ready to use instance of {@link RegionDataRecord}.
     *
     * @return RegionDataRecord listenable
     */
    Listenable<RegionDataRecord<?>> getActualizedListenable();

    /**
     * Returns the {@link TrendViewConfiguration}.
     *
     * @return TrendViewConfiguration
     */
    TrendViewConfiguration getTrendViewConfiguration();

    /**
     * Returns the {@link Listenable} that emits an updated and ready to use value of {@link ChannelVisibility}.
     */
    Listenable<ChannelVisibility> getChannelVisibilityListenable();

    /**
     * Sets a new value into the {@link ChannelVisibility} listenable.
     *
     * @param channelVisibilityNew ChannelVisibility, the new ChannelVisibility value
     */
    void setChannelVisibility(ChannelVisibility channelVisibilityNew);

    /**
     * Commands that act on this trend view.
     */
    TrendViewCommands getTrendViewCommands();

}
