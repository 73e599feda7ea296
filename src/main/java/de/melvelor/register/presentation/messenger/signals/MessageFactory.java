/*
 * Creates the message sent when a signal condition holds.
 */
package de.melvelor.register.presentation.messenger.signals;

import de.melvelor.framework.message.api.Message;

public interface MessageFactory {

  public Message createMessage();

}
