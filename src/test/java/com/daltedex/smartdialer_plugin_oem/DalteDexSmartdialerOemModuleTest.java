package com.daltedex.smartdialer_plugin_oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.daltedex.example.OemModuleExample;
import com.daltedex.smartdialer.aidl.CallerIdLog;
import com.daltedex.smartdialer.aidl.CallerIdResult;
import com.daltedex.smartdialer.aidl.OemModuleAIDLService;
import com.daltedex.smartdialer.aidl.ParcelablesTest;
import com.daltedex.smartdialer.aidl.SmsBlockItem;
import com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CallerIdStrategy;
import com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.MarkClassfiy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Drives the client module against OemModuleAIDLService, which setUp binds through
 * OemModuleExample.bindStandIn, and checks what the module starts, binds, broadcasts and sends
 * across the binder. setUp builds the module and idles the main looper, so every test begins
 * connected; the callback records the jarVersion the service holds at connect time. Tests read
 * results back through the module or through Robolectric's shadows of the application: started
 * activities and services, broadcasts and service connections. Robolectric gives each test a fresh
 * application and setUp a fresh service, so marks, lists and preferences never carry over between
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DalteDexSmartdialerOemModuleTest {
    /**
     * Package of the module app; every launched screen and broadcast must target it.
     */
    private static final String MODULE = "com.daltedex.smartdialer_oem_module";
    private static final String MOUNTAIN_VIEW = "+16502530000";
    private static final String LONDON = "+442070313000";

    private Application app;
    private OemModuleAIDLService service;
    private DalteDexSmartdialerOemModule module;
    /**
     * Filled by the connect callback, so the test sees what the service held when the connection
     * was delivered.
     */
    private String versionAtConnect;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = OemModuleExample.bindStandIn(app);
        module = new DalteDexSmartdialerOemModule(app, new IServiceStateCallback() {
            @Override
            public void onServiceConnected() {
                // Reading the field inside the callback proves that checkJarVersion reached the
                // service before onServiceConnected was called.
                versionAtConnect = service.jarVersion;
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
        // Delivers the bind queued by the constructor; without it the module stays unconnected, as
        // in wrappersGiveDefaultsBeforeConnecting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextActivity() {
        // Each call consumes one started activity and gives null when none is left, which
        // launchesExtraInfoLinks uses to prove nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private CallerIdResult lookUp(String number) {
        return module.getCallerIdResult(number, CallerIdStrategy.DEFAULT);
    }

    @Test
    public void connectsStartsAndUnbinds() {
        // The module both starts the module app's TService and binds one connection to
        // OemModuleAIDLService.
        assertEquals(new ComponentName(MODULE, "com.daltedex.smartdialer.TService"),
                shadowOf(app).getNextStartedService().getComponent());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals("m470.OEM_049_B01_102.j102", versionAtConnect);
        module.destroy();
        // destroy must unbind exactly the one connection it made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        try {
            // A null context must throw IllegalArgumentException; the AssertionError thrown
            // otherwise is not caught and fails the test.
            new DalteDexSmartdialerOemModule(null, null);
            throw new AssertionError("null context accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void launchesTheModuleScreens() {
        // Each row holds the launcher, the class name under com.daltedex.smartdialer, the extra
        // key or null, and the expected extra; rows with a null key check only the component and
        // the flags.
        Object[][] screens = {
                {(Runnable) module::launchCallerTellList, "yellowpage.CallerIdInfoShow", "tab", 0},
                {(Runnable) module::launchOfflineData, "assist.InsightSetting", "callertell", true},
                {(Runnable) module::launchYellowPage, "yellowpage.YPDialer", null, null},
                {(Runnable) module::launchSettings, "TMain", null, null},
                {(Runnable) module::launchCallerIdSettings, "plugin.CallerIdSetting", null, null},
                {(Runnable) module::launchBlackWhiteList, "tools.BlackWhiteList", null, null},
                {(Runnable) module::launchBlockingSettings, "plugin.BlockingSetting", null, null},
                {(Runnable) module::launchPhoneBlockingSettings, "plugin.PhoneBlockingSetting", null, null},
                {(Runnable) module::launchSmsBlockingSettings, "plugin.SmsBlockingSetting", null, null},
        };
        for (Object[] screen : screens) {
            ((Runnable) screen[0]).run();
            Intent intent = nextActivity();
            assertEquals(new ComponentName(MODULE, "com.daltedex.smartdialer." + screen[1]), intent.getComponent());
            // The flags are compared for equality, so the launch must set NEW_TASK and no other
            // flag.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
            if (screen[2] != null) {
                // The extras are compared as objects, so the type counts: the tab must be the
                // Integer 0 and callertell the Boolean true.
                assertEquals(screen[3], intent.getExtras().get((String) screen[2]));
            }
        }
        // The caller detail screen is reached by action, not by component, and carries the number
        // in its own extra.
        module.launchCallerDetail(LONDON);
        Intent detail = nextActivity();
        assertEquals("com.daltedex.smartdialer.action.VIEW_DETAIL_OEM", detail.getAction());
        assertEquals(LONDON, detail.getStringExtra("view_detail_extra_unknown_number"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, detail.getFlags());
    }

    @Test
    public void launchesTheMarkDialog() {
        // With true, the intent asks for the dialog style, and markAction is "dialog".
        module.launchMarkDialog(LONDON, true);
        Intent intent = nextActivity();
        assertEquals(new ComponentName(MODULE, "com.daltedex.smartdialer.yellowpage.ModuleMarkCaller"),
                intent.getComponent());
        assertEquals(LONDON, intent.getStringExtra("number"));
        assertEquals("dialog", intent.getStringExtra("markAction"));
        assertTrue(intent.getBooleanExtra("forceDialogStyle", false));
    }

    @Test
    public void settingsReadBack() {
        // The values are stored in the service's SharedPreferences and read back across the
        // binder.
        module.setPreference(DalteDexSmartdialerOemModulePreference.KEY_IF_SHOW_TOAST_INCOMING, true);
        module.setPreference(DalteDexSmartdialerOemModulePreference.KEY_ON_CALL_QUERY_STRATEGY,
                DalteDexSmartdialerOemModulePreference.VALUE_ON_CALL_QUERY_STRATEGY_LOCAL);
        assertTrue(module.getBooleanPreference(DalteDexSmartdialerOemModulePreference.KEY_IF_SHOW_TOAST_INCOMING));
        assertEquals(DalteDexSmartdialerOemModulePreference.VALUE_ON_CALL_QUERY_STRATEGY_LOCAL, module.getStringPreference(DalteDexSmartdialerOemModulePreference.KEY_ON_CALL_QUERY_STRATEGY));
    }

    @Test
    public void givesPhoneAttributes() {
        // The expected places come from libphonenumber's offline geocoder in the default locale,
        // which the service passes in; another default locale could change these strings.
        assertEquals("Mountain View, CA", module.getPhoneAttribute(MOUNTAIN_VIEW));
        assertEquals("London", module.getPhoneAttribute(LONDON));
    }

    @Test
    public void looksUpCallerIdsByStrategy() {
        // The results come back in the order of the input numbers.
        CallerIdResult[] results = module.getCallerIdResult(new String[]{MOUNTAIN_VIEW, LONDON}, CallerIdStrategy.DEFAULT);
        assertEquals("Mountain View, CA", results[0].getAttribute());
        assertEquals("London", results[1].getAttribute());
        assertEquals(LONDON, lookUp(LONDON).getNumber());
        // With network access off, the service answers ONLINE_ONLY with an empty array, which the
        // single-number call turns into null; switchesNetworkAccess shows the opposite case.
        assertNull(module.getCallerIdResult(LONDON, CallerIdStrategy.ONLINE_ONLY));
    }

    @Test
    public void getsCommentsForAGrade() {
        // The service reads the grade's type and business id from query parameters of the key the
        // module builds, so both values must appear in the returned text.
        String comments = module.getCallerIdComments(new CallerIdResult.GradeInfo("2", "15", 4f));
        assertTrue(comments, comments.contains("type 2") && comments.contains("business 15"));
        // A null grade must give null.
        assertNull(module.getCallerIdComments(null));
    }

    @Test
    public void marksAndUnmarksCallers() {
        // An enum mark is stored as the matching CLASSIFY constant; a free-text mark gets
        // CLASSIFY_OTHERS and keeps the text as the classify name.
        assertTrue(module.markCaller(LONDON, MarkClassfiy.FRAUD));
        assertTrue(module.markCallerName(LONDON, "Prize Office"));
        assertTrue(module.markCaller(MOUNTAIN_VIEW, "survey"));
        CallerIdResult london = lookUp(LONDON);
        assertEquals(DalteDexSmartdialerOemModule.CLASSIFY_FRAUD, london.getClassify());
        assertEquals("Prize Office", london.getName());
        assertEquals(DalteDexSmartdialerOemModule.CLASSIFY_OTHERS, lookUp(MOUNTAIN_VIEW).getClassify());
        assertEquals("survey", lookUp(MOUNTAIN_VIEW).getClassifyName());
        // Unmarking removes the number's whole mark, so classify and name both read back as null.
        assertTrue(module.unMarkCaller(LONDON));
        assertNull(lookUp(LONDON).getClassify());
        assertNull(lookUp(LONDON).getName());
    }

    @Test
    public void reportsCorrectness() {
        // Every mark and every correct report adds one to the count: classify 1, name 2, classify
        // confirmed 3, name confirmed 4.
        module.markCallerClassify(LONDON, DalteDexSmartdialerOemModule.CLASSIFY_EXPRESS);
        module.markCallerName(LONDON, "Courier");
        assertTrue(module.reportCallerClassifyCorrectness(LONDON, DalteDexSmartdialerOemModule.CLASSIFY_EXPRESS, true));
        assertTrue(module.reportCallerNameCorrectness(LONDON, "Courier", true));
        assertEquals(4, lookUp(LONDON).getMarkedCount());
        // "Bank" is not the stored name, so the report is refused and the count stays at 4.
        assertFalse(module.reportCallerNameCorrectness(LONDON, "Bank", false));
        // Incorrect reports that match the stored values clear them: first the classify, then the
        // name.
        assertTrue(module.reportCallerClassifyCorrectness(LONDON, DalteDexSmartdialerOemModule.CLASSIFY_EXPRESS, false));
        assertTrue(module.reportCallerNameCorrectness(LONDON, "Courier", false));
        assertNull(lookUp(LONDON).getClassify());
        assertNull(lookUp(LONDON).getName());
    }

    @Test
    public void logsLookedUpNumbers() {
        // Every looked-up number appends one log entry, in lookup order, so the log holds exactly
        // these two.
        module.getCallerIdResult(new String[]{MOUNTAIN_VIEW, LONDON}, CallerIdStrategy.DEFAULT);
        List<CallerIdLog> log = module.getCallerIdLog();
        assertEquals(2, log.size());
        assertEquals(MOUNTAIN_VIEW, log.get(0).getNumber());
        assertEquals("London", log.get(1).getAttribute());
    }

    @Test
    public void blackWhiteAndKeywordListsDecideSpam() {
        // The other number is on neither list, so only the keywords decide.
        String other = "+8613800138000";
        // Adding a number to the white list takes it off the black list, so LONDON ends up only
        // white-listed, and the white list is checked first.
        module.addToPhoneBlackList(new String[]{MOUNTAIN_VIEW, LONDON});
        module.addToPhoneWhiteList(new String[]{LONDON});
        assertTrue(module.isSpamMessage("hello", MOUNTAIN_VIEW, null));
        assertFalse(module.isSpamMessage("hello", LONDON, null));
        // Removing a number clears it from both lists.
        module.removeFromPhoneBlackWhiteList(MOUNTAIN_VIEW);
        assertFalse(module.isSpamMessage("hello", MOUNTAIN_VIEW, null));
        module.addToKeywordBlackList(new String[]{"prize", "loan"});
        // Keywords match as substrings of the message.
        assertTrue(module.isSpamMessage("cheap loan", other, null));
        module.removeFromKeywordBlackList("loan");
        assertFalse(module.isSpamMessage("cheap loan", other, null));
    }

    @Test
    public void blocksSpamSmsOnlyWhileEnabled() {
        module.addToPhoneBlackList(LONDON);
        module.addToKeywordBlackList("prize");
        // Spam is detected with blocking off, but nothing is recorded in the history.
        assertTrue(module.isSpamMessage("hello", LONDON, null));
        assertTrue(module.getSmsBlockHistory().isEmpty());
        module.setSmsBlockEnable(true);
        assertTrue(module.isSmsBlockEnable());
        // The history is newest first, so index 0 is the prize message: black-listed number plus
        // keyword gives both bits, and "hello" gives only BLACK.
        module.isSpamMessage("hello", LONDON, null);
        module.isSpamMessage("win a prize", LONDON, null);
        List<SmsBlockItem> history = module.getSmsBlockHistory();
        assertEquals(2, history.size());
        assertEquals("win a prize", history.get(0).getContent());
        assertEquals(SmsBlockItem.BLOCK_TYPE_BLACK | SmsBlockItem.BLOCK_TYPE_KEY_MATCH, history.get(0).getBlockType());
        assertEquals(SmsBlockItem.BLOCK_TYPE_BLACK, history.get(1).getBlockType());
    }

    @Test
    public void givesTheYellowpageDataPath() {
        // The service builds the path under its own files dir, which under Robolectric is the
        // application's.
        assertTrue(module.getYellowpageDataPath().startsWith(app.getFilesDir().getAbsolutePath()));
    }

    @Test
    public void switchesNetworkAccess() {
        // Off by default, because no value has been stored yet.
        assertFalse(module.isNetworkAccessible());
        module.setNetworkAccessible(true);
        assertTrue(module.isNetworkAccessible());
        // Once network access is on, ONLINE_ONLY lookups are answered.
        assertNotNull(module.getCallerIdResult(LONDON, CallerIdStrategy.ONLINE_ONLY));
    }

    @Test
    public void broadcastsSimOperatorAndCountry() {
        // Each setter sends one broadcast, limited to the module package, in call order; only the
        // presence of the password extra is checked, not its value.
        module.setSimOperator("46000");
        module.setCountryIso("cn");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.daltedex.smartdialer_oem_module.action.soi", sent.get(0).getAction());
        assertEquals(MODULE, sent.get(0).getPackage());
        assertEquals("46000", sent.get(0).getStringExtra("com.daltedex.smartdialer_oem_module.extra.soi"));
        assertEquals("com.daltedex.smartdialer_oem_module.action.ciso", sent.get(1).getAction());
        assertEquals(MODULE, sent.get(1).getPackage());
        assertEquals("cn", sent.get(1).getStringExtra("com.daltedex.smartdialer_oem_module.extra.countryiso"));
        assertNotNull(sent.get(1).getStringExtra("com.daltedex.smartdialer_oem_module.extra.soi_password"));
    }

    @Test
    public void launchesExtraInfoLinks() {
        // With both links empty, nothing is started and nothing is tracked.
        module.launchExtraInfoLink(ParcelablesTest.extraInfo("", ""), DalteDexSmartdialerOemModule.TrackingAction.ACTION_POPUP_CLICK);
        assertNull(nextActivity());
        assertTrue(service.trackedActions.isEmpty());

        // An internal link alone opens as ACTION_VIEW on that URI.
        module.launchExtraInfoLink(ParcelablesTest.extraInfo("http://in", ""), DalteDexSmartdialerOemModule.TrackingAction.ACTION_POPUP_CLICK);
        Intent view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://in"), view.getData());

        ComponentName web = new ComponentName(MODULE, "com.daltedex.smartdialer.websearch.WebSearchPageActivity");
        // Registers the web page activity with the package manager so that it resolves; with an
        // external link given, the test then expects that page, not the internal link.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(web);
        module.launchExtraInfoLink(ParcelablesTest.extraInfo("http://in", "http://out"), DalteDexSmartdialerOemModule.TrackingAction.ACTION_DETAIL_CLICK);
        Intent page = nextActivity();
        assertEquals(web, page.getComponent());
        assertEquals("http://out", page.getStringExtra("EXTRA_URL_STRING"));
        assertEquals("title", page.getStringExtra("EXTRA_STRING_TITLE"));
        assertEquals(DalteDexSmartdialerOemModule.TrackingAction.ACTION_DETAIL_CLICK, page.getIntExtra("EXTRA_TRACK_ACTION", 0));
        assertEquals("shop", page.getStringExtra("EXTRA_TRACK_TYPE"));
        // The tracking id and action reach the service through trackUserBehavior.
        assertEquals(Integer.valueOf(DalteDexSmartdialerOemModule.TrackingAction.ACTION_DETAIL_CLICK), service.trackedActions.get("track-1"));
    }

    @Test
    public void givesRemainingInstructionsForASlot() {
        // The service answers only slots 0 and 1; slot 2 gives null.
        assertTrue(module.getRemainInstruct(1).contains("1"));
        assertNull(module.getRemainInstruct(2));
    }

    @Test
    public void wrappersGiveDefaultsBeforeConnecting() {
        // The looper is never idled here, so the module never connects; every wrapper must give
        // its default without a binder, and a null callback is accepted.
        DalteDexSmartdialerOemModule unbound = new DalteDexSmartdialerOemModule(app, null);
        assertFalse(unbound.getBooleanPreference(DalteDexSmartdialerOemModulePreference.KEY_IF_SHOW_TOAST_INCOMING));
        assertNull(unbound.getCallerIdResult(LONDON, CallerIdStrategy.DEFAULT));
        assertFalse(unbound.markCaller(LONDON, MarkClassfiy.CRANK));
        assertTrue(unbound.getCallerIdLog().isEmpty());
        assertTrue(unbound.getSmsBlockHistory().isEmpty());
        assertNull(unbound.getRemainInstruct(1));
    }
}
