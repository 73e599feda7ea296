/*
 * Plugs the mark field business layer into the plugin framework: register publishes one
 * MarkfieldsImpl under the Markfields name, connect looks up four collaborators and reports
 * whether all were found, and start passes three of them to that object's init so its container
 * exists. Calls must come in the order register, connect, start, since start reads the fields that
 * connect fills.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;
import de.macio.commons.exceptions.AbstractMacioException;

public class BusinessMarkfieldsPlugin implements IPlugIn {
	private boolean isStarted = false;
	private IConfigurationFacade configurationFacade;
	private DomainPartialMarkfieldPersistenceManager domainPartialMarkFieldPeristencenMngr;
	/**
	 * Created eagerly so register can publish it before start; its container stays null until
	 * start runs init.
	 */
	private MarkfieldsImpl markfieldsFacadeDelegateImpl = new MarkfieldsImpl();
	private MeasurementArea measurementArea;
	private AmrSettings amrSettings;

	@Override
	public int register(IRegisterInterfaceManager mgr) {
		mgr.registerInterface(Markfields.class.getName(), markfieldsFacadeDelegateImpl);
		return 50;
	}

	@Override
	public boolean connect(IQueryInterfaceManager app) {
		configurationFacade = (IConfigurationFacade)app.queryInterface(IConfigurationFacade.class.getName());
		domainPartialMarkFieldPeristencenMngr = (DomainPartialMarkfieldPersistenceManager) app.queryInterface(DomainPartialMarkfieldPersistenceManager.class.getName());
		measurementArea = (MeasurementArea)app.queryInterface(MeasurementArea.class.getName());
		amrSettings = (AmrSettings)app.queryInterface(AmrSettings.class.getName());
		// False if any of the four lookups returned null; the configuration facade is only checked
		// here and is never passed on.
		return (configurationFacade != null && domainPartialMarkFieldPeristencenMngr != null && measurementArea != null && amrSettings != null);
	}

	@Override
	public void start() throws AbstractMacioException {
		markfieldsFacadeDelegateImpl.init(amrSettings, domainPartialMarkFieldPeristencenMngr, measurementArea);
		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		return isStarted();
	}

	@Override
	public void shutdown() {
		if (isStarted()) {
			markfieldsFacadeDelegateImpl.shutdown();
			isStarted = false;
		}
	}
}
