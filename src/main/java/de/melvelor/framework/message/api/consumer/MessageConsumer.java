package de.melvelor.framework.message.api.consumer;

/**
 * Offers access to {@link MessageList}s
 *
 */
public interface MessageConsumer {

    /**
     * Provides the list of failure messages (not infos)
     */
    public MessageList getFailureMessageList();

    /**
     * Provides the list of notification messages (only infos)
     */
    public MessageList getNotificationMessageList();

}
