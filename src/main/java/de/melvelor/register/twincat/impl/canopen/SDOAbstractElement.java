/*
 * Base for SDO element descriptions. It holds the fixed layout of one entry, set once in the
 * constructor: identifier, sub-index, byte size, byte offset, elementary type and array or stream
 * shape. Subclasses supply only the total size through evaluateEntireSize, which getEntireSize
 * calls afresh on each request.
 */
package de.melvelor.register.twincat.impl.canopen;

import de.melvelor.connectivity.api.canopen.sdo.SDOElement;
import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

abstract class SDOAbstractElement implements SDOElement, Comparable<SDOElement> {

  private final String identifier;
  private final int subIndex;
  private final int byteSize;
  private final int byteOffset;
  private final Class<? extends ElementaryType> elementaryType;
  private final boolean isStream;
  private final boolean isArrayType;
  private final int arraySize;
  
  /**
   * Mind the argument order: isStream comes before isArrayType, the reverse of the field order.
   * SDOArray passes false, true, so swapping them would turn an array into a stream.
   */
  protected SDOAbstractElement(String identifier, int subIndex, int byteSize, int byteOffset, Class<? extends ElementaryType> elementaryType, boolean isStream, boolean isArrayType, int arraySize) {
    super();
    this.identifier = identifier;
    this.subIndex = subIndex;
    this.byteSize = byteSize;
    this.byteOffset = byteOffset;
    this.elementaryType = elementaryType;
    this.isArrayType = isArrayType;
    this.isStream = isStream;
    this.arraySize = arraySize;
  }
  
  @Override
  public String getIdentifier() {
    return identifier;
  }
  
  @Override
  public int getSubIndex() {
    return subIndex;
  }
  
  @Override
  public int getByteSize() {
    return byteSize;
  }
  
  @Override
  public int getByteOffset() {
    return byteOffset;
  }
  
  @Override
  public Class<? extends ElementaryType> getElementaryType() {
    return elementaryType;
  }
  
  protected abstract int evaluateEntireSize();
  
  @Override
  public int getEntireSize() {
    return evaluateEntireSize();
  }
  
  /**
   * A stream is a run of arraySize items too, so to the connectivity's type description it is an
   * array as well.
   */
  @Override
  public boolean isArrayType() {
    return isArrayType || isStream;
  }
  
  @Override
  public boolean isStream() {
    return isStream;
  }
  
  @Override
  public int getArraySize() {
    return arraySize;
  }
  
  @Override
  public int compareTo(SDOElement other) {
    // Orders by sub-index alone, so 3 against 5 gives -1 and 5 against 3 gives 1. Two elements
    // with the same sub-index compare as 0 even when their identifiers differ, so a TreeSet would
    // keep just one of them.
    int result = 0; 
    if(this.subIndex>other.getSubIndex())
      result = 1; else if (this.subIndex<other.getSubIndex())
        result = -1;
    return result;
  }
}
