/*
 * Holds the subscriptions of one control unit, split into a length channel and a side channel
 * whose connectivity indexes come from CuChannel. Each channel has an AbstractChangedHandler that
 * merges data and status frames, a ChannelEventChangedHandler for set-value events and a
 * SetReferencePositionXDoneReader for adapter sensor status. setConfiguration registers these with
 * the ReadService when a channel is switched on and unregisters them when it is switched off.
 * Merged process data is published only while the channel's active flag is set. The flags are
 * guarded by this object's monitor, which the merge handlers also take before publishing.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.reader.SetReferencePositionXDoneReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.AdapterSensorStatusTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.ChannelDataTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.ChannelProcessStatusTransferObject;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

import org.apache.log4j.Logger;

class ControlUnitProcessDataImpl {

	private final static Logger log = Logger.getLogger(ControlUnitProcessDataImpl.class);

	/**
	 * Variable name suffixes; each is passed to the ReadService together with a one-element array
	 * holding the channel index.
	 */
	private static final String VAR_NAME_DATA =
			".OUT_CHANNEL_PROCESS_DATA";
	private static final String VAR_NAME_STATUS =
				".OUT_CHANNEL_PROCESS_STATUS";
	private static final String VAR_NAME_ADAPTER_SENSOR_STATUS =
				".ADAPTER_SENSOR_STATUS";

	private final ReadService readService;

	private final int lengthChannelIndex;
	private final AbstractChangedHandler lengthChannelHandler;
	private final ChannelEventChangedHandler lengthChannelEventHandler;
	private final SetReferencePositionXDoneReader lengthSetReferencePositionXDoneReader;

	/**
	 * Publishes the merged process data of the length channel; its changeable is initialized again
	 * when the channel is switched off.
	 */
	private final DefaultPropertyManager<ChannelProcessData> lengthChannelProcessDataPropertyManager =
			new DefaultPropertyManager<>(ControlUnitProcessDataImpl.class.getSimpleName() + "-Length");

	/**
	 * Changed only inside setConfiguration and read only while holding this object's monitor.
	 */
	private boolean isLengthChannelActive = false;

	private final int sideChannelIndex;
	private final AbstractChangedHandler sideChannelHandler;
	private final ChannelEventChangedHandler sideChannelEventHandler;
	private final SetReferencePositionXDoneReader sideSetReferencePositionXDoneReader;
	private final DefaultPropertyManager<ChannelProcessData> sideChannelProcessDataPropertyManager =
			new DefaultPropertyManager<>(ControlUnitProcessDataImpl.class.getSimpleName() + "-Side");
	private boolean isSideChannelActive = false;

	ControlUnitProcessDataImpl(
			final CommandConstants commandConstants,
			final ReadService readService,
			final int controlUnitIndex,
			final MeasurandSelectionConstants measurandSelectionConstants,
			final ArrowKeysModeConstants arrowKeysModeConstants) {

		super();

		this.readService = readService;

		// Computed once from the control unit index and then used for every registration of this
		// channel.
		lengthChannelIndex = CuChannel.FromCuIndex(
				CuChannelId.LENGTH, controlUnitIndex).getRtcChannelIndex();
		// Publishes merged length data to the length property manager, but only while the length
		// channel is active.
		lengthChannelHandler = new AbstractChangedHandler(
				lengthChannelIndex,
				measurandSelectionConstants,
				arrowKeysModeConstants) {

			@Override
			protected void
			notifyChannelListeners(
					final ChannelProcessData channelProcessData) {

				if (log.isDebugEnabled()) {

					log.debug("length channel notifyChannelListeners (...) called");
				}

				// Locks the outer instance, the same monitor that setConfiguration holds. A frame
				// that arrives while the channel is being switched off waits for the lock, then
				// sees the flag false and is dropped, so it is never published after the manager
				// was initialized.
				synchronized (ControlUnitProcessDataImpl.this) {
					if (isLengthChannelActive) {

						if (log.isDebugEnabled()) {

							log.debug("length channel[" + lengthChannelIndex + "] changes channelProcessData");
						}
						lengthChannelProcessDataPropertyManager.getChangeable().change(
								channelProcessData);
					}
				}
			}
		};

		// Side index comes from the same control unit index with the SIDE id.
		sideChannelIndex = CuChannel.FromCuIndex(
				CuChannelId.SIDE, controlUnitIndex).getRtcChannelIndex();
		// Mirror of the length handler, gated by isSideChannelActive and publishing to the side
		// manager.
		sideChannelHandler = new AbstractChangedHandler(
				sideChannelIndex,
				measurandSelectionConstants,
				arrowKeysModeConstants) {

			@Override
			protected void
			notifyChannelListeners(
					final ChannelProcessData channelProcessData) {

				if (log.isDebugEnabled()) {

					log.debug("side channel[" + sideChannelIndex + "] notifyChannelListeners (...) called");
				}

				// Same monitor and ordering argument as for the length channel.
				synchronized (ControlUnitProcessDataImpl.this) {
					if (isSideChannelActive) {

						if (log.isDebugEnabled()) {

							log.debug("side channel changes channelProcessData");
						}
						sideChannelProcessDataPropertyManager.getChangeable().change(
								channelProcessData);
					}
				}
			}
		};

		// Neither the event handlers nor the readers check an active flag; they only receive
		// frames while setConfiguration keeps them registered.
		lengthChannelEventHandler = new ChannelEventChangedHandler(commandConstants);
		sideChannelEventHandler = new ChannelEventChangedHandler(commandConstants);

		lengthSetReferencePositionXDoneReader = new SetReferencePositionXDoneReader(lengthChannelIndex);
		sideSetReferencePositionXDoneReader = new SetReferencePositionXDoneReader(sideChannelIndex);
	}

	boolean
	isActive() {

		// True when at least one channel is active; ProcessDataDelegate uses it to decide whether
		// to hand out any listenable.
		synchronized (this) {
			return (	isLengthChannelActive
					||	isSideChannelActive);
		}
	}

	void
	setConfiguration(
			final boolean _isLengthChannelActive,
			final boolean _isSideChannelActive)
	throws ConnectivityException {

		// The whole reconfiguration runs under the monitor, so no merge handler can publish
		// halfway through a switch.
		synchronized (this) {
			// Acts only when the requested flag differs from the current one, so repeating a call
			// registers nothing twice. If a register or unregister call throws, the assignment
			// below is skipped, the flag keeps its old value, and the side branch is not reached.
			if (isLengthChannelActive != _isLengthChannelActive) {
				if (_isLengthChannelActive) {

					// Data and status frames both go to the merge handler, which needs both before
					// it notifies.
					readService.register(
							ChannelDataTransferObject.class,
							lengthChannelHandler.getChangedHandlerChannelProcessData(),
							VAR_NAME_DATA,
							new int[]{lengthChannelIndex});

					readService.register(
							ChannelProcessStatusTransferObject.class,
							lengthChannelHandler.getChangedHandlerChannelProcessStatus(),
							VAR_NAME_STATUS,
							new int[]{lengthChannelIndex});

					// A second handler on the same status variable and index, so each status frame
					// feeds both the merged data and the event detection.
					readService.register(
							ChannelProcessStatusTransferObject.class,
							lengthChannelEventHandler,
							VAR_NAME_STATUS,
							new int[]{lengthChannelIndex});

					readService.register(
							AdapterSensorStatusTransferObject.class,
							lengthSetReferencePositionXDoneReader.getAdapterSensorStatusChangedHandler(),
							VAR_NAME_ADAPTER_SENSOR_STATUS,
							new int[]{lengthChannelIndex});
				} else {

					// Each subscription is undone with the same class, handler, variable name and
					// index as its registration.
					readService.unregister(
							ChannelProcessStatusTransferObject.class,
							lengthChannelEventHandler,
							VAR_NAME_STATUS,
							new int[]{lengthChannelIndex});

					readService.unregister(
							ChannelProcessStatusTransferObject.class,
							lengthChannelHandler.getChangedHandlerChannelProcessStatus(),
							VAR_NAME_STATUS,
							new int[]{lengthChannelIndex});

					readService.unregister(
							ChannelDataTransferObject.class,
							lengthChannelHandler.getChangedHandlerChannelProcessData(),
							VAR_NAME_DATA,
							new int[]{lengthChannelIndex});

					readService.unregister(
							AdapterSensorStatusTransferObject.class,
							lengthSetReferencePositionXDoneReader.getAdapterSensorStatusChangedHandler(),
							VAR_NAME_ADAPTER_SENSOR_STATUS,
							new int[]{lengthChannelIndex});

					// The stale reader is cleared and the manager is initialized before the flag
					// goes false, all under the monitor, so a waiting handler then finds the
					// channel inactive.
					lengthChannelHandler.reset();
					lengthChannelProcessDataPropertyManager.getChangeable().initialize();
				}

				log.debug("this.isLengthChannelActive changed to " + _isLengthChannelActive);
				isLengthChannelActive = _isLengthChannelActive;
			}

			// Handled independently of the length channel. Example: on a unit with only side
			// active, setConfiguration(true, false) registers the length channel and unregisters
			// the side channel in one call.
			if (isSideChannelActive != _isSideChannelActive) {

				if (_isSideChannelActive) {

					// Same four registrations as for the length channel, using sideChannelIndex.
					readService.register(
							ChannelDataTransferObject.class,
							sideChannelHandler.getChangedHandlerChannelProcessData(),
							VAR_NAME_DATA,
							new int[]{sideChannelIndex});

					readService.register(
							ChannelProcessStatusTransferObject.class,
							sideChannelHandler.getChangedHandlerChannelProcessStatus(),
							VAR_NAME_STATUS,
							new int[]{sideChannelIndex});

					readService.register(
							ChannelProcessStatusTransferObject.class,
							sideChannelEventHandler,
							VAR_NAME_STATUS,
							new int[]{sideChannelIndex});

					readService.register(
							AdapterSensorStatusTransferObject.class,
							sideSetReferencePositionXDoneReader.getAdapterSensorStatusChangedHandler(),
							VAR_NAME_ADAPTER_SENSOR_STATUS,
							new int[]{sideChannelIndex});
				} else {

					// Unregisters in the same order as for the length channel.
					readService.unregister(
							ChannelProcessStatusTransferObject.class,
							sideChannelEventHandler,
							VAR_NAME_STATUS,
							new int[]{sideChannelIndex});

					readService.unregister(
							ChannelProcessStatusTransferObject.class,
							sideChannelHandler.getChangedHandlerChannelProcessStatus(),
							VAR_NAME_STATUS,
							new int[]{sideChannelIndex});

					readService.unregister(
							ChannelDataTransferObject.class,
							sideChannelHandler.getChangedHandlerChannelProcessData(),
							VAR_NAME_DATA,
							new int[]{sideChannelIndex});

					readService.unregister(
							AdapterSensorStatusTransferObject.class,
							sideSetReferencePositionXDoneReader.getAdapterSensorStatusChangedHandler(),
							VAR_NAME_ADAPTER_SENSOR_STATUS,
							new int[]{sideChannelIndex});

					// Same cleanup and ordering as the length branch.
					sideChannelHandler.reset();
					sideChannelProcessDataPropertyManager.getChangeable().initialize();
				}

				log.debug("isSideChannelActive changed to " + _isSideChannelActive);
				isSideChannelActive = _isSideChannelActive;
			}
		}
	}

	/**
	 * These getters do no active check and need no lock because they only read final fields;
	 * ProcessDataDelegate does the gating.
	 */
	Listenable<ChannelEvent>
	getLengthChannelEventListenable() {

		return lengthChannelEventHandler.getListenable();
	}

	Listenable<ChannelEvent>
	getSideChannelEventListenable() {

		return sideChannelEventHandler.getListenable();
	}

	Listenable<ChannelProcessData>
	getLengthChannelProcessDataListenable() {

		return lengthChannelProcessDataPropertyManager.getListenable();
	}

	Listenable<ChannelProcessData>
	getSideChannelProcessDataListenable() {

		return sideChannelProcessDataPropertyManager.getListenable();
	}

	/**
	 * The listenable is always available, but the reader only sees adapter sensor status while the
	 * side or length subscription for it is registered.
	 */
	Listenable<Boolean>
	getLengthChannelSetReferencePositionXDoneListenable() {

		return lengthSetReferencePositionXDoneReader.getSetReferencePositionXDoneListenable();
	}

	Listenable<Boolean>
	getSideChannelSetReferencePositionXDoneListenable() {

		return sideSetReferencePositionXDoneReader.getSetReferencePositionXDoneListenable();
	}

	/**
	 * Synchronized so that both flags are read as one consistent state.
	 */
	@Override
	public synchronized String toString() {

		return "[ControlUnitProcessDataImpl(Channels "
				+ lengthChannelIndex + " (" + (isLengthChannelActive ? "active" : "inactive") + "), "
				+ sideChannelIndex + " (" + (isSideChannelActive ? "active)]" : "inactive)]");
	}

}
