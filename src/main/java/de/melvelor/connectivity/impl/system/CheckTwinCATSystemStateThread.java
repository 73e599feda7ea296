/*
 * The loop in run calls readStateClass and passes each result to
 * TwinCATSystemControlImpl.updateState, which ignores repeats, so polling every interval publishes
 * only changes. A failed read resets the lazily created system server, so the next poll builds a
 * fresh one.
 */
package de.melvelor.connectivity.impl.system;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.states.Configurable;
import de.melvelor.connectivity.api.system.states.Running;
import de.melvelor.connectivity.api.system.states.Stopped;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.connectivity.api.system.states.Unknown;

import org.apache.log4j.Logger;

/**
 * Asks the TwinCAT system server for the system state at a fixed interval and hands the state to
 * the system control, until interrupted. ADS states: 5 run, 6 stop, 15 config; any other value,
 * or a failed call, counts as unknown.
 */
public class CheckTwinCATSystemStateThread extends Thread {

	private static final Logger log = Logger.getLogger(CheckTwinCATSystemStateThread.class);

	private static final int ADSSTATE_RUN = 5;
	private static final int ADSSTATE_STOP = 6;
	private static final int ADSSTATE_CONFIG = 15;

	private final LazySystemServerFactory systemServerFactory;
	private final TwinCATSystemControlImpl systemControl;
	private final long checkStateIntervalMs;

	public CheckTwinCATSystemStateThread(LazySystemServerFactory systemServerFactory,
			TwinCATSystemControlImpl systemControl, long checkStateIntervalMs) {
		super("CheckTwinCATSystemState");
		// Daemon thread, so a running poll never keeps the JVM alive.
		setDaemon(true);
		this.systemServerFactory = systemServerFactory;
		this.systemControl = systemControl;
		this.checkStateIntervalMs = checkStateIntervalMs;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				systemControl.updateState(readStateClass());
				// The first check runs at once and the sleep follows it; an interrupt during the
				// sleep lands in the catch and ends the loop.
				Thread.sleep(checkStateIntervalMs);
			}
		} catch (InterruptedException e) {
			log.debug("interrupted, stop checking the TwinCAT system state");
		}
	}

	private Class<? extends SystemState> readStateClass() throws InterruptedException {
		Integer state;
		try {
			state = systemServerFactory.getSystemServer().getSystemState();
		} catch (ConnectivityException e) {
			log.debug("Could not read the TwinCAT system state", e);
			// Drops the cached server so the next poll creates it anew instead of reusing the one
			// that failed.
			systemServerFactory.invalidate();
			return Unknown.class;
		}
		// Checked before the switch, which would unbox a null and throw.
		if (state == null) {
			return Unknown.class;
		}
		switch (state) {
		case ADSSTATE_RUN:
			return Running.class;
		case ADSSTATE_STOP:
			return Stopped.class;
		case ADSSTATE_CONFIG:
			return Configurable.class;
		default:
			return Unknown.class;
		}
	}
}
