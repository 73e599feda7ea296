/*
 * Plug-in that publishes one MenuManagerImpl under the MenuManager class name and starts it once
 * its dependencies and the main frame are available. register publishes the manager. connect
 * collects the notification manager, the application model and an optional accounting service.
 * start hands these to the manager and then starts it on the frame.
 */
package de.melvelor.framework.core.menu;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IApplicationModel;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

public class MenuPlugIn implements IPlugIn {

	/**
	 * The <code>MenuManagerImpl</code> instance that is stored within the interface manager.
	 */
	private final MenuManagerImpl menuManager;

	/**
	 * The notification manager, used to pass on notification events to registered listeners.
	 */
	private INotificationManager notificationManager;

	/**
	 * The application model, storing all relevant application data.
	 */
	private IApplicationModel applicationModel; 

	private IAccountingService accountingService;
	
	private boolean isStarted = false;

	/**
	 * Default constructor. Initializes a new instance.
	 */
	public MenuPlugIn() {
		this.menuManager = new MenuManagerImpl();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int register(final IRegisterInterfaceManager interfaceManager) {
		interfaceManager.registerInterface(MenuManager.class.getName(), this.menuManager);
		return START_LEVEL_UI;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean connect(final IQueryInterfaceManager interfaceMgr) {
		// Only the notification manager and the application model are required; a missing
		// accounting service does not make connect fail.
		boolean connected = true;
		this.notificationManager = (INotificationManager) interfaceMgr.queryInterface(INotificationManager.NAME);
		if (this.notificationManager == null) {
			connected = false;
		}
		this.applicationModel = (IApplicationModel) interfaceMgr.queryInterface("IApplicationModel");
		if (this.applicationModel == null) {
			connected = false;
		}
		this.accountingService = (IAccountingService) interfaceMgr.queryInterface(IAccountingService.NAME);
		return connected;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {
		final IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(
				IMelvelorFrame.NAME);
		// Nothing starts without a frame and its content pane. If an accounting service is
		// present, start also waits until it reports itself initialized; in each of these cases
		// isStarted stays false.
		if (melvelorFrame != null && melvelorFrame.getContentPane() != null) {
			boolean doStart = true;
			if (accountingService != null) {
				doStart = accountingService.isInitialized();
			}
			if (doStart) {
				// The dependencies are handed over just before start, including a null accounting
				// service when none was found.
				this.menuManager.setParameter(this.notificationManager, this.applicationModel, this.accountingService);
				this.menuManager.start(melvelorFrame);
				isStarted = true;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isStarted() {
		return isStarted;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canShutdown() {
		 // Shutdown is allowed only after a successful start.
		 return isStarted;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void shutdown() {
		this.menuManager.shutdown();
	}
}
