package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject;

/**
 * Transfer object for the interpreted cause flags of a channel status.<br>
 * All data is only to read and hides/abstracts the access to the microcontroller data structure.
 */
public interface CausesTransferObject {

	/** Outlier detected. */
	boolean getOutlier();
	
	/** External acceleration detected. */
	boolean getExternalAcceleration();

	/** Low speed detected. */
	boolean getLowSpeed();
	
	/** Outlier event detected. */
	boolean getOutlierEvent();

	/** Positive acceleration detected. */
	boolean getPositiveAcceleration();

	/** Splice detected. */
	boolean getSplice();

	/** Control disabled externally. */
	boolean getExternalDisabled();

	/** Manual motor command request. */
	boolean getManualMotorCommand();

	/** Negative acceleration detected. */
	boolean getNegativeAcceleration();

	/** Zero speed detected. */
	boolean getZeroSpeed();

}
