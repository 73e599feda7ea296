package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p>
 * Keeps track of the current state and manages changes of the state
 * </p>
 * <p>
 * TODO: The current implementation is not compatible with concurrent access.
 * </p>
 */
class EditorStateManager implements INotificationListener {
	private static final Logger log = Logger.getLogger(EditorStateManager.class);
	private static final II18N i18n = I18N.getInstance();
	private IPartialMarkFieldContainer pmfContainer;
	/**
	 * Menu ids of the editor forms. Moving between two of these keeps the edit state without
	 * prompting.
	 */
	private final Set<String> editorMenuIdSet = new HashSet<String>();
	private IPartialMarkFieldFacade currentFacade;
	/**
	 * New means created but never stored in the container. Dirty means changed since the last
	 * select or save.
	 */
	private boolean isCurrentFacadeNew = false;
	private boolean isCurrentFacadeDirty = false;
	private int numberPrintUnits;
	private final DefaultPropertyManager<StateSelectionChanged> stateSelectionChangedPropertyManager = new DefaultPropertyManager<StateSelectionChanged>(
			EditorStateManager.class.getSimpleName());

	/**
	 * Payload for selection listeners. In every event fired here, noFacadeSelected is true.
	 * newFacadeDeleted is true only when an unsaved new facade was discarded.
	 */
	interface StateSelectionChanged {
		boolean isNewFacadeDeleted();

		boolean isNoFacadeSelected();
	}

	class StateSelectionChangedImpl implements StateSelectionChanged {
		private final boolean newFacadeDeleted;
		private final boolean noFacadeSelected;

		StateSelectionChangedImpl(final boolean aNewFacadeDeleted, final boolean aNoFacadeSelected) {
			newFacadeDeleted = aNewFacadeDeleted;
			noFacadeSelected = aNoFacadeSelected;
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

	/**
	 * Must be called before any method that touches the container. The plugin calls it in start.
	 */
	void init(final IPartialMarkFieldContainer aPmfContainer, final int aNumberPrintUnits) {
		pmfContainer = aPmfContainer;
		numberPrintUnits = aNumberPrintUnits;
	}

	Listenable<StateSelectionChanged> getNoFacadeSelectedListenable() {
		return stateSelectionChangedPropertyManager.getListenable();
	}

	/**
	 * Can still return null. When the container holds facades, selectDefaultFacade only fires an
	 * event and does not pick one.
	 */
	IPartialMarkFieldFacade getCurrentFacade() {
		if (currentFacade == null) {
			selectDefaultFacade();
		}
		return currentFacade;
	}

	/**
	 * A new facade that was never saved does not count as being in the container.
	 */
	boolean isCurrentFacadeInContainer() {
		return currentFacade != null && !isCurrentFacadeNew;
	}

	void setCurrentFacadeDirty() {
		isCurrentFacadeDirty = true;
	}

	/**
	 * The user is asked about the previous facade before switching. The newly selected one starts
	 * clean.
	 */
	void selectFacade(final IPartialMarkFieldFacade aPartialMarkFieldFacade) {
		saveCurrentDirtyFacadeOnConfirm();
		setCurrentFacade(aPartialMarkFieldFacade);
	}
	
	private boolean isMarkfieldNameAlreadyInUse(final String aName) {
		for (IPartialMarkFieldFacade pmf : pmfContainer.getAllPartialMarkFields()) {
			if (pmf.getName().equals(aName)) {
				return true;
			}
		}
		return false;
	}

	void selectNewFacade() {
		// Called with nothing selected (from selectDefaultFacade), this prompt does nothing.
		saveCurrentDirtyFacadeOnConfirm();
		final String name = I18N.getInstance().getString("melvelor.register.partialmarkfield.defaultname");
		int i = 1;
		String uniqueName = name;
		// Appends a counter until the name is unused. For example, if "X" and "X1" exist, the
		// result is "X2".
		while (isMarkfieldNameAlreadyInUse(uniqueName)) {
			uniqueName = name + i++;
		}
				
		final IPartialMarkFieldFacade newFacade = pmfContainer.newFacade(MarkFieldType.LINE, uniqueName,
				numberPrintUnits);
		setCurrentFacade(newFacade);
		// These are set after setCurrentFacade, which clears the dirty flag. Leaving an untouched
		// new facade therefore still prompts.
		isCurrentFacadeNew = true;
		isCurrentFacadeDirty = true;
	}

	void addEditorMenuId(final String aEditorMenuId) {
		editorMenuIdSet.add(aEditorMenuId);
	}

	@Override
	public void notificationReceived(final NotificationEvent aEvent) {
		// Expects data of the form {fromMenuId, toMenuId}. Anything else is ignored.
		if (!(aEvent.getData() instanceof Object[])) {
			return;
		}
		final Object[] dataArray = (Object[]) aEvent.getData();
		if (dataArray.length < 2) {
			return;
		}
		if (!(dataArray[0] instanceof String)) {
			return;
		}
		if (!(dataArray[1] instanceof String)) {
			return;
		}
		if (editorMenuIdSet.isEmpty()) {
			return;
		}
		final String fromMenuId = (String) dataArray[0];
		if (!editorMenuIdSet.contains(fromMenuId)) {
			return;
		}
		final String toMenuId = (String) dataArray[1];
		// Acts only when leaving an editor menu for a menu outside the editor.
		if (editorMenuIdSet.contains(toMenuId)) {
			return;
		}
		saveCurrentDirtyFacadeOnConfirm();
		// A new facade that was kept was just saved, so its flag is already cleared. This branch
		// runs only if the save prompt was skipped.
		if (isCurrentFacadeNew) {
			selectDefaultFacade();
		} else {
			if (currentFacade == null) {
				stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(false, true));
			} else {
				// There should be no dirty effect after synchronizing with the container
				setCurrentFacade(pmfContainer.getById(currentFacade.getId()));
			}
		}
	}

	/**
	 * Always clears the dirty flag. Callers that need it set must do so afterwards.
	 */
	private void setCurrentFacade(final IPartialMarkFieldFacade aFacade) {
		currentFacade = aFacade;
		isCurrentFacadeDirty = false;
	}

	private void selectDefaultFacade() {
		log.debug("Select default facade");
		// Does not set currentFacade here. Listeners are left to make the choice.
		if (pmfContainer.getSize() > 0) {
			log.debug("Selecting first facade");
			stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(false, true));
		} else {
			log.debug("No facades in the container. Create a new one.");
			selectNewFacade();
		}
	}

	/**
	 * Ask for user's confirmation to save the current facade, if there have been any changes.
	 * 
	 * @return true, if the facade was actually saved
	 */
	private boolean saveCurrentDirtyFacadeOnConfirm() {
		// Do nothing if nothing is selected
		if (currentFacade == null) {
			return false;
		}
		// If the facade has not been modified, do not ask for saving it
		if (!isCurrentFacadeDirty) {
			log.debug("Current facade is not dirty. Do nothing.");
			return false;
		}

		// Use the dialog to ask the user
		final AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(
				i18n.getString("melvelor.register.partialmarkfield.confirm.title"),
				i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.message",
						new Object[] { currentFacade.getName() }),
				i18n.getString("melvelor.general.yes"), i18n.getString("melvelor.general.no"));

		// Only code 1 counts as yes. Any other result is treated as no.
		if (result.getCode() == 1) {
			// save the modified facade
			log.info("User accepts to save partial mark field '" + currentFacade.getName() + "'");
			pmfContainer.setFacade(currentFacade);
			// The flags are cleared before saving. A failed save is only logged, and the method
			// still returns true.
			isCurrentFacadeNew = false;
			isCurrentFacadeDirty = false;
			try {
				pmfContainer.save();
			} catch (final Exception e) {
				log.error("Caught exception", e);
				// TODO allow user to try again or cancel
			}
			return true;
		} else {
			// button == NO, CANCEL, CLOSE
			// do NOT save the modified facade
			log.info("User rejects changes on partial mark field '" + currentFacade.getName() + "'");
			// A never-saved facade is dropped. For a stored facade, the edits and the dirty flag
			// are left in place.
			if (isCurrentFacadeNew) {
				isCurrentFacadeNew = false;
				currentFacade = null;
				stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(true, true));
			}
		}
		return false;
	}

	/**
	 * Delete the current partial mark field facade.
	 * 
	 * @return true, if the partial mark field facade was actually deleted.
	 */
	boolean deleteCurrentFacade() {
		// Do nothing if nothing is selected
		if (currentFacade == null) {
			return false;
		}

		// Use the dialog to ask the user
		final AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(
				i18n.getString("melvelor.register.partialmarkfield.confirm.delete.title"),
				i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.delete.message",
						new Object[] { currentFacade.getName() }), i18n.getString("melvelor.general.yes"), i18n
						.getString("melvelor.general.no"));

		if (result.getCode() == 1) {
			// delete the facade
			log.info("User accepts to delete partial mark field '" + currentFacade.getName() + "'");
			// An unsaved new facade is only dropped, because the container never held it.
			if (isCurrentFacadeInContainer()) {
				pmfContainer.deleteFacade(currentFacade);
				try {
					pmfContainer.save();
				} catch (final Exception e) {
					log.error("Caught exception", e);
					// TODO allow user to try again or cancel
				}
			}
			isCurrentFacadeNew = false;
			isCurrentFacadeDirty = false;
			currentFacade = null;
			// If this empties the container, a fresh new facade is created.
			selectDefaultFacade();
			return true;
		} else {
			// button == NO, CANCEL, CLOSE
			// do NOT delete the facade
			log.info("User rejects to delete partial mark field '" + currentFacade.getName() + "'");
		}
		return false;
	}

	/**
	 * <p>Dispose the instance at the end of its life time.</p>
	 * <p>A pending modification will be saved after asking for the user's confirmation.</p>
	 * <p>Warning: Do not discard a reference to an unsaved facade.</p> 
	 */
	void dispose() {
		saveCurrentDirtyFacadeOnConfirm();
	}

}
