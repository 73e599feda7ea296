/*
 * Single-value element with array size 0. Its entire size is just its byte size, so a 2-byte UInt
 * counts as 2.
 */
package de.melvelor.register.twincat.impl.canopen;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

public class SDOType extends SDOAbstractElement{

  public SDOType(String identifier, int subIndex, int byteSize, int byteOffset,
      Class<? extends ElementaryType> elementaryType) {
    super(identifier, subIndex, byteSize, byteOffset, elementaryType,
        false, false, 0);
  }

  @Override
  protected int evaluateEntireSize() {
    return getByteSize();
  }
}
