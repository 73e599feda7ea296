/*
 * Declares writing a key colour signal for an int key, releasing it, and a listenable Boolean
 * enabled state.
 */
package de.melvelor.register.business.proxy.impl.externsignals.api.out;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

public interface KeyColourSignal {
	
	void writeKeyColourSignal(int key) throws ExternalSignalsException;
	
	void releaseKeyColourSignal() throws ExternalSignalsException;
	
	Listenable<Boolean> getEnabledListenable();
	
}
