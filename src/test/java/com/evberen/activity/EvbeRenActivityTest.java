/*
 * Robolectric tests of the store home screen against a local StoreServer that serves the sample
 * packs under /storepacks. Before each test the server is started and the JVM's HTTP proxy is
 * pointed at it; after each test the server is stopped and the proxy cleared. Each test polls with
 * waitFor because the home data arrives asynchronously. The cases cover a filled list with its
 * banner and download marks, the error view and retry when the server is down, and the error view
 * for a home answer with no categories.
 */
package com.evberen.activity;

import static com.evberen.activity.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalor.editor.decorate.StickerDbManager;
import com.evlalor.editor.decorate.StickerResPkg;
import com.evlalor.editor.decorate.StoreItem;
import com.evlalor.sticker.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import storeserver.StoreServer;

/** The store home lists what the store server holds, opens a pack, recovers by retry. */
@RunWith(RobolectricTestRunner.class)
public class EvbeRenActivityTest {

    private File packs;
    private StoreServer server;

    /**
     * The standard http.proxy properties send the store's plain-HTTP requests, such as those for
     * store.example, to the local server; port 0 is passed and the bound port is read back with
     * getPort.
     */
    @Before
    public void startServer() throws Exception {
        // The manifest's Picasso provider, which Robolectric does not create by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        packs = new File(getClass().getResource("/storepacks").toURI());
        server = new StoreServer(packs, 0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // Clearing the properties keeps a later test in the same JVM from going through a stopped
        // server.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * setup() drives the activity through create, start and resume, so loading has already begun
     * when it returns.
     */
    private static EvbeRenActivity startStore() {
        Intent intent = EvbeRenActivity.createIntent(RuntimeEnvironment.getApplication(), 0);
        return Robolectric.buildActivity(EvbeRenActivity.class, intent).setup().get();
    }

    @Test
    public void listsServerPacksMarksDownloadedAndOpensDetail() throws Exception {
        // Recording squares as downloaded before the store opens is what gives its row the
        // downloaded icon while circles keeps the download icon.
        StickerResPkg pkg = new StickerResPkg();
        pkg.zipUrl = "http://store.example/api/squares/img.zip";
        pkg.name = "Squares";
        pkg.folder = "squares";
        pkg.modifyTime = System.currentTimeMillis();
        StickerDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(pkg);

        EvbeRenActivity activity = startStore();
        waitFor(() -> activity.adapter.getItemCount() > 0);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertEquals(activity.getTitle(), activity.toolbar.getTitle());

        // The sample packs: "circles" (marked top, so also the banner) and "squares".
        List<StoreItem> items = activity.adapter.items;
        // Three rows: the banner for circles, then one row per pack, and squares holds three
        // stickers.
        assertEquals(3, items.size());
        assertTrue(items.get(0).isTopBar());
        assertEquals("circles", items.get(0).getFolder());
        assertFalse(items.get(1).isTopBar());
        assertEquals("Circles", items.get(1).getName());
        assertEquals("Squares", items.get(2).getName());
        assertEquals(3, items.get(2).getAllStickersLists().size());

        RecyclerView list = activity.recyclerView;
        // An explicit 1080 by 1920 layout creates the view holders and gives them widths to check:
        // the banner spans the full 1080, and a pack row stays under half of it.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View banner = list.findViewHolderForAdapterPosition(0).itemView;
        View circles = list.findViewHolderForAdapterPosition(1).itemView;
        View squares = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(1080, banner.getWidth());
        assertTrue(circles.getWidth() < 540);
        assertEquals(R.drawable.ss_download, actionIcon(circles));
        assertEquals(R.drawable.ss_downloaded, actionIcon(squares));

        squares.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvbeRenDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Squares", detail.getStringExtra("name"));
        assertEquals("squares", detail.getStringExtra("folder"));
        banner.performClick();
        assertEquals("circles", shadowOf(activity).getNextStartedActivity().getStringExtra("folder"));
    }

    /**
     * Reads back the drawable resource that the row's action icon was created from.
     */
    private static int actionIcon(View row) {
        ImageView icon = row.findViewById(R.id.img_action);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void serverDownShowsErrorThenRetryFillsList() throws Exception {
        // The port is kept so the new server can bind the same one, and the proxy port set in
        // startServer stays valid.
        int port = server.getPort();
        server.stop();
        EvbeRenActivity activity = startStore();
        waitFor(() -> activity.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals(0, activity.adapter.getItemCount());

        server = new StoreServer(packs, port);
        server.start();
        activity.findViewById(R.id.retry).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 3);
        assertEquals(View.GONE, activity.errorView.getVisibility());
    }

    @Test
    public void homeWithoutCategoriesShowsError() throws Exception {
        server.stop();
        // Same packs, but the home answer has empty topRecommend and categoryList, which the
        // screen must treat as an error rather than as an empty list.
        server = new StoreServer(packs, 0) {
            @Override
            public String homeJson() {
                return "{\"data\":{\"topRecommend\":[],\"categoryList\":[]}}";
            }
        };
        server.start();
        // The replacement server has its own port, so the proxy port from startServer must be
        // overwritten; the @After then stops this server through the reassigned field.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        EvbeRenActivity activity = startStore();
        waitFor(() -> activity.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }
}
