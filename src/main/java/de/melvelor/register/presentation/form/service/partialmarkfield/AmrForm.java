/*
 * Binds AmrCommonForm to the current facade's AMR mark and draws it with a RendererAmrBlock. Each
 * hook goes through editorStateManager.getCurrentFacade(), which tries to select a default facade
 * when none is current.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlock;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlockCommon;

/**
 * GUI bound to an AMR mark in a partial mark field.
 */
public class AmrForm extends AmrCommonForm {

	private static final long serialVersionUID = 6287002417587404986L;


	@Override
	IAmr getCurrentAmr() {
		return editorStateManager.getCurrentFacade().getAmr();
	}

	@Override
	boolean isAmrTypeAdmissible(int amrType) {
		return editorStateManager.getCurrentFacade().isAmrTypeAdmissible(amrType);
	}

	@Override
	void setAmrType(int amrType) {
		editorStateManager.getCurrentFacade().setAmrType(amrType);
	}

	@Override
	RendererAmrBlockCommon getRendererAmrBlockCommon() {
		// A fresh renderer is built on every call.
		return new RendererAmrBlock();
	}
}
