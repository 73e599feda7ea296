/*
 * Uses one character test for both checking and repairing names, so the two methods always agree.
 */
package de.melvelor.commons.file;

/**
 * Checks and corrects names to be used as a file name: the characters \ / : * ? " < > | and
 * control characters are not allowed in a file name.
 */
public final class ValidFilename
{
    private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";

    private static final char REPLACEMENT = '_';

    private ValidFilename() {
    }

    private static boolean isValidCharacter(char c) {
        // Everything below the space character counts as a control character; anything from space
        // upward that is not listed passes.
        return c >= ' ' && INVALID_CHARACTERS.indexOf(c) < 0;
    }

    /**
     * @return true if the name contains no character that is not allowed in a file name
     */
    public static boolean isValidFilename(String name) {
        // An empty name is valid.
        for (int i = 0; i < name.length(); i++) {
            if (!isValidCharacter(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the name with each character not allowed in a file name replaced by '_'
     */
    public static String toValidFilename(String name) {
        // The result always has the same length as the input, e.g. "a:b\t" becomes "a_b_".
        StringBuilder validName = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            validName.append(isValidCharacter(c) ? c : REPLACEMENT);
        }
        return validName.toString();
    }
}
