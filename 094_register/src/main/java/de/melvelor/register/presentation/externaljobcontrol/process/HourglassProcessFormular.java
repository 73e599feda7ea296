package de.melvelor.register.presentation.externaljobcontrol.process;

import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.register.externaljobcontrol.ExternalJobControlProcessExecuter;
import de.melvelor.register.presentation.common.hourglassformular.AbstractHourglassFormular;
import de.melvelor.commons.i18n.I18N;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Realization of ExternalJobControlProcessExecuter interface, 
 * which executes these tasks while showing an hourglass formular.
 */
public class HourglassProcessFormular extends AbstractHourglassFormular implements ExternalJobControlProcessExecuter {
	/**
	 * Title of the dialog.
	 */
	private String externalJobControlTitle;
	
	/**
	 * Save job text.
	 */
	private String saveJobText;
	
	/**
	 * Delete job text. 
	 */
	private String deleteJobText;
	
	/**
	 * Update format text.
	 */
	private String updateFormatText;
	
	/**
	 * Update job text.
	 */
	private String updateJobText;
	
	/**
	 * Produce job text.
	 */
	private String produceJobText;
	
	/**
	 * Reference to interface NotificationManager.
	 */
	private INotificationManager notificationManager;
	
	/**
	 * Monitor object for I18N method and setTitle operation.
	 */
	private final Object i18nMonitor; 
		
	/**
	 * Language change listener for notification manager.
	 */
	private final INotificationListener notificationListener = new INotificationListener() {
		// Runs on whatever thread delivers notifications; only the "locale" path reloads the
		// texts.
		public void notificationReceived(NotificationEvent notificationEvent) {
			if (notificationEvent.getPath().equals("locale"))
				updateI18n();
		}			
	};
	
	
	/**
     * Constructor of HourglassProcessFormular.
     * 
     * @param melvelorFrame Instance of an IMelvelorFrame. (mandatory)
     */
	HourglassProcessFormular(IMelvelorFrame melvelorFrame) {
	    // melvelorFrame must be non-null. Its window becomes the owner that setLocationAndSize
	    // centres on.
	    super(melvelorFrame.getWindow());
	    i18nMonitor = new Object();
	}
	
	/**
     * Method which updates I18N.
     */
	private synchronized void updateI18n() {
		// Holds both this and i18nMonitor, so all texts and the title change as one step. A task
		// starting meanwhile sees either all old or all new texts.
		I18N i18n = I18N.getInstance();
		
		synchronized (i18nMonitor) {
			externalJobControlTitle = i18n.getString("melvelor.register.presentation.externaljobcontrol.process.externaljobcontrol");
			saveJobText = i18n.getString("melvelor.register.presentation.externaljobcontrol.process.savejob");
			deleteJobText = i18n.getString("melvelor.register.presentation.externaljobcontrol.process.deletejob");
			updateFormatText = i18n.getString("melvelor.register.presentation.externaljobcontrol.process.updateformat");
			updateJobText = i18n.getString("melvelor.register.presentation.externaljobcontrol.process.updatejob");
			produceJobText = i18n.getString("melvelor.register.presentation.externaljobcontrol.process.producejob");
			
			super.setTitle(externalJobControlTitle);
		}
	}
	
	/**
     * Initializes parameters of the HourglassProcessFormular.
     * 
     * @param notificationManager Reference to the NotificationManager.
     */
	void setParameter(INotificationManager notificationManager) {		
		this.notificationManager = notificationManager;
	}

	/**
     * Prepare HourglassProcessFormular for usage.
     */
	void connect() {
		// Texts are loaded before the listener is added, so the text fields are set even if no
		// locale event ever comes.
		updateI18n();
		notificationManager.addListener("locale", notificationListener);
	}
	
	/**
     * Disconnect HourglassProcessFormular.
     */
	void disconnect() {
		// Removal needs the same listener instance that was added; the final field guarantees
		// that.
		notificationManager.removeListener("locale", notificationListener);
	}

	/**
     * Set the location and size of the HourglassProcessFormular.
     */
	private void setLocationAndSize() {
		// The dialog is always 300x100, centred on the owner. Example: owner at (100,50), size
		// 1000x800 gives x = 100+500-150 = 450 and y = 50+400-50 = 400.
		Dimension dimension = new Dimension(300, 100);
		
		Dimension melvelorSize = hourglassWindow.getOwner().getSize();			
		// getLocationOnScreen throws IllegalComponentStateException if the owner is not showing on
		// screen.
		Point melvelorLocation = hourglassWindow.getOwner().getLocationOnScreen();
			
		Point location = new Point((int)melvelorLocation.getX() + melvelorSize.width/2 - dimension.width/2, (int)melvelorLocation.getY() + melvelorSize.height/2 - dimension.height/2);
			
		// Recomputed for every task, so the dialog follows the owner if it was moved or resized.
		super.setLocation(location);
		super.setSize(dimension);
	}

	/**
     * Update TableModelFormat task.
     * 
     * @param updateFormatTask Reference to update format task.
     */
	public void updateFormat(Task updateFormatTask) {
		synchronized (i18nMonitor) {
			// Read under i18nMonitor so it cannot interleave with a locale update in updateI18n.
			super.setActionText(updateFormatText);
		}
		setLocationAndSize();
		super.execute(updateFormatTask);
	}

	/**
     * Produce job task.
     * 
     * @param produceJobTask Reference to produce job task.
     */
	public void produceJob(Task produceJobTask) {
		synchronized (i18nMonitor) {
			// Same pattern as updateFormat: text under the monitor, then position, then run.
			super.setActionText(produceJobText);
		}
		setLocationAndSize();
		super.execute(produceJobTask);
	}

	/**
     * Save job task.
     * 
     * @param saveJobTask Reference to save job task.
     */
	public void saveJob(Task saveJobTask) {
		synchronized (i18nMonitor) {
			super.setActionText(saveJobText);
		}
		setLocationAndSize();
		super.execute(saveJobTask);
	}

	/**
     * Delete job task.
     * 
     * @param deleteJobTask Reference to delete job task.
     */
	public void deleteJob(Task deleteJobTask) {
		synchronized (i18nMonitor) {
			super.setActionText(deleteJobText);
		}
		setLocationAndSize();
		super.execute(deleteJobTask);
	}

    /**
     * Update produced job task.
     * 
     * @param updateJobTask Reference to produced job task.
     */
	public void updateJob(Task updateJobTask) {
		synchronized (i18nMonitor) {
			super.setActionText(updateJobText);
		}
		setLocationAndSize();
		super.execute(updateJobTask);
	}
}
