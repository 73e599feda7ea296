package de.melvelor.register.rci;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Parses the command and determines the type (e.g. {@link IRCICommand#COMMAND_READ_JOB_DATA} or
 * {@link IRCICommand#COMMAND_STORE_JOB_DATA}) and the name of the job.<br/>
 * The mapping of a command to an controller operation is done by
 * {@link IRCIProtocolHandler#handleCommand(IRCICommand)}, implemented in an extending class.
 * 
 */
public class RCIFrameParser
{
    private static final Logger log = Logger.getLogger( RCIFrameParser.class );

    /**
     * The fallback handlers are stateless and shared by all parser instances.
     */
    private static final IRCIProtocolHandler INCORRECT_DATA_HANDLER = new IncorrectFrameRCIProtocolHandlerImpl();

    private static final IRCIProtocolHandler UNKNOWN_COMMAND_HANDLER = new UnknownCommandRCIProtocolHandlerImpl();

    /** Store {@link IRCIProtocolHandler}. */
    private final Map<String, IRCIProtocolHandler> protocolHandlerMapping = new HashMap<String, IRCIProtocolHandler>();

    /**
     * Parse the input data by processing the indivudual command parts. The exact processing depends
     * on the implementation of {@link IRCICommand}.
     * 
     * @param data
     *            the commands raw data, received throught the RCI tcp protocol.
     * @return the parsed command
     */
    public IRCICommand parse( String data )
    {
        return new RCICommandImpl( data );
    }

    /**
     * Look up the RCIProtocolHandler for the provided command an return it.
     * 
     * @param rciCommand
     *            the {@link IRCICommand} to get the handler for.
     * @return the handler for the command
     */
    public IRCIProtocolHandler getHandler( IRCICommand rciCommand )
    {
        // Validity is checked first, so invalid frames, whose command is null, never reach the map
        // lookup. Valid frames with an unmapped letter get the unknown-command handler.
        IRCIProtocolHandler handler = null;
        if ( !rciCommand.isValid() )
        {
            handler = INCORRECT_DATA_HANDLER;
        }
        else if ( protocolHandlerMapping.containsKey( rciCommand.getJobCommand() ) )
        {
            handler = protocolHandlerMapping.get( rciCommand.getJobCommand() );
        }
        else
        {
            handler = UNKNOWN_COMMAND_HANDLER;
        }

        if ( handler == null )
        {
            log.debug( "Returning null handler" );
        }
        else
        {
            log.debug( "Returning handler of type " + handler.getClass() );
        }
        return handler;
    }

    /**
     * Add a {@link IRCIProtocolHandler} to the mapping.
     * 
     * @param command
     *            the RCIcommand to execute the handler on when received.
     * @param handler
     *            the {@link IRCIProtocolHandler} to be mapped to the provided command.
     */
    public void addRCIProtocolHandler( String command, IRCIProtocolHandler handler )
    {
        // A null command or handler is ignored without notice. Adding the same command again
        // replaces the earlier handler.
        if ( command != null && handler != null )
        {
            protocolHandlerMapping.put( command, handler );
            if ( log.isDebugEnabled() )
            {
                log.debug( "Added mapping for RCICommand '" + command + "' to handler '" + handler.getClass().getName()
                        + "'" );
            }
        }
    }
}
