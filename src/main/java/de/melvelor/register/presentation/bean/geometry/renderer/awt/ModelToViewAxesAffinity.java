/*
 * Chooses whether model x/y run along view x/y or along view y/x.
 */
package de.melvelor.register.presentation.bean.geometry.renderer.awt;

public enum ModelToViewAxesAffinity {
    MODEL_X_Y_ALONG_VIEW_X_Y, MODEL_X_Y_ALONG_VIEW_Y_X
}
