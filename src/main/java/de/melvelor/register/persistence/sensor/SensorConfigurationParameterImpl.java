/*
 * Reads two timing settings from a Java properties file once in init and serves them through
 * getters. init loads the file, parses the cylinder position cycle time as a long and the uneven
 * gear ratio correction timeout as an int, and turns read or parse failures into a logged
 * PersistenceException. If init is never called, both getters return 0.
 */
package de.melvelor.register.persistence.sensor;

import de.melvelor.register.persistence.PersistenceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SensorConfigurationParameterImpl implements SensorConfigurationParameter {


    private static final Logger logger = Logger.getLogger(SensorConfigurationParameterImpl.class);

    private File sensorConfigurationParameterFile = null;

    private static final String SENSOR_CYLINDER_CYCLETIME = "sensor.cylinderPosSettings.cycleTime";
    private long cycleTimeMs;

    private static final String UNEVEN_GEARRATIOCORRECTION_TIMEOUT = "sensor.command.unevenGearRatioCorrection.timeout";
    private int unevenGearRatioCorrectionTimeoutMs;

    public void init(File paramSensorConfigurationParameterFile) throws PersistenceException {
        sensorConfigurationParameterFile = paramSensorConfigurationParameterFile;
        Reader reader = null;
        String value = null;
        try {
            reader = new BufferedReader(new FileReader(sensorConfigurationParameterFile));

            Properties systemParameterProperties = new Properties();
            systemParameterProperties.load(reader);
            // A missing key yields null, and Long.parseLong(null) throws NumberFormatException, so
            // an absent property is reported through the parse branch with value null.
            value = systemParameterProperties.getProperty(SENSOR_CYLINDER_CYCLETIME);
            cycleTimeMs = Long.parseLong(value);
            value = systemParameterProperties.getProperty(UNEVEN_GEARRATIOCORRECTION_TIMEOUT);
            unevenGearRatioCorrectionTimeoutMs = Integer.parseInt(value);

        } catch (IOException exception) {
            logger.error("Couldnot read " + paramSensorConfigurationParameterFile, exception);
            throw new PersistenceException("Couldnot read " + paramSensorConfigurationParameterFile, exception);
        } catch (NumberFormatException exception) {
            logger.error("Couldnot parse to long:" + value, exception);
            throw new PersistenceException("Couldnot parse to long:" + value, exception);
        } finally {
            // Closing in finally releases the file on every path, and a failure while closing is
            // dropped so it cannot replace the exception already being thrown.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    // ignore
                }
            }

        }
    }

    @Override
    public long getSensorCylinderPosSettingsCycleTimeMs() {
        return cycleTimeMs;
    }

    @Override
    public int getUnevenGearRatioCorrectionTimeoutMs() {
        return unevenGearRatioCorrectionTimeoutMs;
    }

}
