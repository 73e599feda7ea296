/*
 * Setter for the camera's mounted rotation as an int.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface CameraMountedSettingsTransferObject {

    void setMountedRotation(int mountedRotation);

}
