/*
 * Decodes an EtherCAT status value into a details entry and an error flag. Instances are compared
 * by these two decoded parts, not by the raw bits.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;

import org.apache.log4j.Logger;

/**
 * EtherCAT status word: the lower four bits select the status details, bit 4
 * is the error flag.
 * 
 */
public class EtherCATStatusImpl implements EtherCATStatus {

	private static final Logger log = Logger.getLogger(EtherCATStatus.class);

	private static final int ERROR_BIT_MASK = 0x0010;

	private static final int DETAILS_BIT_MASK = 0x000F;

	EtherCATStatusDetails details;
	boolean isError;

	public EtherCATStatusImpl(int statusBits) {
		// Example: 0x13 gives details index 3 with the error flag set; bits above 0x1F are
		// ignored.
		this.details = EtherCATStatusDetails.getByIndex(statusBits & DETAILS_BIT_MASK);
		// An index without a matching entry is only logged. The object is still built with null
		// details, which equals, hashCode and toString all handle.
		if (details == null) {
			log.error("unexpected statusBits, cant extract details information: 0x"
					+ Integer.toHexString(statusBits));
		}
		this.isError = (statusBits & ERROR_BIT_MASK) != 0;
	}

	public EtherCATStatusDetails getDetails() {
		return details;
	}

	public boolean isError() {
		return isError;
	}

	@Override
	public String toString() {
		return "isError=" + isError + ", details=" + details;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((details == null) ? 0 : details.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (isError ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EtherCATStatusImpl other = (EtherCATStatusImpl) obj;
		if (details == null) {
			if (other.details != null)
				return false;
		} else if (!details.equals(other.details))
			return false;
		if (isError != other.isError)
			return false;
		return true;
	}

}
