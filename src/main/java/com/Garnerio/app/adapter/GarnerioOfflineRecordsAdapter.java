/*
 * Shows OfflineRecords in a RecyclerView using the item_video_list row, with a text filter over
 * record names. filterItems holds the full set and data holds the rows shown. publishResults swaps
 * in the filter result for data, and addAll and clear point data back at filterItems. Binding
 * fills name, description and time, hides both the lock icon and the free badge, styles the row by
 * position modulo 11, and passes clicks to the OfflineItemClickLictener with the record and its
 * position. The mutators hold the adapter's lock, and so does the filter's scan.
 */
package com.Garnerio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Garnerio.app.R;
import com.Garnerio.app.listener.OfflineItemClickLictener;
import com.Garnerio.app.responseModels.OfflineRecords;
import com.Garnerio.app.widget.DButton;
import com.Garnerio.app.widget.DTextView;

import java.util.ArrayList;

public class GarnerioOfflineRecordsAdapter extends RecyclerView.Adapter<GarnerioOfflineRecordsAdapter.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The rows on screen; getItemCount and onBindViewHolder read only this list, which after
     * filtering is a different object from filterItems.
     */
    private ArrayList<OfflineRecords> data = new ArrayList<>();
    /**
     * The full, unfiltered set that the filter searches. addAll and clear point data back at this
     * same object.
     */
    private ArrayList<OfflineRecords> filterItems;
    private LayoutInflater inflater;
    private OfflineItemClickLictener listener;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private ValueFilter valueFilter;

    public GarnerioOfflineRecordsAdapter(Context context, OfflineItemClickLictener listener) {
        this.context = context;
        this.listener = listener;
        // filterItems holds every record and data the rows shown; they are the same list object
        // until a filter result replaces data. add and remove change both, and addAll and clear
        // show filterItems whole again.
        this.filterItems = this.data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Every row uses one layout and viewType is ignored. Inflating with attachToRoot false leaves
     * attaching the row to the RecyclerView.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.inflater.inflate(R.layout.item_video_list, parent, false));
    }

    @SuppressWarnings("deprecation")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes data, so while a filter is active it refers to the filtered list.
        final OfflineRecords record = this.data.get(position);

        // get data set in item's list and bind data to the view inside the item's layout file
        holder.tvVideoName.setText("" + record.getAudioName());
        // Concatenating with an empty string turns a null value into the text null, here and for
        // the name and time.
        holder.tvVideoTag.setText("" + record.getAudioDesc());
        holder.tvVideoTime.setText("" + record.getAudioTime());

        // Both views are hidden on every bind, so no offline row shows a lock or a badge, whatever
        // the recycled view showed before.
        holder.ivLock.setVisibility(View.GONE);
        holder.tvIsFree.setVisibility(View.GONE);
        // Each of positions 0 to 10 has its own background drawable, and the text colour cycles
        // through four colours. Position 11 starts the eleven styles again, so a recycled view
        // never keeps the styling of the row it came from.
        switch (position % 11) {
            case 0: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_1));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.first_song));
                break;
            }
            case 1: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_2));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.second_song));
                break;
            }
            case 2: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_3));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.third_song));
                break;
            }
            case 3: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_4));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.fourth_song));
                break;
            }
            case 4: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_5));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.first_song));
                break;
            }
            case 5: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_6));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.second_song));
                break;
            }
            case 6: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_7));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.third_song));
                break;
            }
            case 7: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_8));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.fourth_song));
                break;
            }
            case 8: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_9));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.first_song));
                break;
            }
            case 9: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_10));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.second_song));
                break;
            }
            case 10: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_11));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.third_song));
                break;
            }
        }

        // on item click listener
        holder.ivLock.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unlock));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The record and position are captured when the row is bound, and each bind sets a
                // new listener, so a recycled view reports the record it now shows.
                listener.itemClicked(record, position);
            }
        });

    }


    private void openPurchaseActivity() {
    }

    /**
     * Always returns the same ValueFilter instance once one exists.
     */
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Removes by index from the shown list. While a filter is active the removed record is also
     * taken out of filterItems, matched with equals. With one shared list the second removal is
     * skipped, since it would drop another equal record.
     */
    public synchronized void remove(int position) {
        OfflineRecords record = this.data.remove(position);
        if (this.data != this.filterItems) this.filterItems.remove(record);
        notifyDataSetChanged();
    }

    /**
     * Points data back at filterItems before clearing, so clear ends any filter and empties the
     * full set.
     */
    public synchronized void clear() {
        this.data = this.filterItems;
        this.data.clear();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Reflects the shown rows, so a filter with no matches gives false even when filterItems holds
     * records.
     */
    public boolean checkSize() {
        return this.data.size() > 0;
    }

    /**
     * Ends any filter and replaces the full set with the argument. The list is cleared first, so
     * passing the adapter's own unfiltered list, as getAll returns with no filter, leaves it
     * empty.
     */
    public synchronized void addAll(ArrayList<OfflineRecords> data) {
        this.data = this.filterItems;
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the shown list, and also to filterItems while the lists differ, so the record
     * stays after the filter is cleared.
     */
    public synchronized void add(OfflineRecords modal) {
        this.data.add(modal);
        if (this.data != this.filterItems) this.filterItems.add(modal);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list on screen, not a copy; changes made through it skip any notify call.
     */
    public ArrayList<OfflineRecords> getAll() {
        return this.data;
    }

    private class ValueFilter extends Filter {
        private ValueFilter() {
        }

        /**
         * Runs on a worker thread. A null or empty constraint returns filterItems itself, so
         * publishing it joins data and filterItems into one list again.
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() <= 0) {
                results.count = filterItems.size();
                results.values = filterItems;
                return results;
            }
            ArrayList<OfflineRecords> filteredRecords = new ArrayList();
            // The mutators are synchronized on this same adapter, so filterItems cannot change
            // during the scan.
            synchronized (GarnerioOfflineRecordsAdapter.this) {
                for (int i = 0; i < filterItems.size(); i++) {
                    // Upper-casing both sides makes this a case-insensitive substring test: the
                    // constraint lo matches a name Hello. A null record name throws here.
                    if (filterItems.get(i).getRecordName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filteredRecords.add(filterItems.get(i));
                    }
                }
            }
            results.count = filteredRecords.size();
            results.values = filteredRecords;
            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. data becomes the result list, and later add and remove calls
            // change it together with filterItems.
            GarnerioOfflineRecordsAdapter.this.data = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivLock)
        ImageView ivLock;

        @BindView(R.id.ivType)
        ImageView ivType;

        @BindView(R.id.tvVideoName)
        DTextView tvVideoName;

        @BindView(R.id.tvVideoTag)
        DTextView tvVideoTag;

        @BindView(R.id.tvVideoTime)
        DTextView tvVideoTime;

        @BindView(R.id.llItem)
        LinearLayout llItem;

        @BindView(R.id.tvIsFree)
        DButton tvIsFree;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
