/*
 * Holds the rendering dot mark and print unit last reported for one mark; the handler keeps one
 * instance per mark and overwrites its fields on later reports. Getters are public for readers
 * outside this package, while the constructor and setters stay package-private.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;

public class MarklabelAttributes {

    private RenderingDotMark renderingDotMark;
    private IPrintUnitFacade printUnit;

    MarklabelAttributes(RenderingDotMark renderingDotMark, IPrintUnitFacade printUnit) {
        this.renderingDotMark = renderingDotMark;
        this.printUnit = printUnit;
    }

    public RenderingDotMark getRenderingDotMark() {
        return renderingDotMark;
    }

    void setRenderingDotMark(RenderingDotMark renderingDotMark) {
        this.renderingDotMark = renderingDotMark;
    }

    public IPrintUnitFacade getPrintUnit() {
        return printUnit;
    }

    void setPrintUnit(IPrintUnitFacade printUnit) {
        this.printUnit = printUnit;
    }
}
