/*
 * Exposes the type of a possibly missing Amr record; without a record, setType does nothing.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.Amr;

public class AmrBaseDelegateImpl implements AmrBaseDelegate {

  private final Amr amr;
  
  AmrBaseDelegateImpl(Amr amr) {
    this.amr = amr;
  }
  
  @Override
  public int getType() {
    // A missing record reads as -1, which AmrDelegate maps to the sync facade.
    return this.amr != null ? this.amr.getType() : -1;
  }
  
  @Override
  public void setType(int type) {
    if(this.amr != null) {
      this.amr.setType(type);
    }
  }
}
