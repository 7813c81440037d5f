/*
 * Looks up the country and state for the search location asynchronously. performRequest posts a
 * task to the handler, the task asks the search manager for the codes, and the callback wraps them
 * in a single Place whose Address carries only country and state. The status moves to SUCCESS
 * before the completion listener runs.
 */
package com.valsaren.sdk.search;

import android.os.Handler;
import android.os.SystemClock;

import com.valsaren.sdk.common.Address;
import com.valsaren.sdk.common.Country;
import com.valsaren.sdk.common.Place;
import com.valsaren.sdk.common.State;
import com.valsaren.sdk.internal.CountryAndStateListener;

import java.util.ArrayList;
import java.util.List;

public final class CountryAndStateRequest extends Request {
    private final Handler handler;

    CountryAndStateRequest(CountryAndStateRequest$Builder builder) {
        super(builder);
        handler = builder.handler;
    }

    @Override
    public void cancel() {
        // Removes only this request's work still queued on this handler.
        handler.removeCallbacksAndMessages(this);
        setStatus(RequestStatus.CANCELED);
    }

    @Override
    protected void performRequest(final Request$CompletionListener listener) {
        // The request itself is the token, so cancel can remove just this task. Passing
        // uptimeMillis() as the time makes the task run when the handler's queue next reaches it,
        // not inside start.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                getSearchManager().getCountryAndStateCode(getSearchLocation(), new CountryAndStateListener() {
                    @Override
                    public void onCountryAndStateReceived(Country country, State state) {
                        Address address = new Address();
                        address.setCountry(country);
                        address.setState(state);
                        Place place = new Place(getSearchLocation());
                        place.setAddress(address);

                        List<Place> places = new ArrayList<>();
                        places.add(place);

                        setStatus(RequestStatus.SUCCESS);
                        listener.onRequestCompleted(CountryAndStateRequest.this, places);
                    }
                });
            }
        }, CountryAndStateRequest.this, SystemClock.uptimeMillis());
    }
}
