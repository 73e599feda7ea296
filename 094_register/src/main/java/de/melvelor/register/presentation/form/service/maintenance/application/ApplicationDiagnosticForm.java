/*
 * Builds the application diagnostic screen from three panels: the session list, the configuration
 * and the job counts. Each panel is placed in the form by its own layout entry, looked up under a
 * key derived from the main layout name. init creates the panels and sets their texts. reconnect
 * and disconnect pass through to each panel so it attaches to or detaches from the shared
 * diagnostic presenter model, and dispose releases the panels. init must run before any other
 * method, and no method may follow dispose, since all of them work on the panel fields.
 */
package de.melvelor.register.presentation.form.service.maintenance.application;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

/**
 * formular f√ºr die applicationdiagnose
 *
 */
public class ApplicationDiagnosticForm extends AbstractForm
{
    private static final long serialVersionUID = 1L;
    private final String      MAIN_LAYOUT      = "presentation.form.service.diagnostics.ApplicationDiagnosticForm";
    /**
     * Panel layout keys extend the main key; for example, the session panel key is MAIN_LAYOUT
     * followed by .SessionPanel.
     */
    private final String      SESSION_PANEL_LAYOUT = MAIN_LAYOUT+".SessionPanel";
    private final String      CONFIGURATION_PANEL_LAYOUT = MAIN_LAYOUT+".ConfigurationPanel";
    private final String      JOB_PANEL_LAYOUT = MAIN_LAYOUT+".JobPanel";
    
    private SessionPanel sessionPanel;
    private ConfigurationPanel configurationPanel;
    private JobPanel jobPanel;
    

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.melvelor.framework.core.menu.AbstractForm#init()
     */
    @Override
    public void init()
    {
        super.init();

        // The main layout supplies the form's grid, and each panel layout supplies both the
        // panel's own grid and the cell the panel occupies in this form.
        ILayout mainLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
        setLayout(mainLayout.getFormLayout());
        
        ILayout sessionPanelLayout = layoutDatabase.getLayout(SESSION_PANEL_LAYOUT);
        sessionPanel = new SessionPanel(sessionPanelLayout);
        add(sessionPanel, sessionPanelLayout.getCellConstraints());
        
        ILayout configurationPanelLayout = layoutDatabase.getLayout(CONFIGURATION_PANEL_LAYOUT);
        configurationPanel = new ConfigurationPanel(configurationPanelLayout);
        add(configurationPanel, configurationPanelLayout.getCellConstraints());
        
        ILayout jobPanelLayout = layoutDatabase.getLayout(JOB_PANEL_LAYOUT);
        jobPanel = new JobPanel(jobPanelLayout);
        add(jobPanel, jobPanelLayout.getCellConstraints());
        
        
        // This call runs last because it writes into all three panels; called any earlier, it
        // would hit null fields.
        updateI18NResources(I18N.getInstance());
    }

    /**
     * Aktualisiert die Resourcen des Formulars.
     * 
     * @param i18n i18n
     */
    public void updateI18NResources(II18N i18n)
    {
        sessionPanel.updateI18NResources(i18n);
        configurationPanel.updateI18NResources(i18n);
        jobPanel.updateI18NResources(i18n);
    }

    /**
     * Nullt alle member.
     */
    public void dispose()
    {
        sessionPanel.disposePanel();
        configurationPanel.disposePanel();
        jobPanel.disposePanel();
        remove(sessionPanel);
        remove(configurationPanel);
        remove(jobPanel);
        // Once these fields are nulled, any later call to updateI18NResources, disconnect or
        // reconnect throws NullPointerException.
        sessionPanel = null;
        configurationPanel = null;
        jobPanel = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.melvelor.framework.core.menu.AbstractForm#disconnect()
     */
    @Override
    public void disconnect()
    {
        super.disconnect();
        sessionPanel.disconnectPanel();
        configurationPanel.disconnectPanel();
        jobPanel.disconnectPanel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.melvelor.framework.core.menu.AbstractForm#reconnect()
     */
    @Override
    public void reconnect()
    {
        super.reconnect();
        sessionPanel.reconnectPanel();
        configurationPanel.reconnectPanel();
        jobPanel.reconnectPanel();
    }
}
