/*
 * Picks the sensors mounted at a given print unit that suit the mark field types relevant to that
 * unit. For a controlled unit with an assigned partial mark field, only that field's type counts;
 * otherwise the types of all the unit's printed marks are gathered. LINE is tried before PLANE,
 * and the first of the two whose variant filter leaves any sensor at the unit wins. Only the
 * sensor repository is held; the job context arrives with each call.
 */
package de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * not publicy visible
 * 
 */
class SensorCandidateStrategyForMountPointUnitImpl implements SensorCandidateStrategyForMountPointUnit {

    private final SensorRepository sensorDelegateRepository;

    SensorCandidateStrategyForMountPointUnitImpl(SensorRepository sensorDelegateRepository) {
        this.sensorDelegateRepository = sensorDelegateRepository;
    }

    @Override
    public List<Sensor> getSensorCandidates(IPrintUnitFacade aUnit, IJobContext jobContext) {

        // A set, so several printed marks of the same type are checked only once.
        Collection<MarkFieldType> markFieldTypes = new HashSet<MarkFieldType>();

        // Both conditions must hold: a controlled unit without an assigned mark field falls back
        // to its printed marks, just like an uncontrolled unit.
        if (aUnit.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue() && jobContext.getMarkfieldAssignment().getPartialMarkFieldListenable(aUnit).readAdmitNullValue() != null) {
            markFieldTypes.add(jobContext.getMarkfieldAssignment().getPartialMarkFieldListenable(aUnit).readAdmitNullValue().getMarkFieldType());
        } else {
            for (IMark printedMark : jobContext.getPrintedMarksAssignment().getPrintedMarksListenable(aUnit).readAdmitNullValue().getPrintedMarksList()) {
                markFieldTypes.add(printedMark.getMarkFieldFacade().getMarkFieldType());
            }
        }

        // Example: printed marks of types PLANE and LINE, with no LINE-suitable sensor at the
        // unit, skip this return and fall through to the PLANE check.
        if (markFieldTypes.contains(MarkFieldType.LINE)) {
            List<Sensor> candidates = getCandidatesForMeasuringMarkFieldType(MarkFieldType.LINE, aUnit.getIndex());
            if (!candidates.isEmpty()) {
                return candidates;
            }
        }
        if (markFieldTypes.contains(MarkFieldType.PLANE)) {
            List<Sensor> candidates = getCandidatesForMeasuringMarkFieldType(MarkFieldType.PLANE, aUnit.getIndex());
            if (!candidates.isEmpty()) {
                return candidates;
            }
        }
        // Reached when neither LINE nor PLANE is among the types or neither yields a sensor; other
        // mark field types never produce candidates here.
        return Collections.emptyList();
    }

    /**
     * Applies the variant filter for the type to the sensors mounted at the print unit with this
     * index; the caller passes the unit's index, not its machine position.
     */
    private List<Sensor> getCandidatesForMeasuringMarkFieldType(MarkFieldType markFieldType, int indexOfMountPoint) {

        SensorVariantRepository.SensorVariant variant = SensorVariantRepository.getForMarkFieldType(markFieldType);
        return sensorDelegateRepository.applyFilter(sensorDelegateRepository.getFilterForVariant(variant), sensorDelegateRepository.getSensorsMountedAtPrintUnit(indexOfMountPoint));
    }
}
