/*
 * Accepts an address as an array of short decimal values.
 */
package de.melvelor.register.machine.component.common.box.transferobjct;

public interface AmsNetIdTransferObject {

    void setDecimals(short[] decimals);
    
}
