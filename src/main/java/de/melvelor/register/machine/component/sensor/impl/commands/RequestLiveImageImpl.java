/*
 * Reads a live image on a dedicated worker thread, blocks the caller until the read finishes, and
 * then publishes the image through the feedback adapter. cancel asks the reader to stop and then
 * cancels the pending future; request treats that cancellation as a quiet end rather than an
 * error. The enabled value follows the OPERATIONAL mode through updateMode. parametrize passes the
 * format range and measuring method straight to the reader.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.RequestLiveImage;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class RequestLiveImageImpl extends AbstractModeCommand implements RequestLiveImage {

	private static final Logger logger = Logger.getLogger(RequestLiveImageImpl.class);

	private final String stringRep;

	private final LiveImageReader liveImageReader;

	private final LiveImageFeedbackAdapter liveImageFeedback;

	/**
	 * Holds the most recently submitted read; each request overwrites it, and cancel acts on
	 * whatever it currently refers to.
	 */
	private Future<SensorImage> futureTask;

	/**
	 * A single worker thread, so submitted reads run one after another; the thread name is built
	 * from stringRep when the thread is created.
	 */
	private final ExecutorService executorService = Executors
			.newSingleThreadScheduledExecutor(new ThreadFactory() {
				
				public Thread newThread(final Runnable r) {
					return new Thread(r, stringRep + " Thread ");
				}
			});

	private Callable<SensorImage> callable = new Callable<SensorImage>() {

		public SensorImage call() throws Exception {
			return liveImageReader.readLiveImage();
		}

	};

	RequestLiveImageImpl(final int sensorIndex, final LiveImageReader liveImageReader,
			final LiveImageFeedbackAdapter liveImageFeedback) {
		super(Collections.singletonList(Mode.OPERATIONAL));

		this.liveImageReader = liveImageReader;
		this.liveImageFeedback = liveImageFeedback;

		stringRep = "[" + RequestLiveImageImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex + ")]";
		changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
	}

	public void parametrize(final DoubleRange formatRangeMm, final SensorMeasuringMethod measuringMethod) {
		liveImageReader.parametrize(formatRangeMm, measuringMethod);
	}

	public void request() throws MachineException {
		futureTask = executorService.submit(callable);
		try {
			// Waits without a timeout. A reader exception arrives as an ExecutionException and is
			// wrapped in a MachineException. If cancel ran first, get throws
			// CancellationException, and the method returns without changing the feedback.
			SensorImage sensorImage = futureTask.get();
			liveImageFeedback.change(sensorImage);
			logger.debug(this + ": changed live image");
		} catch (InterruptedException e) {
			throw new MachineException(e);
		} catch (CancellationException e) {
			logger.debug(this + ": cancelled");
		} catch (ExecutionException e) {
			throw new MachineException(e);
		}
	}
	/**
	 * Cancel currently running request.
	 */
	public void cancel() {
		logger.debug(this + ": cancelling request");
		// Does nothing when no request was made or the last one has finished. The reader's own
		// cancel comes first because cancel(false) does not interrupt the worker thread. If that
		// reader call throws, the future is left uncancelled, since both calls share this try
		// block.
		if (futureTask != null && !futureTask.isDone()) {
			try {
				liveImageReader.cancel();
				futureTask.cancel(false);
			} catch (SensorException e) {
				logger.debug(this + ": exception after cancelling", e);
			}
		}
	}

	/**
	 * true publishes ENABLED and false NOT_ENABLED; request itself does not check this value.
	 */
	protected void updateMode(final boolean isTargetMode) {
		changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED);
	}

	public String toString() {
		return stringRep;
	}

}
