// Stand-in for Google Play services' tasks OnFailureListener: hears why a task failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
