/*
 * Turns DimudriveEvent notifications into user messages: each of five event values maps to a
 * Message with a fixed severity and message key, which is handed to the injected MessageProducer,
 * and any other value produces nothing.
 */
package de.melvelor.register.presentation.messenger.dimudrive;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.dimudrive.api.DimudriveEvent;

public class DimudriveMessenger implements Listenable.Listener<DimudriveEvent> {

	private final MessageProducer messageProducer;

	/**
	 * The producer is stored as given; changed uses it for every mapped event.
	 */
	public DimudriveMessenger(MessageProducer messageProducer) {
		this.messageProducer = messageProducer;

	}

	@Override
	public void changed(DimudriveEvent property) {
		// Parametrization failures become warnings, losing operation an error and regaining it
		// info. A null event throws NullPointerException at this switch, before any case runs.
		switch (property) {
		case PARAMETRIZATION_FAILED_CHANGE_NOT_ALLOWED:
			messageProducer.addMessage(new Message(MessageType.WARNING, true,
					"melvelor.register.drivers.dimudrive.changenotallowed"));
			break;
		case PARAMETRIZATION_FAILED_CREASER_NOT_ACCEPTED:
			messageProducer.addMessage(new Message(MessageType.WARNING, true,
					"melvelor.register.drivers.dimudrive.toolformatnotaccepted"));
			break;
		case PARAMETRIZATION_FAILED_FORMAT_NOT_ACCEPTED:
			messageProducer.addMessage(new Message(MessageType.WARNING, true,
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
		default:
			break;
		}
	}

}
