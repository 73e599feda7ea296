/*
 * Cancels machine motion when a button fires. The cancel call runs as an HourGlassExecutor task,
 * and a MachineException is logged, not rethrown. Events from sources that are not buttons are
 * ignored.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.motion.commands.CancelMotion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;

public class CancelMotionController implements ActionListener {
	private static final Logger log = Logger.getLogger(CancelMotionController.class);
	private CancelMotion command;

	public CancelMotionController() {

	}

	/**
	 * Must be called before a click; otherwise the task calls cancelMotion on a null command.
	 */
	public void setModel(CancelMotion model) {
		this.command = model;
	}

	@Override
	public void actionPerformed(ActionEvent eventObject) {

		if (eventObject.getSource() instanceof AbstractButton) {

			HourGlassExecutor.scheduleTask(new Task() {
				public void exec() {
					try {
						command.cancelMotion();
					} catch (MachineException ex) {
						log.error("Cought exception", ex);
					}
				}
			});
		}
	}
}
