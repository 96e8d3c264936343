/*
 * Declares every endpoint the app calls as a Retrofit interface, which ApiClient turns into a
 * proxy. Each method returns an unstarted Call whose JSON reply Gson maps onto the named model
 * class. Every request also passes through ApiClient's header interceptor. Most calls send form
 * fields from a map the caller builds, a few send multipart parts, and every method with no
 * parameters POSTs an empty body. The methods that take Authorization and Content-Type arguments
 * set those headers per call, on top of the shared ones.
 */
package app.api.service;

import app.model.ApiResponse;
import app.model.DataResponse;
import app.model.SimpleResponse;
import app.model.account.AccountResponse;
import app.model.address.AddressResponse;
import app.model.booking.BookingResponse;
import app.model.booking2.BookRideResponse;
import app.model.category.CategoryResponse;
import app.model.chat.ChatHistoryResponse;
import app.model.checkout.CheckoutSession;
import app.model.cost.RideCostResponse;
import app.model.gallery.GalleryResponse;
import app.model.identity.UserId;
import app.model.intent.PaymentIntentData;
import app.model.location.LocationResponse;
import app.model.notification.NotificationResponse;
import app.model.orders.RideOrderListResponse;
import app.model.payment.PaymentOptionResponse;
import app.model.policy.PolicyResponse;
import app.model.profile.ProfileResponse;
import app.model.promo2.PromoResponse;
import app.model.rating.RatingResponse;
import app.model.receipt.RideReceiptResponse;
import app.model.report.ReportResponse;
import app.model.review.ReviewResponse;
import app.model.service.detail.ServiceDetailResponse;
import app.model.service.option.ServiceOptionResponse;
import app.model.track.RideTrackResponse;
import app.model.trip.TripResponse;
import app.model.vehicle.VehicleResponse;
import app.model.wallet.WalletResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * Each map entry becomes one form field, and the caller alone decides which keys are sent.
     * Retrofit throws IllegalArgumentException if the map, a key or a value is null; this holds
     * for every FieldMap method here.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ServiceDetailResponse> login(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("register")
    Call<ServiceOptionResponse> register(@FieldMap Map<String, String> param);

    /**
     * Parts go out in parameter order: first every PartMap entry, named by its key, then each file
     * part as the caller built it.
     */
    @Multipart
    @POST("edituserprofile")
    Call<ServiceDetailResponse> editProfile(@PartMap Map<String, RequestBody> params,
                                            @Part List<MultipartBody.Part> files);

    /**
     * This hits the same endpoint as editProfile, but the file parts come first and the reply is
     * read as ProfileResponse.
     */
    @Multipart
    @POST("edituserprofile")
    Call<ProfileResponse> editProfileWithPhotoParts(@Part List<MultipartBody.Part> files,
                                                     @PartMap Map<String, RequestBody> params);

    /**
     * Sends text fields only; even with no file parts the body is still multipart, not a form.
     */
    @Multipart
    @POST("edituserprofile")
    Call<ServiceDetailResponse> editProfileFields(@PartMap Map<String, RequestBody> params);

    /**
     * Same path as sendChatMessage but sent as multipart, so any text has to travel as parts inside
     * files.
     */
    @Multipart
    @POST("customer/chatAdmin")
    Call<SimpleResponse> sendChatAdminMessage(@Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("changePassword")
    Call<ServiceDetailResponse> changePassword(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("forgot")
    Call<DataResponse> forgotPassword(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("forgotpasswordchange")
    Call<SimpleResponse> changeForgotPassword(@FieldMap Map<String, String> param);

    /**
     * userId is sent under the form key userId. A userId entry in param is sent as well, so the key
     * would then appear twice.
     */
    @FormUrlEncoded
    @POST("verifyotp")
    Call<ApiResponse> verifyOtp(@FieldMap Map<String, String> param, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("socialMedia")
    Call<ServiceDetailResponse> socialLogin(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("setting/manageCommuninication")
    Call<SimpleResponse> manageCommunication(@FieldMap Map<String, String> param);

    /**
     * A POST with no parameters: Retrofit sends an empty body, as it does for the other
     * parameterless POST methods below.
     */
    @POST("setting/getCommuninication")
    Call<RatingResponse> getCommunicationSettings();

    @FormUrlEncoded
    @POST("addAddress")
    Call<SimpleResponse> addAddress(@FieldMap Map<String, String> param);

    @POST("addressList")
    Call<AddressResponse> getAddressList();

    @FormUrlEncoded
    @POST("feedback/sendFeedback")
    Call<SimpleResponse> sendFeedback(@FieldMap Map<String, String> param);

    @POST("faq")
    Call<VehicleResponse> getFaq();

    @FormUrlEncoded
    @POST("customer/bookRide")
    Call<BookRideResponse> bookRide(@FieldMap Map<String, String> param);

    /**
     * The two header arguments are set per call, and Retrofit omits a header whose value is null.
     * ApiClient's token, app_type, device_type and version headers are still added.
     */
    @FormUrlEncoded
    @POST("customers")
    Call<UserId> getCustomers(@Header("Authorization") String auth, @Header("Content-Type") String contentType, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("payment_intents")
    Call<PaymentIntentData> createPaymentIntent(@Header("Authorization") String auth,
                                                @Header("Content-Type") String contentType,
                                                @FieldMap Map<String, String> params);

    /**
     * paymentId fills {id} and is encoded as a path segment; a null paymentId makes Retrofit throw
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("payment_intents/{id}/confirm")
    Call<PaymentIntentData> confirmPaymentIntent(@Header("Authorization") String auth,
                                                 @Header("Content-Type") String contentType,
                                                 @Path("id") String paymentId,
                                                 @FieldMap Map<String, String> params);

    /**
     * The only GET here. sessionId fills {session_id}, and there is no request body.
     */
    @GET("checkout/sessions/{session_id}")
    Call<CheckoutSession> getCheckoutSession(@Header("Authorization") String auth, @Header("Content-Type") String contentType, @Path("session_id") String sessionId);

    @POST("wallet/getWallet")
    Call<WalletResponse> getWallet();

    @FormUrlEncoded
    @POST("wallet/addToWallet")
    Call<SimpleResponse> addToWallet(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("notification/clearNotification")
    Call<SimpleResponse> clearNotification(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getRideCost")
    Call<RideCostResponse> getRideCost(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getConfirmBookingRide")
    Call<TripResponse> getConfirmBookingRide(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/confirmRide")
    Call<SimpleResponse> confirmRide(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getRideOrderList")
    Call<RideOrderListResponse> getRideOrderList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("track/rideOrderTrack")
    Call<RideTrackResponse> trackRideOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("notification/getPromotionBanners")
    Call<GalleryResponse> getPromotionBanners(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getPreviousChat")
    Call<ChatHistoryResponse> getPreviousChat(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/payForRide")
    Call<SimpleResponse> payForRide(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/applyPromocode")
    Call<PromoResponse> applyPromocode(@FieldMap Map<String, String> params);

    /**
     * The reply is read into the PromoResponse from app.model.promo, not the promo2 type that
     * applyPromocode uses.
     */
    @FormUrlEncoded
    @POST("customer/initiateFpx")
    Call<app.model.promo.PromoResponse> initiateFpx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getRideOrderDetails")
    Call<AccountResponse> getRideOrderDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/deleteOrder")
    Call<SimpleResponse> deleteOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/cancelRide")
    Call<SimpleResponse> cancelRide(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getRideOrderReceipt")
    Call<RideReceiptResponse> getRideOrderReceipt(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getNearestCab")
    Call<LocationResponse> getNearestCab(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getNearestDriver")
    Call<CategoryResponse> getNearestDriver(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/giveRideFeedback")
    Call<SimpleResponse> giveRideFeedback(@FieldMap Map<String, String> params);

    /**
     * This is the form-encoded counterpart of sendChatAdminMessage, so text travels as plain
     * fields in params.
     */
    @FormUrlEncoded
    @POST("customer/chatAdmin")
    Call<SimpleResponse> sendChatMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/activeOrders")
    Call<BookingResponse> getActiveOrders(@FieldMap Map<String, String> params);

    /**
     * getImportantNotice and getBigDeal both parse into ReviewResponse, so callers can tell the
     * replies apart only by which call they made.
     */
    @POST("notification/getImportantNotice")
    Call<ReviewResponse> getImportantNotice();

    @POST("notification/getBigDeal")
    Call<ReviewResponse> getBigDeal();

    @POST("customer/getPaymentOption")
    Call<PaymentOptionResponse> getPaymentOptions();

    @FormUrlEncoded
    @POST("notification/getOrderNotification")
    Call<NotificationResponse> getOrderNotification(@FieldMap Map<String, String> param);

    @POST("policy")
    Call<PolicyResponse> getPolicy();

    @FormUrlEncoded
    @POST("customer/report")
    Call<SimpleResponse> reportRide(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("logout")
    Call<SimpleResponse> logout(@FieldMap Map<String, String> param);

    @POST("customer/getReport")
    Call<ReportResponse> getReport();
}
