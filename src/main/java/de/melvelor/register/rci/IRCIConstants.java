/*
 * Control characters that open and close RCI commands and replies.
 */
package de.melvelor.register.rci;

public interface IRCIConstants
{
    /** ESC character. */
    public static final char CHAR_ESCAPE = (char) 0x1B;

    /** CR character. */
    public static final char CHAR_CR = (char) 0x0D;

}
