/*
 * Writes a thrown exception to the log4j logger at error level, framed by two dashed separator
 * lines. An AbstractMacioException gets its error number, creation time, message, the message of
 * any wrapped exception, and its stack traces. Any other throwable gets its class, its message and
 * one log line per stack frame.
 */
package de.melvelor.commons.exceptionhandler;

import de.macio.commons.exceptions.AbstractMacioException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class LogExceptionHandler implements AbstractExceptionHandler
{
    private static final Logger log = Logger.getLogger(LogExceptionHandler.class);

    /**
     * @see AbstractExceptionHandler#handleException(Throwable)
     */
    @Override
    public void handleException(Throwable th)
    {
        log.error("----------------------------------------------------------------------");
        if (th instanceof AbstractMacioException) {
            AbstractMacioException macioException = (AbstractMacioException) th;
            log.error("Error Code: " + macioException.getErrorNo());
            // The pattern keeps only the time of day and uses hh, a 12-hour clock with no AM/PM
            // marker; SSSS pads the milliseconds to four digits, so 13:05:07.042 prints as "Time:
            // 01:05:07.0042".
            DateFormat format = new SimpleDateFormat("'Time:' hh:mm:ss'.'SSSS");
            log.error(format.format(new Date(macioException.getCreationTime())));
            log.error(macioException.getMessage());
            Throwable throwable = macioException.getWrappedException();
            if (throwable != null) {
                // Only the wrapped exception's message is logged here, not its class or stack
                // frames.
                log.error("Wrapped exception: " + throwable.getMessage());
            }
            log.error("Stack traces: " + macioException.getStackTraces());
        } else {
            log.error("Runtime Exception: " + th.getClass());
            log.error("Runtime Exception Message: " + th.getMessage());
            final StackTraceElement[] stackTrace = th.getStackTrace();
            for (final StackTraceElement element : stackTrace) {
                log.error("Runtime Exception Stack: " + element);
            }
        }
        log.error("----------------------------------------------------------------------");
    }
}
