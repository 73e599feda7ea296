/*
 * Read-only IPC and PLC diagnostic flags: whether the IPC reached its maximum temperature, and
 * whether and how often the PLC cycle time was exceeded.
 */
package de.melvelor.register.twincat.api.plc.error;

public interface DiagnosticIpcPlcMessages {
  
  public boolean getIpcReachedMaxTemperature();
  
  public long getPlcCycleTimeExceededCount();
  
  public boolean getPlcCycleTimeExceeded();
  
}
