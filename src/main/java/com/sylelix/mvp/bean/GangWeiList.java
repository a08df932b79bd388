/*
 * Pairs an int post identifier with its position name through plain accessors.
 */
package com.sylelix.mvp.bean;

/*
  岗位
 */
public class GangWeiList {

    /**
     *    "PostID":1,"Position":"导购"
     */

    private int PostID;
    private String Position;

    /**
     * PostID reads 0 until it is set.
     */
    public int getPostID() {
        return PostID;
    }

    public void setPostID(int postID) {
        PostID = postID;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }
}
