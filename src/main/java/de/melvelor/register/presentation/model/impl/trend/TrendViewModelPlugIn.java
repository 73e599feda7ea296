/*
 * Wires the trend view presentation model together as a plug-in and manages its lifecycle. connect
 * looks up five external services, and register publishes the TrendViewModelImpl instance under
 * the TrendViewModel interface name. start then builds the shared property managers, hands their
 * changeable or listenable sides to the coordinate, region, navigation, command and job
 * components, and starts each component once its inputs are ready. Most property managers are
 * local to start and live on only through the components that receive them, so the values written
 * into them there become the view's initial state. shutdown stops every started component once,
 * guarded by the isStarted flag.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.JobTrend;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitsDelegate;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.presentation.model.api.trend.TrendViewConfiguration;
import de.melvelor.register.presentation.model.api.trend.TrendViewModel;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewJobConfiguration;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.impl.trend.commands.TrendViewCommandsFactory;
import de.melvelor.register.presentation.model.impl.trend.commands.TrendViewCommandsImpl;
import de.melvelor.register.presentation.model.impl.trend.configuration.TrendViewConfigurationFactory;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesImpl;
import de.melvelor.register.presentation.model.impl.trend.coordinates.DeviationCoordinatesStructure;
import de.melvelor.register.presentation.model.impl.trend.coordinates.SpeedCoordinatesImpl;
import de.melvelor.register.presentation.model.impl.trend.displaystrategies.DisplayablePrintUnitsStrategy;
import de.melvelor.register.presentation.model.impl.trend.displaystrategies.DisplayablePrintUnitsStrategyFactory;
import de.melvelor.register.presentation.model.impl.trend.jobconfiguration.TrendViewJobConfigurationBuilder;
import de.melvelor.register.presentation.model.impl.trend.processor.NavigationHandler;
import de.melvelor.register.presentation.model.impl.trend.processor.VisiblePrintUnitsConfigurator;
import de.melvelor.register.presentation.model.impl.trend.region.RegionDataBuilderHandlerImpl;
import de.melvelor.register.presentation.model.impl.trend.region.RegionHandler;
import de.melvelor.register.presentation.model.impl.trend.region.RegionManager;
import de.melvelor.register.presentation.model.impl.trend.region.distance.MeterRegionScale;
import de.melvelor.register.presentation.model.impl.trend.region.formats.FormatRegionScale;
import de.melvelor.register.presentation.model.impl.trend.region.time.DurationRegionScale;

import java.time.Duration;
import java.util.NavigableSet;

public class TrendViewModelPlugIn implements IPlugIn {

    /**
     * These components are created by the instance initializer and exist from construction on, so
     * register can publish the model before start has given it any parameters.
     */
    private final VisiblePrintUnitsConfigurator visiblePrintUnitsConfigurator;
    private final TrendViewJobHandler trendViewJobHandler;
    private final TrendViewModelImpl trendViewModel;
    private final SpeedAdministrator speedAdministrator;
    private final SpeedCoordinatesImpl speedCoordinates;
    private final DeviationCoordinatesImpl deviationCoordinates;
    private final RegionManager regionManager;
    private final RegionHandler regionTypeHandler;
    private final RegionDataBuilderHandlerImpl regionDataBuilderHandler;
    private final NavigationHandler navigationHandler;
    private final SnapshotAdjuster snapshotAdjuster;
    /**
     * Created only inside start, so both stay null until start runs; shutdown only touches them
     * once isStarted is true.
     */
    private LastRecordingHandler lastRecordingHandler;
    private TrendViewCommandsImpl trendViewCommands;

    // external references
    private IUnitManager unitManager;
    /**
     * Filled by connect; start dereferences these services without null checks, so it relies on
     * connect having returned true.
     */
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private FileSystem fileSystem;
    private Machine machine;
    private IPrintUnitsDelegate printUnitAdaptions;
    private JobTrend jobTrend;

    /**
     * Set true only as the last step of start, so if start throws partway the flag stays false,
     * canShutdown reports false and shutdown does nothing.
     */
    boolean isStarted = false;

    {
        // Builds the components that need no external service; speed coordinates are fixed to
        // millimetres per second and deviation coordinates to micrometres here, and the unit
        // manager comes from the UnitManager singleton rather than from connect.
        this.visiblePrintUnitsConfigurator = new VisiblePrintUnitsConfigurator();
        this.trendViewJobHandler = new TrendViewJobHandler();
        this.trendViewModel = new TrendViewModelImpl();
        this.speedAdministrator = new SpeedAdministrator();
        this.speedCoordinates = new SpeedCoordinatesImpl(SpeedUnitID.MM_PER_SECOND);
        this.deviationCoordinates = new DeviationCoordinatesImpl(LengthUnitID.MICROMETER);
        this.regionManager = new RegionManager();
        this.regionTypeHandler = new RegionHandler();
        this.regionDataBuilderHandler = new RegionDataBuilderHandlerImpl();
        this.navigationHandler = new NavigationHandler();
        this.snapshotAdjuster = new SnapshotAdjuster();
        this.unitManager = UnitManager.getInstance();
    }

    public TrendViewModelPlugIn() {
    }

    @Override
    public boolean connect(final IQueryInterfaceManager interfaceManager) {
        // Every lookup runs even if an earlier one returned null; the result is true only when all
        // five services were found.
        this.globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceManager
                .queryInterface(IGlobalControlServiceFacade.class.getName());
        this.fileSystem = (FileSystem) interfaceManager.queryInterface(FileSystem.class.getName());
        this.machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
        this.jobTrend = (JobTrend) interfaceManager.queryInterface(JobTrend.class.getName());
        this.printUnitAdaptions = (IPrintUnitsDelegate) interfaceManager
                .queryInterface(IPrintUnitsDelegate.class.getName());
        return this.globalControlServiceFacade != null && this.fileSystem != null && this.machine != null
                && this.jobTrend != null && this.printUnitAdaptions != null;
    }

    @Override
    public int register(final IRegisterInterfaceManager interfaceManager) {
        // The model is registered before start parametrizes it, so anything that queries it
        // between register and start gets an instance whose parameters are not yet set.
        interfaceManager.registerInterface(TrendViewModel.class.getName(), this.trendViewModel);
        return START_LEVEL_UI;
    }

    /**
     * Picks the duration scale whose entire duration equals the configured trend duration in
     * minutes, walking the set in its iteration order and taking the first match; with no match
     * the first element is kept. For example, a configured 30 becomes a TDuration of 30 minutes
     * and selects the scale spanning exactly that, while a value that no scale spans falls back to
     * first(). The set must not be empty, since first() throws on an empty set, and the read value
     * must not be null, because Duration.ofMinutes unboxes it.
     */
    private RegionScale<TDuration> getDefaultDurationTimeScale(final NavigableSet<RegionScale<TDuration>> durationScaleSet) {
        RegionScale<TDuration> defaultDurationScale = durationScaleSet.first();
        final Integer trendDurationTimeMinute = this.globalControlServiceFacade.getTrendDurationTimeMinuteListenable()
                .readAdmitNullValue();
        final TDuration durationTimeMinute = new TDuration(Duration.ofMinutes(trendDurationTimeMinute));
        for (final RegionScale<TDuration> durationScale : durationScaleSet) {
            if (durationScale.getEntireDuration().equals(durationTimeMinute)) {
                defaultDurationScale = durationScale;
                break;
            }
        }
        return defaultDurationScale;
    }

    /**
     * Translates the configured deviation bound into a DeviationBoundsMM constant and writes it
     * into the given manager, so it is the first value any listener on that manager sees. The
     * switch unboxes the Integer, so a null setting is not allowed.
     */
    private void setDefaultDeviationBounds(
            final DefaultPropertyManager<DeviationCoordinatesStructure.DeviationBoundsMM> deviationBoundsMMManager) {
        DeviationCoordinatesStructure.DeviationBoundsMM deviationBoundsMM;
        final Integer deviationBounds = this.globalControlServiceFacade
                .getTrendDeviationBoundsOneOfTenthMMListenable().readAdmitNullValue();
        switch (deviationBounds) {
            case 2:
                deviationBoundsMM = DeviationCoordinatesStructure.DeviationBoundsMM.ZEROPointTWO;
                break;
            case 4:
                deviationBoundsMM = DeviationCoordinatesStructure.DeviationBoundsMM.ZEROPointFOUR;
                break;
            case 10:
                deviationBoundsMM = DeviationCoordinatesStructure.DeviationBoundsMM.ONE;
                break;
            case 20:
                deviationBoundsMM = DeviationCoordinatesStructure.DeviationBoundsMM.TWO;
                break;
            case 40:
                deviationBoundsMM = DeviationCoordinatesStructure.DeviationBoundsMM.FOUR;
                break;
            // Any value outside 2, 4, 10, 20 and 40, such as 5 or 0, falls back to TWO, the same
            // constant that 20 selects.
            default:
                deviationBoundsMM = DeviationCoordinatesStructure.DeviationBoundsMM.TWO;
                break;
        }
        deviationBoundsMMManager.getChangeable().change(deviationBoundsMM);
    }

    @Override
    public void start() throws Exception {
        // The deviation structure and bound manager are shared: the same instances go to the
        // deviation coordinates here and later to the command factory, while the region manager
        // reads the bound manager's listenable.
        DeviationCoordinatesStructure deviationCoordinatesStructure = new DeviationCoordinatesStructure();
        DefaultPropertyManager<DeviationCoordinatesStructure.DeviationBoundsMM> deviationBoundsMmManager = new DefaultPropertyManager<>(
                "deviation-bound");
        // The default bound is written before the deviation coordinates are parametrized and
        // started, so they start with a value present.
        this.setDefaultDeviationBounds(deviationBoundsMmManager);
        DefaultPropertyManager<CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateBoundsRecordManager = new DefaultPropertyManager<>(
                "deviationCoordinateBoundsRecordManager");
        this.deviationCoordinates.setParameter(unitManager, deviationCoordinatesStructure, deviationBoundsMmManager,
                deviationCoordinateBoundsRecordManager);
        this.deviationCoordinates.startup();

        // The strategy created here is shared by the view configuration and the visible print
        // units configurator.
        DisplayablePrintUnitsStrategy displayablePrintUnitsStrategy = DisplayablePrintUnitsStrategyFactory.createConfiguredStrategy(10);

        // The installed unit count is unboxed into an int and is also passed to the command
        // factory further down.
        int amountOfConfiguredPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
        TrendViewConfiguration trendViewConfiguration = TrendViewConfigurationFactory.createTrendViewConfiguration(amountOfConfiguredPrintUnits, 10, displayablePrintUnitsStrategy);
        DefaultPropertyManager<TrendViewJobConfiguration> trendViewJobConfigurationManager = new DefaultPropertyManager<>("TrendView-JobConfiguration");

        // Visible print units start at FIRST; the configurator and region manager receive only the
        // listenable side, while the command factory later receives the whole manager.
        DefaultPropertyManager<VisiblePrintUnitsCommand.VisiblePrintUnits> visiblePrintUnitsManager = new DefaultPropertyManager<>("TrendView-VisiblePrintUnits");
        visiblePrintUnitsManager.getChangeable().change(VisiblePrintUnitsCommand.VisiblePrintUnits.FIRST);
        this.visiblePrintUnitsConfigurator.parametrize(trendViewJobConfigurationManager.getListenable(), visiblePrintUnitsManager.getListenable(), displayablePrintUnitsStrategy);
        this.visiblePrintUnitsConfigurator.startup();

        // Started before the region manager is parametrized, because the manager is given its last
        // time, formats and distance recording listenables.
        lastRecordingHandler = new LastRecordingHandler(jobTrend.getJobTrendDataListenable());
        lastRecordingHandler.startup();

        // Both loop flags start false; the region manager receives both whole managers, whereas
        // the command factory gets the looping flag only as a listenable but reinvokeOrLoop as a
        // whole manager.
        DefaultPropertyManager<Boolean> reinvokeOrLoopManager = new DefaultPropertyManager<>("TrendView-reinvokeOrLoop");
        reinvokeOrLoopManager.getChangeable().change(false);
        DefaultPropertyManager<Boolean> isLoopingManager = new DefaultPropertyManager<>("TrendView-looper");
        isLoopingManager.getChangeable().change(false);
        DefaultPropertyManager<RegionDataRecord<?>> regionDataRecordManager = new DefaultPropertyManager<>(
                RegionDataRecord.class.getSimpleName() + "-actualizer");
        // The speed administrator is started before the speed coordinates are parametrized, since
        // they take its max speed listenable.
        this.speedAdministrator.setParameter(unitManager, this.globalControlServiceFacade.getTrendVMaxMMin18nMap(),
                this.globalControlServiceFacade.getTrendVMaxMMinListenable());
        this.speedAdministrator.startup();
        final DefaultPropertyManager<CoordinateBoundsRecord<SpeedUnitID>> speedCoordinateBoundsRecordManager = new DefaultPropertyManager<>(
                "speedCoordinateBoundsRecordManager");
        this.speedCoordinates.setParameter(this.speedAdministrator.getMaxSpeedListenable(),
                speedCoordinateBoundsRecordManager);
        this.speedCoordinates.startup();

        // Events start hidden, because the value is changed to false right after construction.
        DefaultPropertyManager<Boolean> showEventsManager = new DefaultPropertyManager<>("showEvents", true);
        showEventsManager.getChangeable().change(false);

        // TIME has to be written before the region type map lookup below, which uses this value to
        // choose the default region.
        DefaultPropertyManager<Region.RawRegionType> rawRegionTypeManager = new DefaultPropertyManager<>("rawRegionTypeManager");
        rawRegionTypeManager.getChangeable().change(Region.RawRegionType.TIME);

        // The time scale follows the configured trend duration; the format and distance scales
        // simply take the first element of their sets.
        final RegionScale<TDuration> defaultRegionTimeScale = getDefaultDurationTimeScale(DurationRegionScale.getDurationScaleSet());
        final RegionScale<Formats> defaultRegionFormatScale = FormatRegionScale.getFormatScaleSet().first();
        final RegionScale<Meter> defaultRegionDistanceScale = MeterRegionScale.getDistanceScaleSet().first();

        // The region manager gets whole managers for region data records and both loop flags, so
        // it can write them, while the navigation handler, commands and model see region data only
        // through listenables.
        regionManager.setParameter(unitManager, defaultRegionTimeScale, defaultRegionFormatScale, defaultRegionDistanceScale,
                jobTrend.getJobTrendDataListenable(),
                lastRecordingHandler.getLastTimeRecordingListenable(),
                lastRecordingHandler.getLastFormatsRecordingListenable(),
                lastRecordingHandler.getLastDistanceRecordingListenable(),
                trendViewJobConfigurationManager.getListenable(),
                deviationBoundsMmManager.getListenable(),
                regionDataRecordManager,
                isLoopingManager,
                reinvokeOrLoopManager,
                deviationCoordinates,
                speedCoordinates,
                showEventsManager.getListenable(),
                visiblePrintUnitsManager.getListenable(),
                visiblePrintUnitsConfigurator);
        // The snapshot adjuster is handed to the region type handler before the adjuster itself is
        // parametrized and started.
        regionTypeHandler.setParameter(rawRegionTypeManager.getListenable(), regionManager.getRegionTypeMap(), snapshotAdjuster);
        // Looks up the region for the current raw type, TIME at this point.
        Region<?> defaultRegion =  regionManager.getRegionTypeMap().get(rawRegionTypeManager.getListenable().readAdmitNullValue());
        regionDataBuilderHandler.setParameter(defaultRegion, regionTypeHandler.getRegionTypeListenable());
        snapshotAdjuster.setParamter(jobTrend.getJobTrendDataListenable());
        snapshotAdjuster.startup();
        navigationHandler.setParameter(regionManager.getRegionTypeMap(), rawRegionTypeManager.getListenable(), regionDataRecordManager.getListenable());
        navigationHandler.startup();

        // Commands are created and started before the job handler, because the handler is
        // parametrized with their start and stop loop commands.
        trendViewCommands = TrendViewCommandsFactory.createTrendViewCommands(amountOfConfiguredPrintUnits,
                jobTrend.getJobTrendDataListenable(),
                isLoopingManager.getListenable(),
                navigationHandler,
                regionTypeHandler.getRegionTypeListenable(),
                reinvokeOrLoopManager,
                deviationCoordinatesStructure,
                deviationBoundsMmManager,
                visiblePrintUnitsManager,
                showEventsManager,
                rawRegionTypeManager,
                regionDataRecordManager.getListenable(),
                fileSystem
                );
        trendViewCommands.startup();

        // The job handler gets the changeable side of the job configuration manager, whose
        // listenable the configurator and region manager already observe.
        TrendViewJobConfigurationBuilder trendViewDataBuilder = new TrendViewJobConfigurationBuilder();
        trendViewDataBuilder.setParamter(printUnitAdaptions);
        this.trendViewJobHandler.setParameter(
                trendViewDataBuilder,
                jobTrend.getJobTrendDataListenable(),
                trendViewJobConfigurationManager.getChangeable(),
                trendViewCommands.getStartLoopCommand(),
                trendViewCommands.getStopLoopCommand());
        this.trendViewJobHandler.start();

        DefaultPropertyManager<Boolean> visibleDebugPropertiesManager = new DefaultPropertyManager<>("");
        visibleDebugPropertiesManager.getChangeable().change(false);

        // The model receives the commands, the data builder handler, the region data listenable
        // and the configuration; this is the same instance published in register.
        trendViewModel.setParameter(
                trendViewCommands,
                regionDataBuilderHandler,
                regionDataRecordManager.getListenable(),
                trendViewConfiguration);

        // These two start last, after the model has its parameters and the components feeding them
        // have been started.
        regionTypeHandler.startup();
        regionDataBuilderHandler.startup();

        this.isStarted = true;
    }

    @Override
    public boolean isStarted() {
        return this.isStarted;
    }

    @Override
    public boolean canShutdown() {
        // Shutdown is allowed only once start has run to completion.
        return this.isStarted;
    }

    @Override
    public void shutdown() {
        // Each of the eleven components started in start is shut down here, and resetting the flag
        // makes a repeated call do nothing.
        if (this.isStarted) {
            lastRecordingHandler.shutdown();
            trendViewCommands.shutdown();
            snapshotAdjuster.shutdown();
            navigationHandler.shutdown();
            regionDataBuilderHandler.shutdown();
            regionTypeHandler.shutdown();
            this.speedAdministrator.shutdown();
            this.speedCoordinates.shutdown();
            this.deviationCoordinates.shutdown();
            visiblePrintUnitsConfigurator.shutdown();
            this.trendViewJobHandler.shutdown();
            this.isStarted = false;
        }
    }
}
