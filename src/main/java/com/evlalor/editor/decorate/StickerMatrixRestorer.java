package com.evlalor.editor.decorate;

import android.graphics.Matrix;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * A Matrix that records the actions applied to it since its last reset or set, so that
 * StickerEditorImageView can save them into a Bundle and {@link #restore} can replay them onto
 * another matrix, for a view of another size.
 */
public class StickerMatrixRestorer extends Matrix {
    public static final int SET_SCALE = 0;
    public static final int POST_SCALE = 1;
    public static final int POST_TRANSLATE = 2;
    public static final int PRE_TRANSLATE = 3;
    public static final int SET_VALUES = 4;

    /** One recorded call: its type and its arguments. */
    public static class Action {
        public final int type;
        public final float[] params;

        public Action(int type, float[] params) {
            this.type = type;
            this.params = params;
        }
    }

    /**
     * Only setScale, postScale, postTranslate, preTranslate, set and reset are tracked; any other
     * Matrix change is left out of a replay.
     */
    public ArrayList<Action> actions = new ArrayList<>();

    @Override
    public void reset() {
        super.reset();
        actions.clear();
    }

    /** Takes over the source's recorded actions, or records its values when it has none. */
    @Override
    public void set(Matrix src) {
        super.set(src);
        actions.clear();
        if (src instanceof StickerMatrixRestorer) {
            // Shares the source's Action objects rather than copying them.
            actions.addAll(((StickerMatrixRestorer) src).actions);
        } else if (src != null) {
            float[] values = new float[9];
            src.getValues(values);
            // A plain Matrix has no history, so its nine values become one SET_VALUES action.
            actions.add(new Action(SET_VALUES, values));
        }
    }

    /** A set replaces the whole matrix, so it also replaces what was recorded before it. */
    @Override
    public void setScale(float sx, float sy) {
        super.setScale(sx, sy);
        actions.clear();
        actions.add(new Action(SET_SCALE, new float[]{sx, sy}));
    }

    @Override
    public boolean postScale(float sx, float sy) {
        // Recorded before the call so the list keeps call order.
        actions.add(new Action(POST_SCALE, new float[]{sx, sy}));
        return super.postScale(sx, sy);
    }

    @Override
    public boolean postTranslate(float dx, float dy) {
        actions.add(new Action(POST_TRANSLATE, new float[]{dx, dy}));
        return super.postTranslate(dx, dy);
    }

    @Override
    public boolean preTranslate(float dx, float dy) {
        actions.add(new Action(PRE_TRANSLATE, new float[]{dx, dy}));
        return super.preTranslate(dx, dy);
    }

    /**
     * Replays the actions that StickerEditorImageView.saveState put into the bundle under
     * keyIndexSeed onto target, in their order. The set actions (the fit scale and copied values
     * of the saved view) are replayed only with replaySets; otherwise target keeps the base the
     * caller gave it. Post-translations are view pixels, so they are multiplied by the size ratios
     * ratioX / ratioY (new size / saved size); pre-translations are in image pixels and scales are
     * factors, so they are replayed as saved.
     */
    public static void restore(StickerMatrixRestorer target, Bundle bundle, int keyIndexSeed,
                               boolean replaySets, float ratioX, float ratioY) {
        // Reads actions 0, 1, 2 and on, stopping at the first index without a type key or a
        // parameter array.
        for (int i = 0; ; i++) {
            String typeKey = ScannerUtils.joinKey("SAVE_MATRIX_ACTIONS", keyIndexSeed, "_", i);
            // Same form as the type key, e.g. SAVE_MATRIX_PARAMETERS0_3.
            float[] params = bundle.getFloatArray("SAVE_MATRIX_PARAMETERS" + keyIndexSeed + "_" + i);
            if (!bundle.containsKey(typeKey) || params == null) {
                return;
            }
            switch (bundle.getInt(typeKey)) {
                case SET_SCALE:
                    if (replaySets) {
                        // setScale also clears what target had recorded.
                        target.setScale(params[0], params[1]);
                    }
                    break;
                case SET_VALUES:
                    if (replaySets) {
                        Matrix matrix = new Matrix();
                        matrix.setValues(params);
                        // Goes through set, so target's record becomes this one SET_VALUES entry
                        // and drops earlier ones.
                        target.set(matrix);
                    }
                    break;
                case POST_SCALE:
                    // Each replayed call is recorded on target again, so target can be saved in
                    // turn.
                    target.postScale(params[0], params[1]);
                    break;
                case POST_TRANSLATE:
                    // Example: a saved (40, 30) with ratioX 0.5 and ratioY 2 becomes (20, 60).
                    target.postTranslate(params[0] * ratioX, params[1] * ratioY);
                    break;
                case PRE_TRANSLATE:
                    target.preTranslate(params[0], params[1]);
                    break;
                // An unknown type is skipped and the loop goes on to the next index.
                default:
                    break;
            }
        }
    }
}
