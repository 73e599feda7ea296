/*
 * Watches operational status updates and, each time the zero-position-done flag changes value,
 * runs the write proxy's write on a background thread. The first update after construction or
 * reset only records the flag and triggers nothing. A SensorException from the write is logged and
 * not passed on to the status source.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.zeropositiondone;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

public class ZeroPositionDoneListener implements Listenable.Listener<StatusOperational> {
	private static final Logger log = Logger.getLogger(ZeroPositionDoneListener.class);
	private final WriteProxy readAndSaveEncoderZeroToZero;
	private final ThreadFactory zeroPositionDoneThreadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable runnable) {
			return new Thread(runnable, "ReadAndSaveEncoderZeroToZeroTrigger");
		}
	};	
	/**
	 * A cached pool creates a new thread when none is idle, so toggles that arrive close together
	 * can run writes at the same time. Every thread gets the same name.
	 */
	private final ExecutorService executorService = Executors.newCachedThreadPool(zeroPositionDoneThreadFactory);
	private final Runnable zeroPositionDoneRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				readAndSaveEncoderZeroToZero.write();
			} catch (final SensorException e) {
				log.error("Caught exception", e);
			}
		}
	};
	/**
	 * Null means no status has been seen since construction or the last reset; a Boolean is used
	 * so that state can be told apart from false.
	 */
	private Boolean lastZeroPositionDone;

	public ZeroPositionDoneListener(final WriteProxy readAndSaveEncoderZeroToZero) {
		this.readAndSaveEncoderZeroToZero = readAndSaveEncoderZeroToZero;
	}

	@Override
	public void changed(final StatusOperational status) {
		// Example: a stored false followed by true triggers one write, true followed by true
		// triggers none, and a stored null followed by any value triggers none.
		if ((lastZeroPositionDone!=null) && (!lastZeroPositionDone.equals(status.isZeroPositionDone()))) {
			log.debug("ZeroPositionDone toggled. Trigger the read-and-save command.");
			executorService.execute(zeroPositionDoneRunnable);
		}
		
		lastZeroPositionDone=status.isZeroPositionDone();
	}

	/**
	 * Clears the stored flag so the next status only seeds the comparison again.
	 */
	public void reset() {
		lastZeroPositionDone=null;
	}
}
