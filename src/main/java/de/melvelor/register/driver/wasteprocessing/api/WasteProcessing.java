/*
 * Service contract for sending global and per-channel waste-processing parameters to the PLC,
 * failing with WasteProcessingException.
 */
package de.melvelor.register.driver.wasteprocessing.api;

import java.util.Collection;

public interface WasteProcessing {

    public void parametrize(GlobalParameter globalParameter, Collection<ChannelParameter> enabledChannelParameters)
            throws WasteProcessingException;
}
