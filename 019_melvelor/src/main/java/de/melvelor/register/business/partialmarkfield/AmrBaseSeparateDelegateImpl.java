/*
 * Exposes the type of a possibly missing SeparatePrintunitAmr record; without a record, setType
 * does nothing.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.SeparatePrintunitAmr;

public class AmrBaseSeparateDelegateImpl implements AmrBaseDelegate {

  private final SeparatePrintunitAmr amr;

  AmrBaseSeparateDelegateImpl(SeparatePrintunitAmr amr) {
    this.amr = amr;
  }
  
  @Override
  public int getType() {
    // A missing record reads as 0, which AmrDelegate maps to the none facade.
    return this.amr != null ? this.amr.getType() : 0;
  }
  
  @Override
  public void setType(int type) {
    if(this.amr != null) {
      this.amr.setType(type);
    }
  }
}
