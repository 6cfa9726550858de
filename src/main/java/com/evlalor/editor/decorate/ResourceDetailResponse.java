package com.evlalor.editor.decorate;

import com.google.gson.annotations.SerializedName;

/**
 * The store's answer for one pack ("{folder}/detailpage"), filled by Gson.
 */
public class ResourceDetailResponse {

    @SerializedName("data")
    public StoreItem detail;

    public StoreItem getDetail() {
        // Null when the answer has no data field.
        return detail;
    }
}
