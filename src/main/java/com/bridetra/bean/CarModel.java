/*
 * Read-only car model with an id, title and file name. With no setters, the fields stay null
 * unless filled by reflection.
 */
package com.bridetra.bean;

public class CarModel {

    private String id;
    private String title;
    private String file_name;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFile_name() {
        return file_name;
    }
}
