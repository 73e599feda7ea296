/*
 * Read view of a PLC structure holding a DP state code and an error flag.
 */
package de.melvelor.register.twincat.impl.plc.info;

public interface DiagnosticProfiBusTransferObject {
    public short getDpState();

    public boolean getDpError();
}
