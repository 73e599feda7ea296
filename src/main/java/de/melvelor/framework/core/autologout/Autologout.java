package de.melvelor.framework.core.autologout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.generated.User;
import de.melvelor.commons.i18n.I18N;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * {@link de.melvelor.framework.core.autologout.Autologout} is an hardcoded implementation for an automated logout.
 * If the active user doesnt move the mouse for the timeout of the {@link User}, the {@link de.melvelor.framework.core.autologout.Autologout} will
 * use the {@link IAccountingService} to perform a logoff using the {@link IAccountingService#logoffUser()} - method.
 * Shortly before the logoff a prewarning is shown. Both actions are triggered by the {@link ReminderTask}.
 */
class Autologout {
	private static final Logger log = Logger.getLogger(Autologout.class);
    
    /** cycle time in which calling our MouseClick watcher */
    private static final long TIMER_CYCLE_MILLIS = 5000;
    /** time before the logoff at which our {@link Autologout} will start showing up an logoff - prewarning */
    private static final long PREWARN_MILLIS = 20000;
    
    private AutologoutListener listener;
    private Timer timer;
    private ReminderTask reminderTask;
    private IAccountingService accountingManager;

    Autologout(IAccountingService accountingManager) {
    	try {
	        this.accountingManager = accountingManager;
			if (this.accountingManager != null) {
				long autologoutTimeSeconds = this.accountingManager.getActiveUser().getAutologoutseconds();
				createTimer(autologoutTimeSeconds);
				createAWTEventMouseListener();
			}
			else {
				log.fatal("IAccountingService not available, disable the autologout");
			}
    	} catch(RuntimeException e) {
    		log.error("Caught exception", e);
    	}
	}

	private void createAWTEventMouseListener() {
    	listener = new AutologoutListener();
    	// every mouse action (touch) of the user restarts the wait for the logoff
    	Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.MOUSE_EVENT_MASK);
	}

	void dispose() {
    	try {
	    	timer.cancel();
	    	if(listener != null) {
	    	}
    	} catch(RuntimeException e) {
    		log.error("Caught throwable", e);
    	}
	}
	
	void userLoggedIn() {
    	try {
	    	if(reminderTask != null && listener != null) {
	            User activeUser = accountingManager.getActiveUser();
				long autologoutTimeSeconds = activeUser.getAutologoutseconds();
				if(log.isDebugEnabled())
					log.debug("user "+activeUser.getUsername()+" logged in. autologouttime="+autologoutTimeSeconds);

				listener.resetLastMouseAction();
				reminderTask.setTimeoutMillis(autologoutTimeSeconds*1000);
	    	}
    	} catch(Throwable e) {
    		log.error("Caught throwable", e);
    	}
	}

    synchronized void doAutologoutAktion() {
    	try {
			if(log.isDebugEnabled())
				log.debug("doAutologoutAction:  this.accountingManager.logoffUser()");
			
	        accountingManager.logoffUser();
    	} catch(Throwable e) {
    		log.error("Caught throwable", e);
    	}
	}
	
    synchronized void doPrewarnAction() {
    	try {
    		if(log.isDebugEnabled())
    			log.debug("doPrewarnAction:");
    		
    		// shown later on the event thread: the touch dialog is modal, so on the timer's thread it
    		// held the timer, and with it the log-off, until OK was pressed
    		SwingUtilities.invokeLater(() -> DialogFactory.showMessageDialog(I18N.getInstance().getString(
    				"melvelor.register.autologout.prewarn.title"), I18N.getInstance().getString(
    				"melvelor.register.autologout.prewarn.text")));
    	} catch(Throwable e) {
    		log.error("Caught throwable", e);
    	}
	}
	
	private void createTimer(long autologoutSeconds) {
		try {
	        this.timer = new Timer();
	        // informiere den task, wie lange maximal auf wiederkehr des nutzers zu warten ist
	        reminderTask = new ReminderTask(autologoutSeconds*1000);
	        
	        timer.schedule(reminderTask, TIMER_CYCLE_MILLIS, TIMER_CYCLE_MILLIS);
		} catch(RuntimeException e) {
			log.error("Caught exception", e);
		}
	}
	
	void recreateTimer() {
    	listener.resetLastMouseAction();
    	
		dispose();
		// allways create the timer with the seconds of the user
		long autologoutSeconds = accountingManager.getActiveUser().getAutologoutseconds();
		createTimer(autologoutSeconds);
	}
	
	class ReminderTask extends TimerTask {
		long timeoutMillis;
		boolean prewarnDone = false;
		
		ReminderTask(long timeoutMillis) {
			setTimeoutMillis(timeoutMillis);
		}
		
		public void run() {
			try {
				long lastMouseAction = listener.getLastMouseActionMillis();
				long distanceMillis = System.currentTimeMillis()-lastMouseAction;
				if(log.isDebugEnabled())
					log.debug("last mouse action was before "+distanceMillis+"ms");

				if(!prewarnDone && timeoutMillis>0 && distanceMillis > timeoutMillis-PREWARN_MILLIS) {
					doPrewarnAction();
					prewarnDone = true;
				} else if(distanceMillis <= timeoutMillis-PREWARN_MILLIS) {
					// the user was active again, so warn again before the next logoff
					prewarnDone = false;
				}
				
				if(distanceMillis > timeoutMillis && timeoutMillis>0) {
					doAutologoutAktion();
				}
			} catch(Throwable e) {
				log.error("Caught throwable", e);
			}
		}
		
		protected synchronized void setTimeoutMillis(long timeoutMillis) {
			try {
				this.timeoutMillis = timeoutMillis;
				prewarnDone = false;
			} catch(Throwable e) {
				log.error("Caught throwable", e);
			}
		}
	}
	
	class AutologoutListener implements AWTEventListener {
		long lastMouseActionMillis = System.currentTimeMillis();
		/**
		 * invoked when a registered AWTEvent occures. Stores the
		 * time stamp of this action
		 */
		public void eventDispatched(AWTEvent event) {
			try {
				resetLastMouseAction();
			} catch(Throwable e) {
				log.error("Caught throwable", e);
			}
		}

	    public long getLastMouseActionMillis() {
			return lastMouseActionMillis;
		}
	    
	    public void resetLastMouseAction() {
	        setLastMouseAction(System.currentTimeMillis());
	    }

		private synchronized void setLastMouseAction(long millis) {
	        this.lastMouseActionMillis = millis;
	    }
	}
}
