/*
 * Loads sensor timing values from a Java properties file and exposes them through two getters.
 * `init` must succeed before the getters return anything but 0. It reads the file, parses the
 * cycle time as a long and the correction timeout as an int, and turns read or parse failures into
 * a `PersistenceException`.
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

public class SensorConfigurationParameterImpl  implements SensorConfigurationParameter{
	private static final Logger logger=Logger.getLogger(SensorConfigurationParameterImpl.class);
	private File sensorConfigurationParameterFile;
	private static final String SENSOR_CYLINDER_CYCLETIME="sensor.cylinderPosSettings.cycleTime";
	private long cycleTimeMs;
	private static final String UNEVEN_GEARRATIOCORRECTION_TIMEOUT = "sensor.command.unevenGearRatioCorrection.timeout";
	private int unevenGearRatioCorrectionTimeoutMs;
	
	/**
	 * Both keys must be present: `getProperty` returns null for a missing key, and parsing null
	 * fails like malformed text. If the cycle time parses but the timeout does not, the new cycle
	 * time is kept while the exception is thrown.
	 */
	public void init(File parmSensorConfigurationParameterFile) throws PersistenceException {
		this.sensorConfigurationParameterFile = parmSensorConfigurationParameterFile;
		Reader reader=null;
		// Declared outside the try so the parse handler can report the text that failed.
		String value=null;
		try {
			reader=new BufferedReader(new FileReader(sensorConfigurationParameterFile));
			final Properties systemParameterProperties=new Properties();
			systemParameterProperties.load(reader);
			value=systemParameterProperties.getProperty(SENSOR_CYLINDER_CYCLETIME);
			this.cycleTimeMs=Long.parseLong(value);//if the value is not found or not properly formed a exception will throw
			
			value=systemParameterProperties.getProperty(UNEVEN_GEARRATIOCORRECTION_TIMEOUT);
			this.unevenGearRatioCorrectionTimeoutMs=Integer.parseInt(value);
		} catch (IOException e) {
			logger.error("Couldnot read "+parmSensorConfigurationParameterFile,e);
			throw new PersistenceException("Couldnot read "+parmSensorConfigurationParameterFile,e);
		}catch(NumberFormatException e){
			logger.error("Couldnot parse to long:"+value,e);
			throw new PersistenceException("Couldnot parse to long:"+value,e);
		}finally{
			// Null when opening the file failed, so there is nothing to close.
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					// a failed close is ignored
				}
			}
		}
	}

	
	
	@Override
	public long getSensorCylinderPosSettingsCycleTimeMs() {
		return this.cycleTimeMs;
	}

	@Override
	public int getUnevenGearRatioCorrectionTimeoutMs() {
		return this.unevenGearRatioCorrectionTimeoutMs;
	}



	

}
