package com.melsalia.leadapphge.model;

/**
 * One row of the substatus spinner.
 */
public class ViewType {
    private String viewName;

    public ViewType(String viewName) {
        this.viewName = viewName;
    }

    public String getViewName() {
        return viewName;
    }
}
