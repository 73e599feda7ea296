/*
 * An RCI reply that holds only an error number. It is framed on request as ESC, the number and CR,
 * and the frame is cached after the first request.
 */
package de.melvelor.register.rci;

/**
 * Implementation of a {@link IRCIMessage}.<br/>
 * <br/>
 * Replies are in the format [ESC][nnn][CR].
 * 
 */
public class RCIMessageImpl implements IRCIMessage
{
    private final String errorNumber;

    private String protocolData = null;

    public RCIMessageImpl( String errorNumber )
    {
        this.errorNumber = errorNumber;
    }

    /**
     * @see de.melvelor.register.rci.IRCIMessage#getErrorNumber()
     */
    public String getErrorNumber()
    {
        return errorNumber;
    }

    /**
     * @see de.melvelor.register.rci.IRCIMessage#getProtocolData()
     */
    public String getProtocolData()
    {
        // The frame is built on the first call and then reused; for example, number 000 gives five
        // characters: ESC, the three digits and CR.
        if ( protocolData == null )
        {
            synchronized ( this )
            {
                StringBuffer sb = new StringBuffer();
                sb.append( CHAR_ESCAPE );
                sb.append( getErrorNumber() );
                sb.append( CHAR_CR );
                protocolData = sb.toString();
            }
        }
        return protocolData;
    }

    /**
     * @see de.melvelor.register.rci.IRCIMessage#isValid()
     */
    public boolean isValid()
    {
        // Every reply reports itself valid, whatever its error number.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer( super.toString() );
        sb.append( "[" );
        // Calls getProtocolData, so logging a message also builds and caches its frame.
        sb.append( "protocolData=" ).append( getProtocolData() );
        sb.append( "]" );
        return sb.toString();
    }
}
