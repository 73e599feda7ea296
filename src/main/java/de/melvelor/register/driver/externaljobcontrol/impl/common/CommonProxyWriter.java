/*
 * Hands a subclass a PLC write service only while the PLC is connected and external job control is
 * enabled, in the same way the reader proxy does for reading. Listeners added by
 * connectCommonWriter keep the latest flag and the write service from a PlcConnected state, and
 * each change runs update under a shared monitor. update passes null when either input is missing
 * and calls setWriteService only when the effective service changes. Unlike the reader, nothing is
 * caught here.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.common;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;

import org.apache.log4j.Logger;

public abstract class CommonProxyWriter
{
    protected static Logger logger = Logger.getLogger(CommonProxyWriter.class);

    private final Listenable<Boolean> ejcEnabledListenable;

    private final Listenable<PlcConnectionState> plcConnectionStateListenable;

    /**
     * Serializes both listeners, so writeService, ejcEnabled and lastWriteService stay consistent
     * and setWriteService calls never run concurrently.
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

    private WriteService writeService = null;

    private final Listener<PlcConnectionState> plcConnectionStateListener = new Listener<PlcConnectionState>()
    {
        @Override
        public void changed(PlcConnectionState connectionState)
        {
            synchronized(updateMonitor)
            {
                // Reset on every state change, so only a PlcConnected state leaves a service in
                // place.
                writeService = null;
                if(connectionState instanceof PlcConnected)
                {
                    PlcConnected plcConnected = (PlcConnected)connectionState;
                    writeService = plcConnected.getWriteService();
                }
                update();
            }
        }
    };

    protected CommonProxyWriter(Listenable<PlcConnectionState> plcConnectionStateListenable, Listenable<Boolean> ejcEnabledListenable)
    {
        this.plcConnectionStateListenable = plcConnectionStateListenable;
        this.ejcEnabledListenable = ejcEnabledListenable;
        updateMonitor = new Object();
    }

    protected abstract void setWriteService(WriteService writeService);

    private WriteService lastWriteService = null;

    private void update()
    {
        // The write service is only handed out while external job control is enabled.
        WriteService writeServiceToSet = ejcEnabled ? writeService : null;
        // Example: while connected and enabled, disabling makes writeServiceToSet null, which
        // differs from the stored service, so setWriteService(null) withdraws it; a second
        // identical notification changes nothing.
        if(writeServiceToSet != lastWriteService || writeServiceToSet != null && lastWriteService != null && !writeServiceToSet.equals(lastWriteService))
        {
            lastWriteService = writeServiceToSet;
            setWriteService(lastWriteService);
        }
    }

    protected void connectCommonWriter()
    {
        ejcEnabledListenable.addListener(ejcEnabledListener);
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }

    protected void disconnectCommonWriter()
    {
        // Removed in the reverse order of connectCommonWriter.
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
        ejcEnabledListenable.removeListener(ejcEnabledListener);
    }
}
