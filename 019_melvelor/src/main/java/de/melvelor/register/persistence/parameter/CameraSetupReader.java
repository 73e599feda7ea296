/*
 * Loads one camera's setup from a properties file into a CameraSetup. readCameraSetup opens the
 * file and loads a fresh Properties object into a field. It then parses each value by key through
 * the typed helpers, in the order the CameraSetup constructor takes them.
 */
package de.melvelor.register.persistence.parameter;

import de.melvelor.register.business.proxy.impl.sensor.api.CameraSetup;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

class CameraSetupReader {

  private final File cameraFile;
  private Properties properties;

  CameraSetupReader(File cameraFile) {
    this.cameraFile = cameraFile;
  }

  /**
   * A missing key makes parseShort receive null and throw NumberFormatException, as do non-numeric
   * text and numbers out of range for short; the same holds for getInt and getLong.
   */
  private short getShort(String key) throws NumberFormatException {
    return Short.parseShort((String) properties.get(key));
  }

  private int getInt(String key) throws NumberFormatException {
    return Integer.parseInt((String) properties.get(key));
  }

  private long getLong(String key) throws NumberFormatException {
    return Long.parseLong((String) properties.get(key));
  }

  CameraSetup readCameraSetup() throws IOException {
    FileReader fileReader = null;
    CameraSetup cameraSetup;
    try {
      // A missing file throws here; IOException and every parse error propagate to the caller.
      fileReader = new FileReader(cameraFile);
      properties = new Properties();
      properties.load(fileReader);

      cameraSetup = new CameraSetup(getInt("height"), getInt("width"), getInt("flashNumbers"), getInt("flashType"),
              getInt("mirror"), getInt("rgbPattern"), getInt("rotation"), getLong("viewSizeHorizontal"),
              getLong("viewSizeVertical"), getLong("brightnessGainFlash1"), getLong("brightnessGainFlash2"),
              getLong("cameraExposureTime"), getLong("cameraInternalExposureDelay"), getLong("cameraTriggerDelay"),
              getLong("triggerTimeBrightImageFlash1"), getLong("triggerTimeBrightImageFlash2"),
              getLong("triggerTimeDarkImageFlash1"), getLong("triggerTimeDarkImageFlash2"), getInt("triggerLimit"),
              getLong("triggerDelay"), getShort("imageOffsetRed"), getShort("imageOffsetGreen"),
              getShort("imageOffsetBlue"), getInt("imageGainBlue"), getInt("imageGainGreen"), getInt("imageGainRed"),
              getInt("imageGamma"), getInt("brightnessMax"));

      fileReader.close();
    } finally {
      if (fileReader != null) {
        fileReader.close();
      }
    }
    return cameraSetup;
  }

}
