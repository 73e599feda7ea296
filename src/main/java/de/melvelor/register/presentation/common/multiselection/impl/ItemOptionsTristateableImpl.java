/*
 * Keeps the set of options shared by every selected entity and publishes it through its own
 * listenable. connect registers a listener on the selection model. Each entity reported as added
 * has its ItemOptions loaded once into itemMap, and a listener is attached to that item's options.
 * Any selection or option change recomputes the intersection and pushes it to optionsManager.
 * disconnect detaches in the reverse order of connect.
 */
package de.melvelor.register.presentation.common.multiselection.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.presentation.common.multiselection.api.ChangedElements;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.register.presentation.common.multiselection.api.MultiSelectionModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ItemOptionsTristateableImpl<T, TEntity>
		extends
		ItemCommonTristateableImpl<ItemOptions<T>, T, TEntity>
		implements
		ItemOptionsTristateable<T> {

	private final static Logger	log	=	Logger.getLogger(ItemOptionsTristateableImpl.class);

	private final MultiSelectionModel<TEntity> multiSelectionModel;

	private final TristateableLazyLoader<ItemOptions<T>, TEntity> tristateableLazyLoader;

	/**
	 * A cache of loaded items by entity that is never evicted, so an entity that is selected again
	 * reuses its earlier item.
	 */
	private final Map<TEntity, ItemOptions<T>> itemMap;

	private final DefaultPropertyManager<Set<T>> optionsManager;

	public ItemOptionsTristateableImpl(

			final String identifier,

			final MultiSelectionModel<TEntity> multiSelectionModel,

			final TristateableLazyLoader<ItemOptions<T>, TEntity> tristateableLazyLoader) {

		super(identifier, multiSelectionModel, tristateableLazyLoader);

		this.multiSelectionModel = multiSelectionModel;
		this.tristateableLazyLoader = tristateableLazyLoader;

		this.itemMap = new HashMap<>();

		this.optionsManager = new DefaultPropertyManager<>(ItemOptionsTristateableImpl.class.getSimpleName() + " -options");
	}

	@Override
	public void connect() {

		super.connect();

		// With MultiSelectionModelImpl, registering immediately replays the current selection as
		// added entries, so the options are computed at once.
		this.multiSelectionModel.addChangedElementsListener(changedElementsListener);
	}

	@Override
	public void disconnect() {

		// Removed before super.disconnect; the model replays the selection as removed, which
		// detaches every option listener.
		this.multiSelectionModel.removeChangedElementsListener(changedElementsListener);

		super.disconnect();
	}

	@Override
	public Listenable<Set<T>> getOptionsListenable() {
		return this.optionsManager.getListenable();
	}

	private final Listenable.Listener<ChangedElements<TEntity>>
			changedElementsListener =

			new Listenable.Listener<ChangedElements<TEntity>>() {

				@Override
				public void changed(final ChangedElements<TEntity> changedElements) {

					for (final TEntity printUnitFacade : changedElements.getRemovedEntries() ) {

						if (log.isDebugEnabled()) {

							log.debug("remove printUnitFacade " + printUnitFacade);
						}

						// Relies on the entity having been added earlier, because its item must
						// already be in itemMap.
						itemMap.get(printUnitFacade).getOptionsListenable().removeListener(changedOptionsListener);
					}

					for (final TEntity printUnitFacade : changedElements.getAddedEntries() ) {

						if (log.isDebugEnabled()) {

							log.debug("add printUnitFacade " + printUnitFacade);
						}

						// Loads only on first sight, so repeated select and deselect cycles don't
						// reload the item.
						if (!itemMap.containsKey(printUnitFacade)) {

							itemMap.put(printUnitFacade, tristateableLazyLoader.load(printUnitFacade));
						}

						itemMap.get(printUnitFacade).getOptionsListenable().addListener(changedOptionsListener, false);
					}

					// Runs after both loops, so the intersection sees the final membership of the
					// selection.
					determineValidOptions();
				}
			};

	private final Listenable.Listener<Set<T>>
			changedOptionsListener =

			new Listenable.Listener<Set<T>>() {

				@Override
				public void changed(final Set<T> changedOptions) {

					if (log.isDebugEnabled()) {

						log.debug("Options changed " + changedOptions);
					}

					determineValidOptions();
				}
			};

	private void determineValidOptions() {

		// A TreeSet keeps the result in natural order, so T must be Comparable or adding elements
		// fails.
		final Set<T> options = new TreeSet<>();

		// the first selected entity seeds the set, all further ones intersect it
		boolean first = true;

		// Example: A offers {1,2,3} and B offers {2,3,4}, giving {2,3}. An empty selection
		// publishes an empty set. Every selected entity must already be cached in itemMap.
		for (final TEntity printUnitFacade : multiSelectionModel.getSelectedElementList()) {

			if (first) {

				options.addAll(this.itemMap.get(printUnitFacade).getOptionsListenable().readAdmitNullValue());

				first = false;

			} else {

				options.retainAll(this.itemMap.get(printUnitFacade).getOptionsListenable().readAdmitNullValue());
			}
		}

		if (log.isDebugEnabled()) {

			log.debug("Options " + options);
		}

		optionsManager.getChangeable().change(options);
	}
}
