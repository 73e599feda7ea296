/*
 * Keeps one display color in a property manager, so every setColor or resetToPresetColor goes out
 * as a change to listeners of the color listenable, while the preset stays fixed for later resets.
 */
package de.melvelor.register.presentation.bean.scope;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.awt.Color;

/**
 * Scope color holds the color with a possibility for changing the color and listening for changes.
 */
public class ScopeColor {

    private final Color presetColor;
    private final DefaultPropertyManager<Color> colorManager;

    ScopeColor(Color presetColor) {
        this.presetColor = presetColor;
        this.colorManager = new DefaultPropertyManager<Color>(ScopeColor.class.getSimpleName());
        // Storing the preset at once gives getColor and listeners a value before any outside
        // setColor call.
        setColor(presetColor);
    }

    public void setColor(Color color) {
        colorManager.getChangeable().change(color);
    }

    public void resetToPresetColor() {
        setColor(presetColor);
    }

    Listenable<Color> getColorListenable() {
        return colorManager.getListenable();
    }

    Color getColor() {
        return colorManager.getListenable().readAdmitNullValue();
    }
}
