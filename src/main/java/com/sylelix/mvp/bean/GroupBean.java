package com.sylelix.mvp.bean;

import java.util.List;

/**
 * A group of the visit-expense list: its title and its rows.
 */
public class GroupBean {
    private String groupName;
    private List<ChildBean> children;

    public GroupBean(String groupName, List<ChildBean> children) {
        this.groupName = groupName;
        this.children = children;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<ChildBean> getChildren() {
        return children;
    }
}
