package de.melvelor.register.rci;

/**
 * Implementation of a {@link IRCICommand}.<br/>
 * <br/>
 * Possible RCI commands are:
 * <ul>
 * <li>[ESC]R[name in ascii][CR] - Machine reads data with name [name] and transmits to plc</li>
 * <li>[ESC]S[name in ascii][data][CR] - Machine stores with name [name] data</li>
 * <li>[ESC]C[name in ascii][CR] - Machine removes data with name [name]</li>
 * </ul>
 * 
 */
public class RCICommandImpl implements IRCICommand
{
    private final String data;

    private String jobCommand;

    private String jobName;

    private boolean isValid = false;

    public RCICommandImpl( String data )
    {
        this.data = data;

        init();
    }

    /**
     * The frame is assembled and then parsed like received data, so the same validation applies.
     * Example: ("R", "JOB1") gives ESC R JOB1 CR, command "R", name "JOB1". A command longer than
     * one character has only its first character taken as the command, and the rest becomes part
     * of the name.
     */
    public RCICommandImpl( String jobCommand, String jobName )
    {
        StringBuffer sb = new StringBuffer();
        sb.append( CHAR_ESCAPE );
        sb.append( jobCommand );
        sb.append( jobName );
        sb.append( CHAR_CR );
        this.data = sb.toString();

        init();
    }

    public String getJobName()
    {
        return jobName;
    }

    public String getJobCommand()
    {
        return jobCommand;
    }

    /**
     * @see de.melvelor.register.rci.IRCICommand#getProtocolData()
     */
    public String getProtocolData()
    {
        return data;
    }

    /**
     * @see de.melvelor.register.rci.IRCICommand#isValid()
     */
    public boolean isValid()
    {
        return this.isValid;
    }

    private void init()
    {
        // null or empty data stays an invalid command
        if ( data == null || data.isEmpty() )
        {
            return;
        }
        char firstChar = data.charAt( 0 );
        // Only the first CR counts, and anything after it is ignored.
        int indexCR = data.indexOf( CHAR_CR );

        // indexCR > 2 requires at least one name character, so ESC R CR is invalid. Example: ESC R
        // A B CR gives command "R" and name "AB". Everything between the command letter and CR
        // becomes the name, including any store data.
        if ( firstChar == CHAR_ESCAPE && indexCR > -1 && indexCR < (data.length()) && indexCR > 2 )
        {
            jobCommand = data.substring( 1, 2 );
            int indexEnd = indexCR;
            jobName = data.substring( 2, indexEnd );
            isValid = true;
        }
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // For an invalid command the name and command print as null.
        StringBuffer sb = new StringBuffer( super.toString() );
        sb.append( "[" );
        sb.append( "isValid=" ).append( isValid() ).append( "," );
        sb.append( "jobName=" ).append( getJobName() ).append( "," );
        sb.append( "jobCommand=" ).append( getJobCommand() ).append( "," );
        sb.append( "]" );
        return sb.toString();
    }
}
