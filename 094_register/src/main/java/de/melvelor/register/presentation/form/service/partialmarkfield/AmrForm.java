/*
 * AMR editor form for the current facade's main AMR. Each hook reads, checks or sets the AMR type
 * through the facade that EditorStateManager holds, and blocks are drawn with RendererAmrBlock.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlock;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlockCommon;

public class AmrForm extends AmrCommonForm {

	private static final long serialVersionUID = 6287002417587404986L;

	@Override
	IAmr getCurrentAmr() {
		// If no facade is current, getCurrentFacade first selects a default, which can create a
		// new facade.
		return editorStateMgr.getCurrentFacade().getAmr();
	}

	@Override
	boolean isAmrTypeAdmissible(int aAmrType) {
		return editorStateMgr.getCurrentFacade().isAmrTypeAdmissible(aAmrType);
	}

	@Override
	void setAmrType(int aAmrType) {
		editorStateMgr.getCurrentFacade().setAmrType(aAmrType);
	}

	@Override
	RendererAmrBlockCommon getRendererAmrBlockCommon() {
		return new RendererAmrBlock();
	}

}
