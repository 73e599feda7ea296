package de.melvelor.connectivity.impl.write;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs the write workers one after another on the communication thread, in submission order.
 */
class CommunicationChannel {

	private final ExecutorService executorService;

	CommunicationChannel(ExecutorService executorService) {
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
}
