/*
 * Asks an acknowledge entry's writer to acknowledge a mass write, then blocks until the entry's
 * response reader reports true. It uses the same listener, lock and condition handshake as the
 * reset worker, but waits in the opposite direction. Any failure is captured and returned as the
 * callable's result, which is null on success.
 */
package de.melvelor.connectivity.impl.write;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class AcknowledgeWorker extends AbstractWorker<Throwable> {

  private final AcknowledgeEntry acknowledgeEntry;
  /**
   * Only handed on to acknowledgeMassWrite; this worker does nothing else with it.
   */
  private final MassWriterImpl clientMassWriter;
  private final String stringRepresentation;
  private final Lock lock;
  private final Condition acknowledgedCondition;
  private final AtomicBoolean acknowledgeResponse;
  private final AcknowledgeResponseListener acknowledgeResponseListener = new AcknowledgeResponseListener() {
    @Override
    public void changed(final boolean newAcknowledgeResponse) {
      try {
        lock.lock();
        acknowledgeResponse.set(newAcknowledgeResponse);
        acknowledgedCondition.signalAll();
      } finally {
        lock.unlock();
      }
    }
  };

  private final Callable<Throwable> callable = new Callable<Throwable>() {
    @Override
    public Throwable call() {
      Throwable resultThrowable = null;
      AcknowledgeResponseReader acknowledgeReader = acknowledgeEntry.getAcknowledgeResponseReader();
      try {

        final AcknowledgeWriter acknowledgeWriter = acknowledgeEntry.getAcknowledgedWriter();
        acknowledgeReader.setAcknowledgeResponseListener(acknowledgeResponseListener);

        if (logger.isDebugEnabled()) {
          logger.debug(acknowledgeWriter + " start");
        }

        try {
          lock.lock();
          acknowledgeWriter.acknowledgeMassWrite(clientMassWriter);
          // The listener is registered before this block, so a true reported at any point after
          // registration is already stored and ends the loop without waiting.
          while (acknowledgeResponse.get() == false) {
            acknowledgedCondition.await();
          }
          if (logger.isDebugEnabled()) {
            logger.debug(acknowledgeWriter + " acknowledge set to true");
          }

        } finally {
          lock.unlock();
        }
      } catch (Throwable exception) {
        // Any throwable, including an InterruptedException from await, becomes the returned value
        // instead of propagating. A caller must check the result to detect failure.
        resultThrowable = exception;
        logger.error("Error during queue processing.", exception);
      } finally {
        // Runs even after an error, so the reader stops calling into this worker once it has
        // finished.
        acknowledgeReader.setAcknowledgeResponseListener(null);
      }
      return resultThrowable;
    }
  };

  AcknowledgeWorker(final AcknowledgeEntry acknowledgeEntry, final MassWriterImpl clientMassWriter) {
    this.acknowledgeEntry = acknowledgeEntry;
    this.clientMassWriter = clientMassWriter;
    stringRepresentation = AcknowledgeWorker.class.getSimpleName() + "-" + acknowledgeEntry.getAcknowledgeEntryNumber();
    lock = new ReentrantLock();
    acknowledgedCondition = lock.newCondition();
    // Starts false, so the wait can only end after the reader reports true once the listener is
    // registered.
    acknowledgeResponse = new AtomicBoolean();
  }

  @Override
  Callable<Throwable> getCallable() {
    return callable;
  }

  @Override
  public String toString() {
    return stringRepresentation;
  }

}
