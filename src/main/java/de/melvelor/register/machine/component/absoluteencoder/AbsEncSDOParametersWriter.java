package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderException;

/**
 * Writes absolute encoder parameters via SDO.
 * 
 */
interface AbsEncSDOParametersWriter {
	/**
	 * Writes the transfer objects.
	 * 
	 * @param absEncConfiguration the absolute encoder configuration
	 * @param absoluteEncoderConstants the absolute encoder constants
	 */
	void writeTransferObjects(AbsoluteEncoderConfiguration absEncConfiguration, AbsoluteEncoderConstants absoluteEncoderConstants);

	/**
	 * Writes sdo parameters.
	 * @throws AbsoluteEncoderException 
	 */
	void writeParameter() throws AbsoluteEncoderException;

	/**
	 * Writes preset value.
	 * @throws AbsoluteEncoderException 
	 */	
	void writePresetValue() throws AbsoluteEncoderException;
}
