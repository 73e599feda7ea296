/*
 * Plugs the measurement network builder into the plugin framework. The constructor creates a
 * builder configuration and the builder that uses it. register publishes the builder under the
 * MeasurementNetworkBuilder interface name. connect looks up the required services. start turns
 * each stored SensorDigitizerAssignment parameter set into an encoder assignment strategy in the
 * configuration, then hands the looked-up services to the builder. start uses fields filled by
 * connect, so connect has to run first. shutdown only clears the started flag.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * {@link IPlugIn} to register an {@link MeasurementNetworkBuilder}.
 *
 */
public class Plugin implements IPlugIn {

    private static final Logger log = Logger.getLogger(Plugin.class);

    /**
     * The builder receives this configuration at construction, and start fills it afterwards with
     * assignment strategies.
     */
    private final MeasurementNetworkBuilderConfiguration builderConfiguration;
    private final MeasurementNetworkBuilderImpl builder;

    /**
     * Set only at the end of start and cleared by shutdown; canShutdown and isStarted both report
     * it.
     */
    private boolean isStarted;
    private IParameterDataDelegate parameterDataDelegate;
    private SensorRepository sensorDelegateRepository;
    private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private TraversebarRepository traversebarRepository;
    private HmiExternalJobControl hmiExternalJobControl;

    private Machine machine;

    /**
     * Create a new object.
     */
    public Plugin() {
        isStarted = false;
        builderConfiguration = new MeasurementNetworkBuilderConfiguration();
        // The builder exists from construction on, so register can publish it even though its
        // components arrive only in start.
        builder = new MeasurementNetworkBuilderImpl(builderConfiguration);
    }

    /**
     * Returns true, if this plugin can be stopped.
     */
    public boolean canShutdown() {
        // A plugin counts as stoppable only while it is started.
        return isStarted();
    }

    /**
     * Connects to all required plugins.
     */
    public boolean connect(IQueryInterfaceManager interfaceMgr) {
        // The parameter data delegate is looked up under the CONFIGURATION instance name rather
        // than under a class name like the other services.
        parameterDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());
        sensorDelegateRepository = (SensorRepository) interfaceMgr.queryInterface(SensorRepository.class.getName());
        machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
        incrementalEncoderConfigurationFacade = (IIncrementalEncoderConfigurationFacade) interfaceMgr.queryInterface(IIncrementalEncoderConfigurationFacade.class.getName());
        globalControlServiceFacade = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		traversebarRepository = (TraversebarRepository) interfaceMgr.queryInterface(TraversebarRepository.class.getName());
        hmiExternalJobControl = (HmiExternalJobControl) interfaceMgr.queryInterface(HmiExternalJobControl.class.getName());
        // The traversebar repository is not part of this check,
        // so connect can succeed while it is null.
        return (parameterDataDelegate != null && sensorDelegateRepository != null && machine != null && incrementalEncoderConfigurationFacade != null &&
                globalControlServiceFacade != null && hmiExternalJobControl != null);
    }

    /**
     * Returns true, if this plugin is started.
     */
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Registers all interfaces that this plugin provides.
     */
    public int register(IRegisterInterfaceManager interfaceMgr) {
        interfaceMgr.registerInterface(MeasurementNetworkBuilder.class.getName(), builder);
        return 50;
    }

    /**
     * Stops this plugin.
     */
    public void shutdown() {
        // Only the flag is reset; the builder keeps its components and the configuration keeps its
        // strategies, so a later start adds strategies again under the same indexes.
        isStarted = false;
    }

    /**
     * Starts this plugin.
     */
    public void start() {
        // Each parameter set yields one strategy, and its position i in the list becomes the key
        // under which the configuration stores it.
        List<IParameterSet> sensorDigitizerAssignmentList = parameterDataDelegate
                .getAllParameterSets("SensorDigitizerAssignment");
        for (int i = 0; i < sensorDigitizerAssignmentList.size(); i++) {
            IncrementalEncoderAssignmentStrategy assignmentStrategy = createIncrementalEncoderAssignmentStrategy(sensorDigitizerAssignmentList
                    .get(i));
            // A null strategy, returned for an invalid assignment type, is still added under its
            // index.
            builderConfiguration.addIncrementalEncoderAssignmentStrategy(i, assignmentStrategy);
        }
        // traversebarRepository can be null here, since connect succeeds without it.
        builder.setComponents(
                sensorDelegateRepository, machine, globalControlServiceFacade, traversebarRepository, hmiExternalJobControl);
        isStarted = true;
    }

    /**
     * Creates an {@link IncrementalEncoderAssignmentStrategy} from the data
     * stored in one {@link IParameterSet}.
     */
    private IncrementalEncoderAssignmentStrategy createIncrementalEncoderAssignmentStrategy(IParameterSet parameterSet) {
        // The type value picks the strategy class: 0 gives EncoderFixed, 1 EncoderOfFixColourUnit
        // and 2 EncoderOfOwnOrPrecedingActiveUnit, each built with the encoder configuration
        // facade.
        switch (parameterSet.get("digitizer_assignment_type")) {
        case 0:
            // The stored digitizer number is turned into a zero-based index, so a stored 3 becomes
            // 2.
            return new EncoderFixed(incrementalEncoderConfigurationFacade, parameterSet.get("assigned-digitizer")
                    .intValue() - 1);
        case 1:
            return new EncoderOfFixColourUnit(incrementalEncoderConfigurationFacade);
        case 2:
            return new EncoderOfOwnOrPrecedingActiveUnit(incrementalEncoderConfigurationFacade);
        }
        // Any other type value falls out of the switch to here; it is logged with the set's name
        // and instance key, and the method returns null.
        log.error("Invalid value for digitizer_assignment_type in " + parameterSet.getName() + "["
                + parameterSet.getInstanceKey() + "]");
        return null;
    }

}
