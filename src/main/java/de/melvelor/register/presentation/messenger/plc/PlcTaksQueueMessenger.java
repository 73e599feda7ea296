/*
 * Warns when the PLC task queue grows past a fixed size and again when it falls back. start
 * registers a connection-state listener, and whenever the reported state is PlcConnected, that
 * listener attaches the queue-size listener to the connection. The size listener keeps an exceeded
 * flag so only crossings produce messages. Each message is also logged in its localized form.
 */
package de.melvelor.register.presentation.messenger.plc;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.task.TaskQueueChangedListener;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;

import org.apache.log4j.Logger;

/**
 * Listener for TaskQueue size and when size grows, it will send a message.
 */
public class PlcTaksQueueMessenger {
    
    private static final Logger logger = Logger.getLogger(PlcTaksQueueMessenger.class);
    
    /** message producer. */
    private final MessageProducer messageProducer;
    
    /**
     * Plc connection state listenable. Needed to establish taskQueueChangedListener.
     */
    private final Listenable<PlcConnectionState> plcConnectionStateListenable;
    
    /** attaches the task queue size listener once the plc is connected. */
    private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {

        public void changed(PlcConnectionState plcConnectionState) {
            // Other connection states are ignored; each PlcConnected notification adds the
            // queue-size listener to that connection.
            if (plcConnectionState instanceof PlcConnected) {
                ((PlcConnected) plcConnectionState).addTaskQueueChangedListener(taskQueueChangedListener);
            }
        }
    };
    
    /**
     * Inclusive limit: a size of 50000 counts as within bounds, while 50001 exceeds it.
     */
    private static final int THRESHOLD_SIZE = 50000;
    
    /**
     * Starts false, so the first size above the limit always sends the exceed warning.
     */
    private boolean exceeded = false;
    
    private final TaskQueueChangedListener taskQueueChangedListener = new TaskQueueChangedListener() {

        public void sizeChanged(int newSize) {
            // Example sequence 49000, 50001, 60000, 50000, 40000: 50001 sends the exceed warning,
            // 60000 is silent, 50000 sends the back-below warning, and 40000 is silent.
            if (newSize > THRESHOLD_SIZE) {
                if (!exceeded) {
                    exceeded = true;
                    Message message = new Message(MessageType.WARNING, false, "melvelor.register.taskqueue.threshold.exceed",
                            new String[]{String.valueOf(THRESHOLD_SIZE)});
                    messageProducer.addMessage(message);
                    // The localized text is resolved through the I18N singleton and written at
                    // error level, although the message type is a warning.
                    logger.error(message.getInternationalizedMessage(I18N.getInstance()));
                }
            } else if (exceeded) {
                exceeded = false;
                Message message = new Message(MessageType.WARNING, false, "melvelor.register.taskqueue.threshold.deceed",
                        new String[]{String.valueOf(THRESHOLD_SIZE)});
                messageProducer.addMessage(message);
                logger.error(message.getInternationalizedMessage(I18N.getInstance()));
            }
        }
    };
    
    public PlcTaksQueueMessenger(MessageProducer messageProducer, Listenable<PlcConnectionState> plcConnectionStateListenable) {
        this.messageProducer = messageProducer;
        this.plcConnectionStateListenable = plcConnectionStateListenable;
    }
    
    /**
     * Until this runs, no connection-state updates arrive and no queue listener gets attached.
     */
    public void start() {
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }
    
    /**
     * Only detaches from the connection-state source; a queue-size listener already added to a
     * connection is not removed here.
     */
    public void shutdown() {
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }
}
