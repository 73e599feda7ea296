/*
 * Combines the enabled and supported flags reported for two commands into the state of one
 * component. The component is enabled if at least one command is enabled, and it is visible only
 * if every command is supported. Both commands start as not enabled and not supported, so the
 * component stays hidden until each of them has reported supported.
 */
package de.melvelor.register.presentation.form.prod;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class EnabledSupportedController {

    private final JComponent component;
    
    public enum Commands { ABSOLUTE, CANCEL }
    
    
    private Map<Commands, Boolean> enabledMap = new HashMap<Commands, Boolean>();
    private Map<Commands, Boolean> supportedMap = new HashMap<Commands, Boolean>();


    public EnabledSupportedController(JComponent component) {
        this.component = component;
        enabledMap.put(Commands.ABSOLUTE, false);
        supportedMap.put(Commands.ABSOLUTE, false);
        enabledMap.put(Commands.CANCEL, false);
        supportedMap.put(Commands.CANCEL, false);
    }
    
    
    public void updateEnabledSupported(boolean enabled, boolean supported, Commands command){
        enabledMap.put(command, enabled);
        supportedMap.put(command, supported);
        boolean enableComponent = false;
        for (Boolean enable : enabledMap.values()) {
            if (enable) enableComponent = true; 
        }
        this.component.setEnabled(enableComponent);
        // Example: ABSOLUTE reports supported while CANCEL still holds its initial false, so the
        // component stays invisible.
        boolean supportedComponent = true;
        for (Boolean support : supportedMap.values()) {
            if (!support) supportedComponent = false; 
        }
        this.component.setVisible(supportedComponent);
    }
}
