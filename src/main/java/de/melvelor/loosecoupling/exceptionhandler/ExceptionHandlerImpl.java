/*
 * Turns each reported exception into a MessageException and pushes it through a property manager,
 * whose listenable side lets subscribers react.
 */
package de.melvelor.loosecoupling.exceptionhandler;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class ExceptionHandlerImpl implements ExceptionHandler {
	
	private final DefaultPropertyManager<MessageException> messageExceptionPropertyManager = new DefaultPropertyManager<MessageException>(
			MessageException.class.getSimpleName());

	@Override
	public void setException(Class<?> clazz, String trigger, Throwable throwable) {
		MessageException messageException = new MessageException(clazz, trigger, throwable);
		// Writes through the changeable side of the same manager whose listenable side is returned
		// below, linking reporters to subscribers.
		messageExceptionPropertyManager.getChangeable().change(messageException);
	}

	@Override
	public Listenable<MessageException> getMessageExceptionListenable() {
		return messageExceptionPropertyManager.getListenable();
	}
	
	

}
