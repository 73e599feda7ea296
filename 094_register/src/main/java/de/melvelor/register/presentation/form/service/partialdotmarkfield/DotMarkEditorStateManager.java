/*
 * Tracks which partial mark field the editor shows and whether it has unsaved edits, and asks the
 * user by dialog before a dirty field is left. Selecting another field, creating a new one,
 * leaving the editor's menus and dispose all pass through saveCurrentDirtyFacadeOnConfirm. On yes,
 * that method stores the field and saves the container; on no, it discards a field that was never
 * stored. Edits reach this class through a listener that marks the current facade dirty and
 * re-publishes the event. Selection states with no facade are published as StateSelectionChanged
 * values. init must run before any container access, and menu notifications are ignored until
 * addEditorMenuId has been called.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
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
 * Statemanger fuer den Editor und seine Vorgaenge.
 */
class DotMarkEditorStateManager implements INotificationListener {

    private static final Logger log = Logger.getLogger(DotMarkEditorStateManager.class);

    private static final II18N i18n = I18N.getInstance();

    private IPartialMarkFieldContainer pmfContainer;
    /**
     * Menu ids that count as editor screens; a menu change is handled only when it starts from one
     * of them.
     */
    private final Set<String> editorMenuIdSet = new HashSet<String>();

    private IPartialMarkFieldFacade currentFacade;
    private boolean isCurrentFacadeDirty = false;
    /**
     * True while the current facade came from selectNewFacade and has not yet been stored in the
     * container.
     */
    private boolean isNewFacade = false;

    /**
     * Passed to newFacade when a new field is created.
     */
    private int numberPrintUnits;

    private final DefaultPropertyManager<StateSelectionChanged> stateSelectionChangedPropertyManager;

    private final DefaultPropertyManager<BusinessFacadePropertyChangedEvent> markFieldFacadeChangedPropertyManager;

    DotMarkEditorStateManager() {
        // Manager names are the simple class name plus a suffix, e.g.
        // "DotMarkEditorStateManager-StateSelection".
        this.stateSelectionChangedPropertyManager = new DefaultPropertyManager<DotMarkEditorStateManager.StateSelectionChanged>(
                DotMarkEditorStateManager.class.getSimpleName() + "-StateSelection");
        this.markFieldFacadeChangedPropertyManager = new DefaultPropertyManager<BusinessFacadePropertyChangedEvent>(
                DotMarkEditorStateManager.class.getSimpleName() + "-MarkField");
    }

    void init(IPartialMarkFieldContainer container, final int printUnitCount) {
        this.pmfContainer = container;
        this.numberPrintUnits = printUnitCount;
    }

    Listenable<BusinessFacadePropertyChangedEvent> getBusinessFacadePropertyChangedEventListenable() {
        return this.markFieldFacadeChangedPropertyManager.getListenable();
    }

    Listenable<StateSelectionChanged> getStateSelectionChangedListenable() {
        return this.stateSelectionChangedPropertyManager.getListenable();
    }

    /**
     * Attached only to the current facade; setCurrentFacade moves it, so edits on a previously
     * shown facade no longer mark the editor dirty.
     */
    private final IBusinessFacadeProperyChangeListener partialMarkFieldFacadeChangeListener = new IBusinessFacadeProperyChangeListener() {

        @Override
        public final void propertyChange(final BusinessFacadePropertyChangedEvent event) {
            setCurrentFacadeDirty();
            markFieldFacadeChangedPropertyManager.getChangeable().change(event);
        }
    };

    IPartialMarkFieldFacade getCurrentFacade() {
        return this.currentFacade;
    }

    boolean isCurrentFacadeInContainer() {
        // A facade created by selectNewFacade counts as outside the container until the user
        // confirms saving it.
        return this.currentFacade != null && !this.isNewFacade;
    }

    void setCurrentFacadeDirty() {
        this.isCurrentFacadeDirty = true;
    }

    void selectFacade(final IPartialMarkFieldFacade partialMarkFieldFacade) {
        // The prompt runs before switching, so it names the facade being left; setCurrentFacade
        // then clears the dirty flag for the new one.
        saveCurrentDirtyFacadeOnConfirm();
        setCurrentFacade(partialMarkFieldFacade);
    }

    private boolean isMarkfieldNameAlreadyInUse(final String name) {
        // Linear scan with case-sensitive equals over every stored field; unsaved new facades are
        // not in the container and are not checked.
        for (IPartialMarkFieldFacade pmf : pmfContainer.getAllPartialMarkFields()) {
            if (pmf.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    void selectNewFacade() {
        saveCurrentDirtyFacadeOnConfirm();
        final String name = I18N.getInstance().getString("melvelor.register.partialdotmarkfield.defaultname");
        int i = 1;
        String uniqueName = name;
        // Suffixes start at 1. With base name N, where N and N1 are taken, the loop tries N, then
        // N1, then N2, and stops at N2.
        while (isMarkfieldNameAlreadyInUse(uniqueName)) {
            uniqueName = name + i++;
        }
        final IPartialMarkFieldFacade newFacade = pmfContainer
                .newFacade(MarkFieldType.PLANE, uniqueName, numberPrintUnits);
        setCurrentFacade(newFacade);
        // Both flags are set after setCurrentFacade, because that call resets the dirty flag; a
        // new field starts dirty, so leaving it always prompts.
        this.isNewFacade = true;
        this.isCurrentFacadeDirty = true;
    }

    void addEditorMenuId(final String editorMenuId) {
        this.editorMenuIdSet.add(editorMenuId);
    }

    @Override
    public void notificationReceived(final NotificationEvent event) {
        // Expected data is an array whose first two entries are the source and target menu ids;
        // anything else is ignored.
        if (!(event.getData() instanceof Object[])) {
            return;
        }

        final Object[] dataArray = (Object[]) event.getData();
        if (dataArray.length < 2) {
            return;
        }

        if (!(dataArray[0] instanceof String && dataArray[1] instanceof String)) {
            return;
        }

        if (this.editorMenuIdSet.isEmpty()) {
            return;
        }

        final String fromMenuId = (String) dataArray[0];

        if (!this.editorMenuIdSet.contains(fromMenuId)) {
            // not related to editor
            return;
        }

        final String toMenuId = (String) dataArray[1];

        // Moves between two editor menus are ignored; only leaving the editor's menu set triggers
        // the save prompt.
        if (!this.editorMenuIdSet.contains(toMenuId)) {
            // not "back" to editor
            saveCurrentDirtyFacadeOnConfirm();
            // A null facade here means nothing was selected or a declined new facade was just
            // discarded.
            if (this.currentFacade == null) {
                stateSelectionChangedPropertyManager.getChangeable().change(
                        new StateSelectionChangedImpl(false, true));
            } else {
                // restore persistent currentFacade
                setCurrentFacade(this.pmfContainer.getById(this.currentFacade
                        .getId()));
            }
        }
    }

    /**
     * The argument must be non-null, because the listener is attached to it right away.
     */
    private void setCurrentFacade(
            final IPartialMarkFieldFacade partialMarkFieldFacade) {
        if (this.currentFacade != null) {
            // Detaching first stops the old facade from firing into this manager once it is no
            // longer shown.
            this.currentFacade.setPropertyChangeListener(null);
        }
        this.currentFacade = partialMarkFieldFacade;
        this.currentFacade
                .setPropertyChangeListener(this.partialMarkFieldFacadeChangeListener);
        this.isCurrentFacadeDirty = false;
    }

    /**
     * Returns true only when the user confirmed and the facade was handed to the container.
     */
    private boolean saveCurrentDirtyFacadeOnConfirm() {
        if (!this.isCurrentFacadeDirty) {
            log.debug("Current facade is not dirty. Do nothing.");
            return false;
        }

        final AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(i18n
                .getString("melvelor.register.partialmarkfield.confirm.title"),
                i18n.getFormattedString(
                        "melvelor.register.partialmarkfield.confirm.message",
                        new Object[] { this.currentFacade.getName() }), i18n
                        .getString("melvelor.general.yes"), i18n
                        .getString("melvelor.general.no"));

        // Only result code 1 takes the save path; every other code is handled as a no.
        if (result.getCode() == 1) {
            log.info("User accepts to save partial mark field '"
                    + this.currentFacade.getName() + "'");
            // make new facade persistent
            this.pmfContainer.setFacade(this.currentFacade);
            // reset states of markfield
            this.isNewFacade = false;
            this.isCurrentFacadeDirty = false;

            try {
                // A failed save is only logged; the flags stay cleared and the method still
                // returns true.
                this.pmfContainer.save();
            } catch (final Exception e) {
                log.error("Caught exception", e);
            }

            return true;
        } else {
            log.info("User rejects changes on partial mark field '"
                    + this.currentFacade.getName() + "'");
            // A declined existing facade keeps its in-memory edits and dirty flag; callers either
            // replace it (selectFacade) or reload it from the container (notificationReceived).
            if (this.isNewFacade) {
                this.currentFacade = null;
                this.isNewFacade = false;
                this.isCurrentFacadeDirty = false;
                // Publishes (true, true): the new facade was dropped and nothing is selected.
                stateSelectionChangedPropertyManager.getChangeable().change(
                        new StateSelectionChangedImpl(true, true));
            }

            return false;
        }
    }

    boolean deleteCurrentFacade() {
        // Requires a current facade, since its name is read for the dialog.
        final AbstractDialog.ResultCode result = DialogFactory.showQuestionDialog(i18n
                .getString("melvelor.register.partialmarkfield.confirm.delete.title"),
                i18n.getFormattedString(
                        "melvelor.register.partialmarkfield.confirm.delete.message",
                        new Object[] { this.currentFacade.getName() }), i18n
                        .getString("melvelor.general.yes"), i18n
                        .getString("melvelor.general.no"));

        if (result.getCode() == 1) {
            log.info("User accepts to delete partial mark field '"
                    + this.currentFacade.getName() + "'");

            // A new facade was never stored, so deleting it only clears the local state below.
            if (isCurrentFacadeInContainer()) {
                // not new facade:
                this.pmfContainer.deleteFacade(this.currentFacade);
                try {
                    this.pmfContainer.save();
                } catch (final Exception e) {
                    log.error("Caught exception", e);
                }
            }

            this.currentFacade = null;
            this.isNewFacade = false;
            this.isCurrentFacadeDirty = false;
            this.stateSelectionChangedPropertyManager.getChangeable().change(new StateSelectionChangedImpl(true, true));
            
            return true;
        } else {
            log.info("User rejects to delete partial mark field '"
                    + this.currentFacade.getName() + "'");
            return false;
        }
    }

    /**
     * Only offers to save pending edits; it does not detach the facade listener.
     */
    void dispose() {
        saveCurrentDirtyFacadeOnConfirm();
    }

    /**
     * Listener auf Statemanagerwerte.
     */
    interface StateSelectionChanged {
        /**
         * @return wenn das neue Facade keinen Eingabedaten zugeornet ist bzw.
         *         bereits geloescht ist.
         */
        public boolean isNewFacadeDeleted();

        /**
         * @return wenn keine Facade ausgewaehlt ist.
         */
        public boolean isNoFacadeSelected();
    }

    /**
     * See {@link DotMarkEditorStateManager.StateSelectionChanged}
     */
    class StateSelectionChangedImpl implements StateSelectionChanged {
        private final boolean newFacadeDeleted;
        private final boolean noFacadeSelected;

        StateSelectionChangedImpl(final boolean newFacadeDeleted, final boolean noFacadeSelected) {
            this.newFacadeDeleted = newFacadeDeleted;
            this.noFacadeSelected = noFacadeSelected;
        }

        @Override
        public boolean isNewFacadeDeleted() {
            return this.newFacadeDeleted;
        }

        @Override
        public boolean isNoFacadeSelected() {
            return this.noFacadeSelected;
        }
    }
}
