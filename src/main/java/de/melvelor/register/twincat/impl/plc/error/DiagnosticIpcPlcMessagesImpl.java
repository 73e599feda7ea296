/*
 * An immutable snapshot of the IPC/PLC error flags and the cycle-time overrun count, filled once
 * through the constructor. The constructor is package-private, so only classes in this package can
 * create it; the error-message handler does so. The getters return the stored values unchanged.
 */
package de.melvelor.register.twincat.impl.plc.error;

import de.melvelor.register.twincat.api.plc.error.DiagnosticIpcPlcMessages;

public class DiagnosticIpcPlcMessagesImpl implements DiagnosticIpcPlcMessages
{

   private final boolean ipcReachedMaxTemperature;
   private final boolean plcCycleTimeExceeded;
   /**
    * Kept as long, matching the transfer object's getter type.
    */
   private final long plcCycleTimeExceededCount;

   DiagnosticIpcPlcMessagesImpl(final boolean ipcReachedMaxTemperature, final boolean plcCycleTimeExceeded, final long plcCycleTimeExceededCount)
   {
      this.ipcReachedMaxTemperature = ipcReachedMaxTemperature;
      this.plcCycleTimeExceeded = plcCycleTimeExceeded;
      this.plcCycleTimeExceededCount = plcCycleTimeExceededCount;
   }

   @Override
   public boolean getIpcReachedMaxTemperature()
   {
      return this.ipcReachedMaxTemperature;
   }

   @Override
   public boolean getPlcCycleTimeExceeded()
   {
      return this.plcCycleTimeExceeded;
   }

   @Override
   public long getPlcCycleTimeExceededCount()
   {
      return this.plcCycleTimeExceededCount;
   }
}
