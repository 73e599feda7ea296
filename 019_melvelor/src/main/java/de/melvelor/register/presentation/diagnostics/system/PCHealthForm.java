/*
 * Diagnostics form that places a UPS panel and an IPC panel, each laid out from its own entry in
 * the layout database. init builds the panels and sets their texts. reconnect registers the panels
 * as listeners on the Diagnostics service's UPS and IPC status listenables, and disconnect removes
 * them, so values update only while the form is connected. Both use the panels and the service
 * reference set in init, so init must come first.
 */
package de.melvelor.register.presentation.diagnostics.system;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.diagnostics.system.Diagnostics;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

public class PCHealthForm extends AbstractForm {

	private static final long serialVersionUID = 1L;

	private final String MAIN_LAYOUT = "presentation.form.service.diagnostics.PCHealthForm";
	private final String UPS_LAYOUT = "presentation.form.service.diagnostics.PCHealthForm.UPS";
	private final String IPC_LAYOUT = "presentation.form.service.diagnostics.PCHealthForm.IPC";

	private UPSPanel upsPanel;
	private IPCPanel ipcPanel;

	private Diagnostics diagnostics;

	@Override
	public void init() {
		super.init();
		// The service is looked up by interface name through the plugin manager and kept for
		// adding and removing the panel listeners.
		this.diagnostics = (Diagnostics) InterfaceManager.getInstance().queryInterface(Diagnostics.class.getName());

		ILayout mainLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
		setLayout(mainLayout.getFormLayout());

		ILayout upsLayout = layoutDatabase.getLayout(UPS_LAYOUT);
		upsPanel = new UPSPanel(upsLayout);
		upsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
		add(upsPanel, upsLayout.getCellConstraints());

		ILayout ipcLayout = layoutDatabase.getLayout(IPC_LAYOUT);
		ipcPanel = new IPCPanel(ipcLayout);
		ipcPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
		add(ipcPanel, ipcLayout.getCellConstraints());

		// This sets the captions and number formats before reconnect adds any listener, since the
		// panels need the formats to display a status.
		updateI18NResources(I18N.getInstance());
	}

	public void updateI18NResources(II18N i18n) {
		upsPanel.updateI18NResources(i18n);
		ipcPanel.updateI18NResources(i18n);
	}

	public void dispose() {
	}

	@Override
	public void disconnect() {
		super.disconnect();

		diagnostics.getUSVStatusListenable().removeListener(upsPanel);
		diagnostics.getIPCStatusListenable().removeListener(ipcPanel);
	}

	@Override
	public void reconnect() {
		super.reconnect();

		diagnostics.getUSVStatusListenable().addListener(upsPanel);
		diagnostics.getIPCStatusListenable().addListener(ipcPanel);
	}
}
