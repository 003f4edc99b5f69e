/*
 * An id and label pair. LeadActivity shows the label in its spinner and sends the id.
 */
package com.melsalia.leadapphge.model;

public class Jobtype {
    private int id;
    private String label;

    public Jobtype(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
