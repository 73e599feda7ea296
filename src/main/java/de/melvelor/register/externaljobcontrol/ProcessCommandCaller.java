/*
 * Runs a subclass's execute through a TaskCaller and blocks the calling thread until the task's
 * post action has run. call sets the running flag, hands the task over, then waits on lock until
 * postExec clears the flag and notifies.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.register.taskcaller.TaskCaller;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

abstract class ProcessCommandCaller {

    protected final static Logger logger = Logger.getLogger(ProcessCommandCaller.class.getName());

    final Object lock = new Object();
    final AtomicBoolean running = new AtomicBoolean();
    HourGlassExecutor.TaskWithPostAction task = new HourGlassExecutor.TaskWithPostAction() {
        @Override
        public void postExec() {
            running.set(false);
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        
        @Override
        public void exec() {
            execute();
        }
    };
    
    protected abstract void execute();
    
    protected final void call(TaskCaller taskCaller) {
        running.set(true);
        taskCaller.call(task);
        
        while (running.get()) {
            try {
                synchronized (lock) {
                    // Rechecking the flag under the lock covers the case where postExec clears it
                    // between the loop test and wait; postExec needs the same lock to notify, so
                    // the wakeup cannot be lost.
                    if (running.get()) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException exception) {
                // An interrupt is only logged, and the loop keeps waiting until the flag clears.
                logger.error("Unexpected InterruptedException", exception);
            }
        }
    }
}
