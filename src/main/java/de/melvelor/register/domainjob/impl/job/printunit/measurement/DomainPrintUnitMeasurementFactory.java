/*
 * Combines a print unit's persistence Measurement with its already wrapped definition into one
 * domain measurement.
 */
package de.melvelor.register.domainjob.impl.job.printunit.measurement;

import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.persistence.job.generated.Measurement;

/**
 * Builds the domain measurement of a print unit from the persistence measurement and its already
 * built definition.
 */
public class DomainPrintUnitMeasurementFactory {

	/**
	 * The caller builds the definition and passes it in; it is not derived from the Measurement,
	 * and neither argument is checked.
	 */
	public static DomainPrintUnitMeasurement createDomainPrintUnitMeasurement(Measurement aMeasurement,
			DomainPrintUnitMeasurementDefinition aMeasurementDefinition) {
		return new DomainPrintUnitMeasurementImpl(aMeasurement, aMeasurementDefinition);
	}
}
