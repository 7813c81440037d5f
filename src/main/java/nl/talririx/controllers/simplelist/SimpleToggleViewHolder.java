/*
 * Binds a labeled on/off switch row from a SeekBarItem. The label gets day and night text colors.
 * The switch thumb and track get tints that differ between the unchecked and checked states, and
 * the switch starts at the item's enabled value. User toggles are reported through
 * getListener().onItemChanged with the bound item and the new checked state.
 */
package nl.talririx.controllers.simplelist;

import android.content.res.ColorStateList;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import be.landeto.touringmobilis.R;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.Collection;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.item.ItemChangeListener;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.items.resource.SeekBarItem;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class SimpleToggleViewHolder extends BaseViewHolder {

    private final ViewGroup         parentGroup;
    private final SwitchCompat      toggleSwitch;
    private final NightmodeTextView labelView;

    public SimpleToggleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_simple_toggle_button, parent, false));
        this.parentGroup = parent;
        this.toggleSwitch = (SwitchCompat) this.itemView.findViewById(ViewIds.simpleToggleButton);
        this.labelView = (NightmodeTextView) this.itemView.findViewById(ViewIds.simpleToggleText);
    }


    @Override
    public final void bind(final Countable countable) {
        SeekBarItem seekBarItem = (SeekBarItem) countable;
        int[] colors;

        // icon is passed as the night text color; when it is null, textColorRes is used for both
        // modes.
        if ((seekBarItem != null ? seekBarItem.icon : null) != null) {
            applyTextStyle(seekBarItem.textColorRes, seekBarItem.icon);
        }
        else if (seekBarItem != null) {
            applyTextStyle(seekBarItem.textColorRes, null);
        }
        // Either array may be null, and a null array leaves that drawable's tint as it was.
        int[] thumbColors = null;
        if (seekBarItem != null) {
            thumbColors = seekBarItem.thumbDrawables;
        }
        int[] trackColors = null;
        if (seekBarItem != null) {
            trackColors = seekBarItem.trackDrawables;
        }
        // Unchecked and checked states.
        int[][] states = new int[2][];
        // The minus sign negates the attribute, so this state matches only while the switch is
        // unchecked.
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_checked};

        if (thumbColors != null) {
            // Colors pair with states by index. For an array {a, b}, the thumb shows a when off
            // and b when on. The Kotlin list round trip yields an int array with the same entries.
            colors = CollectionsKt.toIntArray((Collection<Integer>) ArraysKt.toList(thumbColors));
            DrawableCompat.setTintList(DrawableCompat.wrap(this.toggleSwitch.getThumbDrawable()), new ColorStateList(states, colors));
        }
        if (trackColors != null) {
            colors = CollectionsKt.toIntArray((Collection<Integer>) ArraysKt.toList(trackColors));
            DrawableCompat.setTintList(DrawableCompat.wrap(this.toggleSwitch.getTrackDrawable()), new ColorStateList(states, colors));
        }
        NightmodeTextView nightmodeTextView = this.labelView;
        if (nightmodeTextView != null) {
            nightmodeTextView.setText((seekBarItem != null) ? this.getString(seekBarItem.titleRes) : null);
        }
        // Runs before the listener below is attached; any listener from an earlier bind is
        // removed first so it does not receive this change.
        this.toggleSwitch.setOnCheckedChangeListener(null);
        // A null item leaves the switch off.
        this.toggleSwitch.setChecked((seekBarItem != null) ? (seekBarItem.enabled) : false);
        this.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // countable is the item captured by this bind, so toggles are reported against the
                // item the row currently shows.
                if (countable != null) {
                    getListener().onItemChanged(countable, isChecked);
                }
            }
        });
    }

    // Without a night color the day color is used for both modes.
    private void applyTextStyle(int dayTextColor, Integer nightTextColor) {
        if (nightTextColor != null) {
            this.labelView.setDayTextColor(dayTextColor);
            this.labelView.setNightTextColor(nightTextColor.intValue());
            return;
        }
        this.labelView.setDayTextColor(dayTextColor);
        this.labelView.setNightTextColor(dayTextColor);
    }
}
