/*
 * Holds the editing session that all editor forms share: which facade is current, whether it is
 * new and not yet in the container, and whether it has unsaved changes. Before it switches,
 * creates or deletes a facade, and on dispose, it asks the user whether to save a dirty facade. It
 * asks the same when a menu change leaves the registered editor menus. When no facade gets
 * selected, or a new one is discarded, it tells StateSelectionChanged listeners instead. init must
 * run before any method that reaches the container.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

class EditorStateManager implements INotificationListener {
    private static final Logger log = Logger.getLogger(EditorStateManager.class);
    private static final II18N i18n = I18N.getInstance();

    /**
     * Set by init and null until then.
     */
    private IPartialMarkFieldContainer pmfContainer;
    /**
     * Holds the menu ids of initialized editor forms. notificationReceived ignores navigation that
     * does not start in one of them.
     */
    private final Set<String> editorMenuIdSet = new HashSet<String>();
    private IPartialMarkFieldFacade currentFacade;
    /**
     * True from selectNewFacade until the facade is saved, discarded or deleted. Until then the
     * facade exists only here and not in the container.
     */
    private boolean isCurrentFacadeNew = false;
    /**
     * Set by selectNewFacade and by each business property change an editor form receives. Cleared
     * whenever the current facade is replaced, saved or deleted.
     */
    private boolean isCurrentFacadeDirty = false;
    /**
     * Passed to newFacade for every facade created here.
     */
    private int numberPrintUnits;
    /**
     * Delivers StateSelectionChanged values to whoever subscribes through
     * getNoFacadeSelectedListenable.
     */
    private final DefaultPropertyManager<StateSelectionChanged> stateSelectionChangedPropertyManager = new DefaultPropertyManager<EditorStateManager.StateSelectionChanged>(
            EditorStateManager.class.getSimpleName());

    EditorStateManager() {
        // do nothing
    }

    void init(IPartialMarkFieldContainer aPmfContainer, int aNumberPrintUnits) {
        this.pmfContainer = aPmfContainer;
        this.numberPrintUnits = aNumberPrintUnits;
    }

    Listenable<StateSelectionChanged> getNoFacadeSelectedListenable() {
        return stateSelectionChangedPropertyManager.getListenable();
    }

    /**
     * Falls back to selectDefaultFacade when no facade is set. If the container already has
     * entries, that call only fires an event and sets no facade, so the result can still be null.
     */
    IPartialMarkFieldFacade getCurrentFacade() {
        if (currentFacade == null) {
            selectDefaultFacade();
        }
        return currentFacade;
    }

    /**
     * A new facade counts as outside the container even while it is current; deleteCurrentFacade
     * relies on this to skip the container delete.
     */
    boolean isCurrentFacadeInContainer() {
        return currentFacade != null && !isCurrentFacadeNew;
    }

    void setCurrentFacadeDirty() {
        isCurrentFacadeDirty = true;
    }

    /**
     * The save prompt comes first, so unsaved changes are kept or dropped before the reference is
     * swapped. The chosen facade starts out clean.
     */
    void selectFacade(IPartialMarkFieldFacade partialMarkFieldFacade) {
        saveCurrentDirtyFacadeOnConfirm();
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
        saveCurrentDirtyFacadeOnConfirm();

        String name = I18N.getInstance().getString("melvelor.register.partialmarkfield.defaultname");
        int i = 1;
        String uniqueName = name;
        // Tries the localized default name, then adds 1, 2 and so on. Example: if "N" and "N1" are
        // taken, the loop sets "N1" (i becomes 2), then "N2" (i becomes 3), and stops at "N2".
        while (isMarkfieldNameAlreadyInUse(uniqueName)) {
            uniqueName = name + i++;
        }
        IPartialMarkFieldFacade newFacade = pmfContainer.newFacade(MarkFieldType.LINE, uniqueName, numberPrintUnits);
        // setCurrentFacade clears the dirty flag, so both flags are set after it. The new facade
        // is marked new and dirty, so leaving it brings up the save prompt.
        setCurrentFacade(newFacade);
        isCurrentFacadeNew = true;
        isCurrentFacadeDirty = true;
    }

    void addEditorMenuId(String editorMenuId) {
        editorMenuIdSet.add(editorMenuId);
    }

    /**
     * Expects the event data to be an array holding at least two Strings, the source menu id and
     * then the target menu id. Any other data is ignored.
     */
    public void notificationReceived(NotificationEvent event) {
        if (!(event.getData() instanceof Object[])) {
            return;
        }

        Object[] dataArray = (Object[]) event.getData();
        if (dataArray.length < 2) {
            return;
        }

        // dataArray
        // [0]: menuId where the event came from
        // [1]: menuId the event came to
        if (dataArray[0] instanceof String && dataArray[1] instanceof String) {
            // With no editor form registered there is no editor menu to leave.
            if (editorMenuIdSet.isEmpty()) {
                return;
            }

            String fromMenuId = (String) dataArray[0];
            if (!editorMenuIdSet.contains(fromMenuId)) {
                return;
            }
            String toMenuId = (String) dataArray[1];
            // Only a move from an editor menu to a non-editor menu counts. Switching between two
            // editor menus leaves the state unchanged.
            if (!editorMenuIdSet.contains(toMenuId)) {
                saveCurrentDirtyFacadeOnConfirm();
                if (isCurrentFacadeNew) {
                    // aktuelles Markierfeld ist neu (d.h. wurde noch nicht gespeichert). Daher
                    // entweder ein neues Markierfeld anlegen (wenn keine Markierfelder vorhanden
                    // sind) oder die Auswahl zuruecksetzen.
                    selectDefaultFacade();
                } else if (currentFacade == null) {
                    // kein Markierfeld ausgewaehlt
                    stateSelectionChangedPropertyManager.getChangeable().change(
                            new StateSelectionChangedImpl(false, true));
                } else {
                    // Markierfelddaten neu aus dem Container holen (und damit nicht gespeicherte
                    // Änderungen verwerfen).
                    setCurrentFacade(pmfContainer.getById(currentFacade.getId()));
                }
            }
            return;
        }
    }

    /**
     * Every replacement of the facade ends the dirty state. The callers set isCurrentFacadeNew
     * themselves.
     */
    private void setCurrentFacade(IPartialMarkFieldFacade aFacade) {
        this.currentFacade = aFacade;
        isCurrentFacadeDirty = false;
    }

    private void selectDefaultFacade() {
        log.debug("Select default facade");
        // With a non-empty container no facade is set; listeners get newFacadeDeleted false and
        // noFacadeSelected true. With an empty container a new facade is created, and that runs
        // the save prompt first.
        if (pmfContainer.getSize() > 0) {
            log.debug("Selecting first facade");
            stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(false, true));
        } else {
            log.debug("No facades in the container. Create a new one.");
            selectNewFacade();
        }
    }

    /**
     * Returns true only when the user chose to save. The user is not asked when the facade is null
     * or clean.
     */
    private boolean saveCurrentDirtyFacadeOnConfirm() {
        if (currentFacade == null) {
            return false;
        }
        if (!isCurrentFacadeDirty) {
            log.debug("Current facade is not dirty. Do nothing.");
            return false;
        }

        AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(
                i18n.getString("melvelor.register.partialmarkfield.confirm.title"),
                i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.message",
                        new Object[] { currentFacade.getName() }),
                i18n.getString("melvelor.general.yes"), i18n.getString("melvelor.general.no"));
        // Code 1 is the yes answer; any other code is treated as no.
        if (result.getCode() == 1) {
            // User accepts to save changes
            log.info("User accepts to save partial mark field '" + currentFacade.getName() + "'");
            // The flags are cleared before save() runs. A MelvelorBusinessException from save is
            // only logged, the facade stays marked clean, and true is still returned.
            pmfContainer.setFacade(currentFacade);
            isCurrentFacadeNew = false;
            isCurrentFacadeDirty = false;
            try {
                pmfContainer.save();
            } catch (MelvelorBusinessException e) {
                log.error("Caught exception", e);
            }
            return true;
        } else {
            // User rejects changes on current facade
            log.info("User rejects changes on partial mark field '" + currentFacade.getName() + "'");
            // A rejected new facade is dropped and listeners get both flags true. A rejected
            // existing facade stays current with its dirty flag and edits untouched here.
            if (isCurrentFacadeNew) {
                isCurrentFacadeNew = false;
                currentFacade = null;
                stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(true, true));
            }
            return false;
        }
    }

    /**
     * Returns true only if the user confirmed the deletion.
     */
    boolean deleteCurrentFacade() {
        if (currentFacade == null) {
            return false;
        }

        AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(
                i18n.getString("melvelor.register.partialmarkfield.confirm.delete.title"),
                i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.delete.message",
                        new Object[] { currentFacade.getName() }), i18n.getString("melvelor.general.yes"),
                i18n.getString("melvelor.general.no"));
        if (result.getCode() == 1) {
            // User accepts to delete current facade
            log.info("User accepts to delete partial mark field '" + currentFacade.getName() + "'");
            // A new facade was never added to the container, so it is only forgotten here and not
            // deleted from the container.
            if (isCurrentFacadeInContainer()) {
                pmfContainer.deleteFacade(currentFacade);
                try {
                    pmfContainer.save();
                } catch (MelvelorBusinessException e) {
                    log.error("Caught exception", e);
                }
            }
            isCurrentFacadeNew = false;
            isCurrentFacadeDirty = false;
            // After both flags are cleared, selectDefaultFacade decides what follows: it fires an
            // event when the container has entries, or creates a fresh facade when it is empty.
            selectDefaultFacade();
            return true;
        } else {
            // User rejects to delete current facade
            log.info("User rejects to delete partial mark field '" + currentFacade.getName() + "'");
            return false;
        }
    }

    void dispose() {
        // Gives the user a last chance to keep unsaved edits.
        saveCurrentDirtyFacadeOnConfirm();
    }

    /**
     * Immutable value sent to listeners. newFacadeDeleted is true only when an unsaved new facade
     * was discarded. noFacadeSelected is true in every event this class fires.
     */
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

    interface StateSelectionChanged {
        boolean isNewFacadeDeleted();

        boolean isNoFacadeSelected();
    }
}
