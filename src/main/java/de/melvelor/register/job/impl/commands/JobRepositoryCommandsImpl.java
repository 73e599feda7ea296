/*
 * Bundles one instance of each of the nine job repository commands and exposes them through two
 * views. One is the public JobRepositoryCommands interface; the other is the package-level
 * JobRepositoryInternalCommands, which covers the next-id and insert commands. The getters return
 * the stored objects unchanged, so every caller of a getter sees the same command instance.
 * dispose forwards to each command's dispose in field order.
 */
package de.melvelor.register.job.impl.commands;

import de.melvelor.register.job.api.commands.AddJobCommand;
import de.melvelor.register.job.api.commands.CopyJobCommand;
import de.melvelor.register.job.api.commands.CreateNewJobCommand;
import de.melvelor.register.job.api.commands.DeleteJobCommand;
import de.melvelor.register.job.api.commands.ExistJobNameCommand;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.job.api.commands.RemoveJobCommand;
import de.melvelor.register.job.api.commands.SaveJobCommand;

class JobRepositoryCommandsImpl implements JobRepositoryCommands, JobRepositoryInternalCommands {

    /**
     * Fields keep the concrete Impl types rather than the interfaces, so dispose can call the
     * package-private dispose methods those classes add, such as the ones on RemoveJobCommandImpl
     * and SaveJobCommandImpl.
     */
    private final GetNextIdJobCommandImpl getNextIdJobCommand;
    private final ExistJobNameCommandImpl existJobNameCommand;
    private final InsertJobCommandImpl insertJobCommand;
    private final AddJobCommandImpl addJobCommand;
    private final CreateNewJobCommandImpl createNewJobCommand;
    private final CopyJobCommandImpl copyJobCommand;
    private final DeleteJobCommandImpl deleteJobCommand;
    private final RemoveJobCommandImpl removeJobCommand;
    private final SaveJobCommandImpl saveJobCommand;

    /**
     * All nine commands are supplied ready-made; this class builds none of them and only takes
     * over disposing them.
     */
    JobRepositoryCommandsImpl(GetNextIdJobCommandImpl getNextIdJobCommand,
            ExistJobNameCommandImpl existJobNameCommand, InsertJobCommandImpl insertJobCommand,
            AddJobCommandImpl addJobCommand, CreateNewJobCommandImpl createNewJobCommand,
            CopyJobCommandImpl copyJobCommand, DeleteJobCommandImpl deleteJobCommand,
            RemoveJobCommandImpl removeJobCommand, SaveJobCommandImpl saveJobCommand) {
        super();

        this.getNextIdJobCommand = getNextIdJobCommand;
        this.existJobNameCommand = existJobNameCommand;
        this.insertJobCommand = insertJobCommand;
        this.addJobCommand = addJobCommand;
        this.createNewJobCommand = createNewJobCommand;
        this.copyJobCommand = copyJobCommand;
        this.deleteJobCommand = deleteJobCommand;
        this.removeJobCommand = removeJobCommand;
        this.saveJobCommand = saveJobCommand;
    }

    @Override
    public GetNextIdJobCommand getGetNextIdJobCommand() {
        return getNextIdJobCommand;
    }

    @Override
    public ExistJobNameCommand getExistJobNameCommand() {
        return existJobNameCommand;
    }

    @Override
    public InsertJobCommand getInsertJobCommand() {
        return insertJobCommand;
    }

    @Override
    public AddJobCommand getAddJobCommand() {
        return addJobCommand;
    }

    @Override
    public CreateNewJobCommand getCreateNewJobCommand() {
        return createNewJobCommand;
    }

    @Override
    public CopyJobCommand getCopyJobCommand() {
        return copyJobCommand;
    }

    @Override
    public DeleteJobCommand getDeleteJobCommand() {
        return deleteJobCommand;
    }

    @Override
    public RemoveJobCommand getRemoveJobCommand() {
        return removeJobCommand;
    }

    @Override
    public SaveJobCommand getSaveJobCommand() {
        return saveJobCommand;
    }

    /**
     * Each command removes the listeners it registered; afterwards the remove and save commands,
     * for example, no longer follow supported changes.
     */
    void dispose() {
        getNextIdJobCommand.dispose();
        existJobNameCommand.dispose();
        insertJobCommand.dispose();
        addJobCommand.dispose();
        createNewJobCommand.dispose();
        copyJobCommand.dispose();
        deleteJobCommand.dispose();
        removeJobCommand.dispose();
        saveJobCommand.dispose();
    }
}
