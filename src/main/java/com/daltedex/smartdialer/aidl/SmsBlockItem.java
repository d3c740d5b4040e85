/*
 * Carries one SMS entry across a Parcel: an id, content, address, a long date, a read value and a
 * block-type bit mask. writeToParcel and readFromParcel use the same order of six values, and
 * CREATOR rebuilds an item through the Parcel constructor.
 */
package com.daltedex.smartdialer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsBlockItem implements Parcelable {

    /**
     * Block reasons are distinct single bits, so several can be combined in blockType with bitwise
     * OR; for example BLACK together with SPAM gives 1 | 16 = 17, and NONE, zero, means no bit is
     * set.
     */
    public static final int BLOCK_TYPE_NONE = 0;
    public static final int BLOCK_TYPE_BLACK = 1;
    public static final int BLOCK_TYPE_NOT_CONTACT = 1 << 1;
    public static final int BLOCK_TYPE_NOT_WHITE = 1 << 2;
    public static final int BLOCK_TYPE_KEY_MATCH = 1 << 3;
    public static final int BLOCK_TYPE_SPAM = 1 << 4;
    public static final int BLOCK_TYPE_REPORTED = 1 << 5;

    private long id;
    private String content;
    private String address;
    private long date;
    private int read;
    private int blockType;

    public static final Parcelable.Creator<SmsBlockItem> CREATOR
            = new Parcelable.Creator<SmsBlockItem>() {

        @Override
        public SmsBlockItem createFromParcel(Parcel source) {
            return new SmsBlockItem(source);
        }

        @Override
        public SmsBlockItem[] newArray(int size) {
            return new SmsBlockItem[size];
        }
    };

    /**
     * Leaves strings null and numbers zero, so blockType equals BLOCK_TYPE_NONE until
     * readFromParcel fills it.
     */
    public SmsBlockItem() {

    }

    public SmsBlockItem(Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(Parcel source) {
        id = source.readLong();
        content = source.readString();
        address = source.readString();
        date = source.readLong();
        read = source.readInt();
        blockType = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.content);
        dest.writeString(this.address);
        dest.writeLong(this.date);
        dest.writeInt(this.read);
        dest.writeInt(this.blockType);
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public long getDate() {
        return date;
    }

    public int getBlockType() {
        return blockType;
    }
}
