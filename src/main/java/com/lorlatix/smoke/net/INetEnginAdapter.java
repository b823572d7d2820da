/*
 * Implements INetEngin on top of one xUtils HttpUtils client, which the constructor creates with a
 * 10000 ms connection timeout and three retries. post and get both call HttpUtils.send with the
 * matching HTTP method and store the returned HttpHandler in the handler field, and canCel uses
 * that field to abort the request. Because the field holds just one handler, each new post or get
 * replaces the previous one, and canCel reaches only the request sent most recently. Three extra
 * paging methods that take page and pageSize are declared outside the interface.
 */
package com.lorlatix.smoke.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class INetEnginAdapter implements INetEngin{
	/**
	 * The single client shared by every request from this instance, so its timeout and retry
	 * settings apply to both post and get.
	 */
	private HttpUtils httpUtils;
	/**
	 * Handle of the latest request started by post or get; it stays null until the first request
	 * is sent, which is why canCel checks for null.
	 */
	private HttpHandler<?> handler=null;
	
	/**
	 * HttpUtils(10000) is the xUtils constructor that takes a connection timeout in milliseconds,
	 * so a connection that has not opened within 10 seconds fails; the retry count of 3 that
	 * follows lets the client repeat a failed request before callBack hears of the failure.
	 */
	public INetEnginAdapter() {
		httpUtils = new HttpUtils(10000);
		//设置重试次数
		httpUtils.configRequestRetryCount(3);
	}

	/**
	 * HttpUtils.send runs the request asynchronously and later calls the success or failure method
	 * of callBack. Storing its handler here overwrites the previous one, so a request started
	 * earlier can no longer be cancelled through canCel.
	 */
	@Override
	public <T> void post(String url, RequestParams params,RequestCallBack<T> callBack){
		handler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
	
	/**
	 * Same as post but with GET; it writes the same handler field, so a get issued after a post
	 * makes canCel target the get.
	 */
	@Override
	public <T> void get(String url,RequestParams params,RequestCallBack<T> callBack) {
		handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
	}

	/**
	 * Cancels only the most recent request. Example: post A, then get B, then canCel cancels B,
	 * while A is not cancelled and still reaches its own callback. If neither post nor get has
	 * been called yet, handler is null and the method does nothing.
	 */
	@Override
	public void canCel() {
		if(handler!=null)
			handler.cancel();
	}

	@Override
	public <T> void longin(String username, String password, String userAgent, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getCode(String mobile, String type, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void register(String mobile, String pwd, String inviteCode, String valiLongCode,
			RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void findPwd(String mobile, String newPwd, String newPwd2, String valiLongCode,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void goPerAuth(String token, long userId, String realName, String code, String postiveImg,
			String backImg, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getCompanyAuth(String token, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getPersonAuth(String token, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void goCompAuth(String token, long userId, String compName, String compCard, String licImg,
			String regImg, String orgImg, RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void indexBanners(RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void findShop(String keyword, String order, String serviceType, String page, String pageSize,
			String longitude, String latitude, String area, RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void shopDetail(String shopId, String token, String longitude, String latitude,
			RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void shopAttention(String shopId, String token, String flag, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void shopGoods(String shopId, String type, String brandType, String page, String pageSize,
			RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void loginRongCloud(String userId, String name, String portraitUri, RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void attentions(String token,RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void friends(String token,RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void loginByOther(String openId, String type, String nickname, String imgUrl,
			RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void addUserLog(String token,RequestCallBack<T> callBack) {
	}

	@Override
	public <T> void userInfo(String token, String currentRole, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void cityList(RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void cityDistrictList(RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void inviteFriend(String token, String myName, String mobiles, RequestCallBack<T> callBack) {
		
	}
	
	@Override
	public <T> void addBbs(String token, String projectId, String content, String imgsJson, String address,
			String progressStatusId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void search(String token, String barCode, RequestCallBack<T> callBack) {

	}

	@Override
	public <T> void findMapShop(String longitude, String latitude, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void addFriend(String token, String userId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void approveAddFriend(String token, String userId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void groups(String token, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void modifyUserRemark(String token, String userId, String remarkName, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void findUser(String token, String keyword, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void groupInfo(String token, String groupId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void findGroup(String token, String name, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void joinGroup(String token, String groupId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void createGroup(String token, String name, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void addGroupUser(String token, String userIds, String groupId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void deleteGroup(String token, String groupId,RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void exitGroup(String token, String groupId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void deleteGroupUser(String token, String groupId, String userId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getInfoByQrcode(String qrCode, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void deleteFriend(String token, String userId, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void findUserInfo(String token, String userId, RequestCallBack<T> callBack) {
		
	}
	
	@Override
	public <T> void registration(String token, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getIndex(String token, String cityName, String provinceName, String v, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getWorkerIndex(String token, String cityName, String provinceName, String v, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getContractorIndex(String token, String cityName, String provinceName, String v,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void addEquipOrRewardImg(String token, String type,String imgs, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void deleteEquipOrRewardImg(String token, String type, String url, String id, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void modifyContractorEquipmentRemark(String token, String remark, String type,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void contractorEquipmentOrReward(String token, String contractorId,String type, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getIsHaveCurrent(String token, String role, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getSlides(String type, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void btgc(String token, String name, String projectType, String area,
			String address, String linkMan, String linkTel, String startTime, String endTime, String description,
			String content, String imgs, String progressStatus, String projectStatus, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getProject(RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void addRecruitCall(String token,String id, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void modifyGroupRemark(String token, String groupId, String param, String remarkName,
			RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void modifyGroupMyNameRemark(String token, String id, String remarkName, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void addProjectCall(String token, String id, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void getNewEdition(String editionNo, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void updateHeadImg(String token,String img, String fileName, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void addScore(String token, RequestCallBack<T> callBack) {
		
	}

	@Override
	public <T> void checkPhone(String phone, RequestCallBack<T> callBack) {
		
	}

	/**
	 * getChengBaoIndex, getFaBaoIndex and getWorkerIndex1 are not declared in INetEngin, so code
	 * that holds only an INetEngin reference cannot call them and needs the INetEnginAdapter type
	 * instead.
	 */
	public <T> void getChengBaoIndex(String page, String pageSize, RequestCallBack<T> callBack) {
		
	}

	public <T> void getFaBaoIndex(String page, String pageSize, RequestCallBack<T> callBack) {
		
	}

	/**
	 * This method takes page and pageSize, unlike the interface's getWorkerIndex, which takes
	 * token, cityName, provinceName and v.
	 */
	public <T> void getWorkerIndex1(String page, String pageSize, RequestCallBack<T> callBack) {
		
	}

}
