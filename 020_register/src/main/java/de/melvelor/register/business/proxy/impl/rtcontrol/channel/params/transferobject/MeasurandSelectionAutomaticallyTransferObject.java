/*
 * Receives four integer settings, each filled by MeasurandSelectionAutomaticallyWriter from print
 * unit data, control configuration or constants.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

public interface MeasurandSelectionAutomaticallyTransferObject {

	public void setMaxControlError(int maxControlError);

	public void setFormatsBelowMaxControlError(int formatsBelowMaxControlError);

	public void setMinimumSpeed(int minimumSpeed);

	public void setHysteresis(int hysteresis);
}
