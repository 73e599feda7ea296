/*
 * Decodes two orientation codes into length and side inversion flags. Code 1 inverts only length,
 * 2 inverts only side, 3 inverts both, and 0 or any other value inverts neither.
 */
package de.melvelor.register.domain.config;

class InvertArrowKeysFactory {

    static InvertArrowKeys createInvertArrowKeys(
            final int motorArrowKeysOrientation,
            final int setValueArrowKeysOrientation) {

        // The length channel is inverted for code 1 or 3, so a motor code of 2 leaves length
        // uninverted.
        boolean invertMotorArrowKeys = (motorArrowKeysOrientation == 3 || motorArrowKeysOrientation == 1);
        boolean invertSetValueArrowKeys = (setValueArrowKeysOrientation == 3 || setValueArrowKeysOrientation == 1);
        InvertArrowKeysChannel lengthInvertArrowKeys = new InvertArrowKeysChannel(invertMotorArrowKeys,
                invertSetValueArrowKeys);

        // The side channel is inverted for code 2 or 3, so a motor code of 2 inverts side motor
        // keys.
        invertMotorArrowKeys = (motorArrowKeysOrientation == 3 || motorArrowKeysOrientation == 2);
        invertSetValueArrowKeys = (setValueArrowKeysOrientation == 3 || setValueArrowKeysOrientation == 2);
        InvertArrowKeysChannel sideInvertArrowKeys = new InvertArrowKeysChannel(invertMotorArrowKeys,
                invertSetValueArrowKeys);

        return new InvertArrowKeys(lengthInvertArrowKeys, sideInvertArrowKeys);
    }
}
