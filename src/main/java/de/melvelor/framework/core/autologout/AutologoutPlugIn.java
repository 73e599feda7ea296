package de.melvelor.framework.core.autologout;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;

import org.apache.log4j.Logger;

/**
 * corresponding plugIn to the {@link Autologout}
 */
public class AutologoutPlugIn implements IPlugIn, INotificationListener {
    private static final Logger log = Logger.getLogger(AutologoutPlugIn.class);
	private Autologout autologout;
	private IAccountingService accountingService; 
	private boolean isStarted = false;
	
	public int register(IRegisterInterfaceManager interfaceMgr) {
		return START_LEVEL_DEFAULT;
	}
	
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		accountingService = (IAccountingService)interfaceMgr.queryInterface(IAccountingService.NAME);
		if (accountingService == null) {
			log.error("could not connect to the accounting service, Autologout will be disabled!!");
		}
		return true;
	}
	
	public void start() {
		try {
			// start the autologout only if the accounting service is initialized
			if (accountingService.isInitialized()) {
				this.autologout = new Autologout(accountingService);

				//Build a listener to notification service
				INotificationManager notificationManager = (INotificationManager) InterfaceManager.getInstance().queryInterface(INotificationManager.NAME);
				if (notificationManager != null) {
					notificationManager.addListener("userlogin", this);
					notificationManager.addListener("notification_date_time", this);
				} else {
					log.error("could not connect to the notificationManager, Autologout will not be working correctly!!");
				}
				isStarted = true;
			}
		} catch(RuntimeException e) {
			log.fatal("Exception occured in start-method of Augologout-Plugin");
			e.printStackTrace();
		}
	}

	
	public boolean canShutdown() {
		return true;
	}
	
	public void shutdown() {
		if(autologout!=null) {
			autologout.dispose();
		}
	}
	
	/**
	 * this method is called by the notificationManager because this plugin is registered
	 * on this manager for the events "userlogin" and "notification_date_time".
	 * 
	 * On "userlogin" the MouseClick-watchDog is adjusted for the logged in user with its autologouttime 
	 * in seconds, on "notification_date_time" the timer is recreated.
	 */
	public void notificationReceived(NotificationEvent event) {
		if(event.getPath().equals("userlogin")) {
			autologout.userLoggedIn();
		}
		else if(event.getPath().equals("notification_date_time")) {
			autologout.recreateTimer();
		}
	}

	public boolean isStarted() {
		return isStarted;
	}
}
