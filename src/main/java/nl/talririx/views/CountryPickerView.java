/*
 * Lists country names for the ids in countries and reports the picked id through OnCountListener.
 * The constructor builds an empty adapter, fills it from countries through refreshCountries, and
 * only then registers the view as its own selection listener. Adapter positions map one to one
 * onto indexes of countries. Any change to the array must therefore be followed by
 * refreshCountries before setSelectedCountry, getCountry or a selection read it again.
 */
package nl.talririx.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.talririx.fmcore.data.common.Countries;

/**
 * Drop-down of countries by name. The choice list is countries (the supported countries unless a
 * caller sets its own and calls refreshCountries); picking one reports its id to the listener.
 */
public class CountryPickerView extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    /**
     * Public and replaceable by callers; the adapter keeps showing the old names until
     * refreshCountries runs.
     */
    public Integer[] countries = Countries.getSupportedCountryIds();

    private OnCountListener listener;

    private final ArrayAdapter<String> adapter;

    public CountryPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new ArrayList<String>());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        refreshCountries();
        setOnItemSelectedListener(this);
    }

    /**
     * Both setters store the same single listener, so the later call replaces the earlier one.
     */
    public void setListener(OnCountListener listener) {
        this.listener = listener;
    }

    public void setOnCountListener(OnCountListener listener) {
        this.listener = listener;
    }

    public void refreshCountries() {
        List<String> names = new ArrayList<>();
        for (Integer id : countries) {
            names.add(Countries.getCountryName(id));
        }
        // Clearing before adding keeps the adapter exactly as long as countries, so positions stay
        // aligned with array indexes.
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the country when it is in the list; another id leaves the selection as it was.
     */
    public void setSelectedCountry(Integer countryId) {
        // indexOf compares with equals, so a separately boxed Integer of the same value still
        // matches.
        int index = Arrays.asList(countries).indexOf(countryId);
        if (index >= 0) {
            setSelection(index);
        }
    }

    public void setCountry(int countryId) {
        setSelectedCountry(countryId);
    }

    public Integer getCountry() {
        int index = getSelectedItemPosition();
        // Null when nothing is selected (position -1) or when countries shrank below the selected
        // position without a refresh.
        return index >= 0 && index < countries.length ? countries[index] : null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The bound check skips positions that outlast a shortened countries array, so the
        // listener never gets an id from a stale row.
        if (listener != null && position < countries.length) {
            listener.onCount(countries[position]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
