/*
 * Empty marker interface; the sector and sector-cell painter interfaces shown here extend it.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.common;

public interface ClientPainter {
}
