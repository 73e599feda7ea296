/*
 * Hosts three diagnostic panels, for session, configuration and job, and passes the form's
 * lifecycle on to them. init builds each panel from a layout found under a key derived from one
 * base name and places it by that layout's cell constraints. Translation, reconnect, disconnect
 * and dispose are then forwarded to the panels in a fixed order.
 */
package de.melvelor.register.presentation.form.service.maintenance.application;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;

public class ApplicationDiagnosticForm extends AbstractForm {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Base key; the three panel keys append ".SessionPanel", ".ConfigurationPanel" and ".JobPanel"
	 * to it.
	 */
	private final String MAIN_LAYOUT = "presentation.form.service.diagnostics.ApplicationDiagnosticForm";
	private final String SESSION_PANEL_LAYOUT = MAIN_LAYOUT + ".SessionPanel";
	private final String CONFIGURATION_PANEL_LAYOUT = MAIN_LAYOUT + ".ConfigurationPanel";
	private final String JOB_PANEL_LAYOUT = MAIN_LAYOUT + ".JobPanel";
	private SessionPanel sessionPanel;
	private ConfigurationPanel configurationPanel;
	private JobPanel jobPanel;
	
	@Override
	public void init() {
		super.init();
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
		
		// Texts are set once at the end of init, after all three panels exist, because
		// updateI18NResources dereferences each of them.
		updateI18NResources(I18N.getInstance());
	}
	
	@Override
	public void updateI18NResources(II18N i18n) {
		sessionPanel.updateI18NResources(i18n);
		configurationPanel.updateI18NResources(i18n);
		jobPanel.updateI18NResources(i18n);
	}

	/**
	 * The panels are removed and set to null, so updateI18NResources, disconnect and reconnect
	 * must not be called on this form afterwards.
	 */
	@Override
	public void dispose() {
		sessionPanel.disposePanel();
		configurationPanel.disposePanel();
		jobPanel.disposePanel();
		
		remove(sessionPanel);
		remove(configurationPanel);
		remove(jobPanel);

		sessionPanel = null;
		configurationPanel = null;
		jobPanel = null;
	}

	@Override
	public void disconnect() {
		// Here and in reconnect the superclass runs first, then the session, configuration and job
		// panels in that order.
		super.disconnect();
		sessionPanel.disconnectPanel();
		configurationPanel.disconnectPanel();
		jobPanel.disconnectPanel();
	}

	@Override
	public void reconnect() {
		super.reconnect();
		sessionPanel.reconnectPanel();
		configurationPanel.reconnectPanel();
		jobPanel.reconnectPanel();
	}

}
