/*
 * Connects a GarnerioOfflineRecordsAdapter.ViewHolder to its row view. The constructor looks up
 * seven views by id under the source view and stores them in the holder's fields, and unbind sets
 * those fields back to null.
 */
package com.Garnerio.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Garnerio.app.R;
import com.Garnerio.app.widget.DButton;
import com.Garnerio.app.widget.DTextView;

public class GarnerioOfflineRecordsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GarnerioOfflineRecordsAdapter.ViewHolder target;

    /**
     * Each lookup throws if the id is absent or the view is not of the given class, and the quoted
     * field name goes into that error message, so the shared item_video_list layout must contain
     * all seven ids.
     */
    public GarnerioOfflineRecordsAdapter$ViewHolder_ViewBinding(GarnerioOfflineRecordsAdapter.ViewHolder target, View source) {
        this.target = target;
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
        target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tvVideoName, "field 'tvVideoName'", DTextView.class);
        target.tvVideoTag = Utils.findRequiredViewAsType(source, R.id.tvVideoTag, "field 'tvVideoTag'", DTextView.class);
        target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tvVideoTime, "field 'tvVideoTime'", DTextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.llItem, "field 'llItem'", LinearLayout.class);
        target.tvIsFree = Utils.findRequiredViewAsType(source, R.id.tvIsFree, "field 'tvIsFree'", DButton.class);
    }

    public void unbind() {
        GarnerioOfflineRecordsAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared at
        // most once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The field is dropped before the views are nulled; the local copy keeps the holder
            // reachable while they are cleared.
            this.target = null;
            target.ivLock = null;
            target.tvVideoName = null;
            target.tvVideoTag = null;
            target.tvVideoTime = null;
            target.ivType = null;
            target.llItem = null;
            target.tvIsFree = null;
        }
    }
}
