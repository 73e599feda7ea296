package de.melvelor.register.presentation.bean.registercontrol;

/**
 * Only the MIDDLE number panel layout changes between these modes.
 */
public enum ViewMode {
    /**
     * The overview display.
     */
	OVERVIEW_DISPLAY,
    /**
     * The single display.
     */
	SINGLE_DISPLAY
}
