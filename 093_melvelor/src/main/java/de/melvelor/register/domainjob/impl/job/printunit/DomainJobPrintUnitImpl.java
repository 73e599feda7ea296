/*
 * Domain view of one print unit. It keeps the generated PrintUnit it was built from together with
 * the domain properties, the two configurations and the measurement. Reads and writes of id, fixed
 * colour and takes-part go straight through to that PrintUnit, while the composite parts are fixed
 * at construction.
 */
package de.melvelor.register.domainjob.impl.job.printunit;

import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.domainjob.api.job.printunit.properties.DomainJobPrintUnitProperties;
import de.melvelor.register.persistence.job.generated.PrintUnit;

class DomainJobPrintUnitImpl implements DomainJobPrintUnit {

	private static final long serialVersionUID = 1L;

	private final DomainJobPrintUnitProperties domainPrintUnitProperties;
	private final PrintUnit printUnit;

	private final DomainPrintUnitConfiguration configurationLength;
	private final DomainPrintUnitConfiguration configurationSide;
	private final DomainPrintUnitMeasurement domainPrintUnitMeasurement;

	/**
	 * Either configuration may be null when the persisted unit had no configuration of that
	 * direction.
	 */
	public DomainJobPrintUnitImpl(PrintUnit printUnit, DomainJobPrintUnitProperties domainPrintUnitProperties,
			DomainPrintUnitConfiguration domainConfigurationLength,
			DomainPrintUnitConfiguration domainConfigurationSide,
			DomainPrintUnitMeasurement domainPrintUnitMeasurement) {
		this.printUnit = printUnit;
		this.domainPrintUnitProperties = domainPrintUnitProperties;
		this.configurationLength = domainConfigurationLength;
		this.configurationSide = domainConfigurationSide;
		this.domainPrintUnitMeasurement = domainPrintUnitMeasurement;
	}

	@Override
	public int getId() {
		// Reads the wrapped PrintUnit through an int cast, so the value follows any change made
		// through setId.
		return (int) printUnit.getId();
	}

	@Override
	public DomainPrintUnitMeasurement getMeasurement() {
		return domainPrintUnitMeasurement;
	}

	@Override
	public DomainJobPrintUnitProperties getPrintUnitProperties() {
		return domainPrintUnitProperties;
	}

	@Override
	public boolean getPrintsFixColour() {
		return printUnit.getPrintsFixColour();
	}

	@Override
	public boolean getTakesPart() {
		return printUnit.getTakesPart();
	}

	@Override
	public int hashCode() {
		// Uses the wrapped PrintUnit's hash code, so two wrappers around the same PrintUnit hash
		// alike.
		return printUnit.hashCode();
	}

	@Override
	public void setId(int value) {
		// Writes into the shared PrintUnit, so the change is visible to every other holder of that
		// object.
		printUnit.setId(value);

	}

	@Override
	public void setPrintsFixColour(boolean value) {
		printUnit.setPrintsFixColour(value);

	}

	@Override
	public void setTakesPart(boolean value) {
		printUnit.setTakesPart(value);

	}

	@Override
	public DomainPrintUnitConfiguration getConfigurationLength() {
		return configurationLength;
	}

	@Override
	public DomainPrintUnitConfiguration getConfigurationSide() {
		return configurationSide;
	}

}
