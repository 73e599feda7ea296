/*
 * Resets an acknowledge entry's writer, then blocks until the entry's response reader reports the
 * acknowledge response as false. The callable registers a listener on the reader. The listener
 * stores each reported value under the shared lock and wakes the waiting thread. The callable
 * calls reset and waits on the condition while the stored value stays true. The listener is
 * removed in every outcome, errors are only logged, and the callable always returns null.
 */
package de.melvelor.connectivity.impl.write;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class AcknowledgeResetWorker extends AbstractWorker<Void> {

  private final AcknowledgeEntry acknowledgeEntry;
  private final String stringRepresentation;
  private final Lock lock;
  private final Condition acknowledgedCondition;
  private final AtomicBoolean acknowledgeResponse;
  /**
   * Runs on whatever thread the reader reports from. Because it takes the same lock as the waiter,
   * a change cannot land between the waiter's check and its await, so no signal is lost.
   */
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

  private final Callable<Void> callable = new Callable<Void>() {
    @Override
    public Void call() {
      AcknowledgeResponseReader acknowledgeResponseReader = acknowledgeEntry.getAcknowledgeResponseReader();
      try {

        final AcknowledgeWriter acknowledgeWriter = acknowledgeEntry.getAcknowledgedWriter();
        acknowledgeResponseReader.setAcknowledgeResponseListener(acknowledgeResponseListener);

        if (logger.isDebugEnabled()) {
          logger.debug(acknowledgeWriter + " reset start");
        }

        try {
          lock.lock();
          // Reset is issued while the lock is held. A response arriving during or right after
          // reset blocks in the listener until await releases the lock, and the loop then sees it.
          acknowledgeWriter.reset();
          // A loop rather than a single await covers spurious wakeups and any later report of
          // true.
          while (acknowledgeResponse.get()) {
            acknowledgedCondition.await();
          }
          if (logger.isDebugEnabled()) {
            logger.debug(acknowledgeWriter + " acknowledge reset set to false");
          }

        } finally {
          lock.unlock();
        }
      } catch (Throwable exception) {
        logger.error("Error during queue processing.", exception);
      } finally {
        // Detaches on success and on failure alike, so later reports no longer reach this finished
        // worker.
        acknowledgeResponseReader.setAcknowledgeResponseListener(null);
      }
      return null;
    }
  };

  AcknowledgeResetWorker(final AcknowledgeEntry acknowledgeEntry) {
    this.acknowledgeEntry = acknowledgeEntry;
    stringRepresentation = AcknowledgeResetWorker.class.getSimpleName() + "-" + acknowledgeEntry.getAcknowledgeEntryNumber();
    lock = new ReentrantLock();
    acknowledgedCondition = lock.newCondition();
    // The response is still set from the acknowledged write: wait until it drops.
    acknowledgeResponse = new AtomicBoolean(true);
  }

  @Override
  Callable<Void> getCallable() {
    return callable;
  }

  @Override
  public String toString() {
    return stringRepresentation;
  }

}
