package com.meldelix.dialog;

/**
 * 手动添加成员对话框的回调: isSaved 为保存(否则继续添加), isValid 为输入有效
 */
public interface MumberDialogListen {
    void SaveNameAndPhone(String name, String phone, boolean isSaved, boolean isValid);
}
