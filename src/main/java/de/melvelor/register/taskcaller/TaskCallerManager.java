package de.melvelor.register.taskcaller;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * This manager manages the actual TaskCaller for register. By Default
 * this manager is initialized with {@link DefaultTaskCaller}.
 * 
 */
class TaskCallerManager implements TaskCallerWriter, TaskCallerReader
{
    private DefaultPropertyManager<TaskCaller> taskCallerPropertyManager = 
        new DefaultPropertyManager<TaskCaller>(TaskCallerManager.class.getSimpleName());
    
    public TaskCallerManager()
    {
        // default task caller
        setTaskCaller(new DefaultTaskCaller());
    }
    
    @Override
    public void setTaskCaller(TaskCaller taskCaller)
    {
        // Readers follow replacements through the listenable returned below.
        taskCallerPropertyManager.getChangeable().change(taskCaller);
    }

    @Override
    public Listenable<TaskCaller> getTaskCallerListenable()
    {
        return taskCallerPropertyManager.getListenable();
    }
}
