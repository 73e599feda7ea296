package de.melvelor.commons.task;

/**
 * Is informed whenever the number of tasks waiting in a {@link TaskQueue} changes.
 */
public interface TaskQueueChangedListener
{
    /**
     * @param newSize the number of tasks now waiting in the queue
     */
    void sizeChanged(int newSize);
}
