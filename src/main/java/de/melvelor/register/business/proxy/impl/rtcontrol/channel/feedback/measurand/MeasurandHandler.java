/*
 * Connects a MeasurandAdapter's change handler to a ReadService so that
 * ChannelMeasurandTransferObject values of ".OUT_CHANNEL_MEASURAND" at one channel index reach the
 * adapter. parametrize() registers only when asked to and when a ReadService exists, and records
 * success in currentActive. unparametrize() unregisters and resets the adapter only when that flag
 * is set. Both listenables are taken from the adapter, so callers can obtain them whether or not
 * the handler is registered.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelMeasurandTransferObject;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;

import org.apache.log4j.Logger;

public class MeasurandHandler {
    private static final Logger logger = Logger.getLogger(MeasurandHandler.class);

    private final int channelIndex;
    private final ReadService readService;
    private final MeasurandAdapter measurandAdapter;

    private boolean currentActive;

    public MeasurandHandler(int channelIndex, ReadService readService, MeasurandAdapter measurandAdapter) {
        this.channelIndex = channelIndex;
        this.readService = readService;
        this.measurandAdapter = measurandAdapter;
    }

    public void parametrize(boolean active) throws ConnectivityException {
        // Cleared first, so a false argument, a null readService or a register() that throws
        // leaves unparametrize() with nothing to undo.
        currentActive = false;
        if (active && readService != null) {
            logger.debug(this + " parametrizing");
            readService.register(ChannelMeasurandTransferObject.class, measurandAdapter.getChangedHandlerMeasurand(),
                    getTransferObjectVarName(), new int[] { channelIndex });
            currentActive = true;
        }
    }

    public void unparametrize() throws ConnectivityException {
        if (currentActive) {
            logger.debug(this + " unparametrizing");
            readService.unregister(ChannelMeasurandTransferObject.class, measurandAdapter.getChangedHandlerMeasurand(),
                    getTransferObjectVarName(), new int[] { channelIndex });
            // Reached only after unregister() returns normally; it calls initialize() on both
            // adapter properties.
            measurandAdapter.reset();
        }
    }

    public Listenable<ChannelMeasurand> getChannelMeasurandListenable() {
        return measurandAdapter.getChannelMeasurandListenable();
    }

    public Listenable<Measurand> getMeasurandListenable() {
        return measurandAdapter.getMeasurandListenable();
    }

    public MeasurandAdapter getMeasurandAdapter() {
        return measurandAdapter;
    }

    int getChannelIndex() {
        return channelIndex;
    }

    String getTransferObjectVarName() {
        return ".OUT_CHANNEL_MEASURAND";
    }

    @Override
    public String toString() {
        return MeasurandAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }
}
