package de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.backsidePrintUnitParameter;

/**
 * <code>DomainPrintUnitConfigurationRegisterControlBacksidePrintUnitParameter</code>
 * <p />
 * Einstellungen für Rückseiten-Druckwerksparameter
 * 
 */
public interface DomainPrintUnitConfigurationRegisterControlBacksidePrintUnitParameter
{

	/**
	 * Method that deletes the value of property "designOffsetMm"
	 */
	void deleteDesignOffsetMm();

	/**
	 * Method to get the content of property "designOffsetMm"
	 *
	 * @return   double
	 */
	double getDesignOffsetMm();

	/**
	 * Method that returns true if property "designOffsetMm" has a value
	 *
	 * @return   boolean
	 */
	boolean hasDesignOffsetMm();

	/**
	 * Method to set the content of property "designOffsetMm"
	 *
	 * @param designOffsetMm double
	 */
	void setDesignOffsetMm(double designOffsetMm);
}
