/*
 * Deep-copies a Serializable object graph by serializing it into an in-memory byte array and
 * deserializing it back.
 */
package com.jalvitro.equipinvmgr.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * シリアライズによるディープコピー
 */
public class Copy {

    /**
     * The cast is unchecked because readObject returns Object; the copy has the source's runtime
     * class.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deep(T source) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the output stream flushes buffered data before the bytes are read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(source);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }
}
