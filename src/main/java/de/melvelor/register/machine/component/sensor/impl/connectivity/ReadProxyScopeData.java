/*
 * Reads one ScopeData snapshot. The caller's isSimulated flag is handed to the implementation, and
 * failures raise SensorException.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity;

import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

public interface ReadProxyScopeData {
	ScopeData read(boolean isSimulated) throws SensorException;
}
