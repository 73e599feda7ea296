package de.melvelor.register.rci;

/**
 * Handles an external command issued by a PLC.
 * 
 */
public interface IRCIProtocolHandler
{
    /**
     * RCIFrameParser picks the handler by command letter. The returned message is the reply frame.
     */
    public IRCIMessage handleCommand( IRCICommand rciCommand );

}
