/*
 * Each request method packs its arguments into a dedicated request model and passes it to one
 * shared RequestHandler. It returns the TuyaResult that sendRequest gives back without inspecting
 * it. The class holds no other state, so calls here do not depend on each other. Any order between
 * them, such as feeding an id from one result into the next call, is left to the caller. devId is
 * the first argument of every request method.
 */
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

public class IRClient {
    /**
     * Created once in the constructor and reused by every call; nothing else in the class
     * reassigns it.
     */
    private RequestHandler mRequestHandler;

    /**
     * The Context is used only to build the RequestHandler.
     */
    public IRClient(Context context) {
        mRequestHandler = new RequestHandler(context);
    }

    public TuyaResult getCategories(String devId) {
        GetCategoryRequest req = new GetCategoryRequest(devId);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * category_id is a String here, while testRCKey and testACRC take it as an int, so a value may
     * need converting between these calls.
     */
    public TuyaResult getBrandForCategory(String devId, String category_id) {
        GetBrandForCategoryRequest req = new GetBrandForCategoryRequest(devId, category_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Takes category_id and brand_id in parameter order; getNonStandardRules and addNormalRemote
     * take this same pair plus a remote_index.
     */
    public TuyaResult getIRLibForBrand(String devId, String category_id, String brand_id) {
        GetIRLibForBrandRequest req = new GetIRLibForBrandRequest(devId, category_id, brand_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * The model sent is GetBoundRemotes, built from devId alone.
     */
    public TuyaResult getPairedIRRemotes(String devId) {
        GetBoundRemotes req = new GetBoundRemotes(devId);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * All four ids are Strings and are forwarded in parameter order.
     */
    public TuyaResult getNonStandardRules(String devId, String category_id, String brand_id, String remote_index) {
        GetPairingRulesForRemoteControl req = new GetPairingRulesForRemoteControl(devId, category_id, brand_id, remote_index);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Unlike the library lookups, category_id and remote_index are ints here. key stays a String,
     * whereas testNonStandardKey takes an int key_value.
     */
    public TuyaResult testRCKey(String devId, int category_id, int remote_index, String key) {
        RemoteTesting req= new RemoteTesting(devId, category_id, remote_index, key);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult addNormalRemote(String devId,String category_id, String brand_id, String remote_index, String remote_name, String brand_name) {
        // The model's constructor takes brand_name before remote_index and remote_name. Arguments are
        // therefore passed in a different order from this method's parameters, so keep both sides
        // in step when editing either one.
        AddNormalRemote req= new AddNormalRemote(devId, category_id, brand_id, brand_name, remote_index, remote_name);
        // The result of sendRequest is returned as is; no id from it is kept on this client.
        return mRequestHandler.sendRequest(req);

    }

    /**
     * Same shape as testRCKey except that the key is an int, sent through RemoteRawCommandTesting.
     */
    public TuyaResult testNonStandardKey(String devId, int category_id, int remote_index, int key_value) {
        RemoteRawCommandTesting req = new RemoteRawCommandTesting(devId, category_id, remote_index, key_value);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Addresses the remote by remote_id alone, with no category_id or remote_index, like
     * setRemoteAlias, getRemoteKeys and the other remote_id calls.
     */
    public TuyaResult sendStandardKey(String devId, String remote_id, String key) {
        RemoteControlSendKey req = new RemoteControlSendKey(devId, remote_id, key);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * The key is an int here, while sendStandardKey sends it as a String.
     */
    public TuyaResult sendRawKey(String devId, String remote_id, int key) {
        RemoteControlSendRawKey req = new RemoteControlSendRawKey(devId, remote_id, key);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * alias is forwarded unchanged; no length or empty check is made here.
     */
    public TuyaResult setRemoteAlias(String devId, String remote_id, String alias) {
        SetRemoteAlias req = new SetRemoteAlias(devId, remote_id, alias);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getRemoteKeys(String devId, String remote_id) {
        GetListOfRemoteControlKeys req = new GetListOfRemoteControlKeys(devId, remote_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * The request is built only from devId and remote_id.
     */
    public TuyaResult deleteRemote(String devId, String remote_id) {
        DeleteRemote req = new DeleteRemote(devId, remote_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Takes remote_index and no category_id, unlike testACRC, which also needs an int category_id.
     * code is a String and value an int.
     */
    public TuyaResult sendACRCCode(String devId, String remote_index, String code, int value) {
        AirConditionerControl req = new AirConditionerControl(devId, remote_index, code, value);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Mixes types: category_id and value are ints, while remote_index and code are Strings.
     */
    public TuyaResult testACRC(String devId, int category_id, String remote_index, String code, int value) {
        AirConditionerTest req = new AirConditionerTest(devId, category_id, remote_index, code, value);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getAirConditionStatus(String devId, String remote_id) {
        QueryAirConditionStatus req = new QueryAirConditionStatus(devId, remote_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * The boolean is passed straight to UpdateLearnStatus; true and false take the same path.
     */
    public TuyaResult updateLearnStatus(String devId, boolean state) {
        UpdateLearnStatus req = new UpdateLearnStatus(devId, state);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * learntime is a String passed unchanged; this class does no parsing or format check on it.
     */
    public TuyaResult queryLearnedCode(String devId, String learntime) {
        QueryLearnedIRCode req = new QueryLearnedIRCode(devId, learntime);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * The codes list is handed to the model as given, along with three ids. A null or empty list
     * is not checked here.
     */
    public TuyaResult saveLearnedCodes(String devId, String brand_id, String remote_index, String remote_id, List<Code>  codes) {
        SaveLearnedCode req = new SaveLearnedCode(devId, brand_id, remote_index, remote_id, codes);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Unlike saveLearnedCodes, this needs only remote_id besides devId and the codes list.
     */
    public TuyaResult updateLearnCodes(String devId, String remote_id, List<Code> codes) {
        UpdateLearnCodes req = new UpdateLearnCodes(devId, remote_id, codes);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Heads a chain of shared parameters. province_id goes to getCities and getAreas, area_id to
     * getOperatorInArea, and operator_id to getBrandsForOperator, getSetTopBoxRemotes and
     * addSetopTopBoxRemote.
     */
    public TuyaResult getProvinces(String devId) {
        GetProvinces req = new GetProvinces(devId);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getCities(String devId, String province_id) {
        GetCitiesForProvince req = new GetCitiesForProvince(devId, province_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Needs both province_id and city_id, not city_id alone.
     */
    public TuyaResult getAreas(String devId, String province_id, String city_id) {
        GetAreaListForCity req = new GetAreaListForCity(devId, province_id, city_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult getOperatorInArea(String devId, String area_id) {
        GetCarrierListByArea req = new GetCarrierListByArea(devId, area_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * country_code is the only parameter here not shared with another method in this class.
     */
    public TuyaResult getBrandsForOperator(String devId, String operator_id, String country_code) {
        GetBrandListPerCarrier req = new GetBrandListPerCarrier(devId, operator_id, country_code);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * brand_id here is paired with operator_id, not with category_id as in getIRLibForBrand.
     */
    public TuyaResult getSetTopBoxRemotes(String devId, String operator_id, String brand_id) {
        GetRemotecontrolIndexByBrand req = new GetRemotecontrolIndexByBrand(devId, operator_id, brand_id);
        return mRequestHandler.sendRequest(req);
    }

    public TuyaResult addSetopTopBoxRemote(String devId, String category_id, String brand_id, String brand_name, String remote_index, String remote_name, String iptv_type, String operator_id, String operator_name, String area_id, String area_name) {
        // All eleven arguments are Strings passed in parameter order, so swapping any two of them
        // still compiles.
        AddSetTopBoxRemote req = new AddSetTopBoxRemote(devId, category_id, brand_id, brand_name, remote_index, remote_name, iptv_type, operator_id, operator_name, area_id, area_name);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * remote_id is passed to the model unchanged; switchChannel takes the same remote_id argument.
     */
    public TuyaResult queryChannelList(String devId, String remote_id) {
        GetTVChannels req = new GetTVChannels(devId, remote_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * channel is a String forwarded with remote_id, without checking it against a channel list.
     */
    public TuyaResult switchChannel(String devId, String remote_id, String channel) {
        SwitchTVChannels req = new SwitchTVChannels(devId, remote_id, channel);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * Takes remote_id, whereas queryLearnedCode takes a learntime string.
     */
    public TuyaResult getLearnedCodes(String devId, String remote_id) {
        GetLearnedIRCode req = new GetLearnedIRCode(devId, remote_id);
        return mRequestHandler.sendRequest(req);
    }

    /**
     * code is a String here, while sendRawKey takes an int key; both also take remote_id.
     */
    public TuyaResult sendLearnedCode(String devId, String remote_id, String code) {
        SendLearnedKey req = new SendLearnedKey(devId, remote_id, code);
        return mRequestHandler.sendRequest(req);
    }
}
