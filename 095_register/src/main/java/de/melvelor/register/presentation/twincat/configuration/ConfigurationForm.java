/*
 * Sets the form's layout and adds one content panel, both taken from the layout database under
 * fixed keys, then passes localisation, disconnect, reconnect and dispose calls to that panel.
 * init must run before any other method, because the panel only exists after it.
 */
package de.melvelor.register.presentation.twincat.configuration;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;

public class ConfigurationForm extends AbstractForm {

	private static final long serialVersionUID = 1L;
	private final String MAIN_LAYOUT = "twincat.ui.configuration.ConfigurationForm";
	private final String CONTENT_PANEL_LAYOUT = "twincat.ui.configuration.ConfigurationForm.contentpanel";
	private ConfigurationPanel contentPanel;

	/**
	 * The default constructor.
	 */
	public ConfigurationForm() {
	}

	/**
	 * After construction the object must be initialized with this method.
	 */
	@Override
	public void init() {
		super.init();
		// The form's grid comes from the main key, while the panel's own grid and its cell in the
		// form come from the content-panel key.
		ILayout mainLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
		setLayout(mainLayout.getFormLayout());

		ILayout contentPanelLayout = layoutDatabase.getLayout(CONTENT_PANEL_LAYOUT);

		contentPanel = new ConfigurationPanel(contentPanelLayout);
		add(contentPanel, contentPanelLayout.getCellConstraints());
	}

	public void updateI18NResources(II18N i18n){
		contentPanel.updateI18NResources(i18n);
	}

	public void dispose() {
		contentPanel.disposePanel();
		remove(contentPanel);
		// After dispose the panel reference is null, so the forwarding methods below only work
		// again after init.
		contentPanel = null;
	}

	@Override
	public void disconnect() {
		// The base class is disconnected first, and only then the panel.
		super.disconnect();
		contentPanel.disconnectPanel();
	}

	@Override
	public void reconnect() {
		super.reconnect();
		contentPanel.reconnectPanel();
	}
}
