package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Combines a lower bound for the mount point with the sensor variant for the unit's mark field
 * type to choose sensors.
 */
class SensorCandidateStrategyForControlledPrintUnitImpl implements SensorCandidateStrategyForControlledPrintUnit {

	private static final Logger logger = Logger
			.getLogger(SensorCandidateStrategyForControlledPrintUnitImpl.class.getName());

	private final SensorRepository sensorDelegateRepository;
	private final IJobContext jobContext;

	SensorCandidateStrategyForControlledPrintUnitImpl(SensorRepository sensorDelegateRepository,
			IJobContext jobContext) {
		this.sensorDelegateRepository = sensorDelegateRepository;
		this.jobContext = jobContext;
	}

	@Override
	public List<Sensor> getSensorCandidates(IPrintUnitFacade controlledUnit) {
		// The bound is computed and logged even when the variant check below returns no
		// candidates.
		IPrintUnitFacade firstPossibleMountPointOfMeasuringSensor = getFirstPossibleMountPointForMeasuringSensor(
				controlledUnit);
		logger.debug("First possible mount point: " + firstPossibleMountPointOfMeasuringSensor);

		SensorVariantRepository.SensorVariant variant = determineSensorConfVariant(controlledUnit);
		// A missing partial mark field or a null variant gives an empty list rather than an
		// unfiltered one.
		if (variant == null) {
			return Collections.emptyList();
		}
		// Sensors are located relative to the bound's machine position, which may be later than
		// the controlled unit's own position.
		return sensorDelegateRepository.getSensorsAtOrFirstBehindMachinePosition(
				sensorDelegateRepository.getFilterForVariant(variant),
				firstPossibleMountPointOfMeasuringSensor.getPositionInMachine());
	}

	/**
	 * Determines the first possible mount point for a measuring sensor. This method is used to
	 * determine a lower bound of the position of a measuring sensor. An approximation to this
	 * position is simply the position of the controlled unit itself.
	 *
	 * @param controlledUnit
	 *            Measuring channel to be controlled.
	 *
	 * @return The first possible mount point for a measuring sensor.
	 */
	private IPrintUnitFacade getFirstPossibleMountPointForMeasuringSensor(IPrintUnitFacade controlledUnit) {
		// A new strategy is created per call, so the current mark assignments in the job context
		// are used each time.
		FirstPossibleMountPointStrategy firstPossibleMountPointStrategy = FirstPossibleMountPointStrategyFactory
				.createFirstPossibleMountPointStrategy(jobContext);
		return firstPossibleMountPointStrategy.getFirstPossibleMountPoint(controlledUnit);
	}

	private SensorVariantRepository.SensorVariant determineSensorConfVariant(IPrintUnitFacade controlledUnit) {
		IPartialMarkFieldFacade markFieldFacade = jobContext.getMarkfieldAssignment()
				.getPartialMarkFieldListenable(controlledUnit).readAdmitNullValue();
		if (markFieldFacade == null) {
			// no partial mark field assigned
			return null;
		}
		// The variant depends only on the mark field type, not on the unit itself.
		return SensorVariantRepository.getForMarkFieldType(markFieldFacade.getMarkFieldType());
	}

}
