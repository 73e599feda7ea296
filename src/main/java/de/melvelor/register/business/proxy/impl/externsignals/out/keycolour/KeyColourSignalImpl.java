/*
 * Drives one boolean write variable per print unit that marks the unit holding the key colour.
 * connect creates the variables for units 1 up to the maximum count and publishes the enabled
 * state given earlier to configure, and disconnect drops them and reports disabled.
 * writeKeyColourSignal sets one unit's variable and remembers it, releaseKeyColourSignal clears
 * the remembered one, and clearKeyColourSignals clears them all. Each write is acknowledged, and a
 * connectivity failure surfaces as ExternalSignalsException.
 */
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

class KeyColourSignalImpl implements KeyColourSignal {

	private static final Logger logger = Logger
		.getLogger(KeyColourSignalImpl.class);

	private static final String PRINT_UNIT_IS_KEY_COLOUR_VAR_NAME =
		".OUT_PRINT_UNIT_IS_KEY_COLOUR";

	/**
	 * Stays false until connect copies in the value from configure, and disconnect sets it back to
	 * false.
	 */
	private DefaultPropertyManager<Boolean> enabledPropertyManager =
		new DefaultPropertyManager<Boolean>(
			KeyColourSignalImpl.class.getSimpleName());

	private final Map<Integer, WriteableBool> keyColourWriteableMap;

	/**
	 * Print unit last set true, or 0 for none; this works because unit numbers start at 1.
	 */
	private int lastKeyColour;

	private WriteService writeService;

	private boolean keyColourSignalEnabled;

	KeyColourSignalImpl() {
		enabledPropertyManager.getChangeable().change( false );
		keyColourWriteableMap = new HashMap<Integer, WriteableBool>();
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledPropertyManager.getListenable();
	}

	/**
	 * The value is set on the variable before the write, so the write sends the new state.
	 */
	private void writeKeyColour(
		WriteableBool writeableBool, int index, boolean value)
		throws ExternalSignalsException {
		writeableBool.setValue(value);

		try {
			writeService.doAcknowledgedWrite(writeableBool);
			logger.debug("released key colour :" + index);
		} catch (ConnectivityException ex) {
			throw new ExternalSignalsException("Couldnot release key colour.",
				ex);
		}
	}

	@Override
	public void writeKeyColourSignal(int keyColour)
		throws ExternalSignalsException {
		// A disabled writer is only logged, and the write still goes ahead.
		if ( !getEnabledListenable().readAdmitNullValue() ) {
			logger.error("KeyColour writer not enabled.");
		}

		writeKeyColour(keyColourWriteableMap.get(keyColour), keyColour, true);
		// Recorded only after a successful write, so a failed write leaves the previous unit as
		// the one to release.
		lastKeyColour = keyColour;
		logger.debug("wrote key colour :" + keyColour);
	}

	@Override
	public void releaseKeyColourSignal()
		throws ExternalSignalsException {
		if ( !getEnabledListenable().readAdmitNullValue() ) {
			logger.error("KeyColour writer not enabled.");
		}

		// Nothing has been written since the last release or disconnect.
		if ( lastKeyColour == 0 ) {
			return;
		}

		writeKeyColour(keyColourWriteableMap.get(lastKeyColour), lastKeyColour,
			false);
		logger.debug("released key colour :" + lastKeyColour);
		// After writing unit 3 and releasing it, a second release returns early here.
		lastKeyColour = 0;
	}

	@SuppressWarnings( "boxing" )
	void clearKeyColourSignals() throws ExternalSignalsException {
		// Writes false to every variable but leaves lastKeyColour as it is; the first failure ends
		// the loop.
		for ( Map.Entry<Integer, WriteableBool> keyColourWriteableEntry : keyColourWriteableMap
			.entrySet() ) {
			writeKeyColour(keyColourWriteableEntry.getValue(),
				keyColourWriteableEntry.getKey(), false);
		}
	}

	void configure(boolean newKeyColourSignalEnabled) {
		keyColourSignalEnabled = newKeyColourSignalEnabled;
	}

	void unconfigure() {
	}

	@SuppressWarnings( "boxing" )
	void connect(WriteService newWriteService,
		Listenable<Integer> maximumNumberPrintUnits) {
		writeService = newWriteService;

		// A maximum of 4 creates variables for units 1 to 4, each stored under its unit number.
		for ( int index = 1; index <= maximumNumberPrintUnits
			.readAdmitNullValue(); index++ ) {
			WriteableBool keyColourWriteable =
				writeService.newWriteVariable(
					WriteableBool.class, PRINT_UNIT_IS_KEY_COLOUR_VAR_NAME,
					new int[] { index });
			keyColourWriteableMap.put(index, keyColourWriteable);
		}

		enabledPropertyManager.getChangeable().change( keyColourSignalEnabled );
	}

	/**
	 * The write service is kept; the variables, the last key colour and the enabled state are
	 * dropped.
	 */
	void disconnect() {
		keyColourWriteableMap.clear();
		lastKeyColour = 0;
		enabledPropertyManager.getChangeable().change( false );
	}

}
