/*
 * Routes each produced message into one of two persisted message lists by its type, and hands
 * those lists to consumers. init builds each list over its own circular log file. It must run
 * before addMessage or the getters, because both list fields stay null until then. INFO messages
 * go to the notification list; WARNING and ERROR go to the failure list. Each message is stamped
 * with the current time as it arrives.
 */
package de.melvelor.framework.message.impl;

import de.melvelor.commons.file.circular.CircularFile;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.consumer.MessageConsumer;
import de.melvelor.framework.message.api.consumer.MessageList;
import de.melvelor.framework.message.api.producer.MessageProducer;

import java.io.File;

/**
 * Implementation of the {@link MessageProducer} and {@link MessageConsumer} interface
 * 
 *
 */
class MessageManagerImpl implements MessageProducer, MessageConsumer {

    private MessageListImpl failureMessageList;

    private MessageListImpl notificationMessageList;
    
    private static final int MAX_NUM_MESSAGES = 200;
    
    private static final String LAST_FAILURE_MESSAGES_FILE = "failure_messages";

    private static final String LAST_NOTIFICATION_MESSAGES_FILE = "notification_messages";

    private static final String LOG_FILE_POSTFIX = ".log";

    private static final int MAX_GENERATION = 3;

    /**
     * 200 × 630 = 126000 is passed as the failure file's length argument; the notification file
     * gets 200 × 540 = 108000.
     */
    private static final int FAILURE_LOG_FILE_LENGTH = MAX_NUM_MESSAGES * 630;

    private static final int NOTIFICATION_LOG_FILE_LENGTH = MAX_NUM_MESSAGES * 540;
    
    private static final String LOG_PATH = "log";
    
    /**
     * Initialize the message lists with circular file patterns 
     */
    void init() {
        String indexPlaceholder = "%INDEX%";
        // With these constants the pattern is "log", the file separator, then
        // "failure_messages_%INDEX%.log". The placeholder text is passed to CircularFile together
        // with the pattern.
        String failuresFilenamePattern = LOG_PATH + File.separator + LAST_FAILURE_MESSAGES_FILE + "_" + indexPlaceholder + LOG_FILE_POSTFIX;
        CircularFile failuresCircularFile = new CircularFile( failuresFilenamePattern, indexPlaceholder, FAILURE_LOG_FILE_LENGTH, MAX_GENERATION );
        this.failureMessageList = new MessageListImpl( failuresCircularFile, MAX_NUM_MESSAGES );
        String notificationsFilenamePattern = LOG_PATH + File.separator + LAST_NOTIFICATION_MESSAGES_FILE + "_" + indexPlaceholder + LOG_FILE_POSTFIX;
        CircularFile notificationsCircularFile = new CircularFile( notificationsFilenamePattern, indexPlaceholder, NOTIFICATION_LOG_FILE_LENGTH, MAX_GENERATION );
        this.notificationMessageList = new MessageListImpl( notificationsCircularFile, MAX_NUM_MESSAGES );
    }

    public void addMessage( Message message ) {
        // create an message entry from the message with the current time
        MessageEntryImpl messageEntry = new MessageEntryImpl( message, System.currentTimeMillis() );
        // add message to appropriate message list
        switch ( message.getType() ) {
        case INFO:
            notificationMessageList.add( messageEntry );
            break;
        case WARNING:
            failureMessageList.add( messageEntry );
            break;
        case ERROR:
            failureMessageList.add( messageEntry );
            break;
        }
    }

    public MessageList getFailureMessageList() {
        return failureMessageList;
    }

    public MessageList getNotificationMessageList() {
        return notificationMessageList;
    }

}
