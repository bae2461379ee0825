package com.transsion.push.bean;

/**
 * Stand-in for the push SDK's message bean (the JSON of a pass-through message).
 */
public class PushMessage {
    public long messageId;
    public String title;
    public String content;
    public String deeplink;
}
