package org.telvofen.tuyahttp.client.ir;

import android.content.Context;

import java.util.List;

import org.telvofen.tuyahttp.client.ir.models.AddNormalRemote;
import org.telvofen.tuyahttp.client.ir.models.AddSetTopBoxRemote;
import org.telvofen.tuyahttp.client.ir.models.AirConditionerControl;
import org.telvofen.tuyahttp.client.ir.models.AirConditionerTest;
import org.telvofen.tuyahttp.client.ir.models.Code;
import org.telvofen.tuyahttp.client.ir.models.DeleteRemote;
import org.telvofen.tuyahttp.client.ir.models.GetAreaListForCity;
import org.telvofen.tuyahttp.client.ir.models.GetBoundRemotes;
import org.telvofen.tuyahttp.client.ir.models.GetBrandForCategoryRequest;
import org.telvofen.tuyahttp.client.ir.models.GetBrandListPerCarrier;
import org.telvofen.tuyahttp.client.ir.models.GetCarrierListByArea;
import org.telvofen.tuyahttp.client.ir.models.GetCategoryRequest;
import org.telvofen.tuyahttp.client.ir.models.GetCitiesForProvince;
import org.telvofen.tuyahttp.client.ir.models.GetIRLibForBrandRequest;
import org.telvofen.tuyahttp.client.ir.models.GetLearnedIRCode;
import org.telvofen.tuyahttp.client.ir.models.GetListOfRemoteControlKeys;
import org.telvofen.tuyahttp.client.ir.models.GetPairingRulesForRemoteControl;
import org.telvofen.tuyahttp.client.ir.models.GetProvinces;
import org.telvofen.tuyahttp.client.ir.models.GetRemotecontrolIndexByBrand;
import org.telvofen.tuyahttp.client.ir.models.GetTVChannels;
import org.telvofen.tuyahttp.client.ir.models.QueryAirConditionStatus;
import org.telvofen.tuyahttp.client.ir.models.QueryLearnedIRCode;
import org.telvofen.tuyahttp.client.ir.models.RemoteControlSendKey;
import org.telvofen.tuyahttp.client.ir.models.RemoteControlSendRawKey;
import org.telvofen.tuyahttp.client.ir.models.RemoteRawCommandTesting;
import org.telvofen.tuyahttp.client.ir.models.RemoteTesting;
import org.telvofen.tuyahttp.client.ir.models.SaveLearnedCode;
import org.telvofen.tuyahttp.client.ir.models.SendLearnedKey;
import org.telvofen.tuyahttp.client.ir.models.SetRemoteAlias;
import org.telvofen.tuyahttp.client.ir.models.SwitchTVChannels;
import org.telvofen.tuyahttp.client.ir.models.UpdateLearnCodes;
import org.telvofen.tuyahttp.client.ir.models.UpdateLearnStatus;
import org.telvofen.tuyahttp.common.RequestHandler;
import org.telvofen.tuyahttp.common.TuyaResult;

/**
 * Thin layer over RequestHandler: each method wraps its arguments in one request model and returns
 * the TuyaResult from sendRequest without inspecting it. No argument is checked here, so nulls and
 * empty strings pass straight into the models. Calls keep no state between them.
 */
public class IRClient {
    private RequestHandler mRequestHandler;

    /**
     * One handler, built from this Context, is shared by every call on the instance.
     */
    public IRClient(Context context) {
        mRequestHandler = new RequestHandler(context);
    }

    public TuyaResult getCategories(String devId) {
        GetCategoryRequest req = new GetCategoryRequest(devId);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getBrandForCategory(String devId, String category_id) {
        GetBrandForCategoryRequest req = new GetBrandForCategoryRequest(devId, category_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getIRLibForBrand(String devId, String category_id, String brand_id) {
        GetIRLibForBrandRequest req = new GetIRLibForBrandRequest(devId, category_id, brand_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getPairedIRRemotes(String devId) {
        GetBoundRemotes req = new GetBoundRemotes(devId);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getNonStandardRules(String devId, String deviceID, String model, String category_id) {
        GetPairingRulesForRemoteControl req = new GetPairingRulesForRemoteControl(devId, deviceID, model, category_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * category_id is an int here and in testNonStandardKey, but a String in most other methods, so
     * callers must convert accordingly.
     */
    public TuyaResult testRCKey(String devId, int brCode, int category_id, String k) {
        RemoteTesting req= new RemoteTesting(devId, brCode, category_id, k);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult addNormalRemote(String devId,String deviceId, String category_id, String model, String remote_index, String remote_id) {
        // The model's constructor takes remote_id before model and remote_index. Arguments are
        // therefore passed in a different order from this method's parameters, so keep both sides
        // in step when editing either one.
        AddNormalRemote req= new AddNormalRemote(devId, deviceId, category_id, remote_id, model, remote_index);
        return mRequestHandler.sendRequest(req);

    }

    /**
     * All three identifiers are ints, unlike testRCKey, where the key is a String.
     */
    public TuyaResult testNonStandardKey(String devId, int category_id, int remote_index, int key_value) {
        RemoteRawCommandTesting req = new RemoteRawCommandTesting(devId, category_id, remote_index, key_value);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult sendStandardKey(String devId, String category_id, String remote_index) {
        RemoteControlSendKey req = new RemoteControlSendKey(devId, category_id, remote_index);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * The key is an int here, while sendStandardKey sends remote_index as a String.
     */
    public TuyaResult sendRawKey(String devId, String category_id, int key) {
        RemoteControlSendRawKey req = new RemoteControlSendRawKey(devId, category_id, key);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult setRemoteAlias(String devId, String category_id, String alias) {
        SetRemoteAlias req = new SetRemoteAlias(devId, category_id, alias);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getRemoteKeys(String devId, String category_id) {
        GetListOfRemoteControlKeys req = new GetListOfRemoteControlKeys(devId, category_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Takes no remote id; the request is built only from devId and category_id.
     */
    public TuyaResult deleteRemote(String devId, String category_id) {
        DeleteRemote req = new DeleteRemote(devId, category_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult sendACRCCode(String devId, String control_key, String ir_code, int key_type) {
        AirConditionerControl req = new AirConditionerControl(devId, control_key, ir_code, key_type);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Mixes types: key_index1 and bRate are ints, while category_id and control_key are Strings.
     */
    public TuyaResult testACRC(String devId, int key_index1, String category_id, String control_key, int bRate) {
        AirConditionerTest req = new AirConditionerTest(devId, key_index1, category_id, control_key, bRate);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getAirConditionStatus(String devId, String category_id) {
        QueryAirConditionStatus req = new QueryAirConditionStatus(devId, category_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * state is forwarded as a boolean, so the same method serves both values.
     */
    public TuyaResult updateLearnStatus(String devId, boolean state) {
        UpdateLearnStatus req = new UpdateLearnStatus(devId, state);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult queryLearnedCode(String devId, String category_id) {
        QueryLearnedIRCode req = new QueryLearnedIRCode(devId, category_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Here ir_code is a List of Code. In sendACRCCode and updateLearnCodes, a parameter of the
     * same name is a single String.
     */
    public TuyaResult saveLearnedCodes(String devId, String category_id, String model, String remote_index, List<Code>  ir_code) {
        SaveLearnedCode req = new SaveLearnedCode(devId, category_id, model, remote_index, ir_code);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult updateLearnCodes(String devId, String ir_code, List<Code> key_code) {
        UpdateLearnCodes req = new UpdateLearnCodes(devId, ir_code, key_code);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getProvinces(String devId) {
        GetProvinces req = new GetProvinces(devId);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getCities(String devId, String city_id) {
        GetCitiesForProvince req = new GetCitiesForProvince(devId, city_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getAreas(String devId, String province_id, String city_id) {
        GetAreaListForCity req = new GetAreaListForCity(devId, province_id, city_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getOperatorInArea(String devId, String area_id) {
        GetCarrierListByArea req = new GetCarrierListByArea(devId, area_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getBrandsForOperator(String devId, String area_id, String category_id) {
        GetBrandListPerCarrier req = new GetBrandListPerCarrier(devId, area_id, category_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getSetTopBoxRemotes(String devId, String remote_index, String category_id) {
        GetRemotecontrolIndexByBrand req = new GetRemotecontrolIndexByBrand(devId, remote_index, category_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Eleven String arguments are forwarded positionally in the same order. Since all share one
     * type, a transposed pair compiles without warning.
     */
    public TuyaResult addSetopTopBoxRemote(String devId, String remote_index, String car_type, String carrier, String exid, String lcn, String lossless, String name, String number, String ordertype, String ver) {
        AddSetTopBoxRemote req = new AddSetTopBoxRemote(devId, remote_index, car_type, carrier, exid, lcn, lossless, name, number, ordertype, ver);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * room is passed to the model unchanged; switchChannel takes the same room argument.
     */
    public TuyaResult queryChannelList(String devId, String room) {
        GetTVChannels req = new GetTVChannels(devId, room);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult switchChannel(String devId, String room, String channel) {
        SwitchTVChannels req = new SwitchTVChannels(devId, room, channel);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getLearnedCodes(String devId, String category_id) {
        GetLearnedIRCode req = new GetLearnedIRCode(devId, category_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult sendLearnedCode(String devId, String category_id, String key_id) {
        SendLearnedKey req = new SendLearnedKey(devId, category_id, key_id);
        return mRequestHandler.sendRequest(req);
    }
}
