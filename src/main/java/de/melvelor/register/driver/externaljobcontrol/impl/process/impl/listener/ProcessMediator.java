package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener.ProcessCommandResult;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration.DurationPoint;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandToRegistar;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandToRegistar.Command;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result.ProcessResultWriter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * This class performs the received Process commands using the Listener{@link ProcessCommandsListener} interface.
 * This class is used in a chain ( {@link ProcessListenerProxy} -> {@link ProcessDispatcher} -> {@link ProcessMediator} )
 *
 */
class ProcessMediator {
	
	private static final Logger logger = Logger.getLogger(ProcessMediator.class.getName());
	
	/* Atomic lock for sync the received Process Commands requests by PLC side. */
	private final AtomicBoolean atomicLock = new AtomicBoolean(false);
	
	/* Key dependency to the project behavior. */
	private ProcessCommandsListener processCommandsListener;
	
	/* Connection to the Controller for sending commands results. */
	private ProcessResultWriter processCommandFeedbackWriter;
	
	/* Property Manager to inform listeners about the process commands durations. */
	private final DefaultPropertyManager<ProcessCommandDuration> durationPropertyManager;
	
	/* Factory for getting new Thread to perform commands. */	
	ThreadFactory threadFactory = new ThreadFactory() {
		  // Every worker thread gets the same name, so mediator work can be told apart in logs and
		  // thread dumps.
		  public Thread newThread(Runnable r) {
		    return new Thread(r, "ExternalJobControl-ProcessMediator");
	  }};
  
	/* SingleThreadExecutor to performing of the commands. */	
	private final ExecutorService threadExecutor = Executors.newSingleThreadExecutor(threadFactory);
	
	/**
	 * Constructor.
	 */
	ProcessMediator() {
		durationPropertyManager = new DefaultPropertyManager<ProcessCommandDuration>(ProcessMediator.class.getSimpleName() + "-DurationProperty");
	}
	
	/**
	 * Get the {@link Listenable} property in order to inform listener about new process commands durations.
	 * @return the {@link Listenable} property in order to inform listener about new process commands durations.
	 */
	Listenable<ProcessCommandDuration> getProcessCommandDurationListenable() {
		return durationPropertyManager.getListenable();
	}
	
	/**
	 * Get the {@link Listener} in order to receive process commands by PLC.
	 * @return the {@link Listener} in order to receive process commands by PLC.
	 */
	Listener<ProcessCommand> getProcessCommandListener() {
		return listener;
	}

	/**
	 * Sets the {@link ProcessCommandsListener} and {@link ProcessResultWriter} parameter.
	 * @param processCommandsListener the {@link ProcessCommandsListener}.
	 * @param processCommandFeedbackWriter the {@link ProcessResultWriter}.
	 */
	void setProcessCommandParameter(ProcessCommandsListener processCommandsListener, ProcessResultWriter processCommandFeedbackWriter) {
		// These must be set before the first command arrives. With a null listener, perform() only
		// logs an error.
		this.processCommandsListener = processCommandsListener;
		this.processCommandFeedbackWriter = processCommandFeedbackWriter;
	}
	
	/**
	 * Informing listener about the start or end point of a process command.
	 */
	private void propagateProcessCommandDuration(Command command, DurationPoint durationPoint) {
		// An END event may carry a null command when the failure happened before the command was
		// read.
		ProcessCommandDuration processCommandDuration = new ProcessCommandDuration(command, durationPoint);
		durationPropertyManager.getChangeable().change(processCommandDuration);
	}
	
	/**
	 * Create the {@link SaveJobParameter} from the {@link ProcessCommand}
	 * @param processCommand the {@link ProcessCommand}.
	 * @return the {@link SaveJobParameter}
	 */
	private SaveJobParameter createSaveJobParameter(ProcessCommand processCommand) {
		// The angles and positions go into a ProcessInfosImpl, and the job name is the command
		// parameter read as a string.
		ProcessInfosImpl processInfosImpl = new ProcessInfosImpl(
				processCommand.getProcessCommandInfo().getAngleList(),
				processCommand.getProcessCommandInfo().getPositionList());
		return new SaveJobParameterImpl(
				processCommand.getProcessCommandToRegistar().getProcessCommandParameter().getAsString(), processInfosImpl);
	}
	
	/**
	 * Performing the process command by using the {@link ProcessCommandsListener}
	 * and writing the result back to the PLC.
	 * Commands received while this runs are rejected by the listener.
	 */
	private void perform(ProcessCommand processCommand) {
		   // This is declared outside the try so the finally block can report END for the same
		   // command. It stays null if the failure happens before it is read.
		   ProcessCommandToRegistar processCommandToRegistar = null;						 
		   try {
	    	   if(processCommandsListener == null) {
	    		   atomicLock.set(false);
	    		   logger.error("Illegal state during ExternalJobControl processing.");
	    	   } else {
		    	   processCommandToRegistar = processCommand.getProcessCommandToRegistar();
		    	   propagateProcessCommandDuration(processCommandToRegistar.getCommand(), DurationPoint.START);
			       ProcessCommandResult result;
				   // RESET calls no listener method and only answers with the RESET result.
				   // Unknown codes answer with INTERNAL_ERROR.
				   switch(processCommandToRegistar.getCommand()) {
				   	 case RESET:
				   		logger.debug("start to reset");
				   		result = ProcessCommandResult.RESET;
						break;
					case PRODUCE_JOB:
						logger.debug("start to produce job:" + processCommandToRegistar.getProcessCommandParameter().getAsString());
						result = processCommandsListener.produceJob(processCommandToRegistar.getProcessCommandParameter().getAsString());
						break;
					case SAVE_JOB:
						logger.debug("start to save job:" + processCommandToRegistar.getProcessCommandParameter().getAsString());
						result = processCommandsListener.saveJob(createSaveJobParameter(processCommand));
						break;
					case UPDATE_JOB:
						logger.debug("start to update jobdata for produced job:" + 
								processCommandToRegistar.getProcessCommandParameter().getAsString());
						// UPDATE_JOB reads its parameter as a short, while PRODUCE_JOB and
						// SAVE_JOB read it as a string.
						UpdateJobParameterImpl updateJobParameter = new UpdateJobParameterImpl(
								processCommandToRegistar.getProcessCommandParameter().getAsShort());
						result = processCommandsListener.updateJob(updateJobParameter);
						break;
					default:
						result = ProcessCommandResult.INTERNAL_ERROR;
						logger.debug("Unknown command:" + processCommandToRegistar.getCommand());
						break;
					}
				   logger.debug("result:" + result);
				   // The lock is released before the result is written. A command the PLC sends as
				   // soon as it sees the result is therefore accepted.
				   atomicLock.set(false);
				   processCommandFeedbackWriter.writeProcessResult(result);
	    	   }
	       } catch(Throwable t) {
	    	   // Any failure, including a failed result write, frees the lock and tries to report
	    	   // INTERNAL_ERROR. A failure of that second write is ignored.
	    	   atomicLock.set(false);
	    	   logger.error("Unexpected error.", t);
	    	   try {
					processCommandFeedbackWriter.writeProcessResult(ProcessCommandResult.INTERNAL_ERROR);
				} catch (ExternalJobControlExeception e) {}
	       } finally {
	    	   // START and END are paired for every command that gets past the null check. END
	    	   // still fires when the result write fails.
	    	   propagateProcessCommandDuration(processCommandToRegistar == null ? null: processCommandToRegistar.getCommand(), DurationPoint.END);
	       }
	}

	/* Listener of new commands. */
	private final Listener<ProcessCommand> listener = new Listener<ProcessCommand>() {
		public void changed(final ProcessCommand processCommand) {
			// Only one command runs at a time. The flag is taken here on the callback thread and
			// released in perform(), so a command arriving while another runs is logged and
			// dropped, not queued.
			if(atomicLock.compareAndSet(false, true)) {
				//Perform the command asynchronously on the executor thread.
				Runnable runnable = new Runnable() {
					public void run() {
						perform(processCommand);
					}
				};
				// The PLC callback returns at once. The single-thread executor runs perform(), so
				// the listener methods never run concurrently.
				threadExecutor.execute(runnable);
			} else {
				//Could happen if more commands received.
				logger.error("Illegal state during ExternalJobControl processing. ProcessCommand " + processCommand.getProcessCommandToRegistar().getCommand() + " send during process command processings.");
			}
		}
	};
}
