package de.melvelor.register.persistence.parameter;

import de.melvelor.register.persistence.MelvelorPersistenceException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Sensor configuration parameter implementation.
 * Reads the values from the properties file.
 */
class SensorConfigurationParameterImpl implements SensorConfigurationParameter
{
    
    /** Logger. */
    private static final Logger logger = 
        Logger.getLogger(SensorConfigurationParameterImpl.class);
    
    /** Entry for the system parameter file. */
    private File sensorConfigurationParameterFile;
    
    /** Entry for the cycle time for the cylinder pos settings commands. */
    private static final String SENSOR_CYLINDER_CYCLETIME = 
        "sensor.cylinderPosSettings.cycleTime";
    
    /** Entry for the cycle time for the cylinder pos settings commands. */ 
    private long cycleTimeMs;
    
    /** Entry for the timeout time of the uneven gear ratio correction. */
    private static final String UNEVEN_GEARRATIOCORRECTION_TIMEOUT =
        "sensor.command.unevenGearRatioCorrection.timeout";

    /** Entry for the timeout time of the uneven gear ratio correction. */
    private int unevenGearRatioCorrectionTimeoutMs;
    
    /**
     * Initialize the file with the sensor configuration parameters.
     * @param paramSensorConfigurationParameterFile File
     */
    void setSensorConfigurationParameterFile(File 
        paramSensorConfigurationParameterFile)
    {
        // Must be called before readProperties, which reads from this file.
        this.sensorConfigurationParameterFile = 
            paramSensorConfigurationParameterFile;
        
    }
    
    /**
     * Reads the properties contained in the file.
     * @throws MelvelorPersistenceException If an error occurs.
     */
    void readProperties() throws MelvelorPersistenceException
    {
        FileReader fileReader = null;
        String value = null;
        try 
        {
            // FileReader decodes with the platform default charset.
            fileReader = new FileReader(sensorConfigurationParameterFile);
            Properties systemParameterProperties = new Properties();
            systemParameterProperties.load(fileReader);
            value = systemParameterProperties.getProperty(
                SENSOR_CYLINDER_CYCLETIME);
            // A missing key makes getProperty return null, and parseLong(null) throws
            // NumberFormatException. So an absent entry is reported like a malformed number.
            cycleTimeMs = Long.parseLong(value);
            value = systemParameterProperties.getProperty(
                UNEVEN_GEARRATIOCORRECTION_TIMEOUT);
            // Must fit an int: "3000000000" fails here. If it fails, cycleTimeMs has already been
            // updated, so a failed read can leave the two values out of step.
            unevenGearRatioCorrectionTimeoutMs = Integer.parseInt(value);
        }
        catch (FileNotFoundException exception)
        {
            logger.error("Couldn't find file:" 
                + sensorConfigurationParameterFile.getAbsolutePath(), 
                exception);
            throw new MelvelorPersistenceException(
                (short) -1, exception);
        }
        catch (IOException exception) 
        {
            logger.error("Couldn't read file", exception);
            throw new MelvelorPersistenceException(
                (short) -1, exception);
        }
        catch (NumberFormatException exception)
        {
            // value holds the raw text of whichever key failed to parse, or null if that key was
            // absent.
            logger.error("Couldn't parse to long:" + value, exception);
            throw new MelvelorPersistenceException(
                (short) -1, exception);
        }
        finally
        {
            if (fileReader != null)
            {
                try 
                {
                    // The values have already been read by this point, so a failure while closing
                    // does not affect them.
                    fileReader.close();
                }
                catch (IOException exception)
                {
                    // Ignore
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public long getSensorCylinderPosSettingsCycleTimeMs()
    {
        return cycleTimeMs;
    }

    /**
     * {@inheritDoc}
     */
    public int getUnevenGearRatioCorrectionTimeoutMs()
    {
        return unevenGearRatioCorrectionTimeoutMs;
    }
}
