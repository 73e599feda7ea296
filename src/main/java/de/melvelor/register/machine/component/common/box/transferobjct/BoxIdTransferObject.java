/*
 * Gives access to a nested net id object and accepts a port number.
 */
package de.melvelor.register.machine.component.common.box.transferobjct;

public interface BoxIdTransferObject {

	AmsNetIdTransferObject getNetId();
    void setPortNumber(int portNumber);
    
}
