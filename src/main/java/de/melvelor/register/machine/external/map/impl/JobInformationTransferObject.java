/*
 * Setter contract for the single MAP client job information variable.
 */
package de.melvelor.register.machine.external.map.impl;

public interface JobInformationTransferObject {

	void setJobName(byte[] nameBytes);

	void setFormat1(long formatSizeMicros);

	void setFormat2(long formatSizeMicros);

}
