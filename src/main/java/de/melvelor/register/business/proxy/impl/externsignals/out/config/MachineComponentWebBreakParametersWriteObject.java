package de.melvelor.register.business.proxy.impl.externsignals.out.config;

/**
 * Interface to access setter of web brake parameter.
 */
public interface MachineComponentWebBreakParametersWriteObject {

	/**
	 * Both values are set before the parent is added to the mass write.
	 */
	void setDisableWebBreakDetection(boolean newDisableWebBreakDetection);

	void setAlarmDampingFormats(short newAlarmDampingFormats);
}
