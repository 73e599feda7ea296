/*
 * Public handle over the package-private register control runtime. It exposes the runtime for
 * lookups and forwards configuration, start and shutdown to it. Call setParameter before start,
 * because control units built on a parametrize event use the PLC state source and configuration
 * given there.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IConfigurationFacade;

/**
 * RegisterControlRealtime manager
 */
public class RegisterControlRealtimeManager {

    private final RegisterControlRealtimeImpl registerControlRealtime;

    RegisterControlRealtimeManager(RegisterControlRealtimeImpl registerControlRealtime) {
        this.registerControlRealtime = registerControlRealtime;
    }

    public RegisterControlRuntime getRegisterControlRealtime() {
        return registerControlRealtime;
    }

    public void setParameter(Listenable<PlcConnectionState> plcConnectionStateListenable, IConfigurationFacade configurationFacade) {
        registerControlRealtime.setParameter(plcConnectionStateListenable, configurationFacade);
    }

    public void start() {
        registerControlRealtime.start();
    }

    public void shutdown() {
        registerControlRealtime.shutdown();
    }
}
