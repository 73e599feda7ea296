/*
 * Finds the sensors that can measure a controlled print unit. getSensorCandidates asks a
 * mount-point strategy, built from the job context, for the first print unit where a measuring
 * sensor could be mounted. It then derives a sensor variant from the partial mark field assigned
 * to the controlled unit. With a variant, the repository filters its sensors by it and returns
 * those at, or first behind, the mount point's machine position. Without one, the result is empty.
 * The repository and job context are fixed at construction and only read afterwards.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * not publicy visible
 * 
 */
class SensorCandidateStrategyForControlledPrintUnitImpl implements SensorCandidateStrategyForControlledPrintUnit {

    private static final Logger logger = Logger.getLogger(SensorCandidateStrategyForControlledPrintUnitImpl.class.getName());
    private final SensorRepository sensorDelegateRepository; 
    private final IJobContext jobContext;

    SensorCandidateStrategyForControlledPrintUnitImpl(SensorRepository sensorDelegateRepository, IJobContext jobContext) {
        this.sensorDelegateRepository = sensorDelegateRepository;
        this.jobContext = jobContext;
    }

    @Override
    public List<Sensor> getSensorCandidates(IPrintUnitFacade controlledUnit) {

        // The mount point is resolved before the variant check, so the strategy runs and the debug
        // line is logged even when the result turns out empty.
        IPrintUnitFacade firstPossibleMountPointOfMeasuringSensor = getFirstPossibleMountPointForMeasuringSensor(controlledUnit);
        logger.debug("First possible mount point: " + firstPossibleMountPointOfMeasuringSensor);
        //determine sensor distance or sensor mode by relevant mark field
        SensorVariantRepository.SensorVariant variant = determineSensorConfVariant(controlledUnit);
        // A missing variant, for instance when no partial mark field is assigned to the unit,
        // yields an empty list rather than null.
        if (variant == null) {
            return Collections.emptyList();
        }
        return sensorDelegateRepository.getSensorsAtOrFirstBehindMachinePosition(sensorDelegateRepository.getFilterForVariant(variant), firstPossibleMountPointOfMeasuringSensor.getPositionInMachine());
    }

    private IPrintUnitFacade getFirstPossibleMountPointForMeasuringSensor(IPrintUnitFacade controlledUnit) {

        // The strategy is requested from the factory on every call, using the same job context as
        // the mark field lookup.
        FirstPossibleMountPointStrategy firstPossibleMountPointStrategy = FirstPossibleMountPointStrategyFactory.createFirstPossibleMountPointStrategy(jobContext);
        return firstPossibleMountPointStrategy.getFirstPossibleMountPoint(controlledUnit);
    }

    private SensorVariantRepository.SensorVariant determineSensorConfVariant(IPrintUnitFacade controlledUnit) {

        // => mark field
        IPartialMarkFieldFacade markFieldFacade = jobContext.getMarkfieldAssignment().getPartialMarkFieldListenable(controlledUnit).readAdmitNullValue();
        // readAdmitNullValue lets an unassigned mark field come back as null; this is the only
        // place where the method returns null directly.
        if (markFieldFacade == null) {
            return null;
        }
        //=> sensor configuration variant
        return SensorVariantRepository.getForMarkFieldType(markFieldFacade.getMarkFieldType());
    }
}
