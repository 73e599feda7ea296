/*
 * Listens to operational status updates and, whenever the zero-position-done flag differs between
 * two consecutive updates, runs the given write proxy on a background thread. The first update
 * after construction or after reset only records the flag as a baseline. Writes run through a
 * cached thread pool with named threads, so changed returns without waiting for the write, and a
 * failing write is only logged.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.zeropositiondone;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Class to catch triggers of status.ZERO_POSITION_DONE.
 */
public class ZeroPositionDoneListener implements Listenable.Listener<StatusOperational> {

  private static final Logger log = Logger.getLogger(ZeroPositionDoneListener.class);

  private final WriteProxy readAndSaveEncoderZeroToZero;

  private final ThreadFactory zeroPositionDoneThreadFactory = new ThreadFactory() {

    @Override
    public Thread newThread(Runnable runnable) {
      return new Thread(runnable, "ReadAndSaveEncoderZeroToZeroTrigger");
    }
  };

  private final ExecutorService executorService =
      Executors.newCachedThreadPool(zeroPositionDoneThreadFactory);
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
  /**
   * Null until the first update and after reset; otherwise the flag from the previous update.
   */
  private Boolean lastZeroPositionDone;

  public ZeroPositionDoneListener(WriteProxy readAndSaveEncoderZeroToZero) {
    this.readAndSaveEncoderZeroToZero = readAndSaveEncoderZeroToZero;
  }

  @Override
  public void changed(StatusOperational status) {
    // Triggers in either direction: from null to true nothing is written, true to false triggers a
    // write, and false to false does not.
    if (lastZeroPositionDone != null
        && !lastZeroPositionDone.equals(status.isZeroPositionDone())) {
      log.debug("ZeroPositionDone toggled. Trigger the read-and-save command.");
      executorService.execute(zeroPositionDoneRunnable);
    }

    lastZeroPositionDone = status.isZeroPositionDone();
  }

  public void reset() {
    lastZeroPositionDone = null;
  }
}
