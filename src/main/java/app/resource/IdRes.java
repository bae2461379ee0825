/*
 * Thirteen view ids from app.resource.R.id, held as public static final ints with no logic. The
 * class shares its name with app.res.IdRes, but it lives in another package and reads another R
 * class, so the import decides which one a caller gets.
 */
package app.resource;

/**
 * View and menu item ids of the main screen and the onboarding overlay, copied from R.id.
 */
public final class IdRes {
    public static final int blur_view = R.id.blur_view;
    public static final int bottom_action_new_bar = R.id.bottom_action_new_bar;
    public static final int btn_guide = R.id.btn_guide;
    public static final int container_operation_layout = R.id.container_operation_layout;
    public static final int content_operation_layout = R.id.content_operation_layout;
    public static final int fragment_content = R.id.fragment_content;
    public static final int ll_splash_pics = R.id.ll_splash_pics;
    public static final int main_local_player = R.id.main_local_player;
    public static final int mask_view = R.id.mask_view;
    public static final int mini_audio_player = R.id.mini_audio_player;
    public static final int nv_files = R.id.nv_files;
    public static final int nv_movies = R.id.nv_movies;
    public static final int vp_guide_image = R.id.vp_guide_image;
}
