/*
 * Collects a fixed set of trend-view command objects built elsewhere and returns each one through
 * the TrendViewCommands getters, typed as the interface that command exposes. It also owns their
 * lifecycle. startup() starts jobTrendDataAvailable first and then every command in field order.
 * shutdown() stops the commands in that same order and stops jobTrendDataAvailable last, so that
 * source runs before and after all the commands. Callers must call startup() before the commands
 * react to anything and shutdown() when the view is discarded; for the print-units command, for
 * example, its listeners are attached only in its own startup().
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.register.presentation.model.api.trend.commands.DeviationBoundsCommand;
import de.melvelor.register.presentation.model.api.trend.commands.RegionCommand;
import de.melvelor.register.presentation.model.api.trend.commands.RegionScaleCommand;
import de.melvelor.register.presentation.model.api.trend.commands.ReinvokeOrLoopCommand;
import de.melvelor.register.presentation.model.api.trend.commands.SaveSnapshotCommand;
import de.melvelor.register.presentation.model.api.trend.commands.ShowEventsCommand;
import de.melvelor.register.presentation.model.api.trend.commands.SimpleTrendCommand;
import de.melvelor.register.presentation.model.api.trend.commands.StartLoopCommand;
import de.melvelor.register.presentation.model.api.trend.commands.TrendViewCommands;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand;

public class TrendViewCommandsImpl implements TrendViewCommands {

    /**
     * No getter returns this object, so outside callers cannot reach it; this class only starts
     * and stops it, first and last.
     */
    private final JobTrendDataAvailable jobTrendDataAvailable;
    private final VisiblePrintUnitsCommandImpl visiblePrintUnitsCommand;
    private final StartLoopCommandImpl startLoopCommand;

    /**
     * The remaining fields are handed out unchanged by the getters below, and each one takes part
     * in both startup() and shutdown().
     */
    private final StopLoopCommandImpl stopLoopCommand;
    private final NavigationCommandBackwardEntireImpl navigationCommandEntireBackward;
    private final NavigationCommandForewardEntireImpl navigationCommandEintireForeward;
    private final NavigationCommandBackwardSectorImpl navigationCommandSectorBackward;
    private final NavigationCommandForewardSectorImpl navigationCommandSectorForeward;
    private final RegionScaleIncreaserCommand regionScaleIncreaserCommand;
    private final RegionScaleDecreaserCommand regionScaleDecreaserCommand;
    private final DeviationBoundsIncreaserCommand deviationBoundsIncreaserCommand;
    private final DeviationBoundsDecreaserCommand deviationBoundsDecreaserCommand;
    private final SaveSnapshotCommandImpl saveSnapshotCommand;
    private final ShowEventsCommandImpl showEventsCommand;
    private final RawRegionTypeCommandImpl regionCommand;
    private final ReinvokerOrLoopCommandImpl reinvokeOrLoopCommand;

    /**
     * Package-private, so instances can only be assembled from this package. Every argument is
     * stored as given, with no null checks; a null argument only fails later, at the first
     * startup() or shutdown() call on it.
     */
    TrendViewCommandsImpl(
            JobTrendDataAvailable jobTrendDataAvailable,
            VisiblePrintUnitsCommandImpl visiblePrintUnitsCommand,
            StartLoopCommandImpl startLoopCommand,
            StopLoopCommandImpl stopLoopCommand,
            NavigationCommandBackwardEntireImpl navigationCommandEntireBackward,
            NavigationCommandForewardEntireImpl navigationCommandEintireForeward,
            NavigationCommandBackwardSectorImpl navigationCommandSectorBackward,
            NavigationCommandForewardSectorImpl navigationCommandSectorForeward,
            RegionScaleIncreaserCommand regionScaleIncreaserCommand,
            RegionScaleDecreaserCommand regionScaleDecreaserCommand,
            DeviationBoundsIncreaserCommand deviationBoundsIncreaserCommand,
            DeviationBoundsDecreaserCommand deviationBoundsDecreaserCommand,
            SaveSnapshotCommandImpl saveSnapshotCommand,
            ShowEventsCommandImpl showEventsCommand,
            RawRegionTypeCommandImpl regionCommand,
            ReinvokerOrLoopCommandImpl reinvokerOrLoopCommand) {
        this.jobTrendDataAvailable = jobTrendDataAvailable;
        this.visiblePrintUnitsCommand = visiblePrintUnitsCommand;
        this.startLoopCommand = startLoopCommand;
        this.stopLoopCommand = stopLoopCommand;
        this.navigationCommandEntireBackward = navigationCommandEntireBackward;
        this.navigationCommandEintireForeward = navigationCommandEintireForeward;
        this.navigationCommandSectorBackward = navigationCommandSectorBackward;
        this.navigationCommandSectorForeward = navigationCommandSectorForeward;
        this.regionScaleIncreaserCommand = regionScaleIncreaserCommand;
        this.regionScaleDecreaserCommand = regionScaleDecreaserCommand;
        this.deviationBoundsIncreaserCommand = deviationBoundsIncreaserCommand;
        this.deviationBoundsDecreaserCommand = deviationBoundsDecreaserCommand;
        this.saveSnapshotCommand = saveSnapshotCommand;
        this.showEventsCommand = showEventsCommand;
        this.regionCommand = regionCommand;
        // The parameter is named reinvokerOrLoopCommand, but the field is reinvokeOrLoopCommand;
        // both refer to the same object.
        this.reinvokeOrLoopCommand = reinvokerOrLoopCommand;
    }

    /**
     * The getters return the stored instances themselves, so all callers share one object per
     * command and see the same state.
     */
    @Override
    public RegionScaleCommand getRegionScaleIncreaserCommand() {
        return this.regionScaleIncreaserCommand;
    }

    @Override
    public DeviationBoundsCommand getDeviationBoundsIncreaserCommand() {
        return this.deviationBoundsIncreaserCommand;
    }

    @Override
    public DeviationBoundsCommand getDeviationBoundsDecreaserCommand() {
        return this.deviationBoundsDecreaserCommand;
    }

    @Override
    public RegionScaleCommand getRegionScaleDecreaserCommand() {
        return this.regionScaleDecreaserCommand;
    }

    @Override
    public VisiblePrintUnitsCommand getVisiblePrintUnitsCommand() {
        return this.visiblePrintUnitsCommand;
    }

    @Override
    public StartLoopCommand getStartLoopCommand() {
        return startLoopCommand;
    }

    @Override
    public SimpleTrendCommand getStopLoopCommand() {
        return stopLoopCommand;
    }

    /**
     * The plain backward getter returns the "entire" navigation command; the sector variant has
     * its own getter further down.
     */
    @Override
    public SimpleTrendCommand getNavigationCommandBackward() {
        return navigationCommandEntireBackward;
    }

    /**
     * Likewise, the plain forward getter returns the "entire" forward command, not the sector one.
     */
    @Override
    public SimpleTrendCommand getNavigationCommandForeward() {
        return navigationCommandEintireForeward;
    }

    @Override
    public SimpleTrendCommand getNavigationCommandSectorBackward() {
        return navigationCommandSectorBackward;
    }

    @Override
    public SimpleTrendCommand getNavigationCommandSectorForeward() {
        return navigationCommandSectorForeward;
    }

    @Override
    public SaveSnapshotCommand getSaveSnapshotCommand() {
        return this.saveSnapshotCommand;
    }

    @Override
    public ShowEventsCommand getShowEventsCommand() {
        return this.showEventsCommand;
    }

    @Override
    public RegionCommand getRegionCommand() {
        return regionCommand;
    }

    @Override
    public ReinvokeOrLoopCommand getReinvokeOrLoopCommand() {
        return reinvokeOrLoopCommand;
    }

    /**
     * jobTrendDataAvailable is started before any command, and the commands then start in
     * declaration order. A command that throws here stops the sequence, so the commands after it
     * are not started.
     */
    public void startup() {
        jobTrendDataAvailable.startup();
        visiblePrintUnitsCommand.startup();
        startLoopCommand.startup();
        stopLoopCommand.startup();
        navigationCommandEntireBackward.startup();
        navigationCommandEintireForeward.startup();
        navigationCommandSectorBackward.startup();
        navigationCommandSectorForeward.startup();
        regionScaleIncreaserCommand.startup();
        regionScaleDecreaserCommand.startup();
        deviationBoundsIncreaserCommand.startup();
        deviationBoundsDecreaserCommand.startup();
        saveSnapshotCommand.startup();
        showEventsCommand.startup();
        regionCommand.startup();
        reinvokeOrLoopCommand.startup();
    }

    /**
     * The commands are stopped in the same order they were started, not in reverse. Only
     * jobTrendDataAvailable is moved, from first to last, so it stays running until every command
     * has been shut down.
     */
    public void shutdown() {
        visiblePrintUnitsCommand.shutdown();
        startLoopCommand.shutdown();
        stopLoopCommand.shutdown();
        navigationCommandEntireBackward.shutdown();
        navigationCommandEintireForeward.shutdown();
        navigationCommandSectorBackward.shutdown();
        navigationCommandSectorForeward.shutdown();
        regionScaleIncreaserCommand.shutdown();
        regionScaleDecreaserCommand.shutdown();
        deviationBoundsIncreaserCommand.shutdown();
        deviationBoundsDecreaserCommand.shutdown();
        saveSnapshotCommand.shutdown();
        showEventsCommand.shutdown();
        regionCommand.shutdown();
        reinvokeOrLoopCommand.shutdown();
        // Stopping the shared source last mirrors its first place in startup().
        jobTrendDataAvailable.shutdown();
    }

}
