/*
 * Decides whether a dot becomes selectable in seq mode. updateSelectable() turns selectability on
 * only when the dot's mark is contained in the given collection of sequential marks.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;

import java.util.Collection;

public class SeqModeSelectableDecider {

	private final RenderingDotMark renderingDotMark;
	private final IMark dotMark;
	private final Collection<IMark> seqMarks;

	public SeqModeSelectableDecider(final RenderingDotMark renderingDotMark, final Collection<IMark> seqMarks, final IMark dotMark) {
		this.renderingDotMark = renderingDotMark;
		this.seqMarks = seqMarks;
		this.dotMark = dotMark;
	}

	void updateSelectable() {
		/*
		 * Nur für die Referenz-Punktmarke (seq-mode) darf es Selectable eingeschaltet werden
		 */
		if (seqMarks.contains(dotMark)) {
			renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(true);
		}
	}
}
