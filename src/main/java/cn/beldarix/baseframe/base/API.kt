/*
 * Declares, for Retrofit, the form-encoded POST calls the app makes to its backend. Each call
 * returns an RxJava Observable that wraps the decoded body in BaseResponse. Retrofit backs the
 * interface with a proxy that turns each call's Field parameters into an
 * application/x-www-form-urlencoded body and posts it to the relative path, which is resolved
 * against the base URL given when the proxy is built. Many paths are reached by several methods
 * that differ only in which fields they send and in a fixed default such as type, entryType or
 * objectType, so that default is the only thing telling the variants apart. Paged calls take a
 * page plus a limit whose default comes from the companion's sizes. Nothing is sent until the
 * returned Observable is subscribed.
 */
package cn.beldarix.baseframe.base

import cn.beldarix.baseframe.basebean.BasePageInfoBean
import cn.beldarix.baseframe.basebean.DataInfoBean
import cn.beldarix.baseframe.basebean.KindInfoBean
import cn.beldarix.baseframe.basebean.LoginInfoBean
import cn.beldarix.baseframe.basebean.PersonInfoBean
import cn.beldarix.baseframe.basebean.ResultBean
import cn.beldarix.baseframe.basebean.XieyiBean
import cn.beldarix.baseframe.bean.AboutInfoBean
import cn.beldarix.baseframe.bean.BaikeInfoBean
import cn.beldarix.baseframe.bean.JIfenInfoBean
import cn.beldarix.baseframe.bean.KefuInfoBean
import cn.beldarix.baseframe.bean.LiuyanListInfoBean
import cn.beldarix.baseframe.bean.NotifyListInfoBean
import cn.beldarix.baseframe.bean.QianbaoListInfoBean
import cn.beldarix.baseframe.bean.QiandaoBean
import cn.beldarix.baseframe.bean.RenzhengInfoBean
import cn.beldarix.baseframe.bean.RuzhuInfoBean
import cn.beldarix.baseframe.bean.ShimingInfoBean
import cn.beldarix.baseframe.bean.ShimingRenzhengStatusBean
import cn.beldarix.baseframe.bean.VipListInfoBean
import cn.beldarix.baseframe.bean.YouhuiquanListInfoBean
import cn.beldarix.baseframe.bean.ZhaopinListInfoBean
import cn.beldarix.baseframe.bean.ZuxunListInfoBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

/**
 * Retrofit can only proxy an interface. Every abstract method needs an HTTP annotation, and every
 * parameter of a form-encoded method needs a Field annotation; otherwise Retrofit rejects the
 * method when it is first loaded.
 */
interface API {
    /**
     * These sizes are ordinary vals read whenever a default argument is evaluated. A caller that
     * omits limit gets the current value.
     */
    companion object {
        /**
         * This is the default limit for every paged list here except replyList. For example,
         * careList(5, 1) posts userId=5&page=1&limit=10, so changing it resizes every such list
         * whose caller does not pass its own limit.
         */
        val PAGE_SIZE = 10
        /**
         * Only replyList uses this as its default, so a page of replies holds three items unless
         * the caller passes a limit.
         */
        val PAGE_SIZE_SMALL = 3
        val PAGE_SIZE_BIG = 100
        val DURATION = 100
    }

    /**
     * The action value is passed through unchanged. Several calls below post a code field next to
     * a phone or account, among them register, bindPhone, forgetPwd, zhuxiaoZhanghao, addShiming
     * and addRenzhengQiye.
     */
    @FormUrlEncoded
    @POST("user/send_code")
    fun sendCode(@Field("phone") phone: String, @Field("action") action: Int): Observable<BaseResponse<String>>

    /**
     * This shares user/login with loginByCode. The two requests differ only in entryType (0 here,
     * 1 there) and in sending password rather than code. The Kotlin parameter is named type, but
     * its value is posted as entryType.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByPwdPhone(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("entryType") type: Int = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * This posts to the same path as loginByPwdPhone but sends code instead of password, with
     * entryType defaulting to 1. Overriding entryType with 0 would post a code under the password
     * login's type.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByCode(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("entryType") entryType: Int = 1
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * This posts third-party account data to login_by_third with type 1. weixinLogin has the
     * identical field set and differs only in its default type of 2.
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun qqLogin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("headIcon") headIcon: String,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * If a caller overrides type with 1 here, the request is indistinguishable from qqLogin, so
     * the two defaults have to stay different.
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun weixinLogin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("headIcon") headIcon: String,
        @Field("type") type: Int = 2
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * shareCode defaults to an empty string and is non-null, so the shareCode key is always
     * present in the form, even when the caller gives no share code.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("password") password: String,
        @Field("shareCode") shareCode: String = ""
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * password and type default to empty and 0. A caller that passes only account and code still
     * posts all four keys.
     */
    @FormUrlEncoded
    @POST("user/update_band_phone")
    fun bindPhone(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("password") password: String = "",
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Both newPassword and password are posted. password defaults to empty, so a call without the
     * old password still sends that key with an empty value.
     */
    @FormUrlEncoded
    @POST("user/update_password")
    fun forgetPwd(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("newPassword") newPassword: String,
        @Field("password") password: String = ""
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * The Kotlin parameter account is posted under the field name phone, together with code and
     * password.
     */
    @FormUrlEncoded
    @POST("user/logout")
    fun zhuxiaoZhanghao(
        @Field("phone") account: String,
        @Field("code") code: String,
        @Field("password") password: String
    ): Observable<BaseResponse<String>>


    /**
     * type defaults to 0, so bannerList() posts type=0.
     */
    @FormUrlEncoded
    @POST("platform/bannerList")
    fun bannerList(@Field("type") type: Int = 0): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * This has neither Field parameters nor FormUrlEncoded, so the POST carries no form fields.
     * The same holds for the other parameterless calls in this interface.
     */
    @POST("platform/top_search")
    fun hotSearchList(): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * This shares category/list with kindListRuzhu but never sends parentId.
     */
    @FormUrlEncoded
    @POST("category/list")
    fun kindList(@Field("type") type: Int): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * This posts to the same path as kindList and adds a parentId field next to type.
     */
    @FormUrlEncoded
    @POST("category/list")
    fun kindListRuzhu(@Field("type") type: Int, @Field("parentId") parentId: Int): Observable<BaseResponse<List<KindInfoBean>>>


    /**
     * This uses the category_all path but the same single type field and the same list result type
     * as kindList.
     */
    @FormUrlEncoded
    @POST("category/category_all")
    fun kindListHyPerson(@Field("type") type: Int): Observable<BaseResponse<List<KindInfoBean>>>


    /**
     * It takes no input and hands back the server's String payload.
     */
    @POST("user/share")
    fun share(): Observable<BaseResponse<String>>

    /**
     * This returns a single KindInfoBean, whereas bannerList, hotSearchList and the kind lists
     * return lists of that bean.
     */
    @POST("platform/get_flash")
    fun spalshInfo(): Observable<BaseResponse<KindInfoBean>>


    /**
     * Retrofit ignores annotation order, so putting FormUrlEncoded after POST behaves as it does
     * elsewhere here.
     */
    @POST("platform/getProtocol")
    @FormUrlEncoded
    fun getXieyi(@Field("type") type: Int): Observable<BaseResponse<XieyiBean>>

    /**
     * pics is a single String, so several images have to be combined by the caller into one value
     * before the call. reportedId is an Int, and the report kind goes as type.
     */
    @FormUrlEncoded
    @POST("platform/reportAdd")
    fun jubao(
        @Field("type") type: Int,
        @Field("reportedId") reportedId: Int,
        @Field("reason") reason: String,
        @Field("pics") pics: String
    ): Observable<BaseResponse<String>>

    /**
     * limit defaults to PAGE_SIZE, so youhuiquanList(2) posts page=2&limit=10.
     */
    @FormUrlEncoded
    @POST("user/couponPage")
    fun youhuiquanList(@Field("page") page: Int, @Field("limit") limit: Int = PAGE_SIZE): Observable<BaseResponse<BasePageInfoBean<YouhuiquanListInfoBean>>>

    /**
     * There are no fields; the whole about record comes back in one response.
     */
    @POST("platform/get_about")
    fun aboutInfo(): Observable<BaseResponse<AboutInfoBean>>

    /**
     * There are no fields, and the result is a single KefuInfoBean.
     */
    @POST("platform/getCustomerService")
    fun kefuInfo(): Observable<BaseResponse<KefuInfoBean>>

    /**
     * The whole list is returned at once, with no page or limit fields.
     */
    @POST("platform/getVipList")
    fun getVipList(): Observable<BaseResponse<List<VipListInfoBean>>>

    /**
     * The form carries no user field, so whatever identifies the user is not part of this request
     * body. The same applies to jifenInfo and the other field-less user calls.
     */
    @POST("user/sign_in")
    fun qiandao(): Observable<BaseResponse<QiandaoBean>>

    /**
     * It has no fields and returns one JIfenInfoBean.
     */
    @POST("user/integral_info")
    fun jifenInfo(): Observable<BaseResponse<JIfenInfoBean>>

    /**
     * This is the unpaged counterpart of notifyList. It sends no type, page or limit and returns a
     * plain List of the same bean type.
     */
    @POST("notice/simpleMsg")
    fun simpleNotify(): Observable<BaseResponse<List<NotifyListInfoBean>>>

    /**
     * Every field has a default, so getYhq() posts money=5, fullMoney=0, type=0 and the fixed name
     * and description texts. The amounts are Strings, so they are posted exactly as the caller
     * formats them.
     */
    @FormUrlEncoded
    @POST("user/coupon_add")
    fun getYhq(
        @Field("money") money: String = "5",
        @Field("fullMoney") fullMoney: String = "0",
        @Field("type") type: String = "0",
        @Field("name") name: String = "新用户优惠券",
        @Field("description") description: String = "新用户领取优惠券"
    ): Observable<BaseResponse<String>>

    /**
     * This shares information/list with vodList, and the two differ only in the default type (0
     * here, 1 there). Passing type=1 here produces the same request vodList would send.
     */
    @FormUrlEncoded
    @POST("information/list")
    fun dongtaiList(
        @Field("entryType") entryType: Int,
        @Field("page") page: Int,
        @Field("userId") userId: Int,
        @Field("content") content: String,
        @Field("type") type: Int = 0,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * It has the same fields and result type as dongtaiList, with type defaulting to 1. entryType,
     * userId and content are non-null and always posted.
     */
    @FormUrlEncoded
    @POST("information/list")
    fun vodList(
        @Field("entryType") entryType: Int,
        @Field("page") page: Int,
        @Field("userId") userId: Int,
        @Field("content") content: String,
        @Field("type") type: Int = 1,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * Only recruitId is posted; the reply is a String payload.
     */
    @FormUrlEncoded
    @POST("recruit/application_notice")
    fun yingpin(@Field("recruitId") recruitId: Int): Observable<BaseResponse<String>>

    /**
     * userId is nullable, and Retrofit leaves a null Field out of the form entirely. So
     * yingpinList(0, null, 1) posts type=0&page=1&limit=10 with no userId key.
     */
    @FormUrlEncoded
    @POST("recruit/application_list")
    fun yingpinList(
        @Field("type") type: Int,
        @Field("userId") userId: Int?,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<ZhaopinListInfoBean>>>

    /**
     * As in yingpinList, a null userId is dropped from the form. takeAddress and content are
     * non-null, so they are always posted, even when empty.
     */
    @FormUrlEncoded
    @POST("recruit/list")
    fun zhaopinList(
        @Field("type") type: Int,
        @Field("userId") userId: Int?,
        @Field("page") page: Int,
        @Field("takeAddress") takeAddress: String,
        @Field("content") content: String,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<ZhaopinListInfoBean>>>

    /**
     * The result is an ArrayList of Int rather than a bean, keyed only by takeAddress.
     */
    @FormUrlEncoded
    @POST("recruit/getRecruitSort")
    fun zhaopinPaixu(
        @Field("takeAddress") takeAddress: String
    ): Observable<BaseResponse<ArrayList<Int>>>

    /**
     * This fetches one recruit by id and returns the same bean type that the paged recruit lists
     * contain.
     */
    @FormUrlEncoded
    @POST("recruit/info")
    fun zhaopinInfo(@Field("recruitId") recruitId: Int): Observable<BaseResponse<ZhaopinListInfoBean>>

    /**
     * This fetches comments for one informationId a page at a time, with limit defaulting to
     * PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("information/commentPage")
    fun commentList(
        @Field("informationId") informationId: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * The parameter named informationId is posted as objectId, and objectType defaults to 0;
     * likeContent uses the same objectId/objectType pair. atTargetIds is one String, so several
     * targets have to be joined by the caller.
     */
    @FormUrlEncoded
    @POST("information/comment")
    fun addComment(
        @Field("objectId") informationId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String,
        @Field("atTargetIds") atTargetIds: String,
        @Field("objectType") objectType: Int = 0
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * This is the only list that defaults to PAGE_SIZE_SMALL. For example, replyList(7, 1) posts
     * commentId=7&page=1&limit=3.
     */
    @FormUrlEncoded
    @POST("information/commentReply")
    fun replyList(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE_SMALL
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * This returns one DataInfoBean, the same type the paged information, comment and photo lists
     * hold.
     */
    @FormUrlEncoded
    @POST("information/info")
    fun dongtaiDetail(@Field("informationId") informationId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * The parameter named informationId is posted as objectId. objectType has no default and must
     * be passed, while entryType defaults to 0. Like careUser, the result is a ResultBean rather
     * than a String.
     */
    @FormUrlEncoded
    @POST("information/praise")
    fun likeContent(
        @Field("objectId") informationId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>


    /**
     * The parameter is named informationId, but its value is posted as commentId.
     */
    @FormUrlEncoded
    @POST("information/commentDel")
    fun deleteComment(@Field("commentId") informationId: Int): Observable<BaseResponse<String>>

    /**
     * Only informationId is posted, with no type field, unlike the four calls that post to
     * information/add.
     */
    @FormUrlEncoded
    @POST("information/del")
    fun deleteContent(@Field("informationId") informationId: Int): Observable<BaseResponse<String>>

    /**
     * This is one of four methods posting to information/add. It sends content, photo and location
     * with type 0. fabuVod sends url and duration with type 1, and the two zhuanfa methods send
     * forward fields instead of media and location.
     */
    @FormUrlEncoded
    @POST("information/add")
    fun fabuDongtai(
        @Field("content") content: String,
        @Field("photo") photo: String,
        @Field("lon") lon: String,
        @Field("lat") lat: String,
        @Field("localCity") localCity: String,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * duration is an Int, so it is posted as its decimal text. type defaults to 1, which matches
     * vodList's default.
     */
    @FormUrlEncoded
    @POST("information/add")
    fun fabuVod(
        @Field("content") content: String,
        @Field("url") url: String,
        @Field("duration") duration: Int,
        @Field("lon") lon: String,
        @Field("lat") lat: String,
        @Field("localCity") localCity: String,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * No photo, url or location is sent. forwardType and type both default to 0, while zhuanfaVod
     * defaults both to 1, so a caller overriding one should consider the other.
     */
    @FormUrlEncoded
    @POST("information/add")
    fun zhuanfaDongtai(
        @Field("forwardId") forwardId: Int,
        @Field("forwardBaseId") forwardBaseId: Int,
        @Field("content") content: String,
        @Field("forwardType") forwardType: Int = 0,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * It has the same fields as zhuanfaDongtai; only the two defaults are 1 instead of 0.
     */
    @FormUrlEncoded
    @POST("information/add")
    fun zhuanfaVod(
        @Field("forwardId") forwardId: Int,
        @Field("forwardBaseId") forwardBaseId: Int,
        @Field("content") content: String,
        @Field("forwardType") forwardType: Int = 1,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * This has no fields and returns the same status bean type as renzhengStatus, though the paths
     * differ.
     */
    @POST("user/realNameUserStatus")
    fun shimingStatus(): Observable<BaseResponse<ShimingRenzhengStatusBean>>

    /**
     * This creates the record with realType, whereas updateShiming sends id instead and no
     * realType. The Kotlin names name and phone are posted as realName and realPhone.
     */
    @FormUrlEncoded
    @POST("user/realNameUserSave")
    fun addShiming(
        @Field("realType") realType: Int,
        @Field("realName") name: String,
        @Field("cardNo") cardNo: String,
        @Field("cardJust") cardJust: String,
        @Field("cardBack") cardBack: String,
        @Field("realPhone") phone: String,
        @Field("code") code: String
    ): Observable<BaseResponse<String>>

    /**
     * It carries id in place of realType; every other field, including code, matches addShiming.
     */
    @FormUrlEncoded
    @POST("user/realNameUserUpdate")
    fun updateShiming(
        @Field("id") id: Int,
        @Field("realName") name: String,
        @Field("cardNo") cardNo: String,
        @Field("cardJust") cardJust: String,
        @Field("cardBack") cardBack: String,
        @Field("realPhone") phone: String,
        @Field("code") code: String
    ): Observable<BaseResponse<String>>

    /**
     * Only type is posted, and one ShimingInfoBean is returned.
     */
    @FormUrlEncoded
    @POST("user/realNameUserInfo")
    fun shimingInfo(@Field("type") type: Int): Observable<BaseResponse<ShimingInfoBean>>

    /**
     * This returns PersonInfoBean, the same type the care, friend, fans, shield and search lists
     * return in pages.
     */
    @FormUrlEncoded
    @POST("user/info")
    fun userInfo(@Field("userId") userId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * This is one of four methods posting to user/update_info, each sending id plus a different
     * field subset: profile fields here, location in uploadLocation, photo in updateUserPhoto and
     * emergency contact in updateUserJinjiInfo. Fields outside a method's list are absent from its
     * form.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfo(
        @Field("id") id: Int,
        @Field("headIcon") headIcon: String,
        @Field("nickname") nickname: String,
        @Field("position") position: String,
        @Field("sex") sex: Int,
        @Field("birthdayStr") birthdayStr: String,
        @Field("address") address: String,
        @Field("sign") sign: String
    ): Observable<BaseResponse<String>>

    /**
     * lon and lat are Strings, so coordinates are posted in whatever text form the caller
     * produces.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun uploadLocation(
        @Field("id") id: Int,
        @Field("lon") lon: String,
        @Field("lat") lat: String,
        @Field("localCity") localCity: String
    ): Observable<BaseResponse<String>>

    /**
     * Only id and photo are sent, so the other profile fields are not in this form.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserPhoto(
        @Field("id") id: Int,
        @Field("photo") photo: String
    ): Observable<BaseResponse<String>>

    /**
     * name and phone are posted as emergencyContactName and emergencyContactPhone, not as the
     * nickname or realPhone fields other calls use.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserJinjiInfo(
        @Field("id") id: Int,
        @Field("emergencyContactName") name: String,
        @Field("emergencyContactPhone") phone: String
    ): Observable<BaseResponse<String>>

    /**
     * keywords is posted as content and is nullable with an empty default. Omitting it sends an
     * empty content field, while passing null drops the field.
     */
    @FormUrlEncoded
    @POST("groupNews/list")
    fun zuXunList(
        @Field("page") page: Int,
        @Field("content") keywords: String? = "",
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<ZuxunListInfoBean>>>

    /**
     * tripStatus is the only Int; start and end times go as preformatted Strings. updateZuxun
     * posts exactly these fields plus id.
     */
    @FormUrlEncoded
    @POST("groupNews/add")
    fun addZuxun(
        @Field("photo") photo: String,
        @Field("dramaName") dramaName: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("director") director: String,
        @Field("mainPerformer") mainPerformer: String,
        @Field("toDayPerformer") toDayPerformer: String,
        @Field("takeCity") takeCity: String,
        @Field("tripStatus") tripStatus: Int,
        @Field("tripAnnounceUrl") tripAnnounceUrl: String,
        @Field("tripStartTimeStr") tripStartTimeStr: String,
        @Field("tripEndTimeStr") tripEndTimeStr: String,
        @Field("tripLon") tripLon: String,
        @Field("tripLat") tripLat: String,
        @Field("tripTakeAddress") tripTakeAddress: String
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of addZuxun plus id. A field added to only one of the two would make
     * create and edit send different forms.
     */
    @FormUrlEncoded
    @POST("groupNews/update")
    fun updateZuxun(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("dramaName") dramaName: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("director") director: String,
        @Field("mainPerformer") mainPerformer: String,
        @Field("toDayPerformer") toDayPerformer: String,
        @Field("takeCity") takeCity: String,
        @Field("tripStatus") tripStatus: Int,
        @Field("tripAnnounceUrl") tripAnnounceUrl: String,
        @Field("tripStartTimeStr") tripStartTimeStr: String,
        @Field("tripEndTimeStr") tripEndTimeStr: String,
        @Field("tripLon") tripLon: String,
        @Field("tripLat") tripLat: String,
        @Field("tripTakeAddress") tripTakeAddress: String
    ): Observable<BaseResponse<String>>

    /**
     * This takes the id as a String and posts it as groupNewsId, while updateZuxun takes an Int
     * id.
     */
    @FormUrlEncoded
    @POST("groupNews/del")
    fun deleteZuxun(@Field("groupNewsId") id: String): Observable<BaseResponse<String>>

    /**
     * type defaults to 0 and limit to PAGE_SIZE; page and userId are required.
     */
    @FormUrlEncoded
    @POST("gallery/pageByDate")
    fun photoList(
        @Field("page") page: Int,
        @Field("userId") userId: Int,
        @Field("type") type: Int = 0,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Only hisId is posted, and, like likeContent, the result is a ResultBean rather than a plain
     * String.
     */
    @FormUrlEncoded
    @POST("user/care")
    fun careUser(@Field("hisId") hisId: Int): Observable<BaseResponse<ResultBean>>

    /**
     * careList, friendList and fansList send the same form of userId, page and limit and return
     * pages of PersonInfoBean; only the path differs.
     */
    @FormUrlEncoded
    @POST("user/care_list")
    fun careList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * It has the same form and result as careList, posted to friend_list.
     */
    @FormUrlEncoded
    @POST("user/friend_list")
    fun friendList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>


    /**
     * It has the same form and result as careList, posted to fans_list.
     */
    @FormUrlEncoded
    @POST("user/fans_list")
    fun fansList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * This is paged but sends no user field, unlike the other per-user lists.
     */
    @FormUrlEncoded
    @POST("user/wallet_bill_list")
    fun qianbaoList(
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>

    /**
     * This takes a String id and posts it as recruitId, while zhaopinInfo and yingpin take an Int
     * recruitId.
     */
    @FormUrlEncoded
    @POST("recruit/del")
    fun deleteZhaopin(@Field("recruitId") id: String): Observable<BaseResponse<String>>

    /**
     * This posts to recruit/update like the updateFabu methods but sends only id and isEnd, which
     * defaults to 1.
     */
    @FormUrlEncoded
    @POST("recruit/update")
    fun endZhaopin(@Field("id") id: Int, @Field("isEnd") isEnd: Int = 1): Observable<BaseResponse<String>>

    /**
     * This is one of three creators on recruit/add, told apart by type: 0 here, 1 in fabuMuhou and
     * 2 in fabuLinshiyy. Each matching update method on recruit/update repeats its creator's type
     * default, so the paired defaults have to stay equal.
     */
    @FormUrlEncoded
    @POST("recruit/add")
    fun fabuJuese(
        @Field("photo") photo: String,
        @Field("companyName") companyName: String,
        @Field("dramaName") dramaName: String,
        @Field("director") director: String,
        @Field("mainPerformer") mainPerformer: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("ageTypeId") ageTypeId: String,
        @Field("playRole") playRole: String,
        @Field("startingUpTimeStr") startingUpTimeStr: String,
        @Field("advanceGroupTimeStr") advanceGroupTimeStr: String,
        @Field("cycle") cycle: String,
        @Field("salary") salary: String,
        @Field("sceneNum") sceneNum: String,
        @Field("endTimeStr") endTimeStr: String,
        @Field("isTravellingExpenses") isTravellingExpenses: String,
        @Field("choiceRoleTeam") choiceRoleTeam: String,
        @Field("choiceRoleDirector") choiceRoleDirector: String,
        @Field("choiceRoleDirectorPhone") choiceRoleDirectorPhone: String,
        @Field("choiceRoleDirectorWx") choiceRoleDirectorWx: String,
        @Field("choiceRoleDirectorEmal") choiceRoleDirectorEmal: String,
        @Field("choiceRoleDeputyDirector") choiceRoleDeputyDirector: String,
        @Field("choiceRoleDeputyDirectorPhone") choiceRoleDeputyDirectorPhone: String,
        @Field("choiceRoleDeputyDirectorWx") choiceRoleDeputyDirectorWx: String,
        @Field("takeAddress") takeAddress: String,
        @Field("auditioningAddress") auditioningAddress: String,
        @Field("content") content: String,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * Compared with fabuJuese, this adds position, sex, peopleNum, phone, workingAddress and
     * workingWelfare and omits the director-contact, scene and end-time fields. type defaults to
     * 1.
     */
    @FormUrlEncoded
    @POST("recruit/add")
    fun fabuMuhou(
        @Field("photo") photo: String,
        @Field("companyName") companyName: String,
        @Field("dramaName") dramaName: String,
        @Field("director") director: String,
        @Field("mainPerformer") mainPerformer: String,
        @Field("position") position: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("ageTypeId") ageTypeId: String,
        @Field("sex") sex: String,
        @Field("cycle") cycle: String,
        @Field("salary") salary: String,
        @Field("peopleNum") peopleNum: String,
        @Field("phone") phone: String,
        @Field("choiceRoleDirectorWx") choiceRoleDirectorWx: String,
        @Field("choiceRoleDirectorEmal") choiceRoleDirectorEmal: String,
        @Field("isTravellingExpenses") isTravellingExpenses: String,
        @Field("startingUpTimeStr") startingUpTimeStr: String,
        @Field("advanceGroupTimeStr") advanceGroupTimeStr: String,
        @Field("takeAddress") takeAddress: String,
        @Field("workingAddress") workingAddress: String,
        @Field("workingWelfare") workingWelfare: String,
        @Field("content") content: String,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * type defaults to 2, and it is the only recruit form that sends tourLeader.
     */
    @FormUrlEncoded
    @POST("recruit/add")
    fun fabuLinshiyy(
        @Field("photo") photo: String,
        @Field("companyName") companyName: String,
        @Field("dramaName") dramaName: String,
        @Field("director") director: String,
        @Field("mainPerformer") mainPerformer: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("ageTypeId") ageTypeId: String,
        @Field("sex") sex: String,
        @Field("phone") phone: String,
        @Field("choiceRoleDirectorWx") choiceRoleDirectorWx: String,
        @Field("choiceRoleDirectorEmal") choiceRoleDirectorEmal: String,
        @Field("takeAddress") takeAddress: String,
        @Field("cycle") cycle: String,
        @Field("salary") salary: String,
        @Field("auditioningAddress") auditioningAddress: String,
        @Field("advanceGroupTimeStr") advanceGroupTimeStr: String,
        @Field("tourLeader") tourLeader: String,
        @Field("content") content: String,
        @Field("type") type: Int = 2
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of fabuJuese plus id, with type still defaulting to 0.
     */
    @FormUrlEncoded
    @POST("recruit/update")
    fun updateFabuJuese(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("companyName") companyName: String,
        @Field("dramaName") dramaName: String,
        @Field("director") director: String,
        @Field("mainPerformer") mainPerformer: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("ageTypeId") ageTypeId: String,
        @Field("playRole") playRole: String,
        @Field("startingUpTimeStr") startingUpTimeStr: String,
        @Field("advanceGroupTimeStr") advanceGroupTimeStr: String,
        @Field("cycle") cycle: String,
        @Field("salary") salary: String,
        @Field("sceneNum") sceneNum: String,
        @Field("endTimeStr") endTimeStr: String,
        @Field("isTravellingExpenses") isTravellingExpenses: String,
        @Field("choiceRoleTeam") choiceRoleTeam: String,
        @Field("choiceRoleDirector") choiceRoleDirector: String,
        @Field("choiceRoleDirectorPhone") choiceRoleDirectorPhone: String,
        @Field("choiceRoleDirectorWx") choiceRoleDirectorWx: String,
        @Field("choiceRoleDirectorEmal") choiceRoleDirectorEmal: String,
        @Field("choiceRoleDeputyDirector") choiceRoleDeputyDirector: String,
        @Field("choiceRoleDeputyDirectorPhone") choiceRoleDeputyDirectorPhone: String,
        @Field("choiceRoleDeputyDirectorWx") choiceRoleDeputyDirectorWx: String,
        @Field("takeAddress") takeAddress: String,
        @Field("auditioningAddress") auditioningAddress: String,
        @Field("content") content: String,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of fabuMuhou plus id, with type still defaulting to 1.
     */
    @FormUrlEncoded
    @POST("recruit/update")
    fun updateFabuMuhou(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("companyName") companyName: String,
        @Field("dramaName") dramaName: String,
        @Field("director") director: String,
        @Field("mainPerformer") mainPerformer: String,
        @Field("position") position: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("ageTypeId") ageTypeId: String,
        @Field("sex") sex: String,
        @Field("cycle") cycle: String,
        @Field("salary") salary: String,
        @Field("peopleNum") peopleNum: String,
        @Field("phone") phone: String,
        @Field("choiceRoleDirectorWx") choiceRoleDirectorWx: String,
        @Field("choiceRoleDirectorEmal") choiceRoleDirectorEmal: String,
        @Field("isTravellingExpenses") isTravellingExpenses: String,
        @Field("startingUpTimeStr") startingUpTimeStr: String,
        @Field("advanceGroupTimeStr") advanceGroupTimeStr: String,
        @Field("takeAddress") takeAddress: String,
        @Field("workingAddress") workingAddress: String,
        @Field("workingWelfare") workingWelfare: String,
        @Field("content") content: String,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of fabuLinshiyy plus id, with type still defaulting to 2.
     */
    @FormUrlEncoded
    @POST("recruit/update")
    fun updateFabuLinshiyy(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("companyName") companyName: String,
        @Field("dramaName") dramaName: String,
        @Field("director") director: String,
        @Field("mainPerformer") mainPerformer: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("ageTypeId") ageTypeId: String,
        @Field("sex") sex: String,
        @Field("phone") phone: String,
        @Field("choiceRoleDirectorWx") choiceRoleDirectorWx: String,
        @Field("choiceRoleDirectorEmal") choiceRoleDirectorEmal: String,
        @Field("takeAddress") takeAddress: String,
        @Field("cycle") cycle: String,
        @Field("salary") salary: String,
        @Field("auditioningAddress") auditioningAddress: String,
        @Field("advanceGroupTimeStr") advanceGroupTimeStr: String,
        @Field("tourLeader") tourLeader: String,
        @Field("content") content: String,
        @Field("type") type: Int = 2
    ): Observable<BaseResponse<String>>

    /**
     * This is paged by type; simpleNotify returns the same bean type without paging.
     */
    @FormUrlEncoded
    @POST("notice/page")
    fun notifyList(
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>

    /**
     * ids is one String posted as noticeIds, so several ids have to be combined by the caller into
     * that single value.
     */
    @FormUrlEncoded
    @POST("notice/batch_delete")
    fun deleteNotify(@Field("noticeIds") ids: String): Observable<BaseResponse<String>>

    /**
     * Here page comes before userId, the reverse of careList, so positional calls must follow this
     * signature.
     */
    @FormUrlEncoded
    @POST("user/leavingMsg_list")
    fun liuyanList(
        @Field("page") page: Int,
        @Field("userId") userId: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<LiuyanListInfoBean>>>

    /**
     * The id is posted as customerServiceId, together with content and a single url String.
     */
    @FormUrlEncoded
    @POST("user/leavingMsg_add")
    fun addLiuyan(
        @Field("customerServiceId") id: Int,
        @Field("content") content: String,
        @Field("url") url: String
    ): Observable<BaseResponse<String>>

    /**
     * This takes one String posted as leavingMsgIds, the same single-value form deleteNotify uses.
     */
    @FormUrlEncoded
    @POST("user/leavingMsg_batch_del")
    fun deleteLiuyan(
        @Field("leavingMsgIds") id: String
    ): Observable<BaseResponse<String>>

    /**
     * Only type is posted, and one RuzhuInfoBean, the element type of ruzhuList pages, is
     * returned.
     */
    @FormUrlEncoded
    @POST("user/settledInInfo")
    fun ruzhuInfo(
        @Field("type") type: Int
    ): Observable<BaseResponse<RuzhuInfoBean>>

    /**
     * The Int id is posted as settledInId.
     */
    @FormUrlEncoded
    @POST("user/settledInDel")
    fun deleteRuzhu(
        @Field("settledInId") id: Int
    ): Observable<BaseResponse<String>>

    /**
     * keywords goes as content and, as in zuXunList, is dropped when null but posted empty when
     * omitted.
     */
    @FormUrlEncoded
    @POST("user/settledInList")
    fun ruzhuList(
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("content") keywords: String? = "",
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<RuzhuInfoBean>>>

    /**
     * This is one of five creators on user/settledInSave, each with its own fixed type default
     * from 46 to 50; this one uses 46. Each updateRuzhu method on user/settledInUpdate repeats its
     * creator's value and adds id.
     */
    @FormUrlEncoded
    @POST("user/settledInSave")
    fun ruzhuDaoyan(
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("occupation") occupation: String,
        @Field("nativePlace") nativePlace: String,
        @Field("categoryId") categoryId: String,
        @Field("works") works: String,
        @Field("achievement") achievement: String,
        @Field("workStatus") workStatus: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("experienceSign") experienceSign: String,
        @Field("experienceUrl") experienceUrl: String,
        @Field("type") type: Int = 46
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("user/settledInSave")
    fun ruzhuJuben(
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("author") author: String,
        @Field("categoryId") categoryId: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("theme") theme: String,
        @Field("startTimeStr") startTimeStr: String,
        @Field("endTimeStr") endTimeStr: String,
        @Field("works") works: String,
        @Field("isCopyright") isCopyright: String,
        @Field("copyrightNo") copyrightNo: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("experienceSign") experienceSign: String,
        @Field("experienceUrl") experienceUrl: String,
        @Field("type") type: Int = 47
    ): Observable<BaseResponse<String>>

    /**
     * The type is 49, and it adds startTimeStr and collaborateBackstageCrew to the fields of
     * ruzhuDaoyan.
     */
    @FormUrlEncoded
    @POST("user/settledInSave")
    fun ruzhuMuhou(
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("occupation") occupation: String,
        @Field("nativePlace") nativePlace: String,
        @Field("categoryId") categoryId: String,
        @Field("startTimeStr") startTimeStr: String,
        @Field("works") works: String,
        @Field("achievement") achievement: String,
        @Field("workStatus") workStatus: String,
        @Field("collaborateBackstageCrew") collaborateBackstageCrew: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("experienceSign") experienceSign: String,
        @Field("experienceUrl") experienceUrl: String,
        @Field("type") type: Int = 49
    ): Observable<BaseResponse<String>>

    /**
     * The type is 48. It adds performerType and, unlike ruzhuDaoyan, sends no achievement.
     */
    @FormUrlEncoded
    @POST("user/settledInSave")
    fun ruzhuYanyuan(
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("occupation") occupation: String,
        @Field("nativePlace") nativePlace: String,
        @Field("categoryId") categoryId: String,
        @Field("performerType") performerType: String,
        @Field("works") works: String,
        @Field("workStatus") workStatus: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("experienceSign") experienceSign: String,
        @Field("experienceUrl") experienceUrl: String,
        @Field("type") type: Int = 48
    ): Observable<BaseResponse<String>>

    /**
     * The type is 50. It sends no experienceSign or experienceUrl, and it posts phone and address
     * as contactPhone and contactAddress.
     */
    @FormUrlEncoded
    @POST("user/settledInSave")
    fun ruzhuZulin(
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("amount") amount: String,
        @Field("price") price: String,
        @Field("contact") contact: String,
        @Field("contactPhone") phone: String,
        @Field("contactAddress") address: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("type") type: Int = 50
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of ruzhuDaoyan plus id, with type 46.
     */
    @FormUrlEncoded
    @POST("user/settledInUpdate")
    fun updateRuzhuDaoyan(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("occupation") occupation: String,
        @Field("nativePlace") nativePlace: String,
        @Field("categoryId") categoryId: String,
        @Field("works") works: String,
        @Field("achievement") achievement: String,
        @Field("workStatus") workStatus: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("experienceSign") experienceSign: String,
        @Field("experienceUrl") experienceUrl: String,
        @Field("type") type: Int = 46
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of ruzhuJuben plus id, with type 47.
     */
    @FormUrlEncoded
    @POST("user/settledInUpdate")
    fun updateRuzhuJuben(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("author") author: String,
        @Field("categoryId") categoryId: String,
        @Field("movieTypeId") movieTypeId: String,
        @Field("theme") theme: String,
        @Field("startTimeStr") startTimeStr: String,
        @Field("endTimeStr") endTimeStr: String,
        @Field("works") works: String,
        @Field("isCopyright") isCopyright: String,
        @Field("copyrightNo") copyrightNo: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("experienceSign") experienceSign: String,
        @Field("experienceUrl") experienceUrl: String,
        @Field("type") type: Int = 47
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of ruzhuMuhou plus id, with type 49.
     */
    @FormUrlEncoded
    @POST("user/settledInUpdate")
    fun updateRuzhuMuhou(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("occupation") occupation: String,
        @Field("nativePlace") nativePlace: String,
        @Field("categoryId") categoryId: String,
        @Field("startTimeStr") startTimeStr: String,
        @Field("works") works: String,
        @Field("achievement") achievement: String,
        @Field("workStatus") workStatus: String,
        @Field("collaborateBackstageCrew") collaborateBackstageCrew: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("experienceSign") experienceSign: String,
        @Field("experienceUrl") experienceUrl: String,
        @Field("type") type: Int = 49
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of ruzhuYanyuan plus id, with type 48.
     */
    @FormUrlEncoded
    @POST("user/settledInUpdate")
    fun updateRuzhuYanyuan(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("occupation") occupation: String,
        @Field("nativePlace") nativePlace: String,
        @Field("categoryId") categoryId: String,
        @Field("performerType") performerType: String,
        @Field("works") works: String,
        @Field("workStatus") workStatus: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("experienceSign") experienceSign: String,
        @Field("experienceUrl") experienceUrl: String,
        @Field("type") type: Int = 48
    ): Observable<BaseResponse<String>>

    /**
     * This posts the fields of ruzhuZulin plus id, with type 50 and the same contactPhone and
     * contactAddress renaming.
     */
    @FormUrlEncoded
    @POST("user/settledInUpdate")
    fun updateRuzhuZulin(
        @Field("id") id: Int,
        @Field("photo") photo: String,
        @Field("name") name: String,
        @Field("amount") amount: String,
        @Field("price") price: String,
        @Field("contact") contact: String,
        @Field("contactPhone") phone: String,
        @Field("contactAddress") address: String,
        @Field("singleSign") singleSign: String,
        @Field("singleUrl") singleUrl: String,
        @Field("type") type: Int = 50
    ): Observable<BaseResponse<String>>

    /**
     * The id is posted as targetId, and type defaults to 0.
     */
    @FormUrlEncoded
    @POST("user/shield")
    fun pingbi(
        @Field("targetId") id: Int,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * This is paged with no user field and returns pages of PersonInfoBean.
     */
    @FormUrlEncoded
    @POST("user/shield_list")
    fun pingbiList(
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * The parameter named id is posted as the type field.
     */
    @FormUrlEncoded
    @POST("user/authenticationInfo")
    fun renzhengInfo(@Field("type") id: Int): Observable<BaseResponse<RenzhengInfoBean>>

    /**
     * This has no fields and returns the same status bean type as shimingStatus.
     */
    @POST("user/authenticationUserStatus")
    fun renzhengStatus(): Observable<BaseResponse<ShimingRenzhengStatusBean>>

    /**
     * This posts to payment/user_authentication: the parameter named type goes as pay, and
     * typePerson goes as type with default 0. addRenzhengQiye uses the same path with type 1 and a
     * different field set.
     */
    @FormUrlEncoded
    @POST("payment/user_authentication")
    fun addRenzhengPerson(
        @Field("pay") type: Int,
        @Field("tradeId") tradeId: String,
        @Field("materialType") materialType: String,
        @Field("organnization") organnization: String,
        @Field("position") position: String,
        @Field("explainShowType") explainShowType: String,
        @Field("explains") explains: String,
        @Field("credentialsNo") credentialsNo: String,
        @Field("worksName") worksName: String,
        @Field("proveMaterial") proveMaterial: String,
        @Field("extralProveMaterial") extralProveMaterial: String,
        @Field("extraUrlOne") extraUrlOne: String,
        @Field("extraUrlTwo") extraUrlTwo: String,
        @Field("extraUrlThree") extraUrlThree: String,
        @Field("type") typePerson: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * The update posts to user/authenticationUpdate with id and no pay field, while type still
     * defaults to 0.
     */
    @FormUrlEncoded
    @POST("user/authenticationUpdate")
    fun updateRenzhengPerson(
        @Field("id") id: Int,
        @Field("tradeId") tradeId: String,
        @Field("materialType") materialType: String,
        @Field("organnization") organnization: String,
        @Field("position") position: String,
        @Field("explainShowType") explainShowType: String,
        @Field("explains") explains: String,
        @Field("credentialsNo") credentialsNo: String,
        @Field("worksName") worksName: String,
        @Field("proveMaterial") proveMaterial: String,
        @Field("extralProveMaterial") extralProveMaterial: String,
        @Field("extraUrlOne") extraUrlOne: String,
        @Field("extraUrlTwo") extraUrlTwo: String,
        @Field("extraUrlThree") extraUrlThree: String,
        @Field("type") typePerson: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * type defaults to 1, and the parameter named type is posted as pay. Only this form and its
     * update send operatePhone and code.
     */
    @FormUrlEncoded
    @POST("payment/user_authentication")
    fun addRenzhengQiye(
        @Field("pay") type: Int,
        @Field("name") name: String,
        @Field("information") information: String,
        @Field("tradeId") tradeId: String,
        @Field("proveMaterial") proveMaterial: String,
        @Field("extralProveMaterial") extralProveMaterial: String,
        @Field("enterpriseName") enterpriseName: String,
        @Field("enterpriseNo") enterpriseNo: String,
        @Field("operateName") operateName: String,
        @Field("operatePhone") operatePhone: String,
        @Field("code") code: String,
        @Field("type") typePerson: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * This sends id instead of pay, posts to user/authenticationUpdate and keeps type at 1.
     */
    @FormUrlEncoded
    @POST("user/authenticationUpdate")
    fun updateRenzhengQiye(
        @Field("id") id: Int,
        @Field("name") name: String,
        @Field("information") information: String,
        @Field("tradeId") tradeId: String,
        @Field("proveMaterial") proveMaterial: String,
        @Field("extralProveMaterial") extralProveMaterial: String,
        @Field("enterpriseName") enterpriseName: String,
        @Field("enterpriseNo") enterpriseNo: String,
        @Field("operateName") operateName: String,
        @Field("operatePhone") operatePhone: String,
        @Field("code") code: String,
        @Field("type") typePerson: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * type is posted as pay and id as vipId.
     */
    @FormUrlEncoded
    @POST("payment/recharge_vip")
    fun chongzhiVip(
        @Field("pay") type: Int,
        @Field("vipId") id: Int
    ): Observable<BaseResponse<String>>

    /**
     * type is posted as pay, and money is a String, so the amount is sent exactly as the caller
     * formats it.
     */
    @FormUrlEncoded
    @POST("payment/recharge_integral")
    fun chongzhijifen(
        @Field("pay") type: Int,
        @Field("money") money: String
    ): Observable<BaseResponse<String>>

    /**
     * Here payType goes as pay, and type is a separate String field. entityDuration is the only
     * Int in the form; age, ageMin and ageMax are all posted as given.
     */
    @FormUrlEncoded
    @POST("payment/create_popularize")
    fun addTuiguang(
        @Field("pay") payType: Int,
        @Field("type") type: String,

        @Field("entityLogo") logo: String,
        @Field("entityName") name: String,
        @Field("entityDescription") description: String,
        @Field("entityPhoto") photos: String,

        @Field("entityDuration") duration: Int,
        @Field("entityUrl") url: String,

        @Field("region") region: String,
        @Field("sex") sex: String,
        @Field("age") age: String,
        @Field("ageMin") ageMin: String,
        @Field("ageMax") ageMax: String,
        @Field("appArea") appArea: String,

        @Field("startTimeStr") startTimeStr: String,
        @Field("endTimeStr") endTimeStr: String
    ): Observable<BaseResponse<String>>

    /**
     * A single content field is posted to setting/error.
     */
    @FormUrlEncoded
    @POST("setting/error")
    fun uploadError(
        @Field("content") content: String
    ): Observable<BaseResponse<String>>

    /**
     * content is required, and limit defaults to PAGE_SIZE.
     */
    @FormUrlEncoded
    @POST("user/search")
    fun searchPerson(
        @Field("content") content: String,
        @Field("page") page: Int,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * keywords goes as content, and userId defaults to 0, so calls without it still post userId=0.
     */
    @FormUrlEncoded
    @POST("wiki/list")
    fun baikeList(
        @Field("page") page: Int,
        @Field("content") keywords: String,
        @Field("userId") userId: Int = 0,
        @Field("limit") limit: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<BaikeInfoBean>>>

    /**
     * info1 to info6 are posted as articleName, url, websiteName, publishTimeStr, quoteTimeStr and
     * galleryUrl. Each defaults to an empty string, so a call that supplies none still posts all
     * six keys with empty values.
     */
    @FormUrlEncoded
    @POST("wiki/add")
    fun addBaike(
        @Field("name") name: String,
        @Field("categoryId") categoryId: String,
        @Field("photo") photo: String,
        @Field("description") description: String,
        @Field("customizeContent") customizeContent: String,
        @Field("customizeWorks") customizeWorks: String,
        @Field("articleName") info1: String = "",
        @Field("url") info2: String = "",
        @Field("websiteName") info3: String = "",
        @Field("publishTimeStr") info4: String = "",
        @Field("quoteTimeStr") info5: String = "",
        @Field("galleryUrl") info6: String = ""
    ): Observable<BaseResponse<String>>

    /**
     * This has the same fields and defaults as addBaike plus id; the info1 to info6 mapping has to
     * stay identical in both.
     */
    @FormUrlEncoded
    @POST("wiki/update")
    fun updateBaike(
        @Field("id") id: Int,
        @Field("name") name: String,
        @Field("categoryId") categoryId: String,
        @Field("photo") photo: String,
        @Field("description") description: String,
        @Field("customizeContent") customizeContent: String,
        @Field("customizeWorks") customizeWorks: String,
        @Field("articleName") info1: String = "",
        @Field("url") info2: String = "",
        @Field("websiteName") info3: String = "",
        @Field("publishTimeStr") info4: String = "",
        @Field("quoteTimeStr") info5: String = "",
        @Field("galleryUrl") info6: String = ""
    ): Observable<BaseResponse<String>>


}
