/*
 * Contract for reporting an exception with its source class and trigger, and for listening to
 * those reports.
 */
package de.melvelor.loosecoupling.exceptionhandler;

import de.melvelor.loosecoupling.property.Listenable;

public interface ExceptionHandler {

    void setException(Class<?> clazz, String trigger, Exception anException);

    Listenable<MessageException> getMessageExceptionListenable();

}
