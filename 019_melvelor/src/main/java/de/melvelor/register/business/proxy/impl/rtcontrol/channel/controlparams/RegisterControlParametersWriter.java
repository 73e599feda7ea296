/*
 * Fills a register control transfer object for one channel. It first stamps the integer algorithm
 * code for the real-time controller, then has the algorithm's writer fill both the regular and the
 * event parameter blocks. The code mapping and the writer choice both depend on the channel's
 * control algorithm ID, so the two switches must cover the same algorithms.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams;

import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.events.params.constants.AlgorithmConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.service.ControlServiceParameter;

import org.apache.log4j.Logger;

public class RegisterControlParametersWriter
{
  private static final Logger log = Logger.getLogger(RegisterControlParametersWriter.class);

  public static void writeTransferObject(AlgorithmConstants algorithmConstants,
                                         JobMachineProperties machineFacade,
                                         PrintUnitChannelView channelView,
                                         RegisterControlParametersTransferObject transferObject,
                                         ControlServiceParameter controllerParameter)
  {
    // The ID is translated before the writer is created, so an unsupported algorithm throws here
    // and nothing in the transfer object is written.
    transferObject.setAlgorithmId(getRtcAlgorithmId(algorithmConstants, channelView.getControlAlgorithmID()));

    ControlParametersWriter controlParametersWriter =
      ControlParametersWriterFactory.createControlParametersWriter(channelView.getControlAlgorithmID());

    // This pass fills the regular block with IsEvent.NO. The pass below reuses the same writer
    // with IsEvent.YES for the event block, so writers that use isEvent can read event-specific
    // settings.
    controlParametersWriter.writeTransferObject(machineFacade,
                                          channelView,
                                          PrintUnitChannelView.IsEvent.NO,
                                          transferObject.getControlParameters(),
                                                controllerParameter);

    controlParametersWriter.writeTransferObject(machineFacade,
                                          channelView,
                                          PrintUnitChannelView.IsEvent.YES,
                                          transferObject.getControlParametersEvent(),
                                                controllerParameter);
  }


  /**
   * Returns the controller's integer code for each algorithm from the supplied constants. Unlisted
   * constants are logged as fatal and raise IllegalArgumentException.
   */
  private static int getRtcAlgorithmId(AlgorithmConstants algorithmConstants,
                                       AlgorithmID algorithmID)
  {
    switch (algorithmID)
    {
      case GRAVURE:
        return algorithmConstants.getGravure();

      case INSETTER_STANDARD:
        return algorithmConstants.getInsetterStandard();

      case INSETTER_SPECIAL:
        return algorithmConstants.getInsetterSpecial();

      case OFFSET:
        return algorithmConstants.getOffset();

      case PIV:
        return algorithmConstants.getPiv();

      default:
      {
        String errMsg = "Unknown or unsupported algorithm " + algorithmID;
        log.fatal(errMsg);
        throw new IllegalArgumentException(errMsg);
      }
    }
  }
}
