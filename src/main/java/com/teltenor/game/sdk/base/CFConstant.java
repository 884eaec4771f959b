/*
 * Shared constants for the SDK layer: result codes sent with callbacks, the JSON key names that
 * CFBaseGameSdk reads from game requests and reuses as _data keys, numeric selectors for enterUI
 * and getExtraValue, and fixed message texts. Requests are looked up by these exact key strings,
 * so the game must send matching names or the optional readers fall back to their defaults.
 */
package com.teltenor.game.sdk.base;

public class CFConstant {
	public static final String Game_ID 							= "rs-1";
	/**
	 * Result codes run from 10 to 15; CFBaseGameSdk sends CODE_Error whenever a dispatched hook or
	 * a JSON parse fails.
	 */
	public static final int CODE_Success 		 				= 10;
	public static final int CODE_Cancel 		   				= 11;
	public static final int CODE_Error 		   					= 12;
	public static final int CODE_Exit                           = 13;
	public static final int CODE_Unknow							= 14;
	public static final int CODE_ReLogin						= 15;
	
	/**
	 * Key names for JSON objects such as callback results; CFBaseGameSdk itself does not read any
	 * of these.
	 */
	public static final String JSON_TAG_CallbackType 			= "callbackType";
    public static final String JSON_TAG_Data 					= "data";
    public static final String JSON_TAG_Code		 			= "code";
    public static final String JSON_TAG_Gid						= "gid";
    public static final String JSON_Tag_Minor					= "minor";
    public static final String JSON_Tag_RealNameStatus			= "realNameStatus";
    public static final String JSON_Tag_ScreenEvent				= "se"; // uploadscreenevent  -- 1:useprensent 2:screenon 3:screenoff 4:homepress 
    public static final String JSON_TAG_SdkType 				= "sdkType";
    public static final String JSON_TAG_GValue                  = "value";
	/**
	 * Codes accepted by CFBaseGameSdk.getExtraValue; any other code returns an empty string.
	 */
	public static final int ExtraValueType_UserName 			= 101;
	public static final int ExtraValueType_Password 			= 102;
	public static final int ExtraValueType_LoginExtraData 		= 103;
	
	public static final int ScreenEvent_UserPresent 			= 1;
	public static final int ScreenEvent_ScreenOn				= 2;
	public static final int ScreenEvent_ScreenOff				= 3;
	public static final int ScreenEvent_HomePress				= 4;
	
    //---------------------------- SDK 登录、支付----------------//
	public static final String TAG_DeviceId 					= "deviceId";
    /** 登录类型 */
	public static final String TAG_LoginType					= "loginType";

	/**
	 * TAG_Amount is a separate key from TAG_Mount; pay reads the amount only from "mount".
	 */
	public static final String TAG_Amount 						= "amount";
	
	/**
	 * Required in a pay request together with TAG_TradeNo; every other order key is optional and
	 * has a default.
	 */
	public static final String TAG_Mount						= "mount";
	public static final String TAG_TradeNo 						= "tradeNo";
	public static final String TAG_GoodsId 						= "goodsId";
	public static final String TAG_ProductName 					= "productName";
	public static final String TAG_ProductId					= "productId";

	public static final String TAG_Publisher 					= "publisher";
	public static final String TAG_PaySign 						= "paySign";

	public static final String Tag_GameId 						= "gameId";
	public static final String Tag_UserName 					= "userName";
	public static final String Tag_Password 					= "password";
	public static final String Tag_LoginExtraData 				= "loginExtraData";
	/**
	 * The key text is "roleId" despite the constant's name; pay reads the role id from it, and
	 * enterUI stores its "uid" value under it.
	 */
	public static final String Tag_UserId 						= "roleId";
	public static final String Tag_OpenUserId 					= "openId";
	public static final String Tag_OpenToken					= "openToken";
	public static final String Tag_PayToken						= "payToken";
	/**
	 * getExtraValue(ExtraValueType_LoginExtraData) reads this key, not Tag_LoginExtraData.
	 */
	public static final String Tag_ExtraData 					= "extraData";

	
	/** 角色创建时间 */
	public static final String Tag_RoleCreateTime 				= "roleCTime";
	/** 角色所在中文服务器名称 */
	public static final String Tag_ServerName 					= "serverName";
	/** 角色名称 */
	public static final String Tag_RoleName 					= "roleName";
	/** 角色等级 */
	public static final String Tag_Level 						= "level";
	/** 用户的账号 */
	public static final String Tag_Account                      = "account";
	/** 用户的账号的名称，用于支付界面显示 */
	public static final String Tag_AccountName                  = "accountName";
	/** 角色的服务器Id */
	public static final String Tag_ServerId 					= "serverId";
	/** 用户当前剩余 的元宝 */
	public static final String Tag_Gold 						= "balance";
	/** 当前游戏中角色拥有的金币 **/
	public static final String Tag_Money                        = "money";
	/** 用户在游戏中的vip等级 */
	public static final String Tag_Vip							= "vip";
	/** 帮派名称 */
	public static final String Tag_PartyName                    = "partyName";
			
	/**
	 * The logType field of an enterUI log request; when it is absent, enterUI stores
	 * Tag_LogType_Login, which is 1.
	 */
	public static final String Tag_LogType 						= "logType";
	/** 角色登入 */
	public static final int Tag_LogType_Login 					= 1;
	/** 角色创建 */
	public static final int Tag_LogType_CreateRole				= 2;
	/** 角色升级 */
	public static final int Tag_LogType_LevelUp 				= 3;	
	/** 角色退出 */
	public static final int Tag_LogType_Exit 					= 4;
	
	/**
	 * Tag_Code has the same text, "code", as JSON_TAG_Code, so either constant addresses the same
	 * field.
	 */
	public static final String Tag_Code 						= "code";
	public static final String Tag_CodeMsg 						= "code_msg";
	
	// 游戏客户端发送登录信息Url
	public static final String URL_SendUserInfo 				= "https://open.gameservice.example/servlet/UserCenterServlet";
	// 支付下单Url
	public static final String URL_PayOrder						= "https://open.gameservice.example/servlet/OrderServlet";
    
    
    /* ----------------------------- 手机用户事件 ------------------------------------- */
    public static final String TAG_EnterUIType                = "enterUIType";
    /**
     * Only EnterUIType_Log, along with the literal 201, makes enterUI copy role data into _data;
     * the other types reach doEnterUI with nothing stored.
     */
    public static final int EnterUIType_Log                  = 1000;
    public static final int EnterUIType_UserCenter           = 1001; // 用户中心界面
    public static final int EnterUIType_Toolbar              = 1002; // android 独有游戏悬浮按钮界面
    public static final int EnterUIType_ChangeAccount        = 1005; // android 独有切换账号界面
    public static final int EnterUIType_RealNameRegist 		 = 1006; // 用户实名化接口
    public static final int EnterUIType_AntiAddictionQuery   = 1007; // 允许游戏查询用户当前的防沉迷状态
    public static final int EnterUIType_PayQuery 			 = 1008; // 调用平台的充值接口
    
    
    public static final int GET_VALUE_GeTui_CID              = 30001; // 获取个推CID

    
    /* ----------------------------- 渠道游戏事件-android 独有 ------------------------------------- */
    public static final String MSG_Init_Success = "初始化成功";
    /**
     * Fixed message texts; CFBaseGameSdk builds its failure messages from its own literals plus
     * the exception text rather than from these constants.
     */
    public static final String MSG_Init_Error   = "初始化失败";
    public static final String MSG_Login_Success= "登录成功";
    public static final String MSG_Login_Error  = "登录失败";
    public static final String MSG_Login_Cancel = "取消登录";
    public static final String MSG_Login_Unknow = "登录错误";
    public static final String MSG_Relogin_Success = "切换账号成功";
    public static final String MSG_Relogin_Error   = "账号过期需要重新登录";
    public static final String MSG_Logout_Success= "登出成功";
    public static final String MSG_Logout_Error  = "登出失败";
    public static final String MSG_Logout_Cancel = "取消登出";
    public static final String MSG_Pay_Success= "支付成功";
    public static final String MSG_Pay_Error  = "支付失败";
    public static final String MSG_Pay_Cancel = "取消支付";
    public static final String MSG_Pay_Unknow = "订单已经提交,支付结果未知";
    public static final String MSG_Exit_Success = "退出成功";
    
}
