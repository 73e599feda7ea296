/*
 * Base for strategies that keep a job's measurement definition and two property managers in step
 * when measuring marks are assigned to or removed from one partial mark field. The definition
 * stores zero-based mark indices, while the managers publish MeasuringMarks built from marks, so
 * every change converts mark id minus one into an index. Subclasses implement initialize to load
 * the stored indices into the managers; removal logic shared by both subclasses lives here.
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

public abstract class AbstractMarkAssignStrategy {
	protected final String measuredMarkStringRepresentation;
	protected final IPartialMarkFieldFacade markfield;
	protected final DomainPrintUnitMeasurementDefinition domainMeasurementDefinition;
	protected final DefaultPropertyManager<MeasuringMarks> measuredMarksPropertyManager;
	/**
	 * Per-field manager, created in the constructor and named from MeasuringMarks plus the field's
	 * string form; dispose sets it to null, so no publishing method may run after dispose.
	 */
	protected DefaultPropertyManager<MeasuringMarks> markfieldMeasuredMarksPropertyManager;

	protected AbstractMarkAssignStrategy(String measuredMarkStringRepresentation,
			DefaultPropertyManager<MeasuringMarks> measuredMarksPropertyManager,
			IPartialMarkFieldFacade markfield,
			DomainPrintUnitMeasurementDefinition domainMeasurementDefinition) {
		this.measuredMarkStringRepresentation = measuredMarkStringRepresentation;
		this.markfield = markfield;
		this.measuredMarksPropertyManager = measuredMarksPropertyManager;
		this.domainMeasurementDefinition = domainMeasurementDefinition;

		markfieldMeasuredMarksPropertyManager = new DefaultPropertyManager<>(MeasuringMarks.class
				.getSimpleName() + "-" + markfield);
	}

	public DefaultPropertyManager<MeasuringMarks> getMarkfieldMeasuredMarksPropertyManager() {
		return markfieldMeasuredMarksPropertyManager;
	}

	public void dispose() {
		markfieldMeasuredMarksPropertyManager = null;
	}

	public abstract void initialize();

	/**
	 * Sets the stored field id to -1 and removes the stored marks before calling initialize, so
	 * initialize takes its -1 branch and republishes both managers from the cleared definition.
	 */
	public void removeMarkfieldAndMeasuringMarks() {
		domainMeasurementDefinition.setMeasuredPartialMarkFieldId(-1L);
		domainMeasurementDefinition.removeMeasuringMarks();
		initialize();
	}

	public abstract void putMeasuringMark(IMark mark);

	public abstract void removeMeasuringMark(IMark mark);

	/**
	 * Returns false and changes nothing if the mark is not in the currently published list;
	 * otherwise the definition loses the mark's index first, so mark id 3 drops index 2.
	 */
	protected boolean removeMeasuringMarkCommon(MultipleMarks multipleMarks, IMark mark) {
		boolean removed;
		List<IMark> oldMeasuringMarksList = measuredMarksPropertyManager.getListenable()
				.readAdmitNullValue().getMeasuringMarks();
		if (oldMeasuringMarksList.contains(mark)) {
			domainMeasurementDefinition.removeMeasuringMarkIndex(mark.getMarkId() - 1);

			// Works on a copy so the previously published list is not altered; both managers then
			// receive the same new instance.
			List<IMark> measuringMarksList = new ArrayList<IMark>(oldMeasuringMarksList);
			measuringMarksList.remove(mark);

			MeasuringMarks measuringMarks = new MeasuringMarks(multipleMarks, measuringMarksList);

			markfieldMeasuredMarksPropertyManager.getChangeable().change(measuringMarks);
			measuredMarksPropertyManager.getChangeable().change(measuringMarks);
			removed = true;
		} else {
			removed = false;
		}

		return removed;
	}
}
