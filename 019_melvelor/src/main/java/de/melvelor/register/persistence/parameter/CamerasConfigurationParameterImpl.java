/*
 * Reads the setups of cameras 1 to 9 from files camera1.properties to camera9.properties in a
 * configured directory and keeps them in a map keyed by that number; setCameraSetupDirectory must
 * precede readFiles.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.register.business.proxy.impl.sensor.api.CameraSetup;
import de.melvelor.register.persistence.MelvelorPersistenceException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class CamerasConfigurationParameterImpl implements CamerasConfigurationParameter {

  private static final int MAX_CAMERA_SETUPS = 9;

  private File cameraSetupDirectory;
  private final Map<Integer, CameraSetup> cameraSetups = new HashMap<Integer, CameraSetup>(MAX_CAMERA_SETUPS);

  void setCameraSetupDirectory(File newCameraSetupDirectory) {
    cameraSetupDirectory = newCameraSetupDirectory;
  }

  void readFiles() throws MelvelorPersistenceException {
    try {
      for (int i = 1; i <= MAX_CAMERA_SETUPS; i++) {
        File cameraFile = new File(cameraSetupDirectory, "camera" + i + ".properties");
        CameraSetupReader cameraSetupReader = new CameraSetupReader(cameraFile);
        cameraSetups.put(i, cameraSetupReader.readCameraSetup());
      }
    } catch (Exception exception) {
      throw new MelvelorPersistenceException((short) -1, exception);
    }
  }

  @Override
  public Map<Integer, CameraSetup> getCameraSetups() {
    return Collections.unmodifiableMap(cameraSetups);
  }

}
