/*
 * Takes a shared named job-manager lock whenever the form reconnects and gives it up when the form
 * disconnects. Reconnect first tries a non-blocking acquire; if that fails, a background task
 * waits for the lock. When that wait finally succeeds, lockAcquired checks that the lock is still
 * the form's current one. If it is not, the late lock is released so it does not stay held.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.commons.lock.ILock;
import de.melvelor.commons.lock.LockFactory;
import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.menu.AbstractForm;

public abstract class AbstractLockingJobManagerForm extends AbstractForm {
	private static final long serialVersionUID = 1L;
	private ILock jobManagerLock = null;
	
	@Override
	public void disconnect() {
		super.disconnect();
		synchronized (this) {
			if (jobManagerLock != null) {
				jobManagerLock.releaseLock();
			}
			jobManagerLock = null;
		}
	}
	
	/**
	 * A disconnect clears the field and a newer reconnect replaces it, so in either case the
	 * waited-for lock no longer matches and is dropped at once.
	 */
	private synchronized void lockAcquired(ILock lock) {
		if (lock != jobManagerLock) {
			lock.releaseLock();
		}
	}
	
	@Override
	public void reconnect() {
		LockFactory lf = LockFactory.getFactory();
		final ILock lock = lf.newLock("job-manager-lock");
		synchronized (this) {
			// The lock is stored before any acquire attempt, so a disconnect that happens while
			// the background task is still waiting already sees it.
			jobManagerLock = lock;
		}
		if (lock != null) {
			if(!lock.getNonBlockingLock()){
				HourGlassExecutor.scheduleTask(new Task() {
					@Override
					public void exec() {
						lock.getLock();
						lockAcquired(lock);
					}
				});
			}
		}
		super.reconnect();
	}
}
