/*
 * Finds the sensors mounted at a given print unit that can measure the mark field types relevant
 * to that unit. An active, controlled unit with an assigned partial mark field contributes that
 * field's type. Otherwise the types of all marks the unit prints are collected. LINE sensors are
 * tried before PLANE sensors, and the first non-empty result is returned.
 */
package de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

class SensorCandidateStrategyForMountPointUnitImpl implements SensorCandidateStrategyForMountPointUnit {

	private final SensorRepository sensorDelegateRepository;

	SensorCandidateStrategyForMountPointUnitImpl(SensorRepository sensorDelegateRepository) {
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	@Override
	public List<Sensor> getSensorCandidates(IPrintUnitFacade aUnit, IJobContext jobContext) {

		// Only membership is checked later, so a type shared by several printed marks is kept
		// once.
		Collection<MarkFieldType> markFieldTypes = new HashSet<>();
		// The method falls back to the printed marks when the unit is inactive, is uncontrolled,
		// or has no partial mark field assigned.
		if (aUnit.isActiveAndControlled()
				&& jobContext.getMarkfieldAssignment().getPartialMarkFieldListenable(aUnit).readAdmitNullValue() != null)
			markFieldTypes.add(jobContext.getMarkfieldAssignment().getPartialMarkFieldListenable(aUnit)
					.readAdmitNullValue().getMarkFieldType());
		else
			for (IMark printedMark : jobContext.getPrintedMarksAssignment().getPrintedMarksListenable(aUnit)
					.readAdmitNullValue().getPrintedMarksList())
				markFieldTypes.add(printedMark.getMarkFieldFacade().getMarkFieldType());

		// LINE takes precedence, so PLANE is checked only when no LINE sensor is found. A unit
		// printing both LINE and PLANE marks with only a PLANE sensor mounted falls through to the
		// PLANE check.
		if (markFieldTypes.contains(MarkFieldType.LINE)) {
			List<Sensor> candidates = getCandidatesForMeasuringMarkFieldType(MarkFieldType.LINE,
					aUnit.getIndex());
			if (!candidates.isEmpty()) {
				return candidates;
			}
		}
		if (markFieldTypes.contains(MarkFieldType.PLANE)) {
			List<Sensor> candidates = getCandidatesForMeasuringMarkFieldType(MarkFieldType.PLANE,
					aUnit.getIndex());
			if (!candidates.isEmpty()) {
				return candidates;
			}
		}
		// This is also reached when the set holds neither type, for example when the unit prints
		// no marks.
		return Collections.emptyList();
	}

	/**
	 * Maps the mark field type to its sensor variant. It then keeps only those sensors mounted at
	 * the unit index that pass that variant's filter.
	 */
	private List<Sensor> getCandidatesForMeasuringMarkFieldType(MarkFieldType markFieldType,
			int indexOfMountPoint) {
		SensorVariantRepository.SensorVariant variant = SensorVariantRepository.getForMarkFieldType(markFieldType);
		return sensorDelegateRepository.applyFilter(sensorDelegateRepository.getFilterForVariant(variant),
				sensorDelegateRepository.getSensorsMountedAtPrintUnit(indexOfMountPoint));
	}

}
