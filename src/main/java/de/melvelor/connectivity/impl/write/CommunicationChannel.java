/*
 * Handshake flag and single write thread for the write service. One constructor makes a channel
 * around a WriteableBool whose mass write raises the flag and blocks until changed reports it
 * false again. The other makes a channel whose submit methods run workers on the given
 * ExecutorService. Each instance supports only the methods of the constructor that built it,
 * because the other field is null.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

class CommunicationChannel implements ChangedHandler<ReadableBool> {

	private static final Logger log = Logger.getLogger(CommunicationChannel.class);

	private final WriteableBool writableBool;
	private boolean value;

	/**
	 * Runs the write workers one after another on the communication thread, in submission order.
	 */
	private final ExecutorService executorService;

	CommunicationChannel(WriteableBool writableBool) {
		this.writableBool = writableBool;
		this.executorService = null;
	}

	CommunicationChannel(ExecutorService executorService) {
		this.writableBool = null;
		this.executorService = executorService;
	}

	Future<Throwable> submitWrite(AbstractWorker<Throwable> worker) {
		return executorService.submit(worker.getCallable());
	}

	Future<Throwable> submitAcknowledgeWrite(AbstractWorker<Throwable> worker) {
		return executorService.submit(worker.getCallable());
	}

	Future<Void> submitAcknowledgeResetWrite(AbstractWorker<Void> worker) {
		return executorService.submit(worker.getCallable());
	}

	/**
	 * Holds the monitor throughout, so only one handshake runs at a time; wait releases the
	 * monitor so that changed can report the flag dropping.
	 */
	synchronized void lockThenMassWriteThenRelease(MassWriter massWriter) throws ConnectivityException {

		// Wait for a release: if a request is yet to be acknowledged, then wait
		// for the acknowledge.
		waitUntilReleased();

		writableBool.setValue(true);
		value = true;
		massWriter.addToMassWriter(writableBool);
		massWriter.doMassWrite();

		// Wait for the release
		waitUntilReleased();
	}

	private void waitUntilReleased() {
		while (value) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt is logged, and the loop keeps waiting while the flag is still true.
				log.error("Interrupted", e);
			}
		}
	}

	@Override
	public synchronized void changed(ReadableBool javaObject) {
		this.value = javaObject.getValue();
		notifyAll();

		if (log.isDebugEnabled()) {
			log.debug("Communication channel has changed to : " + javaObject.getValue());
		}
	}
}
