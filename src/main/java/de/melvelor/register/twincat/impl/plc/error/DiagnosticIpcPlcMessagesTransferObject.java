/*
 * Shape in which the read service delivers the IPC/PLC flag structure.
 */
package de.melvelor.register.twincat.impl.plc.error;

public interface DiagnosticIpcPlcMessagesTransferObject
{
   boolean getIpcReachedMaxTemperature();

   boolean getPlcCycleTimeExceeded();

   long getPlcCycleTimeExceededCount();
}
