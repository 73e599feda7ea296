/*
 * Base class for the partial-mark-field editor forms. It fetches the shared EditorStateManager,
 * registers its menu id as an editor menu once initialized, and on each facade property change
 * marks the current facade dirty and schedules updateView on the Swing event thread.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.presentation.form.AbstractBusinessForm;

import javax.swing.SwingUtilities;

abstract class AbstractEditorForm extends AbstractBusinessForm implements IBusinessFacadeProperyChangeListener {

	private static final long serialVersionUID = 1L;
	protected EditorStateManager editorStateMgr;

	@Override
	protected boolean getFacadeObjects() {
		editorStateMgr = (EditorStateManager) getInterfaceManager().queryInterface(EditorStateManager.class.getName());
		return true;
	}

	@Override
	public void init() {
		super.init();
		if (isInitialized()) {
			// Registering the id makes the state manager ignore moves between editor menus and
			// react only when the user leaves them.
			editorStateMgr.addEditorMenuId(getMenuId());
		}
	}
	
	@Override
	public final void propertyChange(BusinessFacadePropertyChangedEvent aEvt) {
		// Setting dirty first means leaving the editor later asks the user whether to save.
		editorStateMgr.setCurrentFacadeDirty();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateView();
			}
		});
	}

	protected abstract void updateView();
}
