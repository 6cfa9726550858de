package com.evlalor.editor.decorate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The store's home ("main"): the banner packs and the packs of each category, filled by Gson.
 */
public class StoreHomeResponse {

    /**
     * Gson leaves this null when the answer has no "data" key, so readers must check it before
     * use.
     */
    @SerializedName("data")
    public StoreHomeData data;

    public StoreHomeData getData() {
        return data;
    }

    /**
     * The body of the home answer.
     */
    public static class StoreHomeData {

        @SerializedName("categoryList")
        public List<StoreCategory> categoryList;

        @SerializedName("topRecommend")
        public List<StoreItem> topRecommend;

        /**
         * Null when the key is absent. It can also be empty, and the store test expects that to
         * end on the error view.
         */
        public List<StoreCategory> getCategoryList() {
            return categoryList;
        }

        public List<StoreItem> getTopRecommend() {
            return topRecommend;
        }

        /**
         * One category of packs.
         */
        public static class StoreCategory {

            @SerializedName("resourceList")
            public List<StoreItem> resourceList;

            public List<StoreItem> getResourceList() {
                return resourceList;
            }
        }
    }
}
