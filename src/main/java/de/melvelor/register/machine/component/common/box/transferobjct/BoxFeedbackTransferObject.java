/*
 * Exposes busy, done and error flags, an error id and a data id.
 */
package de.melvelor.register.machine.component.common.box.transferobjct;

public interface BoxFeedbackTransferObject {

	boolean getBusy();
	boolean getDone();
	boolean getError();
	long getErrorId();
	
	int getDataId();
    
}
