/*
 * Gives MINA a new RCIServerIOHandler for each accepted session, and each one gets the same frame
 * parser this factory was built with.
 */
package de.melvelor.register.rci;

import org.apache.mina.common.IoSession;
import org.apache.mina.handler.multiton.SingleSessionIoHandler;
import org.apache.mina.handler.multiton.SingleSessionIoHandlerFactory;

public class RCISingleSessionIoHandlerFactoryImpl
    implements
        SingleSessionIoHandlerFactory
{

    private final RCIFrameParser rciFrameParser;

    public RCISingleSessionIoHandlerFactoryImpl(RCIFrameParser rciFrameParser)
    {
        this.rciFrameParser = rciFrameParser;
    }

    public SingleSessionIoHandler getHandler(IoSession iosession)
    {
        // A new handler on every call keeps the sessions apart.
        return new RCIServerIOHandler(iosession, this.rciFrameParser);
    }
}
