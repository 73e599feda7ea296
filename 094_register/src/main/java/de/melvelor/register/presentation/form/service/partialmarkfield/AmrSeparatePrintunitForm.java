/*
 * AMR editor form for the separate print unit. The AmrCommonForm hooks go to the facade's
 * separate-print-unit AMR and to its separate admissibility check and setter. Blocks are drawn
 * with RendererAmrSeparateBlock.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlockCommon;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrSeparateBlock;

/**
 * <p>
 * Form for editing AMR for a separate color.
 * </p>
 */
public class AmrSeparatePrintunitForm extends AmrCommonForm {

	private static final long serialVersionUID = 6503643597409368L;

	@Override
	IAmr getCurrentAmr() {
		return editorStateMgr.getCurrentFacade().getAmrSeparatePrintunit();
	}

	@Override
	boolean isAmrTypeAdmissible(int aAmrType) {
		return editorStateMgr.getCurrentFacade().isAmrTypeSeparateAdmissible(aAmrType);
	}

	@Override
	void setAmrType(int aAmrType) {
		editorStateMgr.getCurrentFacade().setAmrTypeSeparate(aAmrType);
	}

	@Override
	RendererAmrBlockCommon getRendererAmrBlockCommon() {
		// Each call returns a new renderer instance.
		return new RendererAmrSeparateBlock();
	}

}
