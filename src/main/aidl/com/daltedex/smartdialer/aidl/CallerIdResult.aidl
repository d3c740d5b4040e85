package com.daltedex.smartdialer.aidl;

parcelable CallerIdResult;
