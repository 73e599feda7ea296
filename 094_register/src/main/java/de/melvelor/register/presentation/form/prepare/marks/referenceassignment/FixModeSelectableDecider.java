/*
 * Marks a rendered dot mark selectable when its domain mark is among the given fix marks; it only
 * ever sets true, so a mark that is absent keeps its earlier state.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;

import java.util.Collection;

public class FixModeSelectableDecider {

	private final RenderingDotMark renderingDotMark;
	private final IMark dotMark;
	private final Collection<IMark> fixMarks;

	public FixModeSelectableDecider( RenderingDotMark renderingDotMark, Collection<IMark> fixMarks, IMark dotMark ) {
		this.renderingDotMark = renderingDotMark;
		this.fixMarks = fixMarks;
		this.dotMark = dotMark;
	}

	/**
	 * Makes the mark selectable if it is one of the assignable fix marks.
	 */
	void updateSelectable() {
		// Membership follows the collection's contains, so an empty collection changes nothing.
		if( fixMarks.contains( dotMark ) )
			renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable( true );
	}
}
