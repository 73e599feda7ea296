/*
 * Cancels the gate movement of an RgbView whenever watched machine feedback changes in the ways
 * checked below. connect builds one listener per relevant source into the entry list and registers
 * them all at once. On a repeat call it first cancels the movement and tears down the old
 * registrations; disconnect removes them. Stored feedback is reset on removal, so after each
 * connect the first AME, gate-tracking and gate-info notifications only set a baseline.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateTrackingState;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manages listeners that cancel the gate movement of the {@link RgbView}
 * without using the {@link RgbView} otherwise.
 * 
 * 
 * @param <T>
 *            type parameter of the {@link RgbView}
 */
class RgbConnectorImpl<T> {
	private static final Logger logger = Logger
			.getLogger(RgbConnectorImpl.class);

	private final RgbView<T> rgbView;
	private AmeState ameState;
	private GateTrackingState gateTrackingState;

	private Double gateSizeYMm;
	private Double distanceZeroPosToFirstMarkMm;

	private boolean lengthChannelActiv = false;
	private boolean sideChannelActiv = false;

	/**
	 * Each entry pairs a source with the listener registered on it, so removal detaches exactly
	 * what was added. The list is cleared after removal and refilled by connect.
	 */
	private List<Entry> listenables;

	/**
	 * True between addListeners and removeListeners; it stops both methods from registering or
	 * removing twice.
	 */
	private boolean connected = false;

	private synchronized void cancelGateMovement() {
		rgbView.cancelGateMovement();
	}

	private void setGateInfoValues(Double newGateSizeYMm,
			Double newDistanceZeroPosToFirstMarkMm) {
		this.gateSizeYMm = newGateSizeYMm;
		this.distanceZeroPosToFirstMarkMm = newDistanceZeroPosToFirstMarkMm;
	}

	private synchronized void addListeners() {
		if (!connected) {
			logger.debug("adding listeners");
			for (Entry<T> entry : listenables) {
				entry.listenable.addListener(entry.listener);
			}
			connected = true;
		}
	}

	private synchronized void removeListeners() {
		if (connected) {
			logger.debug("removing listeners");
			for (Entry<T> entry : listenables) {
				entry.listenable.removeListener(entry.listener);
			}
			// Clearing the entries and resetting the stored states lets the next connect start
			// from an empty list and treat its first feedback as a baseline.
			listenables.clear();
			connected = false;
			ameState = null;
			gateTrackingState = null;
			gateSizeYMm = null;
			distanceZeroPosToFirstMarkMm = null;
		}
	}

	/**
	 * Registers the listeners on the given sources, reconnecting if already
	 * connected.
	 */
	synchronized void connect(IPrintUnitFacade printUnitFacade,
			RegisterControl registerControl, Measurement measurement) {
		logger.debug("connecting object");

		// Reconnecting cancels any movement in progress before dropping the old listeners, so no
		// stale registration survives.
		if (connected) {
			logger.debug("already connected, reconnecting");
			cancelGateMovement();
			removeListeners();
		}

		// Both flags are read from the print unit configuration even when registerControl is null.
		// They only decide which channel listeners are added below.
		this.lengthChannelActiv = printUnitFacade.getConfigurationLength()
				.getRegisterControlConfiguration().isActive();
		this.sideChannelActiv = printUnitFacade.getConfigurationSide()
				.getRegisterControlConfiguration().isActive();

		if (measurement != null) {
			Listener<AmeState> ameStateListener = new Listener<AmeState>() {

				@Override
				public void changed(AmeState newAmeState) {
					boolean changed = false;
					// The first notification after connecting only sets the baseline. Any other
					// state followed by ACTIVE cancels, but ACTIVE as the first value does not,
					// and neither does a repeated ACTIVE or a change to a non-ACTIVE state.
					if (ameState != null) {
						logger.debug("setting default values for ame state");
						changed = !ameState.equals(newAmeState);
					}
					ameState = newAmeState;

					if (changed && ameState.equals(AmeState.ACTIVE)) {
						logger.debug("changing ame state");
						cancelGateMovement();
					}
				}
			};
			Listenable<AmeState> ameListenable = measurement.getFeedback()
					.getAmeStateListenable();
			listenables.add(new Entry(ameListenable, ameStateListener));

			Listener<GateTrackingState> centerGateListener = new Listener<GateTrackingState>() {

				@Override
				public void changed(GateTrackingState newGateTrackingState) {
					boolean changed = false;
					if (gateTrackingState != null) {
						logger.debug("setting default values for gate tracking state");
						changed = !gateTrackingState
								.equals(newGateTrackingState);
					}
					gateTrackingState = newGateTrackingState;

					// Same rule as for the AME state: only a real change into ENABLED cancels the
					// movement.
					if (changed
							&& newGateTrackingState
									.equals(GateTrackingState.ENABLED)) {
						logger.debug("changing gate tracking state");
						cancelGateMovement();
					}
				}
			};
			Listenable<GateTrackingState> centerGateListenable = measurement
					.getFeedback().getGateTrackingStateListenable();
			listenables.add(new Entry(centerGateListenable, centerGateListener));

			Listener<GateInfo> gateInfoListener = new Listener<GateInfo>() {

				@Override
				public void changed(GateInfo gateInfo) {
					Double newGateSizeYMm = gateInfo.getGateSizeYMm();
					Double newDistanceZeroPosToFirstMarkMm = gateInfo
							.getDistanceZeroPosToFirstMarkMm();
					boolean changed = false;

					// The notification is taken as the baseline only when both stored values are
					// null. A later null from gateInfo therefore counts as a change if the stored
					// value was not null.
					if (gateSizeYMm == null
							&& distanceZeroPosToFirstMarkMm == null) {
						logger.debug("setting default values for gateSize and distanceZeroPos");
						setGateInfoValues(newGateSizeYMm,
								newDistanceZeroPosToFirstMarkMm);
					} else {
						// Either differing value is enough: stored 10.0 and 5.0 with new 10.0 and
						// 6.0 sets changed through the distance check. A stored null on one side
						// never counts as a change by itself.
						changed = gateSizeYMm != null
								&& !gateSizeYMm.equals(newGateSizeYMm);
						if (!changed) {
							changed = distanceZeroPosToFirstMarkMm != null
									&& !distanceZeroPosToFirstMarkMm
											.equals(newDistanceZeroPosToFirstMarkMm);
						}

					}

					if (changed) {
						logger.debug("gateSize: " + gateSizeYMm + " - "
								+ newGateSizeYMm);
						logger.debug("distanceZeroPos: "
								+ distanceZeroPosToFirstMarkMm + " - "
								+ newDistanceZeroPosToFirstMarkMm);
						// The new pair is stored only on a change, so unchanged notifications
						// leave the baseline as it was.
						setGateInfoValues(newGateSizeYMm,
								newDistanceZeroPosToFirstMarkMm);
						cancelGateMovement();
					}
				}
			};
			Listenable<GateInfo> gateInfoListenable = measurement.getFeedback()
					.getGateInfoListenable();
			listenables.add(new Entry(gateInfoListenable, gateInfoListener));
		}

		if (registerControl != null) {
			if (lengthChannelActiv) {
				Listener<ControllerState> lengthChannelProcessDataListener = new Listener<ControllerState>() {

					@Override
					public void changed(ControllerState controllerState) {
						// There is no baseline here. Every notification whose channel is not
						// externally disabled cancels, including the first one and repeats of the
						// same state.
						if (!controllerState.isExternallyDisabled()) {
							logger.debug("changing length channel");
							cancelGateMovement();
						}
					}
				};
				Listenable<ControllerState> lengthChannelProcessDataListenable = registerControl
						.getControlChannelLength().getControllerStateListenable();
				listenables.add(new Entry(lengthChannelProcessDataListenable,
						lengthChannelProcessDataListener));
			}

			// Same as for the length channel; registered only when the side register control is
			// configured active.
			if (sideChannelActiv) {
				Listener<ControllerState> sideChannelProcessDataListener = new Listener<ControllerState>() {

					@Override
					public void changed(ControllerState controllerState) {
						if (!controllerState.isExternallyDisabled()) {
							logger.debug("changing side channel");
							cancelGateMovement();
						}
					}
				};
				Listenable<ControllerState> sideChannelProcessDataListenable = registerControl
						.getControlChannelSide()
						.getControllerStateListenable();
				listenables.add(new Entry(sideChannelProcessDataListenable,
						sideChannelProcessDataListener));
			}
		}

		// Registration happens only after all entries are built. With both measurement and
		// registerControl null, the list stays empty but the object still counts as connected.
		addListeners();
	}

	/**
	 * Not synchronized itself; removeListeners is, and it does nothing when not connected.
	 */
	void disconnect() {
		logger.debug("disconnecting object");
		removeListeners();
	}

	/**
	 * Constructor.
	 * 
	 */
	RgbConnectorImpl(RgbView rgbView) {
		this.rgbView = rgbView;

		listenables = new ArrayList<Entry>();
	}

	private class Entry<E> {
		Listenable<E> listenable;
		Listener<E> listener;

		Entry(Listenable<E> listenable, Listener<E> listener) {
			this.listenable = listenable;
			this.listener = listener;
		}
	}
}
