/*
 * Flags and IDs that BoxCommunication reads to follow the handshake.
 */
package de.melvelor.register.business.proxy.impl.util.box.transferobject;

public interface BoxFeedbackTransferObject {

	boolean getBusy();

	boolean getDone();

	boolean getError();

	long getErrorId();

	int getDataId();

}
