/*
 * Item contract that combines read-only fields (date, image, count, tags, key and several text
 * fields) with load and save operations. Each load and save method reports its outcome through a
 * StringResultCallback carrying a success flag, an error code and a string, while bindContext and
 * setLabel take no callback.
 */
package nl.talririx.host;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Date;
import java.util.List;

import nl.talririx.request.result.StringResultCallback;

public interface ItemInfo {

    Date getDate();

    Bitmap getImage();

    int getCount();

    List<String> getTags();

    String getKey();

    String getUrl();

    String getSubtitle();

    String getDescription();

    String getAddress();

    String getName();

    String getTitle();

    void loadFor(String username, StringResultCallback callback);

    void loadById(int id, StringResultCallback callback);

    void loadByDate(Date date, StringResultCallback callback);

    void loadWithContext(Context context, StringResultCallback callback);

    void bindContext(Context context);

    void setLabel(String label);

    void saveItem(String label, StringResultCallback callback);

    void saveImage(Bitmap bitmap, StringResultCallback callback);

}
