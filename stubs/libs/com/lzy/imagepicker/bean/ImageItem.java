// Stand-in for lzy imagepicker's picked image: only the members this app calls.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public int width;
    public int height;
}
