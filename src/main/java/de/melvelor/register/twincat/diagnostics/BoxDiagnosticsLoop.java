/*
 * Polls EtherCAT diagnostics once per second on its own thread and publishes them through three
 * listenable properties: the master status, the per-box status list and the box list. The
 * connection to read from arrives through changed(), which runs on the notifying thread and passes
 * a Connected state, or null, to the loop through a volatile field. While no connection is set,
 * each cycle publishes null for all three properties. The loop runs only while setRunning(true) is
 * in effect, and isRunning starts false, so a thread started without calling it first exits at
 * once.
 */
package de.melvelor.register.twincat.diagnostics;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Loop, which periodically polls the EtherCAT box diagnosis data from the PLC
 * system and provides it as properties.
 */
public class BoxDiagnosticsLoop extends Thread implements Listenable.Listener<ConnectionState> {
	private static final Logger log = Logger.getLogger(BoxDiagnosticsLoop.class);
	/**
	 * Pause between polls, also used as the back-off after a ConnectivityException, so a failing
	 * connection is retried about once per second.
	 */
	private static final int INTERVAL_MS = 1000;
	
	/**
	 * Written by changed() and read once per cycle in run(); volatile makes a new connection
	 * visible to the polling thread without locking.
	 */
	private volatile Connected connectedState;
	
	private final DefaultPropertyManager<EtherCATStatus> masterEtherCATStatusProperty =
		new DefaultPropertyManager<EtherCATStatus>(BoxDiagnosticsLoop.class.getSimpleName()+"-Master");
	private final DefaultPropertyManager<List<BoxStatus>> boxStatusProperty =
		new DefaultPropertyManager<List<BoxStatus>>(BoxDiagnosticsLoop.class.getSimpleName()+"-Box");
	private final DefaultPropertyManager<List<EtherCATBox>> etherCATBoxListProperty =
		new DefaultPropertyManager<List<EtherCATBox>>(BoxDiagnosticsLoop.class.getSimpleName()+"-Ether");
	
	public BoxDiagnosticsLoop() {super("BoxDiagnosticsLoop");}
	
	public Listenable<EtherCATStatus> getMasterEtherCATStatusListenable() {
		return this.masterEtherCATStatusProperty.getListenable();
	}
	public Listenable<List<BoxStatus>> getEtherCATStatusListListenable() {
		return this.boxStatusProperty.getListenable();
	}
	public Listenable<List<EtherCATBox>> getEtherCATBoxListListenable() {
		return this.etherCATBoxListProperty.getListenable();
	}
	
	private boolean isRunning = false;
	/**
	 * If set to true, the loop will be running, otherwise it will terminate
	 * rather soon.
	 */
	public synchronized void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
	private synchronized boolean isRunning() {
		return this.isRunning;
	}
	
	/**
	 * Forwards the master status only when it differs from the last forwarded value by equals, so
	 * its listeners are not called every second, whereas the two list properties get change() on
	 * every cycle.
	 */
	private ChangedDetector<EtherCATStatus> masterEtherCATStatusChangeDetector =
		new ChangedDetector<EtherCATStatus>() {
			@Override
			void changed(EtherCATStatus newValue) {
				BoxDiagnosticsLoop.this.masterEtherCATStatusProperty.getChangeable().change(newValue);
			}
		};
	
	/**
	 * Polls the box data.
	 */
	@Override
	public void run() {
		while (this.isRunning()) {
			try
			{
				// Local copy so that a concurrent changed() cannot swap the connection between the
				// three reads of one cycle.
				Connected connected = connectedState;
				if (connected == null) {
					log.debug("connectedState==null");
					masterEtherCATStatusChangeDetector.setValue(null);
					boxStatusProperty.getChangeable().change(null);
					etherCATBoxListProperty.getChangeable().change(null);
				} else
				{
					log.debug("connectionState -> readValues and notify listeners");
					masterEtherCATStatusChangeDetector.setValue(connected.readMasterEtherCATStatus());
					List<BoxStatus> boxStatusList = connected.readStatusOfAllBoxes();
					boxStatusProperty.getChangeable().change(boxStatusList);
	
					List<EtherCATBox> etherCATBoxList = connected.readEtherCATBoxes();
					etherCATBoxListProperty.getChangeable().change(etherCATBoxList);
				}
				Thread.sleep(INTERVAL_MS);
			} catch (ConnectivityException e)
			{
				// log and hope for better times
				log.error("Caught exception", e);
				try {
					Thread.sleep(INTERVAL_MS);
				} catch (InterruptedException ie) {
					// The interrupt is only logged and the loop goes on, so the thread stops only
					// after setRunning(false).
					log.error("Caught exception", ie);
				}
			} catch (InterruptedException e)
			{
				// log and hope for better times
				log.error("Caught exception", e);
			}
		}
		log.debug("Got request to stop running. Going to die.");
	}
	
	/**
	 * Is called whenever the PLC system's connection status changes. Assigns the
	 * new {@link Connected connectedState}.
	 */
	@Override
	public void changed(ConnectionState connectionState) {
		this.connectedState = (connectionState instanceof Connected) ?
				(Connected) connectionState : null;	// unknown state ==> not connected
	}
}
