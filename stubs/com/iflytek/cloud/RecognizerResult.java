// Stand-in for the com.iflytek.cloud speech SDK's RecognizerResult (not served by any registry): one recognition result as the JSON text the engine gives.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
