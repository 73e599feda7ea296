/*
 * Facade that AmrDelegate selects for type 0; it reports itself as disabled.
 */
package de.melvelor.register.business.partialmarkfield;

/**
 * No AMR configured.
 */
class AmrNoneFacade implements IAmrNone {

  @Override
  public boolean isEnabled() {
    return false;
  }

}
