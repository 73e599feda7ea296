/*
 * Loads the server settings from an XML resource and keeps trying to start an RCIServer on a
 * background thread until it succeeds. init reads and unmarshals the configuration and then starts
 * the thread. run calls startup, which builds the server, registers the handlers for the R, C and
 * S command codes on its parser and binds it, retrying every 60 seconds while that fails.
 * getInstance hands out one shared instance, and shutdown unbinds the server if one was created.
 */
package de.melvelor.register.rci;

import de.melvelor.register.business.controller.impl.ClearJobController;
import de.melvelor.register.business.controller.impl.ReadJobController;
import de.melvelor.register.business.controller.impl.WriteJobController;
import de.melvelor.register.persistence.hmi.generated.HMIServerConfig;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class RCIServerHandler
    extends Thread
{

    private static final Logger log = Logger.getLogger(RCIServerHandler.class);

    /**
     * Milliseconds that run sleeps after each startup attempt, so a failed bind is retried about
     * once a minute.
     */
    private static final long TIMEOUT = 60000; //60sec

    private static RCIServerHandler instance = null;

    private RCIServer rciServer = null;

    /**
     * Set only at the end of startup, after the bind succeeded; run keeps looping until it becomes
     * true.
     */
    private boolean isServerStarted = false;

    private HMIServerConfig serverConfig = null;

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static RCIServerHandler getInstance()
    {
        if (instance == null)
        {
            instance = new RCIServerHandler();
        }
        return instance;
    }

    private RCIServerHandler()
    {
    }

    public void init(String configFile)
        throws MelvelorRCIException
    {
        try
        {
            // The path is resolved on the classpath; a leading slash makes it absolute rather than
            // relative to this class's package.
            InputStream inStream = this.getClass().getResourceAsStream(configFile);
            InputStreamReader isr = new InputStreamReader(inStream, "utf-8");
            this.serverConfig = HMIServerConfig.unmarshal(isr);
            if (this.serverConfig == null)
            {
                throw new MelvelorRCIException((short) 8003);
            }
            // This is Thread.start, so init returns at once while run makes the startup attempts
            // on a new thread; a failed bind is only logged there and never reaches the caller of
            // init.
            start();
        }
        catch (Throwable t)
        {
            log.error("Caught throwable", t);
            throw new MelvelorRCIException((short) 8000,
                t);
        }
    }

    public void shutdown()
        throws MelvelorRCIException
    {
        try
        {
            if (this.rciServer != null)
            {
                this.rciServer.shutdown();
            }
        }
        catch (Throwable t)
        {
            log.error("Caught throwable", t);
            // Failures while unbinding are reported as code 8002.
            throw new MelvelorRCIException((short) 8002, t);
        }
    }

    public RCIServer getRCIServer()
    {
        return rciServer;
    }

    protected void startup()
        throws MelvelorRCIException
    {
        log.info("Starting RCIServer at " + this.serverConfig.getRciServerAddress() + "/"
            + this.serverConfig.getRciServerPort() + ".");
        // A new server is created on each attempt, so after a failed bind the field is replaced by
        // the next try's server.
        this.rciServer = new RCIServer(this.serverConfig.getRciServerAddress(), this.serverConfig
            .getRciServerPort());
        RCIFrameParser parser = this.rciServer.getRCIFrameParser();

        // Keys are the command codes the parser matches, and each handler gets its own controller.
        // They are registered before start, so the first connection already finds them.
        parser.addRCIProtocolHandler("R", new ReadJobRCIProtocolHandler(new ReadJobController()));
        parser.addRCIProtocolHandler("C", new ClearJobRCIProtocolHandler(
            new ClearJobController()));
        parser.addRCIProtocolHandler("S", new StoreJobRCIProtocolHandler(
            new WriteJobController()));

        this.rciServer.start();

        this.isServerStarted = true;
    }

    @Override
    public void run()
    {
        while (!this.isServerStarted)
        {
            try
            {
                // A failed attempt leaves isServerStarted false, so the loop tries again after the
                // pause.
                startup();
            }
            catch (MelvelorRCIException e)
            {
                log.debug("RCIServer could not be started ... Waiting and trying again.");
            }
            try
            {
                Thread.sleep(TIMEOUT);
            }
            catch (InterruptedException e)
            {
                // ignore
            }
        }
    }

}
