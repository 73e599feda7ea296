/*
 * Exposes camera setups in a map keyed by integer camera number.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.register.business.proxy.impl.sensor.api.CameraSetup;

import java.util.Map;

public interface CamerasConfigurationParameter {

  Map<Integer, CameraSetup> getCameraSetups();

}
