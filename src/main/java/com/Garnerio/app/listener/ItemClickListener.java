/*
 * Callback for a tap on a row of the online list, with the record and its position.
 */
package com.Garnerio.app.listener;

import com.Garnerio.app.responseModels.CommonDataResponse;

public interface ItemClickListener {
    void itemClicked(CommonDataResponse.Record record, int position);
}
