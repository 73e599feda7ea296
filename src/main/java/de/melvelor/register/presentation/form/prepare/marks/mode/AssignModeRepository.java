/*
 * Collects AssignmentModes that are switched as one unit. AssignModeChanger connects, disconnects
 * and clears them, in insertion order, through package-private methods.
 */
package de.melvelor.register.presentation.form.prepare.marks.mode;

import java.util.ArrayList;
import java.util.List;

public class AssignModeRepository {

    private final List<AssignmentMode> assignmentModes = new ArrayList<>();

    /**
     * Duplicates are kept, so a mode added twice is connected twice.
     */
    public void add(AssignmentMode assignmentMode) {
        assignmentModes.add(assignmentMode);
    }

    void clear() {
        assignmentModes.clear();
    }

    void connect() {
        for (AssignmentMode assignmentMode : assignmentModes) {
            assignmentMode.connect();
        }
    }

    void disconnect() {
        for (AssignmentMode assignmentMode : assignmentModes) {
            assignmentMode.disconnect();
        }
    }
}
