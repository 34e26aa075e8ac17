/*
 * Builds a step-by-step pairing guide for a device type and passes it to EquipmentGuideActivity.
 * getDataEnterGuide compares the deviceItem text with localized string resources to pick one of
 * six guide layouts. It fills a GuideMode with a page title, a prompt and a check text, then
 * attaches an ordered list of GuideSecondMode steps, each with a title, body text and image
 * resource. Each path ends in exactly one call to
 * EquipmentGuideActivity.enterEquipmentGuideActivity with the model plus the caller's deviceName
 * and type. So a guide is always produced, and the generic one is used when nothing matches or the
 * item is empty.
 */
package com.bellatra.asc.aiot.activity.guide;

import android.app.Activity;
import android.text.TextUtils;

import com.bellatra.asc.aiot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; its single static method rebuilds the whole model from the Activity's resources
 * on every call, so all texts follow the locale in effect at that moment and nothing is cached
 * between calls.
 */
public class GuideUtils {
    /**
     * 进入配网引导页
     *
     * @param activity
     * @param deviceItem
     */
    public static void getDataEnterGuide(Activity activity, String deviceItem, String deviceName, int type) {
        // Both null and "" fail this check, because TextUtils.isEmpty treats them alike, and fall
        // to the outer else. That branch builds the same generic guide as the inner fallback, and
        // the name stored in the model is then the null or empty value exactly as passed.
        if (!TextUtils.isEmpty(deviceItem)) {
            // Matching is exact text equality against getString of each resource, so deviceItem
            // must be the display label in the current locale, not a resource key. For example, if
            // the bulb label resolved to "Bulb", then "bulb" or "Bulb " would match nothing and
            // get the generic guide. Branches are tried top to bottom and the first match wins;
            // bulb, atmosphere lamp and desk lamp share this one light guide.
            if (TextUtils.equals(activity.getResources().getString(R.string.bulb), deviceItem) ||
                    TextUtils.equals(activity.getResources().getString(R.string.atmosphereLamp), deviceItem) ||
                    TextUtils.equals(activity.getResources().getString(R.string.deskLamp), deviceItem)) {
                //灯泡、氛围灯、台灯
                GuideMode guideMode = new GuideMode();
                // The matched label is kept as the model's name; the fragment in this package that
                // renders a step reads it back only to log it.
                guideMode.setName(deviceItem);
                // The page title is the same reset text in every branch; what differs between
                // branches is the prompt resource (prompt1 to prompt6), the check text and the
                // steps.
                guideMode.setTitleTv(activity.getResources().getString(R.string.reset_the_device));
                guideMode.setContentTv(activity.getResources().getString(R.string.distribution_network_prompt1));
                guideMode.setCheckTv(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
                // A new list per call, filled in display order: index 0 is step one, and the step
                // fragment's updateData(position) looks steps up by exactly this index, so
                // reordering the adds changes which step a position shows.
                List<GuideSecondMode> guideSecondModeList = new ArrayList<>();

                // In every branch only step one gets a check text; the later steps leave it unset,
                // so code reading the check text of step two or three gets whatever
                // GuideSecondMode holds when nothing was set.
                GuideSecondMode guideSecondModeOne = new GuideSecondMode();
                guideSecondModeOne.setTitleTwoTv(activity.getResources().getString(R.string.step_1));
                guideSecondModeOne.setContentTwoTv(activity.getResources().getString(R.string.power_off_after_10s_and_then_power_on_again));
                // Steps one and two show static mipmap images, while step three uses an R.drawable
                // resource. The step fragment calls start() on the image only when
                // setImageResource produces an AnimationDrawable, so only such a drawable moves on
                // screen.
                guideSecondModeOne.setImageView(R.mipmap.light1);
                guideSecondModeOne.setCheckText(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
                guideSecondModeList.add(guideSecondModeOne);

                GuideSecondMode guideSecondModeTwo = new GuideSecondMode();
                guideSecondModeTwo.setTitleTwoTv(activity.getResources().getString(R.string.step_2));
                guideSecondModeTwo.setContentTwoTv(activity.getResources().getString(R.string.follow_the_instructions));
                guideSecondModeTwo.setImageView(R.mipmap.light2);
                guideSecondModeList.add(guideSecondModeTwo);

                GuideSecondMode guideSecondModeThree = new GuideSecondMode();
                guideSecondModeThree.setTitleTwoTv(activity.getResources().getString(R.string.step_3));
                guideSecondModeThree.setContentTwoTv(activity.getResources().getString(R.string.confirm_the_indicator_is_blinking));
                // The light guide's third step repeats the blinking check in its body text and
                // uses the anim_light drawable, the only branch that uses it.
                guideSecondModeThree.setImageView(R.drawable.anim_light);
                guideSecondModeList.add(guideSecondModeThree);

                guideMode.setGuideSecondModeList(guideSecondModeList);

                // The call comes only after the step list is attached, so the receiver sees all
                // steps. deviceName and type are passed through unchanged; they play no part in
                // choosing the guide.
                EquipmentGuideActivity.enterEquipmentGuideActivity(activity, deviceItem, deviceName, guideMode, type);

            } else if (TextUtils.equals(activity.getResources().getString(R.string.gateway), deviceItem)) {
                //有线网关
                GuideMode guideMode = new GuideMode();
                guideMode.setName(deviceItem);
                guideMode.setTitleTv(activity.getResources().getString(R.string.reset_the_device));
                // Worked example: a deviceItem equal to the gateway label gets prompt2, a check
                // about two green lights, and steps built from wired1, wired2 and then
                // anim_wireless.
                guideMode.setContentTv(activity.getResources().getString(R.string.distribution_network_prompt2));
                guideMode.setCheckTv(activity.getResources().getString(R.string.make_sure_the_two_green_lights_are_on));
                List<GuideSecondMode> guideSecondModeList = new ArrayList<>();

                GuideSecondMode guideSecondModeOne = new GuideSecondMode();
                guideSecondModeOne.setTitleTwoTv(activity.getResources().getString(R.string.step_1));
                guideSecondModeOne.setContentTwoTv(activity.getResources().getString(R.string.please_plug_in_the_gateway_and_connect_it_to_the_router));
                guideSecondModeOne.setImageView(R.mipmap.wired1);
                // Here step one's check text is the please-make-sure wording, while the page-level
                // check set above uses the shorter make-sure string, so the two texts come from
                // different resources.
                guideSecondModeOne.setCheckText(activity.getResources().getString(R.string.please_make_sure_the_two_green_lights_are_on));
                guideSecondModeList.add(guideSecondModeOne);

                GuideSecondMode guideSecondModeTwo = new GuideSecondMode();
                guideSecondModeTwo.setTitleTwoTv(activity.getResources().getString(R.string.step_2));
                guideSecondModeTwo.setContentTwoTv(activity.getResources().getString(R.string.press_and_hold_the_RESET_button_for_5s));
                guideSecondModeTwo.setImageView(R.mipmap.wired2);
                guideSecondModeList.add(guideSecondModeTwo);

                GuideSecondMode guideSecondModeThree = new GuideSecondMode();
                guideSecondModeThree.setTitleTwoTv(activity.getResources().getString(R.string.step_3));
                guideSecondModeThree.setContentTwoTv(activity.getResources().getString(R.string.please_make_sure_the_two_green_lights_are_on));
                // The wired gateway uses the same step-three drawable as the wireless gateway
                // branch below, so changing anim_wireless changes both guides.
                guideSecondModeThree.setImageView(R.drawable.anim_wireless);
                guideSecondModeList.add(guideSecondModeThree);

                guideMode.setGuideSecondModeList(guideSecondModeList);

                EquipmentGuideActivity.enterEquipmentGuideActivity(activity, deviceItem, deviceName, guideMode, type);

            } else if (TextUtils.equals(activity.getResources().getString(R.string.wirelessGateway), deviceItem)) {
                //无线网关
                GuideMode guideMode = new GuideMode();
                guideMode.setName(deviceItem);
                guideMode.setTitleTv(activity.getResources().getString(R.string.reset_the_device));
                // The wireless gateway keeps the blinking check at page level and on step one, but
                // its third step asks about a red and a blue indicator instead of repeating that
                // check.
                guideMode.setContentTv(activity.getResources().getString(R.string.distribution_network_prompt3));
                guideMode.setCheckTv(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
                List<GuideSecondMode> guideSecondModeList = new ArrayList<>();

                GuideSecondMode guideSecondModeOne = new GuideSecondMode();
                guideSecondModeOne.setTitleTwoTv(activity.getResources().getString(R.string.step_1));
                guideSecondModeOne.setContentTwoTv(activity.getResources().getString(R.string.connect_the_gateway_to_the_power_supply));
                guideSecondModeOne.setImageView(R.mipmap.wireless1);
                guideSecondModeOne.setCheckText(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
                guideSecondModeList.add(guideSecondModeOne);

                GuideSecondMode guideSecondModeTwo = new GuideSecondMode();
                guideSecondModeTwo.setTitleTwoTv(activity.getResources().getString(R.string.step_2));
                guideSecondModeTwo.setContentTwoTv(activity.getResources().getString(R.string.press_and_hold_the_RESET_button_for_5s));
                guideSecondModeTwo.setImageView(R.mipmap.wireless2);
                guideSecondModeList.add(guideSecondModeTwo);

                GuideSecondMode guideSecondModeThree = new GuideSecondMode();
                guideSecondModeThree.setTitleTwoTv(activity.getResources().getString(R.string.step_3));
                // This is the only step-three text in the file that names indicator colours rather
                // than reusing a check string.
                guideSecondModeThree.setContentTwoTv(activity.getResources().getString(R.string.make_sure_red_indicator_is_blinking_and_blue_indicator_is_on));
                guideSecondModeThree.setImageView(R.drawable.anim_wireless);
                guideSecondModeList.add(guideSecondModeThree);

                guideMode.setGuideSecondModeList(guideSecondModeList);

                EquipmentGuideActivity.enterEquipmentGuideActivity(activity, deviceItem, deviceName, guideMode, type);

            } else if (TextUtils.equals(activity.getResources().getString(R.string.smartCamera), deviceItem) ||
                    TextUtils.equals(activity.getResources().getString(R.string.smartDoorbell), deviceItem)) {
                //智能相机、智能门铃
                GuideMode guideMode = new GuideMode();
                // One branch serves both the camera and the doorbell labels, so both get identical
                // text and images; their check accepts either a blinking light or a prompt tone.
                guideMode.setName(deviceItem);
                guideMode.setTitleTv(activity.getResources().getString(R.string.reset_the_device));
                guideMode.setContentTv(activity.getResources().getString(R.string.distribution_network_prompt4));
                guideMode.setCheckTv(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking_or_a_prompt_tone_is_heard));
                List<GuideSecondMode> guideSecondModeList = new ArrayList<>();

                GuideSecondMode guideSecondModeOne = new GuideSecondMode();
                guideSecondModeOne.setTitleTwoTv(activity.getResources().getString(R.string.step_1));
                guideSecondModeOne.setContentTwoTv(activity.getResources().getString(R.string.power_on_the_device));
                guideSecondModeOne.setImageView(R.mipmap.camera1);
                guideSecondModeOne.setCheckText(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking_or_a_prompt_tone_is_heard));
                guideSecondModeList.add(guideSecondModeOne);

                GuideSecondMode guideSecondModeTwo = new GuideSecondMode();
                guideSecondModeTwo.setTitleTwoTv(activity.getResources().getString(R.string.step_2));
                // Step two here uses its own reset text that adds the reboot, unlike the plain
                // five-second reset text shared by the two gateway guides.
                guideSecondModeTwo.setContentTwoTv(activity.getResources().getString(R.string.press_and_hold_the_RESET_button_for_5s_then_camera_will_reboot));
                guideSecondModeTwo.setImageView(R.mipmap.camera2);
                guideSecondModeList.add(guideSecondModeTwo);

                GuideSecondMode guideSecondModeThree = new GuideSecondMode();
                guideSecondModeThree.setTitleTwoTv(activity.getResources().getString(R.string.step_3));
                guideSecondModeThree.setContentTwoTv(activity.getResources().getString(R.string.please_make_sure_the_indicator_is_blinking_or_a_prompt_tone_is_heard));
                guideSecondModeThree.setImageView(R.drawable.anim_camera);
                guideSecondModeList.add(guideSecondModeThree);

                guideMode.setGuideSecondModeList(guideSecondModeList);
                EquipmentGuideActivity.enterEquipmentGuideActivity(activity, deviceItem, deviceName, guideMode, type);

            } else if (TextUtils.equals(activity.getResources().getString(R.string.lock), deviceItem)) {
                //智能门锁
                GuideMode guideMode = new GuideMode();
                guideMode.setName(deviceItem);
                guideMode.setTitleTv(activity.getResources().getString(R.string.reset_the_device));
                // The lock guide is the only one with two steps, so its list holds indices 0 and
                // 1; any consumer paging through steps must take the length from the list rather
                // than assume three.
                guideMode.setContentTv(activity.getResources().getString(R.string.distribution_network_prompt5));
                guideMode.setCheckTv(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking_or_a_prompt_tone_is_heard));
                List<GuideSecondMode> guideSecondModeList = new ArrayList<>();

                GuideSecondMode guideSecondModeOne = new GuideSecondMode();
                guideSecondModeOne.setTitleTwoTv(activity.getResources().getString(R.string.step_1));
                guideSecondModeOne.setContentTwoTv(activity.getResources().getString(R.string.install_the_battery_to_device));
                guideSecondModeOne.setImageView(R.mipmap.door_lock1);
                guideSecondModeOne.setCheckText(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking_or_a_prompt_tone_is_heard));
                guideSecondModeList.add(guideSecondModeOne);

                GuideSecondMode guideSecondModeTwo = new GuideSecondMode();
                guideSecondModeTwo.setTitleTwoTv(activity.getResources().getString(R.string.step_2));
                guideSecondModeTwo.setContentTwoTv(activity.getResources().getString(R.string.follow_the_product_instructions_to_confirm_it_enters_the_network_distribution_state));
                guideSecondModeTwo.setImageView(R.mipmap.door_lock2);
                guideSecondModeList.add(guideSecondModeTwo);

                // The list is attached with two entries; no step three and no animated drawable
                // exist for this guide.
                guideMode.setGuideSecondModeList(guideSecondModeList);
                EquipmentGuideActivity.enterEquipmentGuideActivity(activity, deviceItem, deviceName, guideMode, type);

            } else {
                //通用
                GuideMode guideMode = new GuideMode();
                guideMode.setName(deviceItem);
                guideMode.setTitleTv(activity.getResources().getString(R.string.reset_the_device));
                // Reached by any non-empty label that matched no branch above, including device
                // types such as switches or sensors that only ShowDeviceImage names; they all get
                // the same generic three-step guide.
                guideMode.setContentTv(activity.getResources().getString(R.string.distribution_network_prompt6));
                guideMode.setCheckTv(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
                List<GuideSecondMode> guideSecondModeList = new ArrayList<>();

                GuideSecondMode guideSecondModeOne = new GuideSecondMode();
                guideSecondModeOne.setTitleTwoTv(activity.getResources().getString(R.string.step_1));
                guideSecondModeOne.setContentTwoTv(activity.getResources().getString(R.string.power_on_the_device_Power_off_after_10s_and_then_power_on_again));
                guideSecondModeOne.setImageView(R.mipmap.other1);
                guideSecondModeOne.setCheckText(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
                guideSecondModeList.add(guideSecondModeOne);

                GuideSecondMode guideSecondModeTwo = new GuideSecondMode();
                guideSecondModeTwo.setTitleTwoTv(activity.getResources().getString(R.string.step_2));
                guideSecondModeTwo.setContentTwoTv(activity.getResources().getString(R.string.press_and_hold_the_RESET_button_for_5s_until_indicator_is_blinking));
                guideSecondModeTwo.setImageView(R.mipmap.other2);
                guideSecondModeList.add(guideSecondModeTwo);

                GuideSecondMode guideSecondModeThree = new GuideSecondMode();
                guideSecondModeThree.setTitleTwoTv(activity.getResources().getString(R.string.step_3));
                guideSecondModeThree.setContentTwoTv(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
                guideSecondModeThree.setImageView(R.drawable.anim_other);
                guideSecondModeList.add(guideSecondModeThree);

                guideMode.setGuideSecondModeList(guideSecondModeList);
                EquipmentGuideActivity.enterEquipmentGuideActivity(activity, deviceItem, deviceName, guideMode, type);
            }
        } else {
            //通用
            GuideMode guideMode = new GuideMode();
            guideMode.setName(deviceItem);
            guideMode.setTitleTv(activity.getResources().getString(R.string.reset_the_device));
            guideMode.setContentTv(activity.getResources().getString(R.string.distribution_network_prompt6));
            guideMode.setCheckTv(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
            List<GuideSecondMode> guideSecondModeList = new ArrayList<>();

            GuideSecondMode guideSecondModeOne = new GuideSecondMode();
            guideSecondModeOne.setTitleTwoTv(activity.getResources().getString(R.string.step_1));
            guideSecondModeOne.setContentTwoTv(activity.getResources().getString(R.string.power_on_the_device_Power_off_after_10s_and_then_power_on_again));
            guideSecondModeOne.setImageView(R.mipmap.other1);
            guideSecondModeOne.setCheckText(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
            guideSecondModeList.add(guideSecondModeOne);

            GuideSecondMode guideSecondModeTwo = new GuideSecondMode();
            guideSecondModeTwo.setTitleTwoTv(activity.getResources().getString(R.string.step_2));
            guideSecondModeTwo.setContentTwoTv(activity.getResources().getString(R.string.press_and_hold_the_RESET_button_for_5s_until_indicator_is_blinking));
            guideSecondModeTwo.setImageView(R.mipmap.other2);
            guideSecondModeList.add(guideSecondModeTwo);

            GuideSecondMode guideSecondModeThree = new GuideSecondMode();
            guideSecondModeThree.setTitleTwoTv(activity.getResources().getString(R.string.step_3));
            guideSecondModeThree.setContentTwoTv(activity.getResources().getString(R.string.make_sure_the_indicator_is_blinking));
            guideSecondModeThree.setImageView(R.drawable.anim_other);
            guideSecondModeList.add(guideSecondModeThree);

            guideMode.setGuideSecondModeList(guideSecondModeList);
            EquipmentGuideActivity.enterEquipmentGuideActivity(activity, deviceItem, deviceName, guideMode, type);
        }
    }
}
