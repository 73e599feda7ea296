package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.MachineException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * Controller, der es ermöglicht Aktionen ausführen zu können, bei welchem die
 * Sanduhr angezeigt wird, aber auch über einige Zeit die Sanduhr eingeblendet bleibt.
 */
public abstract class HourGlassMachineController implements ActionListener {
    private final static Logger log = Logger.getLogger(HourGlassMachineController.class);
    
    /**
     * Final, so subclasses supply only performMachineAction. The action runs through
     * HourGlassExecutor, off the event thread.
     */
    public final void actionPerformed(final ActionEvent e) {
		HourGlassExecutor.scheduleTask(new Task() {
			public void exec() {
				try {
					log.info("start execution ...");
					performMachineAction();
					try {
						// Keeps the task, and with it the hourglass, alive for one more second
						// after the action returns. This wait is skipped if the action throws.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						log.info("thread interrupted");
					}
					log.info("... execution finished");
				} catch (MachineException ex) {
					log.error("Caught exception", ex);
				}
			}
		});
	}
    
    protected abstract void performMachineAction() throws MachineException;

}
