/*
 * Forwards each MessageException published by the ExceptionHandler to the MessageProducer as an
 * error message. The message parameters are the simple class name, the trigger and the text of the
 * wrapped exception. Messages flow only between start, which adds the listener, and shutdown,
 * which removes the same instance.
 */
package de.melvelor.register.presentation.messenger.exceptions;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.exceptionhandler.MessageException;
import de.melvelor.loosecoupling.property.Listenable;

public class ExceptionHandlingMessenger {

	private final MessageProducer messageProducer;
	private final ExceptionHandler exceptionHandler;

	public ExceptionHandlingMessenger(final MessageProducer messageProducer,
			final ExceptionHandler exceptionHandler) {
		this.messageProducer = messageProducer;
		this.exceptionHandler = exceptionHandler;
	}

	public void start() {
		exceptionHandler.getMessageExceptionListenable().addListener(
				messageExceptionListener);
	}

	public void shutdown() {
		exceptionHandler.getMessageExceptionListenable().removeListener(
				messageExceptionListener);
	}

	/**
	 * Held in a final field so that shutdown removes exactly the instance that start added.
	 */
	private final Listenable.Listener<MessageException> messageExceptionListener = new Listenable.Listener<MessageException>() {
		@Override
		@SuppressWarnings("unchecked")
		public void changed(MessageException messageException) {
			// The parameters are given in a fixed order: simple class name, then trigger, then
			// exception text, in that order.
			Message message = new Message(
					MessageType.ERROR,
					false,
					"melvelor.register.exception.exceed",
					messageException.getClazz().getSimpleName(),
					messageException.getTrigger(),
					messageException.getException().getMessage());
			messageProducer.addMessage(message);
		}
	};

}
