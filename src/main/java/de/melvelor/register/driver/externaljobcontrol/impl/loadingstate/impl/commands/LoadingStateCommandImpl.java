/*
 * Writes a job loading state to the PLC under a timeout, but only while the proxy reports enabled
 * and no update or save job is running. A listener records the most recent process command
 * duration, and setLoadingState reads it under the same monitor to decide whether to skip. The
 * write itself runs in a runnable handed to the timeout command: it encodes the state into the
 * proxy's transfer variable, then asks the proxy to send it. connect registers the duration
 * listener, and setParameter sets the timeout.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutCommandFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutException;
import de.melvelor.register.driver.externaljobcontrol.impl.common.timeout.ExternalJobControlTimeoutExecutionException;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandToRegistar;

import org.apache.log4j.Logger;

public class LoadingStateCommandImpl implements LoadingStateCommand {

	/**
	 * Package-visible so LoadingStateWriter logs its unknown-state errors through this logger.
	 */
	final static Logger LOGGER = Logger.getLogger(LoadingStateCommandImpl.class); 

	private final LoadingStateCommandProxyImpl loadingStateCommandProxy;
	private final Listenable<ProcessCommandDuration> durationListenable;
	private final ExternalJobControlTimeoutCommand timeoutCommand; 
	
	/**
	 * Most recent duration reported by the listener; null until the first update arrives, which
	 * lets writes through. Guarded by this object's monitor.
	 */
	private ProcessCommandDuration processCommandDuration;
		
	private final Listenable.Listener<ProcessCommandDuration> durationListener = 
			new Listenable.Listener<ProcessCommandDuration>() {
		public void changed(ProcessCommandDuration newProcessCommandDuration) {
			synchronized (LoadingStateCommandImpl.this) {
				LOGGER.debug(newProcessCommandDuration);
				processCommandDuration = newProcessCommandDuration;
			}
		}
	};

	/**
	 * Holds whatever the runnable caught during the last write, so it can be rethrown as an
	 * ExternalJobControlExeception after execute returns.
	 */
	private Throwable throwable;

	public LoadingStateCommandImpl(
			LoadingStateCommandProxyImpl loadingStateCommandProxy,
			Listenable<ProcessCommandDuration> processCommandDurationListenable) {
		super();
		this.loadingStateCommandProxy = loadingStateCommandProxy;
		durationListenable = processCommandDurationListenable;
		timeoutCommand = 
				ExternalJobControlTimeoutCommandFactory.createExternalJobControlTimeoutCommand(LoadingStateCommandImpl.class.getSimpleName());
		}
	
	public void setParameter(int loadingStateTimeoutMs) {
		timeoutCommand.setTimeoutMs(loadingStateTimeoutMs);
	}
	
	/**
	 * Registers the duration listener before connecting the proxy; disconnect undoes the two steps
	 * in reverse order.
	 */
	public void connect() {
		durationListenable.addListener(durationListener);
		loadingStateCommandProxy.connect();
	}

	public void disconnect() {
		loadingStateCommandProxy.disconnect();
		durationListenable.removeListener(durationListener);
	}

	public Listenable.Listener<ProcessCommandDuration> getProcessCommandDurationListener() {
		return durationListener;
	}

	
	@Override
	public void setLoadingState(
			final LoadingState loadingState) 
					throws ExternalJobControlExeception {
		
		if (!loadingStateCommandProxy.isEnabled() ) {
			LOGGER.debug(LoadingStateCommandImpl.class.getSimpleName() + ".setLoadingState(...) not enabled." );			
			return;
		}

		// the loading state is not written while an update or save job command is running
		synchronized (this) {
			// Example: after START of UPDATE_JOB the call returns without writing; once END of
			// UPDATE_JOB arrives, or any other command is reported, writes resume. Skips are
			// silent and raise no exception.
			if (processCommandDuration != null) {
				if (
						(
								processCommandDuration.getCommand().equals(ProcessCommandToRegistar.Command.UPDATE_JOB)
								|| processCommandDuration.getCommand().equals(ProcessCommandToRegistar.Command.SAVE_JOB)
						)
						&& processCommandDuration.getDurationPoint().equals(ProcessCommandDuration.DurationPoint.START)) {
					
					LOGGER.debug(LoadingStateCommandImpl.class.getSimpleName() + ".setLoadingState(...) called during  " + ProcessCommandToRegistar.Command.UPDATE_JOB + "." );

					return;
				}	
			}
		}
		
		// Cleared so a failure from an earlier call is not reported for this one.
		throwable = null;
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					LoadingStateWriter.write(loadingStateCommandProxy.getLoadingStateTransferObject(), loadingState);
					loadingStateCommandProxy.write();
					LOGGER.debug("loadingState set to "+ loadingState);
				} catch (Throwable exception) {
					throwable = exception;
				}
			}
		};
		// The runnable catches every Throwable itself, so a failed encode or send surfaces only
		// through the throwable field checked below; failures raised by execute arrive as its own
		// exceptions and are wrapped as well.
		try {
			timeoutCommand.execute(runnable);
			if (throwable != null) {
				throw new ExternalJobControlExeception(
						"Could not execute loading state command.",
						throwable);
			}
		} catch (ExternalJobControlTimeoutException exception) {
			throw new ExternalJobControlExeception(
					"Could not execute loading state command.",
					exception);
		} catch (ExternalJobControlTimeoutExecutionException exception) {
			throw new ExternalJobControlExeception(
					"Timeout occured.",
					exception);
		}
	
	}

}
