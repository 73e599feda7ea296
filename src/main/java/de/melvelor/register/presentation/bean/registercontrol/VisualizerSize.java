package de.melvelor.register.presentation.bean.registercontrol;

/**
 * This enumeration represents the visualizer´s size.
 * 
 *
 */
public enum VisualizerSize {

    /**
     * The small size mode of the visualizer.
     */
    SMALL(0),

    /**
     * The large size mode of the visualizer.
     */
    LARGE(1),

    /**
     * The middle size mode of the visualizer.
     */
    MIDDLE(2);

    /**
     * the index.
     */
    private final int index;

    /**
     * Constructor.
     * @param index the index
     */
    VisualizerSize(final int index) {
        // The index differs from the declaration order: LARGE is 1 and MIDDLE is 2, so getIndex
        // and ordinal() disagree for those two.
        this.index = index;
    }

    /**
     * Gets the index.
     * @return the index
     */
    public int getIndex() {
        return this.index;
    }

}
