/*
 * Lists the sensors that could measure a given controlled print unit; the package implementation
 * returns an empty list when no sensor variant applies.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.List;

public interface SensorCandidateStrategyForControlledPrintUnit 
{
	List<SensorDelegate> getSensorCandidates(IPrintUnitFacade controlledUnit);
}
