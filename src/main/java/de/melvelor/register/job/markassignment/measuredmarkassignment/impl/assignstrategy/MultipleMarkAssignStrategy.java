/*
 * Strategy that lets a plane mark field hold any number of measuring marks at once. initialize
 * rebuilds the mark list from the definition's stored indices. putMeasuringMark appends a mark and
 * its index, and removeMeasuringMark delegates to the shared base removal. Each change is
 * published to both the shared and the per-field manager with the multiple-marks flag set.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl.assignstrategy;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

class MultipleMarkAssignStrategy extends AbstractMarkAssignStrategy {
	private static final Logger logger = Logger.getLogger(MultipleMarkAssignStrategy.class);

	MultipleMarkAssignStrategy(String measuredMarkStringRepresentation,
			DefaultPropertyManager<MeasuringMarks> measuredMarksPropertyManager,
			IPartialMarkFieldFacade markfield, DomainPrintUnitMeasurementDefinition domainMeasurementDefinition) {
		super(measuredMarkStringRepresentation, measuredMarksPropertyManager, markfield,
				domainMeasurementDefinition);
	}

	@Override
	public void initialize() {
		final List<IMark> marksList = new ArrayList<IMark>();

		final int domainMeasuredMarkfieldId = domainMeasurementDefinition
				.getMeasuredPartialMarkFieldId();

		// The shared manager is refreshed only when the definition names this field or no field
		// (-1); the per-field manager is always set, and gets an empty list when another field is
		// being measured.
		if ((domainMeasuredMarkfieldId == markfield.getId()) || (domainMeasuredMarkfieldId == -1)) {
			int markIndex;
			Iterator<Long> indexIterator = domainMeasurementDefinition.getMeasuringMarksIterator();

			while (indexIterator.hasNext()) {
				// Stored indices are zero-based and mark ids one-based, so stored index 0 loads
				// mark id 1.
				markIndex = (int)(indexIterator.next() + 1);
				marksList.add(markfield.getMarkById(markIndex));
			}

			measuredMarksPropertyManager.getChangeable().change(
					new MeasuringMarks(MultipleMarks.MULTIPLE_MARKS_SUPPORTED, marksList));
		}
		markfieldMeasuredMarksPropertyManager.getChangeable().change(
				new MeasuringMarks(MultipleMarks.MULTIPLE_MARKS_SUPPORTED, marksList));
	}

	@Override
	public void putMeasuringMark(IMark mark) {
		List<IMark> oldMeasuringMarksList = measuredMarksPropertyManager.getListenable()
				.readAdmitNullValue().getMeasuringMarks();

		// A mark already in the shared list is only logged, so a duplicate never reaches the
		// definition.
		if (!oldMeasuringMarksList.contains(mark)) {
			List<IMark> measuringMarksList = new ArrayList<IMark>(oldMeasuringMarksList);
			measuringMarksList.add(mark);

			MeasuringMarks measuringMarks = new MeasuringMarks(MultipleMarks.MULTIPLE_MARKS_SUPPORTED,
					measuringMarksList);

			// The index is the mark id minus one, so mark id 5 stores index 4, matching the plus
			// one applied in initialize.
			domainMeasurementDefinition.addMeasuringMarkIndex(mark.getMarkId() - 1);

			markfieldMeasuredMarksPropertyManager.getChangeable().change(measuringMarks);
			measuredMarksPropertyManager.getChangeable().change(measuringMarks);

			if (logger.isDebugEnabled()) {
				logger.debug(this + " assigned new " + mark + ", " + measuringMarks);
			}

		} else {
			if (logger.isDebugEnabled()) {
				logger.debug(this + " " + mark + " was already assigned.");
			}
		}
	}

	@Override
	public void removeMeasuringMark(IMark mark) {
		// The base removal returns false when the mark was not assigned; here the result only
		// selects the debug message.
		boolean removed = super.removeMeasuringMarkCommon(
				MultipleMarks.MULTIPLE_MARKS_SUPPORTED, mark);

		if (logger.isDebugEnabled()) {
			if (removed) {
				logger.debug(this + " removed " + mark + ".");
			} else {
				logger.debug(this + " " + mark + " was unassigned, can't remove.");
			}
		}
	}

	@Override
	public String toString() {
		return MultipleMarkAssignStrategy.class.getSimpleName() + "["
				+ measuredMarkStringRepresentation + "]";
	}
}
