// Stand-in for the com.iflytek.cloud speech SDK's internal base v (not served by any registry): a speech session's parameters.
package com.iflytek.cloud.thirdparty;

import java.util.HashMap;

public class v {

    /** The session's parameters; requests made by the session take them. */
    protected HashMap<String, String> c_3 = new HashMap<String, String>();

    /** A null value removes the key. */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            c_3.remove(key);
        } else {
            c_3.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return c_3.get(key);
    }

    public boolean destroy() {
        c_3.clear();
        return true;
    }
}
