/*
 * Holds one message record, with its id, title, content and creation time all kept as plain
 * strings. The xUtils @Table annotation names a database table "MessageBean" for this class, and
 * the class is Serializable with a fixed version id.
 */
package com.bridetra.bean;

import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "MessageBean")
public class MessageBean implements Serializable {

    /**
     * The version id is fixed at 1, so serialized instances still read back after field changes
     * that Java treats as compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    /**
     * The creation time is stored as text, and no parsing or format check happens here.
     */
    private String createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
