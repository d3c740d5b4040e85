package com.daltedex.smartdialer.aidl;

parcelable CallerIdLog;
