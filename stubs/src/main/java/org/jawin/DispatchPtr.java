// Stand-in for the Jawin Windows COM bridge (org.jawin): a pointer to a COM automation object.
// There is no COM here. An object exists only if the classpath resource /com-image.properties
// registers its program id: each line PROGID.Property=value sets a property (numbers become
// Integer, true/false Boolean), and a line PROGID.Method()=Property=value says what calling the
// method sets; PROGID.Method()=Property says that it returns that property and
// PROGID.Method()=@OTHER that it returns the object OTHER. In the value, $1 stands for the
// method's first argument. Creating an unregistered object, reading an unset property or calling
// an undeclared method throws COMException, as COM does for an unknown class or member.
// Only the members this program calls.
package org.jawin;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DispatchPtr {

	private static final Map<String, Map<String, Object>> objects = new HashMap<String, Map<String, Object>>();
	private static final Map<String, String> methods = new HashMap<String, String>();

	static {
		InputStream in = DispatchPtr.class.getResourceAsStream("/com-image.properties");
		if (in != null) {
			Properties p = new Properties();
			try {
				p.load(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("cannot read /com-image.properties", e);
			}
			for (String key : p.stringPropertyNames()) {
				String value = p.getProperty(key).trim();
				if (key.endsWith("()")) {
					String member = key.substring(0, key.length() - 2);
					int dot = member.lastIndexOf('.');
					objectOf(member.substring(0, dot));
					methods.put(member, value);
				} else {
					int dot = key.lastIndexOf('.');
					objectOf(key.substring(0, dot)).put(key.substring(dot + 1), parse(value));
				}
			}
		}
	}

	private static Map<String, Object> objectOf(String progId) {
		Map<String, Object> o = objects.get(progId);
		if (o == null) {
			o = new HashMap<String, Object>();
			objects.put(progId, o);
		}
		return o;
	}

	private static Object parse(String value) {
		if (value.equals("true") || value.equals("false")) {
			return Boolean.valueOf(value);
		}
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return value;
		}
	}

	private final String progId;
	private final Map<String, Object> properties;

	public DispatchPtr(String progId) throws COMException {
		synchronized (DispatchPtr.class) {
			if (!objects.containsKey(progId)) {
				throw new COMException("Class not registered: " + progId);
			}
			this.progId = progId;
			// Every pointer to the same program id shares this one property map, so a put through
			// one is seen by all. Real COM creation gives each pointer a new object.
			this.properties = objects.get(progId);
		}
	}

	public Object invoke(String name, Object... args) throws COMException {
		synchronized (DispatchPtr.class) {
			String effect = methods.get(progId + "." + name);
			if (effect == null) {
				throw new COMException("Unknown name: " + progId + "." + name);
			}
			effect = effect.replace("$1", args.length > 0 ? String.valueOf(args[0]) : "");
			if (effect.startsWith("@")) {
				return new DispatchPtr(effect.substring(1));
			}
			int eq = effect.indexOf('=');
			if (eq > 0) {
				properties.put(effect.substring(0, eq).trim(), parse(effect.substring(eq + 1).trim()));
				return null;
			}
			return properties.get(effect.trim());
		}
	}

	public Object invokeN(String name, Object[] args) throws COMException {
		return invoke(name, args);
	}

	public Object get(String name) throws COMException {
		synchronized (DispatchPtr.class) {
			if (!properties.containsKey(name)) {
				throw new COMException("Unknown name: " + progId + "." + name);
			}
			return properties.get(name);
		}
	}

	public Object get(String name, Object index) throws COMException {
		return getN(name, new Object[] { index });
	}

	/**
	 * Always throws, so indexed property reads never work here, unlike Jawin, which reads the
	 * indexed property.
	 */
	public Object getN(String name, Object[] indices) throws COMException {
		throw new COMException("Unknown name: " + progId + "." + name + " with indices");
	}

	/**
	 * Stores any name, even one never registered, whereas COM rejects an unknown member.
	 */
	public void put(String name, Object value) throws COMException {
		synchronized (DispatchPtr.class) {
			properties.put(name, value);
		}
	}

	public void close() throws COMException {
	}

	@Override
	public String toString() {
		return "DispatchPtr[" + progId + "]";
	}
}
