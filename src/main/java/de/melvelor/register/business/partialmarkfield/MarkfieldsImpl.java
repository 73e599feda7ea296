/*
 * Holds the container that the plugin publishes; init builds it from the AMR settings, the
 * measurement area and the persistence manager, and routes saving back to that manager.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.impl.PartialMarkFieldFacadeContainer;
import de.melvelor.register.business.partialmarkfield.impl.SaveDelegate;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkfieldPersistenceManager;
import de.melvelor.register.domain.partialmarkfields.impl.MelvelorDomainException;

public class MarkfieldsImpl implements Markfields {

	private IPartialMarkFieldContainer partialMarkFieldContainer;
	private AmrSettings amrSettings;

	@Override
	public IPartialMarkFieldContainer getPartialMarkFieldContainer() {
		// Null until init has run.
		return partialMarkFieldContainer;
	}

	void init(AmrSettings newAmrSettings, final DomainPartialMarkfieldPersistenceManager aPersistenceMngr, MeasurementArea measurementArea) {
		this.amrSettings = newAmrSettings;
		// Anonymous save delegate that forwards to savePartialMarkFieldsList, so any
		// MelvelorDomainException raised by the manager propagates to whoever calls save.
		SaveDelegate saveDelegate = new SaveDelegate() {
			@Override
			public void save() throws MelvelorDomainException {
				aPersistenceMngr.savePartialMarkFieldsList();
			}
		};
		this.partialMarkFieldContainer  = new PartialMarkFieldFacadeContainer(amrSettings, measurementArea, saveDelegate, aPersistenceMngr);
	}

	/**
	 * Empty; the plugin calls init and shutdown but never calls this.
	 */
	void start() {
	}

	void shutdown() {
	}

}
