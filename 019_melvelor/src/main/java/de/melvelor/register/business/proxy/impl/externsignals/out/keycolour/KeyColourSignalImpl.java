/*
 * Drives one boolean "is key colour" output per print unit on the PLC. connect() builds a
 * WriteableBool for each unit index from 1 to MAX_NUMBER_ALL_UNITS under one variable name and
 * sets the enabled property from the stored configuration, so configure() has to be called first.
 * writeKeyColourSignal sets one unit's output true and remembers that unit; releaseKeyColourSignal
 * writes false to the remembered unit and forgets it. disconnect() drops all variables, forgets
 * the last unit and reports disabled again.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out.keycolour;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableBool;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.proxy.impl.externsignals.ExternalOutputSignalConfiguration;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.KeyColourSignal;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link KeyColourSignal}.
 */
class KeyColourSignalImpl implements KeyColourSignal {
    private static final Logger logger = Logger.getLogger(KeyColourSignalImpl.class);
    private static final String PRINT_UNIT_IS_KEY_COLOUR_VAR_NAME = ".OUT_PRINT_UNIT_IS_KEY_COLOUR";

    /**
     * Starts out as false (set in the constructor), so listeners see a non-null value before the
     * first connect.
     */
    private DefaultPropertyManager<Boolean> enabledPropertyManager = new DefaultPropertyManager<Boolean>(
            KeyColourSignalImpl.class.getSimpleName());
    private final Map<Integer, WriteableBool> keyColourWriteableMap;
    /**
     * Unit indices start at 1, so 0 can never collide with a real unit.
     */
    private int lastKeyColour; // 0 = no key colour
    private WriteService writeService;
    private ExternalOutputSignalConfiguration configuration;

    KeyColourSignalImpl() {
        enabledPropertyManager.getChangeable().change(false);
        keyColourWriteableMap = new HashMap<Integer, WriteableBool>();
    }

    @Override
    public Listenable<Boolean> getEnabledListenable() {
        return enabledPropertyManager.getListenable();
    }

    /**
     * Writes key colour.
     * 
     * @param writeableBool
     *            boolean variable
     * @param index
     *            index of variable
     * @param value
     *            value to write
     * @throws ExternalSignalsException
     */
    private void writeKeyColour(WriteableBool writeableBool, int index, boolean value)
            throws ExternalSignalsException {
        // The value is set on the variable object first; the acknowledged write then transfers it,
        // and a ConnectivityException becomes an ExternalSignalsException.
        writeableBool.setValue(value);
        try {
            writeService.doAcknowledgedWrite(writeableBool);
            logger.debug("released key colour :" + index);
        } catch (ConnectivityException exception) {
            throw new ExternalSignalsException("Couldn't release key colour.", exception);
        }
    }

    @Override
    public void writeKeyColourSignal(int keyColour) throws ExternalSignalsException {
        // This check only logs; the method continues to the write either way.
        if (!getEnabledListenable().readAdmitNullValue()) {
            logger.error("KeyColour writer not enabled.");
        }
        // Example: writeKeyColourSignal(3) writes true to unit 3 and sets lastKeyColour to 3.
        // Writing a new colour does not release the previous one; only the most recent unit is
        // remembered.
        writeKeyColour(keyColourWriteableMap.get(keyColour), keyColour, true);
        // Reached only after a successful write; if the write throws, the previously remembered
        // unit is kept.
        lastKeyColour = keyColour;
        logger.debug("wrote key colour :" + keyColour);
    }

    @Override
    public void releaseKeyColourSignal() throws ExternalSignalsException {
        if (!getEnabledListenable().readAdmitNullValue()) {
            logger.error("KeyColour writer not enabled.");
        }
        if (lastKeyColour == 0) {
            // no key colour written before, ignore this release
            return;
        }
        writeKeyColour(keyColourWriteableMap.get(lastKeyColour), lastKeyColour, false);
        logger.debug("released key colour :" + lastKeyColour);
        lastKeyColour = 0; // no key colour
    }

    /**
     * Resets all variables.
     * 
     * @throws ExternalSignalsException
     */
    void clearKeyColourSignals() throws ExternalSignalsException {
        // Writes false to every variable built by connect(); with an empty map (before connect)
        // nothing is written. Iteration stops at the first failed write.
        for (Map.Entry<Integer, WriteableBool> keyColourWriteableEntry : keyColourWriteableMap.entrySet()) {
            writeKeyColour(keyColourWriteableEntry.getValue(), keyColourWriteableEntry.getKey(), false);
        }
    }

    /**
     * Configures key colour writer.
     * 
     * @param newConfiguration
     *            configuration
     */
    void configure(ExternalOutputSignalConfiguration newConfiguration) {
        // Only stored here; connect() reads it to set the enabled property.
        this.configuration = newConfiguration;
    }

    /**
     * Unconfigures key colour writer.
     */
    void unconfigure() {
    }

    /**
     * Connects key colour writer to write service.
     * 
     * @param newWriteService
     *            write service
     */
    void connect(WriteService newWriteService) {
        writeService = newWriteService;
        // create write variables for all key colours
        for (int index = 1; index <= DGCConstants.MAX_NUMBER_ALL_UNITS; index++) {
            // Each variable is addressed by the shared name plus the unit index, and it is stored
            // under that same index, which writeKeyColourSignal uses as the map key.
            WriteableBool keyColourWriteable = writeService.newWriteVariable(WriteableBool.class,
                    PRINT_UNIT_IS_KEY_COLOUR_VAR_NAME, index);
            keyColourWriteableMap.put(index, keyColourWriteable);
        }

        // update enabled
        enabledPropertyManager.getChangeable().change(configuration.isKeyColourEnabled());
    }

    /**
     * Disconnects write service and resets all dependencies.
     */
    void disconnect() {
        // Without variables, later writes find no entry until the next connect(); resetting
        // lastKeyColour makes a release after reconnecting a no-op.
        keyColourWriteableMap.clear();
        lastKeyColour = 0; // no key colour

        // update enabled
        enabledPropertyManager.getChangeable().change(false);
    }
}
