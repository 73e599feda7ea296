/*
 * Builds a PC health form from a UPS panel, an IPC panel and a reset panel, each placed by a
 * layout from the database under a key derived from MAIN_LAYOUT. init looks up the presenter and
 * diagnostics services through InterfaceManager and keeps them for later. reconnect attaches the
 * UPS panel and the two IPC listeners to the diagnostics listenables and gives the reset panel a
 * controller. disconnect removes those same listeners and disconnects the reset panel, so the two
 * calls are meant to be paired.
 */
package de.melvelor.register.presentation.form.service.maintenance.system;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.presentation.form.service.maintenance.common.ResetPanel;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticPresenter;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

/**
 * Display state of USV and IPC status (temperatures and fans)
 */
public class PCHealthForm extends AbstractForm {
	private final String MAIN_LAYOUT = "presentation.form.service.diagnostics.PCHealthForm";
	private final String UPS_LAYOUT = MAIN_LAYOUT + ".UPS";
	private final String IPC_LAYOUT = MAIN_LAYOUT + ".IPC";
	private final String RESET_LAYOUT = MAIN_LAYOUT + ".Reset";

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Panel which displays the current values of the UPS.
	 */
	private UPSPanel upsPanel;

	/**
	 * Panel which displays the current and maximum values of the IPC.
	 */
	private IPCPanel ipcPanel;

	private ResetPanel resetPanel;

	/**
	 * system diagnostic presenter.
	 */
	private SystemDiagnosticPresenter systemDiagnosticPresenter;

	/**
	 * diagnoses wrapper.
	 */
	private Diagnostics diagnostics;

	@Override
	public void init() {
		super.init();

		// Both services are fetched by class name and cast. init must run before reconnect or
		// disconnect, since those methods use the services.
		systemDiagnosticPresenter = (SystemDiagnosticPresenter) InterfaceManager.getInstance().queryInterface(
				SystemDiagnosticPresenter.class.getName());
		diagnostics = (Diagnostics) InterfaceManager.getInstance().queryInterface(Diagnostics.class.getName());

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

		ILayout resetLayout = layoutDatabase.getLayout(RESET_LAYOUT);
		resetPanel = new ResetPanel(resetLayout);
		add(resetPanel, resetLayout.getCellConstraints());

		// Called at the end of init so the IPC and UPS number formats exist before reconnect
		// registers the listeners that use them.
		updateI18NResources(I18N.getInstance());
	}

	public void updateI18NResources(II18N i18n) {
		upsPanel.updateI18NResources(i18n);
		ipcPanel.updateI18NResources(i18n);
		resetPanel.updateI18NResources(i18n);
	}

	public void dispose() {
	}

	@Override
	public void disconnect() {
		super.disconnect();
		// Removes exactly the instances added in reconnect, because the IPC getters return the
		// same listener objects on every call.
		diagnostics.getUSVStatusListenable().removeListener(upsPanel);
		diagnostics.getIPCStatusListenable().removeListener(ipcPanel.getIPCStatusListenable());
		diagnostics.getIPCMaxStatusListenable().removeListener(ipcPanel.getMaxIPCStatusListenable());
		resetPanel.disconnect();
	}

	@Override
	public void reconnect() {
		super.reconnect();
		// The UPS panel is itself the listener for USV status, while the IPC panel exposes
		// separate listeners for current and maximum values.
		diagnostics.getUSVStatusListenable().addListener(upsPanel);
		diagnostics.getIPCStatusListenable().addListener(ipcPanel.getIPCStatusListenable());
		diagnostics.getIPCMaxStatusListenable().addListener(ipcPanel.getMaxIPCStatusListenable());
		resetPanel.reconnect(systemDiagnosticPresenter.getController().getCommonController());
	}
}
