/*
 * Asks the PLC to reset its stored maximum values by writing a boolean flag as a pulse, first true
 * and then false. registerAt must be called before reset, because it stores the write service and
 * creates the flag's write handle. setIsInvalid drops the service, and reset then refuses with
 * DiagnosticsEthercatException.
 */
package de.melvelor.register.twincat.impl.plc;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableBool;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercatException;

import org.apache.log4j.Logger;

public class ResetMaximumValuesImpl
{
   private final static Logger log = Logger.getLogger(ResetMaximumValuesImpl.class);

   /**
    * Symbol name of the PLC flag that triggers the reset.
    */
   private static final String RESET_VAR_NAME = ".RESET_PERSISTENT_INFO";

   private WriteService writeService;
   private WriteableBool reset;

   public void registerAt(final WriteService writeService)
   {
      this.writeService = writeService;
      ResetMaximumValuesImpl.log.debug(ResetMaximumValuesImpl.class.getName() + "register readservice");
      // Creates the write handle for the flag; reset reuses it on every call until the next
      // registerAt.
      this.reset = this.writeService.newWriteVariable(WriteableBool.class, RESET_VAR_NAME);
      ResetMaximumValuesImpl.log.debug(ResetMaximumValuesImpl.class.getName() + "register newWriteVariable");
   }

   public void setIsInvalid()
   {
      // Only the service is cleared, and reset checks only the service, so the old handle is never
      // used while invalid.
      this.writeService = null;
   }

   public void reset() throws DiagnosticsEthercatException
   {
      if (this.writeService != null)
         try
         {
            // Writes true and waits for acknowledgement. It then sets false and writes through the
            // same mass writer, which still holds the same variable, without waiting. The flag
            // therefore ends at false after each call.
            this.reset.setValue(true);
            final MassWriter massWriter = this.writeService.newMassWriter();
            massWriter.addToMassWriter(this.reset);
            massWriter.doAcknowledgedMassWrite();
            ResetMaximumValuesImpl.log.debug(ResetMaximumValuesImpl.class.getName() + "Reset of maximum values started");
            this.reset.setValue(false);
            massWriter.doMassWrite();

            ResetMaximumValuesImpl.log.debug(ResetMaximumValuesImpl.class.getName() + "Reset of maximum values finished");
         }
         catch (final ConnectivityException e)
         {
            e.printStackTrace();
            ResetMaximumValuesImpl.log.error(ResetMaximumValuesImpl.class.getName() + e.toString());
            // The failure is rethrown with the same message as the disconnected case, so callers
            // cannot tell the two apart.
            throw new DiagnosticsEthercatException("not connected");
         }
      else
      {
         throw new DiagnosticsEthercatException("not connected");
      }
   }
}
