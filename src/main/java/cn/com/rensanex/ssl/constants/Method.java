/*
 * Gathers string constants for remote operations, grouped by feature area, plus a database name
 * and version. Each value is the string callers receive. Editing a value therefore changes every
 * use of that constant, while renaming a field only touches its references. DB_VERSION and DB_NAME
 * here are the pair SslSQLiteOpenHelper passes to its superclass. They differ from the same-named
 * fields in Constant (5 and songsanlake.db), which that helper does not read.
 */
package cn.com.rensanex.ssl.constants;

public class Method {
	
	/**********************************************************信息列表*************************************************************/
	/**获取版本更新信息*/
	public static final String UPDATE = "Update";
	/**获取列表信息*/
	public static final String NEWSLIST = "NewsList";

	/**
	 * The value is the camel-case form of the field name, as with UPDATE and NEWSLIST above.
	 */
	public static final String UPDATE_STATUS = "UpdateStatus";
	/**
	 * Unlike every other S_ field, the value drops the S_ prefix and the underscores, giving
	 * UpdateHeadPortrait.
	 */
	public static final String S_UPDATE_HEAD_PORTRAIT = "UpdateHeadPortrait";
	/**获取信息单个*/
	public static final String MonadDetailed = "MonadDetailed";
	/**获取分类代码*/
	public static final String DictionaryList = "DictionaryList";
	/**获取问答信息*/
	public static final String GetQuestion = "GetQuestion";
	/**获取用户评论*/
	public static final String GetTopicComment = "GetTopicComment";
	
	/**
	 * The value is identical to the field name, as for GetTopicComment above.
	 */
	public static final String AddTopicComment = "AddTopicComment";
	
	/**获取我的提问*/
	public static final String GetMyQuestion="GetMyQuestion";
	/**提问*/
	public static final String InfoQuestion="InfoQuestion";
	
	/**获取企业信息*/
	public static final String EnterpriseInformation="EnterpriseInformation";
	/**获取企业产品信息*/
	public static final String EnterpriseProduct="EnterpriseProduct";
	/**获取企业招聘信息*/
	public static final String EnterpriseRecruitment="EnterpriseRecruitment";
	
	/**获取生活分享信息*/
	public static final String GetLifeSharing = "GetLifeSharing";
	/**添加生活分享信息*/
	public static final String AddLifeSharing = "AddLifeSharing";
	/**获取景点信息*/
	public static final String GetScenicSpot="GetScenicSpot";
	/**获取url地址信息*/
	public static final String GetUrl="GetUrl";
	
	/**获取便民资讯信息*/
	public static final String GetSelfService="GetSelfService";
	
	
	/*****************************************************************商户管理*******************************************************/
	/**注册*/
	public static final String S_CheckUser = "S_CheckUser";
	/** 获取验证码*/
	public static final String S_GetBackPassword = "S_GetBackPassword";
	/** 获取验证码*/
	public static final String S_GetBackPassword2 = "S_GetBackPassword2";
	/**商户信息更改*/
	public static final String S_UpdateUser = "S_UpdateUser";
	/**XMPP注册的密码*/
	public static final String XMPP_PASSWORD = "888888";
	/**商户注册*/
	public static final String S_SeekFriend = "S_SeekFriend";
	
	/**
	 * Numbered variants are separate strings: S_SeekFriend, S_SeekFriend2 and S_SeekFriend3 each
	 * differ, so swapping one for another changes which operation name is used.
	 */
	public static final String S_SeekFriend2 = "S_SeekFriend2";
	public static final String S_SeekFriend3 = "S_SeekFriend3";
	
	
	/** 获取广告信息*/
	public static final String S_Ad = "S_Ad";
	
	/**商户搜索*/
	public static final String S_SelecgtFriend = "S_SelecgtFriend";
	/**
	 * Second variant of S_SelecgtFriend; the spelling Selecgt appears in both the field name and
	 * the value.
	 */
	public static final String S_SelecgtFriend2 = "S_SelecgtFriend2";
	
	/**好友删除*/
	public static final String S_FriendeDelete = "S_FriendeDelete";
	/**好友添加请求*/
	public static final String S_FriendRequest = "S_FriendRequest";
	/**商户详细信息*/
	public static final String BM_Get = "BM_Get";
	/**是不是好友*/
	public static final String S_IsFriend = "S_IsFriend";
	
	/**########################################## 便民资讯 ##########################################*/
	/**福湖资讯*/
	public static final String BM_Add = "BM_Add";
	/**发表评论*/
	public static final String BM_CommentAdd = "BM_CommentAdd";
	/**获取评论*/
	public static final String BM_CommentGet = "BM_CommentGet";
	/**关闭*/
	public static final String BM_Close = "BM_Close";
	/**商圈读取*/
	public static final String BM_CommunityGet = "BM_CommunityGet";
	/**商圈具体地区*/
	public static final String BM_CountyGet = "BM_CountyGet";
	/**
	 * The four constants from here have no doc comment; each value equals its field name,
	 * underscores included.
	 */
	public static final String S_Community = "S_Community";
	public static final String S_CommunityInsert = "S_CommunityInsert";
	public static final String S_Comment_Share_Praise = "S_Comment_Share_Praise";
	public static final String S_FeedBack = "S_FeedBack";
	/**呼叫取消互赞*/
	public static final String S_CallOffSomePraise = "S_CallOffSomePraise";
	
	/**
	 * Distinct from GetScenicSpot above; the two strings differ, so they are not interchangeable.
	 */
	public static final String S_ScenicSpot = "S_ScenicSpot";
	
	/**########################################## 便民资讯 ##########################################*/
	/**添加便民咨询留言*/
	public static final String S_ConvenienceCommentAdd = "S_ConvenienceCommentAdd";
	/**
	 * The value equals the field name, as does S_Convenience on the next line.
	 */
	public static final String S_ConvenienceCommentList = "S_ConvenienceCommentList";
	public static final String S_Convenience = "S_Convenience";
	/**
	 * The value S_FriendList repeats the field name; it sits under the convenience heading but
	 * shares no wording with its neighbours.
	 */
	public static final String S_FriendList = "S_FriendList";
	
	
	/*****************************************************数据库信息**************************************************/
	/**数据库版本*/
	public final static int DB_VERSION = 6;
	/**数据库名称*/
	public final static String DB_NAME = "ssl.db";
	
	
	/*****************************************************人民来信**************************************************/
	/**人民来信提问*/
	public static final String S_AddQuestionComment="S_AddQuestionComment";
	/**获取人民来信*/
	public static final String S_SelectQuestionComment="S_SelectQuestionComment";
	
	
	/*****************************************************企业**************************************************/
	/**企业产品*/
	public static final String S_ProductSearch="S_ProductSearch";
	/**企业招聘*/
	public static final String S_RecruitmentSearch="S_RecruitmentSearch";
	/**模糊查询*/
	public static final String S_EnterpriseSearch="S_EnterpriseSearch";
	/**获取上一个分类的的代码*/
	public static final String S_GetClassID = "S_GetClassID";
	/**获取上一个分类的的代码*/
	public static final String GetClassID = "GetClassID";
	/**获取机构的代码*/
	public static final String GetDepID = "GetDepID";

	/*****************************************************登录注册**************************************************/
	/**登录*/
	public static final String LOGIN = "Login";
	/**
	 * LOGIN, LOGIN2 and LOGIN3 are three different strings (Login, Login2, Login3); only LOGIN
	 * carries a doc comment.
	 */
	public static final String LOGIN2 = "Login2";
	public static final String LOGIN3 = "Login3";
	/**注销*/
	public static final String UserDrop = "UserDrop";
	/**
	 * Numbered variant of UserDrop; it is a separate string from it.
	 */
	public static final String UserDrop2 = "UserDrop2";
	/**注册*/
	public static final String Register = "Register";
	/**找回密码*/
	public static final String UpdatePassword = "UpdatePassword";
}
