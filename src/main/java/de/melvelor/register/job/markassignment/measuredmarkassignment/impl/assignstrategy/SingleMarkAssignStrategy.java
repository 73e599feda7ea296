/*
 * Strategy for fields that hold at most one measuring mark, chosen by the builder when averaging
 * is off or the field is not a plane. Putting a mark replaces whatever mark the shared manager
 * holds, and putting null only clears it; initialize loads just the first stored index. Every
 * MeasuringMarks it publishes carries the unsupported flag.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl.assignstrategy;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class SingleMarkAssignStrategy extends AbstractMarkAssignStrategy {
	private static final Logger logger = Logger.getLogger(SingleMarkAssignStrategy.class);

	SingleMarkAssignStrategy(String measuredMarkStringRepresentation,
			DefaultPropertyManager<MeasuringMarks> measuredMarksPropertyManager,
			IPartialMarkFieldFacade markfield, DomainPrintUnitMeasurementDefinition domainMeasurementDefinition) {
		super(measuredMarkStringRepresentation, measuredMarksPropertyManager, markfield,
				domainMeasurementDefinition);
	}

	@Override
	public void initialize() {
		IMark mark = null;

		final int domainMeasuredMarkfieldId = domainMeasurementDefinition
				.getMeasuredPartialMarkFieldId();

		// Same field-matching rule as the multiple strategy: the shared manager is refreshed only
		// for this field or -1, while the per-field manager always gets a value, with a null mark
		// otherwise.
		if ((domainMeasuredMarkfieldId == markfield.getId()) || (domainMeasuredMarkfieldId == -1)) {
			if (domainMeasurementDefinition.getMeasuringMarkIndexCount() > 0) {
				// Only the first stored index is used, so stored index 2 gives mark id 3.
				mark = markfield.getMarkById(domainMeasurementDefinition
						.getMeasuringMarkIndex(0) + 1);
			}

			measuredMarksPropertyManager.getChangeable().change(
					new MeasuringMarks(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED, mark));
		}
		markfieldMeasuredMarksPropertyManager.getChangeable().change(
				new MeasuringMarks(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED, mark));

	}

	@Override
	public void removeMeasuringMark(IMark mark) {
		boolean removed = super.removeMeasuringMarkCommon(
				MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED, mark);

		if (logger.isDebugEnabled()) {
			if (removed) {
				logger.debug(this + " removed " + mark + ".");
			} else {
				logger.debug(this + " " + mark + " was unassigned, can't remove.");
			}
		}
	}

	@Override
	public void putMeasuringMark(IMark mark) {

		MeasuringMarks oldMeasuringMarks = measuredMarksPropertyManager.getListenable()
				.readAdmitNullValue();

		IMark oldMeasuredMark = oldMeasuringMarks.getMeasuringMarks().isEmpty() ? null : oldMeasuringMarks
				.getMeasuringMarks().get(0);

		// The old mark's index is removed first, even when the same mark is put again: mark id 4
		// drops index 3, and if mark id 4 is put again, index 3 is added back below.
		if (oldMeasuredMark != null) {
			domainMeasurementDefinition.removeMeasuringMarkIndex(oldMeasuredMark.getMarkId() - 1);

			// The per-field manager is cleared here and is refilled below only when a non-null
			// mark follows.
			markfieldMeasuredMarksPropertyManager.getChangeable().change(
					new MeasuringMarks(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED));
		}

		MeasuringMarks measuringMarks;

		if (mark != null) {
			List<IMark> measuringMarksList = new ArrayList<IMark>();
			measuringMarksList.add(mark);

			measuringMarks = new MeasuringMarks(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED,
					measuringMarksList);
			domainMeasurementDefinition.addMeasuringMarkIndex(mark.getMarkId() - 1);
			markfieldMeasuredMarksPropertyManager.getChangeable().change(measuringMarks);
		} else {
			// A null argument clears the assignment; the shared manager still receives this empty
			// value below.
			measuringMarks = new MeasuringMarks(MultipleMarks.MULTIPLE_MARKS_UNSUPPORTED);
		}

		if (logger.isDebugEnabled()) {
			logger.debug(this + " removed old " + oldMeasuredMark + " assigned new " + mark + ", "
					+ measuringMarks);
		}

		// The shared manager is updated last, after the definition and the per-field manager.
		measuredMarksPropertyManager.getChangeable().change(measuringMarks);
	}

	@Override
	public String toString() {
		return SingleMarkAssignStrategy.class.getSimpleName() + "[" + measuredMarkStringRepresentation + "]";
	}
}
