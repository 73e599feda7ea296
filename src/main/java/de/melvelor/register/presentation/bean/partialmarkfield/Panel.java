/*
 * Swing panel that shows a mark preview. It holds a Renderer, which may be replaced or left null,
 * and installs PanelUI so that painting goes through that renderer. It asks for a fixed 720 by 124
 * size.
 */
package de.melvelor.register.presentation.bean.partialmarkfield;

import de.melvelor.touch.EPanel;

import java.awt.Dimension;

public class Panel extends EPanel {

    private static final long serialVersionUID = -6121270557606133373L;

    private static final String uiClassID = "RegMarkenfeldVorschauPanelUI"; //$NON-NLS-1$

    private static final Dimension preferredSize = new Dimension(720, 124);

    private Renderer renderer;

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer r) {
        this.renderer = r;
    }

    public Panel(Renderer r) {
        this.renderer = r;
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    @Override
    public void updateUI() {
        // A fresh PanelUI is installed on every UI update, so painting keeps reaching the
        // renderer.
        setUI((PanelUI) PanelUI.createUI(this));
    }

    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }
}
