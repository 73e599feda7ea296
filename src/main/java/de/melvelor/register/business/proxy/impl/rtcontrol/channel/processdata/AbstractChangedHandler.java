/*
 * Joins the two frames a channel receives from connectivity, process data and process status, into
 * one ChannelProcessData. Each of the two inner ChangedHandler instances stores the latest frame
 * of its kind and then calls notifyChannelListeners. Once both kinds have arrived at least once,
 * every later frame of either kind builds a new ChannelProcessDataReader from the latest pair and
 * passes it to the abstract hook. Subclasses decide where that result goes.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.reader.ChannelProcessDataReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.ChannelDataTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.ChannelProcessStatusTransferObject;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

import org.apache.log4j.Logger;

/**
 * ChangedHandler for the process data of one channel.
 * <br>
 * Process data are delivered as one channel process data frame and one channel process
 * status frame. Listeners are only notified once both frames have been received.
 */
abstract class AbstractChangedHandler {

	private final static Logger log = Logger.getLogger(AbstractChangedHandler.class);
	private final int channelIndex;

	private final MeasurandSelectionConstants measurandSelectionConstants;
	private final ArrowKeysModeConstants arrowKeysModeConstants;

	/**
	 * Latest frames of each kind; both are null until the first frame of that kind arrives, and
	 * nothing here sets them back to null.
	 */
	private ChannelDataTransferObject channelProcessDataTransferObject;
	private ChannelProcessStatusTransferObject channelProcessStatusTransferObject;
	/**
	 * Rebuilt on every complete notification; reset clears only this field, so after a reset the
	 * next frame of either kind notifies at once, paired with the other kind's older stored frame.
	 */
	private ChannelProcessDataReader channelProcessDataReader;

	AbstractChangedHandler(
			int channelIndex,
			MeasurandSelectionConstants measurandSelectionConstants,
			ArrowKeysModeConstants arrowKeysModeConstants) {

		super();
		this.channelIndex = channelIndex;
		this.measurandSelectionConstants = measurandSelectionConstants;
		this.arrowKeysModeConstants = arrowKeysModeConstants;
	}

	private ChangedHandler<ChannelDataTransferObject> changedHandlerChannelProcessData =
				new ChangedHandler<ChannelDataTransferObject>() {
		@Override
		public void changed(final ChannelDataTransferObject channelProcessDataTransferObject) {

			// The qualified this is needed because the parameter has the same name as the field it
			// is stored in.
			AbstractChangedHandler.this.channelProcessDataTransferObject =
					channelProcessDataTransferObject;
			notifyChannelListeners();
		}
	};

	private ChangedHandler<ChannelProcessStatusTransferObject> changedHandlerChannelProcessStatus =
				new ChangedHandler<ChannelProcessStatusTransferObject>() {
		@Override
		public void changed(final ChannelProcessStatusTransferObject channelProcessStatusTransferObject) {

			// Stores the status frame under the same pairing rule as the data frame above.
			AbstractChangedHandler.this.channelProcessStatusTransferObject =
					channelProcessStatusTransferObject;
			notifyChannelListeners();
		}
	};

	ChangedHandler<ChannelDataTransferObject>
	getChangedHandlerChannelProcessData() {

		return changedHandlerChannelProcessData;
	}

	ChangedHandler<ChannelProcessStatusTransferObject>
	getChangedHandlerChannelProcessStatus() {

		return changedHandlerChannelProcessStatus;
	}

	private void notifyChannelListeners() {

		// Until both kinds have been seen, an incoming frame is only stored and nobody is
		// notified.
		if (	(channelProcessDataTransferObject == null)
			||	(channelProcessStatusTransferObject == null)) {

			log.debug("Channel process information not complete. Do not notify listeners yet.");
		} else {

			// A fresh reader is built for each notification, so each call hands listeners a
			// separate object built from the current pair.
			channelProcessDataReader = new ChannelProcessDataReader(
					channelIndex,
					channelProcessDataTransferObject,
					channelProcessStatusTransferObject,
					measurandSelectionConstants,
					arrowKeysModeConstants);
			// The guard skips building the message string when debug logging is off.
			if (log.isDebugEnabled()) {

				log.debug("Got notification from connectivity on"
						+ " process data of channel " + channelProcessDataReader.getChannelIndex());
			}

			notifyChannelListeners(
					channelProcessDataReader);
		}
	}

	/**
	 * Notifies all interested listeners for recently processed {@link ChannelProcessData}
	 * which has been read from connectivity.
	 *
	 * @param channelProcessData The {@link ChannelProcessData} to forward.
	 */
	protected abstract void
	notifyChannelListeners(
			final ChannelProcessData channelProcessData);

	/**
	 * Called when the channel is switched off, so the stale reader is not kept.
	 */
	void reset() {

		channelProcessDataReader = null;
	}
}
