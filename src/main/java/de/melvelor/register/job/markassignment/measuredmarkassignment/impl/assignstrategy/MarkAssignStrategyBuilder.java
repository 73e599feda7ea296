/*
 * Chooses which assignment strategy a partial mark field gets, based on a flag fixed at
 * construction and the field's type.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl.assignstrategy;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.machine.measuring.MarkFieldType;

public class MarkAssignStrategyBuilder {
	private final boolean averageMultipleDotMarks;

	public MarkAssignStrategyBuilder(boolean averageMultipleDotMarks) {
		this.averageMultipleDotMarks = averageMultipleDotMarks;
	}

	/**
	 * The arguments pass unchanged to the chosen strategy's constructor; the builder keeps no
	 * other state, so one instance can build strategies for many fields.
	 */
	public AbstractMarkAssignStrategy buildMarkAssignStrategy(String measuredMarkStringRepresentation,
			DefaultPropertyManager<MeasuringMarks> measuredMarksPropertyManager,
			IPartialMarkFieldFacade markField, DomainPrintUnitMeasurementDefinition domainMeasurementDefinition) {
		AbstractMarkAssignStrategy markAssignStrategy;

		if (supportsMultipleMarks(markField)) {
			markAssignStrategy = new MultipleMarkAssignStrategy(measuredMarkStringRepresentation,
					measuredMarksPropertyManager, markField, domainMeasurementDefinition);
		} else {
			markAssignStrategy = new SingleMarkAssignStrategy(measuredMarkStringRepresentation,
					measuredMarksPropertyManager, markField, domainMeasurementDefinition);
		}

		return markAssignStrategy;
	}

	/**
	 * True only when averaging of multiple dot marks is enabled and the field type is PLANE; for
	 * example, the flag on with any other type, or the flag off with PLANE, both yield a
	 * single-mark strategy.
	 */
	public boolean supportsMultipleMarks(IPartialMarkFieldFacade markfield) {
		return averageMultipleDotMarks && markfield.getMarkFieldType().equals(MarkFieldType.PLANE);
	}
}
