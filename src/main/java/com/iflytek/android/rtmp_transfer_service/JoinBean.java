/*
 * Plain bean that Gson serializes into the evaloptions parameter of getAudioId. Gson uses the
 * field names as declared, so EngineVersion, Id, EvalType and UserFields become the JSON keys
 * exactly, and renaming a field changes the request.
 */
package com.iflytek.android.rtmp_transfer_service;

import java.io.Serializable;

public class JoinBean implements Serializable{
    String EngineVersion;
    String Id;
    String EvalType;
    String UserFields;
    public String getUserFields() {
        return UserFields;
    }

    public void setUserFields(String userFields) {
        UserFields = userFields;
    }

    public String getEngineVersion() {
        return EngineVersion;
    }

    public void setEngineVersion(String engineVersion) {
        EngineVersion = engineVersion;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getEvalType() {
        return EvalType;
    }

    public void setEvalType(String evalType) {
        EvalType = evalType;
    }
}
