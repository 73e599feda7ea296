/*
 * Chooses candidate sensors for a print unit by the mark field types it uses, preferring LINE over
 * PLANE. getSensorCandidates collects the types first. It then asks the private helper, which maps
 * a type to a sensor variant and filters the repository's sensors mounted at the unit's index with
 * that variant's filter.
 */
package de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.proxy.impl.sensor.SensorVariantRepository;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

class SensorCandidateStrategyForMountPointUnitImpl implements SensorCandidateStrategyForMountPointUnit {
  private final SensorDelegateRepository sensorDelegateRepository;

  SensorCandidateStrategyForMountPointUnitImpl(SensorDelegateRepository sensorDelegateRepository) {
    this.sensorDelegateRepository = sensorDelegateRepository;
  }

  @Override
  public List<SensorDelegate> getSensorCandidates(IPrintUnitFacade aUnit) {
    // A set, so several printed marks of the same type count once.
    Collection<MarkFieldType> markFieldTypes = new HashSet<>();
    // An active, controlled unit with a partial mark field in its required marks uses only that
    // field's type; every other unit contributes the types of all its printed marks.
    if (aUnit.isActiveAndControlled() && aUnit.getRequiredMarks().getPartialMarkField() != null) {
      markFieldTypes.add(aUnit.getRequiredMarks().getPartialMarkField().getMarkFieldType());
    }
    else {
      for (IMark printedMark : aUnit.getPrintedMarksProperty().getPrintedMarks()) {
        markFieldTypes.add(printedMark.getMarkFieldFacade().getMarkFieldType());
      }
    }

    // Example: printed marks of types LINE and PLANE but no LINE-variant sensor at the unit's
    // index give an empty LINE list, so the PLANE candidates are returned instead.
    if (markFieldTypes.contains(MarkFieldType.LINE)) {
      List<SensorDelegate> candidates = getCandidatesForMeasuringMarkFieldType(MarkFieldType.LINE, aUnit.getIndex());
      if (!candidates.isEmpty()) {
        return candidates;
      }
    }

    if (markFieldTypes.contains(MarkFieldType.PLANE)) {
      List<SensorDelegate> candidates = getCandidatesForMeasuringMarkFieldType(MarkFieldType.PLANE, aUnit.getIndex());
      if (!candidates.isEmpty()) {
        return candidates;
      }
    }
    // Reached when neither type is present or neither yields sensors; the returned list is
    // immutable.
    return Collections.emptyList();
  }

  private List<SensorDelegate> getCandidatesForMeasuringMarkFieldType(MarkFieldType markFieldType, int indexOfMountPoint) {
    SensorVariantRepository.SensorVariant variant = SensorVariantRepository.getForMarkFieldType(markFieldType);
    return sensorDelegateRepository.applyFilter(sensorDelegateRepository.getFilterForVariant(variant),
            sensorDelegateRepository.getSensorsMountedAtPrintUnit(indexOfMountPoint));
  }

}
