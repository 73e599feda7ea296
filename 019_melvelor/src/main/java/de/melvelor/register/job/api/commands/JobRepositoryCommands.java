/*
 * Declares seven getters, each returning a command object of its own concrete type from the
 * commands implementation package. A caller reaches every operation a repository supports through
 * this one interface and does not build the commands itself.
 */
package de.melvelor.register.job.api.commands;

import de.melvelor.register.job.impl.commands.AddJobCommand;
import de.melvelor.register.job.impl.commands.CopyJobCommand;
import de.melvelor.register.job.impl.commands.CreateNewJobCommand;
import de.melvelor.register.job.impl.commands.DeleteJobCommand;
import de.melvelor.register.job.impl.commands.ExistJobNameCommand;
import de.melvelor.register.job.impl.commands.RemoveJobCommand;
import de.melvelor.register.job.impl.commands.SaveJobCommand;

/**
 * Defines all commands a repository supports.
 *
 */
public interface JobRepositoryCommands {
	CreateNewJobCommand getCreateNewJobCommand();
	
	CopyJobCommand getCopyJobCommand();
	
	DeleteJobCommand getDeleteJobCommand();
	
	RemoveJobCommand getRemoveJobCommand();
	
	ExistJobNameCommand getExistJobNameCommand();
	
	AddJobCommand getAddJobCommand();

	SaveJobCommand getSaveJobCommand();
}
