package de.melvelor.framework.message.api.producer;

import de.melvelor.framework.message.api.Message;

/**
 * Basic message producer, messages added
 * can be accessed via {@link MessageConsumer}s
 */
public interface MessageProducer {

    /**
     * Add a message to the queue
     * @param message
     */
    public void addMessage( Message message );

}
