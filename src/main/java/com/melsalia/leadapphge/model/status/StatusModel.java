/*
 * Wrapper for the statuses reply; its statuses array holds each Status.
 */
package com.melsalia.leadapphge.model.status;

import java.util.List;

public class StatusModel {
    private List<Status> statuses;

    public List<Status> getStatuses() {
        return statuses;
    }
}
