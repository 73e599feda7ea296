/*
 * Worker processing for one run that blocks until the web has covered a fixed length in
 * millimetres, using a new WebsynchronImpl fed by the shared speed source.
 */
package de.melvelor.register.machinestate.convenience.impl.execution;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machinestate.convenience.impl.WebsynchronImpl;
import de.melvelor.register.machinestate.convenience.impl.Worker;

class WorkerProcessingsImpl implements Worker.WorkerProcessings {
	private final Listenable<Speed> speedListenable;
	private final int coveredWebLengthMm;

	WorkerProcessingsImpl(final Listenable<Speed> theSpeedListenable, final int theCoveredWebLengthMm) {
		this.speedListenable = theSpeedListenable;
		this.coveredWebLengthMm = theCoveredWebLengthMm;
	}

	@Override
	public void preprocessing() throws InterruptedException {
		// A new instance is created on each call, so the wait state of concurrently running
		// workers is kept apart.
		final WebsynchronImpl websynchron = new WebsynchronImpl();
		try {
			this.speedListenable.addListener(websynchron.getSpeedListener());
			websynchron.waitForDelay(this.coveredWebLengthMm);
		} finally {
			// The listener is removed in finally, so an interrupted or failing wait does not leave
			// it attached to the shared speed source.
			this.speedListenable.removeListener(websynchron.getSpeedListener());
		}
	}
}
