/*
 * Runs the client module as a dialer app would, under Robolectric, printing each answer it gets
 * from OemModuleAIDLService. run binds the service's binder to the module app's component, reads
 * the numbers, builds the module with this object as its state callback, then idles the main
 * looper so the bind completes. Every library call happens inside onServiceConnected, because the
 * calls need the connected binder. The callback reads the module and numbers fields, so both must
 * be set before the looper is idled. The module field is assigned only after the constructor
 * returns, so the code relies on the connection being delivered during that idle and not inside
 * the constructor.
 */
package com.daltedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.smartdialer.aidl.CallerIdLog;
import com.daltedex.smartdialer.aidl.CallerIdResult;
import com.daltedex.smartdialer.aidl.OemModuleAIDLService;
import com.daltedex.smartdialer.aidl.SmsBlockItem;
import com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule;
import com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.CallerIdStrategy;
import com.daltedex.smartdialer_plugin_oem.DalteDexSmartdialerOemModule.MarkClassfiy;
import com.daltedex.smartdialer_plugin_oem.IServiceStateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library used as a dialer app would use it, under Robolectric, against the stand-in of the
 * module app's service in stubs/. Run it with
 * {@code mvn -q test -Dtest=OemModuleExample -Dnumbers=+16502530000,+442070313000}.
 */
@RunWith(RobolectricTestRunner.class)
public class OemModuleExample implements IServiceStateCallback {

    /**
     * Set in run and read in onServiceConnected; still null if the connection were delivered
     * before the constructor returned.
     */
    private DalteDexSmartdialerOemModule module;
    private String[] numbers;

    /**
     * The host's part: creates the module app's service and has Android hand its binder to
     * whoever binds the library's intent.
     */
    public static OemModuleAIDLService bindStandIn(Application application) {
        // setupService creates the service and runs its onCreate, so its binder is ready before
        // any bind.
        OemModuleAIDLService service = Robolectric.setupService(OemModuleAIDLService.class);
        // The explicit component is the key Robolectric matches: a bindService intent that equals
        // this one gets the component name and binder registered below.
        Intent intent = new Intent().setClassName("com.daltedex.smartdialer_oem_module",
                OemModuleAIDLService.class.getName());
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
        // Returned so tests can read what the service recorded, such as jarVersion and
        // trackedActions.
        return service;
    }

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        bindStandIn(application);
        // Split on bare commas with no trimming, so "a, b" keeps the space in the second number; a
        // single number makes the marked and the black-listed number the same.
        numbers = System.getProperty("numbers", "+16502530000,+442070313000").split(",");
        module = new DalteDexSmartdialerOemModule(application, this);
        // Delivers the queued bind, which calls onServiceConnected on this object.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onServiceConnected() {
        for (String number : numbers) {
            // getPhoneAttribute gives null for a number the geocoder can't place, which prints as
            // "is in null".
            System.out.println(number + " is in " + module.getPhoneAttribute(number));
        }
        // The first number is marked and the last is black-listed; the SMS check below uses the
        // black-listed one, so it counts as spam through the black list alone.
        String marked = numbers[0];
        String blocked = numbers[numbers.length - 1];
        module.markCaller(marked, MarkClassfiy.FRAUD);
        module.markCallerName(marked, "Prize Office");
        module.addToPhoneBlackList(blocked);
        System.out.println("marked " + marked + " as fraud, black-listed " + blocked);
        for (CallerIdResult result : module.getCallerIdResult(numbers, CallerIdStrategy.DEFAULT)) {
            System.out.println("caller id: " + result.getNumber() + ", " + result.getAttribute()
                    + ", name " + result.getName() + ", classify " + result.getClassify()
                    + ", marked " + result.getMarkedCount() + " times");
        }
        // Enabled before the check because a spam hit goes into the block history only while
        // blocking is on.
        module.setSmsBlockEnable(true);
        System.out.println("SMS from " + blocked + " is spam: "
                + module.isSpamMessage("You have won a prize", blocked, null));
        for (CallerIdLog log : module.getCallerIdLog()) {
            System.out.println("log: " + log.getDate() + " " + log.getTime() + " " + log.getNumber()
                    + " " + log.getAttribute() + " " + log.getClassify());
        }
        for (SmsBlockItem item : module.getSmsBlockHistory()) {
            System.out.println("blocked SMS " + item.getId() + " from " + item.getAddress() + ": "
                    + item.getContent() + " (block type " + item.getBlockType() + ")");
        }
        // Unbinds the module's single service connection; no library call may follow.
        module.destroy();
    }

    @Override
    public void onServiceDisconnected() {
        System.out.println("service disconnected");
    }
}
