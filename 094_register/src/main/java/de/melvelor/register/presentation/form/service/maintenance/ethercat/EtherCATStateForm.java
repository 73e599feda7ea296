/*
 * Builds a maintenance form around one EtherCATStatePanel. The form's own layout and the panel's
 * content and reset layouts are looked up in the layout database by key. Language updates,
 * disconnect and reconnect are passed on to the panel, the last two after the superclass step, and
 * dispose releases the panel.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.commons.i18n.II18N;

public class EtherCATStateForm extends AbstractForm {
	private final String MAIN_LAYOUT = "twincat.ui.diagnostics.EtherCATStateForm";

	private final String CONTENT_PANEL_LAYOUT = "twincat.ui.diagnostics.EtherCATStateForm.contentpanel";
	private final String RESET_LAYOUT = "twincat.ui.diagnostics.EtherCATStateForm.resetpanel";

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * panel which displays the state of the EtherCAT master, slaves and
	 * terminals
	 */
	private EtherCATStatePanel contentPanel;

	@Override
	public void init() {
		super.init();

		ILayout mainLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
		setLayout(mainLayout.getFormLayout());

		ILayout contentPanelLayout = layoutDatabase.getLayout(CONTENT_PANEL_LAYOUT);
		ILayout resetPanelLayout = layoutDatabase.getLayout(RESET_LAYOUT);

		// Both layouts go to the panel, but only the content layout's cell constraints place it in
		// this form.
		contentPanel = new EtherCATStatePanel(contentPanelLayout, resetPanelLayout);
		add(contentPanel, contentPanelLayout.getCellConstraints());
	}

	public void updateI18NResources(II18N i18n) {
		contentPanel.updateI18NResources(i18n);
	}

	/**
	 * This leaves contentPanel null, so updateI18NResources, disconnect and reconnect must not run
	 * on this form after dispose.
	 */
	public void dispose() {
		contentPanel.disposePanel();
		this.remove(contentPanel);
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
