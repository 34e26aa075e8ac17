/*
 * Makes two independent checks in the outdoor module. ValueAddManager reports a device as outside
 * the value-added service until the ValuesAddService found through MicroContext marks it in
 * service. PhoneHelper reports its call permissions as missing until four call-related permissions
 * are granted, and it then starts OdPhoneService.
 */
package com.calverex.smart.outdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.outdoor.map.ui.outdoor.util.OdPhoneService;
import com.calverex.smart.outdoor.map.ui.outdoor.util.PhoneHelper;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.util.ValueAddManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutdoorTest {

    @Test
    public void deviceIsOutOfValueAddedServiceUntilPaidFor() {
        ThingWrapper.init(RuntimeEnvironment.getApplication());
        // A device that was never marked starts out of service.
        assertFalse(ValueAddManager.INSTANCE.isInServer("dev1"));

        ((ValuesAddService) MicroContext.findServiceByName(ValuesAddService.class.getName())).setInService("dev1", true);
        // The flag set through the service is what the manager reads, so both share the same
        // per-device state.
        assertTrue(ValueAddManager.INSTANCE.isInServer("dev1"));
    }

    @Test
    public void callPermissionsAreCheckedAndThePhoneServiceStarts() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app, "", "");
        PhoneHelper phone = PhoneHelper.Companion.get();
        // The test application starts with none of these permissions granted.
        assertFalse(phone.isGranted(app));

        // READ_PHONE_STATE is not in the manifest, so it is not asked for
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
        assertTrue(phone.isGranted(app));

        phone.startPhoneService(app);
        // getNextStartedService returns the intent Robolectric recorded. Its component must name
        // OdPhoneService.
        assertEquals(OdPhoneService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
