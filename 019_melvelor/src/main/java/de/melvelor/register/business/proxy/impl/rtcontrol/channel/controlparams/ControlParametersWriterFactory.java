/*
 * Maps an AlgorithmID to the writer that fills that algorithm's parameter block, creating a new
 * writer instance on every call so no writer state is shared between calls.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams;

import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure.GravureControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special.InsetterSpecialParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard.InsetterStandardParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.offset.OffsetControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.piv.PivControlParametersWriter;

import org.apache.log4j.Logger;

abstract class ControlParametersWriterFactory
{
  private static Logger log = Logger.getLogger(ControlParametersWriterFactory.class);

  /**
   * Each of the five supported algorithms gets its own writer. Any other constant is logged as
   * fatal and rejected with IllegalArgumentException, and a null ID makes the enum switch throw
   * NullPointerException. A new algorithm needs a case here and a matching one in
   * RegisterControlParametersWriter.getRtcAlgorithmId.
   */
  static ControlParametersWriter createControlParametersWriter(AlgorithmID algorithmID)
  {
    switch (algorithmID)
    {
      case GRAVURE:
        return new GravureControlParametersWriter();

      case INSETTER_STANDARD:
        return new InsetterStandardParametersWriter();

      case INSETTER_SPECIAL:
        return new InsetterSpecialParametersWriter();

      case OFFSET:
        return new OffsetControlParametersWriter();

      case PIV:
        return new PivControlParametersWriter();

      default:
      {
        String errMsg = "Unknown or unsupported algorithm " + algorithmID;
        log.fatal(errMsg);
        throw new IllegalArgumentException(errMsg);
      }
    }
  }
}
