/*
 * A plain bean of two string fields, version_name and description, each with a bare getter and
 * setter and no checks, so either stays null until set.
 */
package com.calvivex.ugg.model;

/**
 * An app version shown by UpdatePopup.
 */
public class VersionInfo {

    private String version_name;
    private String description;

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
