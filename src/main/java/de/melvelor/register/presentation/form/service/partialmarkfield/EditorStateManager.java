package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.menu.MenuEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.touch.dialog.AbstractDialog;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Verwaltet den aktuell bearbeiteten Facade der Teilpassfeld-Editoren und dessen dirty-Status.
 */
class EditorStateManager {

	private static final Logger log = Logger.getLogger(EditorStateManager.class);
	private static final II18N i18n = I18N.getInstance();

	private IPartialMarkFieldContainer pmfContainer;
	private MenuManager menuManager;
	/**
	 * Menu ids of all editor forms. Switching between two of them keeps the current facade without
	 * prompting.
	 */
	private final Set<String> editorMenuIdSet = new HashSet<String>();
	private IPartialMarkFieldFacade currentFacade;
	/**
	 * True while the current facade was created here and has not yet been stored in the container.
	 */
	private boolean isCurrentFacadeNew = false;
	private final DefaultPropertyManager<Boolean> dirtyManager;
	private int numberPrintUnits;


	EditorStateManager() {
		// Both managers are created here because they are final fields. The dirty flag starts as
		// false.
		stateSelectionChangedPropertyManager = new DefaultPropertyManager<StateSelectionChanged>(EditorStateManager.class.getSimpleName());
		dirtyManager = new DefaultPropertyManager<Boolean>(EditorStateManager.class.getSimpleName() + "-dirty");
		dirtyManager.getChangeable().change(false);
	}

	void init(MenuManager aMenuManager, IPartialMarkFieldContainer aPmfContainer, int aNumberPrintUnits) {
		menuManager = aMenuManager;
		pmfContainer = aPmfContainer;
		numberPrintUnits = aNumberPrintUnits;
	}


	/**
	 * Interface indicating a state change.
	 */
	interface StateSelectionChanged {
		/**
		 * @return {@code true}, if the new markfield, which wasn't in the container was deleted.
		 */
		boolean isNewFacadeDeleted();

		/**
		 * @return {@code true}, if no markfield was selected.
		 */
		boolean isNoFacadeSelected();
	}

	class StateSelectionChangedImpl implements StateSelectionChanged {
		private final boolean newFacadeDeleted;
		private final boolean noFacadeSelected;

		StateSelectionChangedImpl(boolean newFacadeDeleted, boolean noFacadeSelected) {
			this.newFacadeDeleted = newFacadeDeleted;
			this.noFacadeSelected = noFacadeSelected;
		}

		public boolean isNewFacadeDeleted() {
			return newFacadeDeleted;
		}

		public boolean isNoFacadeSelected() {
			return noFacadeSelected;
		}
	}

	private final DefaultPropertyManager<StateSelectionChanged> stateSelectionChangedPropertyManager;

	Listenable<StateSelectionChanged> getNoFacadeSelectedListenable() {
		return stateSelectionChangedPropertyManager.getListenable();
	}


	/**
	 * Lazily picks a default: the first line mark field of the container (listeners also get a
	 * "no facade selected" state, so the overview selects its first entry), else a new one.
	 */
	IPartialMarkFieldFacade getCurrentFacade() {
		if (currentFacade == null) {
			selectDefaultFacade();
		}
		return currentFacade;
	}

	boolean isCurrentFacadeInContainer() {
		// A new facade counts as outside the container until it has been saved.
		return (currentFacade != null) && (!isCurrentFacadeNew);
	}

	void setCurrentFacadeDirty() {
		dirtyManager.getChangeable().change(true);
	}


	Listenable<Boolean> getDirtyListenable() {
		return dirtyManager.getListenable();
	}

	/**
	 * Any unsaved changes of the old facade are offered for saving before the switch, and the new
	 * facade starts clean.
	 */
	void selectFacade(IPartialMarkFieldFacade partialMarkFieldFacade) {
		// Neuer Facade ist ausgewaehlt. Alten Facade speichern, wenn veraendert.
		saveCurrentDirtyFacadeOnConfirmation();
		setCurrentFacade(partialMarkFieldFacade);
	}

	private boolean isMarkfieldNameAlreadyInUse(String name) {
		for (IPartialMarkFieldFacade pmf : pmfContainer.getAllPartialMarkFields()) {
			if (pmf.getName().equals(name)) {
				return true;
			}
		}

		return false;
	}

	void selectNewFacade() {
		// Neuer Facade ist ausgewaehlt. Alten Facade speichern. Derzeitiger Facade ist nicht der neue
		saveCurrentDirtyFacadeOnConfirmation();

		// create unique name

		String name = I18N.getInstance().getString("melvelor.register.partialmarkfield.defaultname");

		// Appends 1, 2, and so on until the name is unused. If the default name and that name plus
		// 1 both exist, the result is that name plus 2.
		int i = 1;
		String uniqueName = name;
		while (isMarkfieldNameAlreadyInUse(uniqueName)) {
			uniqueName = name + i++;
		}

		IPartialMarkFieldFacade newFacade = pmfContainer.newFacade(MarkFieldType.LINE, uniqueName, numberPrintUnits);
		setCurrentFacade(newFacade);
		// These run after setCurrentFacade, which resets dirty to false. A new facade must be
		// dirty so it is offered for saving.
		isCurrentFacadeNew = true;
		dirtyManager.getChangeable().change(true);
	}

	void addEditorMenuId(String editorMenuId) {
		editorMenuIdSet.add(editorMenuId);
	}


	/**
	 * Every facade switch starts with a clean dirty flag.
	 */
	private void setCurrentFacade(IPartialMarkFieldFacade aFacade) {
		currentFacade = aFacade;
		dirtyManager.getChangeable().change(false);
	}

	private void selectDefaultFacade() {
		log.debug("Select default facade");

		if (pmfContainer.getSize() > 0) {
			log.debug("Selecting first facade");
			// An editor form opened before the overview (the AMR forms after a restart) needs the
			// facade at once; the overview lists the line mark fields in this order.
			for (IPartialMarkFieldFacade pmf : pmfContainer.getAllPartialMarkFields()) {
				if (pmf.getMarkFieldType().equals(MarkFieldType.LINE)) {
					setCurrentFacade(pmfContainer.getById(pmf.getId()));
					break;
				}
			}
			stateSelectionChangedPropertyManager.getChangeable().change(
					new StateSelectionChangedImpl(false, true));
		} else {
			log.debug("No facades in the container. Create a new one.");
			selectNewFacade();
		}
	}

	private boolean saveCurrentDirtyFacadeOnConfirmation() {
		return saveCurrentDirtyFacadeOnConfirm(true);
	}

	boolean saveCurrentDirtyFacadeWithoutConfirmation() {
		return saveCurrentDirtyFacadeOnConfirm(false);
	}

	/**
	 * Returns true only when the facade was stored. It does nothing when no facade is selected or
	 * nothing changed.
	 */
	private boolean saveCurrentDirtyFacadeOnConfirm(boolean askForConfirmation) {
		if (currentFacade == null) {
			return false;
		}

		if (!dirtyManager.getListenable().readAdmitNullValue()) {
			log.debug("Current facade is not dirty. Do nothing.");
			return false;
		}

		boolean save;
		if (askForConfirmation) {
			AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(
					i18n.getString("melvelor.register.partialmarkfield.confirm.title"), i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.message", new Object[]{currentFacade.getName()}),
					i18n.getString("melvelor.general.yes"), i18n.getString("melvelor.general.no"));
			// Result code 1 is treated as the "yes" button.
			save = (result.getCode() == 1);
		} else {
			save = true;
		}

		if (save) {
			log.info("User accepts to save partial mark field '" + currentFacade.getName() + "'");
			pmfContainer.setFacade(currentFacade);
			isCurrentFacadeNew = false;
			// The dirty flag is cleared after the save call. Exceptions from the save are logged,
			// not rethrown, and leave the facade dirty.

			// save
			try {
				pmfContainer.save();
			} catch (Exception e) {
				log.error("Caught exception", e);
				return false;
			}
			dirtyManager.getChangeable().change(false);

			return true;
		} else {
			log.info("User rejects changes on partial mark field '" + currentFacade.getName() + "'");
			// User does not want to save the form. The facade is new and shouldn't
			// be selected any longer. Do nothing, when not new.
			if (isCurrentFacadeNew) {
				isCurrentFacadeNew = false;
				currentFacade = null;
				stateSelectionChangedPropertyManager.getChangeable().change(
						new StateSelectionChangedImpl(true, true));
			}
			return false;
		}
	}

	boolean deleteCurrentFacade() {
		if (currentFacade == null) {
			return false;
		}

		// Confirm that the current facade should be deleted
		AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(
				i18n.getString("melvelor.register.partialmarkfield.confirm.delete.title"), i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.delete.message", new Object[]{currentFacade.getName()}),
				i18n.getString("melvelor.general.yes"), i18n.getString("melvelor.general.no"));
		if (result.getCode() == 1) {
			// remove the facade
			log.info("User accepts to delete partial mark field '" + currentFacade.getName() + "'");
			// A facade that was never saved only needs to be dropped, not deleted from the
			// container.
			if (isCurrentFacadeInContainer()) {
				// new facade aren't saved anyway
				pmfContainer.deleteFacade(currentFacade);
				try {
					pmfContainer.save();
				} catch (Exception e) {
					log.error("Caught exception", e);
				}
			}

			isCurrentFacadeNew = false;
			dirtyManager.getChangeable().change(false);
			currentFacade = null;

			selectDefaultFacade();

			return true;
		} else {
			log.info("User rejects to delete partial mark field '" + currentFacade.getName() + "'");
			return false;
		}
	}


	// Lifecycle

	void start() {
		// Listens before the menu changes, so the save prompt appears while the editor is still
		// shown.
		menuManager.getBeforeMenuChangesListenable().addListener(menuEventListener, false);
	}

	void shutdown() {
		menuManager.getBeforeMenuChangesListenable().removeListener(menuEventListener);
	}

	/**
	 * Leaving without a dirty facade shows no dialog.
	 */
	void dispose() {
		saveCurrentDirtyFacadeOnConfirmation();
	}

	private final Listenable.Listener<MenuEvent> menuEventListener = new Listenable.Listener<MenuEvent>() {
		// Acts only when leaving an editor menu for a non-editor menu.
		public void changed(MenuEvent menuEvent) {
			if (editorMenuIdSet.isEmpty()) {
				return;
			}
			String sourceMenuId = menuEvent.getSourceMenuId();
			String destinationMenuId = menuEvent.getDestinationMenuId();

			// - ignoriere alles, wenn nicht vom Editor nach woanders gewechselt
			// - speichere nur, wenn dirty
			// - Wird ohne Speichern geschlossen, ist der Status nicht mehr dirty und der Facade muss abgefragt werden.
			if (!editorMenuIdSet.contains(sourceMenuId)) {
				return;
			}
			if (editorMenuIdSet.contains(destinationMenuId)) {
				return;
			}
			saveCurrentDirtyFacadeOnConfirmation();
			if (isCurrentFacadeNew) {
				selectDefaultFacade();
			} else {
				if (currentFacade == null) {
					stateSelectionChangedPropertyManager.getChangeable().change(
							new StateSelectionChangedImpl(false, true));

				} else {
					// Reloads the stored facade so rejected in-memory edits are discarded.
					setCurrentFacade(pmfContainer.getById(currentFacade.getId()));
				}
			}
		}
	};
}
