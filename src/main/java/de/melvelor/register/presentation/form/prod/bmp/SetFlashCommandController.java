/*
 * Forwards the flash number chosen in a combo box to the machine through SetFlash. The selected
 * item is read when the item event arrives, and the command itself runs inside a HourGlassExecutor
 * task; a MachineException is logged and not rethrown.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;
import de.melvelor.touch.EComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.apache.log4j.Logger;

public class SetFlashCommandController implements ItemListener {
    private static final Logger logger = Logger.getLogger(SetFlashCommandController.class);

    private final SetFlash setFlash;

    public SetFlashCommandController(final SetFlash setFlash) {
        this.setFlash = setFlash;
    }

    public void itemStateChanged(final ItemEvent event) {
        // The event source must be an EComboBox holding Integer items, or these casts throw
        // ClassCastException.
        final EComboBox flashBox = (EComboBox) event.getSource();
        final Integer flashNumber = (Integer) flashBox.getSelectedItem();
        HourGlassExecutor.scheduleTask(new Task() {
            public void exec() {
                try {
                    // A null selection, such as from a box with nothing selected, sends nothing.
                    if (flashNumber != null) {
                        setFlash.setFlash(flashNumber);
                    }
                } catch (MachineException exception) {
                    logger.error("Couldnot set flash value.", exception);
                }
            }
        });
    }
}
