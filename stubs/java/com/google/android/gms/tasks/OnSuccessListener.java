// Stand-in for Google Play services' tasks OnSuccessListener: hears a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
