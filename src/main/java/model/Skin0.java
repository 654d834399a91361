package model;

/**
 * Attachments of the default skin, each tagged with its slot index.
 */
public class Skin0 {
    public Attachment0[] attachments;
}
