/*
 * Runs the tasks of a TaskQueue one at a time on a single daemon thread, which the constructor
 * starts, so creating a worker is enough to begin taking tasks. The queue is the only state it
 * shares, and a task that throws is logged while the loop goes on.
 */
package de.melvelor.commons.task;

import org.apache.log4j.Logger;

/**
 * Executes the tasks of a {@link TaskQueue} one after the other on its own daemon thread, which
 * is started by the constructor.
 */
public final class TaskWorker
{
    private static final Logger log = Logger.getLogger(TaskWorker.class);

    private final TaskQueue taskQueue;

    public TaskWorker(String name, TaskQueue taskQueue)
    {
        // The field is written before the thread starts, so work() always sees the queue.
        this.taskQueue = taskQueue;
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                work();
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void work()
    {
        while (true)
        {
            Task task = taskQueue.nextTask();
            try
            {
                task.exec();
            }
            catch (Throwable t)
            {
                // A failing task must not end the worker, the following tasks still run.
                log.error("Task " + task + " failed", t);
            }
        }
    }
}
