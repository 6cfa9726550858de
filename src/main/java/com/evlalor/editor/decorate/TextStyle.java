package com.evlalor.editor.decorate;

import android.graphics.Typeface;
import android.text.Layout;

import java.util.Collections;
import java.util.List;

/**
 * Style information for text.
 */
public final class TextStyle {

  public String fontFamily;
  public String backgroundColor;

  public int fontColor;
  public int fontSize;

  public float lineHeight;

  public List<String> fontFamilies;
  public String language;
  public String imageUrl;

  public boolean underline;
  public boolean lineThrough;

  public int fontWeight;

  public int textColor;
  public int italic;
  public int bold;

  public int position;

  public Layout.Alignment alignment;

  public TextStyle() {
    fontFamily = "";
    backgroundColor = "";
    fontFamilies = Collections.emptyList();
    language = "";
    imageUrl = null;
    underline = false;
    lineThrough = false;
    fontWeight = -1;
    textColor = -1;
    italic = -1;
    bold = -1;
    position = -1;
    alignment = null;
  }

  /**
   * Negative values mean they were not set.
   */
  public int getStyleFlags() {
    // Returns -1 only when both are unset. Otherwise an unset flag counts as off, so bold = 1 and
    // italic = -1 give BOLD.
    return italic == -1 && bold == -1 ? -1
        : (bold == 1 ? Typeface.BOLD : Typeface.NORMAL) | (italic == 1 ? Typeface.ITALIC : Typeface.NORMAL);
  }

  /**
   * Returns i unchanged when str is empty or i is -1. Otherwise it returns i + i2 on a match and
   * -1 if not, e.g. (2, "a", "a", 3) gives 5.
   */
  public static int chainIfMatches(int i, String str, String str2, int i2) {
    if (!str.isEmpty() && i != -1) {
      return str.equals(str2) ? i + i2 : -1;
    }
    return i;
  }
}
