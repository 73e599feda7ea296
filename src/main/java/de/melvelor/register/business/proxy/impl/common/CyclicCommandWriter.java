/*
 * Writes one command over and over on an executor thread, waiting a fixed delay after each write,
 * until it is stopped or a write fails. A failed write ends the loop and keeps the exception,
 * which the next stopCyclicWrite throws. A generation counter makes a loop from before a restart
 * end, even though the running flag is set again.
 */
package de.melvelor.register.business.proxy.impl.common;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class CyclicCommandWriter {
	
	private static final Logger logger = Logger.getLogger(CyclicCommandWriter.class);

	private final String indexDesc;
	private final int index;
	private final CommandWriter commandWriter;
	private final int placeCommandsTriggerTimeDelayMs;
	private final ExecutorService executorService;
	/**
	 * This AtomicBoolean comes from the backport library, not java.util.concurrent.
	 */
	private final AtomicBoolean running;
	// a loop runs only while its generation is current; a restart makes an older loop end
	private final AtomicInteger generation = new AtomicInteger();
	/**
	 * The generation most recently taken by a task. It stops a second task from looping for the
	 * same generation.
	 */
	private final AtomicInteger claimedGeneration = new AtomicInteger();
	/**
	 * Guarded by the lock on this instance; the loop thread writes it, and start and stop clear or
	 * read it.
	 */
	private CommandException commandException;
	
	private final Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			
			// TODO: Ensure, commandWriter catches any throwables!
			
			final int myGeneration = generation.get();
			// For example, start sets generation 1 and the task claims 1. After stop and start,
			// generation is 2: the old loop sees 2 ≠ 1 after its current sleep and ends, and the
			// new task claims 2.
			if (claimedGeneration.getAndSet(myGeneration) == myGeneration) {
				return; // another task already runs this generation
			}
			// The write comes before the sleep, so each start gives at least one write. A stop
			// takes effect at most one delay later.
			while(running.get() && myGeneration == generation.get()){
				try {
					commandWriter.writeCommand();
					try {
						long start = System.currentTimeMillis();
						Thread.sleep(placeCommandsTriggerTimeDelayMs);
						long end = System.currentTimeMillis();
						
						if(logger.isDebugEnabled()){
							logger.debug(
									CyclicCommandWriter.this +
									" target delay/ms:" + placeCommandsTriggerTimeDelayMs +
									", actual delay/ms:" + (end - start));
						}
						
					} catch (InterruptedException e) {
						// An interrupt ends the loop but stores no exception.
						logger.error("Caught exception in " + this, e);
						running.set(false);
					}
				}
				catch (Throwable t) {
					logger.error("Caught exception in " + this, t);
					synchronized (CyclicCommandWriter.this) {
					  commandException = new CommandException(t);
				  }
					// Clearing the flag makes the next stopCyclicWrite take its not-running branch
					// and throw the stored exception.
					running.set(false);
				}
			}
		}
	};


	public CyclicCommandWriter(
			final String indexDesc,
			final int index,
			final CommandWriter commandWriter,
			final ExecutorService executorService,
			final int placeCommandsTriggerTimeDelayMs) {
		this.indexDesc = indexDesc;
		this.index = index;
		this.commandWriter = commandWriter;
		this.executorService = executorService;
		this.placeCommandsTriggerTimeDelayMs = placeCommandsTriggerTimeDelayMs;
		this.running = new AtomicBoolean(false);
	}

	public void startCyclicWrite() {

		logger.debug("start writing cyclic on " + this);

		// A second start while a loop runs is only logged.
		if(running.get()) {
			logger.error("startCyclicWrite() called while executing");
			return;
		}

		try{
			// a failure of an earlier run is not reported for this one
			synchronized (this) {
				commandException = null;
			}
			// The generation is raised before the task is submitted, so the new task claims a
			// generation that no older task has.
			generation.incrementAndGet();
			running.set(true);
			executorService.execute(runnable);
		}
		catch(Exception e) {
			// An exception from execute is only logged; running and generation keep the values set
			// above.
			logger.error("Unexpected exception during thread start.", e);
		}
	}

	public void stopCyclicWrite() throws CommandException {
		logger.debug("stop writing cyclic on " + this);
		if(!running.get()) {
			// a loop ended by a failed write has already cleared the flag: report the failure
			synchronized (this) {
				if (commandException != null) {
					throw commandException;
				}
			}
			logger.error("stopCyclicWrite() called while not executing");
			return ;
		}
		// Only clears the flag; it does not wait for the loop to end.
		running.set(false);
	  synchronized (this) {
      if (commandException != null) {
        throw commandException;
      }
    }
	}
	
	@Override
	public String toString() {
		// For example, indexDesc "unit" and index 3 give "CyclicCommandWriter[unit-3]".
		return CyclicCommandWriter.class.getSimpleName() + "[" + indexDesc + "-" + index + "]";
	}

}
