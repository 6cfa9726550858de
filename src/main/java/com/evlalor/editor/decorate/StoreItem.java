/*
 * Gson model of one store entry, mapping the JSON keys name, folder, money, zipsize and lists to
 * fields. Every asset URL is derived from folder under one base address.
 */
package com.evlalor.editor.decorate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreItem {

    @SerializedName("name")
    public String name;

    @SerializedName("folder")
    public String folder;

    @SerializedName("money")
    public float money;

    /**
     * zipsize lands in fileSize because SerializedName, not the field name, sets the JSON key.
     */
    @SerializedName("zipsize")
    public long fileSize;

    @SerializedName("lists")
    public List<String> resourceLists;

    /**
     * isTopBar has no SerializedName, so Gson matches it by its own field name. It stays false
     * when the key is absent.
     */
    public boolean isTopBar = false;

    public List<String> getAllStickersLists() {
        return resourceLists;
    }

    /**
     * Each URL getter joins the base address, folder and a fixed file name through ScannerUtils,
     * so a change to folder changes all four URLs together.
     */
    public String getDownloadUrl() {
        return ScannerUtils.appendAll(ScannerUtils.builder("http://store.example/api/"), folder, "/img.zip");
    }

    public String getFolder() {
        return folder;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getIconUrl() {
        return ScannerUtils.appendAll(ScannerUtils.builder("http://store.example/api/"), folder, "/icon.png");
    }

    public String getName() {
        return name;
    }

    public float getMoney() {
        return money;
    }

    public String getPreviewUrl() {
        return ScannerUtils.appendAll(ScannerUtils.builder("http://store.example/api/"), folder, "/preview1.jpg");
    }

    public boolean isTopBar() {
        return isTopBar;
    }

    public void setTopBar(boolean topBar) {
        isTopBar = topBar;
    }

    public String getTopBarPreviewUrl() {
        return ScannerUtils.appendAll(ScannerUtils.builder("http://store.example/api/"), folder, "/preview2.jpg");
    }
}
