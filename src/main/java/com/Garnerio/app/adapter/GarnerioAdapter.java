/*
 * Shows records from a CommonDataResponse in a RecyclerView, one item_video_list row each, with a
 * text filter over record names. Two list fields share state: filterItems holds the full set and
 * data holds the rows shown. The filter's publishResults swaps in a result list for data, while
 * addAll and clear point data back at filterItems. onBindViewHolder reads data by position and
 * fills the text fields. It chooses between the lock icon and the free badge from the record's
 * isFree flag and the purchase state kept in Preferences, styles the row by position modulo 13,
 * and reports clicks to the ItemClickListener. The mutators hold the adapter's lock, and so does
 * the filter's scan over filterItems.
 */
package com.Garnerio.app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.Garnerio.app.common.Constants;
import com.Garnerio.app.common.Preferences;
import com.Garnerio.app.listener.ItemClickListener;
import com.Garnerio.app.responseModels.CommonDataResponse;
import com.Garnerio.app.widget.DButton;
import com.Garnerio.app.widget.DTextView;

import java.util.ArrayList;

public class GarnerioAdapter extends RecyclerView.Adapter<GarnerioAdapter.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The rows currently on screen; getItemCount and onBindViewHolder read only this list, which
     * after filtering is a different object from filterItems.
     */
    private ArrayList<CommonDataResponse.Record> data = new ArrayList<>();
    /**
     * The full, unfiltered set that the filter searches. The empty-constraint result and addAll
     * and clear point data back at this same object.
     */
    private ArrayList<CommonDataResponse.Record> filterItems;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    private final Preferences pref;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private ValueFilter valueFilter;

    public GarnerioAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // filterItems holds every record and data the rows shown; they are the same list object
        // until a filter result replaces data. add and remove change both, and addAll and clear
        // show filterItems whole again.
        this.filterItems = this.data;
        this.inflater = LayoutInflater.from(context);
        // Read by isAudioPurchased on each bind of a record that is not free and has in-app plans.
        pref = new Preferences(context);
    }

    /**
     * Every row uses one layout and viewType is ignored. Inflating with attachToRoot false lets
     * the RecyclerView attach the row itself.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.inflater.inflate(R.layout.item_video_list, parent, false));
    }

    @SuppressWarnings("deprecation")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes data, so while a filter is active it refers to the filtered list, not
        // to filterItems.
        final CommonDataResponse.Record record = this.data.get(position);
        CommonDataResponse.Record.Fields item = record.getFields();
        // get data set in item's list and bind data to the view inside the item's layout file

        holder.tvVideoName.setText(item.getAudioName() != null ? item.getAudioName().getValue() : " ");
        // As with the name, a missing description or length shows a single space, so the recycled
        // view's old text is always overwritten.
        holder.tvVideoTag.setText(item.getAudioDesc() != null ? item.getAudioDesc().getValue() : " ");
        holder.tvVideoTime.setText(item.getLength() != null ? item.getLength().getValue() : " ");
        CommonDataResponse.Record.Fields.InAppPlans inappplans = item.getInAppPlans();
        // getIsFree is dereferenced with no null check, so every record must carry it. The value 1
        // means free: the lock icon is hidden and the badge is shown.
        if (item.getIsFree().getValue() == 1) {
            holder.ivLock.setVisibility(View.GONE);
            holder.tvIsFree.setVisibility(View.VISIBLE);
        } else {
            // For a record that is not free and has no in-app plans, neither visibility nor the
            // lock image is set here, so those views keep whatever the holder last showed.
            if (inappplans != null) {
                // The icon shows unlocked when the plan value is in the stored purchase list or
                // when the global purchased flag is set. Otherwise it shows locked.
                if (isAudioPurchased(inappplans.getValue()))
                    holder.ivLock.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unlock));
                else
                    holder.ivLock.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock));

                holder.tvIsFree.setVisibility(View.GONE);
                holder.ivLock.setVisibility(View.VISIBLE);
            }
        }

        // mutate gives this badge background its own drawable state, so setColor below changes
        // only this row and not other rows inflated from the same background resource.
        GradientDrawable bgShapeBtn = (GradientDrawable) holder.tvIsFree.getBackground().mutate();

        // Each of positions 0 to 12 has its own background drawable. The text and badge colour
        // cycle through four colours, so 0, 4, 8 and 12 all use first_song. Position 13 starts
        // the thirteen styles again, so a recycled view never keeps another row's colours.
        switch (position % 13)
        {
            case 0: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_1));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.first_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.first_song));
                break;
            }
            case 1: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_2));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.second_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.second_song));
                break;
            }
            case 2: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_3));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.third_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.third_song));
                break;
            }
            case 3: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_4));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.fourth_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.fourth_song));
                break;
            }
            case 4: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_5));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.first_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.first_song));
                break;
            }
            case 5: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_6));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.second_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.second_song));
                break;
            }
            case 6: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_7));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.third_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.third_song));
                break;
            }
            case 7: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_8));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.fourth_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.fourth_song));
                break;
            }
            case 8: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_9));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.first_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.first_song));
                break;
            }
            case 9: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_10));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.second_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.second_song));
                break;
            }
            case 10: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_11));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.third_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.third_song));
                break;
            }
            case 11: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_12));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.fourth_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.fourth_song));
                break;
            }
            case 12: {
                holder.llItem.setBackground(context.getResources().getDrawable(R.drawable.song_13));
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.first_song));
                bgShapeBtn.setColor(context.getResources().getColor(R.color.first_song));
                break;
            }
        }

        // on item click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The record and position are captured when the row is bound, and each bind sets a
                // new listener, so a recycled view reports the record it now shows. position
                // indexes data, which may be the filtered list.
                listener.itemClicked(record, position);
            }
        });

    }

    /**
     * Returns true if value is in the string list stored under add_purchase_list, or if the
     * boolean under Constants.IS_PURCHASED is true. False is passed as that flag's default.
     */
    private boolean isAudioPurchased(String value) {

        return pref.getListString("add_purchase_list").contains(value) || pref.getBoolean(Constants.IS_PURCHASED, false);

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
     * Removes by index from the shown list. While a filter is active the lists differ, so the
     * removed record is also taken out of filterItems, matched with equals. When the lists are one
     * object the second removal is skipped, since it would drop another equal record. An
     * out-of-range position throws.
     */
    public synchronized void remove(int position) {
        CommonDataResponse.Record record = this.data.remove(position);
        if (this.data != this.filterItems) this.filterItems.remove(record);
        notifyDataSetChanged();
    }

    /**
     * Points data back at filterItems before clearing, so clear ends any filter and empties the
     * full set, not just the shown rows.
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
     * Reflects the shown rows, so a filter matching nothing gives false even when filterItems is
     * not empty.
     */
    public boolean checkSize() {
        return this.data.size() > 0;
    }

    /**
     * Ends any filter and replaces the full set with the argument; the parameter shadows the
     * field, hence this.data. The list is cleared first, so passing the adapter's own unfiltered
     * list, as getAll returns with no filter, leaves it empty.
     */
    public synchronized void addAll(ArrayList<CommonDataResponse.Record> data) {
        this.data = this.filterItems;
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the shown list, and also to filterItems while a filter is active, so the record
     * stays after the filter is cleared. With no filter the two are one list and one add is
     * enough.
     */
    public synchronized void add(CommonDataResponse.Record modal) {
        this.data.add(modal);
        if (this.data != this.filterItems) this.filterItems.add(modal);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list on screen, not a copy. Changing it directly alters the adapter without
     * any notify call.
     */
    public ArrayList<CommonDataResponse.Record> getAll() {
        return this.data;
    }

    private class ValueFilter extends Filter {
        private ValueFilter() {
        }

        /**
         * Filter runs this method on a worker thread. A null or empty constraint returns
         * filterItems itself, so publishing it makes data and filterItems one list again.
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() <= 0) {
                results.count = filterItems.size();
                results.values = filterItems;
                return results;
            }
            ArrayList<CommonDataResponse.Record> filteredRecords = new ArrayList();
            // add, remove, addAll and clear are synchronized on the same adapter, so none of them
            // can change filterItems during this scan.
            synchronized (GarnerioAdapter.this) {
                for (int i = 0; i < filterItems.size(); i++) {
                    // The match is a case-insensitive substring test: upper-casing both sides lets
                    // the constraint lo match the name Hello, because HELLO contains LO. A record
                    // with a null name throws here.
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
            GarnerioAdapter.this.data = (ArrayList) results.values;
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
