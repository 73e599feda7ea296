/*
 * Forwards exceptions reported by the exception handler to the user as error messages. start
 * registers one listener on the handler's message-exception source and shutdown removes that same
 * listener instance, so messages are produced only between the two calls.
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
    
    /**
     * Held in a final field so start and shutdown hand the same object to the listenable.
     */
    private final Listenable.Listener<MessageException> messageExceptionListener = new Listenable.Listener<MessageException>() {
        @Override
        public void changed(MessageException messageException) {
            // The wrapped exception's message text is the only argument; an exception without a
            // detail message (getMessage() null) is named by its class.
            Message message = new Message(
                    MessageType.ERROR,
                    false,
                    "melvelor.register.exception.exceed",
                    new String[]{String.valueOf(messageException.getException().getMessage() != null
                            ? messageException.getException().getMessage() : messageException.getException())});
            // One message goes out per exception event; nothing is filtered or merged here.
            messageProducer.addMessage(message);
        }
    };
    
    /**
     * Instantiates the ExceptionHandlingMessenger.
     * 
     * @param messageProducer a messageProducer
     * @param exceptionHandler The ExceptionHandler gives info about exceptions
     */
    public ExceptionHandlingMessenger(MessageProducer messageProducer,
            ExceptionHandler exceptionHandler) {
        this.messageProducer = messageProducer;
        this.exceptionHandler = exceptionHandler;
    }
    
    public void start() {
        // Exceptions reported before this registration produce no message.
        this.exceptionHandler.getMessageExceptionListenable().addListener(messageExceptionListener);
    }
    
    public void shutdown() {
        // After removal, later exception events no longer reach the producer.
        this.exceptionHandler.getMessageExceptionListenable().removeListener(messageExceptionListener);
    }
}
