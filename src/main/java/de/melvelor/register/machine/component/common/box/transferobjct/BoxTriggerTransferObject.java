/*
 * Accepts start and reset flags, each through its own boolean setter.
 */
package de.melvelor.register.machine.component.common.box.transferobjct;

public interface BoxTriggerTransferObject {
	
	void setStart(boolean bool);
	void setReset(boolean bool);
	
}
