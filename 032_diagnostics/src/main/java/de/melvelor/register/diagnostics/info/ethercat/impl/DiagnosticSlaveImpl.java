/*
 * Immutable snapshot of one EtherCAT slave: address, text identity fields, a numeric version,
 * device and link status, and four CRC error counters. Every value is handed to the constructor
 * and returned unchanged by its getter; nothing is derived, converted or checked here.
 */
package de.melvelor.register.diagnostics.info.ethercat.impl;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticSlave;

public class DiagnosticSlaveImpl implements DiagnosticSlave {

	/**
	 * Returned by getSlaveAdress, whose interface name keeps that spelling.
	 */
	private final int slaveAddress;

	private final String slaveDescription;

	private final String slaveDeviceName;

	private final String slaveHardwareVersion;

	private final String slaveSoftwareVersion;

	/**
	 * A single numeric version, held as a long, unlike the hardware and software versions, which
	 * are text.
	 */
	private final long slaveVersion;

	private final EtherCATStatus slaveState;

	private final LinkStatus slaveLinkState;

	/**
	 * Summary CRC count stored as given, not computed from the per-port counters that follow.
	 */
	private final long slaveCrcErrAbc;

	private final long slaveCrcErrPorta;

	private final long slaveCrcErrPortb;

	private final long slaveCrcErrPortc;

	/**
	 * Parameters follow field order. Adjacent parameters share types (four Strings, then four
	 * longs at the end), so two swapped values still compile and callers must keep the order.
	 */
	public DiagnosticSlaveImpl(int slaveAddress, String slaveDescription,
			String slaveDeviceName, String slaveHardwareVersion,
			String slaveSoftwareVersion, long slaveVersion,
			EtherCATStatus slaveState, LinkStatus slaveLinkState,
			long slaveCrcErrAbc, long slaveCrcErrPorta, long slaveCrcErrPortb,
			long slaveCrcErrPortc) {
		super();
		this.slaveAddress = slaveAddress;
		this.slaveDescription = slaveDescription;
		this.slaveDeviceName = slaveDeviceName;
		this.slaveHardwareVersion = slaveHardwareVersion;
		this.slaveSoftwareVersion = slaveSoftwareVersion;
		this.slaveVersion = slaveVersion;
		this.slaveState = slaveState;
		this.slaveLinkState = slaveLinkState;
		this.slaveCrcErrAbc = slaveCrcErrAbc;
		this.slaveCrcErrPorta = slaveCrcErrPorta;
		this.slaveCrcErrPortb = slaveCrcErrPortb;
		this.slaveCrcErrPortc = slaveCrcErrPortc;
	}

	@Override
	public int getSlaveAdress() {
		return slaveAddress;
	}

	@Override
	public String getSlaveDescription() {
		return slaveDescription;
	}

	@Override
	public String getSlaveDeviceName() {
		return slaveDeviceName;
	}

	@Override
	public String getSlaveHardwareVersion() {
		return slaveHardwareVersion;
	}

	@Override
	public String getSlaveSoftwareVersion() {
		return slaveSoftwareVersion;
	}

	@Override
	public long getSlaveVersion() {
		return slaveVersion;
	}

	@Override
	public EtherCATStatus getSlaveState() {
		return slaveState;
	}

	@Override
	public LinkStatus getSlaveLinkState() {
		return slaveLinkState;
	}

	@Override
	public long getSlaveCRCErrABC() {
		return slaveCrcErrAbc;
	}

	@Override
	public long getSlaveCRCErrPortA() {
		return slaveCrcErrPorta;
	}

	@Override
	public long getSlaveCRCErrPortB() {
		return slaveCrcErrPortb;
	}

	@Override
	public long getSlaveCRCErrPortC() {
		return slaveCrcErrPortc;
	}

}
