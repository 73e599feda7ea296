/*
 * Routes PLC diagnostic updates to the message producer as localized error messages, with a
 * matching log line. The constructor builds five DeviceStatusListeners, one per named device, all
 * sharing the same producer, and the getters expose them together with two listeners for IPC/PLC
 * and EtherCAT slave diagnostics. Unlike the device listeners, these two keep no state. Every
 * update with a flag set yields a new message, so repeated updates with the same flag yield
 * repeated messages, while null updates are ignored.
 */
package de.melvelor.register.presentation.messenger.diagnostics;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.error.DiagnosticIpcPlcMessages;
import de.melvelor.register.twincat.api.plc.error.DiagnosticSlaveMessages;

import org.apache.log4j.Logger;

/**
 * Container for listeners about diagnostic informations.
 */
public class DiagnosticsMessenger {
    
    // logger
    private static final Logger log = Logger.getLogger(DiagnosticsMessenger.class);
    
    /** message producer. */
    private final MessageProducer messageProducer;

    /** diagnostics for external job control */
    private final DeviceStatusListeners extJobControlListeners;

    /** diagnostics for dimudrive */
    private final DeviceStatusListeners dimudriveListeners;

    /** diagnostics for machine interface */
    private final DeviceStatusListeners machineInterfaceListeners;
    
    /** diagnostics for motor interface */
    private final DeviceStatusListeners motorInterfaceListeners;
    
    /** diagnostics for machine and performance interface */
    private final DeviceStatusListeners mapInterfaceListeners;

    /**
     * Constructor, creates observers and capsulate it into it's resource
     * bundles.
     * @param messageProducer
     * 
     */
    public DiagnosticsMessenger(MessageProducer messageProducer) {

        // Kept for the two stateless listeners below; the device listener objects receive the
        // producer directly through their constructors.
        this.messageProducer = messageProducer;
        // The type string only appears in log text, and the key selects the localized message.
        // Each DeviceStatusListeners then adds "profibus" or "profinet" as the message argument.
        extJobControlListeners = new DeviceStatusListeners(messageProducer,
                "ExternalJobControl",
                "melvelor.register.service.diagnostics.message.error.extjobcontrol");
        dimudriveListeners = new DeviceStatusListeners(messageProducer, "Dimudrive",
                "melvelor.register.service.diagnostics.message.error.dimudrive");
        machineInterfaceListeners = new DeviceStatusListeners(messageProducer,
                "MachineInterface",
                "melvelor.register.service.diagnostics.message.error.machine");
        motorInterfaceListeners = new DeviceStatusListeners(messageProducer,
                "MotorInterface",
                "melvelor.register.service.diagnostics.message.error.motor");
        mapInterfaceListeners = new DeviceStatusListeners(messageProducer,
                "MachineAndPerformanceInterface",
                "melvelor.register.service.diagnostics.message.error.map");
    }
    
    /**
     * Returns the field set at construction, so every caller registers the same listener instance.
     */
    public Listenable.Listener<DiagnosticIpcPlcMessages> getIpcPlcListener() {
        return ipcPlcListener;
    }
    
    public Listenable.Listener<DiagnosticSlaveMessages> getSlaveListener() {
        return slaveListener;
    }
    
    /**
     * The device listener containers are created once in the constructor; callers fetch their bus
     * listeners from these objects.
     */
    public DeviceStatusListeners getExtJobControlListeners() {
        return extJobControlListeners;
    }

    public DeviceStatusListeners getDimudriveListeners() {
        return dimudriveListeners;
    }
    
    public DeviceStatusListeners getMachineInterfaceListeners() {
        return machineInterfaceListeners;
    }
    
    public DeviceStatusListeners getMotorInterfaceListeners() {
        return motorInterfaceListeners;
    }

    public DeviceStatusListeners getMAPInterfaceListeners() {
        return mapInterfaceListeners;
    }
    
    /** listener for status of ipc and plc */
    private Listenable.Listener<DiagnosticIpcPlcMessages> ipcPlcListener = new Listenable.Listener<DiagnosticIpcPlcMessages>() {

        @Override
        public void changed(DiagnosticIpcPlcMessages status) {
            // A null status produces neither a log line nor a message.
            if (status != null) {
                // The two checks are independent, so an update with both flags set sends two
                // messages, each with an empty argument array.
                if (status.getIpcReachedMaxTemperature()) {
                    log.error("The maximum admissible IPC temperature reached.");
                    Message message = new Message(MessageType.ERROR, false, "melvelor.register.service.diagnostics.message.error.ipc.temperature.max", new String[0]);
                    messageProducer.addMessage(message);
                }
                // Not gated by any earlier state, so each update that still reports an exceeded
                // cycle time sends another message.
                if (status.getPlcCycleTimeExceeded()) {
                    log.error("Plc cycletime exceeded.");
                    Message message = new Message(MessageType.ERROR, false, "melvelor.register.service.diagnostics.message.error.plc.cycletime", new String[0]);
                    messageProducer.addMessage(message);
                }
            }

        }
    };
    
    /** listener for status of devices/slaves */
    private Listenable.Listener<DiagnosticSlaveMessages> slaveListener = new Listenable.Listener<DiagnosticSlaveMessages>() {

        public void changed(DiagnosticSlaveMessages status) {
            if (status != null) {
                // The three flags are checked independently, so one update can raise up to three
                // messages. Every message carries the slave address as its only argument.
                if (status.getNotInOperational()) {
                    log.error("EtherCAT device is not in operational state. Adress: "
                                    + String.valueOf(status.getSlaveAddress()));
                    // The address is turned into text with String.valueOf, so a slave at address
                    // 1002 gives the argument "1002".
                    Message message = new Message(
                                    MessageType.ERROR,
                                    false,
                                    "melvelor.register.service.diagnostics.message.error.slave.op",
                                    new String[] { String.valueOf(status
                                                    .getSlaveAddress()) });
                    messageProducer.addMessage(message);
                }
                // Uses the same address argument as the operational-state message but a separate
                // resource key.
                if (status.getInvalidTerminal()) {
                    log
                                    .error("Terminal is invalid. EtherCAT slave adress: "
                                                    + String.valueOf(status
                                                                    .getSlaveAddress()));
                    Message message = new Message(
                                    MessageType.ERROR,
                                    false,
                                    "melvelor.register.service.diagnostics.message.error.slave.terminal",
                                    new String[] { String.valueOf(status
                                                    .getSlaveAddress()) });
                    messageProducer.addMessage(message);
                }
                // A link failure is reported again on every update that still has the flag set.
                if (status.getLinkFailure()) {
                    log
                                    .error("Link failure occured. EtherCAT slave adress: "
                                                    + String.valueOf(status
                                                                    .getSlaveAddress()));
                    Message message = new Message(
                                    MessageType.ERROR,
                                    false,
                                    "melvelor.register.service.diagnostics.message.error.link",
                                    new String[] { String.valueOf(status
                                                    .getSlaveAddress()) });
                    messageProducer.addMessage(message);
                }
            }
        }
    };
}
