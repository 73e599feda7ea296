/*
 * Sequential-reference assignment mode. connect() first lets the decider switch the dot to
 * selectable, then registers the seq selection listener so that choosing the dot assigns its mark.
 * disconnect() only removes that listener.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.form.prepare.marks.mode.AssignmentMode;

import java.util.Collection;

class SeqModeImpl implements AssignmentMode {

	/**
	 * Mode key that SelectableChanger compares incoming mode strings against.
	 */
	public static final String SEQ_MODE_KEY = "seq-mode";

	private final Listenable<Collection<GeometricObject>> geometricObjectListenable;
	private final ReferenceSeqMarkSelectionListener referenceSeqMarkSelectionListener;
	private final SeqModeSelectableDecider decider;

	SeqModeImpl(final Listenable<Collection<GeometricObject>> geometricObjectListenable, final ReferenceSeqMarkSelectionListener referenceSeqMarkSelectionListener, final SeqModeSelectableDecider decider) {
		this.geometricObjectListenable = geometricObjectListenable;
		this.referenceSeqMarkSelectionListener = referenceSeqMarkSelectionListener;
		this.decider = decider;
	}

	@Override
	public void connect() {
		// Runs before the listener is attached, so selectability is set before any selection event
		// arrives.
		decider.updateSelectable();
		geometricObjectListenable.addListener(referenceSeqMarkSelectionListener, false);
	}

	@Override
	public void disconnect() {
		// The selectable state set in connect() is not reset here.
		geometricObjectListenable.removeListener(referenceSeqMarkSelectionListener);
	}
}
