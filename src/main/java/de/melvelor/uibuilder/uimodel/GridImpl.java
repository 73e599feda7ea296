/*
 * Stores the components in a columns × rows × slots array, with one spec string per column and one
 * per row. Each col and row argument is 1-based and shifted down by one on access. Package-level
 * setters fill the grid; the Grid interface only reads it.
 */
package de.melvelor.uibuilder.uimodel;

class GridImpl implements Grid {

    private final Component[][][] compGrid;
    private final int numCols;
    private final int numRows;
    private int numComp;
    private final String[] colSpecs;
    private final String[] rowSpecs;

    GridImpl(final int numCols, final int numRows, final int numComp) {
        this.compGrid = new Component[numCols][numRows][numComp];
        this.numCols = numCols;
        this.numRows = numRows;
        this.numComp = numComp;
        this.colSpecs = new String[numCols];
        this.rowSpecs = new String[numRows];
    }

    public int getNumCols() {
        return this.numCols;
    }

    public int getNumRows() {
        return this.numRows;
    }

    @Override
    public Component[] getComponents(final int col, final int row) {
        // Returns the cell's own slot array, with empty slots holding null. For example, col 1,
        // row 1 is compGrid[0][0].
        return this.compGrid[col - 1][row - 1];
    }

    public String getColSpec(final int col) {
        return this.colSpecs[col - 1];
    }

    public String getRowSpec(final int row) {
        return this.rowSpecs[row - 1];
    }

    /**
     * Appends comp after the cell's non-null slots. For example, with numComp 3 and two slots
     * filled, comp goes to index 2. This relies on slots being filled from index 0 without gaps.
     * If all numComp slots are already filled, the write throws ArrayIndexOutOfBoundsException.
     */
    void setComponent(final Component comp, final int col, final int row) {
        Component[] comps = getComponents(col, row);
        int lastIndex = 0;
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] != null) {
                lastIndex++;
            }
        }

        this.compGrid[col - 1][row - 1][lastIndex] = comp;
    }

    void setColSpec(final int col, final String colSpec) {
        this.colSpecs[col - 1] = colSpec;
    }

    void setRowSpec(final int row, final String rowSpec) {
        this.rowSpecs[row - 1] = rowSpec;
    }

    public int getNumComp() {
        return this.numComp;
    }

}
