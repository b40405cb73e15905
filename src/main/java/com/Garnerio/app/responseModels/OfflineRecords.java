/*
 * A mutable holder for one stored download, filled through setters. Each field stays null or 0
 * until it is set; the tests build these with only recordName set, which is enough for the offline
 * adapter's filter.
 */
package com.Garnerio.app.responseModels;

/**
 * One row of the OfflineAudios table: a downloaded record, its audioLink the local file.
 */
public class OfflineRecords {
    private int audioId;
    private String audioName;
    private String recordName;
    private String audioLink;
    private String audioDesc;
    private String inAppPlans;
    private String audioTime;

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public String getAudioDesc() {
        return audioDesc;
    }

    public void setAudioDesc(String audioDesc) {
        this.audioDesc = audioDesc;
    }

    public void setInAppPlans(String inAppPlans) {
        this.inAppPlans = inAppPlans;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }
}
