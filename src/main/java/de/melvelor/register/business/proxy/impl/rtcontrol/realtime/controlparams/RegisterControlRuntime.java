/*
 * Lookup of the realtime control unit built for a given print unit.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * Register control
 */
public interface RegisterControlRuntime {

	ControlUnitRealtime getControlUnitRealtime(IPrintUnitFacade printUnit) throws RealtimeException;
}
