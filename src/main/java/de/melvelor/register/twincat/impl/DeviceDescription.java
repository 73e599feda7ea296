/*
 * Immutable value in which the choice of constructor fixes whether an EtherCAT address is present.
 * The hasEtherCATAddress flag records that choice, because the address-less constructor stores 0
 * as the address too.
 */
package de.melvelor.register.twincat.impl;

/**
 * Description of a device the TwinCAT configuration expects: its name and, if it hangs at an
 * EtherCAT box, that box's EtherCAT address.
 */
public class DeviceDescription {

	private final String name;
	private final boolean hasEtherCATAddress;
	private final int etherCATAddress;

	/**
	 * A device without an EtherCAT box.
	 */
	public DeviceDescription(String name) {
		this.name = name;
		this.hasEtherCATAddress = false;
		// A filler value only: a device built with address 0 is told apart from one without an
		// address solely by the flag.
		this.etherCATAddress = 0;
	}

	/**
	 * A device at the EtherCAT box with the given address.
	 */
	public DeviceDescription(String name, int etherCATAddress) {
		this.name = name;
		this.hasEtherCATAddress = true;
		this.etherCATAddress = etherCATAddress;
	}

	public String getName() {
		return name;
	}

	public boolean hasEtherCATAddress() {
		return hasEtherCATAddress;
	}

	/**
	 * Only meaningful when {@link #hasEtherCATAddress()} is true.
	 */
	public int getEtherCATAddress() {
		return etherCATAddress;
	}

	@Override
	public String toString() {
		// The address part appears only when present, e.g. "[DeviceDescription(name=x,
		// etherCATAddress=5)]" against "[DeviceDescription(name=x)]".
		return "[DeviceDescription(name=" + name + (hasEtherCATAddress ? ", etherCATAddress=" + etherCATAddress : "") + ")]";
	}
}
