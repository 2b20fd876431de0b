/*
 * Read-only help entry: with no setters, title and content come only from the parsed response.
 */
package com.welderia.imo.entity;

/**
 * One help entry from v1/feedback/help-tips.
 */
public class HelpEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
