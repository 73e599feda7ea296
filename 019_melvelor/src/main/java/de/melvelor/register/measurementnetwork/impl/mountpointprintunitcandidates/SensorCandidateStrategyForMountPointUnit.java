/*
 * Declares one method that returns the sensor delegates chosen as candidates for a given print
 * unit.
 */
package de.melvelor.register.measurementnetwork.impl.mountpointprintunitcandidates;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;

import java.util.List;

public interface SensorCandidateStrategyForMountPointUnit {

  List<SensorDelegate> getSensorCandidates(IPrintUnitFacade aUnit);

}
