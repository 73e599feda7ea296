/*
 * Plugs the measurement network builder into the plugin framework. connect looks up the required
 * services by name and reports success only if the needed ones are present. register publishes the
 * builder under the MeasurementNetworkBuilder name. start must follow connect: it reads every
 * SensorDigitizerAssignment parameter set, turns each into an encoder assignment strategy stored
 * at that list index, hands the services to the builder and sets the started flag. shutdown only
 * clears that flag.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.business.proxy.repositories.TraversebarRepository;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IIncrementalEncoderConfigurationFacade;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.register.persistence.parameter.Instances;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Plugin for measurement network facade.
 */
public class Plugin implements IPlugIn {

   /** Logger */
   private static final Logger log = Logger.getLogger(Plugin.class);
   /** Builder configuration. */
   private final MeasurementNetworkBuilderConfiguration builderConfiguration =
         new MeasurementNetworkBuilderConfiguration();
   /** Builder instance */
   private final MeasurementNetworkBuilderImpl builder = new MeasurementNetworkBuilderImpl(builderConfiguration);
   /** Plugin is started state */
   private boolean isStarted = false;
   /**
    * These references stay null until connect runs. start dereferences parameterDataDelegate and
    * passes the others on to the builder.
    */
   private IParameterDataDelegate parameterDataDelegate;
   private SensorDelegateRepository sensorDelegateRepository;
   private MachineUnitRepository machineUnitRepository;
   private IIncrementalEncoderConfigurationFacade incrementalEncoderConfigurationFacade;
   private IGlobalControlServiceFacade globalControlServiceFacade;
   private TraversebarRepository traversebarRepository;
   private HmiExternalJobControl hmiExternalJobControl;

   /**
    * Shutdown is allowed only while started, so this is false before start and after shutdown.
    */
   public boolean canShutdown() {
      return isStarted();
   }

   /**
    * Each service is fetched by its interface class name, except the parameter delegate, which is
    * fetched by the name of the CONFIGURATION instance.
    */
   public boolean connect(IQueryInterfaceManager interfaceMgr) {
      this.parameterDataDelegate =
            (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.CONFIGURATION.toString());
      this.sensorDelegateRepository =
            (SensorDelegateRepository) interfaceMgr.queryInterface(SensorDelegateRepository.class.getName());
      this.machineUnitRepository =
            (MachineUnitRepository) interfaceMgr.queryInterface(MachineUnitRepository.class.getName());
      this.incrementalEncoderConfigurationFacade =
            (IIncrementalEncoderConfigurationFacade) interfaceMgr
                  .queryInterface(IIncrementalEncoderConfigurationFacade.class.getName());
      this.globalControlServiceFacade =
            (IGlobalControlServiceFacade) interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
      this.traversebarRepository =
            (TraversebarRepository) interfaceMgr.queryInterface(TraversebarRepository.class.getName());
      this.hmiExternalJobControl =
            (HmiExternalJobControl) interfaceMgr.queryInterface(HmiExternalJobControl.class.getName());

      // Only these six interfaces decide the result. traversebarRepository is not part of
      // this check.
      return this.parameterDataDelegate != null
             && this.sensorDelegateRepository != null && this.machineUnitRepository != null
             && this.incrementalEncoderConfigurationFacade != null && this.globalControlServiceFacade != null
             && this.hmiExternalJobControl != null;
   }

   public boolean isStarted() {
      return isStarted;
   }

   /**
    * The builder instance is created with the plugin, so it can be published before start has
    * given it any components.
    */
   public int register(IRegisterInterfaceManager interfaceMgr) {
      interfaceMgr.registerInterface(MeasurementNetworkBuilder.class.getName(), this.builder);
      return 50;
   }

   /**
    * Only the flag is reset; the builder, its configuration and the connected services are kept.
    */
   public void shutdown() {
      isStarted = false;
   }

   /**
    * Strategy indices follow the list order, so the first assignment parameter set becomes
    * strategy 0, the second strategy 1, and so on.
    */
   public void start() {
      List<IParameterSet> sensorDigitizerAssignmentList =
            this.parameterDataDelegate.getAllParameterSets("SensorDigitizerAssignment");
      for (int i = 0; i < sensorDigitizerAssignmentList.size(); i++) {
         IncrementalEncoderAssignmentStrategy strategy =
               createIncrementalEncoderAssignmentStrategy(sensorDigitizerAssignmentList.get(i));
         // An invalid type yields null here, and it is stored at that index all the same.
         this.builderConfiguration.addIncrementalEncoderAssignmentStrategy(i, strategy);
      }
      // The builder gets its components only after all strategies have been added to its
      // configuration.
      this.builder.setComponents(sensorDelegateRepository, machineUnitRepository, globalControlServiceFacade, traversebarRepository, hmiExternalJobControl);
      // Set last, so isStarted and canShutdown turn true only after the builder has been supplied.
      this.isStarted = true;
   }

   /**
    * Maps the assignment type from the parameter set to a strategy; all three strategies share the
    * incremental encoder configuration facade.
    */
   private IncrementalEncoderAssignmentStrategy createIncrementalEncoderAssignmentStrategy(IParameterSet parameterSet) {
      switch (parameterSet.get("digitizer_assignment_type")) {
         case 0:
            // The stored digitizer number is reduced by one before use, so a stored 3 reaches
            // EncoderFixed as 2.
            return new EncoderFixed(incrementalEncoderConfigurationFacade,
                                    parameterSet.get("assigned-digitizer").intValue() - 1);
         case 1:
            return new EncoderOfFixColourUnit(incrementalEncoderConfigurationFacade);
         case 2:
            return new EncoderOfOwnOrPrecedingActiveUnit(incrementalEncoderConfigurationFacade);
         default:
            // The message names the parameter set and its instance key to locate the bad entry; no
            // exception is thrown.
            log.error("Invalid value for digitizer_assignment_type in " + parameterSet.getName() + "[" +
                      parameterSet.getInstanceKey() + "]");
            return null;
      }
   }
}
