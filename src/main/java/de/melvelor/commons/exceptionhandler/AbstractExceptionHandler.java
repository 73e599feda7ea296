package de.melvelor.commons.exceptionhandler;

/**
 * Contract of a handler that an exception is finally handed to, e.g. to write it to the log.
 */
public interface AbstractExceptionHandler
{
    /**
     * @param th the exception to handle
     */
    void handleException(Throwable th);
}
