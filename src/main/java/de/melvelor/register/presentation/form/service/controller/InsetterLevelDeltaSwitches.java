package de.melvelor.register.presentation.form.service.controller;

/**
 * Selectable delta steps for the insetter level, each with a position index from 0 to 3 and a
 * delta of 10, 20, 50 or 100.
 */
public enum InsetterLevelDeltaSwitches {
    TEN(0, 10),
    TWENTY(1, 20),
    FIFTY(2, 50),
    HUNDRED(3, 100);
    
    private final int index;
    private final int delta;
    
    /**
     * Search the enum via index
     * @param index index of the field
     * @return enum field or null if not existing
     */
    public static InsetterLevelDeltaSwitches getByIndex(final int index) {
        // Linear search over the four constants; an index outside 0 to 3 gives null.
        for (InsetterLevelDeltaSwitches s : values()) {
            if (s.index == index) return s;
        }
        return null;
    }
    
    /**
     * Search the enum via delta
     * @param delta delta value of the enum
     * @return enum field or null if not existing
     */
    public static InsetterLevelDeltaSwitches getByDelta(final int delta) {
        // Only the exact deltas 10, 20, 50 and 100 match; for example, 30 gives null.
        for (InsetterLevelDeltaSwitches s : values()) {
            if (s.delta == delta) return s;
        }
        return null;
    }
    
    InsetterLevelDeltaSwitches(final int index, final int delta) {
        this.index = index;
        this.delta = delta;
    }
    
    /**
     * Returns index of the switch
     * @return index of the switch
     */
    public int getIndex() {
        return index;
    }
    
    /**
     * Returns the integer delta value
     * @return delta value
     */
    public int getDelta() {
        return delta;
    }
}
