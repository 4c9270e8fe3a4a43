package com.meldelix.utils;

import java.util.List;

public class CheckUtils {




    /**
     * 检查List是否不为Null、java.util.List#size()不为0
     *
     * @return List 是否有效
     */
    public static <T> boolean isListNotEmpty(List<T> list) {
        // Null and empty lists both return false.
        return list != null && list.size() != 0;
    }

}
