/*
 * Receives change callbacks for one configured slave's error flags. It logs each flag and
 * publishes an immutable snapshot through its own property. One instance is created per slave
 * index during registration, and its listenable is collected into the shared slave list. A null
 * callback value is ignored, so listeners keep the previous snapshot.
 */
package de.melvelor.register.twincat.impl.plc.error;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.twincat.api.plc.error.DiagnosticSlaveMessages;

import org.apache.log4j.Logger;

public class DiagnosticSlaveMessagesChangedHandlerImpl implements ChangedHandler<DiagnosticSlaveMessagesTransferObject>
{
   private final static Logger log = Logger.getLogger(DiagnosticSlaveMessagesChangedHandlerImpl.class);

   /**
    * Per-instance property, so each slave's listeners see only that slave's updates.
    */
   private final DefaultPropertyManager<DiagnosticSlaveMessages> slaveMessagesProperty = new DefaultPropertyManager<>(
         DiagnosticSlaveMessagesChangedHandlerImpl.class.getName() + "-slaveMessagesProperty");

   DiagnosticSlaveMessagesChangedHandlerImpl()
   {
   }

   public Listenable<DiagnosticSlaveMessages> getSlaveMessagesListenable()
   {
      return this.slaveMessagesProperty.getListenable();
   }

   @Override
   public void changed(final DiagnosticSlaveMessagesTransferObject slaveStatus)
   {
      // Skipping null leaves the last published snapshot for this slave unchanged.
      if (slaveStatus != null)
      {
         log.debug("Slave Messages " + slaveStatus.getSlaveAddress() + ":");
         log.debug("\t -NotInOperational " + slaveStatus.getNotInOperational());
         log.debug("  -InvalidTerminal " + slaveStatus.getInvalidTerminal());
         log.debug("  -LinkFailure " + slaveStatus.getLinkFailure());

         // Copies the address and the three flags, so the published value no longer depends on the
         // transfer object.
         DiagnosticSlaveMessagesImpl slaveMessages = new DiagnosticSlaveMessagesImpl(slaveStatus.getSlaveAddress(), slaveStatus.getNotInOperational(), slaveStatus.getInvalidTerminal(), slaveStatus.getLinkFailure());
         this.slaveMessagesProperty.getChangeable().change(slaveMessages);
      }
   }
}
