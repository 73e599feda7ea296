/*
 * Value holding final references to the reporting class, a trigger string and the exception; only
 * code in the exceptionhandler package can construct one.
 */
package de.melvelor.loosecoupling.exceptionhandler;

public class MessageException {

    private final Class<?> clazz;
    private final String trigger;
    private final Exception exception;

    MessageException(Class<?> anClazz, String aTrigger, Exception anException) {
        clazz = anClazz;
        trigger = aTrigger;
        exception = anException;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public String getTrigger() {
        return trigger;
    }

    public Exception getException() {
        return exception;
    }

}
