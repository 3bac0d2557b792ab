package com.app.core.common;

/**
 * The trim settings handed to the crop and motion screens as Gson text in "trim_video_option".
 * trimType is one of DEFAULT, FIXED_DURATION, MIN_DURATION, MIN_MAX_DURATION.
 */
public class TrimOptions {
    public String trimType = "DEFAULT";
}
