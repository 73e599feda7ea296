/*
 * Encodes typed values into a caller-supplied byte array at given offsets, with multi-byte
 * integers and doubles stored lowest byte first and strings stored one byte per char. Each write
 * stands alone and shares only the array. Offsets are not range-checked here, so writing past the
 * end throws ArrayIndexOutOfBoundsException.
 */
package de.melvelor.connectivity.twincat.memlayout.twincatpc;

import de.melvelor.connectivity.twincat.memlayout.RandomAccessStreamWriter;

import java.nio.ByteBuffer;

class RandomAccessStreamWriterTwinCatPC implements RandomAccessStreamWriter {

    private byte[] array;

    /**
     * The array is held, not copied, so every write lands in the caller's buffer.
     */
    RandomAccessStreamWriterTwinCatPC(byte[] array) {
        this.array = array;
    }

    @Override
    public void writeUSInt(int offset, short value) {
        // Only the low 8 bits are kept: 200 is stored as byte -56, which reads back as 200
        // unsigned.
        array[offset] = (byte) value;
    }

    @Override
    public void writeUInt(int offset, int value) {
        // Lowest byte first: 0x1234 puts 0x34 at offset and 0x12 at offset+1.
        array[offset] = (byte) (value & 0xFF);
        array[offset + 1] = (byte) ((value >>> 8) & 0xFF);
    }

    @Override
    public void writeUDInt(int offset, long value) {
        array[offset] = (byte) (value & 0xFF);
        array[offset + 1] = (byte) ((value >>> 8) & 0xFF);
        array[offset + 2] = (byte) ((value >>> 16) & 0xFF);
        array[offset + 3] = (byte) ((value >>> 24) & 0xFF);
    }

    @Override
    public void writeLReal(int offset, double value) {
    	byte[] result = new byte[8];
    	// putDouble fills result with the IEEE 754 bits, lowest byte first, matching the integer
    	// writers.
    	ByteBuffer.wrap(result).order(java.nio.ByteOrder.LITTLE_ENDIAN).putDouble(value);
    	
    	for(int i=0; i < 8; i++)
    	{
    		this.array[offset + i] = result[i];
    	}
    }
    
    @Override
    public void writeSInt(int offset, byte value) {
        array[offset] = value;
    }

    @Override
    public void writeInt(int offset, short value) {
        // The short is sign-extended before shifting, but the 0xFF mask keeps one byte each, so -2
        // gives 0xFE then 0xFF.
        array[offset] = (byte) (value & 0xFF);
        array[offset + 1] = (byte) ((value >>> 8) & 0xFF);
    }

    @Override
    public void writeDInt(int offset, int value) {
        array[offset] = (byte) (value & 0xFF);
        array[offset + 1] = (byte) ((value >>> 8) & 0xFF);
        array[offset + 2] = (byte) ((value >>> 16) & 0xFF);
        array[offset + 3] = (byte) ((value >>> 24) & 0xFF);
    }

    @Override
    public void writeByte(int offset, byte value) {
        array[offset] = value;
    }

    @Override
    public void writeBytes(int offset, byte[] bytes) {
        // Needs bytes.length free slots from offset.
        System.arraycopy(bytes, 0, array, offset, bytes.length);
    }

    @Override
    public void writeBool(int offset, boolean value) {
        if (value) {
            array[offset] = 1;
        } else {
            array[offset] = 0;
        }
    }

    @Override
    public void writeString(int offset, String value) {
    	// Takes value.length() + 1 bytes from offset, counting the terminator.
    	for (int i = 0; i < value.length(); i++) {
    		// Only the low 8 bits of each char survive, so characters above 0xFF lose their high
    		// byte.
    		array[offset + i] = (byte) value.charAt(i);
    	}

    	//Note that strings in TwinCAT are zero terminated; add this byte
    	array[offset + value.length()] = (byte) 0; 
    }
}
