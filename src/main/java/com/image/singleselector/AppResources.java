/*
 * Each constant copies one R id, so the gallery's code can use these class names while the values
 * remain those of the app's R. The lowercase classes copy R's inner-class names. Because static
 * fields are inherited, AnimIds.activity_in is the same value as anim.activity_in, and StringIds
 * adds none of its own.
 */
package com.image.singleselector;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * The resource ids the gallery's screens read under these names: each is the app's own resource
 * of the same name. AnimIds and StringIds are further names of anim and string.
 */
final class AppResources {

    /**
     * Not final, unlike most of the other classes, because AnimIds extends it.
     */
    static class anim {
        public static final int activity_in = R.anim.activity_in;
        public static final int activity_out = R.anim.activity_out;
    }

    static final class AnimIds extends anim {
        public static final int fadein = R.anim.fadein;
    }

    static final class id {
        public static final int address = R.id.address;
        public static final int duration = R.id.duration;
        public static final int height = R.id.height;
        public static final int ok = R.id.ok;
        public static final int path = R.id.path;
        public static final int size = R.id.size;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int width = R.id.width;
    }

    static final class ViewIds {
        public static final int btn_frag_decorate_cancel = R.id.btn_frag_decorate_cancel;
        public static final int btn_frag_decorate_play = R.id.btn_frag_decorate_play;
        public static final int btn_frag_decorate_replay = R.id.btn_frag_decorate_replay;
        public static final int btn_frag_decorate_share = R.id.btn_frag_decorate_share;
        public static final int rl_frag_decorate_tool = R.id.rl_frag_decorate_tool;
        public static final int surface_view = R.id.surface_view;
        public static final int video_frame = R.id.video_frame;
    }

    /**
     * Not final either, so that StringIds can extend it.
     */
    static class string {
        public static final int error = R.string.error;
        public static final int image_address = R.string.image_address;
        public static final int image_height = R.string.image_height;
        public static final int image_path = R.string.image_path;
        public static final int image_size = R.string.image_size;
        public static final int image_time = R.string.image_time;
        public static final int image_title = R.string.image_title;
        public static final int image_width = R.string.image_width;
        public static final int video_duration = R.string.video_duration;
    }

    static final class StringIds extends string {
    }

    static final class layout {
        public static final int dialog_detail = R.layout.dialog_detail;
    }

    static final class LayoutIds {
        public static final int activity_video = R.layout.activity_video;
        public static final int activity_video_s8 = R.layout.activity_video_s8;
    }

    static final class DrawableIds {
        public static final int ic_favorite_default = R.drawable.ic_favorite_default;
        public static final int ic_favorite_select = R.drawable.ic_favorite_select;
        public static final int video_pause = R.drawable.video_pause;
        public static final int video_play = R.drawable.video_play;
    }
}
