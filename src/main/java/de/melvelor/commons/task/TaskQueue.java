/*
 * A blocking first-in, first-out queue of Task objects shared by producer threads calling addTask
 * and consumer threads calling nextTask. Both methods lock the task list's own monitor, which also
 * serves for wait and notify. After each add or removal, registered listeners are told the new
 * size while that lock is still held.
 */
package de.melvelor.commons.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Hands out tasks in insertion order; nextTask blocks until one is available.
 */
public final class TaskQueue
{
    private static final Logger log = Logger.getLogger(TaskQueue.class);

    private final List<Task> taskList = new ArrayList<Task>();

    /**
     * Copy-on-write lets fireSizeChanged iterate a snapshot, so listeners can be added or removed
     * during a callback without a ConcurrentModificationException.
     */
    private final List<TaskQueueChangedListener> taskQueueChangedListeners = new CopyOnWriteArrayList<TaskQueueChangedListener>();

    public void addTaskQueueChangedListener(TaskQueueChangedListener taskQueueChangedListener)
    {
        taskQueueChangedListeners.add(taskQueueChangedListener);
    }

    public void removeTaskQueueChangedListener(TaskQueueChangedListener taskQueueChangedListener)
    {
        taskQueueChangedListeners.remove(taskQueueChangedListener);
    }

    /**
     * Callers hold the taskList lock, so a slow listener delays every addTask and nextTask.
     */
    private void fireSizeChanged(int newSize)
    {
        for (TaskQueueChangedListener taskQueueChangedListener : taskQueueChangedListeners)
        {
            taskQueueChangedListener.sizeChanged(newSize);
        }
    }

    public void addTask(Task task)
    {
        synchronized(taskList)
        {
            taskList.add(task);
            if (log.isDebugEnabled())
            {
                log.debug("Add task " + task + ". Size of task queue is now " + taskList.size());
            }
            // Wakes every waiting consumer; those finding the list empty again go back to waiting.
            taskList.notifyAll();
            fireSizeChanged(taskList.size());
        }
    }

    public Task nextTask()
    {
        Task result;
        synchronized(taskList)
        {
            // A loop rather than a single check also covers spurious wakeups.
            while (taskList.isEmpty())
            {
                try
                {
                    taskList.wait();
                }
                catch (InterruptedException e)
                {
                    // The interrupt is logged and waiting resumes, so nextTask only returns with a
                    // task.
                    log.error("Thread was interrupted", e);
                }
            }
            // Index 0 holds the oldest task; ArrayList shifts the remaining elements down.
            result = taskList.remove(0);
            // The size is reported after removal, so taking one of three tasks reports 2.
            fireSizeChanged(taskList.size());
            if (log.isDebugEnabled())
            {
                log.debug("Return next task " + result + ". Size of task queue is now " + taskList.size());
            }
        }
        return result;
    }
}
