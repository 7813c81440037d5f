/*
 * Shows a list of speed cameras, one row each, all using the same holder type. Each bind wraps the
 * camera at that position in a new SpeedCamItem for the holder.
 */
package nl.talririx.controllers.speedcam;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import nl.talririx.controllers.dashboard.speedcam.SpeedCamViewHolder;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.models.items.report.speedcam.SpeedCamItem;

public final class SpeedCamAdapter extends RecyclerView.Adapter {
    /**
     * Read on every count and bind; after changing it, callers must notify the adapter so the rows
     * match the list.
     */
    public List<SpeedCam> speedCams;

    public SpeedCamAdapter(List<SpeedCam> speedCams) {
        this.speedCams = speedCams;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpeedCamViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpeedCamViewHolder speedCamViewHolder = (SpeedCamViewHolder) holder;
        SpeedCamItem item = new SpeedCamItem(speedCams.get(position));
        speedCamViewHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        return speedCams.size();
    }
}
