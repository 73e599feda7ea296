/*
 * Wires the same twelve redirectors as the standard handler, for the job list and job memory
 * repositories, but only the exist-name command stays bound to the repository's own state. The
 * other five commands of each repository get redirectors that listen to a constant property
 * holding NOT_SUPPORTED instead of to the command. Call order is the same: setParameter, then
 * changeJobRepositoriesEnabledSupporteds, then connect, then disconnect. disconnect also empties
 * the list, so the build step is repeated for the next cycle.
 */
package de.melvelor.register.presentation.view.standard.form.jobmanager;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.JobRepositoryCommands;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupportedsImpl;
import de.melvelor.register.presentation.view.common.form.jobmanager.AbstractJobRepositoriesHandler;
import de.melvelor.register.presentation.view.common.form.jobmanager.EnabledSupportedRedirector;
import de.melvelor.register.presentation.view.common.form.jobmanager.EnabledSupportedRedirectorFactory;

public class EJCJobRepositoriesHandler extends AbstractJobRepositoriesHandler {
    private JobRepositorys jobRepositories;
    private JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds;
    private JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds;

    // Listenable that always carries the given fixed value
    private Listenable<EnabledSupported> createEnabledSupportedListenable(EnabledSupported enabledSupported) {
        // A new manager per call gives each redirector its own property, and the changeable is not
        // kept after this method returns.
        DefaultPropertyManager<EnabledSupported> propertyManager = new DefaultPropertyManager<>("");
        // The property already holds the value before any redirector listens to it.
        propertyManager.getChangeable().change(enabledSupported);
        return propertyManager.getListenable();
    }

    /**
     * Only the exist-name redirector listens to a repository command. The save, remove,
     * create-new, copy and add redirectors listen to their own constant property, so changes to
     * those commands in the repository are not forwarded by this handler.
     */
    private void change(JobRepository jobRepository, JobRepositoryEnabledSupportedsImpl jobRepositoryEnableSupporteds) {
        JobRepositoryCommands repositoryCommands = jobRepository.getJobRepositoryCommands();

        EnabledSupportedRedirector saveJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED),
                jobRepositoryEnableSupporteds.getSaveJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(saveJobRedirector);

        EnabledSupportedRedirector removeJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED),
                jobRepositoryEnableSupporteds.getRemoveJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(removeJobRedirector);

        // The one pair left bound to the repository command's own state.
        EnabledSupportedRedirector existJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                repositoryCommands.getExistJobNameCommand().getEnabledSupported(),
                jobRepositoryEnableSupporteds.getExistJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(existJobRedirector);

        EnabledSupportedRedirector createNewJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED),
                jobRepositoryEnableSupporteds.getCreateNewJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(createNewJobRedirector);

        EnabledSupportedRedirector copyJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED),
                jobRepositoryEnableSupporteds.getCopyJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(copyJobRedirector);

        EnabledSupportedRedirector addJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(
                createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED),
                jobRepositoryEnableSupporteds.getAddJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(addJobRedirector);
    }

    /**
     * Requires setParameter first. Each call appends twelve redirectors, ten of them on constant
     * properties, and creates ten new property managers.
     */
    public void changeJobRepositoriesEnabledSupporteds() {
        change(jobRepositories.getJobListRepository(),
                jobListRepositoryEnableSupporteds);

        change(jobRepositories.getJobMemoryRepository(),
                jobMemoryRepositoryEnableSupporteds);
    }

    @Override
    public void connect() {
        // Widens the protected inherited method to public.
        super.connect();
    }

    @Override
    public void disconnect() {
        // Detaches before clearing, so each listener, including those on the constant properties,
        // is removed while its redirector is still reachable.
        super.disconnect();
        super.clear();
    }

    public void setParameter(JobRepositorys jobRepositories, JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds, JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds) {
        this.jobRepositories = jobRepositories;
        this.jobListRepositoryEnableSupporteds = jobListRepositoryEnableSupporteds;
        this.jobMemoryRepositoryEnableSupporteds = jobMemoryRepositoryEnableSupporteds;
    }
}
