package com.zenvovo.fistoftruth;

/**
 * Startup and login milestones, mostly as Success/Fail pairs. None comes first, so it has ordinal
 * 0, and inserting or reordering constants shifts the ordinal of every constant after it.
 */
enum GameInfoCollect
{
	None,

	APPStartupSuccess,             // APP启动

	InitSDKSuccess,             //sdk 初始化
	InitSDKFail,

	BuglySDKSuccess,             //bugly sdk 初始化
	BuglySDKFail,

	KTPlaySDKSuccess,             //ktplay sdk 初始化
	KTPlaySDKFail,


	ResourceTransferSuccess,          //资料拷贝
	ResourceTransferFail,

	AnalysisXML,

	DownloadXMLSuccess,          //XML下载
	DownloadXMLFail,

	DownloadMapSuccess,          //地图文件
	DownloadMapFail,

	DecompressionFileSuccess,    //解压缩
	decompressionFileFail,

	TestingUpdateSuccess,        //测试包自动更新
	TestingUpdateFail,

	DownloadConfigSuccess,       //配置文件
	DownloadConfigFail,

	StartSDKLand,                //开始调起平台登陆请求
	LandSDK,    //登陆sdk

	ReqServerList,        //发起区服列表请求

	ReqServerListSuccess, //获取服务器列表
	ReqServerListFail,

	ConnectGSSuccess,     //GS链接
	ConnectGSFail,

	EnterValidationSuccess, //进入验证
	EnterValidationFail,

	CreateRoleSuccess,    //进入创建角色界面
	EnterGameSuccess,     //进入游戏

};
