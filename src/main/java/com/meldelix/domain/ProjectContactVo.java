/*
 * Holds a project's contact list together with a flag saying whether the project is the caller's
 * own. It is the data part of the reply in ProjectContactsParams.
 */
package com.meldelix.domain;

import java.io.Serializable;
import java.util.List;

public class ProjectContactVo implements Serializable {

    private boolean isProjectCreator; // isProjectCreator :是否是自己的项目

    private List<ContactsInfo> masters;// 联系人信息

    public boolean isProjectCreator() {
        return isProjectCreator;
    }

    public void setIsProjectCreator(boolean isProjectCreator) {
        this.isProjectCreator = isProjectCreator;
    }

    public List<ContactsInfo> getMasters() {
        return masters;
    }

    public void setMasters(List<ContactsInfo> masters) {
        this.masters = masters;
    }
}
