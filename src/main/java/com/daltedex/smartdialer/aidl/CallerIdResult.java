/*
 * Carries the result of a caller-ID lookup across a Parcel: plain strings, VIP data with an
 * optional photo, a list of GradeInfo ratings and a list of ExtraInfo entries. writeToParcel and
 * readFromParcel mirror each other field by field. Optional parts are guarded by a flag or
 * preceded by a count, so both sides must agree on every guard. Counts read back are checked
 * against the bytes left in the Parcel before any array is allocated. The nested types hold no
 * Parcel logic; the outer class writes and reads their fields inline.
 */
package com.daltedex.smartdialer.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class CallerIdResult implements Parcelable {
    private String number;
    private String attribute;
    private String name;
    private String classify;
    private String classifyName;
    private boolean isVip;
    private String vipMsg;
    private boolean isVerified;
    private int markedCount;
    private String logoUrl;
    /**
     * Number of entries writeToParcel sends from gradeInfos; it, not gradeInfos.length, bounds
     * that loop, so the array must hold at least this many entries.
     */
    private int gradeInfoNum;
    private GradeInfo gradeInfos[];
    private int extraInfoNum;
    private ExtraInfo extraInfos[];
    /**
     * Sent only when isVip is true; a positive size is followed on the wire by the vipPhoto bytes.
     */
    private int vipPhotoSize;
    private byte vipPhoto[];
    private String grade;
    
    public static class ExtraInfo {
        private String type;
        private String title;
        private String subTitle;
        private String phone;
        private double latitude;
        private double longitude;
        private String content;        
        private String icon;      
        private String internalLink;
        private String externalLink;
        private String packageName;
        private String externalShop;
        private String trackingId;
        
        /**
         * Private, so only the enclosing class builds entries, which readFromParcel does from
         * thirteen consecutive Parcel values in this parameter order.
         */
        private ExtraInfo(String type, String title, String subTitle, String phone, double latitude, double longitude, String content,
        		String icon, String internalLink, String externalLink, String packageName, String externalShop,
        		String trackingId) {
            this.type = type;
            this.title = title;
            this.subTitle = subTitle;
            this.phone = phone;
            this.latitude = latitude;
            this.longitude = longitude;
            this.content = content;
            this.icon = icon;
            this.internalLink = internalLink;
            this.externalLink = externalLink;
            this.packageName = packageName;
            this.externalShop = externalShop;
            this.trackingId = trackingId;
        }
        
        public String getType(){
            return type;
        }
        
        public String getTitle(){
            return title;
        }
        
        public String getSubTitle() {
        	return subTitle;
        }
        
        public String getPhone() {
        	return phone;
        }
        
        public double getLatitude(){
            return latitude;
        }
        
        public double getLongitude(){
            return longitude;
        }
        
        public String getContent(){
            return content;
        }
        
        public String getIcon(){
            return icon;
        }
        
        public String getInternalLink() {
        	return internalLink;
        }
        
        public String getExternalLink() {
        	return externalLink;
        }
        
        public String getExternalShop() {
        	return externalShop;
        }        
        
        public String getPackageName() {
        	return packageName;
        }
        
        public String getTrackingId() {
        	return trackingId;
        }
    }
    
 /**
  * Holds one rating keyed by type and business id; on the wire it is two strings followed by a
  * float.
  */
 public static class GradeInfo {
 		private String type;
 		private String business_id;
 		private float rating;

 		public GradeInfo(String type, String id, float rating) {
 			this.type = type;
 			this.business_id = id;
 			this.rating = rating;
 		}

 		public String getType() {
 			return type;
 		}

 		public String getBusinessId() {
 			return business_id;
 		}

 		public float getRating() {
 			return rating;
 		}
 	}

    public static final Parcelable.Creator<CallerIdResult> CREATOR = new Parcelable.Creator<CallerIdResult>(){

    @Override
    public CallerIdResult createFromParcel(Parcel source) {
        return new CallerIdResult(source);
    }

    @Override
    public CallerIdResult[] newArray(int size) {
        return new CallerIdResult[size];
    }
    };
    
    /**
     * Leaves all strings and arrays null, flags false and counts zero; writeToParcel still works
     * on such an object, sending null strings, two false flags and zero for both counts.
     */
    public CallerIdResult(){
    }
    
    public CallerIdResult(Parcel source){
        readFromParcel(source);
    }
    
    public void readFromParcel(Parcel source){
        number = source.readString();
        attribute = source.readString();
        name = source.readString();
        classify = source.readString();
        classifyName = source.readString();
        // The flag travels as the string form of the boolean, so only the exact text produced by
        // String.valueOf(true) sets it; any other string read here clears it.
        isVip = source.readString().equals(String.valueOf(true));
        // The VIP message, photo size and photo are on the wire only when the flag is true, so
        // skipping all three for a non-VIP result keeps the reader aligned with the fields that
        // follow.
        if (isVip) {
        	vipMsg = source.readString();
        	vipPhotoSize = source.readInt();
        	if (vipPhotoSize > 0) {
        		// Rejects a negative size, or one larger than the bytes left, before the byte
        		// array is allocated; the array is then sized exactly so readByteArray fills it
        		// with the stored bytes.
        		checkCount(source, vipPhotoSize);
        		vipPhoto = new byte[vipPhotoSize]; 
        		source.readByteArray(vipPhoto);
        	}
        }
        isVerified = source.readString().equals(String.valueOf(true));
        markedCount = source.readInt();
        logoUrl = source.readString();
        // Each GradeInfo is two strings and a float in this order; the count is validated before
        // allocation, and zero yields an empty array rather than null.
        gradeInfoNum = checkCount(source, source.readInt());
        gradeInfos = new GradeInfo[gradeInfoNum];
        for (int i = 0; i < gradeInfoNum; i++){
            String type = source.readString();
            String business_id = source.readString();
            float rating = source.readFloat();
            gradeInfos[i] = new GradeInfo(type, business_id, rating);
        }
        // Each ExtraInfo takes thirteen values: four strings, the two coordinates as doubles, then
        // seven strings, matching the write loop in writeToParcel.
        extraInfoNum = checkCount(source, source.readInt());
        extraInfos = new ExtraInfo[extraInfoNum];
        for (int i = 0; i < extraInfoNum; i++){
            String type = source.readString();
            String title = source.readString();
            String subTitle = source.readString();
            String phone = source.readString();
            double latitude = source.readDouble();
            double longitude = source.readDouble();
            String content = source.readString();
            String icon = source.readString();
            String internalLink = source.readString();
            String externalLink = source.readString();
            String packageName = source.readString();
            String externalShop = source.readString();
            String trackingId = source.readString();
            extraInfos[i] = new ExtraInfo(type, title, subTitle, phone, latitude, longitude, content, icon
            		, internalLink, externalLink, packageName, externalShop, trackingId);
        }
    }

    /**
     * Uses the remaining byte count as a cheap upper bound, since every element takes at least one
     * byte. With 200 bytes left a count of 5 passes, while -1 or 5000 throws
     * BadParcelableException before any allocation.
     */
    private static int checkCount(Parcel source, int count) {
        if (count < 0 || count > source.dataAvail()) {
            throw new BadParcelableException("Invalid element count: " + count);
        }
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.attribute);
        dest.writeString(this.name);
        dest.writeString(this.classify);
        dest.writeString(this.classifyName);
        // Written as the text of the boolean so readFromParcel can compare it against
        // String.valueOf(true).
        if (isVip) {
        	dest.writeString(String.valueOf(true));
        }
        else {
        	dest.writeString(String.valueOf(false));
        }
        // Must test the same flag as readFromParcel; the photo bytes follow only when the size is
        // positive, matching the reader's check.
        if (isVip) {
        	dest.writeString(this.vipMsg);
        	dest.writeInt(this.vipPhotoSize);
        	if (this.vipPhotoSize > 0) {
        		dest.writeByteArray(this.vipPhoto);
        	}
        }
        if (isVerified) {
        	dest.writeString(String.valueOf(true));
        }
        else {
        	dest.writeString(String.valueOf(false));
        }
        dest.writeInt(this.markedCount);
        dest.writeString(this.logoUrl);
        // The count is written from the field rather than from the array length, so it must not
        // exceed the number of entries the loop indexes.
        dest.writeInt(this.gradeInfoNum);
        for (int i = 0; i < this.gradeInfoNum; i++){
            dest.writeString(this.gradeInfos[i].type);
            dest.writeString(this.gradeInfos[i].business_id);
            dest.writeFloat(this.gradeInfos[i].rating);
        }
        dest.writeInt(this.extraInfoNum);
        for (int i = 0; i < this.extraInfoNum; i++){
            dest.writeString(this.extraInfos[i].type);
            dest.writeString(this.extraInfos[i].title);
            dest.writeString(this.extraInfos[i].subTitle);
            dest.writeString(this.extraInfos[i].phone);
            dest.writeDouble(this.extraInfos[i].latitude);
            dest.writeDouble(this.extraInfos[i].longitude);
            dest.writeString(this.extraInfos[i].content);
            dest.writeString(this.extraInfos[i].icon);
            dest.writeString(this.extraInfos[i].internalLink);
            dest.writeString(this.extraInfos[i].externalLink);
            dest.writeString(this.extraInfos[i].packageName);
            dest.writeString(this.extraInfos[i].externalShop);
            dest.writeString(this.extraInfos[i].trackingId);
        }
    }
    
    public String getNumber(){
        return number;
    }
    
    public String getAttribute(){
        return attribute;
    }
    
    public String getName(){
        return name;
    }
    
    public String getClassify(){
        return classify;
    }
    
    public String getClassifyName(){
        return classifyName;
    }
    
    public boolean isVip() {
        return isVip;
    }  
    
    public String getVipMsg() {
        return vipMsg;
    }
    
    public boolean isVerified() {
        return isVerified;
    }  
    
    public int getMarkedCount() {
        return markedCount;
    }  
    
    /**
     * Returns the array held by this object, so changes a caller makes to its elements show up in
     * later writeToParcel calls.
     */
    public ExtraInfo[] getExtraInfo() {
        return extraInfos;
    }
    
    public byte[] getVipPhoto() {
        return vipPhoto;
    }     
    
    public int getExtraInfoNum() {
    	return extraInfoNum;
    }
    
    public String getLogoUrl() {
    	return logoUrl;
    }
    
    public CallerIdResult.GradeInfo[] getGradeInfo() {
    	return gradeInfos;
    }
    
    public int getGradeInfoNum() {
    	return gradeInfoNum;
    }
    
}
