/*
 * Read-only diagnostic flags for one slave, found by its address: not operational, invalid
 * terminal and link failure.
 */
package de.melvelor.register.twincat.api.plc.error;

public interface DiagnosticSlaveMessages {
  
  public int getSlaveAddress();
  public boolean getNotInOperational();
  public boolean getInvalidTerminal();
  public boolean getLinkFailure();

}
