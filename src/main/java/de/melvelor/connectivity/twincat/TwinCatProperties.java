/*
 * Holds TwinCAT settings read from a classpath properties file: two check intervals, optional net
 * ids, the autostart directory, subtype names and numeric device and box subtypes. setDefaults
 * puts fixed values into every field. load then overwrites them from the file. On the first
 * missing or unparsable number, load returns false and leaves fields already assigned with their
 * new values. Other classes in the package read the results through the getters.
 */
package de.melvelor.connectivity.twincat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

class TwinCatProperties
{
	private static final Logger log = Logger.getLogger(TwinCatProperties.class);

	/**
	 * Both intervals are in milliseconds. load requires the system server interval before it
	 * touches any other field.
	 */
	private long twinCatSystemServerCheckStateIntervalMs;
	private long plcConnectionCheckStateIntervalMs;
	/**
	 * These strings come straight from Properties.getProperty, so each is null when its key is
	 * absent from the file.
	 */
	private String ethercatDeviceNetId;
	private String canopenMasterDeviceNetId;
	private String canopenEKRMasterDeviceNetId;
	private String autostartDir;
	private String plcNetId;
	private String motherboardDiagnosisSubtypeName;
	private String ethercatSubtypeName;
	private String canopenSlaveSubtypeName;
	private String canopenMasterSubtypeName;
	private String profibusSlaveSubtypeName;
	private String profinetSlaveSubtypeName;

	/**
	 * load needs every one of these numbers present and parsable as an int; otherwise it returns
	 * false.
	 */
	private int motherboardDiagnosisDeviceSubtype;
	private int ethercatDeviceSubtype;
	private int canopenSlaveDeviceSubtype;
	private int canopenMasterDeviceSubtype;
	private int profibusSlaveDeviceSubtype;
	private int profinetSlaveDeviceSubtype;
	private int ethercatBoxSubtype;
	private int canopenSlaveBoxSubtype;
	private int canopenMasterBoxSubtype;
	private int profibusSlaveBoxSubtype;
	private int profinetSlaveBoxSubtype;

	/**
	 * Resets every field without reading any file. Strings become null and numbers take fixed
	 * defaults.
	 */
	void setDefaults()
	{
		// The int literal 2000 widens to long, so both intervals default to 2000 ms.
		twinCatSystemServerCheckStateIntervalMs = 2000;
		plcConnectionCheckStateIntervalMs = 2000L;
		ethercatDeviceNetId = null;
		canopenMasterDeviceNetId = null;
		canopenEKRMasterDeviceNetId = null;
		autostartDir = null;
		plcNetId = null;
		motherboardDiagnosisSubtypeName = null;
		ethercatSubtypeName = null;
		canopenSlaveSubtypeName = null;
		canopenMasterSubtypeName = null;
		profibusSlaveSubtypeName = null;
		profinetSlaveSubtypeName = null;
		motherboardDiagnosisDeviceSubtype = 32;
		ethercatDeviceSubtype = 94;
		canopenSlaveDeviceSubtype = 98;
		canopenMasterDeviceSubtype = 87;
		profibusSlaveDeviceSubtype = 97;
		profinetSlaveDeviceSubtype = 118;
		ethercatBoxSubtype = 9099;
		canopenSlaveBoxSubtype = 5050;
		canopenMasterBoxSubtype = 5003;
		profibusSlaveBoxSubtype = 1100;
		profinetSlaveBoxSubtype = 9130;
	}

	/**
	 * A missing key gives null, and Long.parseLong rejects null with NumberFormatException. An
	 * absent key therefore fails the same way as text like "2s". The key name is logged and the
	 * exception is rethrown so load stops at that key.
	 */
	private long loadNumberPropertyLong(Properties properties, String propertyName) throws NumberFormatException
	{
		try
		{
			return Long.parseLong(properties.getProperty(propertyName));
		}
		catch (NumberFormatException exception)
		{
			log.error("Could not read " + propertyName + " from twincat property file.", exception);
			throw exception;
		}
	}

	/**
	 * Works like loadNumberPropertyLong but parses an int, so a value beyond the int range, such
	 * as "3000000000", also throws.
	 */
	private int loadNumberPropertyInteger(Properties properties, String propertyName) throws NumberFormatException
	{
		try
		{
			return Integer.parseInt(properties.getProperty(propertyName));
		}
		catch (NumberFormatException exception)
		{
			log.error("Could not read " + propertyName + " from twincat property file.", exception);
			throw exception;
		}
	}

	/**
	 * Returns true only when the file is found and read, the required interval is present, and all
	 * eleven int subtypes and the PLC interval parse. Every failure path returns false after
	 * logging, the last one through the helpers.
	 */
	boolean load(String filename)
	{
		// The leading slash makes the lookup start at the classpath root instead of this class's
		// package. For example, "twincat.properties" is looked up as "/twincat.properties".
		InputStream is = getClass().getResourceAsStream("/" + filename);
		if (is == null)
		{
			log.error("Could not find property file, filename:" + filename);
			return false;
		}

		Properties properties = new Properties();
		try
		{
			properties.load(is);
		}
		catch (IOException e)
		{
			log.error("Could not read property file", e);
			return false;
		}

		// required property file parameter
		String check_state_interval_ms_string = properties
				.getProperty("check_twincat_system_state_interval_ms");
		// No field has been changed yet, so returning here keeps all previous values.
		if (check_state_interval_ms_string == null)
		{
			log.error("Could not read all required properties from property file, filename:"
					+ filename);
			return false;
		}
		try
		{
			// For example, "5000" yields 5000 ms, while "5000ms" is logged and makes load return
			// false.
			twinCatSystemServerCheckStateIntervalMs = Long
					.parseLong(check_state_interval_ms_string);
		}
		catch (NumberFormatException e)
		{
			log.error(
					"Could not read twincatSystemServerCheckStateIntervalMs from property file:"
							+ filename,
					e);
			return false;
		}

		// An absent key overwrites any earlier value, including a default, with null.
		ethercatDeviceNetId = properties.getProperty("ethercat_device_net_id");
		canopenMasterDeviceNetId = properties.getProperty("canopen_master_device_net_id");
		canopenEKRMasterDeviceNetId = properties.getProperty("canopen_ekr_master_device_net_id");
		autostartDir = properties.getProperty("autostart_dir");
		plcNetId = properties.getProperty("plc_net_id");
		motherboardDiagnosisSubtypeName = properties
				.getProperty("motherboard_diagnosis_subtype_name");
		ethercatSubtypeName = properties.getProperty("ethercat_subtype_name");
		canopenSlaveSubtypeName = properties.getProperty("canopen_slave_subtype_name");
		canopenMasterSubtypeName = properties.getProperty("canopen_master_subtype_name");
		profibusSlaveSubtypeName = properties.getProperty("profibus_slave_subtype_name");
		profinetSlaveSubtypeName = properties.getProperty("profinet_slave_subtype_name");

		// Assignments run in order. If one key fails, the fields before it keep their new values
		// and the fields after it keep whatever they held before.
		try
		{
			plcConnectionCheckStateIntervalMs = loadNumberPropertyLong(properties,
					"check_plc_connection_interval_ms");
			motherboardDiagnosisDeviceSubtype = loadNumberPropertyInteger(properties,
					"motherboard_diagnosis_device_subtype");
			ethercatDeviceSubtype = loadNumberPropertyInteger(properties, "ethercat_device_subtype");
			canopenSlaveDeviceSubtype = loadNumberPropertyInteger(properties,
					"canopen_slave_device_subtype");
			canopenMasterDeviceSubtype = loadNumberPropertyInteger(properties,
					"canopen_master_device_subtype");
			profibusSlaveDeviceSubtype = loadNumberPropertyInteger(properties,
					"profibus_slave_device_subtype");
			profinetSlaveDeviceSubtype = loadNumberPropertyInteger(properties,
					"profinet_slave_device_subtype");
			ethercatBoxSubtype = loadNumberPropertyInteger(properties, "ethercat_box_subtype");
			canopenSlaveBoxSubtype = loadNumberPropertyInteger(properties,
					"canopen_slave_box_subtype");
			canopenMasterBoxSubtype = loadNumberPropertyInteger(properties,
					"canopen_master_box_subtype");
			profibusSlaveBoxSubtype = loadNumberPropertyInteger(properties,
					"profibus_slave_box_subtype");
			profinetSlaveBoxSubtype = loadNumberPropertyInteger(properties,
					"profinet_slave_box_subtype");
		}
		catch (NumberFormatException e)
		{
			// The failing key was already logged by the helper, so only the result is reported
			// here.
			return false;
		}
		return true;
	}

	/**
	 * Getters return the value last stored by setDefaults or load. If neither was called, numbers
	 * read 0 and strings null, the Java field defaults.
	 */
	String getEthercatDeviceNetId()
	{
		return ethercatDeviceNetId;
	}

	String getCANopenMasterDeviceNetId()
	{
		return canopenMasterDeviceNetId;
	}

	/** The TwinCAT autostart directory (device configurations for the autoscan). */
	String getAutostartDir()
	{
		return autostartDir;
	}

	String getCANopenEKRMasterDeviceNetId()
	{
		return canopenEKRMasterDeviceNetId;
	}

	String getPlcNetId()
	{
		return plcNetId;
	}

	long getTwincatSystemServerCheckStateIntervalMs()
	{
		return twinCatSystemServerCheckStateIntervalMs;
	}

	long getPlcConnectionCheckStateIntervalMs()
	{
		return plcConnectionCheckStateIntervalMs;
	}

	String getMotherboardDiagnosisSubtypeName()
	{
		return motherboardDiagnosisSubtypeName;
	}

	String getEthercatSubtypeName()
	{
		return ethercatSubtypeName;
	}

	String getCanopenSlaveSubtypeName()
	{
		return canopenSlaveSubtypeName;
	}

	String getCanopenMasterSubtypeName()
	{
		return canopenMasterSubtypeName;
	}

	String getProfibusSlaveSubtypeName()
	{
		return profibusSlaveSubtypeName;
	}

	String getProfinetSlaveSubtypeName()
	{
		return profinetSlaveSubtypeName;
	}

	/**
	 * Returns the value parsed from motherboard_diagnosis_device_subtype, or 32 after setDefaults.
	 */
	int getMotherboardDiagnosisDeviceSubtype()
	{
		return motherboardDiagnosisDeviceSubtype;
	}

	int getEthercatDeviceSubtype()
	{
		return ethercatDeviceSubtype;
	}

	int getCanopenSlaveDeviceSubtype()
	{
		return canopenSlaveDeviceSubtype;
	}

	int getCanopenMasterDeviceSubtype()
	{
		return canopenMasterDeviceSubtype;
	}

	int getProfibusSlaveDeviceSubtype()
	{
		return profibusSlaveDeviceSubtype;
	}

	int getProfinetSlaveDeviceSubtype()
	{
		return profinetSlaveDeviceSubtype;
	}

	/**
	 * The box subtype getters return the values parsed from the *_box_subtype keys; for example,
	 * ethercat_box_subtype defaults to 9099.
	 */
	int getEthercatBoxSubtype()
	{
		return ethercatBoxSubtype;
	}

	int getCanopenSlaveBoxSubtype()
	{
		return canopenSlaveBoxSubtype;
	}

	int getCanopenMasterBoxSubtype()
	{
		return canopenMasterBoxSubtype;
	}

	int getProfibusSlaveBoxSubtype()
	{
		return profibusSlaveBoxSubtype;
	}

	int getProfinetSlaveBoxSubtype()
	{
		return profinetSlaveBoxSubtype;
	}
}
