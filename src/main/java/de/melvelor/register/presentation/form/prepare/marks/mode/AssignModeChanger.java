/*
 * Switches among named groups of AssignmentModes so that at most one group is connected. It
 * publishes the active key, or null for none, through a property listenable.
 */
package de.melvelor.register.presentation.form.prepare.marks.mode;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.HashMap;
import java.util.Map;

public class AssignModeChanger {

    private final DefaultPropertyManager<String> assignModePropertyManager = new DefaultPropertyManager<String>(AssignModeChanger.class.getSimpleName());
    private final Map<String, AssignModeRepository> assignModes = new HashMap<>();

    private String currentMode;
    private AssignModeRepository currentModeRepository;

    public Listenable<String> getAssignModeListenable() {
        return assignModePropertyManager.getListenable();
    }

    /**
     * Disconnects the active group, empties every registered group and the map, then resets the
     * published property to its initial state.
     */
    public void dispose() {
        if (currentMode != null) {
            currentModeRepository.disconnect();
        }

        for (AssignModeRepository repository : assignModes.values()) {
            repository.clear();
        }
        assignModes.clear();

        assignModePropertyManager.getChangeable().initialize();
    }

    public void addAssignMode(String key, AssignModeRepository assignModeRepository) {
        if (assignModes.containsKey(key)) {
            throw new IllegalArgumentException("Key:" + key + " already exists.");
        }
        assignModes.put(key, assignModeRepository);
    }

    public void change(String key) {
        // The old group is disconnected before any new group connects; change(null) just turns the
        // current mode off.
        if (currentMode != null) {
            currentModeRepository.disconnect();
            currentMode = null;
            currentModeRepository = null;
        }

        currentMode = key;
        if (currentMode != null) {
            // The key must have been added with addAssignMode. An unknown key throws
            // IllegalArgumentException after the previous group has already been disconnected.
            if (!assignModes.containsKey(key)) {
                throw new IllegalArgumentException("Key:" + key + " unknown.");
            }
            currentModeRepository = assignModes.get(key);
            currentModeRepository.connect();
        }

        assignModePropertyManager.getChangeable().change(currentMode);
    }
}
