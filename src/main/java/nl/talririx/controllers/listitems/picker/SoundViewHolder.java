/*
 * List row for picking a sound. bind shows the entry's value as the label, marks the row checked
 * or unchecked, and for the selected entry starts the progress animation on
 * SoundViewHolderProgressBackground, sized from the sound's duration. A click reports the entry to
 * the SoundSelectListener only when SoundViewHolderProgressBackground.isAnimating() returns false.
 * The flag bind sets is static, so it is shared by every row.
 */
package nl.talririx.controllers.listitems.picker;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.c.a.j;
import com.c.a.k;

import java.util.ArrayList;
import java.util.Map;

import nl.talririx.widget.sound.SoundSelectListener;
import nl.talririx.util.MediaDurations;
import nl.talririx.views.SoundViewHolderProgressBackground;

public final class SoundViewHolder extends RecyclerView.ViewHolder {

    private static boolean flagSet = false;
    private boolean enabled = true;
    private Map.Entry<String, String> selectedEntry;
    private final SoundViewHolderProgressBackground progressBackground;
    private final TextView label;
    private final View checkedBox;
    private final View uncheckedBox;
    private final SoundSelectListener listener;

    public SoundViewHolder(final ViewGroup parent, final SoundSelectListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_string_picker, parent, false));

        progressBackground = itemView.findViewById(R.id.progressBackground);
        label = itemView.findViewById(R.id.stringTextView);
        checkedBox = itemView.findViewById(R.id.checkBoxChecked);
        uncheckedBox = itemView.findViewById(R.id.checkBoxUnchecked);

        this.listener = listener;
    }

    /**
     * The entry's key is what MediaDurations.getMp3Duration looks up, and its value is the shown
     * label.
     */
    public final void bind(Map.Entry<String, String> selectEntry, boolean selected, boolean animate) {

        this.selectedEntry = selectEntry;
        label.setText(selectedEntry.getValue());

        checkedBox.setVisibility(selected ? View.VISIBLE : View.GONE);
        uncheckedBox.setVisibility(selected ? View.GONE : View.VISIBLE);

        // Replaced on each bind, so a recycled holder reports the entry it was last bound to.
        itemView.setOnClickListener((v) -> onItemClicked(v));

        // When animate is true, bind stops here: the row is drawn, but no duration lookup or
        // progress start happens.
        if (animate) {
            return;
        }

        final int duration = MediaDurations.getMp3Duration(itemView.getContext(), selectedEntry.getKey());

        // Don't animate if no duration or not selected
        if (!selected || duration <= 0) {
            // An unselected row, or a duration of zero or less, calls a() on the progress drawer
            // and returns without starting anything.
            progressBackground.progressDrawer.a();
            return;
        }

        // Example: a duration of 2000 is stored as 2100.
        progressBackground.duration = duration + 100;

        // Start the progress animator on the current Looper thread
        j animator = progressBackground.progressDrawer;
        // Checked before any animator field is touched, so the throw leaves the animator
        // unchanged.
        if (Looper.myLooper() == null) {
            throw new AndroidRuntimeException("Animators may only be run on Looper threads");
        }
        animator.g = false;
        animator.h = 0;
        animator.j = 0;
        animator.l = true;
        animator.i = false;
        j.f.get().add(animator);
        long seekTime = 0L;
        // The start-time setup below runs only when animator.n is 0; otherwise bind goes straight
        // to sending the message.
        if (animator.n == 0L) {
            if (animator.m && animator.j != 0) {
                seekTime = AnimationUtils.currentAnimationTimeMillis() - animator.c;
            }
            animator.c();
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            if (animator.j != 1) {
                animator.d = seekTime;
                animator.j = 2;
            }
            animator.c = currentTime - seekTime;
            animator.a(currentTime);
            animator.j = 0;
            animator.k = true;
            if (animator.a != null) {
                ArrayList listeners = (ArrayList) animator.a.clone();
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i);
                }
            }
        }
        // Reuses the k held in j.e, or creates one with a zero byte argument and stores it when
        // none exists, then sends it empty message 0.
        k handler = j.e.get();
        if (handler == null) {
            handler = new k((byte) 0);
            j.e.set(handler);
        }
        handler.sendEmptyMessage(0);
        // Static, so setting it affects every SoundViewHolder, not just this row.
        SoundViewHolderProgressBackground.animating = true;
    }

    private void onItemClicked(View view) {
        if (!SoundViewHolderProgressBackground.isAnimating())
            listener.onSoundSelected(selectedEntry);
    }
}
