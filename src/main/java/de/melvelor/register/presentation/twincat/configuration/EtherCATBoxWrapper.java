/*
 * Decorates an EtherCATBox so that every call except getName and toString is forwarded unchanged
 * to the wrapped box. getName asks the TypeDatabase for a handler on each call and returns that
 * handler's description, or the raw name with a fixed suffix when the lookup returns null.
 * ConfigurationPanel wraps each scanned box this way before passing it to TopologyTableModel.
 */
package de.melvelor.register.presentation.twincat.configuration;

import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.register.twincat.database.TypeDatabase;
import de.melvelor.register.twincat.database.handler.type.Handler;

/**
 * Wrapper around a scanned EtherCAT box. Replaces the box name with the description from the TypeDatabase,
 * if a handler for the box is found.
 */
class EtherCATBoxWrapper implements EtherCATBox
{
    private final EtherCATBox box;
    private final TypeDatabase typeDatabase;

    EtherCATBoxWrapper(final EtherCATBox box, final TypeDatabase typeDatabase)
    {
        this.box = box;
        this.typeDatabase = typeDatabase;
    }

    public Integer getAddress()
    {
        return box.getAddress();
    }

    public CANopenIdentity getCANopenIdentity()
    {
        return box.getCANopenIdentity();
    }

    /**
     * Returns the unwrapped previous box, so the previous box's name does not go through the
     * TypeDatabase lookup.
     */
    public EtherCATBox getPreviousBox()
    {
        return box.getPreviousBox();
    }

    public boolean hasAddress()
    {
        return box.hasAddress();
    }

    public boolean hasPreviousBox()
    {
        return box.hasPreviousBox();
    }

    public String getName()
    {
        // The lookup runs on every call and is not cached; for example, a box named "X" with no
        // handler reads "X - Unknown box or terminal".
        Handler handler = typeDatabase.getHandler(box);
        if (handler != null)
        {
            return handler.getDescription();
        }
        else
        {
            return box.getName() + " - Unknown box or terminal";
        }
    }

    public String getPath()
    {
        return box.getPath();
    }

    public Class<? extends Device> getDeviceClass()
    {
        return box.getDeviceClass();
    }

    public AddressInfo getDeviceReferenceAddressInfo()
    {
        return box.getDeviceReferenceAddressInfo();
    }

    public String toString()
    {
        return "[EtherCATBoxWrapper(box=" + box + ")]";
    }

}
