/*
 * Registers one change handler for the feedback variable with the read service and relays every
 * update, after optional debug logging, to a single replaceable listener. connect and disconnect
 * must be called in pairs, and the listener has to be set before connect because changes are
 * forwarded without a null check.
 */
package de.melvelor.register.business.proxy.impl.util.box;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxFeedbackTransferObject;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Wrapper for reading the feedback register. Since an ChangeHanlder can only be
 * removed to the same instance we need to remember the listener.
 * 
 * 
 */
final class BoxFeedbackReader {
	private final static Logger log = Logger
			.getLogger(BoxFeedbackReader.class);
	private final ReadService readService;
	private final String boxFeedbackVarName;
	private final int[] feedbackVariableIndices;
	private final String stringRepresentation;
	private BoxFeedbackListener boxFeedbackListener;
	/**
	 * Kept in a final field so that unregister receives the very same handler instance that
	 * register added.
	 */
	private final ChangedHandler<BoxFeedbackTransferObject> changeHandlerListener = new ChangedHandler<BoxFeedbackTransferObject>() {

		@Override
		public void changed(BoxFeedbackTransferObject boxFeedback) {
			if (log.isDebugEnabled()) {
				log.debug("Got feedback of " + boxFeedbackVarName
						+ Arrays.toString(feedbackVariableIndices) + ": busy:"
						+ boxFeedback.getBusy() + " done:"
						+ boxFeedback.getDone() + " error:"
						+ boxFeedback.getError() + " error ID:"
						+ boxFeedback.getErrorId() + " data ID:"
						+ boxFeedback.getDataId());
			}
			// Delivers to whichever listener was set last, so a reader reused by several observers
			// serves only the most recent one.
			boxFeedbackListener.changed(boxFeedback);
		}
	};
	
	BoxFeedbackReader(ReadService readService, String boxFeedbackVarName,
			int[] feedbackVariableIndices) {
		this.readService = readService;
		this.boxFeedbackVarName = boxFeedbackVarName;
		this.feedbackVariableIndices = feedbackVariableIndices;
		// Built once from the indices, so for example indices 3 and 1 give BoxFeedbackReader-[3,
		// 1]; later changes to the caller's array are not reflected here.
		this.stringRepresentation = BoxFeedbackReader.class.getSimpleName()
				+ "-" + Arrays.toString(feedbackVariableIndices);
	}
	
	void connect() throws ConnectivityException {
		readService.register(BoxFeedbackTransferObject.class,
				changeHandlerListener, boxFeedbackVarName,
				feedbackVariableIndices);
	}
	
	void disconnect() throws ConnectivityException {
		readService.unregister(BoxFeedbackTransferObject.class,
				changeHandlerListener, boxFeedbackVarName,
				feedbackVariableIndices);
	}
	
	void setBoxFeedbackListener(BoxFeedbackListener boxFeedbackListener) {
		this.boxFeedbackListener = boxFeedbackListener;
	}
	
	@Override
	public String toString() {
		return stringRepresentation;
	}
}
