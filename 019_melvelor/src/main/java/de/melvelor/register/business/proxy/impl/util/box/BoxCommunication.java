/*
 * Runs a start/reset handshake with a box by writing a trigger variable and watching a feedback
 * variable. A handler registered with the read service stores each feedback under this object's
 * monitor and wakes waiting threads. doCommunicate holds that same monitor, and each wait loop
 * releases it inside wait(), which lets feedback get in. The order is: register, wait until not
 * busy, pulse reset, wait until not done, pulse start, wait until done, check the error flag, then
 * unregister in finally.
 */
package de.melvelor.register.business.proxy.impl.util.box;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxFeedbackTransferObject;
import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxTriggerTransferObject;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class BoxCommunication {

	private static final Logger log = Logger.getLogger(BoxCommunication.class);

	private final WriteService writeService;
	private final ReadService readService;
	private final String feedbackVariableName;
	/**
	 * Private copy made in the constructor, so later changes to the caller's array do not change
	 * which variable is registered.
	 */
	private final int[] feedbackVariableIndices;

	/**
	 * Called by the read service with each new feedback; it takes the outer monitor so the write
	 * and notifyAll pair with the wait loops below.
	 */
	private final ChangedHandler<BoxFeedbackTransferObject> handler = new ChangedHandler<BoxFeedbackTransferObject>() {

		@Override
		public void changed(BoxFeedbackTransferObject feedback) {
			synchronized (BoxCommunication.this) {
				lastFeedback = feedback;
				BoxCommunication.this.notifyAll();

				if (log.isDebugEnabled()) {
					log.debug("Got feedback of " +
							feedbackVariableName + Arrays.toString(feedbackVariableIndices) +
							": busy:" + feedback.getBusy() +
							" done:" + feedback.getDone() +
							" error:" + feedback.getError() +
							" error ID:" + feedback.getErrorId() +
							" data ID:" + feedback.getDataId());
				}

			}
		}
	};
	/**
	 * Created once from the write service; sendReset and sendStart change the same object and
	 * write it again each time.
	 */
	private final BoxTriggerTransferObject trigger;
	/**
	 * Guarded by this object's monitor; it stays null until the first feedback arrives, and every
	 * wait loop treats null as not ready.
	 */
	private BoxFeedbackTransferObject lastFeedback;

	public BoxCommunication(WriteService writeService, ReadService readService, String triggerVariableName,
			int[] triggerVariableIndices, String feedbackVariableName, int[] feedbackVariableIndices) {
		super();
		this.feedbackVariableName = feedbackVariableName;
		this.feedbackVariableIndices = new int[feedbackVariableIndices.length];
		System.arraycopy(feedbackVariableIndices, 0, this.feedbackVariableIndices, 0, feedbackVariableIndices.length);

		this.readService = readService;
		this.writeService = writeService;
		// The trigger name and indices are used only here; they are not stored.
		trigger = writeService.newWriteVariable(BoxTriggerTransferObject.class, triggerVariableName,
				triggerVariableIndices);
	}

	/**
	 * Kommunikation mit Box durchführen:
	 * <ul>
	 * <li>Listener auf Feedback registrieren</li>
	 * <li>warten bis keine Meldung mehr busy</li>
	 * <li>Start und Reset auf false setzen, dann Reset setzen</li>
	 * <li>warten bis keine Meldung mehr done</li>
	 * <li>Start und Reset auf false setzen, dann Start setzen</li>
	 * <li>warten bis done gemeldet wird</li>
	 * <li>Feedback auf Fehler prüfen</li>
	 * <li>Listener wieder abmelden</li>
	 * </ul>
	 * 
	 * @throws BoxCommunicationException bei Verbindungsfehlern, Unterbrechung oder gemeldetem Box-Fehler
	 */
	public synchronized void doCommunicate() throws BoxCommunicationException {

		// Registering first means feedback can arrive before the first wait.
		try {
			this.readService.register(BoxFeedbackTransferObject.class, handler, feedbackVariableName,
					feedbackVariableIndices);
		} catch (ConnectivityException e) {
			throw new BoxCommunicationException(e);
		}

		try {
			// A loop that sees lastFeedback still null keeps waiting until the handler delivers
			// feedback.
			waitWhileBusy();
			sendReset();
			waitWhileDone();
			sendStart();
			waitWhileNotDone();
			evaluateFeedback();
		} catch (InterruptedException e) {
			// Interruption is logged and wrapped; the wrapped exception does not restore the
			// thread's interrupt flag.
			log.error("Caught exception", e);
			throw new BoxCommunicationException(e);
		} catch (ConnectivityException e) {
			throw new BoxCommunicationException(e);
		} finally {
			// Unregistering runs on every path; if it throws, that exception replaces any
			// exception thrown in the try block.
			try {
				this.readService.unregister(BoxFeedbackTransferObject.class, handler, feedbackVariableName,
						feedbackVariableIndices);
			} catch (ConnectivityException e) {
				throw new BoxCommunicationException(e);
			}
		}

	}

	private void evaluateFeedback() throws BoxCommunicationException {
		// This runs only after done was seen, so lastFeedback is not null here.
		if (lastFeedback.getError()) {
			String msg =
					"box communication error: feedbackVariable=" + feedbackVariableName
							+ Arrays.toString(feedbackVariableIndices)
							+ " errorId=" + lastFeedback.getErrorId()
							+ " dataId=" + lastFeedback.getDataId();
			log.error(msg);
			throw new BoxCommunicationException(msg);
		}
	}

	/**
	 * Two acknowledged writes: the first clears both flags, and the second sets only reset while
	 * start stays false.
	 */
	private void sendReset() throws ConnectivityException {
		trigger.setStart(false);
		trigger.setReset(false);
		writeService.doAcknowledgedWrite(trigger);
		trigger.setReset(true);
		writeService.doAcknowledgedWrite(trigger);
	}

	private void waitWhileBusy() throws InterruptedException {
		synchronized (this) {
			// The loop runs until some feedback exists and its busy flag is false.
			while (lastFeedback == null || lastFeedback.getBusy()) {
				wait();
			}
		}
	}

	private void waitWhileDone() throws InterruptedException {
		synchronized (this) {
			// Waits for done to drop, which comes after the reset write.
			while (lastFeedback == null || lastFeedback.getDone()) {
				wait();
			}
		}
	}

	private void waitWhileNotDone() throws InterruptedException {
		synchronized (this) {
			// Waits for done to be set, which comes after the start write.
			while (lastFeedback == null || !lastFeedback.getDone()) {
				wait();
			}
		}
	}

	/**
	 * Same two-write pattern as sendReset, but the second write sets start instead of reset.
	 */
	private void sendStart() throws ConnectivityException {
		trigger.setStart(false);
		trigger.setReset(false);
		writeService.doAcknowledgedWrite(trigger);
		trigger.setStart(true);
		writeService.doAcknowledgedWrite(trigger);
	}

}
