/*
 * Supplies one shared 80 by 80 size for the edge picture labels.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import java.awt.Dimension;

class EKRLayout {
	private static final Dimension dimension = new Dimension(80, 80);

	static Dimension getPictureDimension() {
		return dimension;
	}
}
