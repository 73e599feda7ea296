/*
 * Base for the partial mark field editor forms. getFacadeObjects takes the business delegate's
 * partial mark field container and the shared EditorStateManager from the interface manager. init
 * then registers this form's menu id with that manager. Each business property change marks the
 * current facade dirty and redraws the view, so subclasses only supply updateView.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldContainer;
import de.melvelor.register.presentation.form.AbstractBusinessForm;

import javax.swing.SwingUtilities;

abstract class AbstractEditorForm extends AbstractBusinessForm implements IBusinessFacadeProperyChangeListener {
    private static final long serialVersionUID = 1L;

    protected EditorStateManager editorStateMgr;
    protected IPartialMarkFieldContainer partialMarkFieldContainer;

    @Override
    protected boolean getFacadeObjects() {
        IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(
                IBusinessFacadeDelegate.NAME);
        if (bd != null) {
            partialMarkFieldContainer = bd.getPartialMarkFieldContainer();
        }
        // This is the single instance that MarkEditorPlugin registers under this class name, so
        // every editor form shares one selection and one dirty state.
        editorStateMgr = (EditorStateManager) getInterfaceManager().queryInterface(EditorStateManager.class.getName());
        return true;
    }

    @Override
    public void init() {
        super.init();
        // Only forms that finished initializing are added, so the manager counts only their menus
        // as editor menus when it checks whether navigation leaves the editor.
        if (isInitialized()) {
            editorStateMgr.addEditorMenuId(getMenuId());
        }
    }

    @Override
    public final void propertyChange(final BusinessFacadePropertyChangedEvent event) {
        editorStateMgr.setCurrentFacadeDirty();

        // The dirty flag is set at once inside the listener callback, while updateView is queued
        // to run later on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateView();
            }
        });
    }

    protected abstract void updateView();
}
