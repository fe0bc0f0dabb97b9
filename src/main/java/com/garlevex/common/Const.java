/*
 * String constants for the push notification channel: its id and its description.
 */
package com.garlevex.common;

/**
 * Shared constants.
 */
public class Const {

    /** Id of the notification channel for push messages. */
    public static final String NOTIFICATION_CHANNEL_REMOTE = "remote_notifications";

    public static final String NOTIFICATION_CHANNEL_REMOTE_DESCRIPTION = "Verse notifications";
}
