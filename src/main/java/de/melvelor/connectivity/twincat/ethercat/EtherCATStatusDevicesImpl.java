/*
 * The details are looked up once, in the constructor, with the raw bits as the index. toString
 * prints only the details.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetailsDevices;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDevices;

/**
 * Summary state of the boxes of a master, decoded from its state bits.
 */
class EtherCATStatusDevicesImpl implements EtherCATStatusDevices {

	private final EtherCATStatusDetailsDevices statusDetails;

	EtherCATStatusDevicesImpl(int bits) {
		this.statusDetails = EtherCATStatusDetailsDevices.getByIndex(bits);
	}

	@Override
	public EtherCATStatusDetailsDevices getStatusDetails() {
		return statusDetails;
	}

	@Override
	public String toString() {
		return "statusDetails=" + statusDetails;
	}
}
