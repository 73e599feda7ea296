/*
 * Runs the parametrizing of one encoder on its own thread and reports the outcome into the shared
 * state object. Any failure is stored under the encoder ID, and in every case the active thread
 * counter is decremented so that the waiting caller can continue.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoderException;

import org.apache.log4j.Logger;

class IncrementalEncoderParametrizer extends Thread {

    private static final Logger logger = Logger.getLogger(IncrementalEncoderParametrizer.class);
    
    private final SingleIncrementalEncoderParametrizer singleIncEncoderParametrizer;
    private final IncrementalEncoderParametrizerState parametrizerState;
    private final IncrementalEncoderTerminalConfiguration terminalConfiguration;
    private final int id;

    IncrementalEncoderParametrizer(int id, IncrementalEncoderTerminalConfiguration terminalConfiguration,
            IncrementalEncoderParametrizerState parametrizerState,
            SingleIncrementalEncoderParametrizer singleIncEncoderparametrizer) {
        // The thread name carries the encoder ID; ID 4 gives IncrementalEncoderParametrizer-4.
        super("IncrementalEncoderParametrizer-" + id);
        this.id = id;
        this.terminalConfiguration = terminalConfiguration;
        this.parametrizerState = parametrizerState;
        this.singleIncEncoderParametrizer = singleIncEncoderparametrizer;
    }

    @Override
    public void run() {
        try {
            this.singleIncEncoderParametrizer.parametrize(this.terminalConfiguration);
        } catch (ConnectivityException exception) {
            logger.error("Caught exception when parametrizing incremental encoder " + id,
                    exception);
            parametrizerState.putException(id,
                    new IncrementalEncoderException(exception));
        } catch (Throwable exception) {
            logger.error("Caught throwable when parametrizing incremental encoder " + id,
                    exception);
            parametrizerState.putException(id, new IncrementalEncoderException(exception));
        } finally {
            // Decrementing in finally is what lets parametrize leave its wait loop; without it
            // that caller would stay blocked.
            parametrizerState.decrementThreadCounter();
        }
    }

}
