/*
 * An id and label pair. LeadActivity lists the labels and stores the id.
 */
package com.melsalia.leadapphge.model.status;

public class Substatus {
    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
