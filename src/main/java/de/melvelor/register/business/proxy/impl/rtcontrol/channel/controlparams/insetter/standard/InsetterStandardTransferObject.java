/*
 * Target type for InsetterStandardParametersWriter. Its scalar setters take 16-bit values, and the
 * gravure, P-control and level sub-blocks are reached through getters and filled in place.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.standard;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.gravure.GravureTransferObject;

public interface InsetterStandardTransferObject {

    void setMeasurandGateLength(short value);

    GravureTransferObject getGravure();

    PControlTransferObject getPControl();

    LevelTransferObject getLevel();

    /**
     * The writer passes either the fixed base speed value or -1 when fixed base speed is inactive.
     */
    void setFixReverenceValue(short value);

    void setBaseSpeedFormatInfluence(short value);

    void setReferenceMachineSpeed(short value);
}
