/*
 * Builds the EtherCAT diagnostics form from three named layouts and hands the work to one
 * EtherCATStatePanel. Translation, connect, disconnect and dispose calls are forwarded to it. init
 * must run first, because every other method uses contentPanel. After dispose the panel is gone,
 * so no other method may follow.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;

/**
 * Dieses Formular dient der Visualisierung der Diagnoseinformationen über den
 * EtherCAT-Bus.
 * Verwendet das Layout twincat.ui.diagnostics.EtherCATStateForm
 * 
 */
public class EtherCATStateForm extends AbstractForm {
	private static final long serialVersionUID = 1L;

	/**
	 * The content and reset layout keys are derived by appending a suffix to this key.
	 */
	private final String MAIN_LAYOUT = "twincat.ui.diagnostics.EtherCATStateForm";

	private final String CONTENT_PANEL_LAYOUT = MAIN_LAYOUT + ".contentpanel";

	private final String RESET_LAYOUT = MAIN_LAYOUT + ".resetpanel";

	private EtherCATStatePanel contentPanel;

	@Override
	public void init() {
		super.init();

		ILayout mainLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
		setLayout(mainLayout.getFormLayout());

		ILayout contentPanelLayout = layoutDatabase
				.getLayout(CONTENT_PANEL_LAYOUT);
		ILayout resetPanelLayout = layoutDatabase.getLayout(RESET_LAYOUT);
		contentPanel = new EtherCATStatePanel(contentPanelLayout,
				resetPanelLayout);
		// The panel's position comes from its own layout's cell constraints, not from code here.
		add(contentPanel, contentPanelLayout.getCellConstraints());
	}

	public void updateI18NResources(II18N i18n) {
		contentPanel.updateI18NResources(i18n);
	}

	public void dispose() {
		contentPanel.disposePanel();
		remove(contentPanel);
		contentPanel = null;
	}

	/**
	 * In both disconnect and reconnect the superclass runs before the panel.
	 */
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
