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
   * Returns currentScore unchanged when target is empty or currentScore is -1. Otherwise it
   * returns currentScore + weight on a match and -1 if not, e.g. (2, "a", "a", 3) gives 5.
   */
  public static int chainIfMatches(int currentScore, String target, String actual, int weight) {
    if (!target.isEmpty() && currentScore != -1) {
      return target.equals(actual) ? currentScore + weight : -1;
    }
    return currentScore;
  }
}
