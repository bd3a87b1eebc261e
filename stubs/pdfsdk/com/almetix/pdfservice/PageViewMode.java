// Stand-in for the PDF SDK: how pages follow each other in the viewer.
package com.almetix.pdfservice;

import android.os.Parcel;
import android.os.Parcelable;

public enum PageViewMode implements Parcelable {
    VSCROLL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name());
    }

    public static final Creator<PageViewMode> CREATOR = new Creator<PageViewMode>() {
        @Override
        public PageViewMode createFromParcel(Parcel in) {
            return PageViewMode.valueOf(in.readString());
        }

        @Override
        public PageViewMode[] newArray(int size) {
            return new PageViewMode[size];
        }
    };
}
