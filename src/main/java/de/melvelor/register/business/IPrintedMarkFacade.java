package de.melvelor.register.business;

import de.melvelor.register.persistence.job.generated.PrintedMark;

/**
 * A printed mark is identified by partial mark field ID plus mark index. getPrintedMark may return
 * null.
 */
public interface IPrintedMarkFacade {

    /**
     * liefert die PartialMarkField ID zurück.
     */
    int getPartialMarkFieldID();

    /**
     * liefert den markenIndex zurück.
     */
    int getMarkIndex();

    /**
     * liefert den PrintedMark zurück, sofern es ihn gibt.
     * null sonst.
     * Dies ist die Modelv2-Verwendungsart
     */
    PrintedMark getPrintedMark();
}
