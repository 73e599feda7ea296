/*
 * Something that is switched on with connect and off with disconnect.
 */
package de.melvelor.register.presentation.form.prepare.marks.mode;

public interface AssignmentMode {

    void connect();

    void disconnect();
}
