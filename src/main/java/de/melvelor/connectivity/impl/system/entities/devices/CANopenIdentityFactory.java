/*
 * Turns four child texts of an info element into the numbers of a CANopenIdentity.
 */
package de.melvelor.connectivity.impl.system.entities.devices;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;

import org.jdom.Element;

/**
 * Reads a CANopen identity (VendorId, ProductCode, RevisionNo, SerialNo) from an info element of
 * the system manager; numbers may be decimal or hexadecimal ("#x..." or "0x...").
 */
public class CANopenIdentityFactory {

	public static CANopenIdentity createFromElement(Element info) throws ConnectivityException {
		return new CANopenIdentity(number(info, "VendorId"), number(info, "ProductCode"), number(info, "RevisionNo"),
				number(info, "SerialNo"));
	}

	private static long number(Element info, String name) throws ConnectivityException {
		// getChildTextTrim yields null when the child is missing. Both a missing and a blank child
		// give 0.
		String text = info.getChildTextTrim(name);
		if (text == null || text.isEmpty()) {
			return 0;
		}
		try {
			// "#x" is rewritten so that Long.decode accepts it. For example, "#x1A" becomes
			// "0x1A", which is 26, and "26" is also 26. Long.decode also reads a leading "#" as
			// hex and a leading "0" as octal, so "010" gives 8.
			return Long.decode(text.startsWith("#x") ? "0x" + text.substring(2) : text);
		} catch (NumberFormatException e) {
			// Text that is not a number ends the whole identity with a ConnectivityException that
			// names the child and its text.
			throw new ConnectivityException("Invalid " + name + ": " + text, e);
		}
	}
}
