/*
 * Connects the domain partial mark field persistence manager to a plug-in framework. register
 * publishes the domain manager under its interface name. connect looks up the persistence-layer
 * manager it depends on. start hands that manager to the domain manager and records that starting
 * succeeded. That recorded flag decides whether canShutdown reports true and whether shutdown does
 * anything.
 */
package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;

public class DomainMarkfieldsPlugIn implements IPlugIn {

	/**
	 * Created in the constructor, so it exists before register publishes it.
	 */
	private DomainPartialMarkfieldPersistenceManagerImpl domainPersistenceMngr;
	private IPartialMarkFieldPersistenceManager persistenceMngr;
	private boolean isStarted;

	public DomainMarkfieldsPlugIn() {
		domainPersistenceMngr = new DomainPartialMarkfieldPersistenceManagerImpl();
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(DomainPartialMarkfieldPersistenceManager.class.getName(), domainPersistenceMngr);
		return START_LEVEL_DOMAIN;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// connect reports success only when the lookup returns a non-null manager.
		persistenceMngr = (IPartialMarkFieldPersistenceManager) interfaceMgr.queryInterface(IPartialMarkFieldPersistenceManager.class.getName());
		if (persistenceMngr != null) {
			return true;
		}
		return false;
	}

	@Override
	public void start() throws Exception {
		domainPersistenceMngr.start(persistenceMngr);
		// The flag is set only after the domain manager's start returns; if start throws, the
		// plug-in stays not started and shutdown skips it.
		isStarted = true;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public boolean canShutdown() {
		return isStarted;
	}

	@Override
	public void shutdown() {
		if (isStarted) {
			domainPersistenceMngr.shutdown();
		}
	}

}
