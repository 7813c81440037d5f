/*
 * Reads the stream to its end in 4096-byte chunks held in memory, then decodes the bytes as UTF-8.
 * A read error gives null instead of an exception. The caller must close the stream.
 */
package nl.talririx.fmcore.data.parsers;

import java.io.InputStream;

import nl.talririx.fmcore.data.json.StreamParser;

/**
 * Reads a plain-text webservice answer, such as "true" after a report, as one string.
 */
public final class ReportResponse implements StreamParser<String> {
    @Override
    public String parse(InputStream stream) {
        try {
            java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            // Decoding only after every byte is in keeps multi-byte characters intact when they
            // are split across two chunks.
            return output.toString("UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
