/*
 * Immutable CANopen box holding a node id and an identity in addition to the name and path of the
 * base box.
 */
package de.melvelor.connectivity.impl.system.entities.devices.canopenmaster;

import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenMaster;
import de.melvelor.connectivity.impl.system.entities.devices.DefaultBoxImpl;

/**
 * A box behind a CANopen master with its node id and identity.
 */
class CANopenBoxImpl extends DefaultBoxImpl implements CANopenBox {

	private final int nodeId;
	private final CANopenIdentity identity;

	CANopenBoxImpl(String name, String path, int nodeId, CANopenIdentity identity) {
		// CANopenMaster.class is passed to the base box along with the name and path.
		super(CANopenMaster.class, name, path);
		this.nodeId = nodeId;
		this.identity = identity;
	}

	@Override
	public int getNodeId() {
		return nodeId;
	}

	@Override
	public CANopenIdentity getCANopenIdentity() {
		return identity;
	}

	@Override
	public String toString() {
		return "[CANopenBoxImpl(name=" + getName() + ", path=" + getPath() + ", nodeId=" + nodeId + ", identity=" + identity + ")]";
	}
}
