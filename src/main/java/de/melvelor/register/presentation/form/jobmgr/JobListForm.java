/*
 * Job list form that builds its content only when the job list repository does not report
 * NOT_SUPPORTED. init looks up the menu manager and repositories and adds a JobListPanel in a
 * one-cell layout. The other lifecycle methods forward to that panel while it exists.
 * updateAccessRights rereads the state on each call and, when it is NOT_SUPPORTED, disables this
 * form's menu entry instead.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.commons.i18n.II18N;

public class JobListForm extends AbstractLockingJobManagerForm {

    private static final long serialVersionUID = 1;


    /**
     * Used only to disable this form's menu entry when the job list is not supported.
     */
    private MenuManager menuManager;
    /**
     * is used for access the job list repository to get the enabled supported state
     */
    private JobListRepository jobListRepository;
    /**
     * Null when the job list is not supported or after dispose, which is why every forwarding
     * method checks it.
     */
    private JobListPanel contentPanel;

    @Override
    public void init() {
        // The superclass is initialised first, before any lookups happen and before the layout is
        // set.
        super.init();

        this.menuManager = (MenuManager) InterfaceManager.getInstance().queryInterface(MenuManager.class.getName());
        final JobRepositorys jobRepositories = (JobRepositorys) InterfaceManager.getInstance().queryInterface(JobRepositorys.class.getName());
        jobListRepository = jobRepositories.getJobListRepository();

        // If the state is NOT_SUPPORTED at this point, no layout or panel is added and the form
        // stays empty.
        if (!jobListRepository.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.NOT_SUPPORTED)) {
            // A single cell at preferred size, holding only the content panel.
            final FormLayout mainLayout = new FormLayout(
                                            "p",
                                            "p");

            setLayout(mainLayout);
            contentPanel = new JobListPanel();

            add(contentPanel, new CellConstraints("1, 1"));
        }


    }

    public void updateI18NResources(II18N i18n) {
        // Does nothing before init, when the job list is unsupported, or after dispose.
        if (contentPanel != null) {
            contentPanel.updateI18NResources(i18n);
        }
    }

    public void dispose() {

        // Mirrors the check in init. contentPanel is also checked, since the value may differ
        // from what init saw or dispose may already have run.
        if (!jobListRepository.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.NOT_SUPPORTED)
                && contentPanel != null) {
            // The panel is disposed before it is removed, and the field is then cleared so later
            // calls skip it.
            contentPanel.disposePanel();
            remove(contentPanel);
            contentPanel = null;
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();

        if (contentPanel != null) {
            contentPanel.disconnectPanel();
        }
    }

    @Override
    public void reconnect() {
        super.reconnect();

        if (contentPanel != null) {
            contentPanel.reconnectPanel();
        }

        // Access rights are reevaluated on every reconnect, after the panel has been reconnected.
        updateAccessRights();
    }

    @Override
    public void updateAccessRights() {

        // The state is reread here instead of reusing what init saw, so the menu entry follows the
        // current value.
        if (!jobListRepository.getEnabledSupportedListenable().readAdmitNullValue().equals(EnabledSupported.NOT_SUPPORTED)) {
            super.updateAccessRights();
            if (contentPanel != null) {
                contentPanel.updateAccessRights();
            }
        }
        else {
            // Disables the menu entry for this form class.
            menuManager.setEnabled(JobListForm.class, false);
        }
    }

}
