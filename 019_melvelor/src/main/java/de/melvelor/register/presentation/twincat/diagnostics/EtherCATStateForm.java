/*
 * Form that hosts one EtherCATStatePanel, building its layout from two named layouts in the form's
 * layout database during init. Language updates, disconnect and reconnect are forwarded to the
 * panel after the base class handles them, and dispose removes and drops the panel, so init must
 * run before any of the other methods.
 */
package de.melvelor.register.presentation.twincat.diagnostics;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.commons.i18n.II18N;

public class EtherCATStateForm extends AbstractForm {

    private static final long serialVersionUID = 1L;
    private final String MAIN_LAYOUT = "twincat.ui.diagnostics.EtherCATStateForm";
    private final String CONTENT_PANEL_LAYOUT = "twincat.ui.diagnostics.EtherCATStateForm.contentpanel";

    private EtherCATStatePanel contentPanel;

    @Override
    public void init() {
        super.init();
        ILayout mainLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
        setLayout(mainLayout.getFormLayout());
        ILayout contentPanelLayout = layoutDatabase.getLayout(CONTENT_PANEL_LAYOUT);
        contentPanel = new EtherCATStatePanel(contentPanelLayout);
        add(contentPanel,contentPanelLayout.getCellConstraints());
    }

    public void updateI18NResources(II18N resources) {
        contentPanel.updateI18NResources(resources);
    }

    public void dispose() {
        contentPanel.disposePanel();
        remove(contentPanel);
        // After this the panel field is null, so the forwarding methods need init to run again.
        contentPanel = null;
    }

    @Override
    public void disconnect() {
        super.disconnect();
        contentPanel.disconnectPanel();
    }

    @Override
    public void reconnect() {
        super.reconnect();
        contentPanel.reconnectPanel();
    }
}
