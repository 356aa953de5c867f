// Stand-in for the com.iflytek.cloud speech SDK's ErrorCode (not served by any registry): the result codes its calls and errors carry.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    /** No speech service can be reached. */
    public static final int ERROR_NO_NETWORK = 20001;
    /** Any other failure. */
    public static final int ERROR_UNKNOWN = 20999;
}
