// Stand-in for the TwinCAT ADS device library (de.beckhoff.jni.tcads, TcJavaToAds) and the
// device behind it: this class is no part of that library. It holds the in-memory image of the
// ADS devices that the stand-in AdsCallDllFunction answers from: a byte memory (in pages) per device
// (net id and port) and index group, and a PLC project: data types and symbols. They come from
// the classpath resource /ads-image.properties or from defineType/defineSymbol:
//   ST_NAME=STRUCT member:TYPE; member:TYPE; ...   a struct data type (key without leading dot)
//   .NAME=TYPE                                      a symbol (PLC variable)
//   .NAME=TYPE := value                             a scalar symbol with an initial value
//   .NAME=TYPE AT .OTHER                            a symbol placed on the memory of another one
//   .NAME[i].MEMBER := value                        the initial value of an element or member of a
//                                                   symbol (path of [index] and .member steps)
// TYPE is an elementary IEC type (BOOL, BYTE, SINT, USINT, INT, UINT, DINT, UDINT, LREAL, ...),
// STRING(n), a struct type, or ARRAY [a..b] OF one of these (a member's array is of an
// elementary type). Members lie one after the other without padding. A value is a number,
// TRUE or FALSE, as in a PLC declaration: the PLC memory of every device starts from these
// values. The data type upload lists every struct type (with its members as sub items) and
// every array type that a symbol or member uses.
// The EtherCAT master (port 0xFFFF of a device) takes a requested box state, written as a UINT at
// index group 0x0009, offset = the box's fixed address, at once: its state reads back there, and
// the PLC runtime (port 801 of that device), whose struct variables with members PORT and STATE are
// linked to a box's info data (its address and state), sees it in the STATE of the elements whose
// PORT is that address. The image gives the boxes their initial ports and states.
package de.beckhoff.jni.tcads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class AdsDeviceImage {

	/** Index group the symbols are placed in (PLC memory area %M). */
	public static final long SYMBOL_INDEX_GROUP = 0x4020;

	static final long SYM_UPLOAD = 0xF00B;
	static final long SYM_UPLOADINFO = 0xF00C;
	static final long SYM_DT_UPLOAD = 0xF00E;
	static final long SYM_UPLOADINFO2 = 0xF00F;
	static final long SUMUP_WRITE = 0xF081;
	static final int ETHERCAT_MASTER_PORT = 0xFFFF;
	static final long BOX_STATE = 0x0009;
	static final int PLC_PORT = 801;

	private static final class Symbol {
		final String name;
		final String type;
		final long offset;
		final int size;

		Symbol(String name, String type, long offset, int size) {
			this.name = name;
			this.type = type;
			this.offset = offset;
			this.size = size;
		}
	}

	private static final Map<String, Symbol> symbols = new LinkedHashMap<String, Symbol>();
	/** Struct types: name to members (name and type), in declaration order. */
	private static final Map<String, List<String[]>> structs = new LinkedHashMap<String, List<String[]>>();
	private static final int PAGE = 4096;
	private static final Map<String, byte[]> memory = new HashMap<String, byte[]>();
	private static long nextOffset = 0;
	private static byte[] initialSymbolMemory = new byte[0];

	/** Set before the static block below, which reads the image and sizes its array types. */
	private static final java.util.regex.Pattern ARRAY =
			java.util.regex.Pattern.compile("ARRAY\\s*\\[\\s*(-?\\d+)\\s*\\.\\.\\s*(-?\\d+)\\s*\\]\\s*OF\\s+(.+)");

	static {
		InputStream in = AdsDeviceImage.class.getResourceAsStream("/ads-image.properties");
		if (in != null) {
			Properties p = new Properties();
			try {
				p.load(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("cannot read /ads-image.properties", e);
			}
			java.util.Set<String> names = new java.util.TreeSet<String>(p.stringPropertyNames());
			for (String name : names) {
				if (!name.startsWith(".")) {
					defineType(name, p.getProperty(name).trim());
				}
			}
			for (boolean placed : new boolean[] { false, true }) {
				for (String name : names) {
					if (name.startsWith(".") && !isPath(name) && p.getProperty(name).contains(" AT .") == placed) {
						defineSymbol(name, p.getProperty(name).trim());
					}
				}
			}
			for (String name : names) {
				if (isPath(name)) {
					// the properties format reads ".A[1].B := 5" as key ".A[1].B" and value "= 5"
					setInitialValue(name, p.getProperty(name).trim().replaceFirst("^:?=", "").trim());
				}
			}
		}
	}

	private AdsDeviceImage() {
	}

	/** Adds a struct data type: definition "STRUCT member:TYPE; member:TYPE; ...". */
	public static synchronized void defineType(String name, String definition) {
		String body = definition.trim();
		if (!body.toUpperCase().startsWith("STRUCT")) {
			throw new IllegalArgumentException("not a struct type: " + name + "=" + definition);
		}
		List<String[]> members = new ArrayList<String[]>();
		for (String member : body.substring("STRUCT".length()).split(";")) {
			int colon = member.indexOf(':');
			if (colon > 0) {
				members.add(new String[] { member.substring(0, colon).trim(), member.substring(colon + 1).trim().toUpperCase() });
			}
		}
		structs.put(name.toUpperCase(), members);
	}

	/**
	 * Adds a PLC symbol to the symbol table; its memory starts zeroed or from its initial value.
	 */
	public static synchronized void defineSymbol(String name, String type) {
		if (symbols.containsKey(name)) {
			return;
		}
		int at = type.indexOf(" AT .");
		if (at > 0) {
			Symbol other = symbols.get(type.substring(at + 4).trim());
			type = type.substring(0, at).trim();
			symbols.put(name, new Symbol(name, type.toUpperCase(), other.offset, sizeOf(type)));
			return;
		}
		int assign = type.indexOf(":=");
		String initial = assign < 0 ? null : type.substring(assign + 2).trim();
		type = assign < 0 ? type : type.substring(0, assign).trim();
		int size = sizeOf(type);
		symbols.put(name, new Symbol(name, type.toUpperCase(), nextOffset, size));
		if (initial != null) {
			putInitial((int) nextOffset, type, initial);
		}
		nextOffset += size;
	}

	private static boolean isPath(String name) {
		return name.indexOf('[') > 0 || name.indexOf('.', 1) > 0;
	}

	/** Sets the initial value of an element or member, e.g. ".A[1].PORT", of a symbol. */
	static synchronized void setInitialValue(String path, String value) {
		java.util.regex.Matcher step = java.util.regex.Pattern.compile("\\[\\s*(-?\\d+)\\s*\\]|\\.(\\w+)").matcher(path);
		step.find(1);
		Symbol symbol = symbols.get(path.substring(0, step.start()));
		long offset = symbol.offset;
		String type = symbol.type;
		do {
			java.util.regex.Matcher array = ARRAY.matcher(type);
			if (step.group(1) != null && array.matches()) {
				type = array.group(3).trim();
				offset += (Integer.parseInt(step.group(1)) - Integer.parseInt(array.group(1))) * sizeOf(type);
			} else if (step.group(2) != null && structs.containsKey(type)) {
				String member = step.group(2);
				for (String[] m : structs.get(type)) {
					if (m[0].equalsIgnoreCase(member)) {
						type = m[1];
						member = null;
						break;
					}
					offset += sizeOf(m[1]);
				}
				if (member != null) {
					throw new IllegalArgumentException("no member " + member + ": " + path);
				}
			} else {
				throw new IllegalArgumentException("no such element: " + path);
			}
		} while (step.find());
		putInitial((int) offset, type, value);
	}

	private static void putInitial(int offset, String type, String initial) {
		int size = sizeOf(type);
		initialSymbolMemory = java.util.Arrays.copyOf(initialSymbolMemory, Math.max(initialSymbolMemory.length, offset + size));
		ByteBuffer b = ByteBuffer.wrap(initialSymbolMemory, offset, size).order(ByteOrder.LITTLE_ENDIAN);
		String t = type.trim().toUpperCase();
		if (t.equals("REAL")) {
			b.putFloat(Float.parseFloat(initial));
		} else if (t.equals("LREAL")) {
			b.putDouble(Double.parseDouble(initial));
		} else {
			long v = initial.equalsIgnoreCase("TRUE") ? 1 : initial.equalsIgnoreCase("FALSE") ? 0 : Long.parseLong(initial);
			for (int i = 0; i < size; i++) {
				b.put((byte) (v >> (8 * i)));
			}
		}
	}

	static int sizeOf(String type) {
		String t = type.trim().toUpperCase();
		java.util.regex.Matcher m = ARRAY.matcher(t);
		if (m.matches()) {
			int n = Integer.parseInt(m.group(2)) - Integer.parseInt(m.group(1)) + 1;
			return n * sizeOf(m.group(3));
		}
		if (t.startsWith("STRING")) {
			int open = t.indexOf('(');
			int n = open < 0 ? 80 : Integer.parseInt(t.substring(open + 1, t.indexOf(')')).trim());
			return n + 1;
		}
		List<String[]> members = structs.get(t);
		if (members != null) {
			int size = 0;
			for (String[] member : members) {
				size += sizeOf(member[1]);
			}
			return size;
		}
		switch (t) {
		case "BOOL": case "BYTE": case "SINT": case "USINT":
			return 1;
		case "INT": case "UINT": case "WORD":
			return 2;
		case "DINT": case "UDINT": case "DWORD": case "REAL": case "TIME":
			return 4;
		case "LREAL": case "LINT": case "ULINT":
			return 8;
		default:
			throw new IllegalArgumentException("unknown elementary type: " + type);
		}
	}

	private static String key(AmsAddr addr, long indexGroup) {
		return addr.getNetIdString() + ":" + addr.mPort + ":" + indexGroup;
	}

	/** Copies length bytes at (indexGroup, indexOffset) of the device into target. */
	static synchronized long read(AmsAddr addr, long indexGroup, long indexOffset, int length, byte[] target) {
		byte[] source;
		if (indexGroup == SYM_UPLOADINFO) {
			source = uploadInfo();
			indexOffset = 0;
		} else if (indexGroup == SYM_UPLOADINFO2) {
			source = uploadInfo2();
			indexOffset = 0;
		} else if (indexGroup == SYM_UPLOAD) {
			source = symbolTable();
			indexOffset = 0;
		} else if (indexGroup == SYM_DT_UPLOAD) {
			source = datatypeTable();
			indexOffset = 0;
		} else {
			// Any index group and offset reads back without error, as zeros where nothing was
			// written; a real ADS device answers a read of an index group it does not serve with
			// an error code.
			int n = Math.min(length, target.length);
			for (int i = 0; i < n; i++) {
				long at = indexOffset + i;
				target[i] = page(addr, indexGroup, at / PAGE, false)[(int) (at % PAGE)];
			}
			return 0;
		}
		int n = Math.min(length, target.length);
		for (int i = 0; i < n; i++) {
			long at = indexOffset + i;
			target[i] = at < source.length ? source[(int) at] : 0;
		}
		return 0;
	}

	/** Stores data at (indexGroup, indexOffset) of the device. */
	static synchronized void write(AmsAddr addr, long indexGroup, long indexOffset, byte[] data, int length) {
		// Every index group and offset is accepted and stored, whatever the port; a real device
		// rejects a write to a group it does not serve.
		for (int i = 0; i < length; i++) {
			long at = indexOffset + i;
			page(addr, indexGroup, at / PAGE, true)[(int) (at % PAGE)] = data[i];
		}
		if (addr.mPort == ETHERCAT_MASTER_PORT && indexGroup == BOX_STATE && length > 0) {
			AmsAddr plc = new AmsAddr();
			plc.setNetIdString(addr.getNetIdString());
			plc.mPort = PLC_PORT;
			setLinkedBoxState(plc, indexOffset, data[0]);
		}
	}

	/** Sets the state byte of the info data elements whose PORT is the box address. */
	private static void setLinkedBoxState(AmsAddr plc, long address, byte state) {
		for (Symbol s : symbols.values()) {
			String type = s.type;
			int elements = 1;
			java.util.regex.Matcher array = ARRAY.matcher(type);
			if (array.matches()) {
				type = array.group(3).trim();
				elements = Integer.parseInt(array.group(2)) - Integer.parseInt(array.group(1)) + 1;
			}
			List<String[]> members = structs.get(type);
			if (members == null) {
				continue;
			}
			long port = -1;
			int portSize = 0;
			long stateAt = -1;
			int at = 0;
			for (String[] m : members) {
				if (m[0].equalsIgnoreCase("PORT")) {
					port = at;
					portSize = sizeOf(m[1]);
				} else if (m[0].equalsIgnoreCase("STATE")) {
					stateAt = at;
				}
				at += sizeOf(m[1]);
			}
			if (port < 0 || stateAt < 0) {
				continue;
			}
			for (int e = 0; e < elements; e++) {
				long element = s.offset + (long) e * at;
				byte[] value = new byte[4];
				read(plc, SYMBOL_INDEX_GROUP, element + port, portSize, value);
				if (ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt() == address) {
					write(plc, SYMBOL_INDEX_GROUP, element + stateAt, new byte[] { state }, 1);
				}
			}
		}
	}

	/**
	 * A page of a device's index group: memory is kept in pages, so that far apart offsets (a CoE
	 * object index times 65536) take little room. A page not written yet reads as zero, in the
	 * symbol area as the symbols' initial values.
	 */
	private static byte[] page(AmsAddr addr, long indexGroup, long number, boolean create) {
		String k = key(addr, indexGroup) + "#" + number;
		byte[] page = memory.get(k);
		if (page == null) {
			page = new byte[PAGE];
			if (indexGroup == SYMBOL_INDEX_GROUP && number * PAGE < initialSymbolMemory.length) {
				System.arraycopy(initialSymbolMemory, (int) (number * PAGE), page, 0,
						(int) Math.min(PAGE, initialSymbolMemory.length - number * PAGE));
			}
			if (create) {
				memory.put(k, page);
			}
		}
		return page;
	}

	/** Executes a sum write: n definitions (group, offset, length) followed by their data. */
	static synchronized byte[] sumWrite(AmsAddr addr, int n, byte[] commands) {
		ByteBuffer defs = ByteBuffer.wrap(commands).order(ByteOrder.LITTLE_ENDIAN);
		int dataPos = 12 * n;
		List<long[]> written = new ArrayList<long[]>();
		for (int i = 0; i < n; i++) {
			long group = defs.getInt(12 * i) & 0xffffffffL;
			long offset = defs.getInt(12 * i + 4) & 0xffffffffL;
			int length = defs.getInt(12 * i + 8);
			byte[] data = new byte[length];
			System.arraycopy(commands, dataPos, data, 0, length);
			dataPos += length;
			write(addr, group, offset, data, length);
			written.add(new long[] { group, offset, length });
		}
		// Every four-byte sub-result is 0, success, whatever was written; a real ADS sum write
		// returns each write's own error code in these bytes.
		return new byte[4 * n];
	}

	private static byte[] uploadInfo() {
		return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(symbols.size()).putInt(symbolTable().length).array();
	}

	private static byte[] uploadInfo2() {
		return ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(symbols.size()).putInt(symbolTable().length).putInt(arrayTypes().size() + structs.size())
				.putInt(datatypeTable().length).putInt(0).putInt(0)
				.array();
	}

	private static java.util.Set<String> arrayTypes() {
		java.util.Set<String> types = new java.util.LinkedHashSet<String>();
		for (Symbol s : symbols.values()) {
			if (ARRAY.matcher(s.type).matches()) {
				types.add(s.type);
			}
		}
		for (List<String[]> members : structs.values()) {
			for (String[] member : members) {
				if (ARRAY.matcher(member[1]).matches()) {
					types.add(member[1]);
				}
			}
		}
		return types;
	}

	/** A data type entry: the fixed fields, name, type and an empty comment. */
	private static ByteBuffer datatypeEntry(int extra, String name, String type, int size, int offset,
			int arrayDim, int subItems) {
		byte[] n = name.getBytes(StandardCharsets.ISO_8859_1);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		int length = 42 + n.length + 1 + t.length + 1 + 1;
		ByteBuffer b = ByteBuffer.allocate(length + extra).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(length + extra).putInt(1).putInt(0).putInt(0).putInt(size).putInt(offset).putInt(0).putInt(0)
				.putShort((short) n.length).putShort((short) t.length).putShort((short) 0)
				.putShort((short) arrayDim).putShort((short) subItems);
		b.put(n).put((byte) 0).put(t).put((byte) 0).put((byte) 0);
		return b;
	}

	/**
	 * The data type table in the layout of an ADS data type upload: one entry per array type,
	 * followed by its array info, and one per struct type, followed by one entry per member.
	 */
	private static byte[] datatypeTable() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, List<String[]>> struct : structs.entrySet()) {
			ByteBuffer b = datatypeEntry(0, struct.getKey(), "", sizeOf(struct.getKey()), 0, 0, struct.getValue().size());
			out.write(b.array(), 0, b.capacity());
			int offset = 0;
			for (String[] member : struct.getValue()) {
				int size = sizeOf(member[1]);
				b = datatypeEntry(0, member[0], member[1], size, offset, 0, 0);
				out.write(b.array(), 0, b.capacity());
				offset += size;
			}
		}
		for (String arrayType : arrayTypes()) {
			java.util.regex.Matcher m = ARRAY.matcher(arrayType);
			m.matches();
			int lower = Integer.parseInt(m.group(1));
			int elements = Integer.parseInt(m.group(2)) - lower + 1;
			ByteBuffer b = datatypeEntry(8, arrayType, m.group(3).trim(), sizeOf(arrayType), 0, 1, 0);
			b.putInt(lower).putInt(elements);
			out.write(b.array(), 0, b.capacity());
		}
		return out.toByteArray();
	}

	/** The symbol table in the layout of an ADS symbol upload. */
	private static byte[] symbolTable() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Symbol s : symbols.values()) {
			byte[] name = s.name.getBytes(StandardCharsets.ISO_8859_1);
			byte[] type = s.type.getBytes(StandardCharsets.ISO_8859_1);
			int length = 30 + name.length + 1 + type.length + 1 + 1;
			ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(length).putInt((int) SYMBOL_INDEX_GROUP).putInt((int) s.offset).putInt(s.size)
					.putInt(0).putInt(0).putShort((short) name.length).putShort((short) type.length)
					.putShort((short) 0);
			b.put(name).put((byte) 0).put(type).put((byte) 0).put((byte) 0);
			out.write(b.array(), 0, length);
		}
		return out.toByteArray();
	}
}
