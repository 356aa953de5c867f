package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted to the dubbing screen when a snippet's videos have been downloaded: its position and the
 * local paths of the video with and without sound.
 */
public class ReceiveDownSuccessPageActivity2 {

    /**
     * Same fields as ReceiveFragmentDownSuccess. Separate classes let the dubbing screen and the
     * snippet pages subscribe apart, since subscribers receive events by class.
     */
    private int position;
    private String localVideoPath;
    private String localVideoPath_no_sound;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getLocalVideoPath_no_sound() {
        return localVideoPath_no_sound;
    }

    public void setLocalVideoPath_no_sound(String localVideoPath_no_sound) {
        this.localVideoPath_no_sound = localVideoPath_no_sound;
    }
}
