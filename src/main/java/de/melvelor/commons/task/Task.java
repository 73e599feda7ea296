package de.melvelor.commons.task;

/**
 * A piece of work that is executed later, e.g. by a {@link TaskWorker} taking it from a
 * {@link TaskQueue}.
 */
public interface Task
{
    /**
     * Executes the task.
     */
    void exec();
}
