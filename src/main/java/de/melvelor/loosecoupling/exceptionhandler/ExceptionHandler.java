/*
 * Takes reported exceptions with their origin class and trigger, and publishes each as a
 * listenable MessageException.
 */
package de.melvelor.loosecoupling.exceptionhandler;

import de.melvelor.loosecoupling.property.Listenable;

public interface ExceptionHandler {
	
	public void setException(Class<?> clazz,String trigger,Throwable throwable);

	public Listenable<MessageException> getMessageExceptionListenable();
	
}
