package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;

/**
 *
 * This class specifies the domainlayer and is an implementation of an IPlugIn interface. 
 *
 */
public class DomainMarkfieldsPlugIn implements IPlugIn {

	/**
	 * Created at construction so register() can publish it before connect() and start() run. It
	 * holds no markfields until start().
	 */
	private DomainPartialMarkfieldPersistenceManagerImpl domainPersistenceMngr = new DomainPartialMarkfieldPersistenceManagerImpl();
	private IPartialMarkFieldPersistenceManager persistenceMngr; 
	private boolean isStarted;
	
	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#register(de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager)
	 * 
	 * @param interfaceMgr. Is the IRegisterInterface Manager.
	 * @return 20
	 */
	public int register(IRegisterInterfaceManager interfaceMgr) {
		
		// Published under the interface's fully qualified name, the key other plug-ins must pass
		// to queryInterface.
		interfaceMgr.registerInterface(DomainPartialMarkfieldPersistenceManager.class.getName(), domainPersistenceMngr); 
		return 20;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#connect(de.melvelor.loosecoupling.plugin.IQueryInterfaceManager)
	 * 
	 * @param interfaceMgr. Is the IQueryInterface Manager.
	 * @return boolean, true if the connection was successful.
	 */
	public boolean connect(IQueryInterfaceManager interfaceMgr) {

		// A null result means no persistence manager is registered under that name, and connect
		// reports false.
		persistenceMngr = (IPartialMarkFieldPersistenceManager)interfaceMgr.queryInterface(IPartialMarkFieldPersistenceManager.class.getName());
		if( persistenceMngr!= null ) {
			return true;
		}
		return false;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#start()
	 * 
	 * Method that starts the plugIn.
	 */
	public void start() throws Exception {

		// connect() must have returned true first, because start() reads both lists through
		// persistenceMngr.
		domainPersistenceMngr.start(persistenceMngr);
		// Set only after loading finished, so an exception while loading leaves isStarted false.
		isStarted = true;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#isStarted()
	 * 
	 * Method that determine whether the plugIn is started with success.
	 */
	public boolean isStarted() {

		return isStarted;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#canShutdown()
	 * 
	 * @return boolean true, if the plugIn canShutdown. 
	 */	
	public boolean canShutdown() {

		return isStarted;
	}

	/**
	 * @see de.melvelor.loosecoupling.plugin.IPlugIn#shutdown()
	 * 
	 * Method that shutdown the plugIn.
	 */
	public void shutdown() {

		this.persistenceMngr.shutdown();
	}

}
