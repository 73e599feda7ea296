/*
 * Publishes PLC error flags to listeners: one IPC/PLC record, plus one record per configured
 * slave. registerAt subscribes a handler for the IPC/PLC structure. It then reads the slave count
 * once and creates one handler per slave, adding each handler's listenable to a shared list.
 * Change callbacks from the read service turn transfer objects into immutable snapshots and push
 * them into properties. setIsInvalid publishes null for the IPC/PLC record and empties the slave
 * list.
 */
package de.melvelor.register.twincat.impl.plc.error;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.twincat.api.plc.error.DiagnosticIpcPlcMessages;
import de.melvelor.register.twincat.api.plc.error.DiagnosticSlaveMessages;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DiagnosticErrorMessagesImpl
{
   private final static Logger log = Logger.getLogger(DiagnosticErrorMessagesImpl.class);

   private static final String NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME = ".NUMBER_OF_CONFIGURED_SLAVES";
   private static final String DIAGNOSTIC_IPC_PLC_MESSAGES_VAR_NAME = ".DIAGNOSTIC_IPC_PLC_MESSAGE_FLAGS";
   private static final String DIAGNOSTIC_SLAVE_MESSAGES_VAR_NAME = ".DIAGNOSTIC_SLAVE_MESSAGE_FLAGS";

   /**
    * Consumers receive its listenable. After invalidation it holds null until the next non-null
    * callback.
    */
   private final DefaultPropertyManager<DiagnosticIpcPlcMessages> ipcPlcMessagesProperty = new DefaultPropertyManager<>(
         DiagnosticErrorMessagesImpl.class.getName() + "-ipcPlcMessageProperty");
   /**
    * Holds one entry per configured slave, in slave index order. The same list object is returned
    * to callers, so a held reference sees it fill on registration and empty on invalidation.
    */
   private final List<Listenable<DiagnosticSlaveMessages>> slaveMessagesListenableList = new ArrayList<>();

   public Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListenable()
   {
      return this.ipcPlcMessagesProperty.getListenable();
   }

   public List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenableList()
   {
      return this.slaveMessagesListenableList;
   }

   public void registerAt(final ReadService readService) throws ConnectivityException
   {
      readService.register(
            DiagnosticIpcPlcMessagesTransferObject.class,
            this.diagnosticIpcPlcMessageChangedHandler,
            DIAGNOSTIC_IPC_PLC_MESSAGES_VAR_NAME);

      // Read once per registration, so a changed slave count in the PLC is picked up only by the
      // next registerAt.
      final int number_of_configured_slaves = readService
            .doRead(ReadableUInt.class, NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME)
            .getValue();

      // Slave indices are 1-based. For example, a count of 3 registers indices 1, 2 and 3, and a
      // count of 0 registers none.
      for (int slave_index = 1; slave_index <= number_of_configured_slaves; slave_index++)
      {
         final DiagnosticSlaveMessagesChangedHandlerImpl slaveMessagesChangedHandler = new DiagnosticSlaveMessagesChangedHandlerImpl();
         // Each registration differs from the others only by slave_index, and each gets its own
         // handler instance, so every slave publishes through a separate property.
         readService.register(
               DiagnosticSlaveMessagesTransferObject.class,
               slaveMessagesChangedHandler,
               DIAGNOSTIC_SLAVE_MESSAGES_VAR_NAME, slave_index);
         this.slaveMessagesListenableList.add(slaveMessagesChangedHandler.getSlaveMessagesListenable());
      }
   }

   public void setIsInvalid()
   {
      // Publishing null lets listeners know the IPC/PLC data no longer reflects a connected PLC.
      this.ipcPlcMessagesProperty.getChangeable().change(null);
      // TODO call change(null) for all single slave messages too
      this.slaveMessagesListenableList.clear();
   }

   /**
    * Called by the read service when the IPC/PLC structure changes. A null status is ignored, so
    * the last published value stays in place.
    */
   private ChangedHandler<DiagnosticIpcPlcMessagesTransferObject> diagnosticIpcPlcMessageChangedHandler = new ChangedHandler<DiagnosticIpcPlcMessagesTransferObject>()
   {
      @Override
      public void changed(final DiagnosticIpcPlcMessagesTransferObject status)
      {
         if (status != null)
         {
            /* DEBUG **************************************************** */
            log.debug("IPC PLC Error Messages");
            logErrorMessages(status);
            /* *********************************************************** */

            DiagnosticIpcPlcMessagesImpl ipcPlcMessages = new DiagnosticIpcPlcMessagesImpl(status.getIpcReachedMaxTemperature(), status.getPlcCycleTimeExceeded(), status.getPlcCycleTimeExceededCount());
            // Each change publishes a fresh immutable snapshot instead of the transfer object
            // itself.
            ipcPlcMessagesProperty.getChangeable().change(ipcPlcMessages);
         }
      }
   };

   /**
    * Only writes debug log lines; publishing does not depend on it.
    */
   private static void logErrorMessages(final DiagnosticIpcPlcMessagesTransferObject errorMessage)
   {
      log.debug("IpcReachedMaxTemperature: " + errorMessage.getIpcReachedMaxTemperature());
      log.debug("PlcCycleTimeExceeded: " + errorMessage.getPlcCycleTimeExceeded());
      log.debug("PlcCycleTimeExceededCount: " + errorMessage.getPlcCycleTimeExceededCount());
   }
}
