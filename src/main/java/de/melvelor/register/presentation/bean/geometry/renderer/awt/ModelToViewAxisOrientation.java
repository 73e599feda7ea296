/*
 * Chooses whether a model axis runs with or against its view axis.
 */
package de.melvelor.register.presentation.bean.geometry.renderer.awt;

public enum ModelToViewAxisOrientation {
    MODEL_AXIS_PARALLEL_TO_VIEW_AXIS, MODEL_AXIS_ANTIPARALLEL_TO_VIEW_AXIS
}
