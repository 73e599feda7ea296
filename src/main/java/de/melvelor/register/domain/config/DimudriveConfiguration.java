package de.melvelor.register.domain.config;

/**
 * Fieldbus configuration of a Dimudrive that also names the unit it drives.
 */
public interface DimudriveConfiguration extends FieldbusConfiguration {

	/**
	 * @return	ID of the driven unit of the Dimudrive
	 */
	int getDrivenUnitId();
}
