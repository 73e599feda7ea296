/*
 * Hosts a single JobMemoryPanel in a one-cell FormLayout and passes i18n, lifecycle and
 * access-rights calls on to it. init must run before reconnect or updateAccessRights, because
 * those use contentPanel without a null check. After dispose sets the panel to null, only
 * updateI18NResources and disconnect still tolerate it.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.menu.AbstractForm;

public class JobMemoryForm extends AbstractForm {
    private static final long serialVersionUID = 1L;

    private JobMemoryPanel contentPanel;

    @Override
    public void init() {
        super.init();

        FormLayout mainLayout = new FormLayout("p",
                "p");
        setLayout(mainLayout);
        contentPanel = new JobMemoryPanel();

        CellConstraints cc = new CellConstraints("1, 1");
        add(contentPanel, cc);
    }

    public void updateI18NResources(II18N i18n) {
        if (contentPanel != null) {
            contentPanel.updateI18N(i18n);
        }
    }

    public void dispose() {
        contentPanel.disposePanel();
        remove(contentPanel);
        contentPanel = null;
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
        contentPanel.reconnectPanel();
        // Access rights are reapplied after each reconnect so the panel reflects the current
        // rights.
        updateAccessRights();
    }

    @Override
    public void updateAccessRights() {
        super.updateAccessRights();
        contentPanel.updateAccessRights();
    }
}
