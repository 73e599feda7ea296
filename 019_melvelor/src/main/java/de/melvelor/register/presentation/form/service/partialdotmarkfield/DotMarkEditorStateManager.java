/*
 * Tracks which partial mark field facade the editor is working on, whether that facade is new and
 * not yet in the container, and whether it has unsaved changes. Selecting, creating, leaving the
 * editor menus and disposing all run a yes/no save prompt first; it either stores and saves the
 * dirty facade or discards a rejected new one. Property changes on the current facade go through
 * an internal listener that marks it dirty and forwards the event, while selection changes are
 * sent as StateSelectionChanged events. init must run before any method that uses the container.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

class DotMarkEditorStateManager implements INotificationListener {

    private final static Logger log = Logger.getLogger(DotMarkEditorStateManager.class);
    private final static II18N i18n = I18N.getInstance();
    /**
     * Set only by init; name checks, facade creation, saving and deleting all need it.
     */
    private IPartialMarkFieldContainer pmfContainer;
    /**
     * Contains the menu ids shown in partial mark field editor.
     */
    private final Set<String> editorMenuIdSet = new HashSet<String>();
    /**
     * Null when no current facade is selected.
     */
    private IPartialMarkFieldFacade currentFacade;
    /**
     * True when current facade has unsaved changes.
     */
    private boolean isCurrentFacadeDirty = false;
    /**
     * True when current property facade is an unsaved new facade and therefore it does not reside in the facade container.
     */
    private boolean isNewFacade = false;
    /**
     * Passed to every facade created by selectNewFacade.
     */
    private int numberPrintUnits;
    /**
     * Two outgoing channels: selection-state events and forwarded facade property events.
     */
    private final DefaultPropertyManager<StateSelectionChanged> stateSelectionChangedPropertyManager;
    private final DefaultPropertyManager<BusinessFacadePropertyChangedEvent> markFieldFacadeChangedPropertyManager;
    /**
     * Attached to the current facade by setCurrentFacade; the dirty flag is set before the event
     * is forwarded, so listeners already see the state as dirty.
     */
    private final IBusinessFacadeProperyChangeListener partialMarkFieldFacadeChangeListener = new IBusinessFacadeProperyChangeListener() {

        public final void propertyChange(BusinessFacadePropertyChangedEvent event) {
            setCurrentFacadeDirty();
            markFieldFacadeChangedPropertyManager.getChangeable().change(event);
        }
    };

    DotMarkEditorStateManager() {
        // Manager names are the simple class name plus a suffix, e.g.
        // "DotMarkEditorStateManager-StateSelection".
        stateSelectionChangedPropertyManager = new DefaultPropertyManager<>(DotMarkEditorStateManager.class.getSimpleName() + "-StateSelection");
        markFieldFacadeChangedPropertyManager = new DefaultPropertyManager<>(DotMarkEditorStateManager.class.getSimpleName() + "-MarkField");
    }

    /**
     * Initializes the instance.
     */
    void init(IPartialMarkFieldContainer aPmfContainer, int aNumberPrintUnits) {
        pmfContainer = aPmfContainer;
        numberPrintUnits = aNumberPrintUnits;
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

    /**
     * Returns true when a current facade exists and is not an unsaved new facade.
     */
    boolean isCurrentFacadeInContainer() {
        return currentFacade != null && !isNewFacade;
    }

    void setCurrentFacadeDirty() {
        isCurrentFacadeDirty = true;
    }

    void selectFacade(IPartialMarkFieldFacade partialMarkFieldFacade) {
        // The prompt must come first because setCurrentFacade resets the dirty flag, which would
        // drop any pending changes unasked.
        saveCurrentDirtyFacadeOnConfirm();
        setCurrentFacade(partialMarkFieldFacade);
    }

    /**
     * Returns true when markfield name is already in use.
     */
    private boolean isMarkfieldNameAlreadyInUse(final String name) {
        // Linear scan with exact, case-sensitive equality; selectNewFacade repeats it once per
        // candidate name.
        for (IPartialMarkFieldFacade pmf : pmfContainer.getAllPartialMarkFields()) {
            if (pmf.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new instance and selects it.
     */
    void selectNewFacade() {
        saveCurrentDirtyFacadeOnConfirm();

        final String name = I18N.getInstance().getString("melvelor.register.partialdotmarkfield.defaultname");
        int i = 1;
        // Tries the plain default name, then appends 1, 2, …: if the name and name1 are taken, the
        // loop tests name, then name1 (i becomes 2), then name2 (i becomes 3), and picks name2.
        String uniqueName = name;

        while (isMarkfieldNameAlreadyInUse(uniqueName)) uniqueName = name + i++;

        // The container creates the facade but it is not added to it here; only the save prompt's
        // setFacade puts it in.
        final IPartialMarkFieldFacade newFacade = pmfContainer.newFacade(MarkFieldType.PLANE, uniqueName, numberPrintUnits);
        setCurrentFacade(newFacade);
        // Both flags are set after setCurrentFacade because that call clears the dirty flag; a new
        // facade starts dirty, so leaving it always prompts.
        isNewFacade = true;
        isCurrentFacadeDirty = true;
    }

    void addEditorMenuId(String editorMenuId) {
        editorMenuIdSet.add(editorMenuId);
    }

    /* (non-Javadoc)
     * @see de.melvelor.framework.core.INotificationListener#notificationReceived(de.melvelor.framework.core.NotificationEvent)
     */
    public void notificationReceived(NotificationEvent event) {
        // Expects the data {fromMenuId, toMenuId}; any other shape is ignored.
        if (!(event.getData() instanceof Object[])) return;

        final Object[] dataArray = (Object[])event.getData();
        if (dataArray.length < 2) return;
        if (!(dataArray[0] instanceof String) || !(dataArray[1] instanceof String)) return;

        if (editorMenuIdSet.isEmpty()) return;

        final String fromMenuId = (String)dataArray[0];
        if (!editorMenuIdSet.contains(fromMenuId)) return;

        final String toMenuId = (String)dataArray[1];
        // Acts only when moving from an editor menu to a non-editor menu; switching between editor
        // menus keeps the state untouched.
        if (editorMenuIdSet.contains(toMenuId)) return;

        saveCurrentDirtyFacadeOnConfirm();
        // Null when nothing was selected or a rejected new facade was just discarded; listeners
        // get newFacadeDeleted=false, noFacadeSelected=true.
        if (currentFacade == null) {
            stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(false, true));
        } else {

            // Reselect the facade instance held by the container.
            setCurrentFacade(pmfContainer.getById(currentFacade.getId()));
        }
    }

    /**
     * Sets the current facade instance and resets the dirty flag.
     *
     * @param partialMarkFieldFacade
     */
    private void setCurrentFacade(IPartialMarkFieldFacade partialMarkFieldFacade) {

        // Clear property listener of current facade.
        if (currentFacade != null) currentFacade.setPropertyChangeListener(null);

        // The previous facade's listener is detached first so its edits no longer mark this state
        // dirty; a null argument throws here, because the listener is set on it next.
        currentFacade = partialMarkFieldFacade;

        // Observe current facade using internal(!) change listener.
        currentFacade.setPropertyChangeListener(partialMarkFieldFacadeChangeListener);

        // Reset dirty flag.
        isCurrentFacadeDirty = false;
    }

    /**
     * Shows a Yes/No dialog in case the currenty facade is dirty. Returns true when user accepts to save current dirty facade, otherwise false.
     */
    private boolean saveCurrentDirtyFacadeOnConfirm() {
        // False means either nothing was dirty or the user declined; every caller in this class
        // ignores the result.
        if (!isCurrentFacadeDirty) {
            log.debug("Current facade is not dirty. Do nothing.");
            return false;
        }
        final AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(
                i18n.getString("melvelor.register.partialmarkfield.confirm.title"),
                i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.message", new Object[]{currentFacade.getName()}),
                i18n.getString("melvelor.general.yes"),
                i18n.getString("melvelor.general.no")
                );
        // Code 1 is the "yes" button.
        if (result.getCode() == 1) {
            // The facade is put into the container, which adds a new one, and the flags are
            // cleared before saving, so a failed save is only logged and the state still counts as
            // clean.
            log.info("User accepts to save partial mark field '" + currentFacade.getName() + "'");
            pmfContainer.setFacade(currentFacade);
            isNewFacade = false;
            isCurrentFacadeDirty = false;
            try {
                pmfContainer.save();
            } catch (MelvelorBusinessException e) {
                log.error("Caught exception", e);
            }
            return true;
        }

        // For an existing facade nothing is reset here; callers that follow with setCurrentFacade
        // clear the dirty flag, while dispose leaves it set.
        log.info("User rejects changes on partial mark field '" + currentFacade.getName() + "'");

        // Discard new dirty facade.
        if (isNewFacade) {
            // A rejected new facade exists nowhere else, so dropping the reference discards it;
            // listeners receive (true, true).
            currentFacade = null;
            isNewFacade = false;
            isCurrentFacadeDirty = false;
            stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(true, true));
        }
        return false;
    }

    /**
     * Shows a Yes/No dialog and deletes current facade instance.
     */
    boolean deleteCurrentFacade() {
        // Requires a current facade, which is dereferenced for the dialog message.
        final AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(
                i18n.getString("melvelor.register.partialmarkfield.confirm.delete.title"),
                i18n.getFormattedString("melvelor.register.partialmarkfield.confirm.delete.message", new Object[]{currentFacade.getName()}),
                i18n.getString("melvelor.general.yes"),
                i18n.getString("melvelor.general.no")
                );
        if (result.getCode() == 1) {
            log.info("User accepts to delete partial mark field '" + currentFacade.getName() + "'");
            // An unsaved new facade never entered the container, so only a facade held there is
            // deleted and saved.
            if (isCurrentFacadeInContainer()) {
                pmfContainer.deleteFacade(currentFacade);
                try {
                    pmfContainer.save();
                } catch (MelvelorBusinessException e) {
                    log.error("Caught exception", e);
                }
            }
            // Deleting either kind of facade ends with no selection and the same (true, true)
            // event.
            currentFacade = null;
            isNewFacade = false;
            isCurrentFacadeDirty = false;
            stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(true, true));
            return true;
        }

        log.info("User rejects to delete partial mark field '" + currentFacade.getName() + "'");
        return false;
    }

    /**
     * Asks to save the current dirty facade.
     */
    void dispose() {
        // The prompt is the only thing dispose does; the facade listener stays attached.
        saveCurrentDirtyFacadeOnConfirm();
    }

    /**
     * In every event sent by this class noFacadeSelected is true; newFacadeDeleted is true after a
     * rejected new facade or any accepted delete.
     */
    interface StateSelectionChanged {

        boolean isNewFacadeDeleted();

        boolean isNoFacadeSelected();
    }


    /**
     * EventHandler impl.
     */
    class StateSelectionChangedImpl implements StateSelectionChanged {
        /**
         * Values are fixed at construction, so a sent event cannot change later.
         */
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
            return this.noFacadeSelected;
        }
    }
}
