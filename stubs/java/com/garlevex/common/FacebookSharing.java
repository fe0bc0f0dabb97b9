// Stand-in for the Facebook sign-in and sharing, which is not served here: there is no Facebook
// session, so the sign-in is done at once, no session is valid and nothing is shared.
package com.garlevex.common;

import android.app.Activity;

public class FacebookSharing {

    private static final FacebookSharing _instance = new FacebookSharing();

    public static FacebookSharing Instance() {
        return _instance;
    }

    public FacebookInfo getFacebookInfo() {
        return new FacebookInfo();
    }

    public boolean isValidSession(Activity activity) {
        return false;
    }

    public void share(String message, Activity activity) {
    }

    public static class FacebookInfo {
        public boolean IsDone = true;
    }
}
