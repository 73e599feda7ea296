/*
 * Narrow view for the next-id and insert commands, kept apart from the public set.
 */
package de.melvelor.register.job.impl.commands;

public interface JobRepositoryInternalCommands {

    GetNextIdJobCommand getGetNextIdJobCommand();

    InsertJobCommand getInsertJobCommand();
}
