/*
 * Connects one channel's MeasurandStateAdapter to its data sources and later disconnects it.
 * parametrize registers the adapter's two transfer object handlers with the read service under
 * fixed variable names and the channel index, then attaches the adapter's measurand listener.
 * unparametrize undoes the same three steps and resets the adapter. The currentActive flag records
 * whether parametrize completed, and unparametrize acts only in that case. Resulting states are
 * read through getMeasurandStateListenable.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurandstate;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.ChannelMeasurand;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelMeasurandDataTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelMeasurandStatusTransferObject;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;

import org.apache.log4j.Logger;

public class MeasurandStateHandler {

    private static final Logger logger = Logger.getLogger(MeasurandStateHandler.class);

    private final int channelIndex;
    private final ReadService readService;

    private final MeasurandStateAdapter channelMeasurandStateAdapter;

    /**
     * Kept so that unparametrize removes the listener from the same listenable it was added to.
     */
    private Listenable<ChannelMeasurand> measurandListenable;

    /**
     * True only after all three subscriptions in parametrize have succeeded.
     */
    private boolean currentActive;

    public MeasurandStateHandler(final int channelIndex, final ReadService readService,
            final MeasurandStateAdapter channelSetValuesAdapter) {
        this.channelIndex = channelIndex;
        this.readService = readService;
        this.channelMeasurandStateAdapter = channelSetValuesAdapter;
    }

    public void parametrize(final boolean active, final Listenable<ChannelMeasurand> newMeasurandListenable)
            throws ConnectivityException {
        // Cleared first, so an inactive request, a missing read service or a ConnectivityException
        // thrown by register leaves the handler inactive, and unparametrize then does nothing.
        currentActive = false;
        if (active && (readService != null)) {
            logger.debug(this + " parametrizing");

            // The channel index is passed as a one-element index array beside the variable name;
            // unparametrize passes the same arguments.
            readService.register(ChannelMeasurandDataTransferObject.class,
                    channelMeasurandStateAdapter.getChangedHandlerChannelProcessData(),
                    getProcessDataTransferObjectVarName(), new int[] { channelIndex });
            readService.register(ChannelMeasurandStatusTransferObject.class,
                    channelMeasurandStateAdapter.getChangedHandlerChannelMeasurandStatus(),
                    getProcessStautsTransferObjectVarName(), new int[] { channelIndex });
            measurandListenable = newMeasurandListenable;
            measurandListenable.addListener(channelMeasurandStateAdapter.getMeasurandListener());

            currentActive = true;
        }
    }

    public void unparametrize() throws ConnectivityException {

        if (currentActive) {
            logger.debug(this + " unparametrizing");

            measurandListenable.removeListener(channelMeasurandStateAdapter.getMeasurandListener());
            // Uses the same handler instances, variable names and index arrays as parametrize, so
            // each unregistration names exactly what was registered.
            readService.unregister(ChannelMeasurandDataTransferObject.class,
                    channelMeasurandStateAdapter.getChangedHandlerChannelProcessData(),
                    getProcessDataTransferObjectVarName(), new int[] { channelIndex });
            readService.unregister(ChannelMeasurandStatusTransferObject.class,
                    channelMeasurandStateAdapter.getChangedHandlerChannelMeasurandStatus(),
                    getProcessStautsTransferObjectVarName(), new int[] { channelIndex });

            // Resets the adapter's published state once all sources are detached.
            channelMeasurandStateAdapter.reset();

            currentActive = false;
        }
    }

    public Listenable<MeasurandState> getMeasurandStateListenable() {
        return channelMeasurandStateAdapter.getMeasurandStateListenable();
    }

    int getChannelIndex() {
        return channelIndex;
    }

    /**
     * Fixed variable names passed to the read service; register and unregister both take them from
     * these methods, so the two calls stay in step.
     */
    String getProcessDataTransferObjectVarName() {
        return ".OUT_CHANNEL_PROCESS_DATA";
    }

    String getProcessStautsTransferObjectVarName() {
        return ".OUT_CHANNEL_PROCESS_STATUS";
    }

    @Override
    public String toString() {
        return MeasurandStateAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }

}
