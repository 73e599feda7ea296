package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.IRequiredMarks;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;

/**
 * Describes the concrete parameters for control units.
 */
public interface ParameterLookupForControlUnit {

	/**
	 * @return the index of the controlled unit
	 */
	public int getControlUnitIndex();

	/**
	 * @return the measuring method to use
	 */
	public MeasuringMethod getMeasuringMethod ();
	
	/**
	 * @return the instance holding the Row, the index in this Row and the markForm from which the first Mark is
	 *          which is used to detect format position
	 */
	public IRequiredMarks getRequiredMarks();

}
