/*
 * Finds candidate sensors for a controlled print unit in two independent steps. A mount-point
 * strategy picks the earliest unit where a measuring sensor may sit, and the type of the unit's
 * partial mark field selects a sensor variant. The repository then filters its sensors by that
 * variant and returns those at, or first behind, the mount point's machine position. A unit
 * without a partial mark field, or whose field type yields no variant, gets an empty list.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

class SensorCandidateStrategyForControlledPrintUnitImpl implements SensorCandidateStrategyForControlledPrintUnit
{
	private static final Logger logger = Logger.getLogger(SensorCandidateStrategyForControlledPrintUnitImpl.class.getName());
	
	private final SensorDelegateRepository sensorDelegateRepository;
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	
	SensorCandidateStrategyForControlledPrintUnitImpl(
			SensorDelegateRepository sensorDelegateRepository,
			IPrintUnitContainerFacade printUnitContainerFacade
	) {
		this.sensorDelegateRepository = sensorDelegateRepository;
		this.printUnitContainerFacade = printUnitContainerFacade;
	}
	
	public List<SensorDelegate> getSensorCandidates(IPrintUnitFacade controlledUnit) {

		// The mount point is computed and logged before the variant check, so it is resolved even
		// when the result ends up empty.
		IPrintUnitFacade firstPossibleMountPointOfMeasuringSensor = 
			getFirstPossibleMountPointForMeasuringSensor(controlledUnit);

		logger.debug("First possible mount point: " + firstPossibleMountPointOfMeasuringSensor);

		SensorVariantRepository.SensorVariant variant = determineSensorConfVariant(controlledUnit);
		
		if(variant == null) {
			return Collections.emptyList();
		}
		
		return sensorDelegateRepository.getSensorsAtOrFirstBehindMachinePosition(
				sensorDelegateRepository.getFilterForVariant(variant), 
				firstPossibleMountPointOfMeasuringSensor.getPositionInMachine()
		);
	}
	
	private IPrintUnitFacade getFirstPossibleMountPointForMeasuringSensor(IPrintUnitFacade controlledUnit)
	{
		FirstPossibleMountPointStrategy firstPossibleMountPointStrategy =
				FirstPossibleMountPointStrategyFactory.createFirstPossibleMountPointStrategy(printUnitContainerFacade, controlledUnit);
		return firstPossibleMountPointStrategy.getFirstPossibleMountPoint(controlledUnit);
	}

	private SensorVariantRepository.SensorVariant determineSensorConfVariant(
			IPrintUnitFacade controlledUnit
	)
	{
		IPartialMarkFieldFacade markFieldFacade = controlledUnit.getRequiredMarks().getPartialMarkField();
		if (markFieldFacade == null) {
			return null;
		}

		return SensorVariantRepository.getForMarkFieldType(markFieldFacade.getMarkFieldType());
	}
}
