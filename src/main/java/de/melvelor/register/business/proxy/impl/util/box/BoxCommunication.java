package de.melvelor.register.business.proxy.impl.util.box;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxFeedbackTransferObject;
import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxTriggerTransferObject;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Runs one handshake with a box over PLC variables: reset, then start, then wait for the transfer
 * result. Each step waits on the feedback register first.
 */
public class BoxCommunication {

	private final static Logger log = Logger.getLogger(BoxCommunication.class);
	private final WriteService writeService;

	private final BoxTriggerTransferObject trigger;

	private final ReadService readService;

	private final String feedbackVariableName;
	private final int[] feedbackVariableIndices;

	private final ExecutorService executor;

	public BoxCommunication(WriteService writeService,
			ReadService readService, final String triggerVariableName,
			int[] triggerVariableIndices, String feedbackVariableName,
			int[] feedbackVariableIndices) {
		this.feedbackVariableName = feedbackVariableName;
		// The indices are copied, so later changes to the caller's array do not change which
		// feedback register is read.
		this.feedbackVariableIndices = new int[feedbackVariableIndices.length];
		System.arraycopy(feedbackVariableIndices, 0,
				this.feedbackVariableIndices, 0, feedbackVariableIndices.length);
		this.readService = readService;
		this.writeService = writeService;
		trigger = writeService.newWriteVariable(BoxTriggerTransferObject.class,
				triggerVariableName, triggerVariableIndices);
		// create executer service to handle waiting for certain responses.
		// should wait in seperate thread and return as soon as response is
		// there (or after specified timeout)
		executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				// The name includes the trigger variable and its indices, so the waiting threads
				// of different instances can be told apart.
				return new Thread(r, BoxCommunication.class.getSimpleName()
						+ triggerVariableName
						+ Arrays.toString(triggerVariableIndices));
			}
		});
	}

	/**
	 * places the waiting for the plc feedback in the thread of the executor
	 * service.
	 * 
	 * 
	 * @throws BoxCommunicationException
	 */
	public synchronized void doCommunicate() throws BoxCommunicationException {
		// The method is synchronized, so one handshake runs per instance at a time. Its three
		// waits run one after another on the single executor thread.
		try {

			// create feedback reader
			BoxFeedbackReader boxFeedbackReader = new BoxFeedbackReader(
					readService, feedbackVariableName, feedbackVariableIndices);

			{ // wait while busy, then send reset

				// create condition for reading
				BoxFeedbackCondition boxFeedbackCondition = new BoxFeedbackCondition() {

					@Override
					public boolean waitWhile(
							BoxFeedbackTransferObject boxFeedback) {
						// A null feedback means no value has arrived yet, so every condition keeps
						// waiting on null.
						return boxFeedback == null || boxFeedback.getBusy();
					}
				};
				BoxFeedbackObserver boxFeedbackReaderResetTaskCallable = new BoxFeedbackObserver(
						boxFeedbackCondition, boxFeedbackReader);
				// Each wait is limited to 30000 ms. On a timeout, a BoxCommunicationException ends
				// the handshake and the later steps are not sent.
				Future<BoxFeedbackTransferObject> future = executor
						.submit(boxFeedbackReaderResetTaskCallable
								.getCallable());
				// wait for timeout or feedback
				awaitFeedback(future);
				// send reset
				sendReset();
			}

			{ // wait while done, then send start

				// create condition for reading
				BoxFeedbackCondition boxFeedbackCondition = new BoxFeedbackCondition() {

					@Override
					public boolean waitWhile(
							BoxFeedbackTransferObject boxFeedback) {
						// Start is sent only after done has dropped, so a done flag left over from
						// an earlier run is not taken as completion.
						return boxFeedback == null || boxFeedback.getDone();
					}
				};
				BoxFeedbackObserver boxFeedbackReaderResetTaskCallable = new BoxFeedbackObserver(
						boxFeedbackCondition, boxFeedbackReader);
				Future<BoxFeedbackTransferObject> future = executor
						.submit(boxFeedbackReaderResetTaskCallable
								.getCallable());
				// wait for timeout or feedback
				awaitFeedback(future);
				// send start
				sendStart();
			}

			{ // wait for transfer to finish

				// create condition for reading
				BoxFeedbackCondition boxFeedbackCondition = new BoxFeedbackCondition() {

					@Override
					public boolean waitWhile(
							BoxFeedbackTransferObject boxFeedback) {
						// Waits for done to rise. The error flag is checked only on the feedback
						// that ended this wait.
						return boxFeedback == null || !boxFeedback.getDone();
					}
				};
				BoxFeedbackObserver boxFeedbackReaderResetTaskCallable = new BoxFeedbackObserver(
						boxFeedbackCondition, boxFeedbackReader);
				Future<BoxFeedbackTransferObject> future = executor
						.submit(boxFeedbackReaderResetTaskCallable
								.getCallable());
				// wait for timeout or feedback
				BoxFeedbackTransferObject feedback = awaitFeedback(future);
				if (feedback == null || feedback.getError()) {
					// The message carries errorId and dataId, and is both logged and thrown.
					String msg = "Box communication error: feedbackVariable="
							+ feedbackVariableName + Arrays.toString(feedbackVariableIndices);
					msg += feedback == null ? " lastFeedback is null"
							: " errorId=" + feedback.getErrorId() + " dataId="
									+ feedback.getDataId();
					log.error(msg);
					throw new BoxCommunicationException(msg);
				}
			}
		} catch (InterruptedException e) {
			log.error("Caught exception", e);
			throw new BoxCommunicationException(e);
		} catch (ConnectivityException e) {
			throw new BoxCommunicationException(e);
		} catch (ExecutionException e) {
			throw new BoxCommunicationException(e);
		} catch (TimeoutException e) {
			throw new BoxCommunicationException(e);
		}
	}

	/**
	 * Waits up to 30000 ms for the feedback; a wait that has not finished by then is cancelled,
	 * so it does not hold the executor thread.
	 */
	private static BoxFeedbackTransferObject awaitFeedback(
			Future<BoxFeedbackTransferObject> future)
			throws InterruptedException, ExecutionException, TimeoutException {
		try {
			return future.get(30000, TimeUnit.MILLISECONDS);
		} finally {
			future.cancel(true);
		}
	}

	/**
	 * Both bits are cleared in an acknowledged write before reset is raised. Reset therefore
	 * always goes from false to true in a separate write.
	 */
	private void sendReset() throws ConnectivityException {
		trigger.setStart(false);
		trigger.setReset(false);
		writeService.doAcknowledgedWrite(trigger);
		trigger.setReset(true);
		writeService.doAcknowledgedWrite(trigger);
	}

	/**
	 * Same pattern for start. Reset is false when start is raised.
	 */
	private void sendStart() throws ConnectivityException {
		trigger.setStart(false);
		trigger.setReset(false);
		writeService.doAcknowledgedWrite(trigger);
		trigger.setStart(true);
		writeService.doAcknowledgedWrite(trigger);
	}
}
