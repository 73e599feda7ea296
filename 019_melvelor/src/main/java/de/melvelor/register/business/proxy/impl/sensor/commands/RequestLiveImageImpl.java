/*
 * Command that fetches one live image from the sensor, offered in OPERATIONAL mode, and publishes
 * it through the feedback adapter. request serializes reads: it waits for any earlier read to
 * finish, wraps the reader's call in a new FutureTask, runs it on a private single-thread executor
 * and blocks until it completes. cancel stops the reader and cancels the current task, which makes
 * a blocked request return without publishing.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.RequestLiveImage;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class RequestLiveImageImpl extends AbstractModeCommand implements RequestLiveImage {
  private final static Logger logger = Logger.getLogger(RequestLiveImageImpl.class);
  private final String stringRep;
  private final LiveImageReader liveImageReader;
  private final LiveImageFeedbackAdapter liveImageFeedback;
  /**
   * Holds the current or last read; request replaces it under this object's lock.
   */
  private FutureTask<SensorImage> futureTask;
  /**
   * Threads are created when the first task is executed, after the constructor has set stringRep,
   * so their names carry the sensor index.
   */
  private final ExecutorService executorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r, stringRep + " Thread ");
    }
  });

  private Callable<SensorImage> callable = new Callable<SensorImage>() {
    @Override
    public SensorImage call() throws Exception {
      return liveImageReader.readLiveImage();
    }
  };

  RequestLiveImageImpl(int sensorIndex, LiveImageReader liveImageReader, LiveImageFeedbackAdapter liveImageFeedback) {
    super(Collections.singletonList(Mode.OPERATIONAL));
    this.liveImageReader = liveImageReader;
    this.liveImageFeedback = liveImageFeedback;
    stringRep = "[" + RequestLiveImageImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex + ")]";
    changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
  }

  @Override
  public void request() throws MachineException {
    synchronized (this) {
      // Polls every 50 ms until the previous task is done; an interruption here is only logged,
      // and the loop keeps waiting.
      while (futureTask != null && !futureTask.isDone()) {
        try {
          this.wait(50);
        } catch (InterruptedException exception) {
          logger.error(this + ": unexpected interruption", exception);
        }
      }
      logger.debug(this + ": creating and executing new futureTask to request live image");
      futureTask = new FutureTask<>(callable);
    }
    // Runs outside the lock, so other request callers are not held on the monitor while this read
    // runs; they wait in the polling loop above instead.
    executorService.execute(futureTask);
    try {
      SensorImage sensorImage = futureTask.get();
      liveImageFeedback.change(sensorImage);
      logger.debug(this + ": changed live image");
    } catch (InterruptedException interruptedException) {
      throw new MachineException(interruptedException);
    } catch (CancellationException cancellationException) {
      // A cancelled task ends the call normally, with no image published.
      logger.debug(this + ": cancelled");
    } catch (ExecutionException executionException) {
      throw new MachineException(executionException);
    }
  }

  @Override
  public void cancel() {
    logger.debug(this + ": cancelling request");
    if (futureTask != null && !futureTask.isDone()) {
      try {
        // cancel(false) does not interrupt the executor thread, so stopping the read in progress
        // relies on liveImageReader.cancel(). Once cancelled, the task counts as done, and a new
        // request may queue behind the still-running thread.
        liveImageReader.cancel();
        futureTask.cancel(false);
      } catch (SensorException exception) {
        logger.debug(this + ": exception after cancelling", exception);
      }
    }
  }

  @Override
  protected void updateMode(boolean isTargetMode) {
    changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
  }

  @Override
  public String toString() {
    return stringRep;
  }

}
