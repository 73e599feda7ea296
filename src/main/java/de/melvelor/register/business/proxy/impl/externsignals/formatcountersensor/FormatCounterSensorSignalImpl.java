/*
 * Writes the format counter sensor index to a machine interface variable and publishes whether
 * this signal is supported. setWriteService with a non-null service must come before
 * setFormatCounterSensorIndex, since the transfer object it fills comes from that service.
 * configure sets the supported flag and unconfigure sets it back to false; listeners receive both
 * changes through getSupportedListenable.
 */
package de.melvelor.register.business.proxy.impl.externsignals.formatcountersensor;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;

public class FormatCounterSensorSignalImpl implements FormatCounterSensorSignal {

    private static final String MACHINE_INTERFACE_PARAMETERS_VAR_NAME = ".MACHINE_INTERFACE_PARAMETERS";

    private final DefaultPropertyManager<Boolean> supportedPropertyManager = new DefaultPropertyManager<Boolean>(FormatCounterSensorSignalImpl.class
                                                                                                                         .getSimpleName());

    private WriteService writeService;
    private MachineInterfaceParametersWriteObject transferObject;


    @Override
    public void setFormatCounterSensorIndex(final int index) throws ExternalSignalsException {
        // The cast keeps only the low 16 bits, so 70000 becomes 4464 before it is widened back to
        // int.
        transferObject.setFormatCounterSensorIndex((short) index);
        try {
            // Uses an acknowledged write; a ConnectivityException is wrapped in
            // ExternalSignalsException.
            writeService.doAcknowledgedWrite(transferObject);
        } catch (final ConnectivityException exception) {
            throw new ExternalSignalsException("Couldnot write FormatCounterSensorSignal.",
                                               exception);
        }
    }

    public void setWriteService(final WriteService newWriteService) {
        // A null service drops the transfer object as well, so both fields are null together.
        if (newWriteService == null) {
            writeService = null;
            transferObject = null;
        } else {
            writeService = newWriteService;
            // Each new service gets a new write variable bound to the machine interface parameters
            // name.
            transferObject = writeService.newWriteVariable(MachineInterfaceParametersWriteObject.class,
                                                           MACHINE_INTERFACE_PARAMETERS_VAR_NAME);
        }
    }

    public void configure(final boolean machineOrMAPSupported) {
        supportedPropertyManager.getChangeable().change(machineOrMAPSupported);
    }

    public void unconfigure() {
        // Unconfiguring reports the signal as unsupported, whatever configure set.
        supportedPropertyManager.getChangeable().change(false);
    }

    @Override
    public Listenable<Boolean> getSupportedListenable() {
        return supportedPropertyManager.getListenable();
    }

}
