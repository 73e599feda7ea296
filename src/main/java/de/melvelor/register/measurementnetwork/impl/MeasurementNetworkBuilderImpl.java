/*
 * Builds a job's measurement network and then the sensor parameter sets for it.
 * buildMeasurementNetwork makes two sensor candidate strategies from the repository and the job
 * context and wraps them in a SingleMeasurementRelationBuilder. It then fills one
 * MeasurementRelationsImpl, first from the active controlled print units and then, if enabled,
 * from sensors at other active units. That relations object is passed through each private helper
 * and decides whether a complete or an incomplete network is returned. getSensorParameterSetsFor
 * reads back a complete network and builds one parameter set for each of its active sensors.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.IncompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;
import de.melvelor.register.measurementnetwork.SensorParameterSet;
import de.melvelor.register.measurementnetwork.SensorsWithParameterSets;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;
import de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates.SensorCandidateStrategyForControlledPrintUnit;
import de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates.SensorCandidateStrategyForControlledPrintUnitFactory;
import de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates.SensorCandidateStrategyForMountPointUnit;
import de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates.SensorCandidateStrategyForMountPointUnitFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Builds the sensor/print unit measurement network for a job. setComponents must be called before
 * building, because the fields it sets are used without null checks.
 */
class MeasurementNetworkBuilderImpl implements MeasurementNetworkBuilder {
    private static final Logger logger = Logger.getLogger(MeasurementNetworkBuilderImpl.class.getName());


    /**
     * Set once in the constructor and used by both relation-building paths to find the incremental
     * encoder assignment strategy for a sensor's mount index.
     */
    private final MeasurementNetworkBuilderConfiguration configuration;
    /**
     * Read only at the start of each build, where it feeds both candidate strategy factories.
     */
    private SensorRepository sensorDelegateRepository;
    private Machine machine;
    private IGlobalControlServiceFacade globalControlServiceFacade;
    private TraversebarRepository traversebarRepository;
    private HmiExternalJobControl hmiExternalJobControl;

    /**
     * The other collaborators stay null until setComponents runs.
     */
    MeasurementNetworkBuilderImpl(MeasurementNetworkBuilderConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Each call replaces all five references. Builds started afterwards use the new ones, because
     * every field is read when a build runs.
     */
    void setComponents(SensorRepository sensorDelegateRepository, Machine machine,
                       IGlobalControlServiceFacade globalControlServiceFacade,
                       TraversebarRepository traversebarRepository,
                       HmiExternalJobControl hmiExternalJobControl) {
        this.sensorDelegateRepository = sensorDelegateRepository;
        this.machine = machine;
        this.globalControlServiceFacade = globalControlServiceFacade;
        this.traversebarRepository = traversebarRepository;
        this.hmiExternalJobControl = hmiExternalJobControl;
    }

    @Override
    public MeasurementNetwork buildMeasurementNetwork(IJobContext jobContext) {
        // A new relations object is made for each call, so separate builds share no state. It is
        // final because the anonymous incomplete network below captures it.
        final MeasurementRelationsImpl measurementRelations = new MeasurementRelationsImpl();
        // The controlled-unit strategy depends on the job context. The mount-point strategy below
        // is made from the repository alone.
        SensorCandidateStrategyForControlledPrintUnit sensorCandidateStrategyForControlledPrintUnit = SensorCandidateStrategyForControlledPrintUnitFactory
                .createSensorCandidateStrategyForControlledPrintUnit(sensorDelegateRepository, jobContext);
        SensorCandidateStrategyForMountPointUnit sensorCandidateStrategyForMountPointUnit = SensorCandidateStrategyForMountPointUnitFactory
                .createSensorCandidateStrategyForMountPointUnit(sensorDelegateRepository);

        // Machine and traversebar repository are passed in here, so this builder keeps the
        // references that were current when this build started.
        SingleMeasurementRelationBuilder singleMeasurementRelationBuilder = new SingleMeasurementRelationBuilder(sensorCandidateStrategyForControlledPrintUnit,
                sensorCandidateStrategyForMountPointUnit, machine, traversebarRepository);

        // Controlled units are handled first so that their sensors are already active. The
        // optional step below skips the mount points of those sensors.
        buildMeasurementRelationsForControlledUnits(singleMeasurementRelationBuilder, jobContext.getPrintUnitContainerFacade(), measurementRelations);

        // The flag is read from the global facade on every build, so a change takes effect with
        // the next build.
        if (globalControlServiceFacade.isActivateSensorsWhenNotRequiredForControlling()) {
            includeSensorsAtActiveUnitsNotRequiredForControlling(jobContext.getPrintUnitContainerFacade(), jobContext, singleMeasurementRelationBuilder, measurementRelations);
        }

        // The network is complete only when every controlled unit has a measuring sensor and every
        // active sensor has an incremental encoder. Otherwise the incomplete network exposes both
        // gaps, read from the relations object on each call.
        if (measurementRelations.getControlledUnitsWithoutMeasuringSensor().isEmpty() && measurementRelations.getActiveSensorsWithoutIncrementalEncoder().isEmpty()) {
            return CompleteMeasurementNetworkImpl.createFromMeasurementRelations(measurementRelations, jobContext);
        } else {
            // Each incomplete network captures its own relations object, so a later build cannot
            // change what it reports.
            return new IncompleteMeasurementNetwork() {

                @Override
                public Collection<IPrintUnitFacade> getControlledUnitsWithoutMeasuringSensor() {
                    return measurementRelations.getControlledUnitsWithoutMeasuringSensor();
                }

                @Override
                public Collection<Sensor> getActiveSensorsWithoutIncrementalEncoder() {
                    return measurementRelations.getActiveSensorsWithoutIncrementalEncoder();
                }

            };
        }
    }

    @Override
    public SensorsWithParameterSets getSensorParameterSetsFor(CompleteMeasurementNetwork completeMeasurementNetwork, IJobContext jobContext) {
        // One builder serves all sensors in this call. The gate presetting enabledness is read
        // once and applies to every set.
        SensorParameterSetBuilder parameterBuilder = new SensorParameterSetBuilder(jobContext, globalControlServiceFacade.getGatePresettingEnabledness());
        Map<Sensor, SensorParameterSet> sensorToParameterSetMap = new HashMap<>();
        Map<Sensor, ValidSensorParameterSet> sensorToValidParameterSetMap = new HashMap<>();
        // With no active sensors both maps stay empty and their sizes match, so the valid-only
        // wrapper is returned with no entries.
        for (Sensor sensor : completeMeasurementNetwork.getActiveSensors()) {
            Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor = completeMeasurementNetwork.getControlledUnitsMeasuredBySensor(sensor);
            // Each set is built from this sensor's parameter lookup, the controlled units it
            // measures and its incremental encoder, all taken from the complete network.
            SensorParameterSet parameterSet = parameterBuilder.buildSensorParameterSet(
                    sensor, completeMeasurementNetwork.getParameterLookupForSensor(sensor), jobContext.getModelElementAccess(), controlledUnitsMeasuredBySensor,
                    completeMeasurementNetwork.getIncrementalEncoderThatProvidesPositionsToSensor(sensor), jobContext);
            sensorToParameterSetMap.put(sensor, parameterSet);
            // An invalid set is kept only in the general map. For example, with three sensors of
            // which two are valid, the sizes are 3 and 2, so the general wrapper is returned with
            // all three sets.
            if (parameterSet instanceof ValidSensorParameterSet) {
                sensorToValidParameterSetMap.put(sensor, (ValidSensorParameterSet) parameterSet);
            }
        }
        // Only when every sensor has a valid parameter set is the valid-only wrapper returned. A
        // single invalid set returns all sets in the general wrapper.
        if (sensorToParameterSetMap.size() == sensorToValidParameterSetMap.size()) {
            return new SensorsWithValidParameterSetsImpl(sensorToValidParameterSetMap);
        } else {
            return new SensorsWithParameterSetsImpl(sensorToParameterSetMap);
        }
    }

    private void buildMeasurementRelationsForControlledUnits(SingleMeasurementRelationBuilder singleMeasurementRelationBuilder, IPrintUnitContainerFacade aPrintUnitContainerFacade, MeasurementRelationsImpl measurementRelations) {
        // Only units matched by the ACTIVE_CONTROLLED filter are visited. When several of them
        // share a sensor, their iteration order decides which unit supplies that sensor's
        // traversebar.
        for (IPrintUnitFacade measuredUnit : aPrintUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            buildSingleMeasurementRelationForControlledUnit(singleMeasurementRelationBuilder, measurementRelations, aPrintUnitContainerFacade, measuredUnit);
        }
    }

    private void buildSingleMeasurementRelationForControlledUnit(SingleMeasurementRelationBuilder singleMeasurementRelationBuilder, MeasurementRelationsImpl measurementRelations, IPrintUnitContainerFacade aPrintUnitContainerFacade, IPrintUnitFacade controlledUnit) {
        logger.debug("Build relation for " + controlledUnit);
        // The unit is recorded before the sensor lookup, so it is listed even when no sensor is
        // found.
        measurementRelations.addControlledUnit(controlledUnit);
        // The sensor comes from the controlled-unit candidate strategy. A null result returns
        // before any sensor link is recorded for this unit.
        Sensor sensor = singleMeasurementRelationBuilder.getMeasuringSensorForControlledUnit(controlledUnit);
        if (sensor == null) {
            logger.debug("No measuring sensor determined for " + controlledUnit);
            return;
        }
        logger.debug("Determined measuring sensor " + sensor + " for " + controlledUnit);
        // A sensor that measures several controlled units gets its position source and traversebar
        // once, from the first unit handled. Later units only add the measuring link.
        if (!measurementRelations.getActiveSensors().contains(sensor)) {
            // A strategy must be registered for the sensor's mount index, because a null strategy
            // fails on the next call.
            IncrementalEncoderAssignmentStrategy incrementalEncoderAssignmentStrategy = configuration.getIncrementalEncoderAssignmentStrategy(sensor);
            IncrementalEncoderConfiguration incrementalEncoderConfiguration = incrementalEncoderAssignmentStrategy.getIncrementalEncoderConfiguration(sensor, aPrintUnitContainerFacade);
            // The encoder configuration is recorded together with the activation, so every sensor
            // made active here gets a position source in the same step.
            measurementRelations.addActiveSensorAndPositionSource(sensor, incrementalEncoderConfiguration);
            Traversebar traversebar;
            // On the external job control path the traversebar is looked up by controlled unit. On
            // the other path it is looked up by sensor.
            if (hmiExternalJobControl.supportsTraversebars()) {
                traversebar = hmiExternalJobControl.getTraversebars().getTraversebar(controlledUnit);
            } else {
                traversebar = singleMeasurementRelationBuilder.getControllingTraversebarForSensor(sensor);
            }
            // Without a traversebar, nothing is recorded for the sensor.
            if (traversebar != null) {
                measurementRelations.addControllingTraversebarForSensor(sensor, traversebar);
            }
        }
        // This runs for every found sensor, including one that was already active, so a single
        // sensor can collect several controlled units.
        measurementRelations.setActiveSensorMeasuresControlledUnit(sensor, controlledUnit);
    }

    private void includeSensorsAtActiveUnitsNotRequiredForControlling(IPrintUnitContainerFacade aPrintUnitContainerFacade, IJobContext jobContext, SingleMeasurementRelationBuilder singleMeasurementRelationBuilder, MeasurementRelationsImpl measurementRelations) {
        // Active units that already host an active sensor are skipped.
        Set<Integer> indexesOfMountPointsWithSensors = new HashSet<Integer>();
        // The set holds mount indexes rather than sensors, because it is compared with print unit
        // indexes below.
        for (Sensor sensor : measurementRelations.getActiveSensors()) {
            indexesOfMountPointsWithSensors.add(sensor.getMountedAtPrintUnitIndex());
        }
        // The ACTIVE filter can return controlled units as well. Those whose index is already in
        // the set are skipped, and the rest go through the mount-point lookup.
        for (IPrintUnitFacade activeUnit : aPrintUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
            if (indexesOfMountPointsWithSensors.contains(activeUnit.getIndex())) {
                continue;
            }
            // Every call shares the same relations object, so sensors added for earlier units are
            // seen by the contains check for later ones.
            buildSingleMeasurementRelationForSensorAtMountPoint(measurementRelations, singleMeasurementRelationBuilder, aPrintUnitContainerFacade, activeUnit, jobContext);
        }
    }

    private void buildSingleMeasurementRelationForSensorAtMountPoint(MeasurementRelationsImpl measurementRelations, SingleMeasurementRelationBuilder singleMeasurementRelationBuilder, IPrintUnitContainerFacade aPrintUnitContainerFacade, IPrintUnitFacade mountPoint, IJobContext jobContext) {
        // The lookup uses the mount-point candidate strategy with the job context. A null result
        // leaves nothing recorded for this unit.
        Sensor sensor = singleMeasurementRelationBuilder.getMeasuringSensorMountedAtUnit(mountPoint, jobContext);
        if (sensor == null) {
            return;
        }
        // Sensors added here become active with a position source, but they are linked to no
        // controlled unit and get no traversebar.
        if (!measurementRelations.getActiveSensors().contains(sensor)) {
            // The same rule holds as in the controlled-unit path: a strategy must be registered
            // for the sensor's mount index. Because of the contains check, a sensor that is
            // already active is not given a second position source.
            IncrementalEncoderAssignmentStrategy incrementalEncoderAssignmentStrategy = configuration.getIncrementalEncoderAssignmentStrategy(sensor);
            IncrementalEncoderConfiguration incrementalEncoderConfiguration = incrementalEncoderAssignmentStrategy.getIncrementalEncoderConfiguration(sensor, aPrintUnitContainerFacade);
            measurementRelations.addActiveSensorAndPositionSource(sensor, incrementalEncoderConfiguration);
        }
    }
}
