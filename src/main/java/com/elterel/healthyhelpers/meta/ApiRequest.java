/*
 * Declares the Retrofit service interface for the app's server calls: every method sends an HTTP
 * POST whose relative path comes wholly from the API_URL argument and whose form-encoded body
 * carries one field named data. All methods share the same annotations and parameters, so they
 * differ only in the response class Retrofit maps the reply into. Picking a method therefore picks
 * how the reply is parsed, not which path is hit. Retrofit builds the implementation at runtime
 * from these annotations, and callers supply both the path and the data string.
 */
package com.elterel.healthyhelpers.meta;

import com.elterel.healthyhelpers.meta.resp.AddArticleResp;
import com.elterel.healthyhelpers.meta.resp.AddEventResp;
import com.elterel.healthyhelpers.meta.resp.AskResp;
import com.elterel.healthyhelpers.meta.resp.ChangeUserPwdResp;
import com.elterel.healthyhelpers.meta.resp.CheckOrderOvertimeResp;
import com.elterel.healthyhelpers.meta.resp.CollectResp;
import com.elterel.healthyhelpers.meta.resp.DelArticleResp;
import com.elterel.healthyhelpers.meta.resp.DelEventResp;
import com.elterel.healthyhelpers.meta.resp.EditVaccinesResp;
import com.elterel.healthyhelpers.meta.resp.FindUserResp;
import com.elterel.healthyhelpers.meta.resp.FollowResp;
import com.elterel.healthyhelpers.meta.resp.GetWeChatPrePayIdResp;
import com.elterel.healthyhelpers.meta.resp.ImageValidateCodeResp;
import com.elterel.healthyhelpers.meta.resp.LikeEventResp;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;
import com.elterel.healthyhelpers.meta.resp.ListServResp;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.meta.resp.ManageUserResp;
import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;
import com.elterel.healthyhelpers.meta.resp.QryCouponResp;
import com.elterel.healthyhelpers.meta.resp.QryDatasResp;
import com.elterel.healthyhelpers.meta.resp.QryDiscoveryResp;
import com.elterel.healthyhelpers.meta.resp.QryDoctorResp;
import com.elterel.healthyhelpers.meta.resp.QryEventReplyResp;
import com.elterel.healthyhelpers.meta.resp.QryEventResp;
import com.elterel.healthyhelpers.meta.resp.QryFollowInfoResp;
import com.elterel.healthyhelpers.meta.resp.QryHistoryResp;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;
import com.elterel.healthyhelpers.meta.resp.QryMyVaccResp;
import com.elterel.healthyhelpers.meta.resp.QryNearDoctorResp;
import com.elterel.healthyhelpers.meta.resp.QryNearHospitalResp;
import com.elterel.healthyhelpers.meta.resp.QryNearMumResp;
import com.elterel.healthyhelpers.meta.resp.QryOrderDetailsResp;
import com.elterel.healthyhelpers.meta.resp.QryOrderTypeResp;
import com.elterel.healthyhelpers.meta.resp.QryToolsResp;
import com.elterel.healthyhelpers.meta.resp.QryeventLikedResp;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp;
import com.elterel.healthyhelpers.meta.resp.QueryDictionaryDataResp;
import com.elterel.healthyhelpers.meta.resp.QueryQuestionLabelsResp;
import com.elterel.healthyhelpers.meta.resp.ReplyEventResp;
import com.elterel.healthyhelpers.meta.resp.ReportResp;
import com.elterel.healthyhelpers.meta.resp.SendDeviceInfoResp;
import com.elterel.healthyhelpers.meta.resp.SmsValidateCodeResp;
import com.elterel.healthyhelpers.meta.resp.TranAreaResp;
import com.elterel.healthyhelpers.meta.resp.UploadDatasBatchResp;
import com.elterel.healthyhelpers.meta.resp.UploadDatasResp;
import com.elterel.healthyhelpers.meta.resp.UserActionResp;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.elterel.healthyhelpers.meta.resp.UserLogoutResp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The interface Api request.
 */
public interface ApiRequest {
    @FormUrlEncoded
    @POST("{API_URL}")
    Call<UploadDatasResp> uploaddatas(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<UploadDatasBatchResp> uploaddatasbatch(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryDatasResp> qrydatas(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<ListServResp> listserv(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<GetWeChatPrePayIdResp> getwechatprepayid(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryMyVaccResp> qrymyvacc(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<EditVaccinesResp> editvaccines(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QueryDictionaryDataResp> querydictionarydata(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryArticlesResp> qryarticles(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryArticlesCatalogResp> qryarticlescatalog(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QueryQuestionLabelsResp> queryquestionlabels(@Path("API_URL") String API_URL, @Field("data") String data);


    /**
     * The data string is form-encoded as the value of the key data, so characters such as { and "
     * are percent-encoded on the wire and arrive as the original text once the server decodes the
     * form.
     */
    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryDoctorResp> qrydoctor(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<TranAreaResp> tranarea(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryDiscoveryResp> qrydiscovery(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryNearMumResp> qrynearmum(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryHistoryResp> qryhistory(@Path("API_URL") String API_URL, @Field("data") String data);


    /**
     * The returned Call makes no request until execute() or enqueue() is called, and each Call can
     * run only once; retrying the same request needs clone() or a fresh call to this method.
     */
    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryNearHospitalResp> qrynearhospital(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryNearDoctorResp> qryneardoctor(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryCouponResp> qrycoupon(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryToolsResp> qrytools(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryFollowInfoResp> qryfollowinfo(@Path("API_URL") String API_URL, @Field("data") String data);


    /**
     * Because the template holds only the placeholder, the request URL is the Retrofit base URL
     * resolved against this one encoded segment, so with a base ending in a slash the segment is
     * appended after it.
     */
    @FormUrlEncoded
    @POST("{API_URL}")
    Call<FollowResp> follow(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<ManageChildResp> managechild(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryMerchantResp> qrymerchant(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<ReportResp> report(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<CollectResp> collect(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<FindUserResp> finduser(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QueryAreaResp> queryarea(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryeventLikedResp> qryeventliked(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<AddEventResp> addevent(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryEventReplyResp> qryeventreply(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<DelEventResp> delevent(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<SendDeviceInfoResp> senddeviceinfo(@Path("API_URL") String API_URL, @Field("data") String data);


    /**
     * Error statuses do not throw: a non-2xx reply still completes the Call normally, with body()
     * null and the payload in errorBody(), so callers must check isSuccessful() before reading the
     * ChangeUserPwdResp.
     */
    @FormUrlEncoded
    @POST("{API_URL}")
    Call<ChangeUserPwdResp> changeuserpwd(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<ReplyEventResp> replyevent(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<LikeEventResp> likeevent(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<ListEventResp> listevent(@Path("API_URL") String API_URL, @Field("data") String data);


    /**
     * Calling cancel() on the returned Call stops it; an enqueued call that is cancelled reports
     * onFailure instead of onResponse.
     */
    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryOrderTypeResp> qryordertype(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryOrderDetailsResp> qryorderdetails(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<AddArticleResp> addarticle(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<DelArticleResp> delarticle(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<ImageValidateCodeResp> imagevalidatecode(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<SmsValidateCodeResp> smsvalidatecode(@Path("API_URL") String API_URL, @Field("data") String data);


    /**
     * userregister below also declares UserLoginResp, so login and registration replies are parsed
     * into one type and any change to that class affects both calls.
     */
    @FormUrlEncoded
    @POST("{API_URL}")
    Call<UserLoginResp> userlogin(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<QryEventResp> qryevent(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<UserActionResp> useraction(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<CheckOrderOvertimeResp> checkorderovertime(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<AskResp> ask(@Path("API_URL") String API_URL, @Field("data") String data);


    /**
     * Maps the reply to UserLoginResp, the same type as userlogin; only the path the caller passes
     * and the data string tell the two requests apart.
     */
    @FormUrlEncoded
    @POST("{API_URL}")
    Call<UserLoginResp> userregister(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<UserLogoutResp> userlogout(@Path("API_URL") String API_URL, @Field("data") String data);


    @FormUrlEncoded
    @POST("{API_URL}")
    Call<ManageUserResp> manageuser(@Path("API_URL") String API_URL, @Field("data") String data);



}
