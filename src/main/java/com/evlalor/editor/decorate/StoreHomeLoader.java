/*
 * Runs a blocking Retrofit request for the store home resources and checks that the parts the
 * adapter reads are present. If the checks pass and the activity isn't paused, it posts the
 * response to the activity's adapter. In every case it posts a second task that hides the loading
 * layout and shows or hides the error view. Both tasks go through postAtFrontOfQueue, so the
 * visibility task, posted second, runs before the adapter update.
 */
package com.evlalor.editor.decorate;

import android.view.View;

import com.evberen.activity.EvbeRenActivity;
import com.evberen.adapter.EvbeRenAdapter;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StoreHomeLoader implements Runnable {



    public final EvbeRenActivity activity;


    public StoreHomeLoader(EvbeRenActivity activity) {

        this.activity = activity;
    }



    @Override
    public void run() {
        boolean success = false;
        try {

            Call<StoreHomeResponse> responseCall = StickerUtils.getStoreApi().getStoreHomeResources();


            Response<StoreHomeResponse> response = responseCall.execute();



            if(response!=null) {
                final StoreHomeResponse storeHome = response.body();



                if(storeHome!=null && storeHome.getData()!=null) {


                    // throws if any of these parts is missing
                    List<StoreHomeResponse.StoreHomeData.StoreCategory> categoryList = storeHome.getData().getCategoryList();
                    // An empty category list also fails here, at get(0), with
                    // IndexOutOfBoundsException. The catch below handles it and success stays
                    // false.
                    categoryList.size();
                    categoryList.get(0).getResourceList().size();

                    storeHome.getData().getTopRecommend().size();



                    // A paused activity leaves success false, so the error view is shown even when
                    // the data was valid.
                    if(!activity.paused) {
                        success = true;

                        activity.handler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                EvbeRenAdapter adapter = activity.adapter;
                                adapter.setHomeResponse(storeHome);
                            }
                        });
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final boolean success_ = success;
        activity.handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                activity.loadingLayout.setVisibility(View.GONE);
                if(success_) {
                    activity.errorView.setVisibility(View.GONE);
                } else {
                    activity.errorView.setVisibility(View.VISIBLE);

                }
            }
        });
    }
}
