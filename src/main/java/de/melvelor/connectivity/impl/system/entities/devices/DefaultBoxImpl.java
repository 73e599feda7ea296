/*
 * Immutable box value that holds the device class it belongs to, its name and its path, all set
 * once in the constructor and exposed through getters and toString.
 */
package de.melvelor.connectivity.impl.system.entities.devices;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.devices.Device;

public class DefaultBoxImpl implements Box {

    private final String name;
    private final String path;
    private final Class<? extends Device> deviceClass;

    public DefaultBoxImpl(Class<? extends Device> deviceClass, String name, String path) {
        this.deviceClass = deviceClass;
        this.name = name;
        this.path = path;
    }

    /**
     * Final, so subclass constructors such as EtherCATBoxImpl's can call getName and getPath and
     * always get the values set here.
     */
    public final String getName() {
        return name;
    }

    public final String getPath() {
        return path;
    }

    public Class<? extends Device> getDeviceClass() {
        return deviceClass;
    }

    @Override
    public String toString() {
        return "[DefaultBoxImpl(deviceClass=" + deviceClass + ", name=" + name + ", path=" + path + ")]";
    }

}
