package de.melvelor.uibuilder.uimodel;

/**
 * The abstract representation of component included in a graphical user
 * interface.
 */
public interface Component {

    /**
     * Returns the column index pointing to the left edge of this component
     * within the grid of the parent component. Indices start with 1 for the
     * first column.
     * 
     * @return the column index pointing to the left edge of this component
     *         within the grid of the parent component
     */
    public int getCol();

    /**
     * Returns the row index pointing to the top edge of this component within
     * the grid of the parent component. Indices start with 1 for the first
     * row.
     * 
     * @return the row index pointing to the top edge of this component within
     *         the grid of the parent component
     */
    public int getRow();

    /**
     * Returns the number of columns this component spans in the parent
     * component's grid.
     * 
     * @return the column span of this component
     */
    public int getWidth();

    /**
     * Returns the number of rows this component spans in the parent component's
     * grid.
     * 
     * @return the row span of this component
     */
    public int getHeight();

    /**
     * Implements the <i>visitor</i> part of the visitor design pattern. Calls
     * the corresponding visit method with this as argument.
     * 
     * @param cv
     *            the visitor
     */
    public void accept(ComponentVisitor cv);

}
