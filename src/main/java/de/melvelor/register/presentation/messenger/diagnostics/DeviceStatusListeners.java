/*
 * Turns Profibus and Profinet diagnostic updates for one named device into an error log line and
 * an error message, but only when a bus goes into failure. Each bus listener keeps the last error
 * flag it saw in its own boolean field. Because of that, a run of error reports gives one message,
 * and an update without the error re-arms the next report. The device name and resource key from
 * the constructor are shared by both listeners; the message argument names the bus that failed.
 */
package de.melvelor.register.presentation.messenger.diagnostics;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfibus;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfinet;

import org.apache.log4j.Logger;

/**
 * Container for listeners of device status.
 */
public class DeviceStatusListeners {
    
    // logger
    private static final Logger logger = Logger.getLogger(DeviceStatusListeners.class);
    
    /** message producer. */
    private final MessageProducer messageProducer;
    
    /** device type. */
    private final String type;
    
    /** internationalization string for error resource. */
    private final String resourceErrorString;
    
    /** last reported profibus failure state */
    private boolean profibusFailure;
    
    /** last reported profinet failure state */
    private boolean profinetFailure;
    
    /**
     * Constructor.
     * @param messageProducer to add message
     * @param type of device
     * @param resourceErrorString to give the message to apropriate resource
     */
    public DeviceStatusListeners(MessageProducer messageProducer, String type,
            String resourceErrorString) {
        this.messageProducer = messageProducer;
        this.type = type;
        this.resourceErrorString = resourceErrorString;
    }
    
    /**
     * Returns the same listener instance on every call, so its remembered failure state carries
     * across all updates it receives.
     */
    public Listenable.Listener<DiagnosticProfibus> getProfibusListener() {
        return profibusListener;
    }
    
    private Listenable.Listener<DiagnosticProfibus> profibusListener = new Listenable.Listener<DiagnosticProfibus>() {

        @Override
        public void changed(DiagnosticProfibus profibusDiagnostic) {
            // Reports only on a rising edge. With profibusFailure false, an error update logs and
            // sends one message; a second error update finds the flag already true and stays
            // silent. The update is dereferenced without a null check, so callers must pass a
            // non-null diagnostic.
            if (profibusDiagnostic.isDpError() && profibusDiagnostic.isDpError() != profibusFailure) {
                logger.error(type + ", profibus failure: "
                        + profibusDiagnostic.getDpState().toString()
                        + ", failure id: " + profibusDiagnostic.getDpStateId());
                messageProducer.addMessage(new Message(MessageType.ERROR, false,
                        resourceErrorString, new String[] { "profibus" }));
            }
            // Runs on every update, whether or not a message was sent, so a cleared error resets
            // the flag. Since the field starts false, the very first error update is reported.
            profibusFailure = profibusDiagnostic.isDpError();
        }

    };
    
    
    public Listenable.Listener<DiagnosticProfinet> getProfinetListener() {
        return profinetListener;
    }
    
    private Listenable.Listener<DiagnosticProfinet> profinetListener = new Listenable.Listener<DiagnosticProfinet>() {

        @Override
        public void changed(DiagnosticProfinet profinetDiagnostic) {
            // Same edge rule as the Profibus listener but with its own flag, so a failure on one
            // bus never silences a report for the other.
            if (profinetDiagnostic.isPnError() && profinetDiagnostic.isPnError() != profinetFailure) {
                logger.error(type + ", profinet failure: "
                        + profinetDiagnostic.getPnState().toString()
                        + ", failure id: " + profinetDiagnostic.getPnStateId());
                messageProducer.addMessage(new Message(MessageType.ERROR, false,
                        resourceErrorString, new String[] { "profinet" }));
            }
            // Resets on any non-error update, re-arming the Profinet report.
            profinetFailure = profinetDiagnostic.isPnError();
        }

    };
}
