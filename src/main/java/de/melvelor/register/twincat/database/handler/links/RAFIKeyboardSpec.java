/*
 * Immutable holder for one keyboard's id, layout and port; all fields are set once by the
 * package-private constructor.
 */
package de.melvelor.register.twincat.database.handler.links;

/**
 * RAFIKeyboardSpec
 * 
 * Specification of one keyboard connection.
 */
class RAFIKeyboardSpec {

	private final String id;
	private final int port;
	private final PlcRAFIKeyboardLinkHandler.Layout layout;

	/**
	 * Argument order is id, layout, port, which differs from the field order.
	 */
	RAFIKeyboardSpec(String id, PlcRAFIKeyboardLinkHandler.Layout layout, int port) {
		this.id = id;
		this.layout = layout;
		this.port = port;
	}

	String getId() {
		return id;
	}

	int getPort() {
		return port;
	}

	PlcRAFIKeyboardLinkHandler.Layout getLayout() {
		return layout;
	}
}
