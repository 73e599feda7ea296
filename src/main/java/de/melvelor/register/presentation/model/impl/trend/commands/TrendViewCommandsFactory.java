package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure;
import de.melvelor.register.presentation.model.impl.trend.processor.NavigationHandler;

/**
 * A Factory for creating the TrendViewCommands.
 */
public class TrendViewCommandsFactory {

    /**
     * Create the trend view commands.
     * @param {@link                        int}                            amountOfConfiguredPrintUnits         the
     *        amount of the configured print units
     * @param {@link      Listenable<JobTrendData>}                         jobTrendDataListenable               the job
     *        trend data
     * @param {@link      Listenable<Boolean>}                              isLoopingListenable                  the looping
     *        mode
     * @param {@link                        NavigationHandler}              navigationHandler                    the
     *        scrollable requester
     * @param {@link      Listenable<Region<?>>}                            regionTypeListenable                 the region
     *        type
     * @param {@link DefaultPropertyManager<Boolean>}                       reinvokeManager                      the
     *        reinvokation command
     * @param {@link        DeviationCoordinatesStructure}                  deviationCoordinatesStructure        the
     *        deviation
     *        range
     * @param {@link DefaultPropertyManager<DeviationBoundsMM>}             deviationBoundsMmManager             the
     *        absolute
     *        deviation bounds in mm
     * @param {@link DefaultPropertyManager<VisiblePrintUnits>}             visiblePrintUnitsManager             the print
     *        units
     * @param {@link DefaultPropertyManager<Boolean>}                       showEventsManager                    the show
     *        events option
     * @param {@link DefaultPropertyManager<RawRegionType>}                 rawRegionTypeManager                 the
     *        detection
     *        raw region type
     * @param {@link      Listenable<RegionDataRecord<?>>}                  timeFrameDataListenable              the
     *        current
     *        region data
     * @param {@link        FileSystem}                                     fileSystem                           the file
     *        storage
     * @return {@link TrendViewCommandsImpl} the trend view commands
     */
    public static TrendViewCommandsImpl createTrendViewCommands(int amountOfConfiguredPrintUnits,
        Listenable<JobTrendData> jobTrendDataListenable, Listenable<Boolean> isLoopingListenable,
        NavigationHandler navigationHandler, Listenable<Region<?>> regionTypeListenable,
        DefaultPropertyManager<Boolean> reinvokeManager,
        DeviationCoordinatesStructure deviationCoordinatesStructure,
        DefaultPropertyManager<DeviationCoordinatesStructure.DeviationBoundsMM> deviationBoundsMmManager,
        DefaultPropertyManager<VisiblePrintUnitsCommand.VisiblePrintUnits> visiblePrintUnitsManager,
        DefaultPropertyManager<Boolean> showEventsManager,
        DefaultPropertyManager<Region.RawRegionType> rawRegionTypeManager,
        Listenable<RegionDataRecord<?>> timeFrameDataListenable, FileSystem fileSystem) {

        // One JobTrendDataAvailable is shared by all commands. Its data-available listenable feeds
        // most of them, so they enable and disable together when job trend data appears or
        // disappears.
        final JobTrendDataAvailable jobTrendDataAvailable = new JobTrendDataAvailable(jobTrendDataListenable);
        final Listenable<Boolean> dataAvailableListenable = jobTrendDataAvailable.getDataAvailableListenable();

        // The visible print units manager is created by the caller and passed in, so changes made
        // through this command are visible to every other holder of that manager.
        final VisiblePrintUnitsCommandImpl visiblePrintUnitsCommand = new VisiblePrintUnitsCommandImpl(
            amountOfConfiguredPrintUnits, jobTrendDataListenable, visiblePrintUnitsManager, dataAvailableListenable);

        // Start and stop loop share the same looping and data listenables. Start needs looping to
        // be FALSE and stop needs it to be TRUE, so at most one of the two is enabled at a time.
        final StartLoopCommandImpl startLoopCommand = new StartLoopCommandImpl(navigationHandler, isLoopingListenable,
            dataAvailableListenable);

        final StopLoopCommandImpl stopLoopCommand = new StopLoopCommandImpl(navigationHandler, isLoopingListenable,
            dataAvailableListenable);

        // Commands for regions with all registers at a time.
        final NavigationCommandBackwardEntireImpl navigationCommandBackward = new NavigationCommandBackwardEntireImpl(
            navigationHandler, timeFrameDataListenable, dataAvailableListenable, jobTrendDataListenable);
        // Only the forward commands also receive the looping state and the last-recording
        // listenable. The backward commands depend on data availability and the time frame alone.
        final NavigationCommandForewardEntireImpl navigationCommandForeward = new NavigationCommandForewardEntireImpl(
            navigationHandler, timeFrameDataListenable, isLoopingListenable, dataAvailableListenable,
            jobTrendDataListenable, jobTrendDataAvailable.getLastRecordingListenable());

        // Commands for regions with one register at a time.
        final NavigationCommandBackwardSectorImpl navigationCommandSectorBackward = new NavigationCommandBackwardSectorImpl(
            navigationHandler, timeFrameDataListenable, dataAvailableListenable, jobTrendDataListenable);
        final NavigationCommandForewardSectorImpl navigationCommandSectorForeward = new NavigationCommandForewardSectorImpl(
            navigationHandler, timeFrameDataListenable, isLoopingListenable, dataAvailableListenable,
            jobTrendDataListenable, jobTrendDataAvailable.getLastRecordingListenable());

        final RegionScaleIncreaserCommand regionScaleIncreaserCommand = new RegionScaleIncreaserCommand(
            regionTypeListenable, dataAvailableListenable);

        final RegionScaleDecreaserCommand regionScaleDecreaserCommand = new RegionScaleDecreaserCommand(
            regionTypeListenable, dataAvailableListenable);

        final DeviationBoundsIncreaserCommand deviationBoundsIncreaserCommand = new DeviationBoundsIncreaserCommand(
            deviationCoordinatesStructure, deviationBoundsMmManager, dataAvailableListenable);

        final DeviationBoundsDecreaserCommand deviationBoundsDecreaserCommand = new DeviationBoundsDecreaserCommand(
            deviationCoordinatesStructure, deviationBoundsMmManager, dataAvailableListenable);

        // The snapshot command gets no data-available listenable. Its enabled state follows the
        // available root drives once it is released.
        final SaveSnapshotCommandImpl saveSnapshotCommand = new SaveSnapshotCommandImpl(jobTrendDataListenable,
            fileSystem);

        // The show events manager is passed through from the caller, so toggling it here changes
        // the caller's state directly.
        final ShowEventsCommandImpl showEventsCommand = new ShowEventsCommandImpl(dataAvailableListenable,
            showEventsManager);

        // These two commands receive only their managers and take no part in data availability.
        final RawRegionTypeCommandImpl regionCommand = new RawRegionTypeCommandImpl(rawRegionTypeManager);

        final ReinvokerOrLoopCommandImpl reinvokeOrLoopCommand = new ReinvokerOrLoopCommandImpl(reinvokeManager);

        // The arguments are positional and must follow the constructor order of
        // TrendViewCommandsImpl. The grouping comments mark where each group starts.
        final TrendViewCommandsImpl trendViewCommands = new TrendViewCommandsImpl(jobTrendDataAvailable,

            // Global commands.
            visiblePrintUnitsCommand, startLoopCommand, stopLoopCommand,

            // Commands for the table.
            navigationCommandBackward, navigationCommandForeward, navigationCommandSectorBackward,
            navigationCommandSectorForeward,

            // Commands for all plot types.
            regionScaleIncreaserCommand, regionScaleDecreaserCommand, deviationBoundsIncreaserCommand,
            deviationBoundsDecreaserCommand, saveSnapshotCommand, showEventsCommand, regionCommand,

            // Commands for the current control content.
            reinvokeOrLoopCommand);

        // No startup method is called here. Until the commands are started, their listeners are
        // not registered and each enabled state keeps its constructor value of false.
        return trendViewCommands;
    }

}
