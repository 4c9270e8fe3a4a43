/*
 * A one-method callback: ShutDown takes no arguments and returns nothing, so any state it needs
 * must come from the implementer.
 */
package com.meldelix.dialog;

/**
 * 关闭对话框的回调
 */
public interface DialogListen {
    void ShutDown();
}
