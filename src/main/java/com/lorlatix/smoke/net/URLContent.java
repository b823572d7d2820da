/*
 * Holds the app's network addresses as string constants. Most are REST paths appended to URL_ROOT
 * or page files appended to URL_H5_ROOT, and one is an absolute HTTPS address on another host
 * built on neither root. The two groups are interleaved, so the root each constant uses shows
 * which kind it is. Several page addresses already carry a query string, and some end in '?' or
 * '=' so a value can be appended. Nothing here is computed at run time; every value is fixed when
 * the class is compiled.
 */
package com.lorlatix.smoke.net;

public class URLContent {

	/**
	 * Base for every page constant below; it ends with '/' so page file names are appended without
	 * a separator.
	 */
	public static final String URL_H5_ROOT = "http://app.example/h5/html/";
	/**
	 * 首页
	 */
	public static final String URL_XCSY = URL_H5_ROOT + "homePage.html";
	/**
	 * 接口根地址
	 */
	public static final String URL_ROOT = "http://app.example/rest/";

	/**
	 * URL_ROOT and URL_H5_ROOT are static final literal concatenations, so this and every constant
	 * built on them is a compile-time constant that javac copies into callers; a changed root
	 * reaches another class only after that class is recompiled.
	 */
	public static final String URL_LOGIN = URL_ROOT + "common/login";

	// 注册
	public static final String URL_REGISTION = URL_ROOT + "common/sign";

	/***
	 * 更新登录用户头像
	 */
	public static final String URL_UPDATEHEADIMG = URL_ROOT + "user/updateHeadImg";
	/**
	 * 获取验证码
	 */
	public static final String URL_CODE = URL_ROOT + "common/getValiLongCode";

	/**
	 * 找回密码
	 */
	public static final String URL_FIND_PWD = URL_ROOT + "common/findPwd";
	/**
	 * 用户信息
	 */
	public static final String URL_USER_INFO = URL_ROOT + "user/index";

	/**
	 * 轮播列表
	 */
	public static final String URL_SLIDES = URL_ROOT + "common/slides";
	/**
	 * 切换身份
	 */
	public static final String URL_SWITCHROLE = URL_ROOT + "common/switchRole";
	/***
	 * 招工首页
	 */
	public static final String URL_CONTRACTORINDEX = URL_ROOT + "contractor/index";

	/***
	 * 取得类别
	 */
	public static final String URL_PROTYPR = URL_ROOT + "contractor/proTypeList";

	/***
	 * 用工单位添加工程
	 */
	public static final String URL_ADD_PROJECT = URL_ROOT + "contractor/addProjectCall";
	/**
	 * 用工单位添加历史工程
	 */
	public static final String URL_BTGC = URL_ROOT + "contractor/addHistoryProject";

	/**
	 * 招工列表首页(-新)
	 */
	public static final String URL_CONTRACTORINDEX1 = URL_ROOT + "contractor/v2/projectList";
	/***
	 * 用工单位上传资源或设备
	 */
	public static final String URL_ADD_EQUIP_REWARDIMG = URL_ROOT + "contractor/addEquipOrRewardImg";
	/**
	 * 用工单位删除上传资源或设备
	 */
	public static final String URL_DEL_EQUIP_REWARDIMG = URL_ROOT + "contractor/deleteEquipOrRewardImg";
	/**
	 * 展示设备或像册
	 */
	public static final String URL_EQUIP_REWARD = URL_ROOT + "contractor/contractorEquipmentOrReward";
	/***
	 * 修改资源备注
	 */
	public static final String URL_MODIFY_EQUIP_REMARK = URL_ROOT + "contractor/modifyContractorEquipmentRemark";

	/***
	 * 找工人
	 */
	public static final String URL_WORKER = URL_ROOT + "worker/index";

	/***
	 * 找工人(-新)
	 */
	public static final String URL_WORKER1 = URL_ROOT + "worker/v2/recruitList";
	/***
	 * 劳务公司流水
	 */
	public static final String URL_SENDERINDEX = URL_ROOT + "sender/index";
	/**
	 * Sits under sender/v2 beside the sender/index path above; both stay defined, so each caller
	 * picks one explicitly.
	 */
	public static final String URL_SENDERINDEX1 = URL_ROOT + "sender/v2/contractorUpdateLog";
	/***
	 * 添加动态
	 */
	public static final String URL_ADD_BBS = URL_ROOT + "contractor/addProjectLog";
	/**
	 * 劳务公司添加招工
	 */
	public static final String URL_ADD_RECALL = URL_ROOT + "worker/addRecruitCall";
	/**
	 * 劳务公司提交扫描结果
	 */
	public static final String URL_ADDSCORE = URL_ROOT + "common/addScore";

	/**
	 * From here most entries are page files appended to URL_H5_ROOT rather than REST paths.
	 */
	public static final String URL_SMOKE_DETAILS = URL_H5_ROOT + "smokedetails_12.html";
	public static final String URL_HUA_TI = URL_H5_ROOT + "huati_31.html";
	public static final String URL_SELECT_RESULT = URL_H5_ROOT + "selectresult_22.html";
	public static final String URL_SEARCH_LIST = URL_H5_ROOT + "searchlists.html";
	public static final String URL_LISHI = URL_H5_ROOT + "selecthistory_23.html";
	public static final String URL_LOG = URL_H5_ROOT + "abuildingDetail.html";
	public static final String URL_TJYJ = URL_H5_ROOT + "share.html";
	public static final String URL_SZ = URL_H5_ROOT + "set.html";
	/**
	 * workerInfo.html is used three times, differing only in the type value: 3 here, 2 in URL_GRZL
	 * and 1 in URL_GRCZ.
	 */
	public static final String URL_XGGRZL = URL_H5_ROOT + "workerInfo.html?type=3";
	/**
	 * contractorDetails.html likewise appears with type=3 here and type=1 in URL_CBFCZ.
	 */
	public static final String URL_XGCBFZL = URL_H5_ROOT + "contractorDetails.html?type=3";
	public static final String URL_GRZL = URL_H5_ROOT + "workerInfo.html?type=2";
	/**
	 * Resolves to the same string as URL_REGISTER_CBF below, so both name one page.
	 */
	public static final String URL_CBFZL = URL_H5_ROOT + "registerContractor.html";
	public static final String URL_ZYF = URL_H5_ROOT + "personalInfo.html";
	public static final String URL_FB = URL_H5_ROOT + "projectInfo.html";
	public static final String URL_FBF = URL_H5_ROOT + "companyInfo.html";
	/**
	 * Ends with a bare '?', so a query is appended directly: URL_CBFPJ + "id=5" gives
	 * publicPraise.html?id=5.
	 */
	public static final String URL_CBFPJ = URL_H5_ROOT + "publicPraise.html?";
	public static final String URL_FBDETAIL = URL_H5_ROOT + "fbProjDetail1.html";
	public static final String URL_CBFDETAIL = URL_H5_ROOT + "projDetail.html";
	/**
	 * Not the same file as URL_SZ: this one is set_46.html, the other set.html.
	 */
	public static final String URL_SHEZHI = URL_H5_ROOT + "set_46.html";
	public static final String URL_FINDTEEM = URL_H5_ROOT + "listChBFang.html";
	public static final String URL_CBFCZ = URL_H5_ROOT + "contractorDetails.html?type=1";
	public static final String URL_GRCZ = URL_H5_ROOT + "workerInfo.html?type=1";
	/**
	 * myCount2.html and myCount.html are separate files, so the two constants are not
	 * interchangeable.
	 */
	public static final String URL_WDJF2 = URL_H5_ROOT + "myCount2.html";
	public static final String URL_WDJF = URL_H5_ROOT + "myCount.html";
	/**
	 * Ends in "type=", so the value must be appended: URL_GRPJ2 + "2" gives
	 * kouBeiPingJia2.html?type=2.
	 */
	public static final String URL_GRPJ2 = URL_H5_ROOT + "kouBeiPingJia2.html?type=";
	/**
	 * Fixes id=1 and ends in "&type=", so only the type is appended: + "1" gives
	 * kouBeiPingJia.html?id=1&type=1.
	 */
	public static final String URL_GRPJ = URL_H5_ROOT + "kouBeiPingJia.html?id=1&type=";
	public static final String URL_YJFK = URL_H5_ROOT + "feedBack.html";
	/**
	 * edit_36.html and edit_34.html on the next line are distinct pages.
	 */
	public static final String URL_MERCHANT_EDIT = URL_H5_ROOT + "edit_36.html";
	public static final String URL_USER_EDIT = URL_H5_ROOT + "edit_34.html";

	public static final String URL_YJZS = URL_H5_ROOT + "yeJiZhanShi.html";
	public static final String URL_YHZL = URL_H5_ROOT + "myInformation.html";
	public static final String URL_TEEM = URL_H5_ROOT + "teamKeep.html";
	public static final String URL_FINDHUO = URL_H5_ROOT + "projZhaoHuo.html";
	/**
	 * Carries a fixed id=1; URL_ZGDETAIL names the same page without a query, so another id can be
	 * appended there.
	 */
	public static final String URL_DETAIL = URL_H5_ROOT + "zhaoGongDetails.html?id=1";
	public static final String URL_SYBZ = URL_H5_ROOT + "help.html";
	public static final String URL_PROTOCOL = URL_H5_ROOT + "protocol.html";
	/**
	 * Built on URL_ROOT, so this is a REST path despite sitting among page addresses.
	 */
	public static final String URL_NEWEDITION = URL_ROOT + "common/getNewEdition";
	/**
	 * Same string as URL_CBFZL above.
	 */
	public static final String URL_REGISTER_CBF = URL_H5_ROOT + "registerContractor.html";
	/**
	 * registerSend2.html here and registerSend1.html on the next line are separate pages.
	 */
	public static final String URL_REGISTER_XM = URL_H5_ROOT + "registerSend2.html";
	public static final String URL_REGISTER_GS = URL_H5_ROOT + "registerSend1.html";
	/**
	 * Another REST path mixed in with the pages.
	 */
	public static final String URL_SEARCH = URL_ROOT + "sweep/search";

	public static final String URL_MYRECRUIT = URL_H5_ROOT + "myRecruit.html";
	public static final String URL_MYPROJECT = URL_H5_ROOT + "myProject.html";
	/**
	 * REST path under URL_ROOT, unlike the page addresses around it.
	 */
	public static final String URL_CHECKPHONE = URL_ROOT + "sender/checkSenderByPhone";
	/**
	 * The entries from here to URL_HELP3 are page files on URL_H5_ROOT with no query strings.
	 */
	public static final String URL_ZG = URL_H5_ROOT + "addRecruitment.html";
	public static final String URL_COLLECT = URL_H5_ROOT + "jobFavorites.html";
	public static final String URL_BDSJ = URL_H5_ROOT + "bindMobilePhone.html";
	public static final String URL_MORE = URL_H5_ROOT + "zhaoGongSearch.html";
	/**
	 * Same page file as URL_DETAIL, but with no query string attached.
	 */
	public static final String URL_ZGDETAIL = URL_H5_ROOT + "zhaoGongDetails.html";
	/**
	 * help1 to help3 are three files separate from help.html in URL_SYBZ.
	 */
	public static final String URL_HELP1 = URL_H5_ROOT + "help1.html";
	public static final String URL_HELP2 = URL_H5_ROOT + "help2.html";
	public static final String URL_HELP3 = URL_H5_ROOT + "help3.html";

	/***
	 * 城市列表
	 */
	public static final String URL_CITY_LISHI = URL_ROOT + "user/cityList";
	/***
	 * 城市区域划分
	 */
	public static final String URL_CITY_DISTRICT_LIST = URL_ROOT + "user/cityDistrictList";
	/***
	 * 注册
	 */
	public static final String URL_REGISTER = URL_ROOT + "common/register";
	/***
	 * 登录
	 */
	public static final String URL_LOGIN_BY_OTHER = URL_ROOT + "common/loginByOther";

	/***
	 * 融云登录获取token
	 */
	public static final String URL_LOGIN_RONG_CLOUD = "https://api.cn.ronghub.com/user/getToken";

	/**
	 * The four auth paths below are all built on URL_ROOT.
	 */
	public static final String URL_COMPANY_AUT = URL_ROOT + "user/companyAuth";
	/**
	 * The person paths are spelled differently, user/perAuth here and user/getPersonAuth below, so
	 * each string must be kept exactly as written.
	 */
	public static final String URL_PERSON_AUT = URL_ROOT + "user/perAuth";
	/**
	 * Company counterpart with a get prefix, under the same user/ segment as the path above.
	 */
	public static final String URL_GET_COMPANY_AUT = URL_ROOT + "user/getCompanyAuth";
	public static final String URL_GET_PERSON_AUT = URL_ROOT + "user/getPersonAuth";
	/***
	 * 添加通讯录好友
	 */
	public static final String URL_ADD_FRIEND = URL_ROOT + "find/addFriend";
	/***
	 * 通过通讯录好友请求
	 */
	public static final String URL_APPROVE_ADD_FRIEND = URL_ROOT + "find/approveAddFriend";
	/***
	 * 好友列表
	 */
	public static final String URL_FRIENDS = URL_ROOT + "find/friends";
	/***
	 * 创建群组
	 */
	public static final String URL_CREATE_GROUP = URL_ROOT + "find/createGroup";
	/***
	 * 群组列表
	 */
	public static final String URL_GROUPS = URL_ROOT + "find/groups";
	/***
	 * 加入群聊
	 */
	public static final String URL_JOIN_GROUP = URL_ROOT + "find/joinGroup";
	/***
	 * 搜索用户
	 */
	public static final String URL_FIND_USER = URL_ROOT + "find/findUser";
	/***
	 * 搜索群聊
	 */
	public static final String URL_FIND_GROUP = URL_ROOT + "find/findGroup";
	/***
	 * 关注列表
	 */
	public static final String URL_ATTENTIONS = URL_ROOT + "find/attentions";
	/***
	 * 退出群
	 */
	public static final String URL_EXIT_GROUP = URL_ROOT + "find/exitGroup";
	/***
	 * 删除群
	 */
	public static final String URL_DELETE_GROUP = URL_ROOT + "find/deleteGroup";
	/***
	 * 删除群成员
	 */
	public static final String URL_DELETE_GROUP_USER = URL_ROOT + "find/deleteGroupUser";
	/***
	 * 添加群成员
	 */
	public static final String URL_ADD_GROUP_USER = URL_ROOT + "find/addGroupUser";
	/***
	 * 删除好友
	 */
	public static final String URL_FIND_DELETE_FRIEND = URL_ROOT + "find/deleteFriend";
	/***
	 * 邀请好友
	 */
	public static final String URL_INVITE_FRIEND = URL_ROOT + "my/inviteFriend";
	/***
	 * 扫码返回信息
	 */
	public static final String URL_GET_INFO_BT_QRCODE = URL_ROOT + "find/getInfoByQrcode";
	/***
	 * 修改用户备注
	 */
	public static final String URL_MODIFY_USER_REMARK = URL_ROOT + "find/modifyUserRemark";
	/***
	 * 查找商城商户
	 */
	public static final String URL_FIND_SHOP = URL_ROOT + "shop/findShop";
	/***
	 * 添加操作流水
	 */
	public static final String URL_ADD_USER_LOG = URL_ROOT + "find/addUserLog";
	/**
	 * Despite the constant's name, the path is find/updateGroup.
	 */
	public static final String URL_MODIFY_GROUP_REMARK = URL_ROOT + "find/updateGroup";
	/**
	 * Path find/updateGroupRemarkName, separate from the find/updateGroup path above, so the two
	 * constants reach different endpoints.
	 */
	public static final String URL_MODIFY_GROUP_MyName_REMARK = URL_ROOT + "find/updateGroupRemarkName";
	/***
	 * 查找用户详细信息
	 */
	public static final String URL_FIND_USER_INFO = URL_ROOT + "find/userInfo";
	/***
	 * 查找地图商家
	 */
	public static final String URL_FIND_MAP_SHOP = URL_ROOT + "shop/findMapShop";
	/***
	 * 商家详细信息
	 */
	public static final String URL_SHOP_DETAIL = URL_ROOT + "shop/shopDetail";
	/***
	 * 查找商品
	 */
	public static final String URL_SHOP_GOODS = URL_ROOT + "shop/shopGoods";
	/***
	 * 关注商家
	 */
	public static final String URL_SHOP_ATTENTION = URL_ROOT + "shop/shopAttention";
	/***
	 * 首页轮播
	 */
	public static final String URL_INDEX_BANNERS = URL_ROOT + "user/indexBanners";
}
