package com.transsion.dbdata.beans;

import java.io.Serializable;
import java.util.Objects;

/**
 * The chosen skin, kept Java-serialized under "skin_theme": its name (style "AppTheme.<name>"),
 * for a downloaded skin the path of its background picture and a description naming its style.
 */
public class ThemeData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public String path;
    public String description;
    /** For a built-in skin: its menu picture (a drawable id), also its window background. */
    public int imageMenu;

    public ThemeData(String name, String path, String description) {
        this.name = name;
        this.path = path;
        this.description = description;
    }

    public ThemeData(String name, int imageMenu, String description) {
        this.name = name;
        this.imageMenu = imageMenu;
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThemeData)) return false;
        ThemeData that = (ThemeData) o;
        return imageMenu == that.imageMenu && Objects.equals(name, that.name) && Objects.equals(path, that.path)
                && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, path, description, imageMenu);
    }

    @Override
    public String toString() {
        return "ThemeData{name='" + name + "', path='" + path + "', description='" + description + "', imageMenu=" + imageMenu + "}";
    }
}
