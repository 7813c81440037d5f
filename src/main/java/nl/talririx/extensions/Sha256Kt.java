/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the 32-byte digest.
 */
package nl.talririx.extensions;

import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class Sha256Kt {
	public static final byte[] sha256(String data) {
		try {
			Intrinsics.checkParameterIsNotNull(data, "data");
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] dataBytes = data.getBytes(Charsets.UTF_8);
			Intrinsics.checkExpressionValueIsNotNull(dataBytes, "(this as java.lang.String).getBytes(charset)");
			byte[] digest = md.digest(dataBytes);
			Intrinsics.checkExpressionValueIsNotNull(digest, "md.digest(data.toByteArray())");
			return digest;
		} catch (Throwable thrown) {
			// Any failure, such as the algorithm being unavailable, is rethrown as it is, not
			// wrapped; the outer throw is never reached because sneakyThrow always throws.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
