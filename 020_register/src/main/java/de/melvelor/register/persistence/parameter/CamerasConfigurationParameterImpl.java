package de.melvelor.register.persistence.parameter;

import de.melvelor.register.business.proxy.impl.sensor.api.CameraSetup;
import de.melvelor.register.persistence.MelvelorPersistenceException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link CamerasConfigurationParameter}.
 */
class CamerasConfigurationParameterImpl implements CamerasConfigurationParameter {

    /**
     * The max. number of cameras in a machine.
     */
    private static final int MAX_CAMERA_SETUPS = 11;

    /**
     * The root dir for camera setup files.
     */
    private File cameraSetupDirectory;

    /**
     * The camera setups.
     */
    private final Map<Integer, CameraSetup> cameraSetups
        = new HashMap<Integer, CameraSetup>(MAX_CAMERA_SETUPS);

    CamerasConfigurationParameterImpl() {
        super();
    }

    /**
     * Setter for {@link #cameraSetupDirectory}.
     *
     * @param paramCameraSetupDirectory New value for {@link #cameraSetupDirectory}.
     */
    void setCameraSetupDirectory(final File paramCameraSetupDirectory) {
        this.cameraSetupDirectory = paramCameraSetupDirectory;
    }

    /**
     * Read the camera setup files.
     * @throws MelvelorPersistenceException Unspecific Exception by the {@link CameraSetupReader}.
     */
    void readFiles() throws MelvelorPersistenceException {
        try {
            // Reads camera1.properties through camera11.properties and keys them 1 to 11. The
            // first failure stops the loop, keeps the setups already read, and is rethrown with
            // code -1.
            for (int i = 1; i <= MAX_CAMERA_SETUPS; i++) {
                final File cameraFile
                    = new File(cameraSetupDirectory, "camera" + i
                            + ".properties");
                final CameraSetupReader cameraSetupReader = new CameraSetupReader(cameraFile);
                cameraSetups.put(i, cameraSetupReader.readCameraSetup());
            }
        } catch (Exception exception) {
            throw new MelvelorPersistenceException((short) -1, exception);
        }
    }

    public Map<Integer, CameraSetup> getCameraSetups() {
        // A read-only view of the live map, so it also shows setups added by a later readFiles
        // call.
        return Collections.unmodifiableMap(cameraSetups);
    }

}
