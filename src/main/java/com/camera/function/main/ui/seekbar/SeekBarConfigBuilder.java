/*
 * Holds a copy of every BubbleSeekBar setting except its builder and listener, together with the
 * bar it came from. The values are taken field by field from the bar when the builder is made.
 * Each value is a copy, so changing a field here doesn't change the bar. Nothing in this class
 * writes values back to the bar or checks them.
 */
package com.camera.function.main.ui.seekbar;

/**
 * The settings of a {@link BubbleSeekBar}, taken from the bar when it is made, to be changed and
 * copied back onto {@link #seekBar} before its {@link BubbleSeekBar#initConfig()}.
 */
public class SeekBarConfigBuilder {
    /**
     * The bar the values were copied from, fixed for the life of the builder.
     */
    public final BubbleSeekBar seekBar;
    public float min;
    public float max;
    public float progress;
    public boolean floatType;
    public int trackSize;
    public int secondTrackSize;
    public int thumbRadius;
    public int thumbRadiusOnDragging;
    public int trackColor;
    public int secondTrackColor;
    public int thumbColor;
    public int sectionCount;
    public boolean showSectionMark;
    public boolean autoAdjustSectionMark;
    public boolean showSectionText;
    public int sectionTextSize;
    public int sectionTextColor;
    public int sectionTextPosition;
    public int sectionTextInterval;
    public boolean showThumbText;
    public int thumbTextSize;
    public int thumbTextColor;
    public boolean showProgressInFloat;
    public long animDuration;
    public boolean touchToSeek;
    public boolean seekStepSection;
    public boolean seekBySection;
    public int bubbleColor;
    public int bubbleTextSize;
    public int bubbleTextColor;
    public boolean alwaysShowBubble;
    public long alwaysShowBubbleDelay;
    public boolean hideBubble;
    public boolean rtl;

    /**
     * Package-private, so it is made from within this package, as BubbleSeekBar.getConfigBuilder
     * does once per bar. The copied values are those left after the bar's constructor ran
     * initConfig, so at first they keep its rules: max above min, sizes nested and progress in
     * range.
     */
    SeekBarConfigBuilder(BubbleSeekBar bar) {
        seekBar = bar;
        min = bar.min;
        max = bar.max;
        progress = bar.progress;
        floatType = bar.floatType;
        trackSize = bar.trackSize;
        secondTrackSize = bar.secondTrackSize;
        thumbRadius = bar.thumbRadius;
        thumbRadiusOnDragging = bar.thumbRadiusOnDragging;
        trackColor = bar.trackColor;
        secondTrackColor = bar.secondTrackColor;
        thumbColor = bar.thumbColor;
        sectionCount = bar.sectionCount;
        showSectionMark = bar.showSectionMark;
        autoAdjustSectionMark = bar.autoAdjustSectionMark;
        showSectionText = bar.showSectionText;
        sectionTextSize = bar.sectionTextSize;
        sectionTextColor = bar.sectionTextColor;
        sectionTextPosition = bar.sectionTextPosition;
        sectionTextInterval = bar.sectionTextInterval;
        showThumbText = bar.showThumbText;
        thumbTextSize = bar.thumbTextSize;
        thumbTextColor = bar.thumbTextColor;
        showProgressInFloat = bar.showProgressInFloat;
        animDuration = bar.animDuration;
        touchToSeek = bar.touchToSeek;
        seekStepSection = bar.seekStepSection;
        seekBySection = bar.seekBySection;
        bubbleColor = bar.bubbleColor;
        bubbleTextSize = bar.bubbleTextSize;
        bubbleTextColor = bar.bubbleTextColor;
        alwaysShowBubble = bar.alwaysShowBubble;
        alwaysShowBubbleDelay = bar.alwaysShowBubbleDelay;
        hideBubble = bar.hideBubble;
        rtl = bar.rtl;
    }
}
