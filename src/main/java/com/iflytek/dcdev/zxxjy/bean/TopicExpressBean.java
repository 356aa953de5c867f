package com.iflytek.dcdev.zxxjy.bean;

/**
 * A topic-expression resource a teacher can assign. resType is 3001 story repeat, 3002 image
 * expression, 3003 assigned topic (0 stands for all in the type filter). resPath is a JSON object
 * keyed by file name ("content.txt", "img.jpg", "lines.ppr", "soundtrack.mp3"); callers split it
 * into content, img, lines and soundTrack. selected is local list state.
 */
public class TopicExpressBean {

    private String uuid;
    private String resName;
    /**
     * A resource itself carries 3001 to 3003. 0 only appears as the filter value.
     */
    private int resType;
    /**
     * The raw JSON string. content, img, lines and soundTrack stay null until a caller splits this
     * into them.
     */
    private String resPath;
    private String content;
    private String img;
    private String lines;
    private String soundTrack;
    /**
     * Not part of the server data. It starts false on every new instance.
     */
    private boolean selected;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public String getSoundTrack() {
        return soundTrack;
    }

    public void setSoundTrack(String soundTrack) {
        this.soundTrack = soundTrack;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
