/*
 * A command that reads a live image from a sensor and publishes it to a feedback adapter. request
 * submits the reading to a single worker thread, blocks until it ends, then passes the image to
 * the adapter. cancel, called from another thread, stops the reader and cancels the pending
 * future, and request treats that as a quiet end. The command starts disabled and is enabled only
 * in OPERATIONAL mode. parametrize forwards the format range and measuring method to the reader.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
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
     * The future of the latest request, which cancel works on. It is null before the first
     * request.
     */
    private Future<SensorImage> futureTask;

    /**
     * Used only through submit. The factory reads stringRep when it creates the thread on the
     * first submit, and by then the constructor has set it.
     */
    private final ExecutorService executorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, stringRep + " Thread ");
        }
    });

    /**
     * One callable is reused for every request. Each run reads a new image from the reader.
     */
    private Callable<SensorImage> callable = new Callable<SensorImage>() {

        @Override
        public SensorImage call() throws Exception {
            return liveImageReader.readLiveImage();
        }
    };

    RequestLiveImageImpl(final int sensorIndex, final LiveImageReader liveImageReader, final LiveImageFeedbackAdapter liveImageFeedback) {
        super(Collections.singletonList(Mode.OPERATIONAL));

        this.liveImageReader = liveImageReader;
        this.liveImageFeedback = liveImageFeedback;

        stringRep = "[" + RequestLiveImageImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex + ")]";

        changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
    }

    public void parametrize(final DoubleRange formatRangeMm, final SensorMeasuringMethod measuringMethod) {
        liveImageReader.parametrize(formatRangeMm, measuringMethod);
    }

    /**
     * Blocks until the read ends. An interrupt, or an exception thrown by the reader, becomes
     * MachineException. A cancellation only logs and returns, leaving the feedback unchanged.
     */
    public void request() throws MachineException {
        futureTask = executorService.submit(callable);
        try {
            final SensorImage sensorImage = futureTask.get();
            liveImageFeedback.change(sensorImage);
            logger.debug(this + ": changed live image");
        }
        catch (InterruptedException e) {
            throw new MachineException(e);
        }
        catch (CancellationException e) {
            logger.debug(this + ": cancelled");
        }
        catch (ExecutionException e) {
            throw new MachineException(e);
        }
    }

    /**
     * Does nothing when no request has run or the last one has finished. The reader is cancelled
     * first. If that throws, the future is left uncancelled and the exception is only logged.
     */
    public void cancel() {
        logger.debug(this + ": cancelling request");
        if (futureTask != null && !futureTask.isDone()) {
            try {
                liveImageReader.cancel();
                // false means the reading thread is not interrupted. request's get still throws
                // CancellationException at once.
                futureTask.cancel(false);
            } catch (SensorException e) {
                logger.debug(this + ": exception after cancelling", e);
            }
        }

    }

    @Override
    protected void updateMode(final boolean isTargetMode) {
        changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }

    @Override
    public String toString() {
        return stringRep;
    }

}
