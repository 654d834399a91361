package model;

import com.badlogic.gdx.graphics.Color;

/**
 * One exported skin attachment; attachment_type decides whether the region fields or the mesh
 * fields are filled.
 */
public class Attachment0 {
    public int slot_index;
    public String name;
    public int attachment_type;
    public String path;

    public Color color;
    // for region
    public float rotation;
    public float x;
    public float y;
    public float scale_x;
    public float scale_y;
    public float width;
    public float height;

    // for mesh
    public float[] uv;
    /**
     * Triangle indices into the mesh vertices.
     */
    public short[] vertex_index;
    public int[] bones;
    public float[] vertices;

}
