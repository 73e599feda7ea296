package de.melvelor.register.rci;

/**
 * Represents an external command issued by a PLC.
 * 
 */
public interface IRCICommand extends IRCIConstants
{
    /** Read command. */
    public static final String COMMAND_READ_JOB_DATA = "R";

    /** Store command. */
    public static final String COMMAND_STORE_JOB_DATA = "S";

    /** Delete command. */
    public static final String COMMAND_CLEAR_JOB_DARA = "C";

    public String getJobName();

    public String getJobCommand();

    /**
     * RCIFrameParser answers invalid commands with the incorrect-frame reply and never reads their
     * name or command.
     */
    public boolean isValid();

    public String getProtocolData();
}
