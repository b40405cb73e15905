/*
 * Callback for a tap on a row of the offline list, with the stored record and its position.
 */
package com.Garnerio.app.listener;

import com.Garnerio.app.responseModels.OfflineRecords;

public interface OfflineItemClickLictener {
    void itemClicked(OfflineRecords record, int position);
}
