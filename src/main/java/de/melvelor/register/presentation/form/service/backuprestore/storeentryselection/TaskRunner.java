/*
 * Runs model work triggered by the UI on one shared background thread while a wait cursor shows on
 * the dialog's root pane. execute submits a task and blocks its caller until the task finishes, so
 * tasks run one at a time in the order they were submitted. rootPanel must be set before the first
 * call.
 */
package de.melvelor.register.presentation.form.service.backuprestore.storeentryselection;

import java.awt.Container;
import java.awt.Cursor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

class TaskRunner {
    private final static Logger logger = Logger.getLogger(TaskRunner.class);
    private final static Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private final static Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    private final static ExecutorService executorService = Executors.newSingleThreadExecutor();
    static Container rootPanel;

    static void execute(Runnable runnable) {
        rootPanel.setCursor(WAIT_CURSOR);
        try {
            // get() waits for the task to complete. A failure inside the task arrives as an
            // ExecutionException and is logged here rather than reaching the caller.
            Future<?> future = executorService.submit(runnable);
            future.get();
        } catch (Exception exception) {
            logger.error("", exception);
        } finally {
            // Restored in finally, so a failed task does not leave the wait cursor showing.
            rootPanel.setCursor(DEFAULT_CURSOR);
        }
    }
}
