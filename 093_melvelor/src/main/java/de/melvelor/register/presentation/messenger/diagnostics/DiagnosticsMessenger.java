/*
 * Routes hardware diagnostics into error log entries and user messages, all sent through one
 * shared producer. The constructor builds one DeviceStatusListeners per device (external job
 * control, Dimudrive, machine interface, motor interface), each with its own log label and
 * resource key, and exposes them for wiring to Profibus and Profinet sources. Two further
 * listeners handle IPC/PLC status and EtherCAT slave status directly. Unlike the device listeners
 * they keep no state, so every update with a flag set adds its message again.
 */
package de.melvelor.register.presentation.messenger.diagnostics;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticIpcPlcMessages;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;

import org.apache.log4j.Logger;

public class DiagnosticsMessenger {
    private static final Logger log = Logger.getLogger(DiagnosticsMessenger.class);
    
    private final MessageProducer messageProducer;
    
    /**
     * One instance per device keeps separate failure flags, so an error already reported on one
     * device does not hide the first error on another.
     */
    private final DeviceStatusListeners extJobControlListeners;
    private final DeviceStatusListeners dimudriveListeners;
    private final DeviceStatusListeners machineInterfaceListeners;
    private final DeviceStatusListeners motorInterfaceListeners;
    
    /**
     * Instantiates the DiagnosticsMessenger.
     * 
     * @param messageProducer a messageProducer
     */
    public DiagnosticsMessenger(MessageProducer messageProducer) {
        this.messageProducer = messageProducer;
        // The second string appears only in log lines; the third is the resource key for the user
        // message, which gets the bus name as its argument.
        this.extJobControlListeners = new DeviceStatusListeners(
                messageProducer,
                "ExternalJobControl",
                "melvelor.register.service.diagnostics.message.error.extjobcontrol");
        this.dimudriveListeners = new DeviceStatusListeners(
                messageProducer,
                "Dimudrive",
                "melvelor.register.service.diagnostics.message.error.dimudrive");
        this.machineInterfaceListeners = new DeviceStatusListeners(
                messageProducer,
                "MachineInterface",
                "melvelor.register.service.diagnostics.message.error.machine");
        this.motorInterfaceListeners = new DeviceStatusListeners(
                messageProducer,
                "MotorInterface",
                "melvelor.register.service.diagnostics.message.error.motor");
    }
    
    public Listenable.Listener<DiagnosticIpcPlcMessages> getIpcPlcListener() {
        return ipcPlcListener;
    }
    
    public Listenable.Listener<DiagnosticSlaveMessages> getSlaveListener() {
        return slaveListener;
    }
    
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
   
    /**
     * Declared after the constructor but initialised before its body runs, since Java runs field
     * initialisers first; the anonymous class reads messageProducer from the enclosing instance
     * only when changed is called, by which time the constructor has set it.
     */
    private Listenable.Listener<DiagnosticIpcPlcMessages> ipcPlcListener = new Listenable.Listener<DiagnosticIpcPlcMessages>() {
        @Override
        public void changed(DiagnosticIpcPlcMessages status) {
            // A null status is ignored. The two checks are independent, so one update with both
            // flags set yields two messages, and a later update with the same flag set repeats its
            // message.
            if (status != null) {
                if (status.getIpcReachedMaxTemperature()) {
                    log.error("The maximum admissible IPC temperature reached.");
                    Message message = new Message(MessageType.ERROR, false, "melvelor.register.service.diagnostics.message.error.ipc.temperature.max", new String[0]);
                    messageProducer.addMessage(message);
                }
                if (status.getPlcCycleTimeExceeded()) {
                    log.error("Plc cycletime exceeded.");
                    Message message = new Message(MessageType.ERROR, false, "melvelor.register.service.diagnostics.message.error.plc.cycletime", new String[0]);
                    messageProducer.addMessage(message);
                }
            }
        }
    };
   
    private Listenable.Listener<DiagnosticSlaveMessages> slaveListener = new Listenable.Listener<DiagnosticSlaveMessages>() {
        @Override
        public void changed(DiagnosticSlaveMessages status) {
            if (status != null) {
                // Each of the three slave checks sends its own message, with the slave address
                // turned into a String by String.valueOf as the single argument; a status with all
                // three flags set yields three messages.
                if (status.getNotInOperational()) {
                    log.error("EtherCAT device is not in operational state. Adress: " + status.getSlaveAddress());
                    Message message = new Message(MessageType.ERROR, 
                            false,
                            "melvelor.register.service.diagnostics.message.error.slave.op",
                            new String[]{String.valueOf(status.getSlaveAddress())});
                    messageProducer.addMessage(message);
                }
                if (status.getInvalidTerminal()) {
                    log.error("Terminal is invalid. EtherCAT slave adress: " + status.getSlaveAddress());
                    Message message = new Message(MessageType.ERROR,
                            false,
                            "melvelor.register.service.diagnostics.message.error.slave.terminal",
                            new String[]{String.valueOf(status.getSlaveAddress())});
                    messageProducer.addMessage(message);
                }
                if (status.getLinkFailure()) {
                    log.error("Link failure occured. EtherCAT slave adress: " + status.getSlaveAddress());
                    Message message = new Message(MessageType.ERROR,
                            false,
                            "melvelor.register.service.diagnostics.message.error.link",
                            new String[]{String.valueOf(status.getSlaveAddress())});
                    messageProducer.addMessage(message);
                }
            }
        }
    };
}
