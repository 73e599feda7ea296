/*
 * Edit form for the AMR of the current mark field facade. It binds AmrCommonForm's hooks to the
 * facade's getAmr, isAmrTypeAdmissible and setAmrType through the shared EditorStateManager, and
 * draws blocks with RendererAmrBlock.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.IAmr;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlock;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlockCommon;

public class AmrForm extends AmrCommonForm {
    private static final long serialVersionUID = 6287002417587404986L;

    @Override
    IAmr getCurrentAmr() {
        // If no facade is set, getCurrentFacade first runs the default selection, which creates a
        // new facade when the container is empty.
        return editorStateMgr.getCurrentFacade().getAmr();
    }

    @Override
    boolean isAmrTypeAdmissible(int amrType) {
        return editorStateMgr.getCurrentFacade().isAmrTypeAdmissible(amrType);
    }

    @Override
    void setAmrType(int amrType) {
        editorStateMgr.getCurrentFacade().setAmrType(amrType);
    }

    @Override
    RendererAmrBlockCommon getRendererAmrBlockCommon() {
        return new RendererAmrBlock();
    }
}
