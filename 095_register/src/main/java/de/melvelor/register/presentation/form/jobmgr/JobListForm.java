/*
 * Menu form that shows a JobListPanel only when the job list repository does not report
 * NOT_SUPPORTED. init looks up MenuManager and JobRepositorys through InterfaceManager and builds
 * the panel. Later lifecycle calls (disconnect, reconnect, dispose and access-right updates)
 * forward to that panel, guarded either by a null check or by reading the same support state
 * again. When the job list is not supported, the form's menu entry is disabled instead. init must
 * run first, because it sets the repository and menu manager that every other method reads.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobRepositorys;

public class JobListForm extends AbstractForm {

    private static final long serialVersionUID = 1L;

    private MenuManager menuManager;
    private JobListRepository jobListRepository;

    private JobListPanel contentPanel;


    @Override
    public void init() {
        super.init();

        menuManager = (MenuManager) InterfaceManager.getInstance()
                .queryInterface(MenuManager.class.getName());

        JobRepositorys jobRepositories = (JobRepositorys) InterfaceManager.getInstance()
                .queryInterface(JobRepositorys.class.getName());

        jobListRepository = jobRepositories.getJobListRepository();

        // only build the content if the job list is supported
        if (!jobListRepository.getEnabledSupportedListenable().readAdmitNullValue().equals(
                EnabledSupported.NOT_SUPPORTED)) {
            // Layout
            FormLayout mainLayout = new FormLayout("p", // –
                                                              "p"); // |
            setLayout(mainLayout);

            // Content panel
            contentPanel = new JobListPanel();
            add(contentPanel, new CellConstraints("1, 1"));
        }
    }


    public void updateI18NResources(II18N i18n) {
        if (contentPanel != null) {
            contentPanel.updateI18NResources(i18n);
        }
    }


    public void dispose() {
        // Reads the support state again instead of checking contentPanel, so a supported state
        // here relies on contentPanel having been built in init.
        if (!jobListRepository.getEnabledSupportedListenable().readAdmitNullValue().equals(
                EnabledSupported.NOT_SUPPORTED)) {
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

        // Runs after the panel has reconnected, so the access rights are applied to the
        // reconnected content.
        updateAccessRights();
    }


    @Override
    public void updateAccessRights() {
        if (!jobListRepository.getEnabledSupportedListenable().readAdmitNullValue().equals(
                EnabledSupported.NOT_SUPPORTED)) {
            super.updateAccessRights();
            contentPanel.updateAccessRights();
        } else {
            // With no content, super.updateAccessRights is skipped and the form's own menu entry
            // is switched off.
            menuManager.setEnabled(JobListForm.class, false);
        }
    }
}
