/*
 * Parametrizes incremental encoder terminals in parallel, one thread for each encoder whose
 * derived terminal configuration differs from the one last recorded, and blocks until every thread
 * has finished. Terminal configurations come from domain configurations plus the current reverse
 * printing state of each measured unit, which listeners keep up to date. A connection listener
 * supplies the write service and box communication constants, which together set the enabled
 * property. The EtherCAT connection state arrives through changed. These fields and maps are
 * plain, unsynchronized state shared among these callers.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoder;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoderException;
import de.melvelor.register.machine.processor.api.HardwareFake;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

class IncrementalEncoderImpl implements IncrementalEncoder, Listenable.Listener<ConnectionState> {

    private static final Logger logger = Logger.getLogger(IncrementalEncoderImpl.class);

    private final DefaultPropertyManager<Boolean> enabledPropertyManager = new DefaultPropertyManager<>(
            IncrementalEncoderImpl.class.getSimpleName());
    /**
     * Compared against freshly derived configurations so that encoders whose settings have not
     * changed are skipped.
     */
    private final Map<Integer, IncrementalEncoderTerminalConfiguration> lastConfigurationMap = new HashMap<>();
    /**
     * Reverse printing state per measured unit index; a missing entry or a stored null counts as
     * not reversed.
     */
    private final Map<Integer, Boolean> reversePrintingStateMap = new HashMap<>();

    
    /**
     * Set from the EtherCAT device listener; only a Connected state yields boxes for
     * parametrizing.
     */
    private ConnectionState etherCATConnectionState;
    private WriteService writeService;
    private BoxCommunicationConstants boxCommunicationConstants;

    
    @Override
    public void parametrize(Collection<IncrementalEncoderConfiguration> allIncEncConfigurations)
            throws IncrementalEncoderException {
        // A new state object is created for each call, so thread counts and errors from one call
        // never mix with another's.
        IncrementalEncoderParametrizerState parametrizerState = new IncrementalEncoderParametrizerState();
        for (IncrementalEncoderConfiguration configuration : allIncEncConfigurations) {
            IncrementalEncoderTerminalConfiguration currentTerminalConfiguration = createTerminalConfiguration(
                    configuration);
            IncrementalEncoderTerminalConfiguration lastTerminalConfiguration = lastConfigurationMap
                    .get(configuration.getID());
            // A null last configuration, as on the first call for an ID, never equals the current
            // one, so each encoder is parametrized on its first call.
            if (!currentTerminalConfiguration.equals(lastTerminalConfiguration)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Configuration of incremental encoder terminal " + configuration.getID() + ": "
                            + currentTerminalConfiguration + ". Different from last time (or it's the first time); "
                            + "start a configuration thread.");
                }
                // The counter is raised before the thread starts, so the wait below cannot see
                // zero while a started thread is still running.
                parametrizerState.incrementThreadCounter();
                EtherCATBox etherCATBox = null;
                int port = configuration.getEtherCatBoxId().getPortNumber();
                // The box stays null when there is no Connected state, when the port is zero, or
                // with fake hardware; the parametrizer is still created and run with null.
                if (this.etherCATConnectionState != null && this.etherCATConnectionState instanceof Connected && (port != 0) && !HardwareFake.FAKE) {
                    try {
                        etherCATBox = ((Connected) this.etherCATConnectionState).getEtherCATBox(port);
                    } catch (ConnectivityException e) {
                        throw new IncrementalEncoderException(e);
                    }
                }
                // The write service and constants are passed as they are now; later reassignment
                // of these fields does not reach threads already created.
                SingleIncrementalEncoderParametrizer parametrizer = new SingleIncrementalEncoderParametrizer(configuration.getID(),
                        configuration.getEtherCatBoxId(),
                        etherCATBox,
                        this.boxCommunicationConstants,
                        this.writeService);
                IncrementalEncoderParametrizer parametrizerThread = new IncrementalEncoderParametrizer(configuration.getID(),
                        currentTerminalConfiguration,
                        parametrizerState,
                        parametrizer);
                parametrizerThread.start();
                // The configuration is recorded when its thread starts, not when it succeeds. It
                // is removed again below if the encoder fails, so that encoder is parametrized
                // again on the next call.
                lastConfigurationMap.put(configuration.getID(), currentTerminalConfiguration);
            } else {
                logger.debug("Configuration of incremental encoder terminal " + configuration.getID() + ": "
                        + currentTerminalConfiguration + ". Same as last time, do nothing.");
            }
        }
        // Waits on the state's monitor; every decrement calls notifyAll, and the loop rechecks the
        // counter after each wakeup. An interrupt ends the wait even if threads are still running.
        synchronized (parametrizerState) {
            while (parametrizerState.getThreadCounter() > 0) {
                try {
                    parametrizerState.wait();
                } catch (InterruptedException exception) {
                    throw new IncrementalEncoderException(exception);
                }
            }
        }
        // Example: if encoders 3 and 5 fail, both lose their recorded configuration and one
        // exception lists both, while encoders that succeeded keep theirs and are skipped next
        // time if unchanged.
        if (parametrizerState.getExceptions().size() > 0) {
            StringBuffer errMsg = new StringBuffer("SDO parametrizing failed:\n");
            Iterator<Integer> encoderIndexesIterator = parametrizerState.getExceptions().keySet().iterator();
            while (encoderIndexesIterator.hasNext()) {
                Integer encoderIndex = encoderIndexesIterator.next();
                lastConfigurationMap.remove(encoderIndex);
                IncrementalEncoderException exception = parametrizerState.getExceptions().get(encoderIndex);
                errMsg.append("encoder index ").append(encoderIndex).append(": ").append(exception.getMessage());
            }
            logger.error(errMsg);
            // Only the combined message is passed on; the individual exceptions are not attached
            // as a cause.
            throw new IncrementalEncoderException(errMsg.toString(), null);
        }

    }

    /**
     * The configured counting direction is flipped only for a single-source encoder that follows
     * the reverse printing signal and whose measured unit is currently marked as reversing.
     */
    private IncrementalEncoderTerminalConfiguration createTerminalConfiguration(
            IncrementalEncoderConfiguration configuration) {
        final StringBuffer logMsg = new StringBuffer("createTerminalConfiguration(configuration=" + configuration.getID()
                + "): ");
        final boolean isInverted;
        if (configuration.getSource() instanceof IncrementalEncoderConfiguration.Single) {
            IncrementalEncoderConfiguration.Single single = (IncrementalEncoderConfiguration.Single) configuration
                    .getSource();
            if (single.isCountingDirectionInvertedByReversePrintingSignal()) {
                Boolean currentReversePrintingState = reversePrintingStateMap.get(single.getMeasuredUnitIndex());
                // Boolean.TRUE.equals treats both a missing entry and a stored null as false.
                isInverted = Boolean.TRUE.equals(currentReversePrintingState);
                logMsg.append("Single, inverted by reverse printing signal. Current state of signal is "
                        + currentReversePrintingState + ".");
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

        // XOR flips the direction when inverted: counter-clockwise true with isInverted true gives
        // false, and with isInverted false it stays true.
        return new IncrementalEncoderTerminalConfiguration(
                configuration.isCountingDirectionCounterClockwise() ^ isInverted,
                configuration.isProxiEdgeLevel(), 
                configuration.isFiltered());
    }

    
    @Override
    public Listenable<Boolean> getListenableEnabled() {
        return enabledPropertyManager.getListenable();
    }

    
    /**
     * This call and setWriteService both recompute the enabled property from the two fields.
     */
    void setBoxCommunicationConstants(BoxCommunicationConstants boxCommunicationConstants) {
        this.boxCommunicationConstants = boxCommunicationConstants;
        updateEnabledState();
    }

    
    void setWriteService(WriteService writeService) {
        this.writeService = writeService;
        updateEnabledState();
    }

    
    /**
     * Only recorded here; it takes effect at the next parametrize call, where a changed derived
     * direction makes the configuration differ and forces a rewrite.
     */
    void setReversePrintingState(int printUnitIndex, Boolean isReversePrinting) {
        reversePrintingStateMap.put(printUnitIndex, isReversePrinting);
    }

    
    /**
     * Enabled is true only while both a write service and box communication constants are present.
     */
    private void updateEnabledState() {
        this.enabledPropertyManager.getChangeable().change(this.writeService != null && this.boxCommunicationConstants != null);
    }

    
    /**
     * Only stored; it is read the next time parametrize looks up EtherCAT boxes.
     */
    @Override
    public void changed(ConnectionState newEtherCATConnectionState) {
        etherCATConnectionState = newEtherCATConnectionState;
    }
    
}
