/*
 * Handles a clear job command by passing the command's job name to the controller's
 * executeCommand, logging the numeric result at info level and turning it into a reply through the
 * inherited result mapper.
 */
package de.melvelor.register.rci;

import de.melvelor.register.business.controller.IJobManagerController;
import de.melvelor.register.business.controller.IJobManagerControllerResult;

import org.apache.log4j.Logger;

public class ClearJobRCIProtocolHandler extends AbstractRCIProtocolHandlerImpl
{
    private static final Logger log = Logger.getLogger( ClearJobRCIProtocolHandler.class );

    public ClearJobRCIProtocolHandler( IJobManagerController controller )
    {
        super( controller );
    }

    protected IRCIMessage invokeController( IRCICommand rciCommand )
    {
        IRCIMessage result = null;
        // The command letter is not checked here; the frame parser's mapping decides which
        // commands reach this handler.
        IJobManagerControllerResult controllerResult = getController().executeCommand( rciCommand.getJobName() );
        if ( log.isInfoEnabled() )
        {
            log.info( "controller result is: " + controllerResult.getResult() );
        }
        result = getResultMapper().getMapping( controllerResult );
        return result;
    }

}
