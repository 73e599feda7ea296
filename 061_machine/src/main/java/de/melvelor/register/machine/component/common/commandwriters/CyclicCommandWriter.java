/*
 * Repeats an unacknowledged batch write on an executor thread at a fixed period until stopped.
 * startCyclicWrite bumps a generation counter and submits the loop. stopCyclicWrite clears the
 * running flag and rethrows any failure the loop stored under this object's monitor.
 */
package de.melvelor.register.machine.component.common.commandwriters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class CyclicCommandWriter {

	private static final Logger logger = Logger
			.getLogger(CyclicCommandWriter.class);

	private final String indexDesc;
	private final int index;
	private final CommandWriter commandWriter;
	private final int placeCommandsTriggerTimeDelayMs;
	private final ExecutorService executorService;
	private final AtomicBoolean running;
	/**
	 * Each start gets a new number, and a loop keeps going only while its number is current, so a
	 * loop left from an earlier start exits.
	 */
	private final AtomicInteger generation = new AtomicInteger();
	private final AtomicInteger claimedGeneration = new AtomicInteger();
	private CommandException commandException;


	public CyclicCommandWriter(final String indexDesc, final int index, final CommandWriter commandWriter,
			final ExecutorService executorService,
			final int placeCommandsTriggerTimeDelayMs) {
		this.indexDesc = indexDesc;
		this.index = index;
		this.commandWriter = commandWriter;
		this.executorService = executorService;
		this.placeCommandsTriggerTimeDelayMs = placeCommandsTriggerTimeDelayMs;
		running = new AtomicBoolean(false);
	}

	private final Runnable runnable = new Runnable() {

		@Override
		public void run() {
			final int myGeneration = generation.get();
			// If this generation was already claimed, another run of this task owns it and this
			// one returns; on the first start the old claim 0 differs from generation 1, so the
			// loop runs.
			if (claimedGeneration.getAndSet(myGeneration) == myGeneration) {
				return;
			}
			while (running.get() && myGeneration == generation.get()) {
				try {
					final long startTimeWrite = System.currentTimeMillis();
					commandWriter.writeCommandsUnacknowledged();
					final long endTimeWrite = System.currentTimeMillis();
					logger.debug("commandWriter.writeCommand() target delay/ms: "
							+ (endTimeWrite - startTimeWrite));

					// sleep for the rest of the cycle time not used by the write
					try {
						final long startTime = System.currentTimeMillis();
						// Sleeps for the period minus the write time: a 100 ms period with a 30 ms
						// write sleeps 70 ms, while a 120 ms write gives a negative rest and no
						// sleep.
						if (placeCommandsTriggerTimeDelayMs
								- (endTimeWrite - startTimeWrite) >= 0) {
							Thread.sleep(placeCommandsTriggerTimeDelayMs
									- (endTimeWrite - startTimeWrite));
						}
						final long endTime = System.currentTimeMillis();
						if (logger.isDebugEnabled()) {
							logger.debug(CyclicCommandWriter.this + " target delay/ms:"
									+ placeCommandsTriggerTimeDelayMs
									+ ", actual delay/ms:" + (endTime - startTime));
						}
					} catch (final InterruptedException e) {
						logger.error("Caught exception in " + this, e);
						running.set(false);
					}
				} catch (final Throwable throwable) {
					// Failures are stored for stopCyclicWrite to rethrow and end the loop; an
					// interrupt ends it without storing anything.
					logger.error("Caught exception in " + this, throwable);
					synchronized (CyclicCommandWriter.this) {
						commandException = new CommandException(throwable);
					}
					running.set(false);
				}
			}
		}
	};

	public void startCyclicWrite() {
		logger.debug("start writing cyclic on " + this);
		if (running.get()) {
			logger.error("startCyclicWrite() called while executing");
			return;
		}

		try {
			// Bumped before running is set, so an earlier loop still sleeping sees a newer
			// generation on waking and exits.
			generation.incrementAndGet();
			running.set(true);
			executorService.execute(runnable);
			
		} catch (final Exception exception) {
			logger.error("Unexpected exception during thread start.", exception);
		}
	}

	public void stopCyclicWrite() throws CommandException {
		logger.debug("stop writing cyclic on " + this);
		if (!running.get()) {
			synchronized (this) {
				// A loop that stopped on a failure has already cleared running, so the failure
				// surfaces here; it is never reset, so later stops throw it again.
				if (commandException != null) {
					throw commandException;
				}
			}
			logger.error("stopCyclicWrite() called while not executing");
			return;
		}

		running.set(false);
		synchronized (this) {
			if (commandException != null) {
				throw commandException;
			}
		}
	}
	
	
	@Override
	public String toString() {
		return CyclicCommandWriter.class.getSimpleName() + "[" + indexDesc + "-" + index + "]";
	}

}
