package de.melvelor.register.domainjob.api.job.printunit;

import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.domainjob.api.job.printunit.properties.DomainJobPrintUnitProperties;

import java.io.Serializable;

/**
 * One print unit of a job. Length and side configuration share the type
 * DomainPrintUnitConfiguration and differ only by getter. Only id, printsFixColour and takesPart
 * have setters. Configurations, measurement and properties are changed through the objects the
 * getters return. The id is its own property and is not tied to the position used by
 * DomainJob.getPrintUnit(int).
 */
public interface DomainJobPrintUnit extends Serializable
{

	/**
	 * Method to get the content of property "configurationLength"
	 *
	 * @return   de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration
	 */
	DomainPrintUnitConfiguration getConfigurationLength();

	/**
	 * Method to get the content of property "configurationSide"
	 *
	 * @return   de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration
	 */
	DomainPrintUnitConfiguration getConfigurationSide();

	/**
	 * Method to get the content of property "id"
	 *
	 * @return   int
	 */
	int getId();

	/**
	 * Method to get the content of property "measurement"
	 *
	 * @return   de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement
	 */
	DomainPrintUnitMeasurement getMeasurement();

	/**
	 * Method to get the content of property "printUnitProperties"
	 *
	 * @return   de.melvelor.register.domainjob.api.job.printunit.properties.DomainJobPrintUnitProperties
	 */
	DomainJobPrintUnitProperties getPrintUnitProperties();

	/**
	 * Method to get the content of property "printsFixColour"
	 *
	 * @return   boolean
	 */
	boolean getPrintsFixColour();

	/**
	 * Method to get the content of property "takesPart"
	 *
	 * @return   boolean
	 */
	boolean getTakesPart();
	
	/**
	 * Method to set the content of property "id"
	 *
	 * @param id int
	 */
	void setId(int id);

	/**
	 * Method to set the content of property "printsFixColour"
	 *
	 * @param printsFixColour boolean
	 */
	void setPrintsFixColour(boolean printsFixColour);

	/**
	 * Method to set the content of property "takesPart"
	 *
	 * @param takesPart boolean
	 */
	void setTakesPart(boolean takesPart);
}
