/*
 * Static entry point that wraps a persistence MeasurementDefinition in the package-private
 * implementation, so callers outside this package see only the domain interface.
 */
package de.melvelor.register.domainjob.impl.job.printunit.measurement.definition;

import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.persistence.job.generated.MeasurementDefinition;

/**
 * Builds the domain measurement definition around the persistence measurement definition.
 */
public class DomainPrintUnitMeasurementDefinitionFactory {

	public static DomainPrintUnitMeasurementDefinition createDomainPrintUnitMeasurementDefinition(
			MeasurementDefinition aMeasurementDefinition) {
		// Each call makes a new wrapper, and the wrapper keeps only this reference, so two
		// wrappers over the same definition always show the same values.
		return new DomainPrintUnitMeasurementDefinitionImpl(aMeasurementDefinition);
	}
}
