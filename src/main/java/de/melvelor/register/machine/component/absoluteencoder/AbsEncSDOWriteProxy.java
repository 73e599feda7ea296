/*
 * Creates one transfer object for each shared encoder parameter from the SDO write service and
 * keeps them for the proxy's lifetime, so the values a parameters writer sets through the getters
 * are the ones later sent. writeParameter sends the operating mode, units per revolution, total
 * range and store command in that order and then blocks. writePresetValue sends the preset alone.
 * Connectivity and interrupt failures are both rethrown as AbsoluteEncoderException, and
 * subclasses wrap these calls with bus-specific steps.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderException;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868MeasuringUnitsPerRevolutionSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868OperatingParametersSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868PresetValueSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868StoreParametersSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.absenc.K5868TotalMeasuringRangeSDOTransferObject;

/**
 * Implements common logic to write the SDOs for the K5868 elements.
 */
abstract class AbsEncSDOWriteProxy {

    /**
     * Time in milliseconds that the calling thread blocks after the store command has been
     * written.
     */
    private static final int SAVE_PARAMETER_TO_EEPROM_WAIT_TIME_MS = 2000;

    private final WriteServiceSDO writeServiceSDO;

    /**
     * The five transfer objects below are created once in the constructor and never replaced.
     * Values set on them stay until overwritten, and each write call sends whatever they hold at
     * that moment.
     */
    private K5868OperatingParametersSDOTransferObject operatingParametersTransferObject;

    private K5868MeasuringUnitsPerRevolutionSDOTransferObject measuringUnitsPerRevolutionTransferObject;

    private K5868TotalMeasuringRangeSDOTransferObject measuringRangeTransferObject;

    private K5868StoreParametersSDOTransferObject storeParametersTransferObject;

    private K5868PresetValueSDOTransferObject presetValueTransferObject;

    /**
     * Uses the {@link WriteServiceSDO} to write the SDOs of the K5868 EL parameters.
     */
    protected AbsEncSDOWriteProxy(WriteServiceSDO writeServiceSDO) {
        this.writeServiceSDO = writeServiceSDO;

        operatingParametersTransferObject =

                        writeServiceSDO.newWriteSDO(K5868OperatingParametersSDOTransferObject.class);

        measuringUnitsPerRevolutionTransferObject =

                        writeServiceSDO.newWriteSDO(K5868MeasuringUnitsPerRevolutionSDOTransferObject.class);

        measuringRangeTransferObject =

                        writeServiceSDO.newWriteSDO(K5868TotalMeasuringRangeSDOTransferObject.class);

        storeParametersTransferObject =

                        writeServiceSDO.newWriteSDO(K5868StoreParametersSDOTransferObject.class);

        presetValueTransferObject =

                        writeServiceSDO.newWriteSDO(K5868PresetValueSDOTransferObject.class);
    }

    /**
     * Lets subclasses write their own extra transfer objects through the same service.
     */
    protected WriteServiceSDO getWriteServiceSDO() {
        return writeServiceSDO;
    }

    K5868OperatingParametersSDOTransferObject getOperatingParametersTransferObject() {
        return operatingParametersTransferObject;
    }

    K5868MeasuringUnitsPerRevolutionSDOTransferObject getMeasuringUnitsPerRevolutionTransferObject() {
        return measuringUnitsPerRevolutionTransferObject;
    }

    K5868TotalMeasuringRangeSDOTransferObject getMeasuringRangeTransferObject() {
        return measuringRangeTransferObject;
    }

    K5868StoreParametersSDOTransferObject getStoreParametersTransferObject() {
        return storeParametersTransferObject;
    }

    K5868PresetValueSDOTransferObject getPresetValueTransferObject() {
        return presetValueTransferObject;
    }

    /**
     * Writes the known parameter set.
     */
    void writeParameter() throws AbsoluteEncoderException {
        try {
            writeServiceSDO.doWrite(operatingParametersTransferObject);
            writeServiceSDO.doWrite(measuringUnitsPerRevolutionTransferObject);
            writeServiceSDO.doWrite(measuringRangeTransferObject);
            // The store command goes out only after the three parameter values have been written.
            writeServiceSDO.doWrite(storeParametersTransferObject);

            // Wait for the parameters to be stored in the EEPROM.
            Thread.currentThread().join(SAVE_PARAMETER_TO_EEPROM_WAIT_TIME_MS);
        } catch (ConnectivityException e) {
            // A failure in any of the four writes stops the remaining ones and skips the wait.
            throw new AbsoluteEncoderException(e);
        } catch (InterruptedException e) {
            // Joining the current thread with a timeout always waits the full timeout, because the
            // thread is still running. An interrupt during that wait ends up here, after all four
            // writes have already gone out.
            throw new AbsoluteEncoderException(e);
        }
    }

    /**
     * Writes the known preset value position.
     */
    void writePresetValue() throws AbsoluteEncoderException {
        try {
            // Sends only the preset object; the store command is not written here.
            writeServiceSDO.doWrite(presetValueTransferObject);
        } catch (ConnectivityException e) {
            throw new AbsoluteEncoderException(e);
        }
    }
}
