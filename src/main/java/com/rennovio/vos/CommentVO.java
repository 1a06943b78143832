package com.rennovio.vos;

/**
 * One message on a return as the message service answers it: text, who wrote it and when.
 */
public class CommentVO {

    private String comment;
    private String msg_name;
    private String date;

    public String getComment() {
        return comment;
    }

    public String getMsg_name() {
        return msg_name;
    }

    public String getDate() {
        return date;
    }
}
