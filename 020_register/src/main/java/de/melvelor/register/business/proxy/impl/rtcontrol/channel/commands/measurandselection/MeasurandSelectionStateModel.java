/*
 * Keeps the latest measurand selection state of each channel, meaning a mode value and a reference
 * channel, in a map sorted by channel index. The map is filled only by the length and side
 * listener objects; each one stores a fresh state and then passes the channel index to every
 * registered ModelListener. The two neighbour searches walk the map downward or upward to the
 * nearest channel whose mode equals the automatic mode value given to the constructor. The map and
 * the listener list each have their own lock. clearMeasurandModeModel empties both, so
 * ModelListeners must register again after it.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.measurand.ChannelMeasurand;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Modell der Umschaltmodi der Kanäle intern speichern, um den jeweils gewünschten Modus parametrieren zu können.
 *
 */
public class MeasurandSelectionStateModel{
	
	private static final Logger logger = Logger.getLogger(MeasurandSelectionStateModel.class.getName());
	
	// ---------------------------------------------------------------------------------------------
	// Variablen
	
	private final List<ModelListener> modelListeners = new ArrayList<>();
	
	// Die Sicherheit wird durch das synchronized auf channelMap / modelListeners gewährleistet:
	private final NavigableMap<Integer, MeasurandSelectionState> channelMap;
	
	/**
	 * Mode value that counts as automatic; both neighbour searches compare each channel's mode
	 * against it.
	 */
	private final short measurandSelectionModeAutomatically;
	
	// ---------------------------------------------------------------------------------------------
	// Konstruktoren
	
	public MeasurandSelectionStateModel(short measurandSelectionModeAutomatically){
		
		this.measurandSelectionModeAutomatically = measurandSelectionModeAutomatically;
		// A sorted map is needed because the neighbour searches rely on lowerKey and higherKey
		// ordering.
		this.channelMap = new TreeMap<>();
	}
	
	// ---------------------------------------------------------------------------------------------
	// Verhalten
	
	void addModelListener(ModelListener modelListener){
		
		synchronized (this.modelListeners) {
			this.modelListeners.add(modelListener);
		}
	}
	
	void removeModelListener(ModelListener modelListener){
		
		synchronized (this.modelListeners) {
			this.modelListeners.remove(modelListener);
		}
	}
	
	/**
	 * Listeners run while the list lock is held, so a listener must not add or remove listeners
	 * from inside changed, because the list is being iterated.
	 */
	private void notifyModelListeners(int channelIndex){
		
		synchronized (this.modelListeners) {
			for (ModelListener l : this.modelListeners) {
				l.changed(channelIndex);
			}
		}
	}
	
	/**
	 * Liefert den nächstniedrigeren Kanal im automatischen Umschaltmodus, oder 0, wenn es keinen gibt.
	 * @param channelIndex
	 * @return
	 */
	int getNearestPredecessorInAutomaticMode(int channelIndex) {
		
		// 0 also stands for no match, so a caller cannot tell an automatic channel with index 0
		// from an empty result.
		int predecessor = 0;
		
		synchronized (this.channelMap) {
			
			// lowerKey is strictly lower, so the queried channel is skipped. Example: keys 1
			// (automatic), 3 (fix) and 5; querying 5 checks 3, then 1, and returns 1.
			Integer key = this.channelMap.lowerKey(channelIndex);
			
			while(key != null){
				
				if(this.channelMap.get(key).getMode() == this.measurandSelectionModeAutomatically){
					predecessor = key;
					break;
				}
				
				key = this.channelMap.lowerKey(key);
			}
		}
		
		return predecessor;
	}
	
	/**
	 * Liefert den nächsthöheren Kanal im automatischen Umschaltmodus, oder 0, wenn es keinen gibt.
	 * @param channelIndex
	 * @return
	 */
	int getNearestSuccessorInAutomaticMode(int channelIndex) {
		
		int successor = 0;
		
		synchronized (this.channelMap) {
			
			// higherKey is strictly higher. Example: keys 2, 4 (automatic) and 6 (automatic);
			// querying 2 checks 4 first and returns 4 without looking at 6.
			Integer key = this.channelMap.higherKey(channelIndex);
			
			while(key != null){
				
				if(this.channelMap.get(key).getMode() == this.measurandSelectionModeAutomatically){
					successor = key;
					break;
				}
				
				key = this.channelMap.higherKey(key);
			}
		}
		
		return successor;
	}
	
	MeasurandSelectionState getState(int channelIndex){
		synchronized (this.channelMap) {
			// Returns null for a channel that no listener has reported yet.
			return this.channelMap.get(channelIndex);
		}
	}
	
	public void clearMeasurandModeModel(){
		
		synchronized (this.channelMap) {
			// Both collections are cleared under separate locks, one after the other, not
			// atomically.
			this.channelMap.clear();
		}
		
		synchronized (this.modelListeners) {
			this.modelListeners.clear();
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	// Listeners
	
	private final Listenable.Listener<ChannelMeasurand> lengthChannelMeasurandListener = new Listenable.Listener<ChannelMeasurand>() {
		
		@Override
		public void changed(ChannelMeasurand channelMeasurand) {
			
			if (logger.isDebugEnabled())
				logger.debug(channelMeasurand.getChannelIndex()+" changed length. Mode:"+channelMeasurand.getMeasurandSelectionMode()+ " Channel:"+channelMeasurand.getSelectionReferenceChannel());
			
			// Overwrites any earlier state for the channel. Listeners are notified after the map
			// lock is released, so a ModelListener that calls getState sees the new entry.
			synchronized (MeasurandSelectionStateModel.this.channelMap) {
				MeasurandSelectionStateModel.this.channelMap.put(channelMeasurand.getChannelIndex(), new MeasurandSelectionState(channelMeasurand.getSelectionModeValue(), channelMeasurand.getSelectionReferenceChannel()));
			}
			MeasurandSelectionStateModel.this.notifyModelListeners(channelMeasurand.getChannelIndex());
		};
	};
	
	private final Listenable.Listener<ChannelMeasurand> sideChannelMeasurandListener = new Listenable.Listener<ChannelMeasurand>() {
		
		@Override
		public void changed(ChannelMeasurand channelMeasurand) {
			
			if (logger.isDebugEnabled())
				logger.debug(channelMeasurand.getChannelIndex()+" changed side. Mode:"+channelMeasurand.getMeasurandSelectionMode()+" Channel:"+channelMeasurand.getSelectionReferenceChannel());
			
			// Writes into the same map as the length listener, so whichever measurand was reported
			// last for a channel wins.
			synchronized (MeasurandSelectionStateModel.this.channelMap) {
				MeasurandSelectionStateModel.this.channelMap.put(channelMeasurand.getChannelIndex(), new MeasurandSelectionState(channelMeasurand.getSelectionModeValue(), channelMeasurand.getSelectionReferenceChannel()));
			}
			MeasurandSelectionStateModel.this.notifyModelListeners(channelMeasurand.getChannelIndex());
		};
	};
	
	public Listenable.Listener<ChannelMeasurand> getLengthChannelMeasurandListener() {
		return this.lengthChannelMeasurandListener;
	}
	
	public Listenable.Listener<ChannelMeasurand> getSideChannelMeasurandListener() {
		return this.sideChannelMeasurandListener;
	}
	
	// ---------------------------------------------------------------------------------------------
	// Lokale Interfaces

	public interface ModelListener {
		/**
		 * Wird aufgerufen, wenn sich der Umschaltmodus eines Kanals geändert hat.
		 * @param channelIndex
		 */
		public void changed(int channelIndex);
	}
}
