/*
 * Holds the facade being edited, a flag for a facade not yet stored in the container, and a dirty
 * flag. It publishes changes through three property managers: dirty, selection state and forwarded
 * facade events. Selecting a facade, creating one, leaving the editor menus and dispose all first
 * run the save-on-confirmation step. That step asks the user, then either stores the facade in the
 * container and saves it, or discards an unsaved new facade. init must precede start, which
 * registers the menu listener that shutdown removes.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.menu.MenuEvent;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.touch.dialog.AbstractDialog;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

class DotMarkEditorStateManager {

	private static final Logger log = Logger.getLogger(DotMarkEditorStateManager.class);
	private static final II18N i18n = I18N.getInstance();

	private IPartialMarkFieldContainer pmfContainer;
	private MenuManager menuManager;
	/**
	 * Menu ids that count as inside the editor. While this is empty, the menu listener ignores
	 * every menu change.
	 */
	private final Set<String> editorMenuIdSet = new HashSet<String>();
	private IPartialMarkFieldFacade currentFacade;
	private final DefaultPropertyManager<Boolean> dirtyManager;
	/**
	 * True from selectNewFacade until a save, a discard or a delete. While true the facade is not
	 * in the container, so deleting it skips the container.
	 */
	private boolean isNewFacade = false;
	/**
	 * Passed to newFacade when a new mark field is created.
	 */
	private int numberPrintUnits;
	/**
	 * The payload is (true, true) after a new facade is discarded or after a delete, and (false,
	 * true) when the editor is left with no facade.
	 */
	interface StateSelectionChanged {
		/** True if the new facade has been deleted. */
		boolean isNewFacadeDeleted();
		/** True if the new selection contains no facade. */
		boolean isNoFacadeSelected();
	}
	class StateSelectionChangedImpl implements StateSelectionChanged {
		private final boolean newFacadeDeleted;
		private final boolean noFacadeSelected;

		StateSelectionChangedImpl(boolean newFacadeDeleted, boolean noFacadeSelected) {
			this.newFacadeDeleted = newFacadeDeleted;
			this.noFacadeSelected = noFacadeSelected;
		}

		@Override
		public boolean isNewFacadeDeleted() {
			return newFacadeDeleted;
		}

		@Override
		public boolean isNoFacadeSelected() {
			return noFacadeSelected;
		}
	}
	private final DefaultPropertyManager<StateSelectionChanged> stateSelectionChangedPropertyManager;
	private final DefaultPropertyManager<BusinessFacadePropertyChangedEvent> markFieldFacadeChangedPropertyManager;
	/**
	 * Attached only to the current facade. Each change sets the dirty flag before forwarding the
	 * event, so listeners of the forwarded events already see dirty as true.
	 */
	private final IBusinessFacadeProperyChangeListener partialMarkFieldFacadeChangeListener =
		new IBusinessFacadeProperyChangeListener() {

			public final void propertyChange(BusinessFacadePropertyChangedEvent event) {
				setCurrentFacadeDirty();
				markFieldFacadeChangedPropertyManager.getChangeable().change(event);
			}
		};

	DotMarkEditorStateManager() {
		stateSelectionChangedPropertyManager =
			new DefaultPropertyManager<StateSelectionChanged>(DotMarkEditorStateManager.class
				.getSimpleName() +
				"-StateSelection");
		markFieldFacadeChangedPropertyManager =
			new DefaultPropertyManager<BusinessFacadePropertyChangedEvent>(DotMarkEditorStateManager.class
				.getSimpleName() +
				"-MarkField");
		dirtyManager = new DefaultPropertyManager<Boolean>(DotMarkEditorStateManager.class
			.getSimpleName() +
			"-dirty");
		// Seeds the dirty flag so the first save check reads false instead of an empty value.
		dirtyManager.getChangeable().change(Boolean.FALSE);
	}

	/**
	 * Must run before start and before any facade is created, since those steps use the menu
	 * manager and the container.
	 */
	void init(MenuManager aMenuManager, IPartialMarkFieldContainer aPmfContainer, int aNumberPrintUnits) {
		this.menuManager = aMenuManager;
		this.pmfContainer = aPmfContainer;
		this.numberPrintUnits = aNumberPrintUnits;
	}

	Listenable<BusinessFacadePropertyChangedEvent> getBusinessFacadePropertyChangedEventListenable() {
		return markFieldFacadeChangedPropertyManager.getListenable();
	}

	Listenable<StateSelectionChanged> getStateSelectionChangedListenable() {
		return stateSelectionChangedPropertyManager.getListenable();
	}

	IPartialMarkFieldFacade getCurrentFacade() {
		return currentFacade;
	}

	/** Indicates that the editor holds a facade currently stored in the container/DB. */
	boolean isCurrentFacadeInContainer() {
		return currentFacade != null && !isNewFacade;
	}

	void setCurrentFacadeDirty() {
		dirtyManager.getChangeable().change(true);
	}

	/** Indicates that the current facade has been changed and the changes haven't been saved. */
	Listenable<Boolean> getDirtyListenable() {
		return dirtyManager.getListenable();
	}

	/**
	 * The facade passed in becomes current whether the user saves, refuses, or the save fails.
	 */
	void selectFacade(IPartialMarkFieldFacade partialMarkFieldFacade) {
		this.saveCurrentDirtyFacadeOnConfirmation();
		setCurrentFacade(partialMarkFieldFacade);
	}

	private boolean isMarkfieldNameAlreadyInUse(String name) {
		for (IPartialMarkFieldFacade pmf : pmfContainer.getAllPartialMarkFields()) {
			// Names are compared exactly, including case.
			if (pmf.getName().equals(name))
				return true;
		}
		return false;
	}

	void selectNewFacade() {
		saveCurrentDirtyFacadeOnConfirmation();
		String name =
			I18N.getInstance().getString("melvelor.register.partialdotmarkfield.defaultname");
		String uniqueName;
		int i = 1;
		// Tries the base name, then the base name plus 1, 2 and so on. For example, if the base
		// name and base name plus "1" are both taken, the result is base name plus "2".
		for (uniqueName = name; isMarkfieldNameAlreadyInUse(uniqueName); uniqueName =
			name + (i++))
			;
		IPartialMarkFieldFacade newFacade =
			pmfContainer.newFacade(MarkFieldType.PLANE, uniqueName, numberPrintUnits);
		setCurrentFacade(newFacade);
		// This must follow setCurrentFacade, which clears the dirty flag. Setting dirty to true
		// afterwards makes an unsaved new facade trigger the save question.
		isNewFacade = true;
		dirtyManager.getChangeable().change(true);
	}

	/** All menues belonging to the editors has to be added. */
	void addEditorMenuId(String editorMenuId) {
		this.editorMenuIdSet.add(editorMenuId);
	}

	/**
	 * The argument must be non-null, because the listener is set on it directly. The previous
	 * facade is detached so its later changes no longer mark the editor dirty. isNewFacade is left
	 * for callers to set.
	 */
	private void setCurrentFacade(IPartialMarkFieldFacade partialMarkFieldFacade) {
		if (this.currentFacade != null)
			this.currentFacade.setPropertyChangeListener(null);

		this.currentFacade = partialMarkFieldFacade;
		this.currentFacade.setPropertyChangeListener(partialMarkFieldFacadeChangeListener);

		// Clear dirty bit for new facade
		dirtyManager.getChangeable().change(false);
	}

	private boolean saveCurrentDirtyFacadeOnConfirmation() {
		return saveCurrentDirtyFacadeOnConfirm(true);
	}

	boolean saveCurrentDirtyFacadeWithoutConfirmation() {
		return saveCurrentDirtyFacadeOnConfirm(false);
	}

	/**
	 * @see #saveCurrentDirtyFacadeOnConfirmation()
	 * @see #saveCurrentDirtyFacadeWithoutConfirmation()
	 * @return true if the current facade has been saved, false otherwise
	 */
	private boolean saveCurrentDirtyFacadeOnConfirm(boolean askForConfirmation) {
		// Facades that are not dirty return false without any dialog, which also covers the case
		// where no facade is selected.
		if (!dirtyManager.getListenable().readAdmitNullValue()) {
			log.debug("Current facade is not dirty. Do nothing.");
			return false;
		}

		boolean save;

		if (askForConfirmation) {
			AbstractDialog.ResultCode result =
				DialogFactory.showQuestionDialog(
					i18n.getString("melvelor.register.partialmarkfield.confirm.title"),
					i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.message",
						new Object[] { currentFacade.getName() }),
					i18n.getString("melvelor.general.yes"),
					i18n.getString("melvelor.general.no"));

			// Only result code 1 counts as consent; any other answer is treated as refusal.
			save = (result.getCode() == 1);
		} else {
			save = true;
		}

		if (save) {
			log.info("User accepts to save partial mark field '" +
				currentFacade.getName() + "'");
			// The new flag is cleared before save(). A failing save() is logged, the facade stays
			// dirty and the method returns false.
			this.pmfContainer.setFacade(currentFacade);
			this.isNewFacade = false;

			try {
				pmfContainer.save();
			} catch (Exception e) {
				log.error("Caught exception", e);
				return false;
			}
			// The dirty flag is cleared only after a successful save.
			this.dirtyManager.getChangeable().change(false);

			return true;
		} else {
			log.info("User rejects changes on partial mark field '" +
				currentFacade.getName() + "'");

			// A refused new facade is dropped and listeners are told about it. A refused existing
			// facade stays current and dirty, and the caller replaces or reloads it.
			if (isNewFacade) {
				currentFacade = null;
				isNewFacade = false;
				dirtyManager.getChangeable().change(false);
				stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(true, true));
			}

			return false;
		}
	}

	/**
	 * A current facade is required, since its name goes into the dialog. Code 1 confirms the
	 * delete. A facade in the container is removed and saved; a save failure is only logged, and
	 * the editor is still reset. A new facade is only dropped.
	 */
	boolean deleteCurrentFacade() {

		AbstractDialog.ResultCode result =
			DialogFactory.showQuestionDialog(
				i18n.getString("melvelor.register.partialmarkfield.confirm.delete.title"),
				i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.delete.message",
					new Object[] { currentFacade.getName() }),
				i18n.getString("melvelor.general.yes"),
				i18n.getString("melvelor.general.no"));

		boolean delete = (result.getCode() == 1);

		if (delete) {
			log.info("User accepts to delete partial mark field '" +
				currentFacade.getName() + "'");

			if (isCurrentFacadeInContainer()) {
				pmfContainer.deleteFacade(currentFacade);
				try {
					pmfContainer.save();
				} catch (Exception e) {
					log.error("Caught exception", e);
				}
			}

			currentFacade = null;
			isNewFacade = false;
			dirtyManager.getChangeable().change(false);
			stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(true, true));

			return true;
		} else {
			log.info("User rejects to delete partial mark field '" +
				currentFacade.getName() + "'");

			return false;
		}
	}

	/**
	 * The listener is added to the before-change listenable, so the save question comes before the
	 * menu switch.
	 */
	void start() {
		menuManager.getBeforeMenuChangesListenable().addListener(this.menuEventListener, false);
	}

	void shutdown() {
		menuManager.getBeforeMenuChangesListenable().removeListener(this.menuEventListener);
	}

	/** Asks whether a dirty current facade shall be saved. */
	void dispose() {
		saveCurrentDirtyFacadeOnConfirmation();
	}

	/**
	 * Reacts only when leaving the editor, meaning the source menu is in the set and the
	 * destination is not. Moves between two editor menus do nothing. A refused new facade leads to
	 * two notifications: (true, true) from the save step and then (false, true).
	 */
	private final Listenable.Listener<MenuEvent> menuEventListener =
		new Listenable.Listener<MenuEvent>() {

			@Override
			public void changed(MenuEvent menuEvent) {
				if (editorMenuIdSet.isEmpty())
					return;

				String sourceMenuId = menuEvent.getSourceMenuId();
				String destinationMenuId = menuEvent.getDestinationMenuId();

				if (!editorMenuIdSet.contains(sourceMenuId))
					return;

				if (!editorMenuIdSet.contains(destinationMenuId)) {
					saveCurrentDirtyFacadeOnConfirmation();

					if (currentFacade == null) {
						stateSelectionChangedPropertyManager.getChangeable().change(
							new StateSelectionChangedImpl(false, true));
					} else {
						// Replaces the current facade with the one the container holds under its
						// id, attaching the listener and clearing the dirty flag.
						setCurrentFacade(pmfContainer.getById(currentFacade.getId()));
					}
				}
			}
		};

}
