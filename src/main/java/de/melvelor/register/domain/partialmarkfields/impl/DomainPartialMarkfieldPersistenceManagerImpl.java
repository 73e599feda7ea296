package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;
import de.melvelor.register.persistence.job.api.IPartialMarkFieldPersistenceManager;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 *	This class specifies the domainlayer partial markfield persistence manager. 
 * It's an implementation of the DomainPartialMarkfieldPersistenceManager interface.
 */
class DomainPartialMarkfieldPersistenceManagerImpl implements DomainPartialMarkfieldPersistenceManager {

	private final static Logger LOG = Logger.getLogger(DomainPartialMarkfieldPersistenceManagerImpl.class);
	private IPartialMarkFieldPersistenceManager persistenceManager;
	/**
	 * Domain wrappers kept alongside the persistence manager's own lists. Every add, set and
	 * remove here changes both.
	 */
	private List<DomainPartialMarkField> markFields = new ArrayList<DomainPartialMarkField>();
	private List<DomainPartialDotMarkField> dotMarkFields = new ArrayList<DomainPartialDotMarkField>();
	private final DefaultPropertyManager<Void> restoredPropertyManager = new DefaultPropertyManager<Void>(
			DomainPartialMarkfieldPersistenceManagerImpl.class.getSimpleName() + "-restored");
	
	
	/**
	 * Method that starts the DomainPartialMarkfieldPersistenceManagerImpl. 
	 * 
	 * @param persistencemanager. Is the IPartialMarkFieldPersistenceManager.
	 */
	void start(IPartialMarkFieldPersistenceManager persistencemanager) {
		
		// Must run before any other method. Until then persistenceManager is null, and every add,
		// set, remove or save throws NullPointerException.
		this.persistenceManager = persistencemanager;
		load();
		this.persistenceManager.getRestoredListenable().addListener(restoredListener);
	}

	/**
	 * Wraps every markfield of the persistence manager.
	 */
	private void load() {
		for(PartialDotMarkField pdmf : this.persistenceManager.getPartialDotMarkFieldsList())
			dotMarkFields.add(DomainPartialDotMarkFieldFactory.createDomainJobMarkfieldsPartialDotMarkField(pdmf));
		
		for( PartialMarkField pmf : persistenceManager.getPartialMarkFieldsList()){
			// getGeneral() is dereferenced for this log message, so a markfield without general
			// data fails here, before the factory runs.
			LOG.debug("Creating DomainLayerMarkField with: "+pmf.getGeneral().getName()+ "("+pmf.getId()+")");
			markFields.add(DomainPartialMarkfieldFactory.createDomainMarkfieldsPartialMarkfield(pmf));
		}	
	}

	/**
	 * After a restore of the stored markfields the domain lists are built anew, then the own
	 * listeners are told.
	 */
	private final Listenable.Listener<Void> restoredListener = new Listenable.Listener<Void>() {
		@Override
		public void changed(Void property) {
			markFields.clear();
			dotMarkFields.clear();
			load();
			restoredPropertyManager.getChangeable().change(null);
		}
	};

	public Listenable<Void> getRestoredListenable() {
		return restoredPropertyManager.getListenable();
	}

	/**
	 * Stops following restores and drops the domain lists; start must run again before further
	 * use.
	 */
	void shutdown() {
		this.persistenceManager.getRestoredListenable().removeListener(restoredListener);
		markFields.clear();
		dotMarkFields.clear();
	}

	/**
	 * Return a List with all DomainPartialDotMarkField objects.
	 * 
	 * @return List<DomainPartialDotMarkField>. Unmodifiable List of all stored DotMarkFields.
	 */
	public List<DomainPartialDotMarkField> getPartialDotMarkFieldsList() {
		// Read-only view that reflects later adds and removes. Changing it directly throws
		// UnsupportedOperationException, so use the add, set and remove methods.
		return Collections.unmodifiableList(this.dotMarkFields);
	}

	/**
	 * Return a List with all DomainPartialMarkField objects.
	 * 
	 * @return List<DomainPartialMarkField>. Unmodifiable List of all stored markFields.
	 */
	public List<DomainPartialMarkField> getPartialMarkFieldsList() {
		return Collections.unmodifiableList(this.markFields);
	}
	
	/**
	 * Method add a new DomainPartialDotMarkField object to persistence manager.
	 * 
	 * @param dpdmf. Is the domain dotmarkfield object to be added to the persistence manager.
	 */
	public void addPartialDotMarkFieldsList(DomainPartialDotMarkField dpdmf) {
		
		// The persistence call runs first, so if it throws, the domain list stays unchanged. The
		// argument must be a DomainPartialDotMarkFieldImpl, or the cast throws ClassCastException.
		this.persistenceManager.addPartialDotMarkFieldsList(((DomainPartialDotMarkFieldImpl)dpdmf).getPartialDotMarkField());
		dotMarkFields.add(dpdmf);
	}
	
	/**
	 * Method add a new DomainPartialMarkField object to persistence manager.
	 * 
	 * @param dpmf. Is the domain markfield object to be added to the persistence manager.
	 */
	public void addPartialMarkFieldsList(DomainPartialMarkField dpmf) {

		// Same order and cast rule as addPartialDotMarkFieldsList.
		this.persistenceManager.addPartialMarkFieldsList(((DomainPartialMarkFieldImpl)dpmf).getPartialMarkField());
		markFields.add(dpmf);
	}
	
	/**
	 * Sets the DomainPartialDotMarkField in the persistence manager.
	 * 
	 * @param dpdmf. Is the new domain dotmarkfield object that replaces the one with the same ID.
	 */
	public void setPartialDotMarkField(DomainPartialDotMarkField dpdmf) {
		
		// Matches by getId(), not by identity. Every entry with that id is replaced, and if none
		// matches the local list is unchanged, while the persistence call below still runs.
		for(int i = 0; i < dotMarkFields.size();i++){
			if( dpdmf.getId() == this.dotMarkFields.get(i).getId())
				this.dotMarkFields.set(i, dpdmf);	
		}

		this.persistenceManager.setPartialDotMarkField(((DomainPartialDotMarkFieldImpl)dpdmf).getPartialDotMarkField());
	}
	/**
	 * Sets the DomainPartialMarkField in the persistence manager.
	 * 
	 * @param dpmf. Is the new domain markfield object that replaces the one with the same ID.
	 */
	public void setPartialMarkField(DomainPartialMarkField dpmf) {
		
		// Same id rule as setPartialDotMarkField.
		for(int i = 0; i < markFields.size();i++){
			if( dpmf.getId() == this.markFields.get(i).getId())
				this.markFields.set(i, dpmf);
		}
		
		this.persistenceManager.setPartialMarkField(((DomainPartialMarkFieldImpl)dpmf).getPartialMarkField());
	}
	
	/**
	 * Method that remove a DomainPartialDotMarkField object from persistence manager.
	 * 
	 * @param dpdmf. Is the domain dotmarkfield object to be removed from the persistence manager.
	 */
	public void removeDomainPartialDotMarkField(DomainPartialDotMarkField dpdmf) {
		this.persistenceManager.removePartialDotMarkField(((DomainPartialDotMarkFieldImpl)dpdmf).getPartialDotMarkField());
		// Neither Impl class defines equals, so remove matches by identity. A wrapper that is not
		// in the list is ignored here.
		dotMarkFields.remove(dpdmf);
	}

	/**
	 * Method that remove a DomainPartialMarkField object from persistence manager.
	 * 
	 * @param dpmf. Is the domain markfield object to be removed from the persistence manager.
	 */
	public void removeDomainPartialMarkField(DomainPartialMarkField dpmf) {
		
		this.persistenceManager.removePartialMarkField(((DomainPartialMarkFieldImpl)dpmf).getPartialMarkField());
		this.markFields.remove(dpmf);
	}
	
	/**
	 * Method to persist the partialmarkfields, which was changed.
	 * 
	 * @throws MelvelorDomainException. Throws an MelvelorDomainException if any exception was thrown during the save.
	 */
	public void savePartialMarkFieldsList() throws MelvelorDomainException {
		
		// Any exception, checked or unchecked, is passed to an MelvelorDomainException, so callers
		// only need to handle that one type.
		try {
			this.persistenceManager.savePartialMarkFieldsList();
		} catch (Exception epex) {
			throw new MelvelorDomainException(epex);
		}
	}

}
