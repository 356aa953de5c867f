package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the background music has been downloaded, with its local file path.
 */
public class ReceiveDownSuccessPageActivity {

    /**
     * Null unless setFilePath was called before posting.
     */
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
