/*
 * Mirrors the assignment mode on a button: the button is selected only while the published mode
 * equals its own mode, so a null mode or the initial state deselects it.
 */
package de.melvelor.register.presentation.form.prepare.marks.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EButton;

public class EButtonByAssignModeSelectedController implements Listenable.InitialStateInterestedListener<String> {
    private final EButton button;
    private final String assignMode;

    public EButtonByAssignModeSelectedController(EButton button, String assignMode) {
        this.button = button;
        this.assignMode = assignMode;
    }

    public void changed(String newAssignMode) {
        button.setSelected(assignMode.equals(newAssignMode));
    }

    public void initialState() {
        button.setSelected(false);
    }
}
