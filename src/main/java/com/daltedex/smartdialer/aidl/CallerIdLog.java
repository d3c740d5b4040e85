/*
 * Packs one caller-ID log entry, six strings and two flags, into an Android Parcel and rebuilds it
 * on the other side. The framework calls CREATOR, which goes through the Parcel constructor into
 * readFromParcel. A Parcel keeps values by position only, so readFromParcel and writeToParcel must
 * list the fields in the same order.
 */
package com.daltedex.smartdialer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CallerIdLog implements Parcelable{
	private String number;
    private String name;
    private String attribute;
    private String time;
    private String date;
    private String classify;
    private boolean isVip;
    private boolean isVerified;

    public static final Parcelable.Creator<CallerIdLog> CREATOR = new Parcelable.Creator<CallerIdLog>(){

    @Override
    public CallerIdLog createFromParcel(Parcel source) {
        return new CallerIdLog(source);
    }

    @Override
    public CallerIdLog[] newArray(int size) {
        return new CallerIdLog[size];
    }
    };
    
    /**
     * Leaves every string null and both flags false; no setters exist, so such an object only
     * gains values through readFromParcel.
     */
    public CallerIdLog(){
    }

    public CallerIdLog(Parcel source){
        readFromParcel(source);
    }
    public void readFromParcel(Parcel source){
    	number = source.readString();
        name = source.readString();
        attribute = source.readString();
        time = source.readString();
        date = source.readString();
        classify = source.readString();
        // Both flags travel as one boolean array written by writeToParcel; the receiving array is
        // sized 2 to match it, with index 0 for VIP and index 1 for verified.
        boolean[] boolvalue = new boolean[2];
        source.readBooleanArray(boolvalue);
        isVip = boolvalue[0];
        isVerified = boolvalue[1];
    }
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.number);
    	dest.writeString(this.name);
    	dest.writeString(this.attribute);
    	dest.writeString(this.time);
    	dest.writeString(this.date);
    	dest.writeString(this.classify);
    	dest.writeBooleanArray(new boolean[]{this.isVip, this.isVerified});
	}
	
	public String getNumber(){
		return number;
	}
	
	public String getName(){
		return name;
	}
	
	public String getAttribute(){
		return attribute;
	}
	
	public String getDate(){
		return date;
	}
	
	public String getTime(){
		return time;
	}
	
	public String getClassify(){
		return classify;
	}
	
	public boolean isVip() {
        return isVip;
    }  

    public boolean isVerified() {
        return isVerified;
    } 
}
