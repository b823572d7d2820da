/*
 * Builds one form-encoded POST request for each server operation the app calls, and hands it to
 * the inherited post method together with the caller's callback. Nearly every method follows the
 * same steps: create a RequestParams, add body fields under the key names the server reads, then
 * call super.post with a fixed absolute URL. The instance keeps no fields of its own, so calls do
 * not depend on each other or on their order. Results come back only through the RequestCallBack
 * passed in, and the caller chooses its type T. Many requests carry the session token as a "token"
 * field, while the login, registration, verification-code, password-reset and several listing
 * calls are sent without one.
 */
package com.lorlatix.smoke.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 网络访问的实现类
 */

public class LorlaTixNetEnginClient extends INetEnginAdapter {

    /**
     * Sends the credentials under short keys: the username as "u", the password as "p" and the
     * caller's user-agent string as "ua". Only these key strings go on the wire, not the Java
     * parameter names, so renaming a parameter is harmless but changing a key string changes the
     * request.
     */
    @Override
    public <T> void longin(String un,String pw,String userAgent, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("u", un);
        params.addBodyParameter("p", pw);
        params.addBodyParameter("ua", userAgent);
        super.post("http://api.example/rest/common/login", params, callBack);
    }

    /**
     * Asks for a verification code for the given mobile number. The type value is forwarded
     * exactly as given, with no default and no check in this method.
     */
    @Override
    public <T> void getCode(String mobile, String type, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("type", type);
        super.post("http://api.example/rest/common/getValiLongCode", params, callBack);
    }

    /**
     * Only editionNo comes from the caller, so two calls with the same editionNo send identical
     * bodies.
     */
    @Override
    public <T> void getNewEdition(String editionNo, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("editionNo", editionNo);
        // Both of these fields are literals, so a caller cannot change platform or type through
        // this method.
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("type", "1");
        super.post("http://api.example/rest/common/getNewEdition", params, callBack);
    }

    /**
     * Sends the token with a type field fixed at "1", the same literal getNewEdition uses. A
     * different type value would need a new method or an extra parameter.
     */
    @Override
    public <T> void addScore(String token, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", "1");
        super.post("http://api.example/rest/common/addScore", params, callBack);
    }

    /**
     * Submits four caller-supplied strings without checking them here. The code goes out under
     * "valiLongCode", the same key findPwd uses, so a code from getCode is sent under one key name
     * in both flows.
     */
    @Override
    public <T> void register(String mobile, String pwd,String inviteCode,String valiLongCode, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("pwd",  pwd);
        params.addBodyParameter("inviteCode", inviteCode);
        params.addBodyParameter("valiLongCode", valiLongCode);
        super.post("http://api.example/rest/common/register", params, callBack);

    }

    /**
     * The Java parameter head is sent under "img" and name under "fileName". The image travels as
     * whatever string the caller passes, because no encoding or file handling is applied in this
     * method.
     */
    @Override
    public <T> void updateHeadImg(String token, String head, String name,
                                  RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("img", head);
        params.addBodyParameter("fileName", name);
        super.post("http://api.example/rest/user/updateHeadImg", params, callBack);
    }

    /**
     * This method builds no RequestParams at all.
     */
    @Override
    public <T> void getProject(RequestCallBack<T> callBack) {
        // Passes null where every other method passes a RequestParams object; indexBanners,
        // cityList and cityDistrictList pass an empty instance instead. Whatever post does with
        // null parameters applies to this request alone.
        super.post("http://api.example/rest/contractor/proTypeList", null, callBack);
    }

    /**
     * Sends pwd as "newPwd" and pwd2 as "newPwd2". This method does not compare the two, so a
     * mismatch reaches the server unchanged.
     */
    @Override
    public <T> void findPwd(String mobile, String pwd, String pwd2,
                            String code, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("newPwd", pwd);
        params.addBodyParameter("newPwd2", pwd2);
        params.addBodyParameter("valiLongCode", code);
        super.post("http://api.example/rest/common/findPwd", params, callBack);
    }

    /**
     * Sends the personal identity data: name goes out as "realName" and num as "code". The two
     * image strings keep their own key names, including the spelling "postiveImg", which must stay
     * as written to match the request the server receives.
     */
    @Override
    public <T> void goPerAuth(String token, long userId, String name,
                              String num, String postiveImg, String backImg, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // The userId is a long, and String.valueOf turns it into decimal text, so 1024L is sent as
        // "1024" and a negative id keeps its minus sign.
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("realName", name);
        params.addBodyParameter("code", num);
        params.addBodyParameter("postiveImg", postiveImg);
        params.addBodyParameter("backImg", backImg);
        super.post("http://api.example/rest/user/perAuth", params, callBack);
    }

    /**
     * Reads back the personal record that goPerAuth submits. Only the token is sent, so the server
     * identifies the user from the token alone.
     */
    @Override
    public <T> void getPersonAuth(String token, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        super.post("http://api.example/rest/user/getPersonAuth", params, callBack);
    }

    /**
     * Follows the same pattern as goPerAuth, with the same userId-to-text conversion, but for a
     * company. name goes out as "fullName", num as "licenseCode", and three image strings follow
     * under their own keys.
     */
    @Override
    public <T> void goCompAuth(String token, long userId, String name,
                               String num, String licenseImg, String taxCertImg, String orgCertImg, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // The conversion here matches goPerAuth, so 77L is sent as "77".
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("fullName", name);
        params.addBodyParameter("licenseCode", num);
        params.addBodyParameter("licenseImg", licenseImg);
        params.addBodyParameter("taxCertImg", taxCertImg);
        params.addBodyParameter("orgCertImg", orgCertImg);
        super.post("http://api.example/rest/user/companyAuth", params, callBack);
    }

    /**
     * Companion read for goCompAuth. Like getPersonAuth, it sends only the token.
     */
    @Override
    public <T> void getCompanyAuth(String token, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        super.post("http://api.example/rest/user/getCompanyAuth", params, callBack);
    }

    /**
     * No token is sent, so the request carries only the caller's type and nothing that identifies
     * the user.
     */
    @Override
    public <T> void getSlides(String type, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        super.post("http://api.example/rest/common/slides", params, callBack);
    }

    /**
     * Sends only the token. It posts to a different path from the one register uses, and the two
     * methods share no fields.
     */
    @Override
    public <T> void registration(String token, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        super.post("http://api.example/rest/common/sign", params, callBack);
    }

    /**
     * The Java parameter province is sent under "provinceName", and v is forwarded unchanged.
     * getContractorIndex and getWorkerIndex build the same four-field body and differ only in the
     * target path, so changing the fields in one of them leaves the other two unchanged.
     */
    @Override
    public <T> void getIndex(String token, String cityName,
                             String province, String v, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cityName", cityName);
        params.addBodyParameter("provinceName", province);
        params.addBodyParameter("v", v);
        super.post("http://api.example/rest/sender/index", params, callBack);
    }
    /**
     * A paged list with no token. page and pageSize are strings passed through as they are, so
     * page "2" with pageSize "10" sends exactly those two texts. Nothing here converts,
     * bounds-checks or defaults them, so the caller must supply valid values.
     */
    @Override
    public <T> void getFaBaoIndex(String page, String pageSize, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        super.post("http://api.example/rest/sender/v2/contractorUpdateLog", params, callBack);

    }

    /**
     * Has the same four-field body as getIndex and only posts to a different path.
     */
    @Override
    public <T> void getContractorIndex(String token, String cityName,
                                       String province, String v, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cityName", cityName);
        params.addBodyParameter("provinceName", province);
        params.addBodyParameter("v", v);
        super.post("http://api.example/rest/contractor/index", params, callBack);
    }
    /**
     * A paged list with the same shape as getFaBaoIndex: two string fields, no token and no
     * validation, differing only in the target path.
     */
    @Override
    public <T> void getChengBaoIndex(String page, String pageSize, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        super.post("http://api.example/rest/contractor/v2/projectList", params, callBack);
    }

    /**
     * The third copy of the getIndex body, aimed at a third path. Keep all three in step if the
     * fields change.
     */
    @Override
    public <T> void getWorkerIndex(String token, String cityName,
                                   String province, String v, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cityName", cityName);
        params.addBodyParameter("provinceName", province);
        params.addBodyParameter("v", v);
        super.post("http://api.example/rest/worker/index", params, callBack);
    }

    /**
     * A paged list with the same two fields as getFaBaoIndex and getChengBaoIndex. The
     * role-specific list is chosen only by the path.
     */
    @Override
    public <T> void getWorkerIndex1(String page, String pageSize, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        super.post("http://api.example/rest/worker/v2/recruitList", params, callBack);

    }

    /**
     * Sends the token and the requested role string unchanged, with no check or mapping of role
     * values in this method.
     */
    @Override
    public <T> void getIsHaveCurrent(String token, String role, RequestCallBack<T> callBack) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("role", role);
        super.post("http://api.example/rest/common/switchRole", params, callBack);

    }

    /**
     * Passes an empty RequestParams, so the POST carries no body fields at all. That differs from
     * getProject, which passes null.
     */
    @Override
    public <T> void indexBanners(RequestCallBack<T> callBack) {

        RequestParams params = new RequestParams();
        super.post("http://api.example/rest/user/indexBanners", params, callBack);

    }

    /**
     * Sends eight string fields with no token. longitude and latitude are not parsed or checked
     * here, so the caller decides how coordinates are formatted. For example, "120.15" and "30.28"
     * go out exactly as those texts.
     */
    @Override
    public <T> void findShop(String keyword, String order, String serviceType,
                             String page, String pageSize, String longitude, String latitude,
                             String area, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("order", order);
        params.addBodyParameter("serviceType", serviceType);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("area", area);
        super.post("http://api.example/rest/shop/findShop", params, callBack);

    }

    /**
     * Unlike findShop, this request includes the token alongside shopId and the caller's location
     * strings.
     */
    @Override
    public <T> void shopDetail(String shopId, String token, String longitude,
                               String latitude, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("shopId", shopId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        super.post("http://api.example/rest/shop/shopDetail", params, callBack);

    }

    /**
     * The flag value is forwarded as given. This method does not restrict it to particular values,
     * so the caller decides what each flag means.
     */
    @Override
    public <T> void shopAttention(String shopId, String token, String flag,
                                  RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("shopId", shopId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("flag", flag);
        super.post("http://api.example/rest/shop/shopAttention", params, callBack);
    }

    /**
     * goodsType is sent under the plain key "type", not "goodsType". brandType and the two paging
     * strings keep their own names.
     */
    @Override
    public <T> void shopGoods(String shopId, String goodsType, String brandType,
                              String page, String pageSize, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("shopId", shopId);
        params.addBodyParameter("type", goodsType);
        params.addBodyParameter("brandType", brandType);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        super.post("http://api.example/rest/shop/shopGoods", params, callBack);

    }

    /**
     * This is the only request in this class sent to a host outside the api.example base, and the
     * only one over HTTPS. photo goes out as "portraitUri". No headers are added here, because the
     * request is built exactly like the others.
     */
    @Override
    public <T> void loginRongCloud(String userId, String name, String photo,
                                   RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("name", name);
        params.addBodyParameter("portraitUri", photo);

        super.post("https://api.cn.ronghub.com/user/getToken", params, callBack);
    }

    /**
     * Sends only the token, like friends, groups and addUserLog, and differs from them only in the
     * path.
     */
    @Override
    public <T> void attentions(String token, RequestCallBack<T> callBack) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        super.post("http://api.example/rest/find/attentions", params, callBack);
    }

    /**
     * Has the same token-only body as attentions, with a different path.
     */
    @Override
    public <T> void friends(String token, RequestCallBack<T> callBack) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        super.post("http://api.example/rest/find/friends", params, callBack);
    }

    /**
     * Has a token-only body. Any log content it records is not supplied by this method.
     */
    @Override
    public <T> void addUserLog(String token, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        super.post("http://api.example/rest/find/addUserLog", params, callBack);
    }

    /**
     * A login path, so it sends no token. The Java parameter headimgurl is sent under "imgUrl",
     * while openId, type and nickname keep their own names.
     */
    @Override
    public <T> void loginByOther(String openId, String type, String nickname,
                                 String headimgurl, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openId", openId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("imgUrl", headimgurl);
        super.post("http://api.example/rest/common/loginByOther", params, callBack);
    }

    /**
     * Sends the token together with currentRole, so the same user can get a response for a
     * different role depending on the role string passed in.
     */
    @Override
    public <T> void userInfo(String token, String currentRole, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("currentRole", currentRole);
        super.post("http://api.example/rest/user/index", params, callBack);
    }

    /**
     * Passes an empty RequestParams, so the body has no fields, the same as cityDistrictList and
     * indexBanners.
     */
    @Override
    public <T> void cityList(RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        super.post("http://api.example/rest/user/cityList", params, callBack);
    }

    /**
     * Has an empty body like cityList. The two requests differ only in the path.
     */
    @Override
    public <T> void cityDistrictList(RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        super.post("http://api.example/rest/user/cityDistrictList", params, callBack);

    }

    /**
     * nick is sent as "myName", and number is sent as "mobiles". The single number string goes out
     * under that plural key with no splitting or joining in this method.
     */
    @Override
    public <T> void inviteFriend(String token, String nick, String number,
                                 RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("myName", nick);
        params.addBodyParameter("mobiles", number);
        super.post("http://api.example/rest/my/inviteFriend", params, callBack);
    }

    /**
     * imgsJson is already a string and goes out under "imgs" with no serialization here. projectID
     * becomes "projectId", and progress becomes "progressStatus", the same key btgc uses.
     */
    @Override
    public <T> void addBbs(String token, String projectID, String content,
                           String imgsJson, String address, String progress, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("projectId", projectID);
        params.addBodyParameter("content", content);
        params.addBodyParameter("imgs", imgsJson);
        params.addBodyParameter("address", address);
        params.addBodyParameter("progressStatus", progress);
        super.post("http://api.example/rest/contractor/addProjectLog", params, callBack);

    }

    /**
     * Sends the token and the scanned barCode as given, with no trimming or format check in this
     * method.
     */
    @Override
    public <T> void search(String token, String barCode, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("barCode", barCode);
        super.post("http://api.example/rest/sweep/search", params, callBack);

    }

    /**
     * No token is sent, only the two coordinate strings, which are passed through exactly like
     * findShop's.
     */
    @Override
    public <T> void findMapShop(String longitude, String latitude, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        super.post("http://api.example/rest/shop/findMapShop", params, callBack);

    }

    /**
     * Has the same body shape as approveAddFriend (token plus "userId"). The path alone decides
     * whether this sends a request or approves one.
     */
    @Override
    public <T> void addFriend(String token, String userID, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userID);
        super.post("http://api.example/rest/find/addFriend", params, callBack);

    }

    /**
     * Has the same token plus "userId" body as addFriend, with a different path.
     */
    @Override
    public <T> void approveAddFriend(String token, String userID, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userID);
        super.post("http://api.example/rest/find/approveAddFriend", params, callBack);

    }

    /**
     * Sends only the token, like friends and attentions.
     */
    @Override
    public <T> void groups(String token, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        super.post("http://api.example/rest/find/groups", params, callBack);

    }

    /**
     * Sends the token, the target userId and the new remarkName as given. An empty remarkName is
     * sent as an empty field, not left out.
     */
    @Override
    public <T> void modifyUserRemark(String token, String userID,
                                     String remarkName, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userID);
        params.addBodyParameter("remarkName", remarkName);
        super.post("http://api.example/rest/find/modifyUserRemark", params, callBack);

    }

    /**
     * Updates any group attribute the caller names. paramName goes under "param" and remarkName
     * under "paramValue", so paramName "name" with remarkName "Site A" sends param=name and
     * paramValue=Site A. The method never checks which attributes exist.
     */
    @Override
    public <T> void modifyGroupRemark(String token, String groupID,
                                      String paramName, String remarkName, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("groupId", groupID);
        params.addBodyParameter("param", paramName);
        params.addBodyParameter("paramValue", remarkName);
        super.post("http://api.example/rest/find/updateGroup", params, callBack);

    }

    /**
     * The Java parameter groupUserId is sent under "id", not "groupId". The value therefore has to
     * be the identifier of the caller's membership record rather than of the group.
     */
    @Override
    public <T> void modifyGroupMyNameRemark(String token, String groupUserId,
                                            String remarkName, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", groupUserId);
        params.addBodyParameter("remarkName", remarkName);
        super.post("http://api.example/rest/find/updateGroupRemarkName", params, callBack);

    }

    /**
     * The phone argument is sent under the generic key "keyword". Nothing here restricts it to
     * digits, so any search text passes through.
     */
    @Override
    public <T> void findUser(String token, String phone, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("keyword", phone);
        super.post("http://api.example/rest/find/findUser", params, callBack);

    }

    /**
     * Sends the token and groupId. It has the same body as joinGroup, deleteGroup and exitGroup,
     * which differ only in the path.
     */
    @Override
    public <T> void groupInfo(String token, String groupId, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("groupId", groupId);
        super.post("http://api.example/rest/find/groupInfo", params, callBack);

    }

    /**
     * The name is sent as a search term. An empty string is sent as given rather than being
     * rejected here.
     */
    @Override
    public <T> void findGroup(String token, String name, RequestCallBack<T> callBack) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("name", name);
        super.post("http://api.example/rest/find/findGroup", params, callBack);

    }

    /**
     * Has the same token plus "groupId" body as groupInfo, with a different path.
     */
    @Override
    public <T> void joinGroup(String token, String groupId, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("groupId", groupId);
        super.post("http://api.example/rest/find/joinGroup", params, callBack);

    }

    /**
     * groupName goes out under "name", the same key findGroup uses for its search text.
     */
    @Override
    public <T> void createGroup(String token, String groupName, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("name", groupName);
        super.post("http://api.example/rest/find/createGroup", params, callBack);

    }

    /**
     * ids is one string sent as "userIds". Any list of several users has to be already packed into
     * that string by the caller, because no joining happens here.
     */
    @Override
    public <T> void addGroupUser(String token, String ids, String groupId,
                                 RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("userIds", ids);
        params.addBodyParameter("groupId", groupId);
        super.post("http://api.example/rest/find/addGroupUser", params, callBack);

    }

    /**
     * Has the same body as exitGroup. The only thing that separates deleting a group from leaving
     * it is the path.
     */
    @Override
    public <T> void deleteGroup(String token, String groupId,
                                RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("groupId", groupId);
        super.post("http://api.example/rest/find/deleteGroup", params, callBack);

    }

    /**
     * Has the same token plus "groupId" body as deleteGroup, with a different path.
     */
    @Override
    public <T> void exitGroup(String token, String groupId, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("groupId", groupId);
        super.post("http://api.example/rest/find/exitGroup", params, callBack);

    }

    /**
     * Adds the userId of the member to remove on top of the token plus "groupId" body of
     * deleteGroup and exitGroup.
     */
    @Override
    public <T> void deleteGroupUser(String token, String groupId,
                                    String userId, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("groupId", groupId);
        params.addBodyParameter("userId", userId);
        super.post("http://api.example/rest/find/deleteGroupUser", params, callBack);

    }

    /**
     * No token is sent. The scanned code qc goes out as "qrCode", so the lookup depends only on
     * the code's content.
     */
    @Override
    public <T> void getInfoByQrcode(String qc, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("qrCode", qc);
        super.post("http://api.example/rest/find/getInfoByQrcode", params, callBack);

    }

    /**
     * The Java parameter userToken still goes out under the usual "token" key, alongside the
     * userId of the friend to remove.
     */
    @Override
    public <T> void deleteFriend(String userToken, String userId, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", userToken);
        params.addBodyParameter("userId", userId);
        super.post("http://api.example/rest/find/deleteFriend", params, callBack);

    }

    /**
     * Submits fourteen fields, all of them strings passed through unchanged. tel goes out as
     * "linkTel" and images as "imgs". startTime and endTime are sent as given, so this method does
     * not check their format or order.
     */
    @Override
    public <T> void btgc(String token, String name, String projectType,
                         String area, String address, String linkMan, String tel,
                         String startTime, String endTime, String description,
                         String content, String images, String progressStatus, String projectStatus,
                         RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("name", name);
        params.addBodyParameter("projectType", projectType);
        params.addBodyParameter("area", area);
        params.addBodyParameter("address", address);
        params.addBodyParameter("linkMan", linkMan);
        params.addBodyParameter("linkTel", tel);
        params.addBodyParameter("startTime", startTime);
        params.addBodyParameter("endTime", endTime);
        params.addBodyParameter("description", description);
        params.addBodyParameter("content", content);
        params.addBodyParameter("imgs", images);
        params.addBodyParameter("progressStatus", progressStatus);
        params.addBodyParameter("projectStatus", projectStatus);
        super.post("http://api.example/rest/contractor/addHistoryProject", params, callBack);

    }

    /**
     * Sends the token and another user's userId, with the same body shape as addFriend but a
     * different path.
     */
    @Override
    public <T> void findUserInfo(String token, String userId, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        super.post("http://api.example/rest/find/userInfo", params, callBack);
    }

    /**
     * Sends the token, type and imgs as given. As in addBbs, imgs is a ready-made string that this
     * method does not build or check.
     */
    @Override
    public <T> void addEquipOrRewardImg(String token, String type,
                                        String imgs, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", type);
        params.addBodyParameter("imgs", imgs);
        super.post("http://api.example/rest/contractor/addEquipOrRewardImg", params, callBack);
    }

    /**
     * Sends both the image url and its id, so the caller must supply both. The type field selects
     * the list in the same way addEquipOrRewardImg's does.
     */
    @Override
    public <T> void deleteEquipOrRewardImg(String token, String type,
                                           String url, String id, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", type);
        params.addBodyParameter("url", url);
        params.addBodyParameter("id", id);
        super.post("http://api.example/rest/contractor/deleteEquipOrRewardImg", params, callBack);
    }

    /**
     * Sends the token, the remark text and the type. It carries no id, so the target is identified
     * by the token and type alone.
     */
    @Override
    public <T> void modifyContractorEquipmentRemark(String token,
                                                    String remark, String type, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("remark", remark);
        params.addBodyParameter("type", type);
        super.post("http://api.example/rest/contractor/modifyContractorEquipmentRemark", params, callBack);
    }

    /**
     * The Java parameter id is sent under "contractorId", so the value must identify a contractor
     * rather than a record.
     */
    @Override
    public <T> void contractorEquipmentOrReward(String token, String id,
                                                String type, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("contractorId", id);
        params.addBodyParameter("type", type);
        super.post("http://api.example/rest/contractor/contractorEquipmentOrReward", params, callBack);

    }

    /**
     * Has the same token plus "id" body as addProjectCall. Which kind of item the call is logged
     * against is decided only by the path.
     */
    @Override
    public <T> void addRecruitCall(String token, String id, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        super.post("http://api.example/rest/worker/addRecruitCall", params, callBack);
    }

    /**
     * Has the same body as addRecruitCall and differs only in the target path.
     */
    @Override
    public <T> void addProjectCall(String token, String id, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        super.post("http://api.example/rest/contractor/addProjectCall", params, callBack);
    }

    /**
     * No token is sent. num goes out under "number", and nothing here normalizes or checks the
     * phone number.
     */
    @Override
    public <T> void checkPhone(String num, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("number", num);
        super.post("http://api.example/rest/sender/checkSenderByPhone", params, callBack);
    }
}
