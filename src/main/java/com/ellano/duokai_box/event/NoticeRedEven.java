package com.ellano.duokai_box.event;

/**
 * There are unread notices: the mine tab shows its red dot.
 */
public class NoticeRedEven {
}
