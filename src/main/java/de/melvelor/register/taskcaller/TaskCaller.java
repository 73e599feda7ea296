package de.melvelor.register.taskcaller;

import de.melvelor.commons.swing.HourGlassExecutor;

/**
 * A TaskCaller calls a certain method of an object. The caller decides how this 
 * method is invoked.
 * 
 */
public interface TaskCaller
{
    /**
     * DefaultTaskCaller runs both steps synchronously; other implementations may choose another
     * thread.
     */
    void call(HourGlassExecutor.TaskWithPostAction task);
}
