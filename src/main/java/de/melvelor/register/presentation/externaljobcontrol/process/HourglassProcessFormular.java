package de.melvelor.register.presentation.externaljobcontrol.process;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.externaljobcontrol.ExternalJobControlProcessExecuter;
import de.melvelor.register.presentation.common.hourglassformular.AbstractHourglassFormular;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Locale;

/**
 * Erzeugt ein Hourglass Formular um ExternalJobControlProcesse auszuführen.
 * 
 */
public class HourglassProcessFormular extends AbstractHourglassFormular implements ExternalJobControlProcessExecuter
{

	// === Member Variables =================================================================================================

	/**
	 * Der Titel für das Externe Auftragsteuerungs-Formular.
	 */
	private String externalJobControlTitle;

	/**
	 * Der Text für das Speichern von Aufträgen.
	 */
	private String saveJobText;

	/**
	 * Der Text für das Löschen von Aufträgen.
	 */
	private String deleteJobText;

	/**
	 * Der Text für das Updaten von Auftragsformaten.
	 */
	private String updateFormatText;

	/**
	 * Der Text für das Updaten von Aufträgen.
	 */
	private String updateJobText;

	/**
	 * Der Text für das Produzieren eines Auftrages.
	 */
	private String produceJobText;

	/**
	 * Das Monitor Object für I18n Resourcen.
	 */
	private final Object i18nMonitor;

	/**
	 * Ruft {@link #updateI18n()} auf falls sich die aktuelle Locale ändert.
	 */
	private final Listenable.Listener<Locale> currentLocaleListener = new Listenable.Listener<Locale>()
	{
		@Override
		public void changed(final Locale currentLocale)
		{
			// Runs on every locale change and reloads all six texts and the title.
			updateI18n();
		}
	};

	// === Constructors =====================================================================================================

	/**
	 * Beinhaltet die wichtigsten Operationen um einen ExternalJobControl-Prozess auszuführen.
	 * 
	 * @param melvelorFrame
	 *            Das Basisfenster.
	 */
	HourglassProcessFormular(final IMelvelorFrame melvelorFrame)
	{
		// The frame's window becomes the owner. setLocationAndSize later centres the form on it
		// through the inherited hourglassWindow.
		super(melvelorFrame.getWindow());
		i18nMonitor = new Object();
	}

	// === Methods ==========================================================================================================

	/**
	 * Ließt alle i18N Resourcen neu ein.
	 */
	private synchronized void updateI18n()
	{
		I18N i18n = I18N.getInstance();

		// i18nMonitor guards the six text fields. Each action method reads its text under the same
		// lock, so a locale change can't swap the text while it is being set. Locks are taken in
		// the order this, then i18nMonitor. The action methods take only i18nMonitor, so the order
		// is never reversed.
		synchronized (i18nMonitor)
		{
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
	 * Registriert sich bei den I18N Resourcen.
	 */
	void connect()
	{
		// Texts are loaded once before the listener is added, so they are set even if the locale
		// never changes.
		updateI18n();
		I18N.getInstance().getCurrentLocaleListenable().addListener(currentLocaleListener);
	}

	/**
	 * Entfernt die Registrierung bei den I18N Resourcen.
	 */
	void disconnect()
	{
		// Only removes the listener; the loaded texts and title stay as they were.
		I18N.getInstance().getCurrentLocaleListenable().removeListener(currentLocaleListener);
	}

	/**
	 * Setzt die Größe und Position nach dem Basisfenster. Innerhalb des Basisfensters wird dann ein Mittelpunkt gesucht
	 * und auf das Formular gelegt.
	 */
	private void setLocationAndSize()
	{
		final Dimension myDim = new Dimension(300, 100);

		Dimension melvelorSize = hourglassWindow.getOwner().getSize();
		Point melvelorLocation = hourglassWindow.getOwner().getLocationOnScreen();
		// Centres a fixed 300x100 form on the owner. Example: owner at (100, 50) with size
		// 1280x1024 gives x = 100 + 640 - 150 = 590 and y = 50 + 512 - 50 = 512. Integer division
		// drops half pixels. getLocationOnScreen requires the owner to be showing on screen.
		Point myNewLocation = new Point((int) melvelorLocation.getX() + (melvelorSize.width / 2) - (myDim.width / 2),
				(int) melvelorLocation.getY() + (melvelorSize.height / 2) - (myDim.height / 2));
		super.setLocation(myNewLocation);
		super.setSize(myDim);
	}

	/**
	 * Updatet dieses Auftragsformat.
	 * 
	 * @param updateFormatTask
	 *            Der Task der für das Updaten dieses Auftragsformat zuständig ist indem er den Wrapper entsprechend
	 *            einstellt.
	 */
	public void updateFormat(final Task updateFormatTask)
	{
		synchronized (i18nMonitor)
		{
			// The action text is set before execute so the form shows the text for this task.
			// Every action method follows this order.
			super.setActionText(updateFormatText);
		}
		// Position is recomputed on each call, so the form follows the owner if it moved or was
		// resized.
		setLocationAndSize();
		super.execute(updateFormatTask);
	}

	/**
	 * Produziert einen Auftrag.
	 * 
	 * @param produceJobTask
	 *            Der Task der für das Producieren eines Auftrages zuständig ist.
	 */
	public void produceJob(final Task produceJobTask)
	{
		synchronized (i18nMonitor)
		{

			super.setActionText(produceJobText);
		}
		setLocationAndSize();
		super.execute(produceJobTask);
	}

	/**
	 * Speichert einen Auftrag.
	 * 
	 * @param saveJobTask
	 *            Der Task der für das Speichern dieses Auftrages angewiesen wurde.
	 */
	@Override
	public void saveJob(final Task saveJobTask)
	{
		synchronized (i18nMonitor)
		{
			super.setActionText(saveJobText);

		}
		setLocationAndSize();
		super.execute(saveJobTask);
	}

	/**
	 * Löscht diesen Auftrag.
	 * 
	 * @param deleteJobTask
	 *            Der Task der für das Löschen dieses Auftrages angewiesen wurde.
	 */
	public void deleteJob(final Task deleteJobTask)
	{
		synchronized (i18nMonitor)
		{
			super.setActionText(deleteJobText);
		}
		setLocationAndSize();
		super.execute(deleteJobTask);
	}

	/**
	 * Updatet diesen Auftrag.
	 * 
	 * @param updateJobTask
	 *            Der Task der für das Updaten dieses Auftrages angewiesen wurde.
	 */
	public void updateJob(final Task updateJobTask)
	{
		synchronized (i18nMonitor)
		{
			super.setActionText(updateJobText);
		}
		setLocationAndSize();
		super.execute(updateJobTask);
	}
}
