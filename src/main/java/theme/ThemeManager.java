package theme;

import com.blankj.utilcode.util.Utils;
import com.transsion.dbdata.beans.ThemeData;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.analytics2.VideoPrefs;

/**
 * Keeps the skins screens in step with the skin saved as "skin_theme". The listeners and the
 * current theme are shared by every instance, so a change made through one screen reaches the
 * others. The current theme is the one taken by {@link #saveTheme} (or the saved skin at the
 * first {@link #init}); {@link skin.ThemeChanger} saves a new skin without touching it, which is
 * how {@link #isSkinChanged} sees the change.
 */
public class ThemeManager {
    private static final List<ThemeListener> listeners = new CopyOnWriteArrayList<>();
    private static ThemeData currentTheme;
    private static boolean loaded;
    private boolean autoExit = true;

    public ThemeManager init() {
        synchronized (ThemeManager.class) {
            // Loaded once only: a current theme of null (no skin saved) is kept until saveTheme.
            if (!loaded) {
                currentTheme = loadTheme();
                loaded = true;
            }
        }
        return this;
    }

    public void addListener(ThemeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }

    /**
     * True when the saved skin is no longer the current theme.
     */
    public boolean isSkinChanged() {
        return !Objects.equals(loadTheme(), currentTheme);
    }

    /**
     * Tells the listeners that the saved skin changed, so open screens (the preview) follow it.
     */
    public void applySkin() {
        for (ThemeListener listener : listeners) {
            listener.onThemeChanged();
        }
    }

    public void saveTheme(ThemeData themeData) {
        currentTheme = themeData;
    }

    public ThemeData getCurrentTheme() {
        return currentTheme;
    }

    public void setAutoExit(boolean autoExit) {
        this.autoExit = autoExit;
    }

    public boolean isEnabled() {
        return autoExit;
    }

    /**
     * Asks the listeners to build their screens again.
     */
    public void refresh() {
        for (ThemeListener listener : listeners) {
            listener.onThemeRecreate();
        }
    }

    private static ThemeData loadTheme() {
        return (ThemeData) VideoPrefs.getObjectSetting(Utils.getApp(), "skin_theme");
    }
}
