package de.melvelor.register.diagnostics.info.ethercat.api;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;

/**
 * Read-only view of one slave. getSlaveAdress keeps this spelling, and implementations override it
 * by that exact name.
 */
public interface DiagnosticSlave {

	int getSlaveAdress();

	String getSlaveDescription();

	String getSlaveDeviceName();

	String getSlaveHardwareVersion();

	String getSlaveSoftwareVersion();

	long getSlaveVersion();

	EtherCATStatus getSlaveState();

	LinkStatus getSlaveLinkState();

	/** CRC error counters (ABC) **/
	long getSlaveCRCErrABC();

	/** CRC error counter port A **/
	long getSlaveCRCErrPortA();

	/** CRC error counter port B **/
	long getSlaveCRCErrPortB();

	/** CRC error counter port C **/
	long getSlaveCRCErrPortC();

}
