package de.melvelor.register.rci;

/**
 * Default IRCIProtocolHandler class returns a mapped error code 304 each
 * request.
 * 
 */
public class UnknownCommandRCIProtocolHandlerImpl implements IRCIProtocolHandler
{

	private static final IRCIMessage UNKNOWN_COMMAND_MESSAGE = new RCIMessageImpl(
			"304");

	@Override
	public IRCIMessage handleCommand(IRCICommand rciCommand)
	{
		// The same instance is returned for every command, whatever its contents.
		return UNKNOWN_COMMAND_MESSAGE;
	}

}
