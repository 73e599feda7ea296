/*
 * Declares one configuration call taking a default alarm damping value, a disabling flag and web
 * detection parameters keyed by integer.
 */
package de.melvelor.register.business.proxy.impl.externsignals.api.out;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

import java.util.Map;

public interface ExternOutConfigurator {

	void configure(short defaultAlarmDampingForamts, boolean recipeOutputsDisablesWebDetection, Map<Integer, MachineComponentWebDetectionParameters> webDetectionParameters) throws ExternalSignalsException;
	
}
