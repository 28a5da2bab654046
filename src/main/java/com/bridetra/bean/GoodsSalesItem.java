/*
 * Serializable, read-only title and rule pair. With no setters, both stay null unless filled by
 * reflection.
 */
package com.bridetra.bean;

import java.io.Serializable;

public class GoodsSalesItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String rule;

    public String getTitle() {
        return title;
    }

    public String getRule() {
        return rule;
    }
}
