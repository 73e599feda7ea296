/*
 * Encodes Java values into a byte array supplied by the caller, following a memory layout, as the
 * write side of ElementaryTypeByteProcessor. Each process call picks a visitor for the elementary
 * type. Single values are written at an absolute offset through a random-access writer, and arrays
 * are written element after element from the start offset through a sequential writer. The array
 * passed in is changed in place and returned by getBytes, and both process methods return null.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.api.twincat.types.Bool;
import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.ElementaryTypeVisitor;
import de.melvelor.connectivity.api.twincat.types.Int;
import de.melvelor.connectivity.api.twincat.types.LReal;
import de.melvelor.connectivity.api.twincat.types.SInt;
import de.melvelor.connectivity.api.twincat.types.StringType31;
import de.melvelor.connectivity.api.twincat.types.StringType40;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.connectivity.api.twincat.types.USInt;
import de.melvelor.connectivity.impl.typeconnect.ElementaryTypeByteProcessor;
import de.melvelor.connectivity.twincat.memlayout.MemoryLayout;
import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamWriter;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamWriter;

import java.lang.reflect.Array;

class ByteWriter implements ElementaryTypeByteProcessor {

  private final MemoryLayout memoryLayout;
  private final byte[] byteArray;

  ByteWriter(MemoryLayout memoryLayout, byte[] byteArray) {
    super();
    this.memoryLayout = memoryLayout;
    this.byteArray = byteArray;
  }

  @Override
  public byte[] getBytes() {
    return byteArray;
  }

  @Override
  public Object processSingleData(int offset, ElementaryType et, Object[] args) {
    // Only args[0] is written. Its boxed type must match the visitor's cast, for example Long for
    // UDInt; any other type raises a ClassCastException.
    SingleDataWriter sdr = new SingleDataWriter(memoryLayout.newRandomAccessWriter(byteArray), offset, args[0]);
    et.accept(sdr);
    return null;
  }

  @Override
  public Object processArrayData(int offset, int arrayLength, ElementaryType et, Object[] args) {
    // At most arrayLength elements are written; further elements of the passed array are ignored.
    Object values = args[0];
    // If arrayLength is 3 and an int[5] is passed, a new int[3] holding the first three values is
    // written. Array.newInstance keeps the primitive component type, so the casts in
    // ArrayDataWriter still work. A shorter array is passed on unchanged, so only its elements are
    // written.
    if (Array.getLength(values) > arrayLength) {
      values = Array.newInstance(values.getClass().getComponentType(), arrayLength);
      System.arraycopy(args[0], 0, values, 0, arrayLength);
    }
    ArrayDataWriter adr = new ArrayDataWriter(memoryLayout.newSequentialWriter(byteArray, offset), values);
    et.accept(adr);
    return null;
  }

  /**
   * Unsigned types are read from the next wider boxed type: UDInt from Long, UInt from Integer and
   * USInt from Short. Signed types use the boxed type of the same width.
   */
  private class SingleDataWriter implements ElementaryTypeVisitor {

    private final RandomAccessStreamWriter writer;
    private final int offset;
    private final Object value;

    SingleDataWriter(RandomAccessStreamWriter writer, int offset, Object value) {
      super();
      this.writer = writer;
      this.offset = offset;
      this.value = value;
    }

    @Override
    public void visit(UDInt type) {
      writer.writeUDInt(offset, (Long) value);
    }

    @Override
    public void visit(UInt type) {
      writer.writeUInt(offset, (Integer) value);
    }

    @Override
    public void visit(USInt type) {
      writer.writeUSInt(offset, (Short) value);
    }

    @Override
    public void visit(DInt type) {
      writer.writeDInt(offset, (Integer) value);
    }

    @Override
    public void visit(Int type) {
      writer.writeInt(offset, (Short) value);
    }

    @Override
    public void visit(SInt type) {
      writer.writeSInt(offset, (Byte) value);
    }

    @Override
    public void visit(Bool type) {
      writer.writeBool(offset, (Boolean) value);
    }

    @Override
    public void visit(de.melvelor.connectivity.api.twincat.types.Byte type) {
      writer.writeByte(offset, (java.lang.Byte) value);
    }

    @Override
    public void visit(LReal type) {
      writer.writeLReal(offset, (Double) value);
    }

    @Override
    public void visit(StringType31 type) {
      // Both string types go through the same writeString call; neither passes its length of 31 or
      // 40 here.
      writer.writeString(offset, (String) value);
    }

    @Override
    public void visit(StringType40 type) {
      writer.writeString(offset, (String) value);
    }
  }

  /**
   * Expects primitive arrays that match the type: long[] for UDInt, int[] for UInt and DInt,
   * short[] for USInt and Int, byte[] for SInt and Byte, boolean[], double[] and String[].
   */
  private class ArrayDataWriter implements ElementaryTypeVisitor {

    private final SequentialStreamWriter writer;
    private final Object value;

    ArrayDataWriter(SequentialStreamWriter writer, Object value) {
      super();
      this.writer = writer;
      this.value = value;
    }

    @Override
    public void visit(UDInt type) {
      long[] values = (long[]) value;
      for (long v : values) {
        writer.writeUDInt(v);
      }
    }

    @Override
    public void visit(UInt type) {
      int[] values = (int[]) value;
      for (int v : values) {
        writer.writeUInt(v);
      }
    }

    @Override
    public void visit(USInt type) {
      short[] values = (short[]) value;
      for (short v : values) {
        writer.writeUSInt(v);
      }
    }

    @Override
    public void visit(DInt type) {
      int[] values = (int[]) value;
      for (int v : values) {
        writer.writeDInt(v);
      }
    }

    @Override
    public void visit(Int type) {
      short[] values = (short[]) value;
      for (short v : values) {
        writer.writeInt(v);
      }
    }

    @Override
    public void visit(SInt type) {
      byte[] values = (byte[]) value;
      for (byte v : values) {
        writer.writeSInt(v);
      }
    }

    @Override
    public void visit(Bool type) {
      boolean[] values = (boolean[]) value;
      for (boolean v : values) {
        writer.writeBool(v);
      }
    }

    @Override
    public void visit(de.melvelor.connectivity.api.twincat.types.Byte type) {
      byte[] values = (byte[]) value;
      // Byte arrays are handed over in one call instead of element by element.
      writer.writeBytes(values);
    }

    @Override
    public void visit(LReal type) {
      double[] values = (double[]) value;
      for (double v : values) {
        writer.writeLReal(v);
      }
    }

    @Override
    public void visit(StringType31 type) {
      String[] values = (String[]) value;
      for (String v : values) {
        writer.writeString(v);
      }
    }

    @Override
    public void visit(StringType40 type) {
      String[] values = (String[]) value;
      for (String v : values) {
        writer.writeString(v);
      }
    }
  }

}
