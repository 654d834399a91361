package model;

import com.badlogic.gdx.graphics.Color;

/**
 * Values for one key frame; each timeline type fills the time plus its own fields.
 */
public class KeyFrame {
    public float time;
    public String attachment_name;
    public float rotation;
    public float x;
    public float y;
    public int[] draw_order;
    public float[] vertexes;
    public Color color;

}
