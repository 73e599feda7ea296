/*
 * Keeps a subclass supplied with a PLC read service only while the PLC is connected and external
 * job control is enabled. Listeners attached by connectCommonReader and detached by
 * disconnectCommonReader record the latest enabled flag and the read service taken from a
 * PlcConnected state. Each change then runs update under one shared monitor. update turns the pair
 * into an effective service, null when either is missing, and calls the abstract setReadService
 * only when that value changes. Connectivity errors from the subclass are logged, not rethrown.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;

import org.apache.log4j.Logger;

public abstract class CommonProxyReader
{
    public static Logger logger = Logger.getLogger(CommonProxyReader.class);

    private final Listenable<Boolean> ejcEnabledListenable;

    private final Listenable<PlcConnectionState> plcConnectionStateListenable;

    /**
     * Shared by both listeners, so the flag, the service and lastReadService change together and
     * setReadService calls never overlap.
     */
    private final Object updateMonitor;

    private boolean ejcEnabled;

    private final Listener<Boolean> ejcEnabledListener = new Listener<Boolean>()
    {
        @Override
        public void changed(Boolean newEjcEnabled)
        {
            synchronized(updateMonitor)
            {
                ejcEnabled = newEjcEnabled;
                update();
            }
        }
    };

    private ReadService readService;

    private final Listener<PlcConnectionState> plcConnectionStateListener = new Listener<PlcConnectionState>()
    {
        @Override
        public void changed(PlcConnectionState connectionState)
        {
            synchronized(updateMonitor)
            {
                // Cleared first, so any state other than PlcConnected, such as a disconnect,
                // withdraws the service.
                readService = null;
                if(connectionState instanceof PlcConnected)
                {
                    PlcConnected plcConnected = (PlcConnected)connectionState;
                    readService = plcConnected.getReadService();
                }
                update();
            }
        }
    };

    protected CommonProxyReader(Listenable<PlcConnectionState> plcConnectionStateListenable, Listenable<Boolean> ejcEnabledListenable)
    {
        this.plcConnectionStateListenable = plcConnectionStateListenable;
        this.ejcEnabledListenable = ejcEnabledListenable;
        updateMonitor = new Object();
    }

    protected abstract void setReadService(ReadService readService) throws ConnectivityException;

    /**
     * Last value passed to setReadService, starting as null, so nothing is pushed until a usable
     * service exists.
     */
    private ReadService lastReadService;

    private void update()
    {
        // The read service is only handed out while external job control is enabled.
        ReadService readServiceToSet = ejcEnabled ? readService : null;

        try
        {
            // Example: the PLC connects while disabled, so readServiceToSet and lastReadService
            // are both null and nothing is called; enabling then yields the service, which differs
            // from null, so the subclass receives it.
            if(readServiceToSet != lastReadService || readServiceToSet != null && lastReadService != null && !readServiceToSet.equals(lastReadService))
            {
                // Recorded before the call, so if setReadService throws, the same service is not
                // offered again until the effective value changes.
                lastReadService = readServiceToSet;
                setReadService(lastReadService);
            }
        }
        catch(ConnectivityException exception)
        {
            logger.error("Bad using of PLC Connection.", exception);
        }
    }

    protected void connectCommonReader()
    {
        ejcEnabledListenable.addListener(ejcEnabledListener);
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }

    protected void disconnectCommonReader()
    {
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
        ejcEnabledListenable.removeListener(ejcEnabledListener);
    }
}
