/*
 * Maps an AlgorithmID to a newly created ControlParametersWriter for that algorithm.
 * RegisterControlParametersWriter calls it once per channel and uses the same writer for both the
 * normal and the event parameter blocks.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure.GravureControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special.InsetterSpecialParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard.InsetterStandardParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.offset.OffsetControlParametersWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.piv.PivControlParametersWriter;
import de.melvelor.register.domain.config.AlgorithmID;

import org.apache.log4j.Logger;

/**
 * Package-private and abstract, and it has only a static method, so it is used from this package
 * without an instance.
 */
abstract class ControlParametersWriterFactory {

    private static Logger log = Logger.getLogger(ControlParametersWriterFactory.class);

    /**
     * Returns a new writer on every call. For example, GRAVURE yields a
     * GravureControlParametersWriter.
     */
    static ControlParametersWriter createControlParametersWriter(AlgorithmID algorithmID) {

        // A null algorithmID makes this switch throw a NullPointerException before any case is
        // reached.
        switch (algorithmID){
            case INSETTER_STANDARD:
                return new InsetterStandardParametersWriter();
            case INSETTER_SPECIAL:
                return new InsetterSpecialParametersWriter();
            case OFFSET:
                return new OffsetControlParametersWriter();
            case GRAVURE:
                return new GravureControlParametersWriter();
            case PIV:
                return new PivControlParametersWriter();
            // Any AlgorithmID constant without a case here is logged as fatal and rejected, so a
            // new algorithm also needs a case in getRtcAlgorithmId.
            default:
                String errMsg = "Unknown or unsupported algorithm " + algorithmID;
                log.fatal(errMsg);
                throw new IllegalArgumentException(errMsg);
        }

    }



}
