package de.melvelor.register.presentation.externaljobcontrol.process;

import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.externaljobcontrol.ExternalJobControlProcessExecuteManager;

/**
 * PlugIn für das Aufführen von ExternalJobControl Prozessen innerhalb des Registers.
 * 
 */
public class ExternalJobControlViewPlugIn implements IPlugIn
{

	// === Member Variables =================================================================================================

	private HourglassProcessFormular hourglassProcessFormular;

	/**
	 * Interface zum ausführen von ExternalJobControl Prozessen.
	 */
	private ExternalJobControlProcessExecuteManager externalJobControlProcessExecuteManager;

	/**
	 * Das Basisfenster.
	 */
	private IMelvelorFrame melvelorFrame;

	/**
	 * Merkt, ob dieses Plugin schon gestartet wurde.
	 */
	private boolean isStarted;

	// === Methods ==========================================================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int register(final IRegisterInterfaceManager interfaceMgr)
	{
		// Nothing is registered with interfaceMgr; the same constant is returned on every call.
		return 101;
	}

	/**
	 * Stellt die Grundlegenden Interfaces zur Verbindung mit dem Basis-Fenster bereit.
	 * {@inheritDoc}
	 */
	@Override
	public boolean connect(final IQueryInterfaceManager interfaceManager)
	{
		externalJobControlProcessExecuteManager = (ExternalJobControlProcessExecuteManager) interfaceManager.queryInterface(ExternalJobControlProcessExecuteManager.class.getName());
		melvelorFrame = (IMelvelorFrame) interfaceManager.queryInterface(IMelvelorFrame.NAME);

		// Connecting succeeds only if both interfaces were found. start() uses both without a null
		// check, so it may only follow a successful connect.
		return (externalJobControlProcessExecuteManager != null) && (melvelorFrame != null);
	}

	/**
	 * Gibt zurück ob ExternalJobControlViewPlugIn gestartet wurde.
	 * 
	 * @return Gibt zurück ob ExternalJobControlViewPlugIn gestartet wurde.
	 */
	@Override
	public boolean isStarted()
	{
		return isStarted;
	}

	/**
	 * Erzeugt ein HourglassProcessFormular welches für die Anzeige der ExternalJobControl Prozesse benutzt wird.
	 * 
	 */
	@Override
	public void start()
	{
		hourglassProcessFormular = new HourglassProcessFormular(melvelorFrame);
		// connect() loads the texts and title before the form is handed to the manager as
		// executer, so the first task already sees them.
		hourglassProcessFormular.connect();
		externalJobControlProcessExecuteManager.setExternalJobControlProcessExecuter(hourglassProcessFormular);
		// Set last, so isStarted is true only once the executer is in place.
		isStarted = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canShutdown()
	{
		// Shutdown is only allowed after start; before that, this returns false.
		return isStarted();
	}

	/**
	 * Fährt dieses Plugin herunter, falls es gestartet wurde.
	 * {@inheritDoc}
	 */
	@Override
	public void shutdown()
	{
		// The guard keeps a second shutdown from removing the locale listener again.
		if (isStarted())
		{
			hourglassProcessFormular.disconnect();
			isStarted = false;
		}
	}

}
