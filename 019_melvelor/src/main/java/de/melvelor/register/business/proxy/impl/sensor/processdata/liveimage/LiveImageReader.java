/*
 * Declares a source of live sensor images that is configured with a level range and a time span in
 * seconds, then read or cancelled.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;

public interface LiveImageReader {
    /**
     * Liest das aktuelle Livebild ein.
     * 
     * @return das Livebild
     * @throws SensorException 
     */
    public SensorImage readLiveImage() throws SensorException;

    public void parametrize(DoubleRange levelRange, double timeSpanInSeconds);

    public void cancel() throws SensorException;
}
