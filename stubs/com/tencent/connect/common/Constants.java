// Stand-in for the QQ SDK's Constants (not served by any registry): the request codes its screens answer with.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10100;
}
