/*
 * Same binding as AmrForm, but for the separate print unit. The AMR, the admissibility check and
 * the type setter go to the current facade's separate variants, and blocks are drawn with
 * RendererAmrSeparateBlock.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.IAmr;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlockCommon;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrSeparateBlock;

public class AmrSeparatePrintunitForm extends AmrCommonForm {
    private static final long serialVersionUID = 6503643597409368L;

    @Override
    IAmr getCurrentAmr() {
        // Each call goes through getCurrentFacade, so the form always works on whatever facade the
        // manager holds at that moment, including one just reloaded or newly created.
        return editorStateMgr.getCurrentFacade().getAmrSeparatePrintunit();
    }

    @Override
    boolean isAmrTypeAdmissible(int amrType) {
        return editorStateMgr.getCurrentFacade().isAmrTypeSeparateAdmissible(amrType);
    }

    @Override
    void setAmrType(int amrType) {
        editorStateMgr.getCurrentFacade().setAmrTypeSeparate(amrType);
    }

    @Override
    RendererAmrBlockCommon getRendererAmrBlockCommon() {
        return new RendererAmrSeparateBlock();
    }
}
