/*
 * Renders PrayerTime rows showing each name and time. The row flagged as the next prayer is drawn
 * in a fixed highlight colour, while the others use the colour from Util.darkmode. The list starts
 * empty, so there are zero rows until updatePrayerTimes swaps in a new list and redraws every row.
 */
package com.allania.quran2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PrayerTimeAdapter extends RecyclerView.Adapter<PrayerTimeAdapter.PrayerTimeViewHolder> {

    private List<PrayerTime> prayerTimes = new ArrayList<>();

    public PrayerTimeAdapter() {
    }

    public void updatePrayerTimes(List<PrayerTime> prayerTimes) {
        // The caller's list is kept by reference, not copied. notifyDataSetChanged rebinds all
        // rows because no finer change is known.
        this.prayerTimes = prayerTimes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PrayerTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_prayer_time, parent, false);
        return new PrayerTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrayerTimeViewHolder holder, int position) {
        PrayerTime prayerTime = prayerTimes.get(position);

        holder.nameTextView.setText(prayerTime.getName());
        holder.timeTextView.setText(prayerTime.getTime());

        int colour = Util.darkmode(holder.itemView.getContext());

        // Highlight the next prayer
        if (prayerTime.isNextPrayer()) {
            holder.nameTextView.setTextColor(0xFF3164C5);
            holder.timeTextView.setTextColor(0xFF3164C5);
        } else {
            // The colour must be reset here because a recycled holder may still carry the
            // highlight from a row bound earlier.
            holder.nameTextView.setTextColor(colour);
            holder.timeTextView.setTextColor(colour);
        }
    }

    @Override
    public int getItemCount() {
        return prayerTimes.size();
    }

    static class PrayerTimeViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView timeTextView;

        /**
         * The row's text views are looked up once per holder and reused on every bind.
         */
        PrayerTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.prayerNameTextView);
            timeTextView = itemView.findViewById(R.id.prayerTimeTextView);
        }
    }
}
