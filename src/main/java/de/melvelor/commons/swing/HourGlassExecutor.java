/*
 * Hands tasks to a static TaskQueue consumed by one TaskWorker. Meanwhile the glass pane of the
 * sand clock panel's root pane shows a wait cursor and blocks the mouse. scheduleTask creates the
 * worker lazily, then on the event thread counts the task, shows the hour glass and queues a
 * wrapper. The wrapper runs the task and logs any failure, then always returns to the event thread
 * to run postExec and decrement the count. The hour glass is hidden only when the count reaches
 * zero, so overlapping tasks keep it shown.
 */
package de.melvelor.commons.swing;

import de.melvelor.commons.task.Task;
import de.melvelor.commons.task.TaskQueue;
import de.melvelor.commons.task.TaskWorker;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Runs long tasks one after the other on a worker thread, away from the event thread, while the
 * sand clock panel shows the hour glass and takes no input. After a
 * {@link TaskWithPostAction} has run, its {@link TaskWithPostAction#postExec()} runs on the event
 * thread.
 */
public class HourGlassExecutor {

	private static final Logger log = Logger.getLogger(HourGlassExecutor.class);

	/** A task with an action that runs on the event thread after it. */
	public interface TaskWithPostAction extends Task {
		void postExec();
	}

	private static final TaskQueue taskQueue = new TaskQueue();
	private static TaskWorker taskWorker;
	/**
	 * Guarded by the class monitor, since setSandClockPanel and showHourGlass run on different
	 * threads.
	 */
	private static JPanel sandClockPanel;
	/** Number of tasks scheduled and not finished; read and written on the event thread. */
	private static int runningTasks;
	/** Swallows the mouse events while the hour glass is shown. */
	private static final MouseAdapter blocker = new MouseAdapter() {
	};

	protected HourGlassExecutor() {
	}

	/**
	 * Sets the panel that shows the hour glass, e.g. the content pane of the main frame.
	 */
	public static synchronized void setSandClockPanel(JPanel panel) {
		sandClockPanel = panel;
	}

	/**
	 * Runs the task on the worker thread; the hour glass is shown until it has finished. The task
	 * is queued from the event thread once the hour glass shows, so a task scheduled while an
	 * event is handled starts after that event, e.g. after a form's connect has added its
	 * listeners.
	 */
	public static synchronized void scheduleTask(final Task task) {
		// Lazy creation under the class lock ensures only one worker is ever made.
		if (taskWorker == null) {
			taskWorker = new TaskWorker("HourGlassExecutor", taskQueue);
		}
		// Counting, showing and queueing all happen on the event thread, so runningTasks is
		// touched only there.
		SwingUtilities.invokeLater(() -> {
			runningTasks++;
			showHourGlass(true);
			queue(task);
		});
	}

	private static void queue(final Task task) {
		taskQueue.addTask(new Task() {
			@Override
			public void exec() {
				try {
					task.exec();
				}
				catch (Throwable t) {
					// Catching Throwable keeps the worker thread alive and makes sure the cleanup
					// below still runs.
					log.error("Task " + task + " failed", t);
				}
				finally {
					onEventThread(() -> {
						try {
							// postExec runs even when exec threw.
							if (task instanceof TaskWithPostAction) {
								((TaskWithPostAction) task).postExec();
							}
						}
						finally {
							// The decrement sits in finally, so an exception from postExec cannot
							// leave the hour glass shown.
							runningTasks--;
							if (runningTasks == 0) {
								showHourGlass(false);
							}
						}
					});
				}
			}

			@Override
			public String toString() {
				return String.valueOf(task);
			}
		});
	}

	private static void onEventThread(Runnable runnable) {
		// The runnable runs directly when already on the event thread, otherwise it is posted.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		}
		else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	private static void showHourGlass(boolean show) {
		JPanel panel;
		// The panel is read under the class lock, and the lock is released before any Swing calls.
		synchronized (HourGlassExecutor.class) {
			panel = sandClockPanel;
		}
		if (panel == null) {
			return;
		}
		// A panel not yet inside a root pane only gets the wait cursor, with no mouse blocking.
		JRootPane rootPane = SwingUtilities.getRootPane(panel);
		if (rootPane != null) {
			java.awt.Component glassPane = rootPane.getGlassPane();
			if (show) {
				// An attached mouse listener makes the visible glass pane take the mouse events,
				// so they do not reach the components below.
				glassPane.addMouseListener(blocker);
				glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			else {
				glassPane.removeMouseListener(blocker);
				glassPane.setCursor(Cursor.getDefaultCursor());
			}
			glassPane.setVisible(show);
		}
		else {
			panel.setCursor(show ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
		}
	}
}
