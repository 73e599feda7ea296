/*
 * Writes one ekr's configuration to the PLC as a Callable, so ProComRepositoryConfigurator can run
 * many of them in parallel. The constructor fixes the CAN box id from the master device's net id
 * and the ekr's CANopen address. call fills the given transfer object from the ekr's current
 * values and sends it with an unacknowledged write.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.canopen.CANopenMasterDevice;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComEKR;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComParameterTransferObject;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComParameterWriter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * Configurator for a single {@link ProComEKR}.
 */
public class ProComConfigurator implements Callable<Void> {
  private static final Logger logger = Logger.getLogger(ProComConfigurator.class);
  private final ProComEKR ekr;
  private final WriteService writeService;
  private final ProComParameterTransferObject ekrTransferObject;
  private final BoxId canOpenBoxId;

  public ProComConfigurator(final ProComEKR ekr, final WriteService writeService,
                            final ProComParameterTransferObject ekrTransferObject,
                            CANopenMasterDevice canOpenMasterDevice) {
    this.ekr = ekr;
    this.writeService = writeService;
    this.ekrTransferObject = ekrTransferObject;
    // The box id is computed once, so a later change of the ekr's CANopen address does not reach
    // this configurator.
    canOpenBoxId = new BoxId(canOpenMasterDevice.getNetId(), ekr.getCANopenAddress());
  }

  @Override
  public Void call() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("start " + ekr + " configuration");
    }
    try {
      // The short casts keep only the low 16 bits, so a range of 40000 micrometers arrives as
      // -25536.
      ProComParameterWriter.writeTransferObject(ekr.getEnabledListenable().readAdmitNullValue(),
                                                canOpenBoxId,
                                                (short) ekr.getSensorRangeMicrometer(),
                                                (short) ekr.getSensor3RangeMicrometer(),
                                                (short) ekr.getMaxRangePercent(),
                                                ekrTransferObject);

      writeService.doUnacknowledgedWrite(ekrTransferObject);
      if (logger.isDebugEnabled()) {
        logger.debug("end " + ekr + " configuration successfully");
      }
    } catch (Throwable throwable) {
      // Any failure, including errors, leaves as an ExecutionException, so the caller's future
      // reports every failure the same way.
      throw new ExecutionException(throwable);
    }
    return null;
  }
}
