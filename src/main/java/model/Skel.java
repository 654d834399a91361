/*
 * Plain holder for one skeleton: header, bones, slots, a single skin and animations, all public
 * fields set directly.
 */
package model;

public class Skel {
    public Header header;
    public Bone[] bones;
    public Slot[] slots;
    public Skin0 skin;
    public Animation0[] animations;
}
