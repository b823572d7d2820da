/*
 * Declares the asynchronous network operations the app calls: two generic senders, post and get,
 * that take a URL and RequestParams, a cancel hook, and a set of named operations for accounts,
 * authentication, shops, contacts, groups, index pages and projects. Every operation returns void
 * and hands its outcome to an xUtils RequestCallBack, so results arrive through the callback
 * rather than as a return value. Each method has its own type parameter T, which lets one engine
 * serve callbacks that expect different result types. Many operations take a token string as their
 * first argument, while some, such as indexBanners, cityList and getProject, take none.
 */
package com.lorlatix.smoke.net;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public interface INetEngin {
	/**
	 * Sends a POST to url with params and reports to callBack; in INetEnginAdapter this goes
	 * through HttpUtils.send, which returns at once and delivers the response later.
	 */
	public <T> void post(String url, RequestParams params, RequestCallBack<T> callBack);
	/**
	 * GET counterpart of post, with the same url, params and callback contract.
	 */
	public <T> void get(String url, RequestParams params, RequestCallBack<T> callBack);
	// 取消网络连接
	public void canCel();
	
	/**
	 * longin identifies the user by username and password and also takes a userAgent string,
	 * whereas register and findPwd identify the user by mobile.
	 */
	public <T> void longin(String username, String password, String userAgent, RequestCallBack<T> callBack);
	public <T> void getCode(String mobile, String type, RequestCallBack<T> callBack);
	public <T> void register(String mobile, String pwd, String inviteCode, String valiLongCode, RequestCallBack<T> callBack);
	/**
	 * The new password is passed twice, as newPwd and newPwd2, so any check that the two match is
	 * left to the implementation or the server.
	 */
	public <T> void findPwd(String mobile, String newPwd, String newPwd2, String valiLongCode, RequestCallBack<T> callBack);
	//注册加载校验
	public <T> void registration(String token, RequestCallBack<T> callBack);
	
	/**
	 * goPerAuth and goCompAuth take userId as a long, while operations such as addFriend,
	 * deleteFriend and findUserInfo take user ids as String, so a caller holding a String id must
	 * convert it for these two.
	 */
	public <T> void goPerAuth(String token, long userId, String realName, 
			String code, String postiveImg,String backImg, RequestCallBack<T> callBack);
	/**
	 * getCompanyAuth and getPersonAuth both need only the token.
	 */
	public <T> void getCompanyAuth(String token, RequestCallBack<T> callBack);
	public <T> void getPersonAuth(String token, RequestCallBack<T> callBack);
	public <T> void goCompAuth(String token, long userId, String compName, 
			String compCard, String licImg,String regImg, String orgImg, RequestCallBack<T> callBack);
	public <T> void indexBanners(RequestCallBack<T> callBack);
	/**
	 * Paging values (page, pageSize) and coordinates (longitude, latitude) are Strings, so the
	 * caller formats the numbers; shopDetail and findMapShop follow the same string convention for
	 * coordinates.
	 */
	public <T> void findShop(String keyword, String order, String serviceType,
			String page, String pageSize, String longitude,String latitude,
			String area, RequestCallBack<T> callBack);
	public <T> void shopDetail(String shopId, String token, String longitude,String latitude, RequestCallBack<T> callBack);
	public <T> void shopAttention(String shopId, String token, String flag, RequestCallBack<T> callBack);
	public <T> void shopGoods(String shopId, String type, String brandType,String page, String pageSize, RequestCallBack<T> callBack);
	/**
	 * Unlike most contact operations, this takes no token and is keyed only by userId, name and
	 * portraitUri.
	 */
	public <T> void loginRongCloud(String userId, String name, String portraitUri, RequestCallBack<T> callBack);
	public <T> void attentions(String token, RequestCallBack<T> callBack);
	public <T> void friends(String token, RequestCallBack<T> callBack);
	public <T> void loginByOther(String openId, String type, String nickname, String imgUrl, RequestCallBack<T> callBack);
	public <T> void addUserLog(String token, RequestCallBack<T> callBack);
	public <T> void userInfo(String token, String currentRole, RequestCallBack<T> callBack);
	public <T> void cityList(RequestCallBack<T> callBack);
	public <T> void cityDistrictList(RequestCallBack<T> callBack);
	public <T> void inviteFriend(String token, String myName, String mobiles, RequestCallBack<T> callBack);
	public <T> void addBbs(String token, String projectId, String content, String imgsJson,String address,String progressStatusId, RequestCallBack<T> callBack);
	public <T> void search(String token, String barCode, RequestCallBack<T> callBack);
	public <T> void findMapShop(String longitude, String latitude, RequestCallBack<T> callBack);
	public <T> void addFriend(String token, String userId, RequestCallBack<T> callBack);
	public <T> void approveAddFriend(String token, String userId, RequestCallBack<T> callBack);
	public <T> void groups(String token, RequestCallBack<T> callBack);
	public <T> void modifyUserRemark(String token, String userId,String remarkName, RequestCallBack<T> callBack);
	public <T> void findUser(String token, String keyword, RequestCallBack<T> callBack);
	public <T> void groupInfo(String token, String groupId, RequestCallBack<T> callBack);
	public <T> void findGroup(String token, String name, RequestCallBack<T> callBack);
	public <T> void joinGroup(String token, String groupId, RequestCallBack<T> callBack);
	public <T> void createGroup(String token, String name, RequestCallBack<T> callBack);
	/**
	 * userIds is a single string that may carry several ids, while deleteGroupUser removes one
	 * userId at a time.
	 */
	public <T> void addGroupUser(String token, String userIds,String groupId, RequestCallBack<T> callBack);
	public <T> void deleteGroup(String token, String groupId, RequestCallBack<T> callBack);
	public <T> void exitGroup(String token, String groupId, RequestCallBack<T> callBack);
	public <T> void deleteGroupUser(String token, String groupId, String userId, RequestCallBack<T> callBack);
	public <T> void getInfoByQrcode(String qrCode, RequestCallBack<T> callBack);
	public <T> void deleteFriend(String token, String userId, RequestCallBack<T> callBack);
	public <T> void findUserInfo(String token, String userId, RequestCallBack<T> callBack);
	/**
	 * getIndex, getWorkerIndex and getContractorIndex share the parameter list token, cityName,
	 * provinceName and v, so a caller can switch between them without changing its arguments.
	 */
	public <T> void getIndex(String token, String cityName ,String provinceName, String v,RequestCallBack<T> callBack);
	public <T> void getWorkerIndex(String token, String cityName ,
			String provinceName, String v,RequestCallBack<T> callBack);
	public <T> void getContractorIndex(String token, String cityName ,
			String provinceName, String v, RequestCallBack<T> callBack);
	
	/**
	 * addEquipOrRewardImg and deleteEquipOrRewardImg share the type string; the delete also needs
	 * both the image url and its id.
	 */
	public <T> void addEquipOrRewardImg(String token, String type, String imgs, RequestCallBack<T> callBack);
	public <T> void deleteEquipOrRewardImg(String token, String type, String url, String id, RequestCallBack<T> callBack);
	public <T> void modifyContractorEquipmentRemark(String token,String remark, String type, RequestCallBack<T> callBack);
	public <T> void contractorEquipmentOrReward(String token,String contractorId,String type, RequestCallBack<T> callBack);
	public <T> void getIsHaveCurrent(String token,String role, RequestCallBack<T> callBack);
	public <T> void getSlides(String type,RequestCallBack<T> callBack);
	
	//添加保工程
	public <T> void btgc(String token, String name, 
			String projectType, String area, 
			String address, String linkMan,
			String linkTel, String startTime,String endTime,
			String description, String content,String imgs,
			String progressStatus,String projectStatus,RequestCallBack<T> callBack);
	
	/**
	 * getProject, getNewEdition and checkPhone need no token, so they can be called before login.
	 */
	public <T> void getProject(RequestCallBack<T> callBack); 
	public <T> void addRecruitCall(String token,String id, RequestCallBack<T> callBack); 
	public <T> void modifyGroupRemark(String token,String groupId,String param,String remarkName, RequestCallBack<T> callBack); 
	public <T> void modifyGroupMyNameRemark(String token,String id,String remarkName, RequestCallBack<T> callBack); 
	public <T> void addProjectCall(String token,String id, RequestCallBack<T> callBack); 
	public <T> void getNewEdition(String editionNo, RequestCallBack<T> callBack); 
	public <T> void updateHeadImg(String token,String img,String fileName, RequestCallBack<T> callBack); 
	public <T> void addScore(String token,RequestCallBack<T> callBack); 
	//检测电话号码
	public <T> void checkPhone(String phone, RequestCallBack<T> callBack); 
}
