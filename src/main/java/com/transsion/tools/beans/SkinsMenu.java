/*
 * Holds one skin's display data and carries it between components as Intent extras. toIntent
 * writes each field under its TAG_ key and restore reads the same keys back into a fresh instance,
 * so the two methods must stay in step. showName and isSelected are not written, so they do not
 * survive that round trip. The class is also Serializable for other transport.
 */
package com.transsion.tools.beans;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 皮肤的元数据信息
 */
public class SkinsMenu implements Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 761755194732786723L;

	/**
	 * Intent extra keys, each used by both toIntent and restore; renaming a key on one side only
	 * loses that field in transit.
	 */
	public static final String TAG_IMAGE_MENU = "image_menu";

	public static final String TAG_IMAGE_PREVIEW = "image_preview";

	public static final String TAG_NAME = "name";

    public final static String TAG_BACKGROUND = "background";

	public static final String TAG_DESCRIPTION = "description";

	public static final String TAG_THUNMNAILPATH = "thumbnailPath";

    public static final String TAG_DETAILPATH = "detailPath";

    public static final String TAG_BASICCOLOR = "basicColor";

	public int imageMenu;

	public int imagePreview;

	public String name;

	public int background;

	public String description;

	public String thumbnailPath;

    public String detailPath;

	public String showName;

    /**
     * Starts at the same value restore falls back to when the extra is missing, so a restored
     * instance and a freshly built one agree by default.
     */
    public int basicColor = 0xFFFFFFFF;

	public boolean isSelected;

	public SkinsMenu(String name) {
		super();
		this.name = name;
	}

	public SkinsMenu(int imageMenu, int imagePreview, String name) {
		super();
		this.imageMenu = imageMenu;
		this.imagePreview = imagePreview;
		this.name = name;
	}

	public SkinsMenu(int imageMenu, int imagePreview, String name,
            String showName) {
		super();
		this.imageMenu = imageMenu;
		this.imagePreview = imagePreview;
		this.name = name;
		this.showName = showName;
	}

    public SkinsMenu() {
    }

    /**
     * Missing int extras become 0 (basicColor falls back to its field default) and missing string
     * extras become null, so an intent never filled by toIntent yields an instance whose
     * isLocalTheme is true.
     */
    public static SkinsMenu restore(Intent intent) {
        SkinsMenu skinsMenu = new SkinsMenu();
        skinsMenu.imageMenu = intent.getIntExtra(TAG_IMAGE_MENU, 0);
        skinsMenu.imagePreview = intent.getIntExtra(TAG_IMAGE_PREVIEW, 0);
        skinsMenu.name = intent.getStringExtra(TAG_NAME);
        skinsMenu.background = intent.getIntExtra(TAG_BACKGROUND, 0);
        skinsMenu.description = intent.getStringExtra(TAG_DESCRIPTION);
        skinsMenu.thumbnailPath = intent.getStringExtra(TAG_THUNMNAILPATH);
        skinsMenu.detailPath = intent.getStringExtra(TAG_DETAILPATH);
        skinsMenu.basicColor = intent.getIntExtra(TAG_BASICCOLOR, 0xFFFFFFFF);
        return skinsMenu;
    }

    /**
     * A null thumbnailPath marks a local theme; every constructor here leaves it null, so such
     * instances count as local.
     */
    public boolean isLocalTheme() {
        return this.thumbnailPath == null;
    }

	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

    /**
     * Writes into the caller's intent rather than returning a new one; existing extras under the
     * same keys are replaced.
     */
    public void toIntent(Intent intent) {
        intent.putExtra(TAG_IMAGE_MENU, this.imageMenu);
        intent.putExtra(TAG_IMAGE_PREVIEW, this.imagePreview);
        intent.putExtra(TAG_NAME, this.name);
        intent.putExtra(TAG_BACKGROUND, this.background);
        intent.putExtra(TAG_DESCRIPTION, this.description);
        intent.putExtra(TAG_THUNMNAILPATH, this.thumbnailPath);
        intent.putExtra(TAG_DETAILPATH, this.detailPath);
        intent.putExtra(TAG_BASICCOLOR, basicColor);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists most fields for logging; basicColor and isSelected are left out.
        return "skinsMenu{"
                + "imageMenu=" + imageMenu
                + ", imagePreview=" + imagePreview
                + ", name='" + name + '\''
                + ", showName='" + showName + '\''
                + ", background='" + background + '\''
                + ", description=" + description
                + ", thumbnailPath='" + thumbnailPath + '\''
                + ", detailPath='" + detailPath + '\''
                + '}';
    }
}
