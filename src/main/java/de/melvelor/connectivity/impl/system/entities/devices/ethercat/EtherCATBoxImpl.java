/*
 * EtherCAT box that adds an optional address, a CANopen identity and a link to the box on its
 * previous port. The link is resolved on each call by looking up previousPort in a port-to-box map
 * owned by EtherCATDeviceType. That map is filled with boxes keyed by their address while the
 * device's children are read, so a box created later can still be found.
 */
package de.melvelor.connectivity.impl.system.entities.devices.ethercat;

import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.connectivity.impl.system.entities.devices.DefaultBoxImpl;

import java.util.Map;

class EtherCATBoxImpl extends DefaultBoxImpl implements EtherCATBox {

    private final Integer address;
    private final CANopenIdentity identity;
    private final Integer previousPort;
    private final Map<Integer, EtherCATBoxImpl> portToBoxMap;
    private final String stringRep;
    private final DeviceReferenceAddressInfo deviceReferenceAddressInfo;

    EtherCATBoxImpl(String name, String path, Integer address, CANopenIdentity identity, Integer previousPort,
            Map<Integer, EtherCATBoxImpl> portToBoxMap) {
        super(EtherCAT.class, name, path);
        this.address = address;
        this.identity = identity;
        this.previousPort = previousPort;
        this.portToBoxMap = portToBoxMap;
        // Computed once here; every field it uses is final, so it never goes stale.
        stringRep =
                "[EtherCATBoxImpl(name=" + getName() + ", path=" + getPath() + ", identity=" + identity + ", address=" + address
                        + ", previousPort=" + previousPort + ")" + "]";
        deviceReferenceAddressInfo = new DeviceReferenceAddressInfo(this.getPath());
    }

    @Override
    public boolean hasAddress() {
        return address != null;
    }

    @Override
    public Integer getAddress() {
        return address;
    }

    /**
     * False when previousPort is null, since the map only ever gets keys from non-null addresses,
     * or when no box with that address was added.
     */
    public boolean hasPreviousBox() {
        return portToBoxMap.containsKey(previousPort);
    }

    public EtherCATBox getPreviousBox() {
        return portToBoxMap.get(previousPort);
    }

    public CANopenIdentity getCANopenIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return stringRep;
    }

    public AddressInfo getDeviceReferenceAddressInfo() {
        return deviceReferenceAddressInfo;
    }

}
