/*
 * Copies an object graph by serializing it into a byte array in memory and deserializing it again.
 * A null input therefore comes back as null.
 */
package de.melvelor.commons.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Makes a deep copy of an object graph by writing it to a byte array with Java serialization and
 * reading it back. Every object of the graph must be serializable.
 */
public final class DeepCopier
{
    private DeepCopier() {
    }

    /**
     * @param object the object to copy, may be null
     * @return a copy sharing no serializable object with the given one
     * @throws IOException if an object of the graph is not serializable
     * @throws ClassNotFoundException if a class of the graph cannot be loaded on reading back
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T object) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            // A member that is not serializable makes this throw NotSerializableException, an
            // IOException.
            out.writeObject(object);
        } finally {
            // Closing flushes the object stream's buffered data, which must happen before
            // toByteArray reads the bytes.
            out.close();
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try {
            // The cast is unchecked, but readObject returns an object of the same class that was
            // written.
            return (T) in.readObject();
        } finally {
            in.close();
        }
    }
}
