// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.view.lazy;

import android.os.Parcel;
import android.os.Parcelable;

import com.velletix.bigdata.bean.TitleConfig;

/** The parameter of a SimpleWebViewFragment: the page to show and its look. */
public class Aestd implements Parcelable {
    private boolean hasParam;
    private TitleConfig titleConfig;
    private String url;

    public Aestd() {
    }

    public void setHasParam(boolean hasParam) { this.hasParam = hasParam; }
    public void setTitleConfig(TitleConfig titleConfig) { this.titleConfig = titleConfig; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasParam ? 1 : 0);
        dest.writeSerializable(titleConfig);
        dest.writeString(url);
    }

    public static final Creator<Aestd> CREATOR = new Creator<Aestd>() {
        @Override
        public Aestd createFromParcel(Parcel in) {
            Aestd a = new Aestd();
            a.hasParam = in.readInt() == 1;
            a.titleConfig = (TitleConfig) in.readSerializable();
            a.url = in.readString();
            return a;
        }

        @Override
        public Aestd[] newArray(int size) { return new Aestd[size]; }
    };
}
