package model;

/**
 * Skeleton-wide hash, version and bounds read from the binary file.
 */
public class Header {
    public String hash;
    public String version;
    public float x;
    public float y;
    public float width;
    public float height;
}
