package com.iflytek.android.rtmp_transfer_service;

/**
 * User fields of an evaluation request; Gson writes it as {"taskId":..} into JoinBean's
 * UserFields.
 */
public class OnePam {
    /**
     * Gson uses the field name as the JSON key, so renaming this field changes the request body.
     */
    private String taskId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
