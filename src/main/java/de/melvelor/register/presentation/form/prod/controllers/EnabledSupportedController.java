/*
 * Merges the enabled and supported flags of the ABSOLUTE and CANCEL commands into the state of one
 * shared Swing component. The component is enabled when any command is enabled and visible only
 * while every command is supported.
 */
package de.melvelor.register.presentation.form.prod.controllers;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class EnabledSupportedController {

    private final JComponent component;

    public static enum Commands {
        ABSOLUTE, CANCEL
    }

    private Map<Commands, Boolean> enabledMap = new HashMap<Commands, Boolean>();
    private Map<Commands, Boolean> supportedMap = new HashMap<Commands, Boolean>();

    /**
     * Both commands start as disabled and unsupported, so the maps always hold both keys and each
     * loop below sees exactly two entries.
     */
    public EnabledSupportedController(JComponent component) {
        this.component = component;
        this.enabledMap.put(Commands.ABSOLUTE, false);
        this.supportedMap.put(Commands.ABSOLUTE, false);
        this.enabledMap.put(Commands.CANCEL, false);
        this.supportedMap.put(Commands.CANCEL, false);
    }

    public void updateEnabledSupported(boolean enabled, boolean supported, Commands command) {
        this.enabledMap.put(command, enabled);
        this.supportedMap.put(command, supported);
        boolean enableComponent = false;
        for (boolean enable : enabledMap.values()) {
            if (enable) {
                enableComponent = true;
            }
        }
        this.component.setEnabled(enableComponent);

        // Example: ABSOLUTE reported as supported while CANCEL keeps its start value false hides
        // the component. The component is changed directly on the calling thread, with no switch
        // to the event thread.
        boolean supportedComponent = true;
        for (boolean support : supportedMap.values()) {
            if (!support) {
                supportedComponent = false;
            }
        }
        this.component.setVisible(supportedComponent);
    }

}
