/*
 * Binds AmrCommonForm to the separate print unit AMR of the current facade. Type checks and
 * changes use the separate variants isAmrTypeSeparateAdmissible and setAmrTypeSeparate, and
 * drawing uses a RendererAmrSeparateBlock.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlockCommon;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrSeparateBlock;

/**
 * GUI bound to the separate print unit AMR mark in a partial mark field.
 */
public class AmrSeparatePrintunitForm extends AmrCommonForm {

	private static final long serialVersionUID = 6503643597409368L;


	@Override
	IAmr getCurrentAmr() {
		return editorStateManager.getCurrentFacade().getAmrSeparatePrintunit();
	}

	@Override
	boolean isAmrTypeAdmissible(int amrType) {
		return editorStateManager.getCurrentFacade().isAmrTypeSeparateAdmissible(amrType);
	}

	@Override
	void setAmrType(int amrType) {
		editorStateManager.getCurrentFacade().setAmrTypeSeparate(amrType);
	}

	@Override
	RendererAmrBlockCommon getRendererAmrBlockCommon() {
		// A fresh renderer is built on every call.
		return new RendererAmrSeparateBlock();
	}
}
