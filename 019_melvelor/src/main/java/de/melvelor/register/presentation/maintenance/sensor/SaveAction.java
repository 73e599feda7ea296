/*
 * Acts as the save button model for the persistence manager it is given. It starts disabled,
 * follows the manager's dirty flag (enabled when dirty, disabled when clean) and, when performed,
 * saves through the manager.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

import org.apache.log4j.Logger;

class SaveAction extends AbstractAction
{
	private static final Logger log = Logger.getLogger(SaveAction.class);

	private final DataSourcePersistenceManager persistenceManager;

	SaveAction(ID id, DataSourcePersistenceManager persistenceManager)
	{
		super(id);

		this.persistenceManager = persistenceManager;

		// This explicit initial state is needed because the listener below only reacts to
		// notifications, and before the first one arrives the button must not be active.
		getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
		persistenceManager.getDirtyStateListenable().addListener(new Listenable.Listener<Boolean>()
		{
			@Override
			public void changed(Boolean isDirty)
			{
				getEnabledSupportedChangeable().change(
					isDirty.booleanValue() ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
			}
		});
	}

	@Override
	public void performAction()
	{
		try
		{
			persistenceManager.save();
		}
		catch (PersistenceException e)
		{
			// A failed save is only logged. This method does not touch the enabled state, so the
			// button keeps whatever the dirty flag last set.
			log.error("Caught exception", e);
		}
	}
}
