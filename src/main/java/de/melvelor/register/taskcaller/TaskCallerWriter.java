package de.melvelor.register.taskcaller;

/**
 * In TaskCallerPlugIn the same object also serves as TaskCallerReader.
 */
public interface TaskCallerWriter
{
    /**
     * Sets the actual TaskCaller
     */
    void setTaskCaller(TaskCaller taskCaller);
}
