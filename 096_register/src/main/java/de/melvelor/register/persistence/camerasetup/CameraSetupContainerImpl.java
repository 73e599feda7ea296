/*
 * Loads camera setups from the files camera1.properties through camera11.properties in one
 * directory and serves them keyed by camera number. setCameraSetupDirectory must be called before
 * readFiles, which parses each file with CameraSetupReader and stores the result under its number.
 */
package de.melvelor.register.persistence.camerasetup;

import de.melvelor.register.persistence.MelvelorPersistenceException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CameraSetupContainerImpl implements CameraSetupContainer {

    /**
     * Camera numbers run from 1 up to and including this value.
     */
    private static final int MAX_CAMERA_SETUPS = 11;

    /** Directory holding the camera setup files. */
    private File cameraSetupDirectory;

    /** The camera setups read from files. */
    private final Map<Integer, CameraSetup> cameraSetups = new HashMap<Integer, CameraSetup>(MAX_CAMERA_SETUPS);

    public void setCameraSetupDirectory(File paramCameraSetupDirectory) {
        this.cameraSetupDirectory = paramCameraSetupDirectory;
    }

    public void readFiles() throws MelvelorPersistenceException {
        try {
            // The first failing file, for example a missing file or a bad value, stops the loop;
            // setups already read stay in the map.
            for (int i = 1; i <= MAX_CAMERA_SETUPS; ++i) {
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
        // Returns a read-only view of the live map, so a later readFiles shows through it.
        return Collections.unmodifiableMap(cameraSetups);
    }
}
