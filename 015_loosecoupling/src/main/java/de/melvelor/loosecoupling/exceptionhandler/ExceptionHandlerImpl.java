/*
 * Wraps each reported exception in a MessageException and publishes it through one
 * DefaultPropertyManager. Listeners taken from getMessageExceptionListenable receive every report.
 */
package de.melvelor.loosecoupling.exceptionhandler;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class ExceptionHandlerImpl implements ExceptionHandler {

    /**
     * The identifier-only constructor turns off the changed-state check, so listeners run on every
     * report, even for a report equal to the last one.
     */
    private final DefaultPropertyManager<MessageException> messageExceptionPropertyManager = new DefaultPropertyManager<>(
            MessageException.class.getSimpleName());

    @Override
    public void setException(Class<?> clazz, String trigger, Exception anException) {
        MessageException messageException = new MessageException(clazz, trigger, anException);
        // change without a wait flag waits, so listeners run on the reporting thread before
        // setException returns.
        messageExceptionPropertyManager.getChangeable().change(messageException);
    }

    @Override
    public Listenable<MessageException> getMessageExceptionListenable() {
        return messageExceptionPropertyManager.getListenable();
    }

}
