/*
 * Start and reset flags that BoxCommunication sets before each acknowledged write.
 */
package de.melvelor.register.business.proxy.impl.util.box.transferobject;

public interface BoxTriggerTransferObject {

	void setStart(boolean start);

	void setReset(boolean reset);

}
