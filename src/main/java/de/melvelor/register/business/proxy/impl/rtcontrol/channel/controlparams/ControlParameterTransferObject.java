/*
 * Bundles one parameter block per control algorithm behind getters only. A ControlParametersWriter
 * fills the block that matches its algorithm through the returned sub-object.
 * RegisterControlParametersTransferObject holds two of these containers, one for the normal case
 * and one for the event case.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure.GravureTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special.InsetterSpecialTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard.InsetterStandardTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.offset.OffsetTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.piv.PivTransferObject;

/**
 * Contains the control params per algorithm type that should be transferred per RTC.
 */
public interface ControlParameterTransferObject {

    /**
     * Each getter returns a sub-object to fill in place; there are no setters to replace one.
     */
    GravureTransferObject getGravure();

    OffsetTransferObject getOffset();

    InsetterStandardTransferObject getInsetterStandard();

    InsetterSpecialTransferObject getInsetterSpezial();

    PivTransferObject getPiv();

}
