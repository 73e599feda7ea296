/*
 * Converts channel measurand transfer objects from a connectivity callback into two per-channel
 * properties. Each callback goes to update(), which maps the numeric selection and selection mode
 * to enums by comparing them with values from MeasurandSelectionConstants. It then builds a
 * ChannelMeasurandImpl and always passes it to the channel-measurand property. The plain Measurand
 * property receives the same object only when the selection was recognized. reset() calls
 * initialize() on both properties.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelMeasurandTransferObject;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

import org.apache.log4j.Logger;

public class MeasurandAdapter {
    private static final Logger logger = Logger.getLogger(MeasurandAdapter.class);

    private final int channelIndex;
    /**
     * Source of the numeric codes that every incoming selection and mode is compared against;
     * getFix() and getSequential() serve both fields.
     */
    private final MeasurandSelectionConstants measurandSelectionConstants;

    /**
     * Receives every update, including those whose selection was not recognized.
     */
    private final DefaultPropertyManager<ChannelMeasurand> channelMeasurandPropertyManager;
    /**
     * Receives only updates with a SEQUENTIAL or FIX selection, so it can keep an older value
     * while the channel property moves on.
     */
    private final DefaultPropertyManager<Measurand> measurandPropertyManager;

    /**
     * Created once, so the getter hands out the same instance for registering and for
     * unregistering.
     */
    private final ChangedHandler<ChannelMeasurandTransferObject> changedHandlerMeasurand = new ChangedHandler<ChannelMeasurandTransferObject>() {
        @Override
        public void changed(ChannelMeasurandTransferObject newMeasurandTransferObject) {
            MeasurandAdapter.this.update(newMeasurandTransferObject);
        }
    };

    public MeasurandAdapter(int channelIndex, MeasurandSelectionConstants measurandSelectionConstants) {
        this.channelIndex = channelIndex;
        this.measurandSelectionConstants = measurandSelectionConstants;
        this.channelMeasurandPropertyManager = new DefaultPropertyManager<ChannelMeasurand>(
                MeasurandAdapter.class.getSimpleName() + "-" + ChannelMeasurand.class.getSimpleName() + "[" + channelIndex + "]");
        this.measurandPropertyManager = new DefaultPropertyManager<Measurand>(MeasurandAdapter.class.getSimpleName() + "-"
                + Measurand.class.getSimpleName() + "[" + channelIndex + "]");
    }

    private void update(ChannelMeasurandTransferObject newMeasurandTransferObject) {
        logger.debug(this + " new selection: " + newMeasurandTransferObject.getSelection() + " new mode: "
                + newMeasurandTransferObject.getSelectionMode());
        Measurand.MeasurandSelection measurandSelection;
        // The first match wins, and sequential is checked before fix here while the mode check
        // below tests fix first. A selection equal to neither code yields null.
        if (newMeasurandTransferObject.getSelection() == measurandSelectionConstants.getSequential()) {
            measurandSelection = Measurand.MeasurandSelection.SEQUENTIAL;
        } else if (newMeasurandTransferObject.getSelection() == measurandSelectionConstants.getFix()) {
            measurandSelection = Measurand.MeasurandSelection.FIX;
        } else {
            measurandSelection = null;
        }
        // Kept as the raw short and stored in the result, so listeners can tell apart codes that
        // map to the same enum.
        short measurandSelectionModeValue = newMeasurandTransferObject.getSelectionMode();
        MeasurandSelectionMode measurandSelectionMode;
        if (measurandSelectionModeValue == measurandSelectionConstants.getFix()) {
            measurandSelectionMode = MeasurandSelectionMode.FIX;
        } else if (measurandSelectionModeValue == measurandSelectionConstants.getSequential()) {
            measurandSelectionMode = MeasurandSelectionMode.SEQUENTIAL;
        } else if (measurandSelectionModeValue == measurandSelectionConstants.getByReferenceChannel()
                || measurandSelectionModeValue == measurandSelectionConstants.getAutomatically()) {
            // selection by reference channel is reported as automatic as well
            measurandSelectionMode = MeasurandSelectionMode.AUTOMATICALLY;
        } else {
            // Any unmatched code falls back to UNKNOWN rather than null, unlike the selection.
            measurandSelectionMode = MeasurandSelectionMode.UNKNOWN;
        }
        int measurandSelectionReferenceChannel = newMeasurandTransferObject.getSelectionReferenceChannel();
        // The same object goes to both properties, so both listenables see one identical instance.
        ChannelMeasurandImpl measurandImpl = new ChannelMeasurandImpl(channelIndex, measurandSelection, measurandSelectionMode,
                measurandSelectionReferenceChannel, measurandSelectionModeValue);
        logger.debug(this + " channel measurand is changing to " + measurandImpl);
        channelMeasurandPropertyManager.getChangeable().change(measurandImpl);
        // Example: with an unrecognized selection and the fix mode code, channel listeners get an
        // object whose selection is null and whose mode is FIX, while the Measurand property is
        // left untouched.
        if (measurandSelection != null) {
            logger.debug(this + " measurand is changing to " + measurandImpl);
            measurandPropertyManager.getChangeable().change(measurandImpl);
        }
    }

    public ChangedHandler<ChannelMeasurandTransferObject> getChangedHandlerMeasurand() {
        return changedHandlerMeasurand;
    }

    public Listenable<ChannelMeasurand> getChannelMeasurandListenable() {
        return channelMeasurandPropertyManager.getListenable();
    }

    public Listenable<Measurand> getMeasurandListenable() {
        return measurandPropertyManager.getListenable();
    }

    public void reset() {
        logger.debug(this + " reset");
        // Initializes the channel property before the Measurand property, the same order that
        // update() uses when changing them.
        channelMeasurandPropertyManager.getChangeable().initialize();
        measurandPropertyManager.getChangeable().initialize();
    }

    @Override
    public String toString() {
        return MeasurandAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }

}
