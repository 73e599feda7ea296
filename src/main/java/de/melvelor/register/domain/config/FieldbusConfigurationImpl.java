/*
 * Holds one fieldbus interface's settings as immutable values and works out once, in the
 * constructor, whether that interface counts as enabled.
 */
package de.melvelor.register.domain.config;

class FieldbusConfigurationImpl implements FieldbusConfiguration{

	/*
	 * Fieldbus type of melvelor devices
	 */
	private final FieldbusType fieldbusType;	
	private final int etherCATAddress;
	private final int stationNumber;
	private final boolean enabled;

	FieldbusConfigurationImpl(FieldbusType fieldbusType, int etherCATAddress, int stationNumber) {
		super();
		this.fieldbusType = fieldbusType;
		this.etherCATAddress= etherCATAddress;
		this.stationNumber = stationNumber;
		// An interface is enabled only when both a type and an address are set: PROFINET with
		// address 0, or UNKNOWN with address 5, gives false.
		this.enabled = fieldbusType != FieldbusType.UNKNOWN && etherCATAddress != 0;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled; 
	}

	@Override
	public FieldbusType getFieldbusType() {
		return fieldbusType;
	}


	@Override
	public int getEtherCATAddress() {
		return etherCATAddress;
	}

	@Override
	public int getStationNumber() {
		return stationNumber;
	}
	
	
	

}
