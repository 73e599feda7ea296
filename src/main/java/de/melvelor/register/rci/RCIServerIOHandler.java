/*
 * Handles one client connection. Each received buffer is turned into a string, parsed into a
 * command and passed to the protocol handler the shared parser picks for it, and the handler's
 * reply is written back on the same session. Messages that are not ByteBuffers, that parse to null
 * or that have no handler are logged and dropped without a reply.
 */
package de.melvelor.register.rci;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.handler.multiton.SingleSessionIoHandlerAdapter;

/**
 * Handles a single session between a server and client.
 * 
 */
public class RCIServerIOHandler
    extends SingleSessionIoHandlerAdapter
{
    private static final Logger log = Logger.getLogger(RCIServerIOHandler.class);

    private final RCIFrameParser rciFrameParser;

    public RCIServerIOHandler(IoSession session, RCIFrameParser rciFrameParser)
    {
        super(session);
        this.rciFrameParser = rciFrameParser;
    }

    public void messageReceived(Object obj)
        throws Exception
    {
        // Only raw buffers are handled, since the filter chain has no codec; any other message
        // object is ignored.
        if (!(obj instanceof ByteBuffer))
        {
            log.debug("Received object " + obj + " which is not a " + ByteBuffer.class);
            return;
        }
        log.debug("Received a " + ByteBuffer.class);
        ByteBuffer buffer = (ByteBuffer) obj;
        // convert byte buffer to String
        StringBuffer sb = new StringBuffer();
        while (buffer.hasRemaining())
        {
            // Each byte is cast to one char, and the loop reads up to the buffer's limit, so one
            // received buffer yields one frame string.
            sb.append((char) buffer.get());
        }
        log.debug("Received message: " + sb);
        IRCICommand rciCommand = this.rciFrameParser.parse(sb.toString());

        if (rciCommand == null)
        {
            log.error("Retrieved null command");
            return;
        }

        IRCIProtocolHandler handler = this.rciFrameParser.getHandler(rciCommand);

        if (handler == null)
        {
            log.error("Retrieved no handler for RCI command");
            return;
        }

        IRCIMessage rciMessage = handler.handleCommand(rciCommand);
        if (rciMessage != null)
        {
            String response = rciMessage.getProtocolData();
            log.debug("Sending response " + response);
            // getBytes encodes the reply with the platform default charset.
            ByteBuffer wb = ByteBuffer.wrap(response.getBytes());
            getSession().write(wb);
        }
        else
        {
            log.error("Received an invalid IRCIMessage (null) from " + handler
                + " for command " + rciCommand);
        }
    }

    public void exceptionCaught(Throwable throwable)
        throws Exception
    {
        // Errors are only logged; this method does not close the session.
        log.error("Caught exception", throwable);
    }
}
