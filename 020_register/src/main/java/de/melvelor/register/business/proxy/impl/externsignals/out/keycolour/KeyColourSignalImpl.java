package de.melvelor.register.business.proxy.impl.externsignals.out.keycolour;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableBool;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.KeyColourSignal;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
* Class handles key-colour signals.
*/
class KeyColourSignalImpl implements KeyColourSignal {

	/**
	* Logger instance.
	*/
	private static final Logger logger = Logger.getLogger(KeyColourSignalImpl.class);

	/**
	* Name for key-colour variable.
	*/
	private static final String PRINT_UNIT_IS_KEY_COLOUR_VAR_NAME = ".OUT_PRINT_UNIT_IS_KEY_COLOUR";

	/**
	* Property manager for the key-colour enabled property.
	*/
	private DefaultPropertyManager<Boolean> enabledPropertyManager = new DefaultPropertyManager<Boolean>(
		KeyColourSignalImpl.class.getSimpleName());

	/**
	* Map with WriteableBool values aliased with the key-colour number.
	*/
	private final Map<Integer, WriteableBool> keyColourWriteableMap;

	/**
	* Stored key-colour value.
	*/
	private int lastKeyColour;

	/**
	* WriteService access for writing the key-colour variables.
	*/
	private WriteService writeService;

	/**
	* Flag to get if key-colour is enabled.
	*/
	private boolean keyColourSignalEnabled;

	/**
	* Constructs an instance of KeyColourSignalImpl.
	*/
	KeyColourSignalImpl() {
		// The enabled listenable reads false until connect publishes the configured flag.
		enabledPropertyManager.getChangeable().change(false);
		keyColourWriteableMap = new HashMap<Integer,WriteableBool>();
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledPropertyManager.getListenable();
	}

	/**
	* Write or release key-colour by index number.
	* @param writeableBool	WriteableBool instance
	* @param index			the index of the key-colour signal
	* @param value			true to write, false to release
	* @throws ExternalSignalsException
	*/
	private void writeKeyColour(WriteableBool writeableBool, int index, boolean value) throws ExternalSignalsException {
		// The value is set on the writeable before the acknowledged write, so the writeable holds
		// it even if the write fails.
		writeableBool.setValue(value);
		try {
			writeService.doAcknowledgedWrite(writeableBool);
			logger.debug("released key colour :" + index);
		} catch (ConnectivityException e) {
			throw new ExternalSignalsException("Couldnot release key colour.", e);
		}
	}

	@Override
	public void writeKeyColourSignal(int keyColour) throws ExternalSignalsException {
		// A disabled writer is only logged. The write still goes ahead.
		if (!getEnabledListenable().readAdmitNullValue())
			logger.error("KeyColour writer not enabled.");
		// keyColour must be a key filled by connect, from 1 to the maximum. Any other value, or a
		// call before connect, gets null here.
		WriteableBool writeableBool = keyColourWriteableMap.get(keyColour);
		writeKeyColour(writeableBool, keyColour, true);
		// Only one key colour is tracked. Writing another one replaces it without releasing the
		// earlier output.
		lastKeyColour = keyColour;
		logger.debug("wrote key colour :" + keyColour);
	}

	@Override
	public void releaseKeyColourSignal() throws ExternalSignalsException {
		if (!getEnabledListenable().readAdmitNullValue())
			logger.error("KeyColour writer not enabled.");
		// 0 means nothing is set. Keys start at 1, so 0 never matches a writeable.
		if (lastKeyColour == 0)
			return;
		WriteableBool writeableBool = keyColourWriteableMap.get(lastKeyColour);
		writeKeyColour(writeableBool, lastKeyColour, false);
		logger.debug("released key colour :" + lastKeyColour);
		// Reset only after a successful write. If the write throws, the value is kept so a later
		// release can retry.
		lastKeyColour = 0;
	}

	/**
	* Release all key-colour signals.
	* @throws ExternalSignalsException
	*/
	void clearKeyColourSignals() throws ExternalSignalsException {
		for (Map.Entry<Integer, WriteableBool> keyColourWriteableEntry : keyColourWriteableMap.entrySet()) {
			WriteableBool writeableBool = keyColourWriteableEntry.getValue();
			writeKeyColour(writeableBool, keyColourWriteableEntry.getKey(), false);
		}
	}

	/**
	* Configuration for key-colour enabled flag.
	*/
	void configure(boolean newKeyColourSignalEnabled) {
		// Only stored here. The listenable sees it at the next connect.
		keyColourSignalEnabled = newKeyColourSignalEnabled;
	}

	/**
	* Unconfigure key-colour.
	*/
	void unconfigure() {}

	/**
	* Connects key-colour.
	* @param newWriteService the write access
	* @param maximumNumberPrintUnits the maximum number of the print-units
	*/
	void connect(WriteService newWriteService, Listenable<Integer> maximumNumberPrintUnits) {
		writeService = newWriteService;
		// Keys and variable indices are both one-based. A maximum of 4 gives keys and indices 1 to
		// 4.
		for (int number = 1; number <= maximumNumberPrintUnits.readAdmitNullValue(); number++) {
			WriteableBool keyColourWriteable = (WriteableBool) writeService.newWriteVariable(WriteableBool.class,
					PRINT_UNIT_IS_KEY_COLOUR_VAR_NAME, new int[] { number });
			keyColourWriteableMap.put(number, keyColourWriteable);
		}
		// Published only after all writeables exist.
		enabledPropertyManager.getChangeable().change(keyColourSignalEnabled);
	}

	/**
	* Disconnects key-colour.
	*/
	void disconnect() {
		// The configured flag survives, so the next connect restores it.
		keyColourWriteableMap.clear();
		enabledPropertyManager.getChangeable().change(false);
	}

}
