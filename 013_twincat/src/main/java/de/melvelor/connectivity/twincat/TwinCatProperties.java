/*
 * Holds the TwinCAT connection settings that the plug-in reads once at registration: the net ids
 * of the devices and the PLC, the two polling intervals, and the names and numeric subtypes used
 * to recognise device kinds. load fills every field from a classpath properties file and reports
 * success as a boolean. On a false result TwinCATPlugin calls setDefaults, which overwrites all
 * twenty fields, so values parsed before a failure never survive. The getters only return the
 * stored values without checks, so they reflect whichever of the two methods ran last.
 */
package de.melvelor.connectivity.twincat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

class TwinCatProperties {

	private static final Logger log = Logger.getLogger(TwinCatProperties.class);
	
	/**
	 * Polling periods in milliseconds, parsed with Long.parseLong, so any value a long holds is
	 * accepted, including zero or negative ones.
	 */
	private long twinCatSystemServerCheckStateIntervalMs;
	private long plcConnectionCheckStateIntervalMs;
	/**
	 * The four net ids and five subtype names are optional: load stores null for any key the file
	 * lacks, and setDefaults also leaves them null.
	 */
	private String ethercatDeviceNetId;
	private String canopenMasterDeviceNetId;
	private String canopenEKRMasterDeviceNetId;
	private String plcNetId;
	private String motherboardDiagnosisSubtypeName;
	private String ethercatSubtypeName;
	private String canopenSlaveSubtypeName;
	private String canopenMasterSubtypeName;
	private String profibusSlaveSubtypeName;
	/**
	 * Numeric subtypes are mandatory in the file; a missing key makes Integer.parseInt(null) throw
	 * NumberFormatException, which load turns into a false result.
	 */
	private int motherboardDiagnosisDeviceSubtype;
	private int ethercatDeviceSubtype;
	private int canopenSlaveDeviceSubtype;
	private int canopenMasterDeviceSubtype;
	private int profibusSlaveDeviceSubtype;
	private int ethercatBoxSubtype;
	private int canopenSlaveBoxSubtype;
	private int canopenMasterBoxSubtype;
	private int profibusSlaveBoxSubtype;

	/**
	 * Resets every field, including the optional strings back to null, so it fully replaces
	 * anything a failed load left behind; both interval defaults are 2000 ms.
	 */
	void setDefaults() {
		twinCatSystemServerCheckStateIntervalMs = 2000;
		plcConnectionCheckStateIntervalMs = 2000;
		ethercatDeviceNetId = null;
		canopenMasterDeviceNetId = null;
		canopenEKRMasterDeviceNetId = null;
		plcNetId = null;
		motherboardDiagnosisSubtypeName = null;
		ethercatSubtypeName = null;
		canopenSlaveSubtypeName = null;
		canopenMasterSubtypeName = null;
		profibusSlaveSubtypeName = null;
		motherboardDiagnosisDeviceSubtype = 32;
		ethercatDeviceSubtype = 94;
		canopenSlaveDeviceSubtype = 98;
		canopenMasterDeviceSubtype = 87;
		profibusSlaveDeviceSubtype = 97;
		ethercatBoxSubtype = 9099;
		canopenSlaveBoxSubtype = 5050;
		canopenMasterBoxSubtype = 5003;
		profibusSlaveBoxSubtype = 1100;
	}

	/**
	 * Returns false at the first missing resource, read error or unparsable number; fields
	 * assigned before that point keep the new values and later ones stay untouched. True means all
	 * eleven numeric values parsed.
	 */
	boolean load(final String filename) {
		// A slash is prepended, so "twincat.properties" is looked up as "/twincat.properties", at
		// the root of the classpath rather than relative to this class's package.
		InputStream is = getClass().getResourceAsStream("/" + filename);
		if(is == null){
			log.error("Could not find property file, filename:" + filename);
			return false;
		}
		Properties properties = new Properties();
		try {
			properties.load(is);
		} catch (IOException e) {
			log.error("Could not read property file", e);
			return false;
		}
		// Only this key gets an explicit null check with its own message; for the other numeric
		// keys a missing value still fails, but through the NumberFormatException that parsing
		// null raises.
		String check_state_interval_ms_string = properties.getProperty("check_twincat_system_state_interval_ms");
		if(check_state_interval_ms_string == null){
			log.error("Could not read all required properties from property file, filename:" + filename);
			return false;
		}
		try{
			twinCatSystemServerCheckStateIntervalMs = Long.parseLong(check_state_interval_ms_string);
		}catch(NumberFormatException e){
			log.error("Could not read twincatSystemServerCheckStateIntervalMs from property file:" + filename, e);
			return false;
		}
		// No null check here: an absent key reaches Long.parseLong as null, which throws
		// NumberFormatException, so the catch below handles both missing and malformed values.
		final String check_plc_connection_interval_ms_string = properties.getProperty("check_plc_connection_interval_ms");
		try{
			plcConnectionCheckStateIntervalMs = Long.parseLong(check_plc_connection_interval_ms_string);
		}catch(NumberFormatException e){
			log.error("Could not read plcConnectionCheckStateIntervalMs from property file:" + filename, e);
			return false;
		}
		// Plain lookups that never fail load: an absent key yields null, and blank strings are
		// kept as they are for the plug-in to normalise.
		ethercatDeviceNetId = properties.getProperty("ethercat_device_net_id");
		canopenMasterDeviceNetId = properties.getProperty("canopen_master_device_net_id");
		canopenEKRMasterDeviceNetId = properties.getProperty("canopen_ekr_master_device_net_id");
		plcNetId = properties.getProperty("plc_net_id");
		motherboardDiagnosisSubtypeName = properties.getProperty("motherboard_diagnosis_subtype_name");
		ethercatSubtypeName = properties.getProperty("ethercat_subtype_name");
		canopenSlaveSubtypeName = properties.getProperty("canopen_slave_subtype_name");
		canopenMasterSubtypeName = properties.getProperty("canopen_master_subtype_name");
		profibusSlaveSubtypeName = properties.getProperty("profibus_slave_subtype_name");
		// Each mandatory subtype is parsed in its own try block so the log names the exact key;
		// when several are bad, only the first in this order is reported.
		try{
			motherboardDiagnosisDeviceSubtype = Integer.parseInt(properties.getProperty("motherboard_diagnosis_device_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read motherboard_diagnosis_device_subtype from property file:" + filename, e);
			return false;
		}
		try{
			ethercatDeviceSubtype = Integer.parseInt(properties.getProperty("ethercat_device_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read ethercat_device_subtype from property file:" + filename, e);
			return false;
		}
		try{
			canopenSlaveDeviceSubtype = Integer.parseInt(properties.getProperty("canopen_slave_device_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read canopen_slave_device_subtype from property file:" + filename, e);
			return false;
		}
		try{
			canopenMasterDeviceSubtype = Integer.parseInt(properties.getProperty("canopen_master_device_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read canopen_master_device_subtype from property file:" + filename, e);
			return false;
		}
		try{
			profibusSlaveDeviceSubtype = Integer.parseInt(properties.getProperty("profibus_slave_device_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read profibus_slave_device_subtype from property file:" + filename, e);
			return false;
		}
		try{
			ethercatBoxSubtype = Integer.parseInt(properties.getProperty("ethercat_box_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read ethercat_box_subtype from property file:" + filename, e);
			return false;
		}
		try{
			canopenSlaveBoxSubtype = Integer.parseInt(properties.getProperty("canopen_slave_box_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read canopen_slave_box_subtype from property file:" + filename, e);
			return false;
		}
		try{
			canopenMasterBoxSubtype = Integer.parseInt(properties.getProperty("canopen_master_box_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read canopen_master_box_subtype from property file:" + filename, e);
			return false;
		}
		try{
			profibusSlaveBoxSubtype = Integer.parseInt(properties.getProperty("profibus_slave_box_subtype"));
		}catch(NumberFormatException e){
			log.error("Could not read profibus_slave_box_subtype from property file:" + filename, e);
			return false;
		}
		return true;
	}

	String getEthercatDeviceNetId() {
		return ethercatDeviceNetId;
	}
	
	String getCANopenMasterDeviceNetId(){
	    return canopenMasterDeviceNetId;
	}

	String getCANopenEKRMasterDeviceNetId(){
	    return canopenEKRMasterDeviceNetId;
	}
	
	String getPlcNetId() {
		return plcNetId;
	}

	long getTwincatSystemServerCheckStateIntervalMs() {
		return twinCatSystemServerCheckStateIntervalMs;
	}

	long getPlcConnectionCheckStateIntervalMs() {
		return plcConnectionCheckStateIntervalMs;
	}

	String getMotherboardDiagnosisSubtypeName() {
		return motherboardDiagnosisSubtypeName;
	}

	String getEthercatSubtypeName() {
		return ethercatSubtypeName;
	}

	String getCanopenSlaveSubtypeName() {
		return canopenSlaveSubtypeName;
	}

	String getCanopenMasterSubtypeName() {
		return canopenMasterSubtypeName;
	}

	String getProfibusSlaveSubtypeName() {
		return profibusSlaveSubtypeName;
	}

	int getMotherboardDiagnosisDeviceSubtype() {
		return motherboardDiagnosisDeviceSubtype;
	}

	int getEthercatDeviceSubtype() {
		return ethercatDeviceSubtype;
	}

	int getCanopenSlaveDeviceSubtype() {
		return canopenSlaveDeviceSubtype;
	}

	int getCanopenMasterDeviceSubtype() {
		return canopenMasterDeviceSubtype;
	}

	int getProfibusSlaveDeviceSubtype() {
		return profibusSlaveDeviceSubtype;
	}

	int getEthercatBoxSubtype() {
		return ethercatBoxSubtype;
	}

	int getCanopenSlaveBoxSubtype() {
		return canopenSlaveBoxSubtype;
	}

	int getCanopenMasterBoxSubtype() {
		return canopenMasterBoxSubtype;
	}

	int getProfibusSlaveBoxSubtype() {
		return profibusSlaveBoxSubtype;
	}

}
