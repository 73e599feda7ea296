/*
 * Reacts to a reported flash number by calling FlashSelector.select with it on the Swing event
 * thread; a value other than 1 or 2 makes select throw there.
 */
package de.melvelor.register.presentation.form.prod.bmp;

import de.melvelor.loosecoupling.property.Listenable;

import javax.swing.SwingUtilities;

public class FlashSelectorByFlashController implements Listenable.Listener<Integer> {
    private final FlashSelector flashSelector;

    public FlashSelectorByFlashController(FlashSelector flashSelector) {
        this.flashSelector = flashSelector;
    }

    public void changed(final Integer flashValue) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                flashSelector.select(flashValue);
            }
        });
    }
}
