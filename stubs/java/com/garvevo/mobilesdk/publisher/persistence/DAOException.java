// Stand-in for the Garvevo ad network (not rebuilt): a failed read or write of the SDK's stored data.
package com.garvevo.mobilesdk.publisher.persistence;

public class DAOException extends Exception {

    private static final long serialVersionUID = 1L;

    public DAOException(String message) {
        super(message);
    }
}
