/*
 * An immutable snapshot of one slave's address and its three error flags. The constructor is
 * package-private and is used by the slave change handler. The getters return the stored values
 * unchanged.
 */
package de.melvelor.register.twincat.impl.plc.error;

import de.melvelor.register.twincat.api.plc.error.DiagnosticSlaveMessages;

public class DiagnosticSlaveMessagesImpl implements DiagnosticSlaveMessages
{
   /**
    * The address as reported in the transfer object, not the 1-based slave index used at
    * registration.
    */
   private final int slaveAdress;
   private final boolean notInOperational;
   private final boolean invalidTerminal;
   private final boolean linkFailure;

   DiagnosticSlaveMessagesImpl(final int slaveAdress, final boolean NotInOperational, final boolean invalidTerminal, final boolean linkFailure)
   {
      this.slaveAdress = slaveAdress;
      this.notInOperational = NotInOperational;
      this.invalidTerminal = invalidTerminal;
      this.linkFailure = linkFailure;
   }

   @Override
   public int getSlaveAddress()
   {
      return this.slaveAdress;
   }

   @Override
   public boolean getNotInOperational()
   {
      return this.notInOperational;
   }

   @Override
   public boolean getInvalidTerminal()
   {
      return this.invalidTerminal;
   }

   @Override
   public boolean getLinkFailure()
   {
      return this.linkFailure;
   }
}
