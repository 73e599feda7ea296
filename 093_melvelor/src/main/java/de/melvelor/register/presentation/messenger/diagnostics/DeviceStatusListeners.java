/*
 * Turns Profibus and Profinet diagnostic updates for one device into error log entries and user
 * messages. Each listener keeps the last error flag it saw and reports only when that flag turns
 * from false to true, so a lasting failure gives one message rather than one per update. Both
 * listeners share the producer, the device label used in the log and the message resource key,
 * which gets the bus name as its single argument.
 */
package de.melvelor.register.presentation.messenger.diagnostics;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfinet;

import org.apache.log4j.Logger;

public class DeviceStatusListeners {
    private static final Logger logger = Logger.getLogger(DeviceStatusListeners.class);
    private final MessageProducer messageProducer;
    private final String type;
    private final String resourceErrorString;
    
    /**
     * Last seen error flags. They start false, so the first update that reports an error is
     * announced.
     */
    private boolean profibusFailure;
    private boolean profinetFailure;
    
    private Listenable.Listener<DiagnosticProfibus> profibusListener = new Listenable.Listener<DiagnosticProfibus>() {
        @Override
        public void changed(DiagnosticProfibus profibusDiagnostic) {
            // Reports only on a rising edge: for updates with error flags false, true, true,
            // false, true, messages go out on the second and fifth update.
            if(profibusDiagnostic.isDpError() && profibusDiagnostic.isDpError() != profibusFailure) {
                logger.error(type + ", profibus failure: " + profibusDiagnostic.getDpState().toString() + ", failure id: " + profibusDiagnostic.getDpStateId());
                messageProducer.addMessage(new Message(MessageType.ERROR, false, resourceErrorString, new String[] { "profibus"}));
            }
            // Stored after the check on every update, including error-free ones, so a cleared
            // error rearms the next report.
            profibusFailure = profibusDiagnostic.isDpError();
        }
    };
    
    private Listenable.Listener<DiagnosticProfinet> profinetListener = new Listenable.Listener<DiagnosticProfinet>() {
        @Override
        public void changed(DiagnosticProfinet profinetDiagnostic) {
            if(profinetDiagnostic.isPnError() && profinetDiagnostic.isPnError() != profinetFailure) {
                logger.error(type + ", profinet failure: " + profinetDiagnostic.getPnState().toString() + ", failure id: " + profinetDiagnostic.getPnStateId());
                messageProducer.addMessage(new Message(MessageType.ERROR, false, resourceErrorString, new String[] { "profinet"}));
            }
            profinetFailure = profinetDiagnostic.isPnError();
        }
    };
    
    /**
     * Instantiates the DeviceStatusListener.
     *
     * @param messageProducer a messageProducer
     * @param type creates a readable identifier for given errors
     * @param errorPattern a pattern to set the resources for error messages
     */
    public DeviceStatusListeners(MessageProducer messageProducer, String type, String errorPattern) {
        this.messageProducer = messageProducer;
        this.type = type;
        this.resourceErrorString = errorPattern;
    }
    
    /**
     * Returns the same listener instance on each call.
     */
    public Listenable.Listener<DiagnosticProfibus> getProfibusListener() {
        return profibusListener;
    }
    
    public Listenable.Listener<DiagnosticProfinet> getProfinetListener() {
        return profinetListener;
    }
}
