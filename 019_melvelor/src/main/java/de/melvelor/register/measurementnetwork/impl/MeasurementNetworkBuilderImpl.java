/*
 * Builds a measurement network from a print unit container and derives the sensor parameter sets
 * for a complete network. buildMeasurementNetwork creates the sensor candidate strategies and one
 * SingleMeasurementRelationBuilder. Through that builder it assigns a measuring sensor, an
 * incremental encoder configuration and a controlling traversebar to each active controlled unit.
 * When a global setting asks for it, it also activates sensors mounted at other active units. All
 * steps write into one MeasurementRelationsImpl, which decides whether the result is complete or
 * incomplete. setComponents must run before either public method, since both dereference the
 * fields it sets.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.business.proxy.repositories.TraversebarRepository;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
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
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.traversebar.Traversebar;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

class MeasurementNetworkBuilderImpl implements MeasurementNetworkBuilder {

	private static final Logger logger = Logger.getLogger(MeasurementNetworkBuilderImpl.class.getName());

	/**
	 * Supplies the incremental encoder assignment strategy for each sensor.
	 */
	private final MeasurementNetworkBuilderConfiguration configuration;
	private SensorDelegateRepository sensorDelegateRepository;
	private MachineUnitRepository machineUnitRepository;
	private IGlobalControlServiceFacade globalControlServiceFacade;
	private TraversebarRepository traversebarRepository;
	private HmiExternalJobControl hmiExternalJobControl;

	MeasurementNetworkBuilderImpl(final MeasurementNetworkBuilderConfiguration aMeasurementNetworkBuilderConfiguration) {
		this.configuration = aMeasurementNetworkBuilderConfiguration;
	}

	void setComponents(final SensorDelegateRepository aSensorDelegateRepository,
			final MachineUnitRepository aMachineUnitRepository,
			final IGlobalControlServiceFacade aGlobalControlServiceFacade,
			final TraversebarRepository aTraversebarRepository, final HmiExternalJobControl aHmiExternalJobControl) {
		this.sensorDelegateRepository = aSensorDelegateRepository;
		this.machineUnitRepository = aMachineUnitRepository;
		this.globalControlServiceFacade = aGlobalControlServiceFacade;
		this.traversebarRepository = aTraversebarRepository;
		this.hmiExternalJobControl = aHmiExternalJobControl;
	}

	@Override
	public MeasurementNetwork buildMeasurementNetwork(final IPrintUnitContainerFacade aPrintUnitContainerFacade) {
		// Shared accumulator that every helper below writes into during this one build.
		final MeasurementRelationsImpl measurementRelations = new MeasurementRelationsImpl();

		final SensorCandidateStrategyForControlledPrintUnit sensorCandidateStrategyForControlledPrintUnit = SensorCandidateStrategyForControlledPrintUnitFactory
				.createSensorCandidateStrategyForControlledPrintUnit(this.sensorDelegateRepository,
						aPrintUnitContainerFacade);

		final SensorCandidateStrategyForMountPointUnit sensorCandidateStrategyForMountPointUnit = SensorCandidateStrategyForMountPointUnitFactory
				.createSensorCandidateStrategyForMountPointUnit(this.sensorDelegateRepository);

		final SingleMeasurementRelationBuilder singleMeasurementRelationBuilder = new SingleMeasurementRelationBuilder(
				sensorCandidateStrategyForControlledPrintUnit, sensorCandidateStrategyForMountPointUnit,
				this.machineUnitRepository, this.traversebarRepository);

		// Controlled units are handled first. The mount-point pass then sees the sensors chosen
		// here and skips units that already carry one.
		buildMeasurementRelationsForControlledUnits(singleMeasurementRelationBuilder, aPrintUnitContainerFacade,
				measurementRelations);

		final Boolean isActivateSensorsWhenNotRequiredForControlling = this.globalControlServiceFacade
				.isActivateSensorsWhenNotRequiredForControlling();
		if (isActivateSensorsWhenNotRequiredForControlling) {
			includeSensorsAtActiveUnitsNotRequiredForControlling(aPrintUnitContainerFacade,
					singleMeasurementRelationBuilder, measurementRelations);
		}

		// The network is complete only when every controlled unit has a measuring sensor and every
		// active sensor has an encoder. Otherwise each call on the incomplete view reads from
		// measurementRelations.
		if (measurementRelations.getControlledUnitsWithoutMeasuringSensor().isEmpty()
				&& measurementRelations.getActiveSensorsWithoutIncrementalEncoder().isEmpty()) {
			return CompleteMeasurementNetworkImpl.createFromMeasurementRelations(measurementRelations);
		} else {
			return new IncompleteMeasurementNetwork() {

				@Override
				public Collection<IPrintUnitFacade> getControlledUnitsWithoutMeasuringSensor() {
					return measurementRelations.getControlledUnitsWithoutMeasuringSensor();
				}

				@Override
				public Collection<SensorDelegate> getActiveSensorsWithoutIncrementalEncoder() {
					return measurementRelations.getActiveSensorsWithoutIncrementalEncoder();
				}
			};
		}
	}

	@Override
	public SensorsWithParameterSets getSensorParameterSetsFor(
			final CompleteMeasurementNetwork aCompleteMeasurementNetwork, final ModelElementAccess aModelElementAccess,
			final IPrintUnitContainerFacade aPrintUnitContainerFacade) {

		final SensorParameterSetBuilder parameterBuilder = new SensorParameterSetBuilder(aPrintUnitContainerFacade,
				this.globalControlServiceFacade.getGatePresettingEnabledness());
		final Map<SensorDelegate, SensorParameterSet> sensorToParameterSetMap = new HashMap<SensorDelegate, SensorParameterSet>();
		final Map<SensorDelegate, ValidSensorParameterSet> sensorToValidParameterSetMap = new HashMap<SensorDelegate, ValidSensorParameterSet>();
		// Builds one parameter set per active sensor. Each set combines the sensor's parameter
		// lookup, the units it measures, its encoder and the backside unit's mechanical offset.
		for (final SensorDelegate sensor : aCompleteMeasurementNetwork.getActiveSensors()) {
			final Collection<IPrintUnitFacade> controlledUnitsMeasuredBySensor = aCompleteMeasurementNetwork
					.getControlledUnitsMeasuredBySensor(sensor);
			// A null offset is passed on as 0 micrometres.
			final Integer mechanicalOffsetMicrometer = this.machineUnitRepository.getBacksidePrintunit()
					.getMechanicalOffsetMicrometerListenable().readAdmitNullValue();
			final SensorParameterSet parameterSet = parameterBuilder.buildSensorParameterSet(sensor,
					aCompleteMeasurementNetwork.getParameterLookupForSensor(sensor), aModelElementAccess,
					controlledUnitsMeasuredBySensor,
					aCompleteMeasurementNetwork.getIncrementalEncoderThatProvidesPositionsToSensor(sensor),
					mechanicalOffsetMicrometer != null ? mechanicalOffsetMicrometer.intValue() : 0);
			sensorToParameterSetMap.put(sensor, parameterSet);
			if (parameterSet instanceof ValidSensorParameterSet) {
				sensorToValidParameterSetMap.put(sensor, (ValidSensorParameterSet) parameterSet);
			}
		}
		// Both maps are keyed by the same sensors, so equal sizes mean every set was valid. An
		// empty active-sensor collection also yields the valid variant, with an empty map.
		if (sensorToParameterSetMap.size() == sensorToValidParameterSetMap.size()) {
			return new SensorsWithValidParameterSetsImpl(sensorToValidParameterSetMap);
		} else {
			return new SensorsWithParameterSetsImpl(sensorToParameterSetMap);
		}
	}

	private void buildMeasurementRelationsForControlledUnits(
			final SingleMeasurementRelationBuilder singleMeasurementRelationBuilder,
			final IPrintUnitContainerFacade aPrintUnitContainerFacade,
			final MeasurementRelationsImpl measurementRelations) {
		// Only units in the ACTIVE_CONTROLLED selection are handled here.
		for (final IPrintUnitFacade measuredUnit : aPrintUnitContainerFacade
				.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			buildSingleMeasurementRelationForControlledUnit(singleMeasurementRelationBuilder, measurementRelations,
					aPrintUnitContainerFacade, measuredUnit);
		}
	}

	private void buildSingleMeasurementRelationForControlledUnit(
			final SingleMeasurementRelationBuilder singleMeasurementRelationBuilder,
			final MeasurementRelationsImpl measurementRelations,
			final IPrintUnitContainerFacade aPrintUnitContainerFacade, final IPrintUnitFacade controlledUnit) {
		logger.debug("Build relation for " + controlledUnit);
		// The unit is registered before the sensor lookup, so it is recorded even when no sensor
		// is found.
		measurementRelations.addControlledUnit(controlledUnit);
		final SensorDelegate sensor = singleMeasurementRelationBuilder.getMeasuringSensorForControlledUnit(controlledUnit);
		if (sensor == null) {
			logger.debug("No measuring sensor determined for " + controlledUnit);
			return;
		}
		logger.debug("Determined measuring sensor " + sensor + " for " + controlledUnit);
		// A sensor is set up once: its encoder configuration and traversebar come from the first
		// controlled unit that maps to it. Later units only add the measures link below.
		if (!measurementRelations.getActiveSensors().contains(sensor)) {
			final IncrementalEncoderAssignmentStrategy incrementalEncoderAssignmentStrategy = this.configuration
					.getIncrementalEncoderAssignmentStrategy(sensor);
			final IncrementalEncoderConfiguration incrementalEncoderConfiguration = incrementalEncoderAssignmentStrategy
					.getIncrementalEncoderConfiguration(sensor, aPrintUnitContainerFacade);
			measurementRelations.addActiveSensorAndPositionSource(sensor, incrementalEncoderConfiguration);
			final Traversebar traversebar;
			// With external job control, the traversebar is looked up by the controlled unit.
			// Otherwise it is looked up by the sensor. A null result records no traversebar.
			if (this.hmiExternalJobControl.supportsExternalJobControl()) {
				traversebar = this.hmiExternalJobControl.getTraversebars().getTraversebar(controlledUnit);
			} else {
				traversebar = singleMeasurementRelationBuilder.getControllingTraversebarForSensor(sensor);
			}
			if (traversebar != null) {
				measurementRelations.addControllingTraversebarForSensor(sensor, traversebar);
			}
		}
		measurementRelations.setActiveSensorMeasuresControlledUnit(sensor, controlledUnit);
	}

	private void includeSensorsAtActiveUnitsNotRequiredForControlling(
			final IPrintUnitContainerFacade aPrintUnitContainerFacade,
			final SingleMeasurementRelationBuilder singleMeasurementRelationBuilder,
			final MeasurementRelationsImpl measurementRelations) {
		// Computed once before the loop. Sensors added inside the loop are not added to it, so
		// repeats are caught by the active-sensor check in the helper instead.
		final Set<Integer> indexesOfMountPointsWithSensors = new HashSet<Integer>();
		for (final SensorDelegate sensor : measurementRelations.getActiveSensors()) {
			indexesOfMountPointsWithSensors.add(sensor.getMountedAtPrintUnitIndex());
		}
		for (final IPrintUnitFacade activeUnit : aPrintUnitContainerFacade
				.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			// Units whose index matches the mount point of an already active sensor are skipped.
			if (indexesOfMountPointsWithSensors.contains(activeUnit.getIndex())) {
				continue;
			}
			buildSingleMeasurementRelationForSensorAtMountPoint(measurementRelations,
					singleMeasurementRelationBuilder, aPrintUnitContainerFacade, activeUnit);
		}
	}

	private void buildSingleMeasurementRelationForSensorAtMountPoint(
			final MeasurementRelationsImpl measurementRelations,
			final SingleMeasurementRelationBuilder singleMeasurementRelationBuilder,
			final IPrintUnitContainerFacade aPrintUnitContainerFacade, final IPrintUnitFacade mountPoint) {
		final SensorDelegate sensor = singleMeasurementRelationBuilder.getMeasuringSensorMountedAtUnit(mountPoint);
		if (sensor == null) {
			return;
		}
		// Sensors activated here get an encoder configuration but no traversebar and no controlled
		// unit.
		if (!measurementRelations.getActiveSensors().contains(sensor)) {
			final IncrementalEncoderAssignmentStrategy incrementalEncoderAssignmentStrategy = this.configuration
					.getIncrementalEncoderAssignmentStrategy(sensor);
			final IncrementalEncoderConfiguration incrementalEncoderConfiguration = incrementalEncoderAssignmentStrategy
					.getIncrementalEncoderConfiguration(sensor, aPrintUnitContainerFacade);
			measurementRelations.addActiveSensorAndPositionSource(sensor, incrementalEncoderConfiguration);
		}
	}
}
