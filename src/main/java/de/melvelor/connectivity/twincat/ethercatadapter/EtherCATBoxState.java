/*
 * A read-only view of one box, combining its EtherCAT state, link state and working counter state.
 */
package de.melvelor.connectivity.twincat.ethercatadapter;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATWorkingCounterState;
import de.melvelor.connectivity.api.ethercat.LinkStatus;

/**
 * State of one EtherCAT box as the PLC reports it.
 */
public interface EtherCATBoxState {

	EtherCATStatus getEtherCATStatus();

	LinkStatus getLinkStatus();

	EtherCATWorkingCounterState getWorkingCounterState();
}
