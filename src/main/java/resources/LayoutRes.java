package resources;

/**
 * Each constant copies the layout of the same name from R.layout, so renaming or removing the
 * resource means changing the matching line here.
 */
public final class LayoutRes {
    public static final int audio_folders_fragment = R.layout.audio_folders_fragment;
    public static final int audio_folders_fragment_pull_damping = R.layout.audio_folders_fragment_pull_damping;
    public static final int audio_fragment_main = R.layout.audio_fragment_main;
    public static final int audios_fragment = R.layout.audios_fragment;
    public static final int audios_fragment_pull_damping = R.layout.audios_fragment_pull_damping;
}
