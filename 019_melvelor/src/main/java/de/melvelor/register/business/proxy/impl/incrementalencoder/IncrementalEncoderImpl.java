/*
 * Configures incremental-encoder terminals, one background thread per terminal, and reports
 * whether the PLC services needed for that are present. Parametrize turns each service-level
 * configuration into a terminal configuration, applying any reverse-printing inversion. It starts
 * a thread only for terminals whose configuration differs from the one last sent, then blocks
 * until every thread has finished and throws if any failed. The enabled property turns true only
 * once the read service, write service and communication constants have all been set.
 * Reverse-printing states feed into the next parametrize call.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoderException;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

class IncrementalEncoderImpl implements IncrementalEncoder{

    private static final Logger logger = Logger.getLogger(IncrementalEncoderImpl.class);
    
    private final DefaultPropertyManager<Boolean> enabledPropertyManager = 
        new DefaultPropertyManager<Boolean>(IncrementalEncoderImpl.class.getSimpleName());
    
    /**
     * Last configuration sent per terminal ID; an equal new configuration means that terminal is
     * skipped.
     */
    private final Map<Integer, IncrementalEncoderTerminalConfiguration> lastConfigurationMap = 
        new HashMap<Integer, IncrementalEncoderTerminalConfiguration>();
    
    /**
     * Reverse-printing state per print unit index; a missing or null entry counts as not reversed.
     */
    private final Map<Integer, Boolean> reversePrintingStateMap = 
        new HashMap<Integer, Boolean>();

    private ReadService readService;

    private WriteService writeService;
    
    private BoxCommunicationConstants boxCommunicationConstants;

    public void parametrize(Collection<IncrementalEncoderConfiguration> allIncEncConfigurations) 
    throws IncrementalEncoderException {
        
        // Shared by all threads started below; it counts running threads and collects their
        // failures.
        final IncrementalEncoderParametrizerState parametrizerState = new IncrementalEncoderParametrizerState();
        
        // One parametrizer instance is handed to every thread.
        final SingleIncrementalEncoderParametrizer parametrizer = 
            new SingleIncrementalEncoderParametrizer(boxCommunicationConstants, readService, writeService);
        
        for (final IncrementalEncoderConfiguration configuration : allIncEncConfigurations) {
            final IncrementalEncoderTerminalConfiguration currentTerminalConfiguration = 
                createTerminalConfiguration(configuration);
            
            final IncrementalEncoderTerminalConfiguration lastTerminalConfiguration = 
                lastConfigurationMap.get(configuration.getID());
            
            // On the first call the map has no entry, so equals sees null and returns false, and
            // every terminal is parametrized once.
            if(currentTerminalConfiguration.equals(lastTerminalConfiguration)){
                //Configuration is the same as last time. Do nothing.
                logger.debug("Configuration of incremental encoder terminal " +
                		configuration.getID() + ": " + currentTerminalConfiguration +
                		". Same as last time, do nothing.");
            }
            else{
                //first time or different than last time; start a thread
                logger.debug("Configuration of incremental encoder terminal " +
                        configuration.getID() + ": " + currentTerminalConfiguration +
                        ". Different from last time (or it's the first time); start a configuration thread.");
                // Counted here, before start, so the wait loop below cannot see zero while a
                // started thread is still uncounted.
                parametrizerState.incrementThreadCounter();
                final IncrementalEncoderParametrizer parametrizerThread = 
                    new IncrementalEncoderParametrizer(configuration.getID(), 
                        configuration.getEtherCatSlaveAddress(), currentTerminalConfiguration, parametrizerState, 
                        parametrizer);
                parametrizerThread.start();
                // Recorded as soon as the thread starts, before its outcome is known, so a later
                // call with an equal configuration skips this terminal whatever the result was.
                lastConfigurationMap.put(configuration.getID(), currentTerminalConfiguration);
            }
        }
        
        synchronized (parametrizerState) {
            // Loops because wait can return early; each finishing thread decrements the counter
            // and calls notifyAll. With no threads started, the counter is already zero and the
            // loop never waits.
            while (parametrizerState.getThreadCounter() > 0) {
                try {
                    parametrizerState.wait();
                } catch (final InterruptedException exception) {
                    // An interrupt ends the wait with an exception, while the threads already
                    // started keep running.
                    throw new IncrementalEncoderException(exception);
                }
            }
        }
        
        if (parametrizerState.getExceptions().size() > 0) {
            final StringBuffer errMsg = new StringBuffer("SDO parametrizing failed:\n");
            // Each failed terminal adds its ID and the message of its exception.
            for (final Integer encoderIndex : parametrizerState.getExceptions().keySet()) {
                final IncrementalEncoderException exception = parametrizerState.getExceptions().get(encoderIndex);
                errMsg.append("encoder index ").append(encoderIndex).append(": ").append(
                        exception.getMessage());
            }
            logger.error(errMsg);
            throw new IncrementalEncoderException(errMsg.toString(), null);
        }
    }
    
    private IncrementalEncoderTerminalConfiguration createTerminalConfiguration(
            IncrementalEncoderConfiguration configuration) {
        
        StringBuffer logMsg = 
            new StringBuffer("createTerminalConfiguration(configuration=" + configuration.getID() + "): ");
        final boolean isInverted;
        if(configuration.getSource() instanceof IncrementalEncoderConfiguration.Single) {
            final IncrementalEncoderConfiguration.Single single = 
                (IncrementalEncoderConfiguration.Single) configuration.getSource();
            
            if(single.isCountingDirectionInvertedByReversePrintingSignal()) {
                // Looked up by the measured unit index, which uses the same key space as the print
                // unit index passed to setReversePrintingState.
                final Boolean currentReversePrintingState = reversePrintingStateMap.get(single.getMeasuredUnitIndex());
                isInverted = Boolean.TRUE.equals(currentReversePrintingState);
                logMsg.append("Single, inverted by reverse printing signal. Current state of signal is " + 
                    currentReversePrintingState + ".");
            } else {
                isInverted = false;
                logMsg.append("Single, but not inverted by reverse printing signal.");
            }
        } else {
            isInverted = false;
            logMsg.append("Not a single.");
        }
        
        logMsg.append(" Resulting in isInverted=" + isInverted);
        
        logger.debug(logMsg.toString());
        // The inversion flips the configured direction by XOR. Counter-clockwise true with
        // inversion gives false, counter-clockwise false with inversion gives true, and without
        // inversion the direction is kept.
        return new IncrementalEncoderTerminalConfiguration(
                configuration.isCountingDirectionCounterClockwise() ^  isInverted, 
                configuration.isProxiEdgeLevel(),
                configuration.isFiltered());
    }

    public Listenable<Boolean> getListenableEnabled() {
        return enabledPropertyManager.getListenable();
    }
    
    void setReadService(ReadService readService) {
        this.readService = readService;
        updateEnabledState();
    }
    
    void setBoxCommunicationConstants(BoxCommunicationConstants boxCommunicationConstants) {
        this.boxCommunicationConstants = boxCommunicationConstants;
        updateEnabledState();
    }

    void setWriteService(WriteService writeService) {
        this.writeService = writeService;
        updateEnabledState();
    }
    
    /**
     * The state is only stored here. It reaches the terminal on the next parametrize call, where
     * it may make the configuration differ from the last one and start a new thread.
     */
    void setReversePrintingState(int printUnitIndex, Boolean isReversePrinting) {
        reversePrintingStateMap.put(printUnitIndex, isReversePrinting);
    }

    /**
     * Each setter calls this, so clearing any one of the three references sets the property back
     * to false.
     */
    private void updateEnabledState() {
        enabledPropertyManager.getChangeable().change(
            readService != null &&
            writeService != null &&
            boxCommunicationConstants != null);
    }
}
