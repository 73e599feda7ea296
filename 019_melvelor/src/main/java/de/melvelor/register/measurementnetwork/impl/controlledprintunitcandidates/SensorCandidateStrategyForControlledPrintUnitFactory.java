/*
 * Public entry point for the sensor candidate strategy. It hides the package-private
 * implementation, hands the sensor repository and the print unit container straight to it, and
 * creates a new instance on every call.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;

public class SensorCandidateStrategyForControlledPrintUnitFactory 
{
	public static SensorCandidateStrategyForControlledPrintUnit createSensorCandidateStrategyForControlledPrintUnit(
			SensorDelegateRepository sensorDelegateRepository,
			IPrintUnitContainerFacade printUnitContainerFacade
	)
	{

		return new SensorCandidateStrategyForControlledPrintUnitImpl(
				sensorDelegateRepository, printUnitContainerFacade
		);
	}
}
