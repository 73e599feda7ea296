/*
 * Runs the plug-in lifecycle of the measurement network builder. connect looks up the needed
 * services and keeps them in fields. register publishes the builder under its interface name.
 * start turns every SensorDigitizerAssignment parameter set into an encoder assignment strategy
 * and then hands the services to the builder. The builder is constructed with the same
 * configuration object that start fills, so the strategies reach it without another call. Because
 * start reads the fields set by connect, connect has to come first.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * A plugin for the register to provide a service to access data for sensor measurings.
 * This network defines which sensors measure which paper webs on the printing machine.
 * It also provides sensor configuration by customer configuration data, IT environment and the user input at {@link HmiExternalJobControl}.
 * The {@link MeasurementNetwork} represents the configuration und structure relationship of sensor and paper webs.
 * 
 */
public class Plugin implements IPlugIn {

	private static final Logger log = Logger.getLogger(Plugin.class);

	/**
	 * Shared with the builder, which receives this instance in the constructor.
	 */
	private final MeasurementNetworkBuilderConfiguration builderConfiguration;
	private final MeasurementNetworkBuilderImpl builder;
	/**
	 * Set only by start and cleared only by shutdown.
	 */
	private boolean isStarted = false;
	private IParameterDataDelegate parameterDataDelegate;
	private SensorRepository sensorDelegateRepository;
	private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private TraversebarRepository traversebarRepository;
	private HmiExternalJobControl hmiExternalJobControl;
	private Machine machine;
	

	public Plugin() {
		this.builderConfiguration = new MeasurementNetworkBuilderConfiguration();
		this.builder = new MeasurementNetworkBuilderImpl(builderConfiguration);
	}

	/**
	 * Only a started plug-in reports that it can be shut down.
	 */
	public boolean canShutdown() {
		return isStarted();
	}

	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// This delegate is looked up by the CONFIGURATION instance name; the other services below
		// are looked up by their class names.
		this.parameterDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());
		this.sensorDelegateRepository = (SensorRepository) interfaceMgr.queryInterface(SensorRepository.class.getName());
		this.machine = (Machine) interfaceMgr.queryInterface(Machine.class.getName());
		this.incrementalEncoderConfigurationFacade = (IIncrementalEncoderConfigurationFacade) interfaceMgr.queryInterface(IIncrementalEncoderConfigurationFacade.class.getName());
		this.globalControlServiceFacade  = (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		this.traversebarRepository  = (TraversebarRepository) interfaceMgr.queryInterface(TraversebarRepository.class.getName());
		this.hmiExternalJobControl = (HmiExternalJobControl) interfaceMgr.queryInterface(HmiExternalJobControl.class.getName());
		// Connect succeeds when these six services are found. The traversebar repository is not
		// part of this check.
		return parameterDataDelegate != null && sensorDelegateRepository != null && machine != null && 
				incrementalEncoderConfigurationFacade != null && globalControlServiceFacade != null && hmiExternalJobControl != null;
	}

	public boolean isStarted() {
		return this.isStarted;
	}

	public int register(IRegisterInterfaceManager interfaceMgr) {
		// The builder is published before start has given it any components or strategies.
		interfaceMgr.registerInterface(MeasurementNetworkBuilder.class.getName(), builder);
		return START_LEVEL_DEFAULT;
	}

	public void shutdown() {
		// Only the flag is reset; the builder, its configuration and the service references stay
		// in place.
		isStarted = false;
	}

	public void start() {
		List<IParameterSet> sensorDigitizerAssignmentList = parameterDataDelegate.getAllParameterSets("SensorDigitizerAssignment");
		for(int i = 0; i < sensorDigitizerAssignmentList.size(); i++){
			IncrementalEncoderAssignmentStrategy strategy = createIncrementalEncoderAssignmentStrategy(sensorDigitizerAssignmentList.get(i));
			// Each strategy is stored under the position of its parameter set in the list. A set
			// with an unknown type stores the null returned below at its index.
			builderConfiguration.addIncrementalEncoderAssignmentStrategy(i, strategy);
		}
		
		// The traversebar repository can still be null here, because connect does not check it.
		builder.setComponents(
				sensorDelegateRepository,
				machine,
				globalControlServiceFacade,
				traversebarRepository,
				hmiExternalJobControl);
		
		isStarted = true;
	}

	private IncrementalEncoderAssignmentStrategy createIncrementalEncoderAssignmentStrategy(IParameterSet parameterSet) {
		switch(parameterSet.get("digitizer_assignment_type")){
		case 0:
			// The strategy receives one less than the stored value. For example, a stored 3 is
			// passed as 2.
			return new EncoderFixed(incrementalEncoderConfigurationFacade, parameterSet.get("assigned-digitizer").intValue()-1);
		case 1:
			return new EncoderOfFixColourUnit(incrementalEncoderConfigurationFacade);
		case 2:
			return new EncoderOfOwnOrPrecedingActiveUnit(incrementalEncoderConfigurationFacade);
		default :
			// The log entry names the parameter set and its instance key, so the faulty entry can
			// be found.
			log.error("Invalid value for digitizer_assignment_type in " + parameterSet.getName()+"["+parameterSet.getInstanceKey()+"]");
			return null;
		}
	}
}
