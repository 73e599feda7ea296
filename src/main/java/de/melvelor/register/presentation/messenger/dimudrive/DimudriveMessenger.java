/*
 * Acts as a listener that turns each DimudriveEvent into one user message. The three
 * parameterization failures become warnings with their own keys. The switch to not operational
 * becomes an error and the switch to operational becomes info. Any event constant without a case
 * here produces no message. The event must not be null, because a switch on a null enum throws a
 * NullPointerException.
 */
package de.melvelor.register.presentation.messenger.dimudrive;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;

/**
 * Implements the listener itself, so the instance is registered directly with the event source.
 */
public class DimudriveMessenger implements Listenable.Listener<DimudriveEvent> {

	private final MessageProducer messageProducer;

	public DimudriveMessenger(final MessageProducer messageProducer) {
		this.messageProducer = messageProducer;
	}

	public void changed(final DimudriveEvent event) {
		switch (event) {
			case PARAMETRIZATION_FAILED_CHANGE_NOT_ALLOWED:
				messageProducer
						.addMessage(new Message(MessageType.WARNING, true,
								"melvelor.register.drivers.dimudrive.changenotallowed"));
				break;
			// A rejected creaser maps to the tool-format key, while a rejected format maps to the
			// print-format key below.
			case PARAMETRIZATION_FAILED_CREASER_NOT_ACCEPTED:
				messageProducer
						.addMessage(new Message(MessageType.WARNING, true,
								"melvelor.register.drivers.dimudrive.toolformatnotaccepted"));
				break;
			case PARAMETRIZATION_FAILED_FORMAT_NOT_ACCEPTED:
				messageProducer
						.addMessage(new Message(MessageType.WARNING, true,
								"melvelor.register.drivers.dimudrive.printformatnotaccepted"));
				break;
			case SWITCHED_TO_NOT_OPERATIONAL:
				messageProducer.addMessage(new Message(MessageType.ERROR, true,
						"melvelor.register.drivers.dimudrive.notoperational"));
				break;
			case SWITCHED_TO_OPERATIONAL:
				messageProducer.addMessage(new Message(MessageType.INFO, true,
						"melvelor.register.drivers.dimudrive.operational"));
				break;
		}
	}
}
