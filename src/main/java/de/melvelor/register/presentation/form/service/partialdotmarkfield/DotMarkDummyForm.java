/*
 * Declares an empty subclass of DummyForm whose only member is a fixed serialVersionUID; every
 * behaviour comes from DummyForm.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.framework.core.menu.DummyForm;

/**
 * Form of the dot mark field menu that holds the dot mark editor forms. It adds no behaviour to
 * DummyForm; it exists only as a distinct type, so that the application can remove the menu by
 * this class when no camera sensor is available.
 */
public class DotMarkDummyForm extends DummyForm {

	private static final long serialVersionUID = 1L;

}
