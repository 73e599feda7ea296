/*
 * Adds a driven unit ID, fixed at construction, to the base fieldbus configuration, which receives
 * the fieldbus type and EtherCAT address unchanged.
 */
package de.melvelor.register.domain.config;

class DimudriveConfigurationImpl extends FieldbusConfigurationImpl implements DimudriveConfiguration {

	private final int drivenUnitId;
	
	DimudriveConfigurationImpl(final FieldbusType fieldbusType, final int etherCATAddress, final int drivenUnitId) {
		super(fieldbusType, etherCATAddress, 0); // stationNumber is always 0 here
		this.drivenUnitId = drivenUnitId;
	}

	@Override
	public int getDrivenUnitId() {
		return this.drivenUnitId;
	}
}
