package de.melvelor.register.persistence.camerasetup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Parses one camera properties file into a CameraSetup. Every key read below must be present.
 */
class CameraSetupReader {

    private final File cameraFile;
    private Properties properties;

    /**
     * Reads camera setup file.
     * 
     * @param cameraFile
     *            The camera setup file to be read.
     */
    CameraSetupReader(File cameraFile) {
        this.cameraFile = cameraFile;
    }

    /**
     * Gets boolean property.
     * 
     * @param key
     *            Property name.
     * @return Value as boolean.
     * @throws IllegalArgumentException
     *             Boolean format invalid.
     */
    private boolean getBoolean(String key) throws IllegalArgumentException {
        // Only "0" and "1" are accepted. A missing key gives null and throws NullPointerException
        // at equals.
        String value = (String) properties.get(key);
        if (!value.equals("0") && !value.equals("1")) {
            throw new IllegalArgumentException("Value "+value+" invalid for boolean type.");
        }
        return value.equals("0") ? false : true;
    }
    
    /**
     * Gets the short.
     * 
     * @param key Value key.
     * @return Value as short.
     * @throws NumberFormatException
     * @see {@link Short#parseShort(String)}
     */
    private short getShort(String key) throws NumberFormatException {
        // A missing key passes null, which parseShort rejects with NumberFormatException. Values
        // outside -32768..32767 fail the same way.
        return Short.parseShort((String) properties.get(key));
    }

    /**
     * Gets the int.
     * 
     * @param key Value key.
     * @return Value as int.
     * @throws NumberFormatException
     * @see {@link Integer#parseInt(String)}
     */
    private int getInt(String key) throws NumberFormatException {
        return Integer.parseInt((String) properties.get(key));
    }

    /**
     * @param key
     * @return Value as long.
     * @throws NumberFormatException
     * @see {@link Long#parseLong(String)}
     */
    private long getLong(String key) throws NumberFormatException {
        return Long.parseLong((String) properties.get(key));
    }

    /**
     * Reads the camera setup file.
     * 
     * @return the camera setup
     * @throws IOException if problems occur while reading the file.
     */
    CameraSetup readCameraSetup() throws IOException {
        Reader reader = null;
        try {
            // A missing file throws FileNotFoundException, which is an IOException.
            reader = new BufferedReader(new FileReader(cameraFile));
            // A fresh Properties object on each call keeps keys from an earlier read out of this
            // one.
            properties = new Properties();
            properties.load(reader);
            // The argument order must match the CameraSetup constructor exactly, since most
            // parameters share a type.
            return new CameraSetup(getInt("height"), getInt("width"), getInt("flashNumbers"), getInt("flashType"),
                                   getInt("mirror"), getInt("rgbPattern"), getInt("rotation"),
                                   getLong("viewSizeHorizontal"), getLong("viewSizeVertical"),
                                   getLong("brightnessGainFlash1"), getLong("brightnessGainFlash2"),
                                   getLong("cameraExposureTime"), getLong("cameraInternalExposureDelay"),
                                   getLong("cameraTriggerDelay"), getLong("triggerTimeBrightImageFlash1"),
                                   getLong("triggerTimeBrightImageFlash2"), getLong("triggerTimeDarkImageFlash1"),
                                   getLong("triggerTimeDarkImageFlash2"), getInt("triggerLimit"),
                                   getLong("triggerDelay"),
                                   getShort("imageOffsetBlue"), getShort("imageOffsetGreen"), getShort("imageOffsetRed"),
                                   getInt("imageGainBlue"), getInt("imageGainGreen"), getInt("imageGainRed"),
                                   getInt("imageGamma"), getInt("brightnessMax"), getBoolean("supportsJPEG"));
        } finally {
            // The reader is closed even when parsing throws. A failing close throws IOException
            // from here.
            if (reader != null) {
                reader.close();
            }
        }
    }
}
