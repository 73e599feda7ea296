/*
 * Sets the action states of two job repositories, a list one and a memory one, by registering
 * redirectors with the base handler. Each redirector pairs a source listenable with one of a
 * repository's enabled/supported changeables. Exist-job takes the base class's always-enabled
 * source; save, remove, create-new, copy and add each take a fixed NOT_SUPPORTED source. Callers
 * pass both repositories through setParameter before calling
 * changeJobRepositoriesEnabledSupporteds, and the base handler's connect and disconnect run around
 * them.
 */
package de.melvelor.register.presentation.view.standard.form.jobmanager;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupportedsImpl;
import de.melvelor.register.presentation.view.common.form.jobmanager.AbstractJobRepositoriesHandler;
import de.melvelor.register.presentation.view.common.form.jobmanager.EnabledSupportedRedirector;
import de.melvelor.register.presentation.view.common.form.jobmanager.EnabledSupportedRedirectorFactory;

public class EJCJobRepositoriesHandler extends AbstractJobRepositoriesHandler {
    /**
     * Set only by setParameter; both stay null until it is called.
     */
    private JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds;
    private JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds;

    /**
     * Each call builds its own property manager, so every redirector gets a separate source whose
     * value is set once here and not changed again by this class.
     */
    private Listenable<EnabledSupported> createEnabledSupportedListenable(EnabledSupported enabledSupported) {
        DefaultPropertyManager<EnabledSupported> propertyManager = new DefaultPropertyManager<>("");
        propertyManager.getChangeable().change(enabledSupported);
        return propertyManager.getListenable();
    }

    /**
     * Registers six redirectors for the given repository, one per job action, so the two
     * repositories together add twelve.
     */
    private void change(JobRepositoryEnabledSupportedsImpl jobRepositoryEnableSupporteds) {
        EnabledSupportedRedirector saveJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED), jobRepositoryEnableSupporteds.getSaveJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(saveJobRedirector);
        EnabledSupportedRedirector removeJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED), jobRepositoryEnableSupporteds.getRemoveJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(removeJobRedirector);
        // Exist-job is the only action fed by the base class's always-enabled listenable, not by a
        // NOT_SUPPORTED source.
        EnabledSupportedRedirector existJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(super.getAlwaysEnabledListenable(), jobRepositoryEnableSupporteds.getExistJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(existJobRedirector);
        EnabledSupportedRedirector createNewJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED),  jobRepositoryEnableSupporteds.getCreateNewJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(createNewJobRedirector);
        EnabledSupportedRedirector copyJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED),  jobRepositoryEnableSupporteds.getCopyJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(copyJobRedirector);
        EnabledSupportedRedirector addJobRedirector = EnabledSupportedRedirectorFactory.createEnabledSupportedRedirectorImpl(createEnabledSupportedListenable(EnabledSupported.NOT_SUPPORTED),  jobRepositoryEnableSupporteds.getAddJobEnabledSupportedChangeable());
        super.addEnabledSupportedRedirector(addJobRedirector);
    }

    /**
     * If setParameter has not run, the null field makes the first getter call inside change throw
     * a NullPointerException.
     */
    public void changeJobRepositoriesEnabledSupporteds() {
        change(jobListRepositoryEnableSupporteds);
        change(jobMemoryRepositoryEnableSupporteds);
    }

    @Override
	public void connect() {
        super.connect();
    }

	@Override
	public void disconnect() {
        // clear runs after disconnect, so whatever clear drops is dropped only once the base
        // handler has disconnected.
        super.disconnect();
        super.clear();
    }

    /**
     * Only stores the references and builds no redirectors.
     */
    public void setParameter(JobRepositoryEnabledSupportedsImpl jobListRepositoryEnableSupporteds, JobRepositoryEnabledSupportedsImpl jobMemoryRepositoryEnableSupporteds) {
        this.jobListRepositoryEnableSupporteds = jobListRepositoryEnableSupporteds;
        this.jobMemoryRepositoryEnableSupporteds = jobMemoryRepositoryEnableSupporteds;

    } 

}
