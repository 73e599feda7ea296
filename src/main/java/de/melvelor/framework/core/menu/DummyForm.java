/*
 * Placeholder form that only shows a label, using a fixed text and an etched border when built
 * without arguments.
 */
package de.melvelor.framework.core.menu;

import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import javax.swing.BorderFactory;

public class DummyForm extends AbstractForm {
	private static final long serialVersionUID = -1930113851018157691L;

	public DummyForm() {
		this("This is a dummy form.");
		setBorder(BorderFactory.createEtchedBorder());
	}

	public DummyForm(String label) {
		add(new ELabel(label));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() {
		// The super call sets the initialized flag.
		super.init();
	}

	@Override
	public void updateI18NResources(II18N i18n) {
	}

	@Override
	public void dispose() {
	}

}
