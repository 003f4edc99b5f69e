/*
 * A status with its id, its label and the substatuses that belong to it, as parsed from the
 * statuses reply.
 */
package com.melsalia.leadapphge.model.status;

import java.util.List;

public class Status {
    private int id;
    private String label;
    private List<Substatus> substatuses;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<Substatus> getSubstatuses() {
        return substatuses;
    }
}
