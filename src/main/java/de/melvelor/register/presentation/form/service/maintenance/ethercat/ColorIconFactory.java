/*
 * Static helper that returns a new ColorIcon of the given width, height and color.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import java.awt.Color;

import javax.swing.Icon;

public class ColorIconFactory {
	public static Icon createColorIcon(int width, int height, Color color) {
		return new ColorIcon(width, height, color);
	}
}
