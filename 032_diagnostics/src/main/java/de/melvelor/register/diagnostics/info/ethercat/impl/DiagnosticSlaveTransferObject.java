package de.melvelor.register.diagnostics.info.ethercat.impl;

/**
 * Raw slave data. Device and link states come as bytes, and identity is split into vendor id,
 * product code, revision and serial number.
 */
interface DiagnosticSlaveTransferObject {
	int getSlaveAddress();

	String getDescription();

	String getDeviceName();

	String getHardwareVersion();

	String getSoftwareVersion();

	long getVendorId();

	long getProductCode();

	long getRevisionNumber();

	long getSerialNumber();

	/**
	 * Holds the device state as seen from the EtherCAT master.
	 */
	byte getDeviceState();

	/**
	 * Link state of the slave ports
	 */
	byte getLinkState();

	/**
	 * Cyclic redundancy check (local), summarized error counters
	 */
	long getSlaveCrcerrAbc();

	/**
	 * Cyclic redundancy check (local)
	 * 
	 * Port A
	 */
	long getSlaveCrcerrPorta();

	/**
	 * Cyclic redundancy check (local)
	 * 
	 * Port B
	 */
	long getSlaveCrcerrPortb();

	/**
	 * Cyclic redundancy check (local)
	 * 
	 * Port C
	 */
	long getSlaveCrcerrPortc();
}
