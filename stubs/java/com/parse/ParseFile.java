// Stand-in for the Parse SDK's file (sign-in backend, not rebuilt): the bytes stay in memory.
package com.parse;

public class ParseFile {

    private final String name;
    private final byte[] data;

    public ParseFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public void saveInBackground(SaveCallback callback) {
        // Success is reported with no upload, unlike Parse, which first sends the bytes to its
        // server.
        Parse.runOnMain(() -> callback.done(null));
    }
}
