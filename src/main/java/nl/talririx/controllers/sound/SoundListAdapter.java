/*
 * Lists named sounds from an ordered map and lets the user pick one, saving the pick under a
 * preference key. Each holder gets this adapter as its select listener, so a tap in any row
 * reaches onSoundSelected. That method stores the key, rebinds every row to move the selection
 * mark, and then tells the optional outside listener.
 */
package nl.talririx.controllers.sound;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import nl.talririx.controllers.listitems.picker.SoundViewHolder;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;
import nl.talririx.widget.sound.SoundSelectListener;

public final class SoundListAdapter extends RecyclerView.Adapter implements SoundSelectListener {
    public final Map<String, String> sounds;
    public SoundSelectListener selectionListener;
    public String selectedKey;
    private Context context;
    private KeyedValue<String> preference;
    /**
     * True until the first pick and passed to each holder on bind, so rows can tell the saved
     * starting choice from a fresh pick.
     */
    private boolean initial;

    public SoundListAdapter(Context context, LinkedHashMap<String, String> sounds, KeyedValue<String> preference) {
        this.context = context;
        this.sounds = sounds;
        this.preference = preference;
        selectedKey = AppPreferences.getString(context, preference);
        initial = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SoundViewHolder(parent, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SoundViewHolder soundHolder = (SoundViewHolder) holder;
        // Position indexes the map's iteration order, which for the LinkedHashMap the constructor
        // takes is insertion order. The entries are copied into a new list on every bind.
        ArrayList<Map.Entry<String, String>> entries = new ArrayList<>(sounds.entrySet());
        Map.Entry<String, String> entry = entries.get(position);
        boolean selected = entry.getKey().equals(selectedKey);
        soundHolder.bind(entry, selected, initial);
    }

    @Override
    public int getItemCount() {
        return sounds.keySet().size();
    }

    @Override
    public void onSoundSelected(Map.Entry<String, String> sound) {
        initial = false;
        selectedKey = sound.getKey();
        // The key is persisted before the rebind and the callback, so the outside listener already
        // sees the stored value.
        AppPreferences.setString(context, preference, selectedKey);
        notifyDataSetChanged();
        if (selectionListener != null)
            selectionListener.onSoundSelected(sound);
    }
}
