package de.melvelor.register.business.proxy.impl.externsignals.out.config;

/**
 * Intercace to access setter of web brake parameters.
 */
public interface WebBreakParametersSignalWriteObject {

	/**
	 * The output level receives the invert flag from configure unchanged.
	 */
	void setSpeedThreshold(short speedThreshold);

	void setOutputLevelParameter(boolean active);
}
