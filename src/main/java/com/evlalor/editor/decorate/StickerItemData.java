package com.evlalor.editor.decorate;

/**
 * The stored state of one floating view on the edit layer (a sticker, or a text item with its
 * text fields), kept in the editor's floating list and written to / read from the saved instance
 * state. {@link #id} is the view id of the StickerLayout it belongs to; {@link #reflections} are
 * the items drawn and removed together with it.
 */
public class StickerItemData {
    /** 11 is an image sticker. */
    public int type;
    /**
     * Looked up with findViewById on the layer, so it must be unique among the layer's views.
     */
    public int id;
    public String content;
    public int textColor;
    /**
     * Boxed, so unlike textColor it may be null.
     */
    public Integer strokeColor;
    public String fontName;
    public int imageResId;
    public String imagePath;
    /** 0: asset path, 1: file path. */
    public int imagePathType;
    /**
     * Scale 1 here and alpha 255 below are the defaults, so a fresh entry draws unchanged.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /** Translation of the view on the edit layer. */
    public float dx;
    public float dy;
    /** Rotation of the view in degrees. */
    public float rotate;
    public int width;
    public int height;
    public boolean isDefault;
    public float textSize;
    public boolean italic;
    public boolean bold;
    public int gravity;
    public boolean isMovable;
    public boolean isEditable;
    public float textLineSpacingExtra;
    public float textLineSpacingMultiplier;
    public boolean isTextEdited;
    public float textStrokeWidth;
    public float[] alphaValues = new float[2];
    /** Opacity on a 0..255 scale. */
    public float alpha = 255f;
    public int textBackgroundColorIndex;
    public boolean isReflection;
    public float[] shadowInfo = new float[4];
    public int textOrientationType;
    public float xRatio;
    public float yRatio;
    public int filterType;
    /** The sticker image is mirrored left to right. */
    public boolean isFlip;
    /** A colour string for Color.parseColor that tints the image, or null. */
    public String tintColor;
    public StickerItemData[] reflections;
}
