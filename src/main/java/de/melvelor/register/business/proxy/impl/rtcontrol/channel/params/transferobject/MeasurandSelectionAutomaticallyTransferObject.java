package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

/**
 * Setter-only transfer interface: the two control-error values take int, while minimum speed and
 * hysteresis take short.
 */
public interface MeasurandSelectionAutomaticallyTransferObject {

	public void setMaxControlError(int maxControlError);

	public void setFormatsBelowMaxControlError(int formatsBelowMaxControlError);

	public void setMinimumSpeed(short minimumSpeed);

	public void setHysteresis(short hysteresis);

	
}
