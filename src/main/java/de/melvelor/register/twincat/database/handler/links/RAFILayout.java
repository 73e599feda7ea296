package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.register.domain.config.IGlobalControlServiceFacade.KeyboardLayout;

/**
 * Layout dependent configuration.
 */
class RAFILayout implements PlcRAFIKeyboardLinkHandler.Layout {
    /**
     * Key pad position per print unit. The 5-column tables skip 5, 11 and 17, so each row starts
     * at a multiple of 6.
     */
    private static final int[] KEYPAD_INDICES_3_COLUMNS_LEFT_TO_RIGHT = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
    private static final int[] KEYPAD_INDICES_3_COLUMNS_RIGHT_TO_LEFT = new int[] { 2, 1, 0, 5, 4, 3, 8, 7, 6 };
    private static final int[] KEYPAD_INDICES_5_COLUMNS_LEFT_TO_RIGHT = new int[] { 0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 18, 19, 20, 21, 22 };
    private static final int[] KEYPAD_INDICES_5_COLUMNS_RIGHT_TO_LEFT = new int[] { 4, 3, 2, 1, 0, 10, 9, 8, 7, 6, 16, 15, 14, 13, 12, 22, 21, 20, 19, 18 };

    private final int[] keyPadIndices;

    private final KeyboardLayout keyboardLayout;

    /**
     * The keyboard layout is derived from the number of print units: up to 9 print units use the
     * 3-column tables.
     */
    public RAFILayout(final int numPrintUnits, final String alignment) {
        this(numPrintUnits, numPrintUnits <= 9 ? KeyboardLayout.THREE : KeyboardLayout.THREE_PLUS_TWO, alignment);
    }

    /**
     * Any alignment other than "right_to_left", null included, gives left to right. The THREE
     * layout uses the 3-column tables, THREE_PLUS_TWO the 5-column tables.
     */
    public RAFILayout(final int numPrintUnits, final KeyboardLayout keyboardLayout, final String alignment) {
        this.keyboardLayout = keyboardLayout;
        if ("right_to_left".equals(alignment)) {
            if (keyboardLayout == KeyboardLayout.THREE) {
                this.keyPadIndices = KEYPAD_INDICES_3_COLUMNS_RIGHT_TO_LEFT;
            } else {
                this.keyPadIndices = KEYPAD_INDICES_5_COLUMNS_RIGHT_TO_LEFT;
            }
        } else {
            if (keyboardLayout == KeyboardLayout.THREE) {
                this.keyPadIndices = KEYPAD_INDICES_3_COLUMNS_LEFT_TO_RIGHT;
            } else {
                this.keyPadIndices = KEYPAD_INDICES_5_COLUMNS_LEFT_TO_RIGHT;
            }
        }
    }

    @Override
    public KeyboardLayout getDerivedKeyboardLayout() {
        return this.keyboardLayout;
    }

    @Override
    public int getKeyPadIndex(int puIndex) {
        // puIndex must be 0..8 with 3 columns or 0..19 with 5 columns; beyond that an
        // ArrayIndexOutOfBoundsException is thrown.
        return this.keyPadIndices[puIndex];
    }
}
