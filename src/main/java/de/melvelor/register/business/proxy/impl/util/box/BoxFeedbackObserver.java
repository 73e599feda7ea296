/*
 * Turns asynchronous feedback notifications into a blocking wait that a Callable can run on an
 * executor. The listener stores each feedback in lastFeedback and wakes the waiter, while the
 * callable attaches that listener to the reader, connects, and sleeps on the per-instance monitor
 * until the condition stops holding.
 */
package de.melvelor.register.business.proxy.impl.util.box;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxFeedbackTransferObject;

import java.util.concurrent.Callable;

final class BoxFeedbackObserver {
	private final BoxFeedbackCondition boxFeedbackCondition;
	private final BoxFeedbackReader boxFeedbackReader;
	private final Object lastFeedbackMonitor;
	private BoxFeedbackTransferObject lastFeedback;

	private final BoxFeedbackListener boxFeedbackListener = new BoxFeedbackListener() {

		@Override
		public void changed(BoxFeedbackTransferObject boxFeedback) {
			synchronized (lastFeedbackMonitor) {
				lastFeedback = boxFeedback;
				lastFeedbackMonitor.notifyAll();
			}
		}
	};
	private final Callable<BoxFeedbackTransferObject> callable = new Callable<BoxFeedbackTransferObject>() {

		@Override
		public BoxFeedbackTransferObject call() throws Exception {
			try {
				boxFeedbackReader
						.setBoxFeedbackListener(boxFeedbackListener);
				boxFeedbackReader.connect();
				synchronized (lastFeedbackMonitor) {
					// The condition first sees null because no feedback has arrived yet, and the
					// loop rechecks after every wake-up, so spurious wake-ups do no harm.
					while (boxFeedbackCondition.waitWhile(lastFeedback)) {
						lastFeedbackMonitor.wait();
					}
				}
			} finally {
				// Also runs when the wait is interrupted, so cancelling the future with
				// interruption still unregisters the reader.
				boxFeedbackReader.disconnect();
			}
			return lastFeedback;
		}
	};

	public BoxFeedbackObserver(BoxFeedbackCondition boxFeedbackCondition,
			BoxFeedbackReader boxFeedbackReader) {
		this.boxFeedbackCondition = boxFeedbackCondition;
		this.boxFeedbackReader = boxFeedbackReader;
		this.lastFeedbackMonitor = new Object();
	}

	Callable<BoxFeedbackTransferObject> getCallable() {
		return callable;
	}

}
