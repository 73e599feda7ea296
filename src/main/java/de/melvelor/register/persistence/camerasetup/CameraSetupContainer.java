/*
 * Supplies camera setups keyed by camera number, counted from one.
 */
package de.melvelor.register.persistence.camerasetup;

import java.util.Map;

public interface CameraSetupContainer {
    Map<Integer, CameraSetup> getCameraSetups();
}
