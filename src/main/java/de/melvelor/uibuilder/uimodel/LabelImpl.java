/*
 * Atomic label with only an id, position and span. Visitors receive it through visit(Label).
 */
package de.melvelor.uibuilder.uimodel;

class LabelImpl extends AtomicComponentImpl implements Label {

    LabelImpl(final int col, final int row, final int width, final int height,
	    final String id) {
	super(col, row, width, height, id);
    }

    @Override
    public void accept(final ComponentVisitor cv) {
	cv.visit(this);
    }

}
