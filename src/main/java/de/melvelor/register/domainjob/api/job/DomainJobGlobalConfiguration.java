package de.melvelor.register.domainjob.api.job;

import java.io.Serializable;

/**
 * Einstellungen, die global für ein Produktionsprogramm gelten. 
 */
public interface DomainJobGlobalConfiguration extends Serializable
{
	/**
	 * Method that deletes the value of property "formatSize1CustomUnits"
	 */
	public abstract void deleteFormatSize1CustomUnits();

	/**
	 * Method that deletes the value of property "formatSize2CustomUnits"
	 */
	public abstract void deleteFormatSize2CustomUnits();

	/**
	 * Method to get the content of property "accelerationAutomatic"
	 * 
	 * @return boolean
	 */
	public abstract boolean getAccelerationAutomatic();

	/**
	 * Method to get the content of property "creaserFormatMicrometer"
	 * 
	 * @return int
	 */
	public abstract int getCreaserFormatMicrometer();

	/**
	 * Method to get the content of property "formatSize1CustomUnits"
	 * 
	 * @return double
	 */
	public abstract double getFormatSize1CustomUnits();

	/**
	 * Method to get the content of property "formatSize2CustomUnits"
	 * 
	 * @return double
	 */
	public abstract double getFormatSize2CustomUnits();

	/**
	 * Method to get the content of property "insetterFormatSelection"
	 * 
	 * @return int
	 */
	public abstract int getInsetterFormatSelection();

	/**
	 * Method to get the content of property "spliceAutomatic"
	 * 
	 * @return boolean
	 */
	public abstract boolean getSpliceAutomatic();

	/**
	 * Method to get the content of property "wasteDamping"
	 * 
	 * @return boolean
	 */
	public abstract boolean getWasteDamping();

	/**
	 * Method to get the content of property "wasteMarking"
	 * 
	 * @return boolean
	 */
	public abstract boolean getWasteMarking();

	/**
	 * Method that returns true if property "formatSize1CustomUnits" has a value
	 * 
	 * @return boolean
	 */
	public abstract boolean hasFormatSize1CustomUnits();

	/**
	 * Method that returns true if property "formatSize2CustomUnits" has a value
	 * 
	 * @return boolean
	 */
	public abstract boolean hasFormatSize2CustomUnits();

	/**
	 * Method to set the content of property "accelerationAutomatic"
	 * 
	 * @param accelerationAutomatic
	 *            boolean
	 */
	public abstract void setAccelerationAutomatic(boolean accelerationAutomatic);

	/**
	 * Method to set the content of property "creaserFormatMicrometer"
	 * 
	 * @param creaserFormatMicrometer
	 *            int
	 */
	public abstract void setCreaserFormatMicrometer(
			int creaserFormatMicrometer);

	/**
	 * Method to set the content of property "formatSize1CustomUnits"
	 * 
	 * @param size
	 *            double
	 */
	public abstract void setFormatSize1CustomUnits(double size);

	/**
	 * Method to set the content of property "formatSize2CustomUnits"
	 * 
	 * @param size
	 *            double
	 */
	public abstract void setFormatSize2CustomUnits(double size);

	/**
	 * Method to set the content of property "insetterFormatSelection"
	 * 
	 * @param insetterFormatSelection
	 *            int
	 */
	public abstract void setInsetterFormatSelection(
			int insetterFormatSelection);

	/**
	 * Method to set the content of property "spliceAutomatic"
	 * 
	 * @param spliceAutomatic
	 *            boolean
	 */
	public abstract void setSpliceAutomatic(boolean spliceAutomatic);

	/**
	 * Method to set the content of property "wasteDamping"
	 * 
	 * @param wasteDamping
	 *            boolean
	 */
	public abstract void setWasteDamping(boolean wasteDamping);

	/**
	 * Method to set the content of property "wasteMarking"
	 * 
	 * @param wasteMarking
	 *            boolean
	 */
	public abstract void setWasteMarking(boolean wasteMarking);
}
