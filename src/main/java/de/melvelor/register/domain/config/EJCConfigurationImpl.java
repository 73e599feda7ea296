/*
 * Adds a traverse bar flag, fixed at construction, to the base fieldbus configuration.
 */
package de.melvelor.register.domain.config;

class EJCConfigurationImpl extends FieldbusConfigurationImpl implements EJCConfiguration {
	
	private final boolean traversebarEnabled;
	
	EJCConfigurationImpl(final FieldbusType fieldbusType, final int etherCATAddress, final int stationNumber, final boolean traversbarEnabled) {
		super(fieldbusType, etherCATAddress, stationNumber);
		// The flag is forced to false when the base reports itself disabled, so a disabled device
		// never reports an enabled traverse bar.
		this.traversebarEnabled = super.isEnabled() ? traversbarEnabled : false;
	}

	@Override
	public boolean isTraversebarEnabled() {
		return this.traversebarEnabled;
	}

}
