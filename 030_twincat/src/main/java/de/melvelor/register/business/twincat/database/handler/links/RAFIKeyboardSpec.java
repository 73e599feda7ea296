/*
 * Immutable holder pairing a keyboard id with its layout and port, visible only inside this
 * package.
 */
package de.melvelor.register.business.twincat.database.handler.links;

class RAFIKeyboardSpec {

    private final String id;
    private final int port;
    private final PlcRAFIKeyboardLinkHandler.Layout layout;

    /**
     * Arguments arrive as id, layout, port, which is not the field order.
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
