package com.iflytek.dcdev.zxxjy.teacherbean;

/**
 * One student's record in a word recite report. mediaUrl and dimensionXml arrive as JSON strings;
 * the report screen parses them into mediaUrlObj and dimensionXmlObj. status 2 means finished;
 * thumbStatus 1 means the teacher liked it; playing is the list's playback flag.
 */
public class WordReciteReportBean {
    private String id;
    private String homeworkId;
    private String studentId;
    private String studentName;
    private String createTime;
    /**
     * The word recite practice screen submits "1" here.
     */
    private int moduleType;
    /**
     * An int here, while the homework list beans keep status as a string.
     */
    private int status;
    private int totalScore;
    private int thumbStatus;
    private int thumbUpCount;
    private int shareToCircle;
    /**
     * JSON of ErrorInfo (errorList, louduList, ecList), as the practice screen builds it on
     * submit.
     */
    private String evalDetail;
    /**
     * Raw JSON string. mediaUrlObj stays null until the report screen parses this.
     */
    private String mediaUrl;
    /**
     * Raw JSON string. Read the scores from dimensionXmlObj, which stays null until the screen
     * parses this.
     */
    private String dimensionXml;
    private MediaUrl mediaUrlObj;
    private DimensionXml dimensionXmlObj;
    /**
     * Not server data; the list toggles it to draw the playback state.
     */
    private boolean playing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(int thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public int getThumbUpCount() {
        return thumbUpCount;
    }

    public void setThumbUpCount(int thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public int getShareToCircle() {
        return shareToCircle;
    }

    public void setShareToCircle(int shareToCircle) {
        this.shareToCircle = shareToCircle;
    }

    public String getEvalDetail() {
        return evalDetail;
    }

    public void setEvalDetail(String evalDetail) {
        this.evalDetail = evalDetail;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getDimensionXml() {
        return dimensionXml;
    }

    public void setDimensionXml(String dimensionXml) {
        this.dimensionXml = dimensionXml;
    }

    public MediaUrl getMediaUrlObj() {
        return mediaUrlObj;
    }

    public void setMediaUrlObj(MediaUrl mediaUrlObj) {
        this.mediaUrlObj = mediaUrlObj;
    }

    public DimensionXml getDimensionXmlObj() {
        return dimensionXmlObj;
    }

    public void setDimensionXmlObj(DimensionXml dimensionXmlObj) {
        this.dimensionXmlObj = dimensionXmlObj;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Recording paths of the character part and the word part, relative to the resource base URL.
     */
    public static class MediaUrl {
        private String word0WavUrl;
        private String word1WavUrl;

        public String getWord0WavUrl() {
            return word0WavUrl;
        }

        public String getWord1WavUrl() {
            return word1WavUrl;
        }
    }

    /**
     * Scores of the character part and the word part.
     */
    public static class DimensionXml {
        /**
         * Int fields, so a score missing from the JSON reads as 0.
         */
        private int words0Score;
        private int words1Score;

        public int getWords0Score() {
            return words0Score;
        }

        public int getWords1Score() {
            return words1Score;
        }
    }
}
