/*
 * Target for the box ID, edge level and filter flag of an encoder terminal; ParametersWriter fills
 * it and writes the box ID into the nested object in place.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

public interface ParametersTransferObject {

    
    BoxIdTransferObject getBoxId();

    void setProxiEdgeLevel(boolean proxiEdgeLevel);

    void setEncoderFilterEnabled(boolean encoderFilterEnabled);
}
