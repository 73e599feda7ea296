/*
 * Box address holder: gives access to its net ID object and takes a port number.
 */
package de.melvelor.register.business.proxy.impl.util.box.transferobject;

public interface BoxIdTransferObject {

	AmsNetIdTransferObject getNetId();

	void setPortNumber(int portNumber);

}
