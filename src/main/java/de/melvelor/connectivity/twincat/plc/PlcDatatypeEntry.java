/*
 * Immutable holder for one data-type record as decoded by PlcBuilder.buildAdsDatatypeEntry, which
 * passes the header values, counts and strings to the constructor in the order it reads them.
 * Every field is final and set once in the constructor, and the class only exposes them through
 * package-private getters.
 */
package de.melvelor.connectivity.twincat.plc;

class PlcDatatypeEntry {
    /**
     * Byte length of the whole record as read; PlcBuilder does not skip by it for data-type
     * records, unlike symbol entries.
     */
    private final long entryLength;
    private final long version;
    private final long hashValue;
    private final long typeHashValue;
    private final long size;
    /**
     * Receives the value PlcBuilder reads as offset.
     */
    private final long offs;
    private final long dataType;
    private final long flags;
    /**
     * These three lengths are kept as read from the record, next to the strings they sized.
     */
    private final int nameLength;
    private final int typeLength;
    private final int commentLength;
    /**
     * arrayDim and subItems are counts read from the record header; this class does nothing with
     * them beyond returning them.
     */
    private final int arrayDim;
    private final int subItems;
    private final String name;
    private final String type;
    private final String comment;
    
    PlcDatatypeEntry(long entryLength, long version, long hashValue,
	    long typeHashValue, long size, long offs, long dataType,
	    long flags, int nameLength, int typeLength, int commentLength,
	    int arrayDim, int subItems, String name, String type,
	    String comment) {
	super();
	this.entryLength = entryLength;
	this.version = version;
	this.hashValue = hashValue;
	this.typeHashValue = typeHashValue;
	this.size = size;
	this.offs = offs;
	this.dataType = dataType;
	this.flags = flags;
	this.nameLength = nameLength;
	this.typeLength = typeLength;
	this.commentLength = commentLength;
	this.arrayDim = arrayDim;
	this.subItems = subItems;
	this.name = name;
	this.type = type;
	this.comment = comment;
    }
    
    int getArrayDim() {
        return arrayDim;
    }
    
    int getCommentLength() {
        return commentLength;
    }
    
    long getDataType() {
        return dataType;
    }
    
    long getEntryLength() {
        return entryLength;
    }
    
    long getFlags() {
        return flags;
    }
    
    long getHashValue() {
        return hashValue;
    }
    
    int getNameLength() {
        return nameLength;
    }
    
    long getOffs() {
        return offs;
    }
    
    long getSize() {
        return size;
    }
    
    int getSubItems() {
        return subItems;
    }
    
    long getTypeHashValue() {
        return typeHashValue;
    }
    
    int getTypeLength() {
        return typeLength;
    }
    
    long getVersion() {
        return version;
    }
    
    String getName() {
        return name;
    }
    
    String getType() {
        return type;
    }
    
    String getComment() {
        return comment;
    }

}
