/*
 * Adds no behaviour: FilterInputStream forwards every read, skip, mark and close to the wrapped
 * stream, so closing this also closes the response stream.
 */
package nl.talririx.fmcore.data.io;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Hands a response stream on unchanged, so GZIPInputStream reads it through a plain wrapper.
 */
public final class WrappedInputStream extends FilterInputStream {
    public WrappedInputStream(InputStream in) {
        super(in);
    }
}
