package de.melvelor.register.business.proxy.impl.externsignals.api;

/**
 * Exception for upstream exceptions (e. g. from connectivity)
 * occurring in the business component. 
 */
public class ExternalSignalsException extends Exception
{
    /**
     * Keep this value fixed; changing it breaks deserialization of instances that were serialized
     * earlier.
     */
    private static final long serialVersionUID = 7626537535773241748L;

    public ExternalSignalsException(final Throwable cause)
    {
        super(cause);
    }

    public ExternalSignalsException(final String message)
    {
        super(message);
    }

    public ExternalSignalsException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
