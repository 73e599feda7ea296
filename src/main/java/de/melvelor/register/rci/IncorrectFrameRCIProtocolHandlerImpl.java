/*
 * Answers any command, whatever its content, with one shared reply carrying error number 302;
 * RCIFrameParser picks this handler for commands that fail validation.
 */
package de.melvelor.register.rci;

public class IncorrectFrameRCIProtocolHandlerImpl implements IRCIProtocolHandler
{
    private static final IRCIMessage INCORRECT_MESSAGE = new RCIMessageImpl( "302" );

    /**
     * @see de.melvelor.register.rci.IRCIProtocolHandler#handleCommand(de.melvelor.register.rci.IRCICommand)
     */
    public IRCIMessage handleCommand( IRCICommand rciCommand )
    {
        return INCORRECT_MESSAGE;
    }

}
