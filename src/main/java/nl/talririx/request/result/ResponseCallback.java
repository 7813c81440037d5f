/*
 * Callback delivering a success flag and the resulting ItemInfo.
 */
package nl.talririx.request.result;

import nl.talririx.host.ItemInfo;

public interface ResponseCallback {

    void callback(boolean success, ItemInfo result);

}
