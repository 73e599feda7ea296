/*
 * Base for atomic components. AbstractComponent keeps the grid position and span, and this class
 * adds an id that is fixed at construction.
 */
package de.melvelor.uibuilder.uimodel;

abstract class AtomicComponentImpl extends AbstractComponent implements
        AtomicComponent {

    private final String id;

    protected AtomicComponentImpl(final int col, final int row,
            final int width, final int height, final String id) {
        super(col, row, width, height);
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
