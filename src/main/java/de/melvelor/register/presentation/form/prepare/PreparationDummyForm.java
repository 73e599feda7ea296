/*
 * Preparation-specific DummyForm subclass that adds only a fixed serialVersionUID.
 */
package de.melvelor.register.presentation.form.prepare;

import de.melvelor.framework.core.menu.DummyForm;

public class PreparationDummyForm extends DummyForm {

	private static final long serialVersionUID = 6454429850102024766L;

}
