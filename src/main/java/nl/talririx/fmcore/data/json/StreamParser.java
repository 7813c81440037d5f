/*
 * Single-method parser from a body stream to a T, so it can be implemented by a lambda.
 */
package nl.talririx.fmcore.data.json;

import java.io.InputStream;

/**
 * Turns a response body stream into a value; WebserviceClient.get hands each body to one.
 */
public interface StreamParser<T> {
    T parse(InputStream stream);
}
