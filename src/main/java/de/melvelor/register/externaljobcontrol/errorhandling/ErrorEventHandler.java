package de.melvelor.register.externaljobcontrol.errorhandling;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;

/**
 * Der Error-Event-Handler nimmt Error-Events vom Client entgegen und übersetzt diese in Errormessages zum Protokollieren.
 */
public class ErrorEventHandler {

	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;
	private Listenable<ErrorEvent> errorEventListenable;

	/**
	 * Turns each error event into exactly one ERROR message and hands it to the producer. The
	 * event must carry a cause, because that cause's message becomes the second argument.
	 */
	private final Listenable.Listener<ErrorEvent> errorEventListener = new Listenable.Listener<ErrorEvent>() {

		@Override
		public void changed(ErrorEvent errorEvent) {

			Message message = messageBuilder.buildErrorMessageErrorEvent(errorEvent);
			messageProducer.addMessage(message);
		}
	};

	/**
	 * Establishes all the resources needed for the Error-Event-Handler to work. Updates will occur after calling start
	 * {@link ErrorEventHandler#start()}
	 */
	public void setParameter(MessageProducer messageProducer, MessageBuilder messageBuilder, Listenable<ErrorEvent> errorEventListenable) {

		this.messageProducer = messageProducer;
		this.messageBuilder = messageBuilder;
		this.errorEventListenable = errorEventListenable;
	}

	/**
	 * Starts the Error-Event-Handler.
	 */
	public void start() {

		// setParameter must have run first, otherwise errorEventListenable is still unset here.
		errorEventListenable.addListener(errorEventListener);
	}

	/**
	 * Shuts down the Error-Event-Handler.
	 */
	public void shutdown() {

		errorEventListenable.removeListener(errorEventListener);
	}
}
