/*
 * Groups small event types, each holding the payload that one part of the app hands to another,
 * such as a selected project, a scanned code, a message id, a tab count or a chosen room. Apart
 * from NewsUpdateEvent, every nested type is static and can be created on its own. NewsUpdateEvent
 * is an inner class, so creating it needs an enclosing Event instance. The types share no state;
 * each instance only carries the values given to its constructor or setters.
 */
package com.meldelix.event;

import com.android.hgy.mode.BuildingInfoMode;
import com.meldelix.domain.request.TileListMessage;
import com.meldelix.model.SimplePro;

public class Event {

    public void Event() {

    }

    public static class MaterialEvent {

        /**
         * The constructor stores the value as given, as a double.
         */
        public double type;

        public MaterialEvent(double type) {
            this.type = type;
        }
    }

    // 更新个人详情数据
    public static class UpdateEvent {//更新个人对象
    }

    /**
     * With the no-argument constructor, pro and title stay null and isEmpty stays false until set.
     */
    public static class MenuEvent {
        private boolean isEmpty;
        private String title;
        private SimplePro pro;

        public MenuEvent() {
        }

        /**
         * A null project marks the event empty and leaves title null. A non-null project gets its
         * title from getProject_name through setPro.
         */
        public MenuEvent(SimplePro pro) {
            this.pro = pro;
            setPro(pro);
            if (pro == null)
                setEmpty(true);
        }

        public void setEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public boolean getEmpty() {
            return isEmpty;
        }

        public SimplePro getPro() {
            return pro;
        }

        /**
         * Title is only refreshed for a non-null project, so setting null keeps whatever title was
         * there before.
         */
        public void setPro(SimplePro pro) {
            if (pro != null) {
                setTitle(pro.getProject_name());
            }
            this.pro = pro;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    // 二维码
    public static class QRCode {
        String code;

        public QRCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    // 更新关注人
    public static class UpdateAttentionperson {
        int message_id;

        public UpdateAttentionperson(int message_id) {
            this.message_id = message_id;
        }

        public int getMessage_id() {
            return message_id;
        }

        public void setMessage_id(int message_id) {
            this.message_id = message_id;
        }
    }

    // 评论
    public static class Message {
        int message_id;

        public Message(int message_id) {
            this.message_id = message_id;
        }

        public int getMessage_id() {
            return message_id;
        }

        public void setMessage_id(int message_id) {
            this.message_id = message_id;
        }
    }

    // 消息数字更新
    public static class NumberChanged {

        public int number;
        public int tab;

        /**
         * The arguments come tab first, then number; the body assigns them to the matching fields
         * in the opposite order.
         */
        public NumberChanged(int tab, int number) {
            this.number = number;
            this.tab = tab;
        }

    }

    //选择房间
    public static class SelectRoomEvent {

        public SelectRoomEvent(BuildingInfoMode.HouseInfo house_info) {
            this.house_info = house_info;
        }

        public BuildingInfoMode.HouseInfo house_info;
    }

    //选择问题
    public static class ProblemEvent {

        public ProblemEvent(String type) {
            this.type = type;
        }

        public String type;
    }

    /**
     * Only type is set by the constructor; info stays null until setInfo is called.
     */
    public static class SchAdapter2ActEvent {

        TileListMessage info;
        int type;

        public TileListMessage getInfo() {
            return info;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public SchAdapter2ActEvent(int type) {
            this.type = type;
        }

        public void setInfo(TileListMessage info) {
            this.info = info;
        }
    }

    /**
     * This class is not static, so it must be created through an Event instance, as in event.new
     * NewsUpdateEvent(true).
     */
    public class NewsUpdateEvent {
        private boolean shouldUpdate;

        public NewsUpdateEvent(boolean shouldUpdate) {
            this.shouldUpdate = shouldUpdate;
        }

        public boolean isShouldUpdate() {
            return shouldUpdate;
        }

        public void setShouldUpdate(boolean shouldUpdate) {
            this.shouldUpdate = shouldUpdate;
        }
    }
}
