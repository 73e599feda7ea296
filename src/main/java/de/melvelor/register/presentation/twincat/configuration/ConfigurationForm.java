/*
 * Builds a form whose layout and single content panel come from the layout database, then passes
 * translation updates and connection changes on to that panel.
 */
package de.melvelor.register.presentation.twincat.configuration;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.commons.i18n.II18N;

public class ConfigurationForm extends AbstractForm {
	private static final long serialVersionUID = 1L;

	// layout constants
	private final String MAIN_LAYOUT = "twincat.ui.configuration.ConfigurationForm";
	private final String CONTENT_PANEL_LAYOUT = "twincat.ui.configuration.ConfigurationForm.contentpanel";

	private ConfigurationPanel contentPanel;

	public ConfigurationForm() {
		super();
	}

	/**
	 * Must run before updateI18NResources, disconnect or reconnect, because those use
	 * contentPanel, which is created only here.
	 */
	public void init() {
		super.init();

		final ILayout mainLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
		this.setLayout(mainLayout.getFormLayout());

		final ILayout contentPanelLayout = layoutDatabase.getLayout(CONTENT_PANEL_LAYOUT);
		contentPanel = new ConfigurationPanel(contentPanelLayout);
		// The panel is placed with the cell constraints from its own layout entry, not from the
		// main form layout.
		add(contentPanel, contentPanelLayout.getCellConstraints());
	}

	public void updateI18NResources(II18N i18n) {
		contentPanel.updateI18NResources(i18n);
	}

	public void dispose() {
		contentPanel.disposePanel();
		remove(contentPanel);
		// After this, the other panel-forwarding methods would fail on the null panel until init
		// runs again.
		contentPanel = null;
	}

	public void disconnect() {
		super.disconnect();
		contentPanel.disconnectPanel();
	}

	public void reconnect() {
		super.reconnect();
		contentPanel.reconnectPanel();
	}
}
