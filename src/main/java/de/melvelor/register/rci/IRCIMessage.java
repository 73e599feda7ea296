package de.melvelor.register.rci;

/**
 * Represents an machine's response to an external command.
 * 
 */
public interface IRCIMessage extends IRCIConstants
{
    public String getErrorNumber();

    /**
     * The complete reply frame: ESC, then the error number, then CR.
     */
    public String getProtocolData();

    public boolean isValid();
}
