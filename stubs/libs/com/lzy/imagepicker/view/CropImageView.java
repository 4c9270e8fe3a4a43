// Stand-in for lzy imagepicker's crop view: only the members this app calls (the crop frame shape).
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style { RECTANGLE }
}
