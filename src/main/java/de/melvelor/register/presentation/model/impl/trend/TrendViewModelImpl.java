/*
 * Holds the trend view's collaborators and exposes them through TrendViewModel: its commands, the
 * region-data builder handler, the listenable of actualized region records and the view
 * configuration. They are set together by setParameter and returned unchanged by the getters. The
 * model also owns a channel-visibility property backed by a DefaultPropertyManager. The
 * constructor sets that property to ALL.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.TrendViewConfiguration;
import de.melvelor.register.presentation.model.api.trend.TrendViewModel;
import de.melvelor.register.presentation.model.api.trend.commands.TrendViewCommands;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataBuilderHandler;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;

public class TrendViewModelImpl implements TrendViewModel
{
    /**
     * Named after the ChannelVisibility class. Writes go through its changeable and reads through
     * its listenable.
     */
    private final DefaultPropertyManager<ChannelVisibility> channelVisibilityManager = new DefaultPropertyManager<>(
            ChannelVisibility.class.getSimpleName(), true);

    private TrendViewCommands trendViewCommands;
    private RegionDataBuilderHandler regionDataBuilderHandler;
    private Listenable<RegionDataRecord<?>> actualizedListenable;
    private TrendViewConfiguration trendViewConfiguration;

    /**
     * Visibility starts as ALL. The collaborator getters return null until setParameter has been
     * called.
     */
    TrendViewModelImpl()
    {
        setChannelVisibility(ChannelVisibility.ALL);
    }

    void setParameter(TrendViewCommands trendViewCommands, RegionDataBuilderHandler regionDataBuilderHandler,
            Listenable<RegionDataRecord<?>> actualizedListenable, TrendViewConfiguration trendViewConfiguration)
    {
        this.trendViewCommands = trendViewCommands;
        this.regionDataBuilderHandler = regionDataBuilderHandler;
        this.actualizedListenable = actualizedListenable;
        this.trendViewConfiguration = trendViewConfiguration;
    }

    @Override
    public TrendViewCommands getTrendViewCommands()
    {
        return trendViewCommands;
    }

    @Override
    public RegionDataBuilderHandler getRegionDataBuilderHandler()
    {
        return regionDataBuilderHandler;
    }

    @Override
    public Listenable<RegionDataRecord<?>> getActualizedListenable()
    {
        return actualizedListenable;
    }

    @Override
    public TrendViewConfiguration getTrendViewConfiguration()
    {
        return trendViewConfiguration;
    }

    @Override
    public void setChannelVisibility(ChannelVisibility channelVisibility)
    {
        // Pushes the value into the property manager, and listeners obtained from
        // getChannelVisibilityListenable receive it through that manager.
        channelVisibilityManager.getChangeable().change(channelVisibility);
    }

    @Override
    public Listenable<ChannelVisibility> getChannelVisibilityListenable()
    {
        return channelVisibilityManager.getListenable();
    }
}
