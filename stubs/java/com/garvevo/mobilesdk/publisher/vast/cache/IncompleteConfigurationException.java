// Stand-in for the Garvevo ad network (not rebuilt): the manifest lacks what the video cache needs.
package com.garvevo.mobilesdk.publisher.vast.cache;

import com.garvevo.mobilesdk.publisher.BaseException;
import com.garvevo.mobilesdk.publisher.ErrorCause;

public class IncompleteConfigurationException extends BaseException {

    private static final long serialVersionUID = 1L;

    public IncompleteConfigurationException(ErrorCause errorCause, String message) {
        super(errorCause, message);
    }
}
