/*
 * Publishes a listenable handle to traversebar configuration and drives a
 * TraversebarConfigurationAdministration from it. connect looks up the parameter delegate and the
 * configuration facade, register exposes the property manager's listenable, and start hands the
 * print unit count, the delegate and the manager to the administration before starting it. start
 * dereferences both looked-up objects, so it relies on connect having found them.
 */
package de.melvelor.register.machine.component.traversebar.admin;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

public class TraversebarAdminPlugin implements IPlugIn {

	/**
	 * Shared with the administration: its listenable is registered for other plugins, and the
	 * administration pushes itself through its changeable on every reload.
	 */
	private final DefaultPropertyManager<TraversebarConfigurationAccess> traversebarConfigurationPropertyManager =
			new DefaultPropertyManager<TraversebarConfigurationAccess>(TraversebarConfigurationAccess.class.getSimpleName());
		
	private final TraversebarConfigurationAdministration traversebarConfigurationAdministration = new TraversebarConfigurationAdministration();	
	
	private IConfigurationFacade configurationFacade;
	private IParameterDataDelegate parameterDataDelegate;
	private boolean isStarted = false;
	
	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		parameterDataDelegate = (IParameterDataDelegate) interfaceMgr.queryInterface(Instances.TRAVERSEBAR_CONFIGURATION.toString());
		configurationFacade = (IConfigurationFacade) interfaceMgr.queryInterface(IConfigurationFacade.class.getName());
		// Connect fails when either lookup returns null.
		return parameterDataDelegate != null && configurationFacade != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(TraversebarConfigurationAccess.class.getName(), 
				traversebarConfigurationPropertyManager.getListenable());
		return 50;
	}

	@Override
	public void shutdown() {
		// Guarded so that calling shutdown before start, or calling it twice, never touches the
		// administration's listeners.
		if (isStarted) {
			traversebarConfigurationAdministration.shutdown();
			isStarted = false;
		}
	}

	@Override
	public void start() {
		// The global "print_unit_count" parameter is read once here, so later changes to it are
		// not seen until the next start.
		traversebarConfigurationAdministration.parametrize(
				configurationFacade.getGlobalConfiguration().getParameter(
						"print_unit_count").getValue(),
				parameterDataDelegate,
				traversebarConfigurationPropertyManager);
		traversebarConfigurationAdministration.start();
		isStarted = true;
	}
}
