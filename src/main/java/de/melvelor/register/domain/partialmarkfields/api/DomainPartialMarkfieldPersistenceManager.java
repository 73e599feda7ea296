package de.melvelor.register.domain.partialmarkfields.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.partialmarkfields.impl.MelvelorDomainException;

import java.util.List;

/**
 * Specifies the domain layer persistence manager for partial markfields and partial dot markfields. 
 *
 */
public interface DomainPartialMarkfieldPersistenceManager {

	public List<DomainPartialMarkField> getPartialMarkFieldsList();
	public List<DomainPartialDotMarkField> getPartialDotMarkFieldsList();

	/**
	 * In the implementation shown, any exception from the persistence layer is wrapped in an
	 * MelvelorDomainException.
	 */
	public void savePartialMarkFieldsList() throws MelvelorDomainException;

	void addPartialDotMarkFieldsList(DomainPartialDotMarkField dpdmf);
	void addPartialMarkFieldsList(DomainPartialMarkField dpmf);
	
	void removeDomainPartialMarkField(DomainPartialMarkField markfield);

	void removeDomainPartialDotMarkField(DomainPartialDotMarkField o);

	/**
	 * Replaces every stored entry whose getId() equals the argument's id, then forwards the object
	 * to the persistence layer.
	 */
	void setPartialMarkField(DomainPartialMarkField o);
	void setPartialDotMarkField(DomainPartialDotMarkField o);

	/**
	 * Fires after the stored markfields were restored and the domain lists rebuilt from them.
	 */
	Listenable<Void> getRestoredListenable();
}
