package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;

import java.util.Collection;

/**
 * Contains parameters of a sensor per unit: the {@link IPartialMarkFieldFacade partial mark field} ( {@link #getPartialMarkField(IPrintUnitFacade)} ),
 * the required marks ( {@link #getRequiredMarksInExpectedOrder(IPrintUnitFacade)} ), the measuring method and the automatic gate tracking.
 */
public interface ParameterLookupForSensor {
	
	/**
	 * @param unit the unit which partial mark field is queried
	 * @return the partial mark field of the supplied unit
	 */
	public IPartialMarkFieldFacade getPartialMarkField (IPrintUnitFacade unit);
	
	/**
	 * @param unit the unit for which the measurands need to be supplied by the sensor
	 * @return all marks to accept for the measurement as supplied by {@link #getPartialMarkField(IPrintUnitFacade)}, in the expected order
	 */
	public Collection<IMark> getRequiredMarksInExpectedOrder(IPrintUnitFacade unit);
	
	/**
	 * @param unit the unit which's measuringmethod is queried
	 * @return the measuring method for the supplied unit
	 */
	public MeasuringMethod	getMeasuringMethod	(IPrintUnitFacade unit);
	
	/**
	 * @param unit the unit which's automatic gate tracking is queried
	 * @return the automatic gate tracking for the supplied unit
	 */
	public AutomaticGateTracking getAutomaticGateTracking(IPrintUnitFacade unit);
	
	
}
