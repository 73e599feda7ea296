package de.melvelor.register.taskcaller;

import de.melvelor.commons.swing.HourGlassExecutor;

/**
 * A default task caller which runs the task and its post action directly on
 * the calling thread.
 * 
 */
public class DefaultTaskCaller implements TaskCaller
{
    @Override
    public void call(HourGlassExecutor.TaskWithPostAction task)
    {
        task.exec();
        // Runs only after exec returns normally; if exec throws, postExec is skipped.
        task.postExec();
    }    
}
