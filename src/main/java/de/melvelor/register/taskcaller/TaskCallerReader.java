/*
 * Read side of the task-caller setting: gives a listenable for the current TaskCaller.
 */
package de.melvelor.register.taskcaller;

import de.melvelor.loosecoupling.property.Listenable;

public interface TaskCallerReader
{
    Listenable<TaskCaller> getTaskCallerListenable();
}
