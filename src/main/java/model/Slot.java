package model;

import com.badlogic.gdx.graphics.Color;

/**
 * Setup data for one slot; bone_index points into the exported bones.
 */
public class Slot {
    public String name;
    public int bone_index;
    public Color color;
    public String attachment;
}
