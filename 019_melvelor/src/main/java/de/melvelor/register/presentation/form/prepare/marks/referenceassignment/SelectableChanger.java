/*
 * Keeps one rendered dot's selectable flag in step with the assignment-mode string. Its listener
 * maps SEQ_MODE_KEY to true and "fix-mode" to false, then pushes the flag to the dot through
 * update().
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;

public class SelectableChanger {

	private final RenderingDotMark renderingDotMark;

	/**
	 * Starts as false, so calling update() before any mode event makes the dot not selectable.
	 */
	private boolean mode;

	public SelectableChanger(final RenderingDotMark renderingDotMark) {
		this.renderingDotMark = renderingDotMark;
	}

	public void update() {
		renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(mode);
	}

	private final Listenable.Listener<String> selectableListener = new Listenable.Listener<String>() {
		@Override
		public void changed(final String sel) {
			if (SeqModeImpl.SEQ_MODE_KEY.equals(sel)) {
				mode = true;
			} else if ("fix-mode".equals(sel)) {
				mode = false;
			}
			// An unrecognised string keeps the previous mode but still re-applies it to the dot.
			update();
		}
	};

	public Listenable.Listener<String> getSelectableListener() {
		return selectableListener;
	}

}
