/*
 * Watches operational status updates and, whenever the zero-position-done flag differs from the
 * previous update's value, runs the write proxy's write on a cached-pool background thread so
 * changed() does not block. The first update after construction or reset() only records the flag.
 * Write failures are logged, not propagated to the caller.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.zeropositiondone;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.connectivity.WriteProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

public class ZeroPositionDoneListener implements Listenable.Listener<StatusOperational> {
    private static final Logger log = Logger.getLogger(ZeroPositionDoneListener.class);
    
    private final WriteProxy readAndSaveEncoderZeroToZero;
    /**
     * Static, so thread numbers keep rising across all listener instances.
     */
    private static int threadCounter = 0;
    private final ThreadFactory zeroPositionDoneThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, "ReadAndSaveEncoderZeroToZeroTrigger[" +
                    (threadCounter++) + "]");
        }
    };
    private final ExecutorService executorService = Executors
            .newCachedThreadPool(zeroPositionDoneThreadFactory);
    private final Runnable zeroPositionDoneRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                readAndSaveEncoderZeroToZero.write();
            } catch (SensorException e) {
                log.error("Caught exception", e);
            }
        }
    };
    
    private Boolean lastZeroPositionDone;
    
    public ZeroPositionDoneListener(final WriteProxy readAndSaveEncoderZeroToZero) {
        this.readAndSaveEncoderZeroToZero = readAndSaveEncoderZeroToZero;
    }
    
    @Override
    public void changed(final StatusOperational newValue) {
        // A null last value means no baseline yet, so nothing fires; for example, false then true
        // triggers one write, while true then true triggers none.
        if (lastZeroPositionDone != null &&
                !lastZeroPositionDone.equals(newValue.isZeroPositionDone())) {
            log.debug("ZeroPositionDone toggled. Trigger the read-and-save command.");
            
            executorService.execute(zeroPositionDoneRunnable);
        }
        
        // Stored after the comparison so the next update is compared with this one.
        lastZeroPositionDone = newValue.isZeroPositionDone();
    }
    
    public void reset() {
        lastZeroPositionDone = null;
    }
}
