/*
 * Receives a net ID as an array of shorts, as BoxIdWriter writes it.
 */
package de.melvelor.register.business.proxy.impl.util.box.transferobject;

public interface AmsNetIdTransferObject {

	void setDecimals(short[] netId);

}
