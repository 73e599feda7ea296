/*
 * Forwards the enabled/supported state of each job repository command to the matching changeable
 * of a view-side holder, for both the job list and the job memory repositories. setParameter
 * stores the repositories and the two holders, and changeJobRepositoriesEnabledSupporteds builds
 * twelve redirectors (six commands times two repositories) into the inherited list. connect
 * attaches them, and disconnect detaches and then discards them. The calls must come in that
 * order, and the build step must be repeated after each disconnect because the list is emptied.
 */
package de.melvelor.register.presentation.view.externaljobcontrol.form.jobmanager;

import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupportedsImpl;
import de.melvelor.register.presentation.view.common.form.jobmanager.AbstractJobRepositoriesHandler;
import de.melvelor.register.presentation.view.common.form.jobmanager.EnabledSupportedRedirector;
import de.melvelor.register.presentation.view.common.form.jobmanager.EnabledSupportedRedirectorFactory;

public class StandardJobRepositoriesHandler extends AbstractJobRepositoriesHandler {
    private JobRepositorys jobRepositories;
    private JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds;
    private JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds;

    /**
     * Pairs six commands of one repository with their six changeables in the holder: save, remove,
     * exist-name, create-new, copy and add. Each pair becomes a redirector that is only registered
     * here and is not yet connected.
     */
    private void change(JobRepository jobRepository, JobRepositoryEnabledSupportedsImpl jobRepositoryEnableSupporteds) {
        JobRepositoryCommands repositoryCommands = jobRepository.getJobRepositoryCommands();

        EnabledSupportedRedirector saveJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                repositoryCommands.getSaveJobCommand().getEnabledSupported(),
                jobRepositoryEnableSupporteds.getSaveJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(saveJobRedirector);

        EnabledSupportedRedirector removeJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                repositoryCommands.getRemoveJobCommand().getEnabledSupported(),
                jobRepositoryEnableSupporteds.getRemoveJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(removeJobRedirector);

        EnabledSupportedRedirector existJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                repositoryCommands.getExistJobNameCommand().getEnabledSupported(),
                jobRepositoryEnableSupporteds.getExistJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(existJobRedirector);

        EnabledSupportedRedirector createNewJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                repositoryCommands.getCreateNewJobCommand().getEnabledSupported(),
                jobRepositoryEnableSupporteds.getCreateNewJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(createNewJobRedirector);

        EnabledSupportedRedirector copyJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                repositoryCommands.getCopyJobCommand().getEnabledSupported(),
                jobRepositoryEnableSupporteds.getCopyJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(copyJobRedirector);

        EnabledSupportedRedirector addJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                repositoryCommands.getAddJobCommand().getEnabledSupported(),
                jobRepositoryEnableSupporteds.getAddJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(addJobRedirector);
    }

    /**
     * Needs setParameter first, since a null repositories field would throw here. Each call
     * appends twelve more redirectors without removing earlier ones, so it belongs once between a
     * disconnect and the next connect.
     */
    public void changeJobRepositoriesEnabledSupporteds() {
        change(jobRepositories.getJobListRepository(),
                jobListRepositoryEnableSupporteds);

        change(jobRepositories.getJobMemoryRepository(),
                jobMemoryRepositoryEnableSupporteds);
    }

    @Override
    public void connect() {
        super.connect();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // Clearing after detaching leaves no listener behind; the reverse order would lose the
        // references needed to detach.
        super.clear();
    }

    /**
     * Stores references only; nothing is built or attached until the build and connect calls
     * follow.
     */
    public void setParameter(JobRepositorys jobRepositories, JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds, JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds) {
        this.jobRepositories = jobRepositories;
        this.jobListRepositoryEnableSupporteds = jobListRepositoryEnableSupporteds;
        this.jobMemoryRepositoryEnableSupporteds = jobMemoryRepositoryEnableSupporteds;
    }
}
