/*
 * Array-shaped SDO element: always flagged as an array and never as a stream.
 */
package de.melvelor.register.twincat.impl.canopen;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

public class SDOArray extends SDOAbstractElement {

  public SDOArray(String identifier, int subIndex, int byteSize, int byteOffset, Class<? extends ElementaryType> elementaryType, int arraySize) {
    super(identifier, subIndex, byteSize, byteOffset, elementaryType, false, true, arraySize);
  }
  
  @Override
  protected int evaluateEntireSize() {
    // For example, arraySize 4 with byteSize 2 gives 8 bytes in total; byteOffset plays no part in
    // the total.
    return getArraySize() * getByteSize();
  }
}
