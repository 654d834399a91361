package model;

/**
 * One timeline; slot_index or bone_index applies depending on timeline_type.
 */
public class Timeline0 {
    public int timeline_type;
    public int slot_index;
    public int bone_index;

    public KeyFrame[] key_frames;
}
