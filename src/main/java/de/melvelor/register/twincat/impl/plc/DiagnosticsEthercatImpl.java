/*
 * Bundles EtherCAT diagnostics behind the DiagnosticsEthercat interface by delegating to three
 * helpers: a status object, a reset writer and an error-message publisher. Every getter only
 * forwards to one of these helpers. The helpers become live through changed, which listens for
 * PlcConnectionState. A connected state hands the read service to the status and message helpers
 * and the write service to the reset helper. Any other state invalidates all three helpers. start
 * and shutdown do nothing, so all setup happens in these connection callbacks.
 */
package de.melvelor.register.twincat.impl.plc;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercatException;
import de.melvelor.register.twincat.api.plc.error.DiagnosticIpcPlcMessages;
import de.melvelor.register.twincat.api.plc.error.DiagnosticSlaveMessages;
import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;
import de.melvelor.register.twincat.impl.plc.error.DiagnosticErrorMessagesImpl;
import de.melvelor.register.twincat.impl.plc.info.EtherCatStatusImpl;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DiagnosticsEthercatImpl implements DiagnosticsEthercat, Listenable.Listener<PlcConnectionState>
{
   private final static Logger log = Logger.getLogger(DiagnosticsEthercatImpl.class);

   /**
    * Supplies the frame, master, slave and device-status listenables, and is the only helper that
    * also receives EtherCAT ConnectionState updates.
    */
   private EtherCatStatusImpl etherCATStatus = new EtherCatStatusImpl();
   /**
    * Can only write after changed has passed it a write service; until then resetMaximumValues
    * throws.
    */
   private ResetMaximumValuesImpl resetMaximumValues = new ResetMaximumValuesImpl();
   private DiagnosticErrorMessagesImpl diagnosticErrorMessages = new DiagnosticErrorMessagesImpl();

   /**
    * Subscribes the status helper itself, not this object. This object's own changed method
    * handles the separate PlcConnectionState type.
    */
   public void addConnectionStateListenable(final Listenable<ConnectionState> connectionStateListenable)
   {
      connectionStateListenable.addListener(this.etherCATStatus);
   }

   /**
    * Empty on purpose as far as this class goes: registration is driven by connection-state
    * callbacks, not by start.
    */
   public void start()
   {
   }

   /**
    * No teardown here; invalidation happens when a non-connected state arrives in changed.
    */
   public void shutdown()
   {
   }

   @Override
   public Listenable<DiagnosticIpcPlcMessages> getIpcPlcMessagesListener()
   {
      return this.diagnosticErrorMessages.getIpcPlcMessagesListenable();
   }

   @Override
   public List<Listenable<DiagnosticSlaveMessages>> getSlaveMessagesListenerList()
   {
      return this.diagnosticErrorMessages.getSlaveMessagesListenableList();
   }

   @Override
   public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesListenable()
   {
      return this.etherCATStatus.getDiagnosticFramesListenable();
   }

   @Override
   public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesMaxListenable()
   {
      return this.etherCATStatus.getDiagnosticFramesMaxListenable();
   }

   @Override
   public Listenable<DiagnosticMaster> getDiagnosticMasterListenable()
   {
      return this.etherCATStatus.getDiagnosticMasterListenable();
   }

   @Override
   public GlobalInterfaceDeviceStatus getExtJobControlDeviceStatus()
   {
      return etherCATStatus.getExtJobControlDeviceStatus();
   }

   @Override
   public GlobalInterfaceDeviceStatus getDimudriveDeviceStatus()
   {
      return etherCATStatus.getDimudriveDeviceStatus();
   }

   @Override
   public GlobalInterfaceDeviceStatus getMachineInterfaceDeviceStatus()
   {
      return etherCATStatus.getMachineInterfaceDeviceStatus();
   }

   @Override
   public GlobalInterfaceDeviceStatus getMotorInterfaceDeviceStatus()
   {
      return etherCATStatus.getMotorInterfaceDeviceStatus();
   }

   @Override
   public Listenable<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListenable()
   {
      return etherCATStatus.getDiagnosticSlaveChangedListenable();
   }

   @Override
   public Map<Integer, DiagnosticSlave> getDiagnosticSlaveMap()
   {
      return etherCATStatus.getDiagnosticSlaveMap();
   }

   @Override
   public void changed(final PlcConnectionState connectionState)
   {
      // instanceof is false for null, so a null state also takes this branch and invalidates every
      // helper before any cast is attempted.
      if (!(connectionState instanceof PlcConnected))
      {
         this.etherCATStatus.setIsInvalid();
         this.resetMaximumValues.setIsInvalid();
         this.diagnosticErrorMessages.setIsInvalid();
         return;
      }

      // This cast is safe because the check above returned early for every non-PlcConnected state.
      final ReadService readService = ((PlcConnected) connectionState).getReadService();
      final WriteService writeService = ((PlcConnected) connectionState).getWriteService();
      // Helpers register in this order. If one throws ConnectivityException, the ones after it are
      // skipped. The exception is only logged, so the caller of changed never sees it.
      try
      {
         this.etherCATStatus.registerAt(readService);
         this.resetMaximumValues.registerAt(writeService);
         this.diagnosticErrorMessages.registerAt(readService);
      }
      catch (final ConnectivityException e)
      {
         log.error("Caught exception", e);
      }
   }

   /**
    * Throws DiagnosticsEthercatException when no connected state has been seen since the last
    * invalidation, or when the write fails.
    */
   @Override
   public void resetMaximumValues() throws DiagnosticsEthercatException
   {
      this.resetMaximumValues.reset();
   }

}
