// Stand-in for the cloud SDK (not served): the named cloud APIs that the request layer
// (android.network.Business) calls, answered from the in-memory cloud. Device sharing: the owner of
// a device makes a share link, another user accepts it, and the share (relation) lasts until its end
// time; each device may be shared with SHARE_LIMIT users. Device categories come from the catalog.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean;
import com.calverex.smart.activator.core.kit.bean.CategoryResultBean;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.device.share.bean.SharedUserInfoListBean;
import com.calverex.smart.device.share.bean.ShortLinkScanBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudApis {
    static final int SHARE_LIMIT = 20;
    static final int RES_DEVICE = 1;
    static final String SHARE_LINK = "smartshare://";

    public static class ApiError extends Exception {
        public final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Share {
        long relationId;
        String resId;
        int resType;
        String ownerUid;
        Cloud.Account member;
        int shareMode;
        long endTime;
    }

    static class ShareLink {
        String code;
        String resId;
        int resType;
        String ownerUid;
        String ownerName;
        int shareSource;
        int shareCount;
    }

    /** The answer of one API at one version; an object that the caller parses into its own type. */
    public static Object answer(String api, String version, Map<String, Object> post, boolean session)
            throws ApiError {
        Cloud cloud = Cloud.get();
        synchronized (cloud) {
            if (session && cloud.current == null) {
                throw new ApiError("USER_SESSION_INVALID", "not signed in");
            }
            Object param = post.get("param");
            JSONObject p = param == null ? new JSONObject(post) : JSON.parseObject(String.valueOf(param));
            switch (api + " " + version) {
                case "thing.m.sharing.resource.member.relation.page 1.0":
                    return contacts(cloud, p.getIntValue("page"), p.getIntValue("pageSize"));
                case "thing.m.sharing.resource.member.update 1.0":
                    return updateShare(cloud, p);
                case "thing.m.sharing.member.accept 2.0":
                    return acceptShare(cloud, p.getString("code"));
                case "thing.m.sharing.resource.member.page 1.0":
                    return sharedUsers(cloud, p);
                case "thing.m.sharing.resource.member.link.create 1.0":
                    return createLink(cloud, p);
                case "thing.m.share.resources.permit 3.0":
                    return canShare(cloud, p.getString("resId"), p.getIntValue("resType"));
                case "thing.m.sharing.link.attribute.get 1.0":
                    return linkAttributes(cloud, p.getString("code"));
                case "thing.m.sharing.resource.surplus.count 1.0":
                    owned(cloud, p.getString("resId"), p.getIntValue("resType"));
                    return (long) (SHARE_LIMIT - sharesOf(cloud, p.getString("resId")).size());
                case "thing.m.qrcode.parse 5.0":
                    return parseCode(cloud, p.getString("code"));
                case "thing.m.device.category.level1.list 1.0":
                    return levelOne();
                case "thing.m.device.category.level2.list 1.0":
                    return levelTwo(p.getString("code"));
                case "thing.m.device.category.level3.get 1.0":
                    return levelThird(p.getIntValue("bizType"), p.getString("bizValue"));
                case "thing.m.device.category.all 1.0":
                    return categories();
                default:
                    throw new ApiError("API_NOT_EXIST", "no such API: " + api + " " + version);
            }
        }
    }

    private static <T> List<T> page(List<T> all, int page, int pageSize) {
        int from = Math.min(Math.max(page - 1, 0) * pageSize, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }

    /** Whether the signed-in user may share the device: it is in one of the user's homes. */
    private static boolean canShare(Cloud cloud, String resId, int resType) throws ApiError {
        if (resType != RES_DEVICE || !cloud.devices.containsKey(resId)) {
            throw new ApiError("RESOURCE_NOT_EXIST", "no such device: " + resId);
        }
        Long homeId = cloud.deviceHome.get(resId);
        return homeId != null && cloud.memberOf(homeId, cloud.uid()) != null;
    }

    private static DeviceBean owned(Cloud cloud, String resId, int resType) throws ApiError {
        if (!canShare(cloud, resId, resType)) {
            throw new ApiError("NO_PERMISSION", "not your device: " + resId);
        }
        return cloud.devices.get(resId);
    }

    private static List<Share> sharesOf(Cloud cloud, String resId) {
        List<Share> list = new ArrayList<>();
        for (Share s : cloud.shares) {
            if (s.resId.equals(resId)) {
                list.add(s);
            }
        }
        return list;
    }

    private static ShareDevicesContactListResultBean contacts(Cloud cloud, int page, int pageSize) {
        List<ShareDevicesContactListResultBean.Contact> all = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Share s : cloud.shares) {
            if (s.ownerUid.equals(cloud.uid()) && !seen.contains(s.member.user.getUid())) {
                seen.add(s.member.user.getUid());
                ShareDevicesContactListResultBean.Contact c = new ShareDevicesContactListResultBean.Contact();
                c.setUid(s.member.user.getUid());
                c.setNickName(s.member.user.getNickName());
                c.setAccount(s.member.user.getUsername());
                all.add(c);
            }
        }
        ShareDevicesContactListResultBean bean = new ShareDevicesContactListResultBean();
        bean.setTotalCount(all.size());
        bean.setList(page(all, page, pageSize));
        return bean;
    }

    private static boolean updateShare(Cloud cloud, JSONObject p) throws ApiError {
        owned(cloud, p.getString("resId"), p.getIntValue("resType"));
        for (Share s : sharesOf(cloud, p.getString("resId"))) {
            if (s.relationId == p.getLongValue("relationId")) {
                s.shareMode = p.getIntValue("shareMode");
                s.endTime = p.getLongValue("endTime");
                return true;
            }
        }
        throw new ApiError("RELATION_NOT_EXIST", "no such share");
    }

    private static boolean acceptShare(Cloud cloud, String code) throws ApiError {
        ShareLink link = cloud.shareLinks.get(code);
        if (link == null || !cloud.devices.containsKey(link.resId)) {
            throw new ApiError("LINK_NOT_EXIST", "no such share link");
        }
        if (link.shareCount <= 0) {
            throw new ApiError("LINK_USED_UP", "the share link has been used");
        }
        if (link.ownerUid.equals(cloud.uid())) {
            throw new ApiError("SHARE_TO_SELF", "the device is your own");
        }
        List<Share> shares = sharesOf(cloud, link.resId);
        for (Share s : shares) {
            if (s.member == cloud.current) {
                throw new ApiError("ALREADY_SHARED", "the device is already shared with you");
            }
        }
        if (shares.size() >= SHARE_LIMIT) {
            throw new ApiError("SHARE_LIMIT", "the device is shared with too many users");
        }
        Share share = new Share();
        share.relationId = cloud.newId();
        share.resId = link.resId;
        share.resType = link.resType;
        share.ownerUid = link.ownerUid;
        share.member = cloud.current;
        cloud.shares.add(share);
        link.shareCount--;
        return true;
    }

    private static SharedUserInfoListBean sharedUsers(Cloud cloud, JSONObject p) throws ApiError {
        owned(cloud, p.getString("resId"), p.getIntValue("resType"));
        List<SharedUserInfoListBean.SharedUser> all = new ArrayList<>();
        for (Share s : sharesOf(cloud, p.getString("resId"))) {
            SharedUserInfoListBean.SharedUser u = new SharedUserInfoListBean.SharedUser();
            u.setRelationId(s.relationId);
            u.setUid(s.member.user.getUid());
            u.setNickName(s.member.user.getNickName());
            u.setShareMode(s.shareMode);
            u.setEndTime(s.endTime);
            all.add(u);
        }
        SharedUserInfoListBean bean = new SharedUserInfoListBean();
        bean.setTotalCount(all.size());
        bean.setList(page(all, p.getIntValue("page"), p.getIntValue("pageSize")));
        return bean;
    }

    private static ShareDeviceLinkResultBean createLink(Cloud cloud, JSONObject p) throws ApiError {
        owned(cloud, p.getString("resId"), p.getIntValue("resType"));
        ShareLink link = new ShareLink();
        link.code = Long.toString(cloud.newId(), 36) + Integer.toString(new java.util.Random().nextInt(1 << 20), 36);
        link.resId = p.getString("resId");
        link.resType = p.getIntValue("resType");
        link.ownerUid = cloud.uid();
        link.ownerName = cloud.user().getNickName();
        link.shareSource = p.getIntValue("shareSource");
        link.shareCount = p.getIntValue("shareCount");
        cloud.shareLinks.put(link.code, link);
        ShareDeviceLinkResultBean bean = new ShareDeviceLinkResultBean();
        bean.setCode(link.code);
        bean.setShareUrl(SHARE_LINK + link.code);
        bean.setShareCount(link.shareCount);
        return bean;
    }

    private static ShareShortLinkResult linkAttributes(Cloud cloud, String code) throws ApiError {
        ShareLink link = cloud.shareLinks.get(code);
        DeviceBean device = link == null ? null : cloud.devices.get(link.resId);
        if (device == null) {
            throw new ApiError("LINK_NOT_EXIST", "no such share link");
        }
        ShareShortLinkResult bean = new ShareShortLinkResult();
        bean.setResId(link.resId);
        bean.setResType(link.resType);
        bean.setResName(device.getName());
        bean.setOwnerName(link.ownerName);
        bean.setShareSource(link.shareSource);
        bean.setShareCount(link.shareCount);
        return bean;
    }

    private static ShortLinkScanBean parseCode(Cloud cloud, String code) throws ApiError {
        if (code != null && code.startsWith(SHARE_LINK) && cloud.shareLinks.containsKey(code.substring(SHARE_LINK.length()))) {
            ShortLinkScanBean bean = new ShortLinkScanBean();
            bean.setActionName("shareDevice");
            bean.setCode(code.substring(SHARE_LINK.length()));
            return bean;
        }
        throw new ApiError("QR_CODE_UNKNOWN", "not a code the cloud knows: " + code);
    }

    private static List<CategoryLevelOneBean> levelOne() {
        List<CategoryLevelOneBean> list = new ArrayList<>();
        for (String[] c : Catalog.CATEGORIES) {
            CategoryLevelOneBean bean = new CategoryLevelOneBean();
            bean.setCode(c[0]);
            bean.setName(c[1]);
            list.add(bean);
        }
        return list;
    }

    private static List<CategoryLevelTwoBean> levelTwo(String code) {
        List<CategoryLevelTwoBean> list = new ArrayList<>();
        for (Object[] k : Catalog.DEVICE_KINDS) {
            if (k[0].equals(code)) {
                CategoryLevelTwoBean bean = new CategoryLevelTwoBean();
                bean.setName((String) k[1]);
                bean.setBizType((Integer) k[2]);
                bean.setBizValue((String) k[3]);
                list.add(bean);
            }
        }
        return list;
    }

    private static CategoryLevelThirdBean levelThird(int bizType, String bizValue) throws ApiError {
        for (Object[] k : Catalog.DEVICE_KINDS) {
            if ((Integer) k[2] == bizType && k[3].equals(bizValue)) {
                CategoryLevelThirdBean bean = new CategoryLevelThirdBean();
                bean.setName((String) k[1]);
                bean.setBizType(bizType);
                bean.setBizValue(bizValue);
                bean.setPairMode((String) k[4]);
                return bean;
            }
        }
        throw new ApiError("CATEGORY_NOT_EXIST", "no such kind of device: " + bizType + " " + bizValue);
    }

    private static CategoryResultBean categories() {
        CategoryResultBean bean = new CategoryResultBean();
        bean.setLevelOne(levelOne());
        bean.setLevelTwo(new LinkedHashMap<>());
        for (String[] c : Catalog.CATEGORIES) {
            bean.getLevelTwo().put(c[0], levelTwo(c[0]));
        }
        return bean;
    }
}
