/*
 * Groups the output side: a parametrize call taking a short number, and accessors for the key
 * colour signal, its configurator and a web break status.
 */
package de.melvelor.register.business.proxy.impl.externsignals.api.out;

import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakStatus;

public interface ExternOut {

	void parametrize(short number) throws ExternalSignalsException;

	KeyColourSignal getKeyColourSignal();

	ExternOutConfigurator getExternOutConfigurator();

	WebBreakStatus getWebBreakStatus();

}
