/*
 * Turns a Boolean input signal into messages. Two listeners are handed out to be registered on
 * external properties. One records whether the signal is supported. The other checks each new
 * signal value against the previous one using the injected condition, and adds a factory-made
 * message to the producer when the condition holds. Both listeners share the two mutable fields.
 */
package de.melvelor.register.presentation.messenger.signals;

import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;

public final class InputSignalMessenger {

  private final MessageProducer messageProducer;

  private final MessageFactory messageFactory;

  private final SignalCondition signalCondition;

  /**
   * Null until the supported listener first fires. Until it is TRUE, no message is sent.
   */
  private Boolean signalSupported;

  /**
   * Null before the first signal value arrives. The conditions treat null as "no previous value".
   */
  private Boolean lastSignalValue;

  public InputSignalMessenger(MessageFactory messageFactory, MessageProducer messageProducer,
      SignalCondition signalCondition) {
    this.messageFactory = messageFactory;
    this.messageProducer = messageProducer;
    this.signalCondition = signalCondition;
  }

  private final Listenable.Listener<Boolean> signalSupportedListener = new Listenable.Listener<Boolean>() {

                                                                       @Override
                                                                       public void changed(
                                                                           Boolean property) {
                                                                         signalSupported = property;
                                                                       }
                                                                     };

  private final Listenable.Listener<Boolean> signalListener = new Listenable.Listener<Boolean>() {

                                                              @Override
                                                              public void changed(Boolean signalValue) {
                                                                // Only an explicit TRUE enables messages. Null and
                                                                // FALSE both suppress them.
                                                                if (Boolean.TRUE.equals(signalSupported)) {
                                                                  if (signalCondition
                                                                      .isOkToSendMessage(lastSignalValue, signalValue)) {
                                                                    messageProducer.addMessage(messageFactory
                                                                        .createMessage());
                                                                  }
                                                                }
                                                                // Updated even while unsupported, so once support
                                                                // turns on the next value is compared with the real
                                                                // previous value. For example, FALSE arrives while
                                                                // unsupported, support turns on, then TRUE arrives:
                                                                // a rising-edge condition fires.
                                                                lastSignalValue = signalValue;
                                                              }
                                                            };

  public Listenable.Listener<Boolean> getSignalSupportedListener() {
    return signalSupportedListener;
  }

  public Listenable.Listener<Boolean> getSignalListener() {
    return signalListener;
  }

}
