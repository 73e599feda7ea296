/*
 * Target that ParametersWriter fills for one terminal: a box ID plus three terminal flags.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.register.business.proxy.impl.util.box.transferobject.BoxIdTransferObject;

public interface ParametersTransferObject {

    BoxIdTransferObject getBoxId();

    void setProxiEdgeLevel(boolean proxiEdgeLevel);

    void setCountingDirectionCounterClockwise(boolean countingDirectionCounterClockwise);

    /**
     * Receives the configuration's filtered flag.
     */
    void setEncoderFilterEnabled(boolean encoderFilterEnabled);

}
