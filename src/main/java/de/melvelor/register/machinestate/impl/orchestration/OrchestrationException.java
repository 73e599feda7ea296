package de.melvelor.register.machinestate.impl.orchestration;

/**
 * Checked exception for all orchestrizer operations. Driver failures, such as
 * PrintedWebStateException, are wrapped as the cause so callers handle a single type.
 */
public class OrchestrationException
extends Exception
{
    /**
     * serial version UID
     */
    private static final long serialVersionUID = 7626537535773241749L;

    /**
     * Constructs a new OrchestrationException with the specified cause and with a detail message of
     * <tt>(cause==null ? null : cause.toString())</tt> (which typically contains the class and
     * detail message of <tt>cause</tt>).
     * 
     * @param cause
     *            the cause.
     */
    public OrchestrationException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructs a new OrchestrationException with the specified detail message.
     * 
     * @param msg
     *            the detail message.
     */
    public OrchestrationException(String msg)
    {
        super(msg);
    }

    /**
     * Constructs a new OrchestrationException with the specified detail message and cause.
     * 
     * @param msg
     *            the detail message.
     * @param throwable
     *            the cause.
     */
    public OrchestrationException(String msg, Throwable throwable)
    {
        super(msg, throwable);
    }
}
