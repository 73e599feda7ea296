package de.melvelor.register.rci;

import de.melvelor.register.business.controller.IJobManagerController;

import org.apache.log4j.Logger;

/**
 * Base for per-command handlers. It logs the command and delegates to invokeController. Each
 * handler owns its own result mapper.
 */
public abstract class AbstractRCIProtocolHandlerImpl implements IRCIProtocolHandler
{
    private static final Logger log = Logger.getLogger( AbstractRCIProtocolHandlerImpl.class );

    private final IJobManagerController controller;

    private final JobControllerResultRCIMessageMapper resultMapper;

    public AbstractRCIProtocolHandlerImpl( IJobManagerController controller )
    {
        this.controller = controller;
        this.resultMapper = new JobControllerResultRCIMessageMapper();
    }

    /**
     * The reply is whatever invokeController returns. Exceptions and null replies pass through
     * unchanged.
     */
    public IRCIMessage handleCommand( IRCICommand rciCommand )
    {
        IRCIMessage message = null;
        // The guard skips building the command's toString when debug logging is off.
        if ( log.isDebugEnabled() )
        {
            log.debug( "handling command: " + rciCommand );
        }
        message = invokeController( rciCommand );
        return message;
    }

    /**
     * Invoke the controller method respective to the command (e.g., store, read, delete) from the
     * received rci message.
     * 
     * @param rciCommand
     *            the received command
     * @return the message to reply with
     */
    protected abstract IRCIMessage invokeController( IRCICommand rciCommand );

    protected IJobManagerController getController()
    {
        return this.controller;
    }

    protected JobControllerResultRCIMessageMapper getResultMapper()
    {
        return this.resultMapper;
    }

}
