/*
 * One named animation and its converted timelines, in the runtime's order.
 */
package model;

public class Animation0 {
    public String name;
    public Timeline0[] timelines;
}
