package resources;

/**
 * Each constant copies the styleable array or attribute index of the same name from
 * R.styleable, so renaming or removing the attribute means changing the matching line here.
 */
public final class StyleableIds {
    public static final int[] OSMaterialEditField = R.styleable.OSMaterialEditField;
    public static final int OSMaterialEditField_os_ef_field_label = R.styleable.OSMaterialEditField_os_ef_field_label;
    public static final int OSMaterialEditField_os_ef_field_radius = R.styleable.OSMaterialEditField_os_ef_field_radius;
    public static final int OSMaterialEditField_os_ef_show_error = R.styleable.OSMaterialEditField_os_ef_show_error;
}
