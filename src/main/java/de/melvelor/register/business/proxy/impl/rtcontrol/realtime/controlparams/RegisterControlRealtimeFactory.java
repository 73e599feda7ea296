/*
 * Builds the register control runtime from the parametrize and unparametrize event sources and
 * returns it wrapped in a manager. Callers then use the manager to supply the PLC state source and
 * configuration and to start or stop listening.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.loosecoupling.property.Listenable;

public class RegisterControlRealtimeFactory {

    /**
     * Nothing listens yet; the returned manager must be started.
     */
    public static RegisterControlRealtimeManager createRegisterControlRealtime(Listenable<ControlRealtimeParameter> controllerParameterParametrized,
            Listenable<Void> controllerParameterUnparametrizer) {
        RegisterControlRealtimeImpl registerControlRealtime = new RegisterControlRealtimeImpl(controllerParameterParametrized, controllerParameterUnparametrizer);
        return new RegisterControlRealtimeManager(registerControlRealtime);
    }
}
