package de.melvelor.register.diagnostics.ethercat.info.api;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDevices;

/**
 * Beschreibt den Zustand der einzelnen Knoten eines Masters.
 */
public interface DiagnosticMaster {
	
    /**
     * Statusinformation des Masters (EtherCAT) bzw. der Netzwerkschnittstelle (Profibus,
     * Profinet)
     */
    EtherCATStatus getDeviceState();

    /**
     * Statusinformation der für das Netzwerk erreichbaren Slaves
     */
    EtherCATStatusDevices getSlavesStates();
}
