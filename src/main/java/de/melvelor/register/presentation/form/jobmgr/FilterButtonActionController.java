/*
 * Opens the filter controller's editor when the action fires, passing the owner window of the
 * given component.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.register.presentation.filter.controller.FilterController;
import de.melvelor.touch.utils.GuiUtilities;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class FilterButtonActionController {

    private final JComponent component;
    private final FilterController filterController;

    FilterButtonActionController(final JComponent component, final FilterController filterController) {
        this.component = component;
        this.filterController = filterController;
    }

    private final ActionListener filterActionListener = new ActionListener() {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // The owner returned by GuiUtilities is cast to Frame, so the component has to sit
            // under a Frame owner, or the cast throws ClassCastException.
            filterController.doEdit((Frame) GuiUtilities.getOwner(component));
        }
    };

    ActionListener getActionListener() {
        return filterActionListener;
    }

}
