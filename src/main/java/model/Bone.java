package model;

/**
 * Setup pose of one bone; parent_index is -1 for a bone without a parent.
 */
public class Bone {
    public String name;
    public int parent_index;
    public float x;
    public float y;
    public float scale_x;
    public float scale_y;
    public float shear_x;
    public float shear_y;
    public int transform_mode;
}
