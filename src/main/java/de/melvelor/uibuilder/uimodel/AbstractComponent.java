/*
 * Keeps a component's column, row and span in columns and rows as immutable values that subclasses
 * pass in through the constructor.
 */
package de.melvelor.uibuilder.uimodel;

/**
 * Base for all components: holds the position and the span within the grid of
 * the parent component. Indices start with 1.
 */
abstract class AbstractComponent implements Component {

    private final int col;
    private final int row;
    private final int width;
    private final int height;

    /**
     * The values are stored as given. Example: col 2, row 1 and width 3 cover columns 2 to 4 of
     * row 1.
     */
    protected AbstractComponent(final int col, final int row,
            final int width, final int height) {
        this.col = col;
        this.row = row;
        this.width = width;
        this.height = height;
    }

    public int getCol() {
        return this.col;
    }

    public int getRow() {
        return this.row;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

}
