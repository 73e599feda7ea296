/*
 * Loads a fixed set of camera setups from numbered property files in a configured directory and
 * exposes them as a read-only map keyed by number.
 */
package de.melvelor.register.persistence.camerasetup;

import de.melvelor.register.persistence.PersistenceException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CameraSetupContainerImpl implements CameraSetupContainer {

	private static final int MAX_CAMERA_SETUPS = 11;

	private File cameraSetupDirectory;

	private final Map<Integer, CameraSetup> cameraSetups = new HashMap<>(MAX_CAMERA_SETUPS);

	public void setCameraSetupDirectory(File setupDirectory) {
		this.cameraSetupDirectory = setupDirectory;
	}

	public void readFiles() throws PersistenceException {
		try {
			// Reads camera1.properties through camera11.properties under keys 1 to 11; a failure
			// stops the loop, leaves earlier entries in the map, and is rethrown as
			// PersistenceException.
			for (int i = 1; i <= MAX_CAMERA_SETUPS; ++i) {
				File cameraFile = new File(cameraSetupDirectory, "camera" + i + ".properties");
				CameraSetupReader cameraSetupReader = new CameraSetupReader(cameraFile);
				cameraSetups.put(i, cameraSetupReader.readCameraSetup());
			}
		} catch (Exception exception) {
			throw new PersistenceException("Couldn't camera setup files.", exception);
		}
	}

	@Override
	public Map<Integer, CameraSetup> getCameraSetups() {
		return Collections.unmodifiableMap(cameraSetups);
	}

}
