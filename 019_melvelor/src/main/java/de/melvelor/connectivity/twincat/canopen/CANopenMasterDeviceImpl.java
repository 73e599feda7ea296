/*
 * Holds the AMS net id of a CANopen master. The dotted net id string is parsed once, through the
 * ADS library's AmsAddr, and copied part by part into an AmsNetId.
 */
package de.melvelor.connectivity.twincat.canopen;

import de.beckhoff.jni.tcads.AmsAddr;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.connectivity.api.ethercat.AmsNetId;

public class CANopenMasterDeviceImpl implements CANopenMasterDevice {

	private final AmsNetId netId;

	public CANopenMasterDeviceImpl(String canopenMasterNetId) {
		AmsAddr amsAddr = new AmsAddr();
		amsAddr.setNetIdString(canopenMasterNetId);
		// Each of the six net id parts is cast to short to match the AmsNetId constructor.
		this.netId = new AmsNetId((short) amsAddr.getNetIdPart0(), (short) amsAddr.getNetIdPart1(),
		                (short) amsAddr.getNetIdPart2(), (short) amsAddr.getNetIdPart3(), (short) amsAddr.getNetIdPart4(),
		                (short) amsAddr.getNetIdPart5());
	}

	public AmsNetId getNetId() {
		return netId;
	}

}
