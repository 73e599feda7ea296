/*
 * Runs the parametrizing of one incremental-encoder terminal on its own thread, named after the
 * terminal ID. Any failure is stored in the shared state under that ID. The thread always
 * decrements the state's counter when it ends, which wakes the parametrize call waiting on that
 * counter.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.register.business.proxy.impl.incrementalencoder.api.IncrementalEncoderException;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;
import de.melvelor.register.business.service.BoxId;

import org.apache.log4j.Logger;

class IncrementalEncoderParametrizer extends Thread{
    private static final Logger logger = Logger.getLogger(IncrementalEncoderParametrizer.class);
    
    /**
     * Shared with the other terminal threads of the same parametrize call.
     */
    private final SingleIncrementalEncoderParametrizer parametrizer;

    private final IncrementalEncoderParametrizerState parametrizerState;
    
    private final IncrementalEncoderTerminalConfiguration terminalConfiguration;

    /**
     * Terminal ID, which is also the key for a stored failure.
     */
    private final int id;

    private final BoxId slaveAddress;
    
    IncrementalEncoderParametrizer(int id, BoxId slaveAddress, 
            IncrementalEncoderTerminalConfiguration terminalConfiguration,
            IncrementalEncoderParametrizerState parametrizerState, 
            SingleIncrementalEncoderParametrizer parametrizer)
    {
        super("IncrementalEncoderParametrizer-" + id);
        this.id = id;
        this.slaveAddress = slaveAddress;
        this.terminalConfiguration = terminalConfiguration;
        this.parametrizerState = parametrizerState;
        this.parametrizer = parametrizer;
    }
    
    /**
     * All three catches store the same wrapped exception; only the logged text differs for
     * throwables that are neither connectivity nor box-communication exceptions.
     */
    @Override
    public void run(){
        try {
            parametrizer.parametrize(id, slaveAddress, terminalConfiguration);
        } catch (final ConnectivityException exception) {
            logger.error("Caught exception when parametrizing incremental encoder " + id, exception);
            parametrizerState.putException(id, new IncrementalEncoderException(exception));
        } catch (final BoxCommunicationException exception) {
            logger.error("Caught exception when parametrizing incremental encoder " + id, exception);
            parametrizerState.putException(id, new IncrementalEncoderException(exception));
        } catch (final Throwable exception) {
            logger.error("Caught throwable when parametrizing incremental encoder " + id, exception);
            parametrizerState.putException(id, new IncrementalEncoderException(exception));
        } finally {
            // Placed in finally so that a failed or crashing terminal still counts as finished;
            // otherwise the waiting caller would block for good.
            parametrizerState.decrementThreadCounter();
        }
    }
}
