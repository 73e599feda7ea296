/*
 * Combines three inputs for one channel into a single MeasurandState value published through a
 * property manager: the process data transfer object, the process status transfer object and the
 * current measurand. Each of the three handlers stores its newest input and calls update, so the
 * inputs may arrive in any order. Nothing is published until all three are present.
 * MeasurandStateHandler wires these handlers to the read service and to the measurand listenable,
 * and calls reset on teardown. The getters are package-private, so only classes in this package
 * can reach the handlers.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurandstate;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.ChannelMeasurand;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelMeasurandDataTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.transferobject.ChannelMeasurandStatusTransferObject;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;

import org.apache.log4j.Logger;

public class MeasurandStateAdapter {

    private static final Logger logger = Logger.getLogger(MeasurandStateAdapter.class);

    /**
     * Channel index, used only to name the property manager and in toString, so log lines identify
     * the channel.
     */
    private final int channelIndex;

    /**
     * Holds the published state: update writes to it through its changeable, and outside code
     * reads it through getMeasurandStateListenable.
     */
    private final DefaultPropertyManager<MeasurandState> measurandStatePropertyManager;

    /**
     * Latest process data, replaced whole by the handler below; its numbers are used only when the
     * status reports that data is present.
     */
    private ChannelMeasurandDataTransferObject channelMeasurandDataTransferObject;
    private final ChangedHandler<ChannelMeasurandDataTransferObject> changedHandlerChannelMeasurandData = new ChangedHandler<ChannelMeasurandDataTransferObject>() {
        @Override
        public void changed(final ChannelMeasurandDataTransferObject newChannelProcessDataTransferObject) {
            channelMeasurandDataTransferObject = newChannelProcessDataTransferObject;
            update();
        }
    };

    /**
     * Latest status; its no-data flag decides which kind of state update builds, and its mark
     * status words are wrapped in GateStatusImpl.
     */
    private ChannelMeasurandStatusTransferObject channelMeasurandStatusTransferObject;
    private final ChangedHandler<ChannelMeasurandStatusTransferObject> changedHandlerChannelMeasurandStatus = new ChangedHandler<ChannelMeasurandStatusTransferObject>() {
        @Override
        public void changed(final ChannelMeasurandStatusTransferObject newChannelProcessStatusTransferObject) {
            channelMeasurandStatusTransferObject = newChannelProcessStatusTransferObject;
            update();
        }
    };

    /**
     * Latest measurand; only its selection is read, to choose which reference mark status is
     * reported.
     */
    private Measurand measurand;
    private final Listenable.Listener<ChannelMeasurand> measurandListener = new Listenable.Listener<ChannelMeasurand>() {
        @Override
        public void changed(final ChannelMeasurand newMeasurand) {
            measurand = newMeasurand;
            update();
        }
    };

    public MeasurandStateAdapter(final int channelIndex) {
        this.channelIndex = channelIndex;
        this.measurandStatePropertyManager = new DefaultPropertyManager<>(
                MeasurandStateAdapter.class.getSimpleName() + "[" + channelIndex + "]");

    }

    /**
     * Rebuilds the state from the three cached inputs and calls change every time any one of them
     * arrives, even when the derived value equals the previous one.
     */
    private void update() {

        // A null measurand and a measurand without a selection are treated alike: both stop update
        // from publishing.
        Measurand.MeasurandSelection measurandSelection = (measurand == null) ? null : measurand.getMeasurandSelection();

        // Until every input has arrived there is no consistent state to report, so the last
        // published state is left untouched.
        if ((channelMeasurandStatusTransferObject == null) || (channelMeasurandDataTransferObject == null)
                || (measurandSelection == null)) {
            return;
        }

        MeasurandState measurandState;
        // With no data only mark statuses are reported; for example a FIX selection pairs the
        // measuring mark status with the fix reference mark status, and a SEQUENTIAL selection
        // pairs it with the sequential one.
        if (channelMeasurandStatusTransferObject.getNoData()) {
            //value not available
            GateStatusImpl measuringMarkGateStatus = new GateStatusImpl(
                    channelMeasurandStatusTransferObject.getMeasuringMarkStatus());
            GateStatusImpl referenceMarkGateStatus;
            switch (measurandSelection) {
            case FIX:
                referenceMarkGateStatus = new GateStatusImpl(
                        channelMeasurandStatusTransferObject.getFixReferenceMarkStatus());
                break;
            case SEQUENTIAL:
                referenceMarkGateStatus = new GateStatusImpl(
                        channelMeasurandStatusTransferObject.getSeqReferenceMarkStatus());
                break;

            // Any other selection value yields a not-available state whose reference mark status
            // is null.
            default:
                referenceMarkGateStatus = null; //no measurand -> no mark
                break;
            }
            measurandState = new MeasurandStateNotAvailableImpl(measuringMarkGateStatus, referenceMarkGateStatus);
        } else {
            //value(s) available
            measurandState = new MeasurandStateAvailableImpl(channelMeasurandDataTransferObject.getControlError(),
                    channelMeasurandDataTransferObject.getDistance(),
                    channelMeasurandDataTransferObject.getMeasuringMarkDeviation());
        }

        // The guard skips building the log string when debug output is off, since update runs on
        // every input change.
        if (logger.isDebugEnabled()) {
            logger.debug(this + " measurandState is changing to " + measurandState);
        }
        // Publishes through the changeable side of the manager; subscribers obtained via
        // getMeasurandStateListenable observe it.
        measurandStatePropertyManager.getChangeable().change(measurandState);
    }

    ChangedHandler<ChannelMeasurandDataTransferObject> getChangedHandlerChannelProcessData() {
        return changedHandlerChannelMeasurandData;
    }

    ChangedHandler<ChannelMeasurandStatusTransferObject> getChangedHandlerChannelMeasurandStatus() {
        return changedHandlerChannelMeasurandStatus;
    }

    Listenable.Listener<ChannelMeasurand> getMeasurandListener() {
        return measurandListener;
    }

    Listenable<MeasurandState> getMeasurandStateListenable() {
        return measurandStatePropertyManager.getListenable();
    }

    /**
     * Only the published property is initialized; the cached transfer objects and measurand keep
     * their values.
     */
    public void reset() {
        logger.debug(this + " reset");

        measurandStatePropertyManager.getChangeable().initialize();
    }

    @Override
    public String toString() {
        return MeasurandStateAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }
}
