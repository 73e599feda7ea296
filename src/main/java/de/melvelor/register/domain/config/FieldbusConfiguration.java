/*
 * Defines the settings of one fieldbus interface: its enabled flag, its fieldbus type, its
 * EtherCAT address and its station number.
 */
package de.melvelor.register.domain.config;

public interface FieldbusConfiguration {
	
	/**
	 * Fieldbus type of Melvelor devices
	 * 
	 */	
    public static enum FieldbusType {    	
    	/**
    	 * Used when the configured raw type is 0, and the type that keeps a configuration
    	 * disabled.
    	 */
    	UNKNOWN,    	    
    	PROFIBUS,
    	PROFINET,
	}   

	public abstract boolean isEnabled();

	public abstract FieldbusType getFieldbusType();

	public abstract int getEtherCATAddress();

	public abstract int getStationNumber();

}
