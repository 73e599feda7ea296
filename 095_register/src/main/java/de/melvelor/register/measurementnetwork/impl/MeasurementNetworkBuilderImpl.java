/*
 * Builds the measurement network for a job. Each controlled print unit gets its measuring sensor,
 * and a newly found sensor is activated with an incremental encoder configuration and, when one is
 * found, a controlling traversebar. Depending on a global setting, a second pass adds sensors
 * mounted at active units that host no active sensor yet. A MeasurementRelationsImpl created per
 * call holds all this state and is shared by the helper methods. setComponents must run before
 * either build method, because the delegates it sets are used without null checks.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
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

class MeasurementNetworkBuilderImpl implements MeasurementNetworkBuilder {

    private static final Logger logger = Logger.getLogger(MeasurementNetworkBuilderImpl.class.getName());

    /**
     * Supplies the encoder assignment strategy for each sensor's mount index; a strategy must be
     * registered for every index a found sensor is mounted at.
     */
    private final MeasurementNetworkBuilderConfiguration configuration;

    /**
     * These delegates stay null until setComponents is called.
     */
    private SensorRepository sensorDelegateRepository;

    private Machine machine;

    private IGlobalControlServiceFacade globalControlServiceFacade;

    private TraversebarRepository traversebarRepository;

    private HmiExternalJobControl hmiExternalJobControl;

    MeasurementNetworkBuilderImpl(MeasurementNetworkBuilderConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Set the needed component delegates.
     *
     * @param sensorDelegateRepository
     *            to access sensors
     * @param machine
     *            to access physical machine
     * @param globalControlServiceFacade
     *            to access global control settings
     * @param traversebarRepository
     *            to access traversebars
     * @param hmiExternalJobControl
     *            the hmi control
     */
    void setComponents(SensorRepository sensorDelegateRepository, Machine machine, IGlobalControlServiceFacade globalControlServiceFacade,
            TraversebarRepository traversebarRepository, HmiExternalJobControl hmiExternalJobControl) {
        this.sensorDelegateRepository = sensorDelegateRepository;
        this.machine = machine;
        this.globalControlServiceFacade = globalControlServiceFacade;
        this.traversebarRepository = traversebarRepository;
        this.hmiExternalJobControl = hmiExternalJobControl;
    }

    @Override
    public MeasurementNetwork buildMeasurementNetwork(final IJobContext jobContext) {
        // Created fresh on each call, so separate builds never share relations.
        MeasurementRelationsImpl measurementRelations = new MeasurementRelationsImpl();

        SensorCandidateStrategyForControlledPrintUnit sensorCandidateStrategyForControlledPrintUnit = SensorCandidateStrategyForControlledPrintUnitFactory
                .createSensorCandidateStrategyForControlledPrintUnit(sensorDelegateRepository, jobContext);
        SensorCandidateStrategyForMountPointUnit sensorCandidateStrategyForMountPointUnit = SensorCandidateStrategyForMountPointUnitFactory
                .createSensorCandidateStrategyForMountPointUnit(sensorDelegateRepository);
        SingleMeasurementRelationBuilder singleMeasurementRelationBuilder = new SingleMeasurementRelationBuilder(
                sensorCandidateStrategyForControlledPrintUnit, sensorCandidateStrategyForMountPointUnit, machine, traversebarRepository);

        // Controlled units are handled first, so the optional pass below can skip units that
        // already host a sensor found here.
        buildMeasurementRelationsForControlledUnits(singleMeasurementRelationBuilder, jobContext.getPrintUnitContainerFacade(), measurementRelations);

        if (globalControlServiceFacade.isActivateSensorsWhenNotRequiredForControlling()) {
            includeSensorsAtActiveUnitsNotRequiredForControlling(
                    jobContext.getPrintUnitContainerFacade(),
                    jobContext, singleMeasurementRelationBuilder, measurementRelations);
        }

        // The network is complete only if every controlled unit has a measuring sensor and every
        // active sensor has an incremental encoder.
        if (measurementRelations.getControlledUnitsWithoutMeasuringSensor().isEmpty()
                && measurementRelations.getActiveSensorsWithoutIncrementalEncoder().isEmpty()) {
            return CompleteMeasurementNetworkImpl.createFromMeasurementRelations(measurementRelations, jobContext);
        }
        // The anonymous network reads straight from the captured relations object on each call
        // instead of keeping its own copies.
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

    @Override
    public SensorsWithParameterSets getSensorParameterSetsFor(CompleteMeasurementNetwork completeMeasurementNetwork, IJobContext jobContext) {
        SensorParameterSetBuilder parameterBuilder = new SensorParameterSetBuilder(jobContext, (Boolean) machine.getGatePresettingEnabledListenable()
                .readAdmitNullValue());
        // Every sensor goes into the first map, and only sensors with a ValidSensorParameterSet go
        // into the second.
        Map<Sensor, SensorParameterSet> sensorToParameterSetMap = new HashMap<Sensor, SensorParameterSet>();
        Map<Sensor, ValidSensorParameterSet> sensorToValidParameterSetMap = new HashMap<Sensor, ValidSensorParameterSet>();
        for (Sensor sensor : completeMeasurementNetwork.getActiveSensors()) {
            Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor = completeMeasurementNetwork.getControlledUnitsMeasuredBySensor(sensor);
            SensorParameterSet parameterSet = parameterBuilder.buildSensorParameterSet(sensor,
                    completeMeasurementNetwork.getParameterLookupForSensor(sensor),
                    jobContext.getModelElementAccess(),
                    controlledUnitsMeasuredBySensor,
                    completeMeasurementNetwork.getIncrementalEncoderThatProvidesPositionsToSensor(sensor),
                    jobContext);
            sensorToParameterSetMap.put(sensor, parameterSet);
            if (parameterSet instanceof ValidSensorParameterSet) {
                sensorToValidParameterSetMap.put(sensor, (ValidSensorParameterSet) parameterSet);
            }
        }

        // The valid map holds a subset of the same keys, so equal sizes mean every set is valid;
        // with no active sensors, both sizes are 0 and the valid variant is returned with an empty
        // map.
        if (sensorToParameterSetMap.size() == sensorToValidParameterSetMap.size()) {
            return new SensorsWithValidParameterSetsImpl(sensorToValidParameterSetMap);
        }
        return new SensorsWithParameterSetsImpl(sensorToParameterSetMap);
    }

    private void buildMeasurementRelationsForControlledUnits(SingleMeasurementRelationBuilder singleMeasurementRelationBuilder,
            IPrintUnitContainerFacade aPrintUnitContainerFacade, MeasurementRelationsImpl measurementRelations) {
        for (IPrintUnitFacade measuredUnit : aPrintUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
            buildSingleMeasurementRelationForControlledUnit(singleMeasurementRelationBuilder, measurementRelations, aPrintUnitContainerFacade, measuredUnit);
        }
    }

    private void buildSingleMeasurementRelationForControlledUnit(SingleMeasurementRelationBuilder singleMeasurementRelationBuilder,
            MeasurementRelationsImpl measurementRelations, IPrintUnitContainerFacade aPrintUnitContainerFacade, IPrintUnitFacade controlledUnit) {
        
        logger.debug("Build relation for " + controlledUnit);
        
        // The unit is recorded before the sensor lookup, so it remains in the relations even when
        // the lookup below returns null.
        measurementRelations.addControlledUnit(controlledUnit);

        Sensor sensor = singleMeasurementRelationBuilder.getMeasuringSensorForControlledUnit(controlledUnit);
        if (sensor == null) {

            logger.debug("No measuring sensor determined for " + controlledUnit);
            return;
        }

        logger.debug("Determined measuring sensor " + sensor + " for " + controlledUnit);
        
        // Only the first controlled unit that finds a given sensor activates it and fetches its
        // encoder configuration; a later unit measured by the same sensor skips this setup.
        if (!measurementRelations.getActiveSensors().contains(sensor)) {
            IncrementalEncoderAssignmentStrategy incrementalEncoderAssignmentStrategy = configuration
                    .getIncrementalEncoderAssignmentStrategy(sensor);
            IncrementalEncoderConfiguration incrementalEncoderConfiguration = incrementalEncoderAssignmentStrategy.getIncrementalEncoderConfiguration(
                    sensor,
                    aPrintUnitContainerFacade);
            measurementRelations.addActiveSensorAndPositionSource(sensor, incrementalEncoderConfiguration);

            Traversebar traversebar;
            // If the HMI supports traversebars, the traversebar is looked up by the controlled
            // unit; otherwise the relation builder picks one for the sensor.
            if(hmiExternalJobControl.supportsTraversebars()) {
                traversebar = hmiExternalJobControl.getTraversebars().getTraversebar(controlledUnit);
            } else {

                traversebar = singleMeasurementRelationBuilder.getControllingTraversebarForSensor(sensor);
            }
            if (traversebar != null) {
                measurementRelations.addControllingTraversebarForSensor(sensor, traversebar);
            }
        } else {
            // For a sensor that is already active, a traversebar is added only through the HMI,
            // looked up by the unit the sensor is mounted at rather than by the controlled unit.
            if(hmiExternalJobControl.supportsTraversebars()) {

                IPrintUnitFacade sensorMountedPrintUnit = aPrintUnitContainerFacade.getPrintUnitFacade(sensor.getMountedAtPrintUnitIndex());
                Traversebar traversebar = hmiExternalJobControl.getTraversebars().getTraversebar(sensorMountedPrintUnit);

                if(traversebar != null) {
                    measurementRelations.addControllingTraversebarForSensor(sensor, traversebar);
                }
            }

        }

        // Reached in both branches, so each controlled unit with a sensor is linked to it, even
        // when that sensor already measures other units.
        measurementRelations.setActiveSensorMeasuresControlledUnit(sensor, controlledUnit);
    }

    private void includeSensorsAtActiveUnitsNotRequiredForControlling(IPrintUnitContainerFacade aPrintUnitContainerFacade,
            IJobContext jobContext, SingleMeasurementRelationBuilder singleMeasurementRelationBuilder, MeasurementRelationsImpl measurementRelations) {
        // Collects the mount indexes of sensors already active from the controlled-unit pass.
        Set<Integer> indexesOfMountPointsWithSensors = new HashSet<Integer>();
        for (Sensor sensor : measurementRelations.getActiveSensors()) {
            indexesOfMountPointsWithSensors.add(sensor.getMountedAtPrintUnitIndex());
        }
        for (IPrintUnitFacade activeUnit : aPrintUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
            // Active units that already host an active sensor are skipped, so this pass only adds
            // sensors at other mount points.
            if (indexesOfMountPointsWithSensors.contains(activeUnit.getIndex())) {
                continue;
            }
            buildSingleMeasurementRelationForSensorAtMountPoint(measurementRelations, singleMeasurementRelationBuilder, aPrintUnitContainerFacade, activeUnit,
                    jobContext);
        }
    }

    private void buildSingleMeasurementRelationForSensorAtMountPoint(MeasurementRelationsImpl measurementRelations,
            SingleMeasurementRelationBuilder singleMeasurementRelationBuilder, IPrintUnitContainerFacade aPrintUnitContainerFacade,
            IPrintUnitFacade mountPoint, IJobContext jobContext) {
        // No sensor at this mount point means nothing is added for it.
        Sensor sensor = singleMeasurementRelationBuilder.getMeasuringSensorMountedAtUnit(mountPoint, jobContext);
        if (sensor == null) {
            return;
        }
        // A sensor found here is activated with its encoder configuration only, with no controlled
        // unit linked and no traversebar assigned.
        if (!measurementRelations.getActiveSensors().contains(sensor)) {
            IncrementalEncoderAssignmentStrategy incrementalEncoderAssignmentStrategy = configuration
                    .getIncrementalEncoderAssignmentStrategy(sensor);
            IncrementalEncoderConfiguration incrementalEncoderConfiguration = incrementalEncoderAssignmentStrategy.getIncrementalEncoderConfiguration(
                    sensor,
                    aPrintUnitContainerFacade);
            measurementRelations.addActiveSensorAndPositionSource(sensor, incrementalEncoderConfiguration);
        }
    }
}
