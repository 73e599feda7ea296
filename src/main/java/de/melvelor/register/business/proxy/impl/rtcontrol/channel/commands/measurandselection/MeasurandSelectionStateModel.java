package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.ChannelMeasurand;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * A model that contains for every changeable channel (side and length channel) the
 * control unit's measurand selection state (mode and refChannel) of every control
 * unit
 *
 * In the case of changeable channels the channel index is set as key
 */
public class MeasurandSelectionStateModel {

    /**
     * The logger
     */
    private static final Logger logger = Logger.getLogger(MeasurandSelectionStateModel.class.getName());

    /**
     * Listeners that are registered of this model; updated by this model upon
     * changes.
     */
    private final List<ModelListener> modelListeners = new ArrayList<ModelListener>();

    /**
     * The map that contains the measurand mode state of all changeable channels
     */
    private final NavigableMap<Integer, MeasurandSelectionState> channelMap;

    /**
     * measurand selection mode automatically
     */
    private final int measurandSelectionModeAutomatically;

    /**
     * The measurand listener of channels belonging to a length channel
     */
    private final Listenable.Listener<ChannelMeasurand> lengthChannelMeasurandListener = new Listenable.Listener<ChannelMeasurand>() {

        @Override
        public void changed(final ChannelMeasurand channelMeasurand) {
            if (logger.isDebugEnabled()) {
                logger.debug(channelMeasurand.getChannelIndex() + " changed length. Mode:"
                            + channelMeasurand.getMeasurandSelectionMode() + " Channel:" + channelMeasurand.getSelectionReferenceChannel());
            }
            // Updates the changeable channel parts of the model
            synchronized (channelMap) {
                // Each notification replaces the whole state for that channel. The first
                // notification creates the entry, so getState() returns null until then.
                channelMap.put(
                        channelMeasurand.getChannelIndex(),
                        new MeasurandSelectionState(channelMeasurand.getSelectionModeValue(), channelMeasurand
                                .getSelectionReferenceChannel()));
            }

            // Updates all registered observers
            notifyModelListeners(channelMeasurand.getChannelIndex());
        }
    };

    /**
     * The measurand listener of channels belonging to a side channel
     */
    private final Listenable.Listener<ChannelMeasurand> sideChannelMeasurandListener = new Listenable.Listener<ChannelMeasurand>() {

        @Override
        public void changed(final ChannelMeasurand channelMeasurand) {
            if (logger.isDebugEnabled()) {
                logger.debug(channelMeasurand.getChannelIndex() + " changed side. Mode:"
                            + channelMeasurand.getMeasurandSelectionMode() + " Channel:" + channelMeasurand.getSelectionReferenceChannel());
            }
            // Updates the model
            synchronized (channelMap) {
                // This is the same update as the length listener. Only the log text differs.
                channelMap.put(
                        channelMeasurand.getChannelIndex(),
                        new MeasurandSelectionState(channelMeasurand.getSelectionModeValue(), channelMeasurand
                                .getSelectionReferenceChannel()));
            }

            // Updates all registered observers
            notifyModelListeners(channelMeasurand.getChannelIndex());
        }
    };

    public MeasurandSelectionStateModel(final int measurandSelectionModeAutomatically) {
        this.measurandSelectionModeAutomatically = measurandSelectionModeAutomatically;
        // The TreeMap keeps channel indexes sorted, and lowerKey/higherKey rely on that ordering.
        channelMap = new TreeMap<Integer, MeasurandSelectionState>();
    }

    void addModelListener(final ModelListener modelListener) {
        synchronized (modelListeners) {
            modelListeners.add(modelListener);
        }
    }

    void removeModelListener(final MeasurandSelectionStateModel.ModelListener modelListener) {
        synchronized (modelListeners) {
            modelListeners.remove(modelListener);
        }
    }

    /**
     * Notifies all registered model listeners with the specified channel index
     * @param channelIndex
     *            the changed channel index
     */
    private void notifyModelListeners(final int channelIndex) {
        // Listeners are called while the listener lock is held, and each command's changed() also
        // takes that command's lock. Adding or removing a listener blocks until the notification
        // has finished.
        synchronized (modelListeners) {
            for (final ModelListener l : modelListeners) {
                l.changed(channelIndex);
            }
        }
    }

    /**
     * This method will retrieve the nearest predecessor of a side or length
     * channel, given by parameter channelIndex, which is in automatic measurand selection
     * @param channelIndex The channel for which this method shall return
     * its predecessor
     * @return 0, if no predecessor
     */
    int getNearestPredecessorInAutomaticMode(final int channelIndex) {
        synchronized (channelMap) {
            int predecessor = 0;

            // Walks downward starting below channelIndex, so the channel itself is never returned
            // and need not be in the map. Example: keys 1 (automatic), 3 (not automatic) and 5
            // give predecessor 1 for channel 5.
            for (Integer key = channelMap.lowerKey(channelIndex); key != null; key = channelMap.lowerKey(key)) {
                if (channelMap.get(key).getMode() == measurandSelectionModeAutomatically) {
                    predecessor = key;
                    break;
                }
            }

            return predecessor;
        }
    }

    /**
     * This method will retrieve the nearest successor of a side or length
     * channel, given by parameter channelIndex, which is in automatic measurand selection
     * @param channelIndex The channel for which this method shall return
     * its successor
     * @return 0, if no successor
     */
    int getNearestSuccessorInAutomaticMode(final int channelIndex) {
        synchronized (channelMap) {
            int successor = 0;

            // Walks upward starting above channelIndex, skipping channels that are not in
            // automatic mode. Example: keys 5, 7 (not automatic) and 9 (automatic) give successor
            // 9 for channel 5.
            for (Integer key = channelMap.higherKey(channelIndex); key != null; key = channelMap.higherKey(key)) {
                if (channelMap.get(key).getMode() == measurandSelectionModeAutomatically) {
                    successor = key;
                    break;
                }
            }

            return successor;
        }
    }

    /**
     * This method can be used to retrieve the model parts which belongs to the
     * indexed channel
     * @param channelIndex
     *            the channel index
     * @return the model or null
     */
    MeasurandSelectionState getState(final int channelIndex) {
        synchronized (channelMap) {
            // Returns null before the first feedback for that channel, and again after
            // clearMeasurandModeModel().
            return channelMap.get(channelIndex);
        }
    }

    /**
     * Clears this model and its model listeners
     */
    public void clearMeasurandModeModel() {
        synchronized (channelMap) {
            // Listeners are dropped as well, so commands must call
            // registerToMeasurandSelectionStateModel() again before they can receive feedback.
            channelMap.clear();
        }
        synchronized (modelListeners) {
            modelListeners.clear();
        }
    }

    /**
     * @return the length channel measurand selection listener
     */
    public Listenable.Listener<ChannelMeasurand> getLengthChannelMeasurandListener() {
        return lengthChannelMeasurandListener;
    }

    /**
     * @return the side channel measurand selection listener
     */
    public Listenable.Listener<ChannelMeasurand> getSideChannelMeasurandListener() {
        return sideChannelMeasurandListener;
    }

    /**
     * Observer pattern. Registered model listeners will be notified, if the model was
     * changed
     */
    public interface ModelListener {

        /**
         * This method is invoked, after the model's state was changed
         * @param channelIndex
         *            the changed channel's index
         */
        public void changed(int channelIndex);
    }
}
