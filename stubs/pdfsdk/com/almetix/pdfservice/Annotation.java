// Stand-in for the PDF SDK: an annotation's details as passed between the viewer and the app (a Parcelable bean).
package com.almetix.pdfservice;

import android.os.Parcel;
import android.os.Parcelable;

public class Annotation implements Parcelable {

    private long annotHandle;
    private String annotId;
    private String authorId;
    private String authorName;
    private String pageNo;
    private String x;
    private String y;
    private String width;
    private String height;
    private String styleName;
    private String createTime;
    private String curDateTime;
    private String annoContent;
    private String unType;
    private int soundRate;
    private int soundChannels;
    private int soundBitspersample;
    private byte[] soundData;
    public String annotSignature;

    public Annotation() {
    }

    protected Annotation(Parcel in) {
        annotHandle = in.readLong();
        annotId = in.readString();
        authorId = in.readString();
        authorName = in.readString();
        pageNo = in.readString();
        x = in.readString();
        y = in.readString();
        width = in.readString();
        height = in.readString();
        styleName = in.readString();
        createTime = in.readString();
        curDateTime = in.readString();
        annoContent = in.readString();
        unType = in.readString();
        soundRate = in.readInt();
        soundChannels = in.readInt();
        soundBitspersample = in.readInt();
        soundData = in.createByteArray();
        annotSignature = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(annotHandle);
        out.writeString(annotId);
        out.writeString(authorId);
        out.writeString(authorName);
        out.writeString(pageNo);
        out.writeString(x);
        out.writeString(y);
        out.writeString(width);
        out.writeString(height);
        out.writeString(styleName);
        out.writeString(createTime);
        out.writeString(curDateTime);
        out.writeString(annoContent);
        out.writeString(unType);
        out.writeInt(soundRate);
        out.writeInt(soundChannels);
        out.writeInt(soundBitspersample);
        out.writeByteArray(soundData);
        out.writeString(annotSignature);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Annotation> CREATOR = new Creator<Annotation>() {
        @Override
        public Annotation createFromParcel(Parcel in) {
            return new Annotation(in);
        }

        @Override
        public Annotation[] newArray(int size) {
            return new Annotation[size];
        }
    };

    public long getAnnotHandle() { return annotHandle; }
    public void setAnnotHandle(long annotHandle) { this.annotHandle = annotHandle; }
    public String getAnnotId() { return annotId; }
    public void setAnnotId(String annotId) { this.annotId = annotId; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getPageNo() { return pageNo; }
    public void setPageNo(String pageNo) { this.pageNo = pageNo; }
    public String getX() { return x; }
    public void setX(String x) { this.x = x; }
    public String getY() { return y; }
    public void setY(String y) { this.y = y; }
    public String getWidth() { return width; }
    public void setWidth(String width) { this.width = width; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getStyleName() { return styleName; }
    public void setStyleName(String styleName) { this.styleName = styleName; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCurDateTime() { return curDateTime; }
    public void setCurDateTime(String curDateTime) { this.curDateTime = curDateTime; }
    public String getAnnoContent() { return annoContent; }
    public void setAnnoContent(String annoContent) { this.annoContent = annoContent; }
    public String getUnType() { return unType; }
    public void setUnType(String unType) { this.unType = unType; }
    public int getSoundRate() { return soundRate; }
    public void setSoundRate(int soundRate) { this.soundRate = soundRate; }
    public int getSoundChannels() { return soundChannels; }
    public void setSoundChannels(int soundChannels) { this.soundChannels = soundChannels; }
    public int getSoundBitspersample() { return soundBitspersample; }
    public void setSoundBitspersample(int soundBitspersample) { this.soundBitspersample = soundBitspersample; }
    public byte[] getSoundData() { return soundData; }
    public void setSoundData(byte[] soundData) { this.soundData = soundData; }
}
