/*
 * Carries one search hit across a Parcel. The hit is an id, four strings, two ints, a raw hit-info
 * byte array and two trailing longs. The field constructor sets the byte count from the array, and
 * writeToParcel sends that count before the array. readFromParcel validates the count against the
 * bytes left before sizing the array, so these three steps must stay in step.
 */
package com.daltedex.smartdialer.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableSearchResult implements Parcelable {
	private long id;
    private String name;
    private String number;
    private String location;
    private String accountname;
    private int type;
    private int hitInfoCount;
    private int callType;
    private byte hitInfo[];
    private long photoId;
    private long lastCallTime;

    public static final Parcelable.Creator<ParcelableSearchResult> CREATOR = new Parcelable.Creator<ParcelableSearchResult>(){

    @Override
    public ParcelableSearchResult createFromParcel(Parcel source) {
        return new ParcelableSearchResult(source);
    }

    @Override
    public ParcelableSearchResult[] newArray(int size) {
        return new ParcelableSearchResult[size];
    }
    };
    
    public ParcelableSearchResult(long id, String name, String number, String location, String accountname,
    		int type, int callType, byte[] hitInfo, long photoId, long lastCallTime){
    	this.id = id;
    	this.name = name;
    	this.number = number;
    	this.location = location;
    	this.accountname = accountname;
    	this.type = type;
    	this.callType = callType;
    	this.hitInfo = hitInfo;
    	// hitInfo must be non-null because its length becomes the count written to the Parcel; an
    	// empty array gives a count of zero.
    	this.hitInfoCount = hitInfo.length;
    	this.photoId = photoId;
        this.lastCallTime = lastCallTime;
    }

    public ParcelableSearchResult(Parcel source){
        readFromParcel(source);
    }
    public void readFromParcel(Parcel source){
    	id = source.readLong();
        name = source.readString();
        number = source.readString();
    	location = source.readString();
    	accountname = source.readString();
    	type = source.readInt();
    	callType = source.readInt();
    	hitInfoCount = source.readInt();
    	// A negative count, or one larger than the bytes left, cannot describe a real array; for
    	// example, with 40 bytes left a count of 100 throws BadParcelableException before the
    	// array is allocated.
    	if (hitInfoCount < 0 || hitInfoCount > source.dataAvail()) {
    		throw new BadParcelableException("Invalid hit info count: " + hitInfoCount);
    	}
    	// Sized from the count so that readByteArray, which reads the length prefix written by
    	// writeByteArray, fills this array in place.
    	hitInfo = new byte[hitInfoCount];
    	source.readByteArray(hitInfo);
        photoId = source.readLong();
        lastCallTime = source.readLong();
    }
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeLong(id);
    	dest.writeString(name);
    	dest.writeString(number);
    	dest.writeString(location);
    	dest.writeString(accountname);
    	dest.writeInt(type);
    	dest.writeInt(callType);
    	// The count goes out separately from writeByteArray's own length prefix, so the array
    	// appears in the Parcel as count, then length, then bytes.
    	dest.writeInt(hitInfoCount);
    	dest.writeByteArray(hitInfo);
    	dest.writeLong(photoId);
    	dest.writeLong(lastCallTime);
	}
	
	public long getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public String getNumber(){
		return number;
	}
	
	public String getLocation(){
		return location;
	}
	
	public String getAccountName(){
		return accountname;
	}
	
	public int getType(){
		return type;
	}
	
	public int getCallType(){
		return callType;
	}
	
	public byte[] getHitInfo(){
		return hitInfo;
	}

    public long getPhotoId() {
        return photoId;
    }

    public long getLastCallTime() {
        return lastCallTime;
    }
}
