/*
 * One row of the downloaded-pack table. StickerDbManager inserts, updates and deletes these
 * objects, deleting by savePath, and lists them by modifyTime. It checks whether a pack is
 * recorded by its folder.
 */
package com.evlalor.editor.decorate;

/**
 * One downloaded sticker pack as StickerResPkgDao stores it; zipUrl is the key.
 */
public class StickerResPkg {
    public String zipUrl;
    public Long zipSize;
    public String iconUrl;
    public String savePath;
    /**
     * StickerDbManager.loadAll sorts on this in ascending order, so it sets the order of the
     * editor's pack tabs.
     */
    public Long modifyTime;
    public String name;
    /**
     * StickerDbManager.exists and isDownloaded match on this, so a recorded folder counts as
     * downloaded.
     */
    public String folder;
    public String previewUrl;
    public int resourceCount;
    public String topBarPreviewUrl;
    public float money;

    public StickerResPkg() {
    }

    public StickerResPkg(String zipUrl, Long zipSize, String iconUrl, String savePath, Long modifyTime,
                         String name, String folder, String previewUrl, int resourceCount,
                         String topBarPreviewUrl, float money) {
        this.zipUrl = zipUrl;
        this.zipSize = zipSize;
        this.iconUrl = iconUrl;
        this.savePath = savePath;
        this.modifyTime = modifyTime;
        this.name = name;
        this.folder = folder;
        this.previewUrl = previewUrl;
        this.resourceCount = resourceCount;
        this.topBarPreviewUrl = topBarPreviewUrl;
        this.money = money;
    }
}
