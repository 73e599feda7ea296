/*
 * Element made of arraySize consecutive values of one elementary type. Its size is the product of
 * count and width, so 8 values of 4 bytes give 32.
 */
package de.melvelor.register.twincat.impl.canopen;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

public class SDOStream extends SDOAbstractElement{

  public SDOStream(String identifier, int subIndex, int byteSize,
      int byteOffset,
      Class<? extends ElementaryType> elementaryType,
      int arraySize) {
    super(identifier, subIndex, byteSize, byteOffset, elementaryType,
        true, false, arraySize);
  }

  @Override
  protected int evaluateEntireSize() {
    return getArraySize()*getByteSize();
  }
}
