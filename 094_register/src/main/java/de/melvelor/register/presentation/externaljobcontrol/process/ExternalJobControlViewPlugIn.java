package de.melvelor.register.presentation.externaljobcontrol.process;

import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.externaljobcontrol.ExternalJobControlProcessExecuteManager;

/**
 * View-Plugin, which is used to display an hourglass dialog when the ExternalJobControlProcess is executed.
 */
public class ExternalJobControlViewPlugIn implements IPlugIn {
	/**
	 * Reference to the HourglassProcessFormular.
	 */
	private  HourglassProcessFormular hourglassProcessFormular;
	/**
	 * Reference to the ExternalJobControlProcessExecuteManager, which handles configuration and execution.
	 */
	private ExternalJobControlProcessExecuteManager externalJobControlProcessExecuteManager;
	/**
	 * Reference to the NotificationManager.
	 */
	private INotificationManager notificationManager;
	/**
	 * Reference to the IMelvelorFrame. Used to obtain the HourglassProcessFormulars parent window.
	 */
	private IMelvelorFrame melvelorFrame;
	/**
	 * State of the ExternalJobControlViewPlugIn.
	 */
	private boolean isStarted;
	
	/**
	 * Register the ExternalJobControlViewPlugIn to MelvelorFrame.
     * 
     * @param interfaceMgr The one and only InterfaceManager.
     * @return The result code of registration.
     */
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// interfaceMgr is not used; registration always reports the same fixed code.
		return 101;
	}
	/**
     * Get all needed interfaces for the ExternalJobControlViewPlugIn.
     * 
     * @param interfaceManager The one and only InterfaceManager.
     * @return true if the execute manager and the frame are available.
     */
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Looked up by class name, so the registered object must be of this class or the cast
		// throws ClassCastException.
		externalJobControlProcessExecuteManager = (ExternalJobControlProcessExecuteManager)interfaceManager.queryInterface(ExternalJobControlProcessExecuteManager.class.getName());
		melvelorFrame = (IMelvelorFrame)interfaceManager.queryInterface(IMelvelorFrame.NAME);
		// Part of the success check, because start() hands it to the formular, whose connect()
		// registers a listener on it, so it must be non-null before start().
		notificationManager = (INotificationManager)interfaceManager.queryInterface(INotificationManager.NAME);
		
		// Without the manager there is nowhere to install the executer, and without the frame
		// there is no owner window.
		return externalJobControlProcessExecuteManager != null && melvelorFrame != null && notificationManager != null;
	}

	/**
     * @return The state of the plug-in.
     */
	public boolean isStarted() {
		return isStarted;
	}
	
	/**
     * Create and connect a HourglassProcessFormular to ExternalJobControlProcessExecuteManager.
     */
	public void start() {	
		// setParameter must come before connect(), because connect() uses the notification
		// manager. The executer is installed last, so texts and title are loaded before the first
		// task arrives.
		hourglassProcessFormular = new HourglassProcessFormular(melvelorFrame);
		hourglassProcessFormular.setParameter(notificationManager);
		hourglassProcessFormular.connect();		
		externalJobControlProcessExecuteManager.setExternalJobControlProcessExecuter(hourglassProcessFormular);
		
		isStarted = true;
	}
	
	/**
     * @return true when plug-in is started.
     */ 
	public boolean canShutdown() {
		return isStarted();
	}
	
	/**
     * Disconnect the HourglassProcessFormular.
     */ 
	public void shutdown() {
		// The guard makes shutdown a no-op before start() and on a second call; before start() the
		// formular field is still null.
		if (isStarted()) {
			hourglassProcessFormular.disconnect();			
			isStarted = false;
		}
	}
}
