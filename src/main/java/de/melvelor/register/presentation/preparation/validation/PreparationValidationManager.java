/*
 * Enables the preparation validation publisher while the PreparationDummyForm menu has focus and
 * disables it again when that menu loses focus. setParameter must supply both collaborators before
 * start registers the focus listener, and shutdown removes the same listener.
 */
package de.melvelor.register.presentation.preparation.validation;

import de.melvelor.register.jobvalidation.PreparationContextValidationPublisher;
import de.melvelor.register.presentation.form.prepare.PreparationDummyForm;
import de.melvelor.register.presentation.menu.focusservice.MenuFocusChanged;
import de.melvelor.register.presentation.menu.focusservice.MenuFocusService;

public class PreparationValidationManager {

	private MenuFocusService menuFocusService;
	private PreparationContextValidationPublisher
			preparationContextValidationPublisher;

	/**
	 * Enables the preparation validation while the preparation menu has the
	 * focus.
	 */
	private final MenuFocusChanged menuFocusChanged = new MenuFocusChanged() {
		@Override
		public void focusLost() {
			preparationContextValidationPublisher.setEnable(false);
		}

		@Override
		public void focusGained() {
			preparationContextValidationPublisher.setEnable(true);
		}
	};

	public void start() {
		menuFocusService.addMenuFocusChangedListener(
				PreparationDummyForm.class, menuFocusChanged);
	}

	public void shutdown() {
		menuFocusService.removeMenuFocusChangedListener(
				PreparationDummyForm.class, menuFocusChanged);
	}

	/**
	 * Must be called before start, because start and the focus callbacks use these references
	 * directly.
	 */
	public void setParameter(final MenuFocusService menuFocusService,
			final PreparationContextValidationPublisher
					preparationContextValidationPublisher) {
		this.menuFocusService = menuFocusService;
		this.preparationContextValidationPublisher =
				preparationContextValidationPublisher;
	}
	
	/**
	 * Returns the same instance that start registers, so other code handing it to the focus
	 * service triggers the same enable and disable behaviour.
	 */
	public MenuFocusChanged getMenuFocusChanged() {
		return menuFocusChanged;
	}
}
