/*
 * Serializable image record with source, thumbnail and id paths; selection defaults to false and
 * the version UID is fixed.
 */
package com.solrenix.lib.lib_store.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = -7188270558443739436L;
    public String sourcePath;
    public String thumbnailPath;
    public String imageId;
    public boolean isSelected = false;
}
