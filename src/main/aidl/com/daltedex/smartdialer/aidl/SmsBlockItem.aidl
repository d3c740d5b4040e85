package com.daltedex.smartdialer.aidl;

parcelable SmsBlockItem;
