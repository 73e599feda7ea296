package de.melvelor.register.business.proxy.impl.externsignals.out.keycolour;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.KeyColourSignal;

/**
* Handles key-colour signals.
*/
public class KeyColourManager {

	/**
	* KeyColourSignalImpl instance to access the signals.
	*/
	private final KeyColourSignalImpl keyColourSignal = new KeyColourSignalImpl();

	/**
	* Get key-colour signal.
	* @return KeyColourSignal instance
	*/
	public KeyColourSignal getKeyColourSignal() {
		return keyColourSignal;
	}

	/**
	* configruation for the key-colour.
	* @param newKeyColourSignalEnabled boolean value
	*/
	public void configure(boolean newKeyColourSignalEnabled) {
		keyColourSignal.configure(newKeyColourSignalEnabled);
	}

	/**
	* Unconfigure the key-colour.
	*/
	public void unconfigure() {
		keyColourSignal.unconfigure();
	}

	/**
	* connect key-colour.
	* @param writeService WriteService instance
	* @param maximumNumberPrintUnits integer value listenable
	* @throws ExternalSignalsException thrown on ocurred connectvity exception
	*/
	public void connect(WriteService writeService, Listenable<Integer> maximumNumberPrintUnits) throws ExternalSignalsException {
		// Creates one writeable per print unit and then publishes the stored enabled flag.
		keyColourSignal.connect(writeService, maximumNumberPrintUnits);
		// Must follow connect, because only connect fills the writeable map. It resets every print
		// unit's key-colour output to false, and the first failed write throws.
		keyColourSignal.clearKeyColourSignals();
	}

	/**
	* Disconnect key-colour.
	*/
	public void disconnect() {
		keyColourSignal.disconnect();
	}

}
