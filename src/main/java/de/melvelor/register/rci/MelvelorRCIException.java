/*
 * Exception type for the RCI server, based on the macio base exception. Each constructor passes
 * its short code, optional cause and optional message arguments straight to the superclass.
 */
package de.melvelor.register.rci;

import de.macio.commons.exceptions.AbstractMacioException;

/**
 * Exceptions applied by the RCI implementation.
 * 
 */
public class MelvelorRCIException extends AbstractMacioException
{
    private static final long serialVersionUID = -9078355377440821611L;
    /**
     * Codes 8000 to 8003 name handler initialisation, server startup, handler shutdown and missing
     * handler configuration failures; one of them is passed as the short code.
     */
    public static final short RCI_SERVER_HANDLER_INIT_FAILED = 8000;
    public static final short RCI_SERVER_STARTUP_FAILED = 8001;
    public static final short RCI_SERVER_HANDLER_SHUTDOWN_FAILED = 8002;
    public static final short RCI_SERVER_HANDLER_CONFIG_NOT_FOUND = 8003;

    public MelvelorRCIException()
    {
        super();
    }

    public MelvelorRCIException( short code, Object[] args )
    {
        super( code, args );
    }

    public MelvelorRCIException( short code, Throwable cause, Object[] args )
    {
        super( code, cause, args );
    }

    public MelvelorRCIException( short code, Throwable cause )
    {
        super( code, cause );
    }

    public MelvelorRCIException( short code )
    {
        super( code );
    }

    public String getUnitCode()
    {
        return "";
    }
}
