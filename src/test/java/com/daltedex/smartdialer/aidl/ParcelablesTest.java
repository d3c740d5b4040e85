package com.daltedex.smartdialer.aidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks that the parcelables read the byte layout the module app writes, write it back byte for
 * byte, and reject out-of-range counts with BadParcelableException. The result helper builds a
 * CallerIdResult parcel field by field, and its count arguments let a test write a count that
 * disagrees with the entries that follow. roundTrip reads a parcel, writes the object back,
 * compares the marshalled bytes with the source, then reads the copy again. assertBad expects the
 * CREATOR to throw. extraInfo is public so the module test can build an ExtraInfo with chosen
 * links.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {

    /** Writes CallerIdResult's layout as the module app would; counts are written as given. */
    private static Parcel result(boolean vip, int photoSize, byte[] photo, int grades, int extras) {
        return result(vip, photoSize, photo, grades, extras, "in://x", "http://out");
    }

    private static Parcel result(boolean vip, int photoSize, byte[] photo, int grades, int extras,
            String internalLink, String externalLink) {
        Parcel p = Parcel.obtain();
        // Number, attribute, name, classify and classify name, the order OemModuleAIDLService
        // writes; the tests check only the first and the last.
        for (String s : new String[]{"10086", "Beijing", "China Mobile", "express", "Express"}) {
            p.writeString(s);
        }
        // The vip flag travels as the string "true" or "false", and its value decides whether the
        // vip message and photo follow.
        p.writeString(String.valueOf(vip));
        if (vip) {
            p.writeString("vip message");
            // The photo size is written apart from the bytes, so with a null photo only the size
            // is written; result(true, 100000, null, ...) relies on this to test a size with no
            // data behind it.
            p.writeInt(photoSize);
            if (photo != null) {
                p.writeByteArray(photo);
            }
        }
        // The verified flag, then the marked count 7 and the logo URL, which the round-trip test
        // reads back.
        p.writeString("true");
        p.writeInt(7);
        p.writeString("http://logo");
        // The count is written as given, but the loop writes entries only for 0 to 99, so -1 and
        // 100000 leave nothing after the count and the reader must reject on the count alone.
        p.writeInt(grades);
        for (int i = 0; i < grades && grades < 100; i++) {
            p.writeString("2");
            p.writeString("15");
            p.writeFloat(4.5f);
        }
        // The same rule as for grades: each extra is four strings, latitude then longitude as
        // doubles, then seven strings that end with the two links, package, store and tracking id.
        p.writeInt(extras);
        for (int i = 0; i < extras && extras < 100; i++) {
            p.writeString("shop");
            p.writeString("title");
            p.writeString("sub");
            p.writeString("123");
            p.writeDouble(39.9);
            p.writeDouble(116.4);
            for (String s : new String[]{"content", "icon", internalLink, externalLink, "pkg", "store", "track-1"}) {
                p.writeString(s);
            }
        }
        // Rewinds so the CREATOR reads from the first field.
        p.setDataPosition(0);
        return p;
    }

    /** An ExtraInfo as the module app hands it over: titled "title", typed "shop", tracked as "track-1". */
    public static CallerIdResult.ExtraInfo extraInfo(String internalLink, String externalLink) {
        // vip false, no grades and one extra, so index 0 is the only entry and carries the given
        // links and the tracking id "track-1".
        return CallerIdResult.CREATOR.createFromParcel(result(false, 0, null, 0, 1, internalLink, externalLink))
                .getExtraInfo()[0];
    }

    /** Reads with CREATOR, writes the object back out and checks the bytes match the source. */
    private static <T extends Parcelable> T roundTrip(Parcel source, Parcelable.Creator<T> creator) {
        // Leaves source at its end, but marshall below copies all of its data whatever the
        // position.
        T first = creator.createFromParcel(source);
        Parcel out = Parcel.obtain();
        first.writeToParcel(out, 0);
        // Equal bytes prove that writeToParcel writes every field the reader consumed, in the same
        // order and encoding.
        assertArrayEquals(source.marshall(), out.marshall());
        out.setDataPosition(0);
        // The second read checks that the class can read its own output.
        return creator.createFromParcel(out);
    }

    /**
     * Returning normally hits fail, whose AssertionError is not caught here; any other exception
     * also fails the test.
     */
    private static void assertBad(Parcel p, Parcelable.Creator<?> creator) {
        try {
            creator.createFromParcel(p);
            fail("expected BadParcelableException");
        } catch (BadParcelableException expected) {
        }
    }

    @Test
    public void callerIdResultRoundTrips() {
        // vip with a 3-byte photo, one grade and one extra, so every optional branch of the layout
        // is read and written.
        CallerIdResult vip = roundTrip(result(true, 3, new byte[]{1, 2, 3}, 1, 1), CallerIdResult.CREATOR);
        assertEquals("10086", vip.getNumber());
        assertEquals("Express", vip.getClassifyName());
        assertTrue(vip.isVip());
        assertEquals("vip message", vip.getVipMsg());
        assertArrayEquals(new byte[]{1, 2, 3}, vip.getVipPhoto());
        assertTrue(vip.isVerified());
        assertEquals(7, vip.getMarkedCount());
        assertEquals("15", vip.getGradeInfo()[0].getBusinessId());
        assertEquals(4.5f, vip.getGradeInfo()[0].getRating(), 0f);
        CallerIdResult.ExtraInfo extra = vip.getExtraInfo()[0];
        assertEquals(116.4, extra.getLongitude(), 0);
        assertEquals("http://out", extra.getExternalLink());
        assertEquals("track-1", extra.getTrackingId());

        // Not vip, so the vip message and photo are absent and read back as null.
        CallerIdResult plain = roundTrip(result(false, 0, null, 0, 0), CallerIdResult.CREATOR);
        assertFalse(plain.isVip());
        assertNull(plain.getVipMsg());
        assertEquals("http://logo", plain.getLogoUrl());
        assertEquals(0, plain.getGradeInfoNum());
        assertEquals(0, plain.getExtraInfo().length);
    }

    @Test
    public void callerIdResultRejectsBadCounts() {
        // Negative and very large grade counts, then the same for extras, then a vip photo size of
        // 100000 with no bytes: each must throw and not allocate or read past the data.
        assertBad(result(false, 0, null, -1, 0), CallerIdResult.CREATOR);
        assertBad(result(false, 0, null, 100000, 0), CallerIdResult.CREATOR);
        assertBad(result(false, 0, null, 0, -1), CallerIdResult.CREATOR);
        assertBad(result(false, 0, null, 0, 100000), CallerIdResult.CREATOR);
        assertBad(result(true, 100000, null, 0, 0), CallerIdResult.CREATOR);
    }

    @Test
    public void callerIdLogAndSmsBlockItemRoundTrip() {
        Parcel log = Parcel.obtain();
        // Number, name, attribute, time, date and classify; the asserts pin attribute to the third
        // place, the date to the fifth and classify to the sixth.
        for (String s : new String[]{"10086", "Mobile", "Beijing", "09:30", "2026-12-16", "fraud"}) {
            log.writeString(s);
        }
        // Read back as vip false and verified true, so the array order is vip, then verified.
        log.writeBooleanArray(new boolean[]{false, true});
        log.setDataPosition(0);
        CallerIdLog l = roundTrip(log, CallerIdLog.CREATOR);
        assertEquals("Beijing", l.getAttribute());
        assertEquals("2026-12-16", l.getDate());
        assertEquals("fraud", l.getClassify());
        assertFalse(l.isVip());
        assertTrue(l.isVerified());

        Parcel sms = Parcel.obtain();
        // The id, content, address, date, an int written as 0, then the block type.
        sms.writeLong(4);
        sms.writeString("win a prize");
        sms.writeString("10086");
        sms.writeLong(1234567L);
        sms.writeInt(0);
        // The block type is a bit mask; both bits are set to check that a combined value survives
        // the round trip.
        sms.writeInt(SmsBlockItem.BLOCK_TYPE_BLACK | SmsBlockItem.BLOCK_TYPE_KEY_MATCH);
        sms.setDataPosition(0);
        SmsBlockItem item = roundTrip(sms, SmsBlockItem.CREATOR);
        assertEquals(4, item.getId());
        assertEquals("10086", item.getAddress());
        assertEquals(1234567L, item.getDate());
        assertEquals(SmsBlockItem.BLOCK_TYPE_BLACK | SmsBlockItem.BLOCK_TYPE_KEY_MATCH, item.getBlockType());
    }

    @Test
    public void searchResultRoundTripsAndRejectsBadCounts() {
        // Built through the constructor and written out first, so the round trip starts from the
        // class's own layout.
        ParcelableSearchResult r = new ParcelableSearchResult(5, "Ann", "10086", "Beijing", "acct", 1, 2,
                new byte[]{9, 8}, 11, 22);
        Parcel p = Parcel.obtain();
        r.writeToParcel(p, 0);
        p.setDataPosition(0);
        ParcelableSearchResult back = roundTrip(p, ParcelableSearchResult.CREATOR);
        assertEquals(5, back.getId());
        assertEquals("acct", back.getAccountName());
        assertEquals(2, back.getCallType());
        assertArrayEquals(new byte[]{9, 8}, back.getHitInfo());
        assertEquals(22, back.getLastCallTime());

        // Long id, four strings, two ints, then the bad count where the constructor order puts the
        // hit info bytes; no data follows, so rejection must come from the count alone.
        for (int count : new int[]{-1, 100000}) {
            Parcel bad = Parcel.obtain();
            bad.writeLong(5);
            for (int i = 0; i < 4; i++) {
                bad.writeString("x");
            }
            bad.writeInt(1);
            bad.writeInt(2);
            bad.writeInt(count);
            bad.setDataPosition(0);
            assertBad(bad, ParcelableSearchResult.CREATOR);
        }
    }
}
