/*
 * Stands in for an EtherCATBox. All getters except getName and toString pass straight through to
 * the wrapped box. getName asks the TypeDatabase for a handler matching the box.
 * ConfigurationPanel wraps each scanned box this way before filling the topology table, so the
 * name column shows type descriptions.
 */
package de.melvelor.register.presentation.twincat.configuration;

import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.register.business.twincat.database.TypeDatabase;
import de.melvelor.register.business.twincat.database.handler.type.Handler;

/**
 * A {@link EtherCATBox} implementation that wraps a given {@link EtherCATBox} and resolves the nice name of the box,
 * if one is available.
 *
 */
class EtherCATBoxWrapper implements EtherCATBox {

	private final EtherCATBox box;
	private final TypeDatabase typeDatabase;

	EtherCATBoxWrapper(EtherCATBox box, TypeDatabase typeDatabase) {
		this.box = box;
		this.typeDatabase = typeDatabase;
	}

	@Override
	public Integer getAddress() {
		return box.getAddress();
	}

	@Override
	public String getObjectId() {
		return box.getObjectId();
	}

	@Override
	public CANopenIdentity getCANopenIdentity() {
		return box.getCANopenIdentity();
	}

	@Override
	public EtherCATBox getPreviousBox() {
		// The previous box comes back unwrapped, so its name is not resolved through the type
		// database.
		return box.getPreviousBox();
	}

	@Override
	public boolean hasAddress() {
		return box.hasAddress();
	}

	@Override
	public boolean hasPreviousBox() {
		return box.hasPreviousBox();
	}

	@Override
	public String getName() {
		// The handler is looked up on every call, with nothing cached. If no handler is found, the
		// box's own name gets a fixed English suffix, so a box named X yields "X - Unknown box or
		// terminal".
		Handler handler = typeDatabase.getHandler(box);
		if (handler != null) {
			return handler.getDescription();
		}
		return box.getName() + " - Unknown box or terminal";
	}

	@Override
	public String getPath() {
		return box.getPath();
	}

	@Override
	public Class<? extends Device> getDeviceClass() {
		return box.getDeviceClass();
	}

	@Override
	public AddressInfo getDeviceReferenceAddressInfo() {
		return box.getDeviceReferenceAddressInfo();
	}

	@Override
	public String toString() {
		// toString shows only the wrapped box and not the resolved name.
		return "[EtherCATBoxWrapper(box=" + box + ")]";
	}
}
