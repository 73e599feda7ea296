/*
 * Turns operational-state change notifications into writes on a job command proxy. The listener
 * stores each new state in a shared field, then starts a thread that copies the latest stored
 * value into the proxy's transfer object and writes the proxy.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;

import org.apache.log4j.Logger;

class OperationalStateWriter {
	private static final Logger logger = Logger.getLogger(OperationalStateWriter.class);
	private final JobCommandProxyImpl jobCommandProxyImpl;
	private final Object writeLock = new Object();
	/**
	 * Shared between the callback and the writer threads, and read or set only under writeLock, so
	 * a writer that runs late sends a newer state than the one that started it.
	 */
	private Byte latestOperationalState;
	private final Listener<Byte> operationalStateListener = new Listener<Byte>() {
		@Override
		public void changed(final Byte operationalState) {
			// The write runs on a new thread so the listener callback does not block on the proxy
			// write; writes are serialized and always send the most recent state.
			synchronized(writeLock) {
				latestOperationalState = operationalState;
			}
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						synchronized(writeLock) {
							Byte state = latestOperationalState;
							if(logger.isDebugEnabled())
								logger.debug("writing new op-state:" + state);
							JobCommandConfigureWriter.overwrite(jobCommandProxyImpl.getJobCommandTransferObject(), state);
							// Comes after the overwrite so the write carries this state.
							jobCommandProxyImpl.write();
						}
					} catch(ExternalJobControlExeception exception) {
						logger.error("", exception);
					}
				}
			};

			// One thread per change; several may wait on writeLock, and each writes the state that
			// is latest when it gets the lock.
			Thread thread = new Thread(runnable,OperationalStateWriter.class.getSimpleName());
			thread.start();
		}
	};

	public OperationalStateWriter(JobCommandProxyImpl jobCommandProxyImpl) {
		this.jobCommandProxyImpl = jobCommandProxyImpl;
	}

	Listener<Byte> getOperationalStateListener() {
		return operationalStateListener;
	}
}
