/*
 * Failure cause listing the names of devices that lack an EtherCAT reference.
 */
package de.melvelor.register.business.twincat.api.failedcause;

import java.util.Collection;

public interface DevicesWithoutEtherCATReference extends FailedActionCause {
	
	Collection<String> getNamesOfDevicesWithoutEtherCATReference();

}
