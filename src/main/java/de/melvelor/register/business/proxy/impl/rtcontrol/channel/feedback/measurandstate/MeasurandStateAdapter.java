/*
 * Combines three separately delivered inputs for one channel (measurand data, measurand status and
 * the current measurand) into a single published MeasurandState. Each of the three handlers stores
 * its latest value and calls update(). update() publishes only when all three are present and the
 * measurand has a selection. If the status reports no data, the state carries the measuring-mark
 * gate status and the reference-mark gate status that matches the selection. Otherwise it carries
 * control error, distance and measuring-mark deviation from the data object. Consumers subscribe
 * through the listenable, and reset() re-initializes the published property.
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
	
	private final int channelIndex;
	private final DefaultPropertyManager<MeasurandState> measurandStatePropertyManager;
	
	private ChannelMeasurandDataTransferObject channelMeasurandDataTransferObject;
	/**
	 * Caches the newest data object and recomputes. The status object received separately decides
	 * whether this data ends up in the published state at all.
	 */
	private final ChangedHandler<ChannelMeasurandDataTransferObject> changedHandlerChannelMeasurandData = new ChangedHandler<ChannelMeasurandDataTransferObject>() {
		@Override
		public void changed(ChannelMeasurandDataTransferObject newChannelProcessDataTransferObject) {
			MeasurandStateAdapter.this.channelMeasurandDataTransferObject = newChannelProcessDataTransferObject;
			update();
		}
	};
	
	private ChannelMeasurandStatusTransferObject channelMeasurandStatusTransferObject;
	private final ChangedHandler<ChannelMeasurandStatusTransferObject> changedHandlerChannelMeasurandStatus = new ChangedHandler<ChannelMeasurandStatusTransferObject>() {
		@Override
		public void changed(ChannelMeasurandStatusTransferObject newChannelProcessStatusTransferObject) {
			MeasurandStateAdapter.this.channelMeasurandStatusTransferObject = newChannelProcessStatusTransferObject;
			update();
		}
	};
	
	private Measurand measurand;
	/**
	 * The listener is typed on ChannelMeasurand but stores it as the general Measurand, because
	 * update() only needs its selection.
	 */
	private final Listenable.Listener<ChannelMeasurand> measurandListener = new Listenable.Listener<ChannelMeasurand>() {
		@Override
		public void changed(ChannelMeasurand newMeasurand) {
			MeasurandStateAdapter.this.measurand = newMeasurand;
			update();
		}
	};
	
	public MeasurandStateAdapter(final int channelIndex) {
		this.channelIndex = channelIndex;
		// The property name carries the channel index, matching toString(), so per-channel log
		// output can be told apart.
		this.measurandStatePropertyManager = new DefaultPropertyManager<MeasurandState>(MeasurandStateAdapter.class.getSimpleName() + "[" + channelIndex + "]");
	}
	
	@SuppressWarnings("null")
	private void update() {
		// A missing measurand is handled like a missing selection, so the guard below waits until
		// a measurand with a selection has arrived.
		Measurand.MeasurandSelection measurandSelection = (measurand == null) ? null : measurand.getMeasurandSelection();
		// Until all three inputs exist, nothing is published and listeners keep the previous
		// state. For example, if status and data have arrived but the measurand is still null,
		// update() returns without change.
		if ((channelMeasurandStatusTransferObject != null) 
				&& (channelMeasurandDataTransferObject != null)
				&& (measurandSelection != null)) {
			MeasurandState measurandState;
			if (channelMeasurandStatusTransferObject.getNoData()) {
				final GateStatusImpl measuringMarkGateStatus = new GateStatusImpl(channelMeasurandStatusTransferObject.getMeasuringMarkStatus());
				final GateStatusImpl referenceMarkGateStatus;
				switch (measurandSelection) {
				case FIX:
					referenceMarkGateStatus = new GateStatusImpl(channelMeasurandStatusTransferObject.getFixReferenceMarkStatus());
					break;
				case SEQUENTIAL:
					referenceMarkGateStatus = new GateStatusImpl(channelMeasurandStatusTransferObject.getSeqReferenceMarkStatus());
					break;
				// For any selection other than FIX or SEQUENTIAL, the not-available state has a
				// null reference-mark gate status and only the measuring-mark status.
				default:
					referenceMarkGateStatus = null;
					break;
				}
				measurandState = new MeasurandStateNotAvailableImpl(measuringMarkGateStatus, referenceMarkGateStatus);
			} else {
				measurandState = new MeasurandStateAvailableImpl(channelMeasurandDataTransferObject.getControlError(), channelMeasurandDataTransferObject.getDistance(), channelMeasurandDataTransferObject.getMeasuringMarkDeviation());
			}
			// The guard avoids building the log string when debug logging is off.
			if (logger.isDebugEnabled()) {
				logger.debug(this + " measurandState is changing to " + measurandState);
			}
			measurandStatePropertyManager.getChangeable().change(measurandState);
		}
	}
	
	/**
	 * These package-private accessors hand the handler instances to the wiring code. The cached
	 * fields are set only through these handlers, so all three must be registered before update()
	 * can ever publish.
	 */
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
	 * Only the published property is re-initialized. The three cached inputs are kept, so the next
	 * incoming change republishes from them.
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
