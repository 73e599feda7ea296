/*
 * Keeps the latest measurand selection mode and reference channel for each channel index, and
 * answers which neighbouring channel is in automatic mode. Two process data listeners feed it.
 * Each one casts the incoming data to ChannelProcessDataReader, replaces that channel's entry in a
 * sorted map under the map lock, and then notifies model listeners with the channel index after
 * releasing that lock. Neighbour lookups walk the sorted keys down or up from an index until they
 * reach an entry whose mode equals the automatic value given to the constructor.
 * clearMeasurandModeModel empties both the map and the listener list, so listeners must be added
 * again after it.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.reader.ChannelProcessDataReader;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Model for measurand selection mode and modells automatic reference channels
 *
 */
public class MeasurandSelectionStateModel {

    /**
     * Guarded by synchronizing on the list itself; notification iterates it while holding that
     * same lock.
     */
    private final List<ModelListener> modelListeners = new ArrayList<>();
    /**
     * Keyed by channel index and sorted, so lowerKey and higherKey step through neighbours in
     * index order; every method except getChannleMap guards it by synchronizing on it.
     */
    private final NavigableMap<Integer, MeasurandSelectionState> channelMap;
    /**
     * Compared with == against each stored state's mode to decide whether a channel counts as
     * automatic.
     */
    private final short measurandSelectionModeAutomatically;

    /**
     * Length and side data are handled the same way and share one map, so a later update for an
     * index overwrites the earlier entry whichever listener delivered it.
     */
    private final Listenable.Listener<ChannelProcessData> lengthChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
        @Override
        public void changed(ChannelProcessData processData) {
            ChannelProcessDataReader processDataReader = (ChannelProcessDataReader) processData;

            // The put happens under the map lock, so neighbour lookups and getState never run
            // while the map is changing.
            synchronized (channelMap) {
                channelMap.put(processDataReader.getChannelIndex(), new MeasurandSelectionState(
                    processDataReader.getCommandsStatus().getMeasurandSelectionMode(),
                    processDataReader.getCommandsStatus().getMeasurandSelectionReferenceChannel()));
            }

            // Runs after the map lock is released, so a listener that calls getState or a
            // neighbour lookup already sees the new entry.
            notifyModelListeners(processDataReader.getChannelIndex());
        }
    };

    /**
     * Same body as the length listener, but it is registered for side channel data.
     */
    private final Listenable.Listener<ChannelProcessData> sideChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
        @Override
        public void changed(ChannelProcessData processData) {
            ChannelProcessDataReader processDataReader = (ChannelProcessDataReader) processData;

            synchronized (channelMap) {
                channelMap.put(processDataReader.getChannelIndex(), new MeasurandSelectionState(
                    processDataReader.getCommandsStatus().getMeasurandSelectionMode(),
                    processDataReader.getCommandsStatus().getMeasurandSelectionReferenceChannel()));
            }

            notifyModelListeners(processDataReader.getChannelIndex());
        }
    };

    /**
     * The map starts empty, so lookups return 0 and getState returns null until a listener
     * delivers data.
     */
    public MeasurandSelectionStateModel(short measurandSelectionModeAutomatically) {
        this.measurandSelectionModeAutomatically = measurandSelectionModeAutomatically;
        channelMap = new TreeMap<>();
    }

    void addModelListener(ModelListener modelListener) {
        synchronized (modelListeners) {
            modelListeners.add(modelListener);
        }
    }

    void removeModelListener(ModelListener modelListener) {
        synchronized (modelListeners) {
            modelListeners.remove(modelListener);
        }
    }

    /**
     * Listeners are called in the order they were added, on the thread that delivered the process
     * data, while the list lock is held.
     */
    private void notifyModelListeners(int channelIndex) {
        synchronized (modelListeners) {
            for (ModelListener l : modelListeners) {
                l.changed(channelIndex);
            }
        }
    }

    /**
     *
     * @param channelIndex
     * @return nearest lower channel index in automatic mode, or 0 if there is none
     */
    int getNearestPredecessorInAutomaticMode(int channelIndex) {
        synchronized (channelMap) {
            // Returned unchanged when no lower key has automatic mode.
            int predecessor = 0;

            // lowerKey is strictly lower, and channelIndex need not be a key. Example: keys 1, 2,
            // 3, 5 with only 2 automatic and channelIndex 5 gives 3, which is not automatic, then
            // 2, which is returned.
            Integer key = channelMap.lowerKey(channelIndex);
            while (key != null) {
                if (channelMap.get(key).getMode() == measurandSelectionModeAutomatically) {
                    predecessor = key;
                    break;
                }

                key = channelMap.lowerKey(key);
            }
            return predecessor;
        }
    }

    /**
     *
     * @param channelIndex
     * @return nearest higher channel index in automatic mode, or 0 if there is none
     */
    int getNearestSuccessorInAutomaticMode(int channelIndex) {
        synchronized (channelMap) {
            int successor = 0;

            // Mirror of the predecessor walk using strictly higher keys. Example: keys 1, 4, 7
            // with only 7 automatic and channelIndex 2 gives 4, then 7, which is returned; with no
            // automatic key above, 0 is returned.
            Integer key = channelMap.higherKey(channelIndex);
            while (key != null) {
                if (channelMap.get(key).getMode() == measurandSelectionModeAutomatically) {
                    successor = key;
                    break;
                }

                key = channelMap.higherKey(key);
            }
            return successor;
        }
    }

    /**
     * Null for a channel never reported, and for every channel after clearMeasurandModeModel.
     */
    MeasurandSelectionState getState(int channelIndex) {
        synchronized (channelMap) {
            return channelMap.get(channelIndex);
        }
    }

    /**
     * The two locks are taken one after the other, never nested, and listeners are cleared along
     * with the states.
     */
    public void clearMeasurandModeModel() {
        synchronized (channelMap) {
            channelMap.clear();
        }
        synchronized (modelListeners) {
            modelListeners.clear();
        }
    }

    /**
     *
     * @return register listener for registered len values
     */
    public Listenable.Listener<ChannelProcessData> getLengthChannelProcessDataListener() {
        return lengthChannelProcessDataListener;
    }

    /**
     *
     * @return register listener for registered side register values
     */
    public Listenable.Listener<ChannelProcessData> getSideChannelProcessDataListener() {
        return sideChannelProcessDataListener;
    }

    /**
     * Returns the live map itself, not a copy.
     */
    Map<Integer, MeasurandSelectionState> getChannleMap() {
        return channelMap;
    }

    /**
     * Receives the index of the channel whose state was just replaced.
     */
    public interface ModelListener {

        void changed(int channelIndex);
    }
}
