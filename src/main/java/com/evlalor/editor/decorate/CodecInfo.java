/*
 * Holds a codec's name, MIME type and capabilities, and at construction works out whether adaptive
 * and tunneled playback are available. supportsVideoSize then checks a frame size and rate against
 * the codec's video capabilities, and retries a portrait size with width and height swapped.
 */
package com.evlalor.editor.decorate;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.VideoCapabilities;

/**
 * 编解码器信息
 */
@TargetApi(16)
public final class CodecInfo {

    /**
     * 编解码器名称
     */
    public final String name;

    /**
     * 媒体类型
     */
    public final String mimeType;

    /**
     * 编解码器功能
     */
    public final CodecCapabilities capabilities;

    /**
     * 是否可以自适应播放
     */
    public final boolean adaptivePlayback;

    /**
     * 是否可以隧道播放
     */
    public final boolean tunneledPlayback;

    /**
     * @param name         编解码器名称
     * @param mimeType     媒体类型
     * @param capabilities 编解码器功能
     */
    public CodecInfo(String name, String mimeType, CodecCapabilities capabilities, boolean forceDisableAdaptive) {
        // Only the name is required. A null MIME type or null capabilities are stored as given,
        // and null capabilities make both playback flags false.
        if (name == null) {
            throw new NullPointerException();
        }
        this.name = name;
        this.mimeType = mimeType;
        // Both feature checks are gated on SDK levels 19 and 21. The short-circuit order keeps
        // isFeatureSupported from being called on null capabilities or older SDKs.
        // forceDisableAdaptive overrides only the adaptive flag.
        this.capabilities = capabilities;
        // 是否可以自适应播放
        this.adaptivePlayback = !forceDisableAdaptive && capabilities != null
                && CommonUtil.SDK_INT >= 19 && capabilities.isFeatureSupported("adaptive-playback");
        // 是否可以隧道播放
        this.tunneledPlayback = capabilities != null
                && CommonUtil.SDK_INT >= 21 && capabilities.isFeatureSupported("tunneled-playback");
    }

    @TargetApi(21)
    public boolean supportsVideoSize(int width, int height, double frameRate) {
        if (this.capabilities == null) {
            return false;
        }
        VideoCapabilities videoCapabilities = this.capabilities.getVideoCapabilities();
        if (videoCapabilities == null) {
            return false;
        } else {
            if (!isSizeAndRateSupported(videoCapabilities, width, height, frameRate)) {
                // A portrait request is retried as landscape. For 1080x1920 the first check fails
                // and width < height, so 1920x1080 is tried. A failing landscape request is never
                // retried.
                if (width >= height || !isSizeAndRateSupported(videoCapabilities, height, width, frameRate)) {
                    return false;
                }
                // 旋转后的尺寸受支持
            }
            return true;
        }
    }

    @TargetApi(21)
    public static boolean isSizeAndRateSupported(VideoCapabilities videoCapabilities, int width, int height, double frameRate) {
        // A frame rate of -1 or any non-positive value counts as unknown, so only the size is
        // checked. For example, 0.0 falls through to isSizeSupported, while 30.0 checks size and
        // rate together.
        return frameRate != -1.0D && !(frameRate <= 0.0D) ? videoCapabilities.areSizeAndRateSupported(width, height, frameRate) : videoCapabilities.isSizeSupported(width, height);
    }

}
