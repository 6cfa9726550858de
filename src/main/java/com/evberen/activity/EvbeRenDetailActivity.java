/*
 * Shows one sticker pack's detail and lets the user download or apply it. onCreate reads name,
 * folder and source from the intent, and marks the pack downloaded when the sticker database knows
 * the folder and its directory holds files. It then runs LoadDetailTask, whose Retrofit call fills
 * the size, images and sticker grid and stores the StoreItem in detail. The bottom button either
 * starts StoreDownloadService after a permission check, with DownloadReceiver driving the dialog
 * and recording the pack at 100%, or applies a downloaded pack according to source.
 */
package com.evberen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalor.editor.decorate.ResultConsumer;
import com.evlalor.editor.decorate.StoreItem;
import com.evlalor.editor.decorate.ResourceDetailResponse;
import com.evlalor.sticker.R;
import com.evlalor.editor.decorate.StickerDbManager;
import com.evlalor.editor.decorate.PermissionFlow;
import com.evlalor.editor.decorate.StickerResPkg;
import com.evlalor.editor.decorate.RefreshEvent;
import com.evlalor.editor.decorate.StickerUtils;
import com.evlalor.editor.decorate.ScannerUtils;
import com.evlalor.editor.decorate.Permission;
import com.evlalor.editor.decorate.common.AppDialog;
import com.evlalor.editor.decorate.DownloadKeyListener;
import com.evlalor.editor.decorate.MediaPermissionRequest;
import com.evlalor.editor.decorate.EventDispatcher;
import com.evlalor.editor.decorate.CloseClickListener;
import com.evlalor.editor.decorate.StoragePermissionRequest;
import com.evlalor.editor.decorate.common.NegativeCallback;
import com.evlalor.editor.decorate.AppSettingsClickListener;
import com.evlalor.editor.decorate.PermissionHelper;
import com.evlalor.editor.decorate.GalleryClickListener;
import com.evlalor.editor.decorate.CameraClickListener;
import com.squareup.picasso.Picasso;
import com.evberen.service.StoreDownloadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EvbeRenDetailActivity extends AppCompatActivity {

    public ImageView closeButton;
    public ImageView completeIcon;
    public ProgressBar progressBar;
    public View completeLayout;
    public TextView completeText;
    public View progressLayout;
    public TextView progressText;
    /**
     * Created by showDownloadDialog; onKeyDown closes it on back.
     */
    public Dialog downloadDialog;

    public ImageView topImage;
    public ImageView flagImage;
    public TextView titleText;
    public TextView sizeText;
    public View loadingLayout;
    public TextView actionButton;
    public GridView gridView;
    public View errorView;

    public LayoutInflater inflater;
    public LoadDetailTask loadTask;
    public StickerDetailAdapter adapter;

    public String resourceName;
    /**
     * Read from the "fromWhich" extra, with -1 if it is missing. Values 0 and 1 choose how a
     * downloaded pack is applied in onBottomBtnClicked; other values do nothing there.
     */
    public int source;
    /**
     * Set from the loaded detail and passed to StoreDownloadService.
     */
    public String downloadUrl;
    public String folder;
    /**
     * Makes the database insert in DownloadReceiver run once, even if 100% is reported again.
     */
    public boolean downloadFinished = false;
    /**
     * True when the pack is found locally in onCreate or a download reaches 100%. It switches the
     * button between apply and download, and picks the branch in onBottomBtnClicked.
     */
    public boolean downloaded = false;
    /**
     * Set only by LoadDetailTask.onPostExecute and read by DownloadReceiver to fill the database
     * row. The download branch needs the button enabled, and for a pack not yet downloaded that
     * happens only after this field is set.
     */
    public StoreItem detail;

    /**
     * Backs the grid adapter; filled in onPostExecute.
     */
    public List<StickerItem> stickers = new ArrayList<>();
    public PermissionHelper permissions;
    public Toolbar toolbar;

    /**
     * Both back paths return RESULT_OK. That is the code EvbeRenActivity.onActivityResult leaves
     * alone, so the home screen stays open.
     */
    public void back(View view) {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * There are two states: a downloaded pack gets the apply label and style, otherwise a white
     * download label. DownloadReceiver calls this at 100%, and onCreate calls it after checking
     * local files.
     */
    public final void updateActionButton() {
        if (downloaded) {
            actionButton.setTextColor(getResources().getColor(R.color.btn_color_normal));
            actionButton.setText(getString(R.string.apply));
            actionButton.setBackgroundResource(R.drawable.ss_btn_detail_apply);
            return;
        }
        actionButton.setTextColor(Color.WHITE);
        actionButton.setText(getString(R.string.download));
        actionButton.setBackgroundResource(R.drawable.ss_btn_detail_download);
    }

    /**
     * With the pack downloaded, applies it according to source. Otherwise it makes sure the media
     * or storage permissions are held, then opens the download dialog.
     */
    public void onBottomBtnClicked(View view) {
        Dialog dialog;
        if (downloaded) {
            switch (source) {
                case 0:
                    // Source 0 lets the user choose gallery or camera as the target for the
                    // stickers.
                    dialog = new Dialog(this, R.style.nobg_dialog);
                    dialog.setContentView(R.layout.ss_pick_image);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.findViewById(R.id.apply_gallery).setOnClickListener(new GalleryClickListener(this));
                    dialog.findViewById(R.id.apply_camera).setOnClickListener(new CameraClickListener(this));
                    try {
                        // Skips showing while the activity is finishing and swallows any error
                        // from show, so the click then does nothing.
                        if (!isFinishing()) {
                            dialog.show();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 1:
                    // Source 1 tells listeners to refresh with this folder, then closes with
                    // RESULT_CANCELED. If the home screen started this with request code 0, that
                    // non-OK code makes it finish as well.
                    EventDispatcher.getInstance().post(new RefreshEvent(0, folder));
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                default:
                    return;
            }
        }
        boolean hasPermission = true;
        // From Android 13, media read permissions are checked instead of WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] allPermissions = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VIDEO"};
            for (int i = 0; i < 3; i++) {
                // The AND keeps hasPermission false once any permission is missing.
                hasPermission = hasPermission && permissions.hasPermission(allPermissions[i]);
            }
            if (hasPermission) {
                showDownloadDialog();
                return;
            }

            String[] imagePermissions = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
            if (permissions != null) {
                // Asks for the media permissions on PermissionHelper's scheduler. If granted, a
                // toast is shown and the download dialog opens. If refused, a dialog with the
                // permission_setting text appears, with AppSettingsClickListener on OK.
                PermissionFlow.create(PermissionHelper.scheduler)
                        .then(new MediaPermissionRequest(permissions, imagePermissions))
                        .then(new PermissionCallback<Boolean>(this) {
                            @Override
                            public void accept(Boolean bool) throws Exception {
                                if (bool) {
                                    Toast.makeText(EvbeRenDetailActivity.this, R.string.permission_permitted, Toast.LENGTH_SHORT).show();
                                    showDownloadDialogFor(EvbeRenDetailActivity.this);
                                    return;
                                }
                                AppDialog.Builder builder = new AppDialog.Builder(EvbeRenDetailActivity.this);
                                builder.content(R.string.permission_setting);
                                builder.positiveText(R.string.ok);
                                builder.negativeText(R.string.cancel);
                                builder.onPositive = new AppSettingsClickListener(this);
                                builder.onNegative = new NegativeCallback(null);
                                new AppDialog(builder).show();
                            }
                        });
                return;
            }
            throw null;
        } else if (permissions.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            showDownloadDialog();
        } else {
            String[] storagePermission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (permissions != null) {
                // A grant opens the download dialog. A refusal where a rationale may still be
                // shown only gives a toast. A refusal where none should be shown, as after the
                // user chose not to be asked again, offers the settings dialog instead.
                PermissionFlow.create(PermissionHelper.scheduler)
                        .then(new StoragePermissionRequest(permissions, storagePermission))
                        .then(new PermissionCallback<Permission>(this) {
                            @Override
                            public void accept(Permission value) throws Exception {
                                if (value.granted) {
                                    Toast.makeText(EvbeRenDetailActivity.this, R.string.permission_permitted, Toast.LENGTH_SHORT).show();
                                    showDownloadDialogFor(EvbeRenDetailActivity.this);
                                    return;
                                }
                                if (value.shouldShowRationale) {
                                    Toast.makeText(EvbeRenDetailActivity.this, R.string.permission_no_permitted, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                AppDialog.Builder builder = new AppDialog.Builder(EvbeRenDetailActivity.this);
                                builder.content(R.string.permission_setting);
                                builder.positiveText(R.string.ok);
                                builder.negativeText(R.string.cancel);
                                builder.onPositive = new AppSettingsClickListener(this);
                                builder.onNegative = new NegativeCallback(null);
                                new AppDialog(builder).show();
                            }
                        });
            } else {
                throw null;
            }
        }
    }

    /**
     * Static route the permission callbacks use to open the download dialog on the given activity.
     */
    public static void showDownloadDialogFor(EvbeRenDetailActivity activity) {
        activity.showDownloadDialog();
    }

    /**
     * Takes a permission answer; the settings dialog's button reaches the activity through it.
     */
    public abstract static class PermissionCallback<T> implements ResultConsumer<T> {
        public final EvbeRenDetailActivity activity;

        public PermissionCallback(EvbeRenDetailActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_resource_detail);
        // Created before any click, so onBottomBtnClicked can check permissions.
        this.permissions = new PermissionHelper(this);

        // toolbar is assigned further down, so the view is passed directly.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        Intent intent = getIntent();
        if (intent != null) {
            // Keys match createIntent below.
            this.resourceName = intent.getStringExtra("name");
            this.folder = intent.getStringExtra("folder");
            this.source = intent.getIntExtra("fromWhich", -1);
        }

        this.actionButton = findViewById(R.id.apply_download_btn);
        this.loadingLayout = findViewById(R.id.loading_layout);
        this.errorView = findViewById(R.id.network_error_view);
        this.sizeText = findViewById(R.id.size_count);
        this.flagImage = findViewById(R.id.flag);
        this.gridView = findViewById(R.id.grid_iew);
        this.toolbar = findViewById(R.id.toolbar);
        this.topImage = findViewById(R.id.top_big_img);
        this.titleText = findViewById(R.id.title);
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.titleText.setText(this.resourceName);
        // A pack counts as downloaded only if the database has its folder and the pack directory
        // lists at least one file. An empty path or empty directory leaves downloaded false, so a
        // database row with no files still shows the download button.
        if (StickerDbManager.getInstance(this).exists(this.folder)) {
            String path = StickerUtils.getPackDir(EvbeRenDetailActivity.this, ".resource/sticker/" + EvbeRenDetailActivity.this.folder);
            boolean hasFiles = true;
            File[] files = TextUtils.isEmpty(path) ? null : new File(path).listFiles();
            if (files == null || files.length <= 0) {
                hasFiles = false;
            }
            if (hasFiles) {
                downloaded = true;
            }
        }

        // An AsyncTask instance can run only once, so each load builds a new one.
        this.loadTask = new LoadDetailTask();
        this.loadTask.execute();

        this.adapter = new StickerDetailAdapter();
        this.gridView.setAdapter(this.adapter);
        // stickers is still empty at this point because the task has not finished, so this branch
        // is the one taken on create. A downloaded pack can be applied at once, even offline;
        // otherwise the button stays disabled until onPostExecute enables it.
        if (!downloaded || stickers == null || stickers.size() <= 0) {
            actionButton.setEnabled(downloaded);
            updateActionButton();
            return;
        }

        // Reached only when downloaded is true and stickers already has items.
        this.adapter.notifyDataSetChanged();
        updateActionButton();
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background call, and onPostExecute is then not called.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        // Also stops the StoreDownloadService that showDownloadDialog started.
        stopService(new Intent(this, StoreDownloadService.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the download dialog is open closes only the dialog; the activity stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void retry(View view) {
        // Reloads the detail after a failure; onPostExecute hides errorView once a detail arrives.
        this.loadTask = new LoadDetailTask();
        this.loadTask.execute();
    }

    /**
     * The extras read in onCreate: "name", "folder" and "fromWhich".
     */
    public static Intent createIntent(Context context, String resourceName, String folder, int fromWhich) {
        Intent intent = new Intent(context, EvbeRenDetailActivity.class);
        intent.putExtra("name", resourceName);
        intent.putExtra("folder", folder);
        intent.putExtra("fromWhich", fromWhich);
        return intent;
    }

    public final void showDownloadDialog() {
        // The Handler is made on the main thread, so DownloadReceiver callbacks run there. This
        // method also runs there, so no callback can arrive before the dialog views below are
        // looked up.
        startService(StoreDownloadService.createIntent(this, this.downloadUrl, folder, new DownloadReceiver(new Handler())));

        this.downloadDialog = new Dialog(this, R.style.nobg_dialog);
        View downloadLayout = this.inflater.inflate(R.layout.dialog_downloading_sticker_pkg, null);

        this.downloadDialog.setContentView(downloadLayout);
        this.downloadDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be closed by touching outside it. Its keys go to DownloadKeyListener
        // and its close button to CloseClickListener.
        this.downloadDialog.setOnKeyListener(new DownloadKeyListener(this));

        closeButton = downloadLayout.findViewById(R.id.download_close_button);
        progressLayout = downloadLayout.findViewById(R.id.download_progress_layout);
        progressBar = downloadLayout.findViewById(R.id.download_progressbar);
        progressText = downloadLayout.findViewById(R.id.download_progress_text);
        completeLayout = downloadLayout.findViewById(R.id.download_complete_layout);
        completeIcon = downloadLayout.findViewById(R.id.download_complete_icon);
        completeText = downloadLayout.findViewById(R.id.download_complete_text);

        closeButton.setOnClickListener(new CloseClickListener(this));

        this.downloadDialog.show();
        // Shows 0% on the button only while it still has the download label.
        if (actionButton.getText().equals(getResources().getString(R.string.download))) {
            actionButton.setText("0%");
        }
    }

    /**
     * One grid cell. onPostExecute creates these with type 2, and any type other than 1 loads its
     * image from buildUrl.
     */
    public class StickerItem {
        public String folder;
        public String name;

        public StickerItem(String folder, String name, int type) {
            this.type = type;
            this.name = name;
            this.folder = folder;
        }

        public String buildUrl() {
            // Joins the server base, folder, a slash and the file name; for example, folder cats
            // and name a.png give the base followed by cats/a.png.
            return ScannerUtils.createBuilder("http://stickers.example/api/").append(folder).append("/").append(name).toString();
        }

        public int type;
    }

    /**
     * Lists stickers for the GridView; positions double as item ids.
     */
    public class StickerDetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StickerViewHolder holder;
            // Reuses the holder stored in the recycled view's tag, so findViewById runs only when
            // a cell is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_sticker_detail_item, parent, false);
                holder = new StickerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (StickerViewHolder) convertView.getTag();
            }
            StickerItem item = stickers.get(position);
            if (item.type != 1) {
                // Remote images show a placeholder while Picasso loads them.
                Picasso.get().load(item.buildUrl()).placeholder(R.drawable.preload_hoder).into(holder.stickerImage);
            } else {
                Picasso.get().load(new File((String) null)).placeholder(R.drawable.preload_hoder).into(holder.stickerImage);
            }
            return convertView;
        }
    }

    /**
     * Holds the cell's image view; used here only as a view tag.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.stickerImage = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Receives StoreDownloadService updates. Result code 1 carries "progress": values from 0 to
     * 100 update the dialog and button, and a negative value marks failure. Other codes are
     * ignored.
     */
    public class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 1) {
                int progress = resultData.getInt("progress");
                // For example, progress 42 shows 42% in the dialog and on the button. At 100, the
                // button gets the apply label instead.
                if (progress >= 0) {
                    progressText.setText(progress + "%");
                    progressBar.setProgress(progress);
                    if (progress < 100) {
                        actionButton.setText(progress + "%");
                    }
                    // The first 100% completes the download. The dialog shows success, the button
                    // becomes apply, and the pack is recorded in the database.
                    if (progress == 100 && downloadFinished == false) {
                        downloadFinished = true;
                        actionButton.setText(getString(R.string.apply));
                        completeIcon.setImageResource(R.drawable.ss_download_ok);
                        completeText.setText(getString(R.string.load_success));
                        progressLayout.setVisibility(View.GONE);
                        completeLayout.setVisibility(View.VISIBLE);
                        downloaded = true;
                        updateActionButton();

                        // This is the same directory onCreate checks, so reopening this pack finds
                        // it downloaded.
                        String path = StickerUtils.getPackDir(EvbeRenDetailActivity.this, ".resource/sticker/" + folder);
                        StickerDbManager dbManager = StickerDbManager.getInstance(EvbeRenDetailActivity.this);

                        StoreItem detail = EvbeRenDetailActivity.this.detail;
                        // Each optional field is copied only when the detail has a value: URLs and
                        // folder when non-empty, resourceCount when there are stickers, and
                        // zipSize when over 100 bytes.
                        StickerResPkg pkg = new StickerResPkg();
                        pkg.name = detail.getName();
                        if (!detail.getIconUrl().isEmpty()) {
                            pkg.iconUrl = detail.getIconUrl();
                        }

                        if (!detail.getPreviewUrl().isEmpty()) {
                            pkg.previewUrl = detail.getPreviewUrl();
                        }

                        if (!detail.getTopBarPreviewUrl().isEmpty()) {
                            pkg.topBarPreviewUrl = detail.getTopBarPreviewUrl();
                        }

                        if (!detail.getDownloadUrl().isEmpty()) {
                            pkg.zipUrl = detail.getDownloadUrl();
                        }

                        if (detail.getAllStickersLists() != null && detail.getAllStickersLists().size() > 0) {
                            pkg.resourceCount = detail.getAllStickersLists().size();
                        }

                        if (detail.getFileSize() > 100) {
                            pkg.zipSize = detail.getFileSize();
                        }

                        pkg.money = detail.getMoney();

                        if (!path.isEmpty()) {
                            pkg.savePath = path;
                        }

                        if (!detail.getFolder().isEmpty()) {
                            pkg.folder = detail.getFolder();
                        }

                        pkg.modifyTime = System.currentTimeMillis();

                        dbManager.insert(pkg);

                        // Posted after the insert, so a listener that reads the database can see
                        // the new pack.
                        EventDispatcher.getInstance().post(new RefreshEvent(1));
                    }
                } else {
                    // On negative progress, the dialog shows failure and the button returns to the
                    // download label. downloaded stays false, so another tap starts over.
                    progressLayout.setVisibility(View.GONE);
                    completeIcon.setImageResource(R.drawable.ss_download_fail);
                    completeText.setText(getString(R.string.load_fail));
                    completeLayout.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.download);
                }
            }
        }
    }

    /**
     * Fetches the pack detail for folder in the background and applies it on the main thread.
     */
    public class LoadDetailTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] paramArray) {
            StoreItem detail = null;
            try {
                // Retrofit's execute blocks, which is why this runs in doInBackground. The result
                // is null on IOException or when the body or its detail is missing.
                Call<ResourceDetailResponse> detailCall = StickerUtils.getApi().getResourceDetail(folder);
                Response<ResourceDetailResponse> response = detailCall.execute();
                if (response != null) {
                    ResourceDetailResponse data = response.body();
                    if (data != null && data.getDetail() != null) {
                        detail = data.getDetail();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return detail;
        }

        @Override
        public void onPostExecute(Object paramObject) {
            StoreItem detail = (StoreItem) paramObject;
            loadingLayout.setVisibility(View.GONE);
            // Without a detail, the error view appears only for packs not yet downloaded, since a
            // downloaded pack can still be applied.
            if (detail == null) {
                if (!downloaded) {
                    errorView.setVisibility(View.VISIBLE);
                }
                return;
            }

            errorView.setVisibility(View.GONE);
            EvbeRenDetailActivity.this.detail = detail;
            downloadUrl = detail.getDownloadUrl();
            long fileSize = detail.getFileSize();
            String sizePostfix;
            // Picks the largest unit the size reaches. For example, 3,145,728 bytes gives
            // 3,145,728 / 1,048,576 = 3.0, passed to StickerUtils.formatNumber with MB. 5,120
            // bytes gives 5.0 with KB, and small sizes stay in bytes.
            if (fileSize >= 1073741824) {
                sizePostfix = StickerUtils.formatNumber(fileSize / 1073741824.0) + "GB";
            } else if (fileSize >= 1048576) {
                sizePostfix = StickerUtils.formatNumber(fileSize / 1048576.0) + "MB";
            } else if (fileSize >= 1048) {
                sizePostfix = StickerUtils.formatNumber(fileSize / 1024.0) + "KB";
            } else {
                sizePostfix = fileSize + "B";
            }
            sizeText.setText(getString(R.string.update_size, sizePostfix));

            int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            // The banner is sized to the screen width at a 2.15:1 ratio; for example, 1080 px wide
            // gives 1080 / 2.15 = 502 px high after truncation.
            Picasso.get().load(detail.getTopBarPreviewUrl()).resize(width, (int) (width / 2.15f)).into(topImage);

            Picasso.get().load(detail.getIconUrl()).into(flagImage);

            // Enabling here is what allows a first download, since onCreate left the button
            // disabled for a pack not yet downloaded.
            actionButton.setEnabled(true);
            List<String> stickerFiles = detail.getAllStickersLists();
            if (stickerFiles != null) {
                // Cleared before refilling, so a retry does not duplicate cells; a null list keeps
                // the current items.
                stickers.clear();
                for (int i = 0; i < stickerFiles.size(); i++) {
                    StickerItem item = new StickerItem(detail.getFolder(), stickerFiles.get(i), 2);
                    stickers.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
