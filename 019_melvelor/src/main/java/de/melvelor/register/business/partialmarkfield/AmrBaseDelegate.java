package de.melvelor.register.business.partialmarkfield;

/**
 * Reads and writes the AMR type on the persisted object that a facade wraps.
 */
interface AmrBaseDelegate {

  /** Sets the type of the facaded AMR instance.
   * @param type the new type
   */
  void setType(int type);
  
  /** Gets the type of the facaded AMR instance.
   * @return the type
   */
  int getType();
}
