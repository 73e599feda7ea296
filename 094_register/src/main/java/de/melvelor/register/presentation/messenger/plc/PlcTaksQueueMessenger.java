/*
 * Warns the user when the PLC task queue grows beyond a fixed size and again when it falls back.
 * start listens for PLC connection state changes. Each time the state is a PlcConnected, the task
 * queue listener is attached to that connection. The queue listener sends a message only when the
 * size crosses the threshold, using the shared exceeded flag, and logs the localized text of each
 * message it sends.
 */
package de.melvelor.register.presentation.messenger.plc;

import de.melvelor.commons.task.TaskQueueChangedListener;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.commons.i18n.I18N;

import org.apache.log4j.Logger;

public class PlcTaksQueueMessenger {
	private final static Logger logger = Logger.getLogger(PlcTaksQueueMessenger.class);
	private final MessageProducer messageProducer;
	private final Listenable<PlcConnectionState> plcConnectionStateListenable;

	private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {
		@Override
		public void changed(final PlcConnectionState plcConnectionState) {
			// Any other connection state is ignored and attaches nothing.
			if (plcConnectionState instanceof PlcConnected) {
				final PlcConnected plcConnected = (PlcConnected) plcConnectionState;
				plcConnected.addTaskQueueChangedListener(taskQueueChangedListener);
			}
		}
	};

	/**
	 * Crossing means strictly greater than this value. For sizes 49999, 50001, 60000 and 50000,
	 * the exceed warning goes out at 50001, nothing at 60000, and the deceed warning at 50000.
	 */
	private final static int THRESHOLD_SIZE = 50000;
	/**
	 * True while the last reported crossing was upward. It is one flag shared by every connection
	 * the listener has been attached to.
	 */
	private boolean exceeded = false;

	private final TaskQueueChangedListener taskQueueChangedListener = new TaskQueueChangedListener() {
		public void sizeChanged(final int newSize) {
			if (newSize > THRESHOLD_SIZE) {
				if (!exceeded) {
					exceeded = true;
					final Message message = new Message(MessageType.WARNING, false,
							"melvelor.register.taskqueue.threshold.exceed",
							String.valueOf(THRESHOLD_SIZE));
					messageProducer.addMessage(message);
					// Logs the same message resolved through I18N, so the log holds the
					// user-facing text rather than the key.
					logger.error(message
							.getInternationalizedMessage(I18N.getInstance()));
				}
			} else {
				if (exceeded) {
					exceeded = false;

					final Message message = new Message(MessageType.WARNING, false,
							"melvelor.register.taskqueue.threshold.deceed",
							String.valueOf(THRESHOLD_SIZE));
					messageProducer.addMessage(message);
					logger.error(message
							.getInternationalizedMessage(I18N.getInstance()));
				}
			}
		}
	};

	public PlcTaksQueueMessenger(final MessageProducer messageProducer,
			final Listenable<PlcConnectionState> plcConnectionStateListenable) {
		this.messageProducer = messageProducer;
		this.plcConnectionStateListenable = plcConnectionStateListenable;
	}

	/**
	 * Until this is called, no connection gets the queue listener.
	 */
	public void start() {
		plcConnectionStateListenable.addListener(plcConnectionStateListener);
	}

	public void shutdown() {
		plcConnectionStateListenable.removeListener(plcConnectionStateListener);
	}

}
