/*
 * A Renderer whose drawn text can be replaced after creation through setValue.
 */
package de.melvelor.register.presentation.bean.dotmark;

import de.melvelor.register.presentation.bean.geometry.renderer.awt.Renderer;

public interface DynamicStringRenderer extends Renderer {

    void setValue(String identification);
}
