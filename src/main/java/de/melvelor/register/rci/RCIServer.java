/*
 * Runs a MINA socket acceptor that listens for RCI text frames on one address and port. The
 * constructor sets up the acceptor and a frame parser, start() binds it, and shutdown() unbinds
 * it. Each accepted connection gets its own handler from the factory, but all of them share the
 * one parser returned by getRCIFrameParser, so protocol handlers added to it are seen by every
 * session. Setup and bind failures are wrapped as MelvelorRCIException code 8001.
 */
package de.melvelor.register.rci;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoAcceptor;
import org.apache.mina.common.IoHandler;
import org.apache.mina.common.SimpleByteBufferAllocator;
import org.apache.mina.filter.LoggingFilter;
import org.apache.mina.handler.multiton.SingleSessionIoHandlerDelegate;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.apache.mina.transport.socket.nio.SocketAcceptorConfig;

public class RCIServer
{

    private static final int PORT = 10002;

    private static final String LOCALHOST_IP = "127.0.0.1";

    private static final Logger log = Logger.getLogger(RCIServer.class);

    private final int port;

    private final String ipAddress;

    private final IoAcceptor acceptor;

    private final RCIFrameParser rciFrameParser;

    /**
     * Starts the server through RCIServerHandler: address and port are the rci-server-address and
     * rci-server-port settings of /HMIServerConfig.xml on the classpath.
     */
    public static void main(String[] args)
        throws MelvelorRCIException
    {
        RCIServerHandler.getInstance().init("/HMIServerConfig.xml");
    }

    public RCIServer()
        throws MelvelorRCIException
    {
        // With no arguments the server binds only to the loopback address on port 10002, so only
        // local clients can connect.
        this(LOCALHOST_IP, PORT); //default loopback
    }

    public RCIServer(String ipAddress, int port)
        throws MelvelorRCIException
    {
        try
        {
            this.rciFrameParser = new RCIFrameParser();
            this.port = port;
            this.ipAddress = ipAddress;
            // These two calls change MINA's process-wide buffer settings, not just this server's:
            // every ByteBuffer allocated afterwards is direct and comes from the simple allocator.
            ByteBuffer.setUseDirectBuffers(true);
            ByteBuffer.setAllocator(new SimpleByteBufferAllocator());
            this.acceptor = new SocketAcceptor();
        }
        catch (Exception e)
        {
            log.error("Caught exception", e);
            // Any construction failure, including one from the acceptor, is reported as code 8001,
            // the same code start uses for bind failures.
            throw new MelvelorRCIException((short) 8001,
                e);
        }
    }

    public void start()
        throws MelvelorRCIException
    {
        try
        {
            SocketAcceptorConfig cfg = new SocketAcceptorConfig();
            // The logging filter is the only filter in the chain, so no codec runs and handlers
            // receive raw ByteBuffers.
            cfg.getFilterChain().addLast("logger", new LoggingFilter());
            // The delegate asks the factory for a new RCIServerIOHandler for each session, so
            // per-connection handlers stay apart while the parser is shared.
            IoHandler handler = new SingleSessionIoHandlerDelegate(
                new RCISingleSessionIoHandlerFactoryImpl(getRCIFrameParser()));
            this.acceptor.bind(new InetSocketAddress(ipAddress, port), handler, cfg);
            if (log.isInfoEnabled())
            {
                log.info("Server ... is started.");
            }
        }
        catch (IOException e)
        {
            log.debug("Caught exception", e);
            throw new MelvelorRCIException((short) 8001,
                e);
        }
    }

    public void shutdown()
    {
        // Unbinding stops accepting connections on every address this acceptor bound.
        this.acceptor.unbindAll();
        if (log.isInfoEnabled())
        {
            log.info("Server ... is shutdown.");
        }
    }

    public RCIFrameParser getRCIFrameParser()
    {
        return rciFrameParser;
    }
}
