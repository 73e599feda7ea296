/*
 * Base for the partial mark field editor forms: it looks up the shared EditorStateManager and
 * reads the machine's AMR-first-mark flag once. After a successful init it registers its menu id
 * with the manager. Each facade property change then marks the current facade dirty and schedules
 * updateView.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presentation.form.AbstractBusinessForm;

import javax.swing.SwingUtilities;

/**
 * Abstract base form of editor forms working with {@link EditorStateManager}.
 */
abstract class AbstractEditorForm extends AbstractBusinessForm implements IBusinessFacadeProperyChangeListener {

	private static final long serialVersionUID = 1L;

	protected EditorStateManager editorStateManager;

	protected boolean amrMarkIsFirstMarkfieldMarkActivated;


	@Override
	protected boolean getFacadeObjects() {
		editorStateManager = (EditorStateManager) getInterfaceManager().queryInterface(EditorStateManager.class.getName());
		Machine machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
		amrMarkIsFirstMarkfieldMarkActivated = machine.getAmrMarkIsFirstMarkfieldMarkActivatedListenable().readAdmitNullValue();
		return true;
	}

	@Override
	public void init() {
		super.init();
		if (isInitialized()) {
			// Listing this menu id as an editor menu lets the manager's menu listener ignore
			// switches between editor menus and offer saving only when the editor is left.
			editorStateManager.addEditorMenuId(getMenuId());
		}
	}

	@Override
	public final void propertyChange(BusinessFacadePropertyChangedEvent event) {
		// The dirty flag is set at once on the calling thread; only the view refresh is queued, so
		// updateView runs on the Swing event dispatch thread.
		editorStateManager.setCurrentFacadeDirty();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateView();
			}
		});
	}


	protected abstract void updateView();
}
