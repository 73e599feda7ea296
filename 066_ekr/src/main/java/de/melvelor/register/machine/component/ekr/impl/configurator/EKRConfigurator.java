/*
 * Sends one EKR's parameter set to the controller as a task that an executor runs. The constructor
 * builds the CANopen box id from the master device's net id and the EKR's CANopen address. call()
 * first fills the transfer object through EKRParameterWriter and then sends it with an
 * unacknowledged write. Any failure reaches the caller as an ExecutionException.
 */
package de.melvelor.register.machine.component.ekr.impl.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRParameterTransferObject;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRParameterWriter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

public class EKRConfigurator implements Callable<Void> {

    private static final Logger logger = Logger.getLogger(EKRConfigurator.class);

    private final EKR ekr;
    private final WriteService writeService;
    private final EKRParameterTransferObject ekrTransferObject;
    private final BoxId canOpenBoxId;

    public EKRConfigurator(
            EKR ekr,
            WriteService writeService,
            EKRParameterTransferObject ekrTransferObject,
            CANopenMasterDevice canOpenMasterDevice
    ) {
        this.ekr = ekr;
        this.writeService = writeService;
        this.ekrTransferObject = ekrTransferObject;
        // The box id is computed once here, so a later change of the EKR's CANopen address is not
        // seen by this task.
        canOpenBoxId = new BoxId(canOpenMasterDevice.getNetId(), ekr.getCANopenAddress());
    }

    @Override
    public Void call() throws Exception {
        if (logger.isDebugEnabled()) logger.debug("start " + ekr + " configuration");
        try {
            // The casts to short keep only the low 16 bits, so 40000 would become -25536. A null
            // enabled value cannot be unboxed and throws, which ends up wrapped below.
            EKRParameterWriter.writeTransferObject(
                    (Boolean) ekr.getEnabledListenable().readAdmitNullValue(),
                    canOpenBoxId,
                    (short) ekr.getSensorRangeMicrometer(),
                    (short) ekr.getMaxRangePercent(),
                    ekrTransferObject
            );
            // The write must come after the transfer object is filled, or the previous values
            // would be sent.
            writeService.doUnacknowledgedWrite(ekrTransferObject);
            if (logger.isDebugEnabled()) logger.debug("end " + ekr + " configuration successfully");
        } catch (Throwable throwable) {
            throw new ExecutionException(throwable);
        }
        return null;
    }
}
