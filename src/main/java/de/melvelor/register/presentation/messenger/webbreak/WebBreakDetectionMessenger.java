/*
 * Listens to an integer web break signal. A non-zero value is logged as an error naming the print
 * unit, and an error message is added to the producer with that value as its one parameter.
 */
package de.melvelor.register.presentation.messenger.webbreak;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;

import org.apache.log4j.Logger;

public class WebBreakDetectionMessenger implements Listenable.Listener<Integer> {

  private static final Logger log = Logger.getLogger(WebBreakDetectionMessenger.class);

  private final MessageProducer messageProducer;

  public WebBreakDetectionMessenger(MessageProducer messageProducer) {
    this.messageProducer = messageProducer;
  }

  @Override
  public void changed(Integer webBreakDetected) {
    // Null and 0 both mean no web break, so nothing is logged or sent.
    if (webBreakDetected != null) {
      if (webBreakDetected.intValue() != 0) {
        log.error("Web break detected at print unit " + webBreakDetected.toString());
        // For a value of 3, the log reads "Web break detected at print unit 3" and the message
        // parameter is "3".
        Message message = new Message(MessageType.ERROR, false,
            "melvelor.register.drivers.externalsignals.webbreak", new String[] { Integer.toString(webBreakDetected
                .intValue()) });
        messageProducer.addMessage(message);
      }
    }
  }

}
