package de.melvelor.register.domainjob.api.job.printunit;

import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.domainjob.api.job.printunit.properties.DomainJobPrintUnitProperties;

import java.io.Serializable;

/**
 * One print unit of a job. Its configuration is split into a length axis and a side axis.
 * getTakesPart is what DomainJobImpl.getNumberActivePrintUnits counts, so a unit that does not
 * take part still stays in the job and in getPrintUnitCount. The setters cover only the id and
 * the flags. Configuration, measurement and properties are reached through their getters and
 * changed on the returned objects.
 */
public interface DomainJobPrintUnit extends Serializable
{

	/**
	 * This method can be used to read the attribute 'ID'.
	 *
	 * @return The ID of the printunit
	 *
	 */
	int getId();

	/**
	 * This method can be used to read the attribute 'Length'.
	 *
	 * @return The configuration for the length axis.
	 *
	 */
	DomainPrintUnitConfiguration getConfigurationLength();

	/**
	 * This method can be used to read the attribute 'Side'.
	 *
	 * @return The configuration for the side axis.
	 *
	 */
	DomainPrintUnitConfiguration getConfigurationSide();

	/**
	 * This method can be used to read the attribute 'Measurement'.
	 *
	 * @return The measurement configuration.
	 *
	 */
	DomainPrintUnitMeasurement getMeasurement();

	/**
	 * This method can be used to read the attribute 'PrintUnitProperties'.
	 *
	 * @return The print unit properties.
	 *
	 */
	DomainJobPrintUnitProperties getPrintUnitProperties();

	/**
	 * This should be used if printing with fix colours only.
	 *
	 * @return <code>true</code>, if only fix colours are printed,
	 *         otherwise
	 *         <code>false</code>.
	 */
	boolean getPrintsFixColour();

	/**
	 * This can be used to check if the print unit takes part on the
	 * printing process.
	 * <p>
	 * This value indicates that there will come PrintedMark data from the printing machine for this print
	 * unit / camera or not.
	 * </p>
	 *
	 * @return <code>true</code> if the print unit takes part in the print
	 *         process, otherwise
	 *         <code>false</code>.
	 */
	boolean getTakesPart();

	/**
	 * This method can be used to set the attribute 'Id'.
	 *
	 * @param id
	 *            The ID to set.
	 *
	 */
	void setId(int id);

	/**
	 * This should be used if printing with fix colours only.
	 *
	 * @param printsFixColour
	 *            <code>true</code>, if only fix colours are printed,
	 *            otherwise
	 *            <code>false</code>.
	 */
	void setPrintsFixColour(boolean printsFixColour);

	/**
	 * This can be used to check if the print unit takes part on the
	 * printing process.
	 * <p>
	 * This value indicates that there will come PrintedMark data from the printing machine for this print
	 * unit / camera or not.
	 * </p>
	 *
	 * @param takesPart
	 *            <code>true</code> if the print unit takes part in the print
	 *            process, otherwise
	 *            <code>false</code>.
	 */
	void setTakesPart(boolean takesPart);

	/**
	 * This method can be used to set if the automatic Measurement Selection is used
	 *
	 * @param automaticMeasurementSelection if the automatic Measurement Selection is used
	 */
	void setAutomaticMeasurementSelection(boolean automaticMeasurementSelection);

	/**
	 * This method can be used to get if the automatic Measurement Selection is used
	 *
	 * @return true if the automatic Measurement Selection is used
	 *
	 */
	boolean getAutomaticMeasurementSelection();
}
