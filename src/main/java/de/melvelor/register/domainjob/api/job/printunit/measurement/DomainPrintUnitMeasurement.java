package de.melvelor.register.domainjob.api.job.printunit.measurement;

import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;

import java.io.Serializable;

/**
 * Measurement settings of one print unit. Selected flash, both flash brightnesses, automatic
 * flash, gate width and the distance from zero position to the first mark are optional. Each has a
 * has and a delete method, and because the getters return primitives, check the matching has
 * method before trusting a value. Automatic gate tracking has no has or delete method, so it
 * cannot be marked as unset. The measurement definition has no setter and is edited through the
 * object getMeasurementDefinition returns.
 */
public interface DomainPrintUnitMeasurement extends Serializable
{

	/**
	 * Method that deletes the value of property "automaticFlash"
	 */
	void deleteAutomaticFlash();

	/**
	 * Method that deletes the value of property "brightnessFlashOne"
	 */
	void deleteBrightnessFlashOne();

	/**
	 * Method that deletes the value of property "brightnessFlashTwo"
	 */
	void deleteBrightnessFlashTwo();

	/**
	 * Method that deletes the value of property "distanceZeroPositionToFirstMarkMm"
	 */
	void deleteDistanceZeroPositionToFirstMarkMm();

	/**
	 * Method that deletes the value of property "gateWidthMm"
	 */
	void deleteGateWidthMm();

	/**
	 * Method that deletes the value of property "selectedFlash"
	 */
	void deleteSelectedFlash();

	/**
	 * Method to get the content of property "automaticFlash"
	 *
	 * @return   boolean
	 */
	boolean getAutomaticFlash();

	/**
	 * Method to get the content of property "automaticGateTracking"
	 *
	 * @return   boolean
	 */
	boolean getAutomaticGateTracking();

	/**
	 * Method to get the content of property "brightnessFlashOne"
	 *
	 * @return   int
	 */
	int getBrightnessFlashOne();

	/**
	 * Method to get the content of property "brightnessFlashTwo"
	 *
	 * @return   int
	 */
	int getBrightnessFlashTwo();

	/**
	 * Method to get the content of property "distanceZeroPositionToFirstMarkMm"
	 *
	 * @return   double
	 */
	double getDistanceZeroPositionToFirstMarkMm();

	/**
	 * Method to get the content of property "gateWidthMm"
	 *
	 * @return   double
	 */
	double getGateWidthMm();

	/**
	 * Method to get the content of property "measurementDefinition"
	 *
	 * @return   de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition
	 */
	DomainPrintUnitMeasurementDefinition getMeasurementDefinition();

	/**
	 * Method to get the content of property "selectedFlash"
	 *
	 * @return   int
	 */
	int getSelectedFlash();

	/**
	 * Method that returns true if property "automaticFlash" has a value
	 *
	 * @return   boolean
	 */
	boolean hasAutomaticFlash();

	/**
	 * Method that returns true if property "brightnessFlashOne" has a value
	 *
	 * @return   boolean
	 */
	boolean hasBrightnessFlashOne();

	/**
	 * Method that returns true if property "brightnessFlashTwo" has a value
	 *
	 * @return   boolean
	 */
	boolean hasBrightnessFlashTwo();

	/**
	 * Method that returns true if property "distanceZeroPositionToFirstMarkMm" has a value
	 *
	 * @return   boolean
	 */
	boolean hasDistanceZeroPositionToFirstMarkMm();

	/**
	 * Method that returns true if property "gateWidthMm" has a value
	 *
	 * @return   boolean
	 */
	boolean hasGateWidthMm();

	/**
	 * Method that returns true if property "selectedFlash" has a value
	 *
	 * @return   boolean
	 */
	boolean hasSelectedFlash();

	/**
	 * Method to set the content of property "automaticFlash"
	 *
	 * @param automaticFlash boolean
	 */
	void setAutomaticFlash(boolean automaticFlash);

	/**
	 * Method to set the content of property "automaticGateTracking"
	 *
	 * @param automaticGateTracking boolean
	 */
	void setAutomaticGateTracking(boolean automaticGateTracking);

	/**
	 * Method to set the content of property "brightnessFlashOne"
	 *
	 * @param brightnessFlashOne int
	 */
	void setBrightnessFlashOne(int brightnessFlashOne);

	/**
	 * Method to set the content of property "brightnessFlashTwo"
	 *
	 * @param brightnessFlashTwo int
	 */
	void setBrightnessFlashTwo(int brightnessFlashTwo);

	/**
	 * Method to set the content of property "distanceZeroPositionToFirstMarkMm"
	 *
	 * @param firstMarkDistanceMm double
	 */
	void setDistanceZeroPositionToFirstMarkMm(double firstMarkDistanceMm);

	/**
	 * Method to set the content of property "gateWidthMm"
	 *
	 * @param gateWidthMm double
	 */
	void setGateWidthMm(double gateWidthMm);

	/**
	 * Method to set the content of property "selectedFlash"
	 *
	 * @param selectedFlash int
	 */
	void setSelectedFlash(int selectedFlash);
}
