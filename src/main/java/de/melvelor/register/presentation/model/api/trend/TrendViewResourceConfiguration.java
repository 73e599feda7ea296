/*
 * Provides the colors and fonts used to draw the trend view, each returned as a Listenable rather
 * than a plain value: a background color, diagram axis, coordinate and grid colors, a channel
 * baseline color, three fonts, and one color each for splice, automatic, maculation, speed,
 * acceleration start and acceleration.
 */
package de.melvelor.register.presentation.model.api.trend;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.paint.shapes.FontResource;

import java.awt.Color;

public interface TrendViewResourceConfiguration {

    Listenable<Color> getBackgroundColorListenable();

    Listenable<Color> getDiagramAxisColorListenable();

    Listenable<Color> getDiagramCoordinateColorListenable();

    Listenable<Color> getDiagramGridColorListenable();

    Listenable<FontResource> getDiagramCoordinateFontResourceListenable();

    Listenable<FontResource> getDiagramTemporalCoordinateFontResourceListenable();

    Listenable<FontResource> getDisplayIdFontResourceListenable();

    Listenable<Color> getChannelBaselineColorListenable();

    Listenable<Color> getSpliceColorListenable();

    Listenable<Color> getAutomaticColorListenable();

    Listenable<Color> getMaculationColorListenable();

    Listenable<Color> getSpeedColorListenable();

    Listenable<Color> getAccelerationStartColorListenable();

    Listenable<Color> getAccelerationColorListenable();

}
